package my.talnodor.view;

/**
 * IndexItemCheckListener calls this only for enabled checkboxes, and the path may be null.
 */
public interface CheckedTextListener {
		/**
		 * Called when an item changes its checked state
		 * @param path the file path of the item
		 * @param checked the new checked state
		 */
		public void onItemChecked(String path, boolean checked);
}
