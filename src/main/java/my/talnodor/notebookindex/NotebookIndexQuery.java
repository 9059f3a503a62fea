package my.talnodor.notebookindex;

import java.io.File;
import java.util.Date;

/**
 * The filter of the index: a label (null for all, "\n" for notes without a label), a date range,
 * keywords and the folder whose direct children are listed.
 */
public class NotebookIndexQuery {
	private String label;
	private Date startDate;
	private Date endDate;
	private String keywords;
	private File directory = new File("/");

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setDirectory(File directory) {
		this.directory = directory;
	}

	public String getFolderPath() {
		return directory.getAbsolutePath();
	}
}
