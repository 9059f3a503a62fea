/*
 * On each repeat tick while held, inserts one space character into the note, styled with the
 * activity's current font.
 */
package my.talnodor;

import my.talnodor.newnote.noteelem.CharElem;
import my.talnodor.view.listener.HoldRepeatListener;

class RepeatSpaceListener extends HoldRepeatListener {
    final Talnodor activity;

    RepeatSpaceListener(Talnodor activity) {
        this.activity = activity;
    }
    
    @Override
    protected void onHoldTick() {
        activity.note.insertElement(new CharElem(activity.note, ' ', activity.getCurrentFont()));
    }
}
