package my.talnodor;

import android.content.DialogInterface;

class ResumeListeningClickListener implements DialogInterface.OnClickListener {
    final Talnodor activity;

    ResumeListeningClickListener(Talnodor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button resumes listening, the same as cancelling through
        // ResumeListeningCancelListener.
        activity.setListening(true);
    }
}
