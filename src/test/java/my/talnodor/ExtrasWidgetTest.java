/*
 * Robolectric test of the home-screen widget through the widget manager shadow. It checks the
 * default title, makes two notes with the widget's create button, edits the first one again, and
 * expects the title to track the note saved last. Clicking the title must then open that note.
 * Each note is opened from the intent that the widget started, and pausing the editor is what
 * saves it and updates the widget.
 */
package my.talnodor;

import static my.talnodor.EditorTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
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
        // A widget instance is created for the provider and its layout, and the returned id is
        // used to fetch its views.
        int id = widgets.createWidget(TalnodorAppWidgetProvider.class, LayoutRes.talnodor_widget_provider);
        TextView title = (TextView) widgets.getViewFor(id).findViewById(ViewIds2.widgetTitle);
        assertEquals(app.getString(StringIds.app_name), title.getText().toString());

        // Two notes made from the widget: it shows the one saved last, then the one edited last.
        File[] notes = new File[2];
        // Each pass clicks create, opens the intent that click started, types and pauses so that
        // the note is saved, and keeps the file path. Apples goes in slot 0 and Pears in slot 1.
        for (String text : new String[] {"Apples", "Pears"}) {
            widgets.getViewFor(id).findViewById(ViewIds2.widgetCreateNote).performClick();
            ActivityController<Talnodor> c = open(shadowOf(app).getNextStartedActivity());
            c.get().noteView.getText().append(text);
            c.pause();
            notes[text.equals("Apples") ? 0 : 1] = new File(c.get().note.getFilePath());
            assertEquals(text, title.getText().toString());
        }
        // A few milliseconds pass so that the next save of Apples is timed after the Pears save.
        Thread.sleep(5);
        ActivityController<Talnodor> c = edit(notes[0]);
        c.get().noteView.getText().append(" and more");
        c.pause();
        // Editing the older note makes it the latest, so the title changes back to "Apples".
        assertEquals("Apples", title.getText().toString());

        // The title click opens the note it shows. Opening that intent loads the full edited text.
        widgets.getViewFor(id).findViewById(ViewIds2.widgetTitle).performClick();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(notes[0]), shown.getData());
        assertEquals("Apples and more", open(shown).get().note.getPlainText());
    }
}
