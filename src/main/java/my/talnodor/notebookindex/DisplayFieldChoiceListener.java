package my.talnodor.notebookindex;

import android.content.DialogInterface;

class DisplayFieldChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final NotebookIndex owner;
    DisplayFieldChoiceListener(NotebookIndex owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // selectedFields needs one entry for each choice shown in the dialog.
        owner.selectedFields[which] = isChecked;
    }
}
