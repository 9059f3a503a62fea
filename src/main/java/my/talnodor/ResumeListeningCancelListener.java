/*
 * When the dialog it is attached to is cancelled, for example with the back key, listening turns
 * back on in the activity.
 */
package my.talnodor;

import android.content.DialogInterface;

class ResumeListeningCancelListener implements DialogInterface.OnCancelListener {
    final Talnodor activity;
    
    ResumeListeningCancelListener(Talnodor activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog resumes listening on the activity.
        activity.setListening(true);
    }
}
