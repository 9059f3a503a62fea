/*
 * Supplies five int constants, 2131558400 to 2131558404, read as MenuRes.name; sketch is set
 * inline, the other four in the static block.
 */
package my.talnodor;

public final class MenuRes {
    public static final int talnodor;
    public static final int index_note_context_menu;
    public static final int index_notebook_context_menu;
    public static final int index_options_menu;
    public static final int sketch = 2131558404;

    static {
        talnodor = 2131558400;
        index_note_context_menu = 2131558401;
        index_notebook_context_menu = 2131558402;
        index_options_menu = 2131558403;
    }
}
