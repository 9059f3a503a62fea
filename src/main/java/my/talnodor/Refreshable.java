/*
 * Callback for objects that can redraw on request; TraceRedrawTask calls it on a note's text view.
 */
package my.talnodor;

public interface Refreshable {
    void refresh();
}
