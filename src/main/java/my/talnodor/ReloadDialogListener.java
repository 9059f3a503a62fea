package my.talnodor;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener {
    final Talnodor activity;

    ReloadDialogListener(Talnodor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button resumes listening, the same as cancelling through CancelDialogListener.
        activity.setListening(true);
    }
}
