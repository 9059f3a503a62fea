package my.talnodor.view;

/**
 * IndexItemCheckListener calls this only for enabled checkboxes, and the text may be null.
 */
public interface CheckedTextListener {
		/**
		 * Called when an item changes its checked state
		 * @param s the text of the item
		 * @param checked the new checked state
		 */
		public void onItemChecked(String s, boolean checked);
}
