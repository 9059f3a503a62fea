/*
 * Holds 15 int constants named for option lists, entries and values, covering 2131492864 to
 * 2131492878 with no gap or repeat; each is a compile-time constant copied into the classes that
 * use it.
 */
package my.talnodor;

public final class OptionResourceIds {
	public static final int dialog_array_attach = 2131492871;
    public static final int font_options_background = 2131492870;
    public static final int font_options_foreground = 2131492869;
    public static final int guide_view_images = 2131492868;
    public static final int paper_style_options_background_default = 2131492864;
    public static final int paper_style_options_background_pro = 2131492866;
    public static final int paper_style_options_grid_color_default = 2131492865;
    public static final int paper_style_options_grid_color_pro = 2131492867;

    /**
     * This second group holds 2131492872 to 2131492878, all above the first group's 2131492864 to
     * 2131492871.
     */
    public static final int dialog_array_attach_values = 2131492875;
    public static final int entries_export_format = 2131492877;
    public static final int entries_export_width = 2131492873;
    public static final int entries_screen_orientation = 2131492872;
    public static final int entryvalues_export_width = 2131492878;
    public static final int entryvalues_screen_orientation = 2131492876;
    public static final int guide_intro_text = 2131492874;
}
