/*
 * Dialog click handler that does nothing for any button; it stores the activity passed in, but
 * onClick does not touch it.
 */
package my.talnodor;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final Talnodor activity;
    
    NoOpDialogListener(Talnodor activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
