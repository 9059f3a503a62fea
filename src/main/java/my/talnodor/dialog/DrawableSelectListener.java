package my.talnodor.dialog;

/**
 * Told of the drawable picked in a DrawableSelectorDialog and its gallery position.
 */
public interface DrawableSelectListener {
	boolean onSelect(Object data, int position);
}
