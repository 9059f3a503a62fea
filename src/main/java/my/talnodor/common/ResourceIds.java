/*
 * Holds fixed integer ids for layout resources, one constant per layout name, with no behaviour of
 * its own.
 */
package my.talnodor.common;

/**
 * Layout resource ids.
 */
public final class ResourceIds {
	
	/**
	 * Being static final ints, these are compile-time constants that callers copy into their own
	 * code, so a changed value takes effect only once callers are rebuilt.
	 */
	public static final int abs__action_bar_home = 2130903040;
	
	public static final int abs__action_bar_tab = 2130903041;
	
	public static final int abs__action_bar_tab_bar_view = 2130903042;
	
	public static final int abs__action_bar_title_item = 2130903043;
	
	public static final int abs__action_menu_item_layout = 2130903044;
	
	public static final int abs__action_menu_layout = 2130903045;
	
	public static final int abs__action_mode_bar = 2130903046;
	
	public static final int abs__action_mode_close_item = 2130903047;
	
	public static final int abs__activity_chooser_view = 2130903048;
	
	public static final int abs__activity_chooser_view_list_item = 2130903049;
	
	public static final int abs__dialog_title_holo = 2130903050;
	
	public static final int abs__list_menu_item_checkbox = 2130903051;
	
	public static final int abs__list_menu_item_icon = 2130903052;
	
	public static final int abs__list_menu_item_layout = 2130903053;
	
	public static final int abs__list_menu_item_radio = 2130903054;
	
	public static final int abs__popup_menu_item_layout = 2130903055;
	
	public static final int abs__screen_action_bar = 2130903056;
	
	public static final int abs__screen_action_bar_overlay = 2130903057;
	
	public static final int abs__screen_simple = 2130903058;
	
	public static final int abs__screen_simple_overlay_action_mode = 2130903059;
	
	public static final int sherlock_spinner_dropdown_item = 2130903088;
	public static final int sherlock_spinner_item = 2130903089;
	
	/**
	 * The values are not kept in numeric order: main lies numerically between the abs__ group and
	 * the sherlock pair, and nothing here depends on their order.
	 */
	public static final int main = 2130903078;
}
