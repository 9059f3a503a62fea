package my.talnodor.notebookindex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import my.talnodor.MenuRes;
import my.talnodor.ViewIds2;
import my.talnodor.common.io.PathUtils;
import my.talnodor.newnote.Note2;
import my.talnodor.storage.NoteStorage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared set-up of the index tests: a mounted, empty storage root and a fresh index. */
public abstract class IndexTestSupport {
	File root;
	ActivityController<NotebookIndex> controller;
	NotebookIndex index;

	private File shortDir;
	private Object[] storageDirs;

	@Before
	public void cleanStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState("mounted");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The sync skips folders whose path is over the length limit, which Robolectric's temp
		// folders named after long test names can reach: the storage root is moved to a short one.
		shortDir = Files.createTempDirectory("tn").toFile();
		root = new File(shortDir, "talnodor");
		storageDirs = new Object[] { storageDir("rootDir", root), storageDir("dataDir", new File(root, ".talnodor")) };
		root.mkdirs();
		// The index singletons keep the database of the test that made them.
		reset(NoteIndex.class.getDeclaredField("instance"));
		reset(NoteDbHelper.class.getDeclaredField("instance"));
	}

	private static Object storageDir(String name, Object value) throws Exception {
		Field f = NoteStorage.class.getDeclaredField(name);
		f.setAccessible(true);
		Object old = f.get(null);
		f.set(null, value);
		return old;
	}

	@After
	public void restoreStorage() throws Exception {
		storageDir("rootDir", storageDirs[0]);
		storageDir("dataDir", storageDirs[1]);
		PathUtils.deleteRecursively(shortDir);
	}

	private static void reset(Field f) throws Exception {
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Saves a note with text and labels through the index, as the editor does. */
	String note(File dir, String name, String text, String... labels) throws Exception {
		String path = new File(dir, name + ".note").getAbsolutePath();
		Note2 note = new Note2(RuntimeEnvironment.getApplication(), path);
		note.replaceText(0, 0, text);
		note.setTags(labels);
		note.setIndex(NoteIndex.getInstance(RuntimeEnvironment.getApplication()));
		note.save();
		return path;
	}

	NotebookIndex start() {
		controller = Robolectric.buildActivity(NotebookIndex.class).setup();
		index = controller.get();
		settle();
		return index;
	}

	/** Runs the UI thread's queue until the worker threads have nothing more to hand on. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<String> shelf() {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < index.adapter.getCount(); i++) {
			items.add(new File((String) index.adapter.getItem(i)).getName());
		}
		return items;
	}

	GridView grid() {
		return (GridView) index.findViewById(ViewIds2.note_index);
	}

	/** Picks an item of the index's options menu, as the action bar does. */
	boolean menu(int id) {
		MenuBuilder menu = new MenuBuilder(index);
		index.getSupportMenuInflater().inflate(MenuRes.index_options_menu, menu);
		MenuItem item = menu.findItem(id);
		boolean handled = index.onOptionsItemSelected(item);
		settle();
		return handled;
	}

	/** Ticks the item's check box, as a tap on it does. */
	void check(String name) {
		tap(name, ViewIds2.checkBox);
	}

	/** Taps the view with this id in the item's view on the shelf. */
	void tap(String name, int id) {
		GridView grid = grid();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View child = grid.getChildAt(i);
			if (name.equals(new File((String) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i)).getName())) {
				child.findViewById(id).performClick();
			}
		}
	}
}
