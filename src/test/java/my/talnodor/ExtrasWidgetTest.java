package my.talnodor;

import static my.talnodor.EditorTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;

import my.talnodor.appwidget.TalnodorAppWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ExtrasWidgetTest {
    // A short name: the storage root lies in a folder named after the test, and the note's
    // path must stay under the length limit.
    @Test
    public void widget() throws Exception {
        dir();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(TalnodorAppWidgetProvider.class, LayoutRes.talnodor_widget_provider);
        TextView title = (TextView) widgets.getViewFor(id).findViewById(ViewIds2.widgetTitle);
        assertEquals(app.getString(StringIds.app_name), title.getText().toString());
        title.setText("");

        widgets.getViewFor(id).findViewById(ViewIds2.widgetCreateNote).performClick();
        Intent newNote = shadowOf(app).getNextStartedActivity();
        ActivityController<Talnodor> c = open(newNote);
        Talnodor editor = c.get();
        editor.noteView.getText().append("From the widget");
        c.pause();
        assertTrue(new File(editor.note.getFilePath()).isFile());
        assertEquals(app.getString(StringIds.app_name), title.getText().toString());
    }
}
