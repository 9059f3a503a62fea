/*
 * Forwards the sync service's broadcasts to the base activity as change and progress callbacks.
 */
package my.talnodor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncStatusReceiver extends BroadcastReceiver {
	final TalnodorBaseActivity activity;

	SyncStatusReceiver(TalnodorBaseActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The two checks are independent ifs, but each intent carries one action, so at most one
		// callback fires.
		if (action.equals("my.talnodor.service.FileIndexSyncService.change_detected")) {
			activity.onSyncChanged();
		}

		if (action.equals("my.talnodor.service.FileIndexSyncService.updated")) {
			// A progress extra that is missing is read as 0.
			int syncProgress = intent.getIntExtra("my.talnodor.service.FileIndexSyncService.updating.progress", 0);

			activity.onSyncProgress(syncProgress);
		}
	}
}
