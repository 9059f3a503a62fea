package my.talnodor;

/**
 * Styleable ids, read from the R class that aapt generates (styleables have no pinned values).
 * ShelvesView_default is the style that gives ShelvesView its shelf bitmaps when a layout sets none.
 */
public final class StyleableIds {
    public static final int[] ShelvesView = R.styleable.ShelvesView;
    public static final int ShelvesView_default = R.style.ShelvesView;
}
