package my.talnodor;

/**
 * View ids of the pencil box, read from the R class that aapt generates (no pinned values).
 */
public final class IdIds {
    public static final int pens = R.id.pens;
    public static final int penColors = R.id.penColors;
    public static final int penWidthForWriting = R.id.penWidthForWriting;
    public static final int penWidthForFinal = R.id.penWidthForFinal;
    public static final int textSize = R.id.textSize;
    public static final int resizeEnabled = R.id.resizeEnabled;
    public static final int variableWidth = R.id.variableWidth;
}
