package my.talnodor.service;

import android.app.IntentService;
import android.content.Intent;

import my.talnodor.appwidget.TalnodorAppWidgetProvider;
import my.talnodor.notebookindex.NoteIndex;

public class FileIndexSyncService extends IntentService
{
	private Intent changeDetectedIntent = new Intent("my.talnodor.service.FileIndexSyncService.change_detected");
	// Sent when a sync is done, also one that only dropped rows and so broadcast no progress.
	private Intent updatedIntent = new Intent("my.talnodor.service.FileIndexSyncService.updated")
			.putExtra("my.talnodor.service.FileIndexSyncService.updating.progress", 100);
	private NoteIndex indexManager;

	public FileIndexSyncService() {
		this("FileIndexSyncService");
	}

	public FileIndexSyncService(String name) {
		super(name);
	}

	// The index is fetched here, once the service has its context; the constructor has none yet.
	@Override
	public void onCreate() {
		super.onCreate();
		this.indexManager = NoteIndex.getInstance(this);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (indexManager.needsSync(this)) {
			sendBroadcast(changeDetectedIntent);
			indexManager.syncAll(this);
			sendBroadcast(updatedIntent);
			
			TalnodorAppWidgetProvider.updateWidgets(this);
		}
	}
}
