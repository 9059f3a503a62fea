package my.talnodor;

import android.os.FileObserver;

class FileChangeObserver extends FileObserver {
    final Talnodor activity;

    FileChangeObserver(Talnodor activity, String path) {
        super(path);
        this.activity = activity;
    }

    @Override
    public void onEvent(int event, String path) {
        // Only modify events react. The work is posted to the activity UI handler because
        // FileObserver delivers events on its own thread.
        if ((event & FileObserver.MODIFY) != 0) {
            activity.uiHandler.post(new LoadingToastRunnable(this));
        }
    }
}
