/*
 * Shared setup and input helpers for the editor tests. dir() must run first in each test: it
 * mounts external storage, clears the cached index singletons and makes async tasks run inline, so
 * that saves and index work are done by the time a call returns. open and edit start the editor
 * fully, then clear the started-activity queue, while type, tap, touch and click feed input and
 * idle the main looper where handlers must run.
 */
package my.talnodor;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import my.talnodor.storage.NoteStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the editor as the program does, and presses its buttons. */
public class EditorTests {
    /** Readies storage; the index singletons would otherwise keep an earlier test's database. */
    public static File dir() {
        // Storage is marked as mounted and the hidden folder is created before anything reads note
        // paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(NoteStorage.hiddenDir).mkdirs();
        try {
            // Each class's static "instance" field is set to null by reflection, so the next use
            // builds a new one.
            for (String c : new String[] {"NoteIndex", "NoteDbHelper"}) {
                Field f = Class.forName("my.talnodor.notebookindex." + c).getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing class or field fails the test at once rather than letting it run with
            // stale state.
            throw new AssertionError(e);
        }
        // Async tasks run at once on the calling thread, so their results are there right after
        // the call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    public static ActivityController<Talnodor> open(Intent intent) {
        // setup() runs create, start and resume, and idling then lets posted work finish. Clearing
        // the started activities means tests see only the intents that their own actions start.
        ActivityController<Talnodor> c = Robolectric.buildActivity(Talnodor.class, intent).setup();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(c.get()).clearNextStartedActivities();
        return c;
    }

    public static ActivityController<Talnodor> edit(File file) {
        return open(new Intent(Intent.ACTION_EDIT, Uri.fromFile(file)));
    }

    static void type(Talnodor t, String text) {
        // Text goes in at the end of the selection and does not replace a selected range.
        t.noteView.getText().insert(t.noteView.getSelectionEnd(), text);
    }

    static void tap(Talnodor t, int id) {
        View v = t.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time at (1, 1) inside the view count as a tap on its touch
        // listener, without performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A finger on the window at the view's centre that moves by dx, dy in four steps and lifts. */
    public static void touch(View v, float dx, float dy, int millis) {
        // A worked case: with dx 100 and millis 200, the moves land at 50, 100, 150 and 200 ms, 25
        // pixels apart, and the lift comes 10 ms later at x plus 100. The steps use integer maths
        // for the times.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // layouts and scrolls settle first
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Coordinates are in the window, so the event goes to the root view and reaches v through
        // normal dispatch.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + millis * i / 4, MotionEvent.ACTION_MOVE,
                    x + dx * i / 4, y + dy * i / 4, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + millis + 10, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    static void click(Talnodor t, int id) {
        // performClick goes to the click listener, and idling runs any work it posts before the
        // caller checks the result.
        t.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
