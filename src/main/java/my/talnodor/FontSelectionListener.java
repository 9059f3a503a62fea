/*
 * Applies a font change to the current note selection as a FontCommand, then puts the selection
 * back. The command is recorded in the note only if execute succeeded. Selection-change callbacks
 * are switched off for the whole sequence and turned back on before the result is returned.
 */
package my.talnodor;

import my.talnodor.command.FontCommand;
import my.talnodor.text.style.Font;
import my.talnodor.view.listener.FontChangeListener;

class FontSelectionListener implements FontChangeListener {
    final Talnodor activity;

    FontSelectionListener(Talnodor activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onFontChanged(Font font, Font.Field... field) {
        activity.noteView.setSelectionChangedListenerEnabled(false);
        int start = activity.noteView.getSelectionLeft();
        int end = activity.noteView.getSelectionRight();

        FontCommand cmd = new FontCommand(
                activity.note,
                start,
                end,
                font,
                field);
        boolean success = cmd.execute();

        // need to refresh selection
        activity.noteView.setSelection(start, end);

        if (success) {
            activity.note.addCommand(cmd);
        }
        
        activity.noteView.setSelectionChangedListenerEnabled(true);
        return success;
    }
}
