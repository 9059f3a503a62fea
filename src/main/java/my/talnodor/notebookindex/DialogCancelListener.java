/*
 * Reacts to a dialog button by telling the owner's about object that the dialog was confirmed; the
 * dialog and the button index are ignored.
 */
package my.talnodor.notebookindex;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final NotebookIndex owner;
    DialogCancelListener(NotebookIndex owner1) {
        owner = owner1;
    }
    @Override
    public void onClick(DialogInterface input, int indexOfInput) {
        owner.about.onDialogConfirmed();
    }
}
