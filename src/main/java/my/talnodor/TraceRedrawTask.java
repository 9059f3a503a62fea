/*
 * Finish callback that a TraceNoteElement gives its renderer while the note is locked. If the note
 * has a text view, it refreshes the view when it is Refreshable and then stores the renderer's
 * bitmap bytes under the element's title. A null note context or text view skips both steps.
 */
package my.talnodor;

import android.widget.TextView;

import my.talnodor.newnote.Note2;

class TraceRedrawTask implements Runnable {
    final TraceNoteElement element;
    
    TraceRedrawTask(TraceNoteElement element) {
        this.element = element;
    }
    
    @Override
    public void run() {
        Note2 context = this.element.getNoteContext();
        if (context != null) {
            TextView textView = context.getTextView();
            if (textView != null) {
                if (textView instanceof Refreshable) {
                    ((Refreshable) textView).refresh();
                }
                context.getStore().putEntry(
                        element.getTitle(),
                        element.traceRenderer.getBitmapBytes());
            }
        }
    }
}
