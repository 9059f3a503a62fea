/*
 * Dialog click handler that finishes the activity for any button, ignoring both the dialog and
 * which button was pressed.
 */
package my.talnodor;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final Talnodor activity;
    
    FinishDialogListener(Talnodor activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
