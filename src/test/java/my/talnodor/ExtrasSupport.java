package my.talnodor;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;

import my.talnodor.notebookindex.IndexTestSupport;
import my.talnodor.storage.NoteStorage;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared set-up of the Extras tests: mounted storage and fresh index singletons. */
class ExtrasSupport {
    static void storage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(NoteStorage.externalRoot).getParentFile().mkdirs();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String c : new String[] {"NoteIndex", "NoteDbHelper"}) {
            Field f = Class.forName("my.talnodor.notebookindex." + c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the worker threads have nothing more to hand on. */
    static void settle() {
        IndexTestSupport.settle();
    }
}
