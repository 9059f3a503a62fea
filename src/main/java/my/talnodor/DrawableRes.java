/*
 * Gives the drawables used by the note screens short names in one class. Each field copies the id
 * of the matching R.drawable entry, so a drawable that is renamed or removed breaks the build
 * here.
 */
package my.talnodor;

/**
 * Drawable ids, read from the R class that aapt generates (drawables have no pinned values).
 */
public final class DrawableRes {
    /**
     * Each field holds the same int as its R counterpart, so either can be passed to Resources or
     * to an ImageView.
     */
    public static final int bg_notebook_open_for_edit = R.drawable.bg_notebook_open_for_edit;
    public static final int bg_writing_area = R.drawable.bg_writing_area;
    public static final int btn_attach = R.drawable.btn_attach;
    public static final int btn_left = R.drawable.btn_left;
    public static final int btn_right = R.drawable.btn_right;
    public static final int checked = R.drawable.checked;
    public static final int guide_default = R.drawable.guide_default;
    public static final int guide_focus = R.drawable.guide_focus;
    public static final int guideline_height_handle = R.drawable.guideline_height_handle;
    public static final int guideline_position_handle = R.drawable.guideline_position_handle;
    public static final int indeterminate = R.drawable.indeterminate;
    public static final int mag_glass = R.drawable.mag_glass;
    public static final int notebook_cover = R.drawable.notebook_cover;
    public static final int pro_tag = R.drawable.pro_tag;
    public static final int unchecked = R.drawable.unchecked;
}
