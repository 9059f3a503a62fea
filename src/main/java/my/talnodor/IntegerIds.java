/*
 * Integer resource ids under readable names.
 */
package my.talnodor;

/**
 * Four integer ids, consecutive from 2131296256 to 2131296259.
 */
public final class IntegerIds {
    public static final int abs__max_action_buttons = 2131296256;
    public static final int default_auto_space;
    public static final int default_pen_width_dp = 2131296258;
    public static final int previewLoadElemCount;

    static {
        // Blank finals set in a static block are not compile-time constants, so callers read these
        // two at run time.
        default_auto_space = 2131296257;
        previewLoadElemCount = 2131296259;
    }
}
