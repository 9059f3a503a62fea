package my.talnodor.graphics;

import android.content.Context;

import my.talnodor.graphics.trace.Trace;

/**
 * Always builds a calligraphic drawable in the pen's colour and width, whatever the tool type.
 */
public class TraceRendererFactory {
    public static TraceDrawable create(Context context, Trace trace, int color,
            float scale, int toolType, Runnable callback) {
        return new CalligraphicTraceDrawable(context, trace, color, scale, callback);
    }
}
