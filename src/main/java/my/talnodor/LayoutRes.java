/*
 * Supplies int constants for other classes to read as LayoutRes.name; there are no methods and no
 * instance state. In declaration order the values rise by one per field, from 2130903040 at
 * abs__action_bar_home to 2130903093 at whiteboard, so no two fields share a value. Fields given a
 * value where they are declared are constant variables, which Java copies into every class that
 * reads them, so changing one means rebuilding those readers. The rest are blank finals filled in
 * by the static block.
 */
package my.talnodor;

public final class LayoutRes {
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
    public static final int account = 2130903060;
    /**
     * Blank final whose value, 2130903061, arrives in the static block, so it is not a constant
     * expression and cannot serve as a switch case label or annotation value, unlike account just
     * above.
     */
    public static final int action_title;
    public static final int ambilwarna_dialog = 2130903062;
    public static final int app_widget_content = 2130903063;
    public static final int app_widget_content_with_scrollbuttons = 2130903064;
    public static final int buttons_for_selected_note_elems;
    public static final int cover_view;
    public static final int drawable_selector;
    public static final int drop_down_item;
    public static final int drop_down_navigation;
    public static final int guide_flip;
    public static final int guide_view;
    public static final int talnodor_widget_provider;
    public static final int talnodor_widget_provider_1x1;
    /**
     * talnodor_widget_scroll and talnodor_widget_title keep inline values 2130903074 and
     * 2130903075, while talnodor_widget_provider and talnodor_widget_provider_1x1 (2130903072,
     * 2130903073) are set in the static block; both forms share one numbering.
     */
    public static final int talnodor_widget_scroll = 2130903074;
    public static final int talnodor_widget_title = 2130903075;
    public static final int index_item;
    public static final int index_item_in_shelf;
    public static final int main;
    public static final int note_index;
    public static final int note_preview;
    public static final int note_with_extra_info_view;
    public static final int notification_building_index = 2130903082;
    public static final int release_note_dialog = 2130903083;
    public static final int search_dialog;
    public static final int set_labels;
    public static final int set_labels_item = 2130903086;
    public static final int set_labels_tristate;
    public static final int sherlock_spinner_dropdown_item = 2130903088;
    public static final int sherlock_spinner_item = 2130903089;
    public static final int simple_browser;
    public static final int text_input_dialog;
    public static final int tools_view;
    public static final int whiteboard;


    static {
        action_title = 2130903061;
        buttons_for_selected_note_elems = 2130903065;
        cover_view = 2130903066;
        drawable_selector = 2130903067;
        drop_down_item = 2130903068;
        drop_down_navigation = 2130903069;
        guide_flip = 2130903070;
        guide_view = 2130903071;
        talnodor_widget_provider = 2130903072;
        talnodor_widget_provider_1x1 = 2130903073;
        index_item = 2130903076;
        index_item_in_shelf = 2130903077;
        main = 2130903078;
        note_index = 2130903079;
        note_preview = 2130903080;
        note_with_extra_info_view = 2130903081;
        search_dialog = 2130903084;
        set_labels = 2130903085;
        set_labels_tristate = 2130903087;
        simple_browser = 2130903090;
        text_input_dialog = 2130903091;
        tools_view = 2130903092;
        whiteboard = 2130903093;
    }
}
