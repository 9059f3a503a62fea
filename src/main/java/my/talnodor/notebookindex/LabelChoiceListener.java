package my.talnodor.notebookindex;

import android.content.DialogInterface;

class LabelChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final NotebookIndex owner;
    LabelChoiceListener(NotebookIndex owner1) {
        owner = owner1;
    }
    @Override
    public void onClick(DialogInterface input, int indexOfInput, boolean inputbln) {
        // selectedFields needs one entry for each choice shown in the dialog.
        owner.selectedFields[indexOfInput] = inputbln;
    }
}
