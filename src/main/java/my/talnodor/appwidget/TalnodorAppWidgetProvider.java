/*
 * Rebuilds all of this provider's home-screen widgets. It fetches the placed widget ids, reads the
 * latest note from NoteIndex once, and gives every widget the same text and tap targets. The
 * system's onUpdate and any direct call of updateWidgets take this same path.
 */
package my.talnodor.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.io.File;

import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.Talnodor;
import my.talnodor.ViewIds2;
import my.talnodor.common.io.PathUtils;
import my.talnodor.notebookindex.NoteIndex;

/**
 * Home-screen widget: the title of the most recently modified note, which a tap opens in the
 * editor (the app's name while there is none), and a button that opens a new note.
 */
public class TalnodorAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		updateWidgets(context);
	}

	/**
	 * Redraws every placed widget of this provider.
	 */
	public static void updateWidgets(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, TalnodorAppWidgetProvider.class));
		Intent newNote = new Intent(context, Talnodor.class);
		// FLAG_UPDATE_CURRENT reuses one pending intent across updates, and FLAG_IMMUTABLE keeps
		// the launcher from altering it.
		PendingIntent createNote = PendingIntent.getActivity(context, 0, newNote,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		String latest = NoteIndex.getInstance(context).getLatestNote();
		for (int id : ids) {
			RemoteViews views = new RemoteViews(context.getPackageName(), LayoutRes.talnodor_widget_provider);
			// Each widget starts from fresh RemoteViews, so when no note exists the title has no
			// click target at all.
			if (latest == null) {
				views.setTextViewText(ViewIds2.widgetTitle, context.getString(StringIds.app_name));
			} else {
				views.setTextViewText(ViewIds2.widgetTitle, PathUtils.getFileName(latest, false));
				Intent open = new Intent(Intent.ACTION_EDIT, Uri.fromFile(new File(latest)), context, Talnodor.class);
				// Request code 1 keeps this pending intent apart from the new-note one with code
				// 0. The file URI with ACTION_EDIT tells Talnodor which note to open.
				views.setOnClickPendingIntent(ViewIds2.widgetTitle, PendingIntent.getActivity(context, 1, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			}
			views.setOnClickPendingIntent(ViewIds2.widgetCreateNote, createNote);
			manager.updateAppWidget(id, views);
		}
	}
}
