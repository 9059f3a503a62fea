package my.talnodor.graphics;

import android.content.Context;

import my.talnodor.graphics.trace.Trace;

/**
 * Always builds a calligraphic drawable, whatever arguments are given.
 */
public class TraceRendererFactory {
    public static TraceDrawable create(Context context, Trace trace, int alpha,
            float dpi, int color, Runnable callback) {
        return new CalligraphicTraceDrawable(context, trace, alpha, dpi, callback);
    }
}
