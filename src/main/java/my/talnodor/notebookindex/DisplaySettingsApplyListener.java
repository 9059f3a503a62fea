/*
 * Applies the three display choices held in the owner's selectedFields when a dialog button is
 * pressed. They are stored through the owner's preferences editor, and then the list adapter is
 * told its data changed so rows redraw with them.
 */
package my.talnodor.notebookindex;

import android.content.DialogInterface;

class DisplaySettingsApplyListener implements DialogInterface.OnClickListener {
    final NotebookIndex owner;
    DisplaySettingsApplyListener(NotebookIndex owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DisplaySettings.getInstance().setAndSave(owner.prefsEditor, owner.selectedFields[0], owner.selectedFields[1], owner.selectedFields[2]);
        owner.adapter.notifyDataSetChanged();
    }
}
