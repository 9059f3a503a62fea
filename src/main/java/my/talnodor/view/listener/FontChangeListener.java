package my.talnodor.view.listener;

import my.talnodor.text.style.Font;

/**
 * Told by ToolsView when the user changes the font; returns true when the change was applied.
 */
public interface FontChangeListener {

	boolean onFontChanged(Font font, Font.Field... fields);
}
