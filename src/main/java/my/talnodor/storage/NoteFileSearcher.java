package my.talnodor.storage;

import java.io.File;

import my.talnodor.common.ArrayUtil;
import my.talnodor.notebookindex.NoteIndex;
import my.talnodor.notebookindex.NotebookIndexQuery;

public class NoteFileSearcher {

  private NoteIndex notebookIndex = null;
  
  public NoteFileSearcher(NoteIndex notebookIndex) {
    this.notebookIndex = notebookIndex;
  }
  
  /**
   * Lists only the notes directly in dir, with no limit, followed by the index hits in sortOrder. No
   * duplicates are removed.
   */
  public File[] searchNotes(int sortOrder, File dir) {
    NoteFileList list = new NoteFileList(dir);
    NotebookIndexQuery query = new NotebookIndexQuery();
    query.setDirectory(dir);
    File[] plain = list.listNotes();
    File[] indexed = notebookIndex.queryFiles(sortOrder, query);
    return ArrayUtil.concatFiles(new File[][] { plain, indexed });
  }
    
}
