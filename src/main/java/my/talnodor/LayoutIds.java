package my.talnodor;

/**
 * Layouts of the pencil box, read from the R class that aapt generates (no pinned values).
 */
public final class LayoutIds {
    public static final int pencil_box_content = R.layout.pencil_box_content;
    public static final int pencil_box_handle = R.layout.pencil_box_handle;
}
