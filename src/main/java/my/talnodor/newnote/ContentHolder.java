package my.talnodor.newnote;

/**
 * An object whose content can be read and replaced as raw bytes.
 */
public interface ContentHolder {

	/**
	 * 
	 * @return the content as an array of bytes
	 */
	byte[] getContent();

	/**
	 * 
	 * @param data an array of bytes
	 */
	void setContent(byte[] data);

	String getTitle();

}
