package my.talnodor.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.Talnodor;
import my.talnodor.ViewIds2;

/**
 * Home-screen widget: the app's title and a button that opens a new note in the editor.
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
		PendingIntent createNote = PendingIntent.getActivity(context, 0, newNote,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		for (int id : ids) {
			RemoteViews views = new RemoteViews(context.getPackageName(), LayoutRes.talnodor_widget_provider);
			views.setTextViewText(ViewIds2.widgetTitle, context.getString(StringIds.app_name));
			views.setOnClickPendingIntent(ViewIds2.widgetCreateNote, createNote);
			manager.updateAppWidget(id, views);
		}
	}
}
