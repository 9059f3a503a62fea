package my.talnodor;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.common.concurrent.TaskExecutor;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.graphics.trace.TraceSplitter;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.CharElem;
import my.talnodor.text.style.Font;

/**
 * Turns finished traces into handwritten elements off the UI thread. Each trace is cut into word
 * pieces and the gaps between them (in reading order, so reversed for right-to-left). A word
 * becomes a rendered {@link TraceNoteElement}, a gap a space, so lines can wrap between words, and
 * the auto spaces follow the trace. The elements are then inserted at the cursor as one undoable
 * step.
 */
class TalnodorTraceTask extends AsyncTask<Trace, Void, List> {
    final Talnodor activity;
    private final Note2 note;
    private final Font font;
    private final boolean rtl;
    private final int spaceCount;

    TalnodorTraceTask(Talnodor activity) {
        this.activity = activity;
        note = activity.note;
        font = activity.getCurrentFont();
        rtl = activity.rtl;
        spaceCount = activity.autoSpaceCount;
    }

    void start(Trace[] traces) {
        TaskExecutor.execute(this, traces);
    }

    @Override
    protected List doInBackground(Trace... traces) {
        List elems = new ArrayList();
        for (Trace trace : traces) {
            // strokes further apart than 30% of the writing height belong to different words
            float spacing = trace.getContainer().height() * 0.3f;
            List pieces = TraceSplitter.split(trace, spacing, rtl);
            for (int i = 0; i < pieces.size(); i++) {
                Trace piece = (Trace) pieces.get(i);
                // empty pieces are the gaps between words
                if (piece.isEmpty()) {
                    elems.add(new CharElem(note, ' ', font));
                } else {
                    TraceNoteElement elem = new TraceNoteElement(note, piece, font, i > 0,
                            i < pieces.size() - 1);
                    elem.prerender();
                    elems.add(elem);
                }
            }
            for (int i = 0; i < spaceCount; i++) {
                elems.add(new CharElem(note, ' ', font));
            }
        }
        return elems;
    }

    @Override
    protected void onPostExecute(List elems) {
        note.replaceSelectionUndoable(elems);
        activity.updateWritingButtons();
        activity.setActionBarShown(false);
    }
}
