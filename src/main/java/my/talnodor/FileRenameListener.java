/*
 * Passes a finished rename to the activity's renameNote and, only when that reports success, turns
 * off the activity's timestamp-based naming.
 */
package my.talnodor;

import java.io.File;

import my.talnodor.dialog.RenameListener;

class FileRenameListener implements RenameListener {
    final Talnodor activity;

    FileRenameListener(Talnodor activity) {
        this.activity = activity;
    }

    @Override
    public void onRenamed(File from, File to) {
        if (activity.renameNote(from, to, true)) {
            activity.useTimestampName = false;
        }
    }
}
