/*
 * Drives the notebook index activity under Robolectric to check its file operations from end to
 * end: creating and renaming notebooks and notes, deleting, copy, cut and paste, the sync service,
 * and the trash and path calls of NoteIndex. Each test first lays out folders and notes under the
 * storage root from IndexTestSupport, saving notes through the index so their rows and labels
 * exist. It then starts the activity and acts through menus, dialogs and taps, calling settle() so
 * queued work reaches the shelf. Assertions check three things: the files on disk, the shelf, and
 * the database rows read back by indexed.
 */
package my.talnodor.notebookindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.ViewIds2;
import my.talnodor.appwidget.TalnodorAppWidgetProvider;
import my.talnodor.newnote.Note2;
import my.talnodor.service.FileIndexSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotebookIndexFilesTest extends IndexTestSupport {

	/**
	 * Reads rows straight from the index database, apart from what the shelf shows. A null label
	 * is used below to count every row of a folder.
	 */
	private String[] indexed(File dir, String label) {
		NotebookIndexQuery query = new NotebookIndexQuery();
		query.setDirectory(dir);
		query.setLabel(label);
		return NoteIndex.getInstance(RuntimeEnvironment.getApplication()).queryFileNames(2, query);
	}

	/**
	 * The name field of the latest dialog. The create and rename dialogs both use it.
	 */
	private EditText input() {
		return (EditText) ShadowDialog.getLatestDialog().findViewById(ViewIds2.inputEditText);
	}

	/**
	 * The dialogs refuse a name by disabling confirm, so tests read this state instead of
	 * clicking.
	 */
	private boolean confirmEnabled() {
		return ShadowDialog.getLatestDialog().findViewById(ViewIds2.btnConfirm).isEnabled();
	}

	/**
	 * Settles after the click, so the folder change and shelf reload have landed before the next
	 * assertion.
	 */
	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(ViewIds2.btnConfirm).performClick();
		settle();
	}

	@Test
	public void createNotebookRefusesEmptyAndTakenNames() {
		// The folder exists before start, so the create dialog has a name to collide with.
		new File(root, "Taken").mkdir();
		start();
		menu(ViewIds2.createNotebook);
		// An empty name keeps confirm disabled from the moment the dialog opens.
		assertFalse(confirmEnabled());
		input().setText("Taken");
		assertFalse(confirmEnabled());
		assertEquals(index.getString(StringIds.nameInUse),
				((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds2.errorMessage)).getText().toString());
		input().setText("Trips");
		confirm();
		assertTrue(new File(root, "Trips").isDirectory());
		assertTrue(shelf().contains("Trips"));
	}

	@Test
	public void renameMovesFileAttachmentsRowsAndItem() throws Exception {
		String a = note(root, "a", "one", "work");
		note(root, "b", "two");
		File files = new File(root, ".a.files");
		files.mkdir();
		File trips = new File(root, "Trips");
		trips.mkdir();
		note(trips, "in", "x", "work");
		start();
		// A tap on a notebook's cover name opens the rename dialog for that folder.
		tap("Trips", ViewIds2.coverNameTextView);
		input().setText("Voyages");
		confirm();
		// The labelled row of the note inside moved with its folder. Querying the new folder for
		// "work" finds the note at its new path.
		assertEquals(Arrays.asList(new File(root, "Voyages/in.note").getAbsolutePath()),
				Arrays.asList(indexed(new File(root, "Voyages"), "work")));
		// A tap on a note's title opens its rename dialog. "b" is refused because b.note already
		// exists in root.
		tap("a.note", ViewIds2.previewTitle);
		input().setText("b");
		assertFalse(confirmEnabled());
		input().setText("c");
		confirm();
		assertTrue(new File(root, "c.note").exists());
		assertFalse(new File(a).exists());
		assertTrue(new File(root, ".c.files").isDirectory());
		assertEquals(Arrays.asList(new File(root, "c.note").getAbsolutePath()), Arrays.asList(indexed(root, "work")));
		assertEquals(Arrays.asList("Voyages", "b.note", "c.note"), shelfSorted());
	}

	/**
	 * Sorts the shelf names, for checks where the shelf's order is not under test.
	 */
	private java.util.List<String> shelfSorted() {
		java.util.List<String> items = shelf();
		Collections.sort(items);
		return items;
	}

	@Test
	public void deleteRemovesSelectedNotesAndNotebooksWithTheirRows() throws Exception {
		note(root, "a", "one");
		note(root, "b", "two", "keep");
		File trips = new File(root, "Trips");
		trips.mkdir();
		note(trips, "inside", "three", "office");
		start();
		// The navigation list holds "all", "none" and one entry per label; here the labels are
		// keep and office.
		assertEquals(4, index.getSupportActionBar().getNavigationItemCount()); // all, none, 2 labels
		check("a.note");
		check("Trips");
		menu(ViewIds2.deleteNote);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(new File(root, "a.note").exists());
		assertFalse(trips.exists());
		// Rows of notes inside the deleted notebook go as well, not only the rows of the checked
		// items.
		assertEquals(0, indexed(trips, null).length);
		assertEquals(Arrays.asList("b.note"), shelf());
		assertEquals(3, index.getSupportActionBar().getNavigationItemCount()); // "office" is gone
	}

	@Test
	public void copyCutPasteIntoNotebookAndCancelPaste() throws Exception {
		note(root, "a", "one", "work");
		note(root, "b", "two");
		File trips = new File(root, "Trips");
		trips.mkdir();
		start();
		check("a.note");
		menu(ViewIds2.copy);
		// After copy, opening Trips makes it the paste target. The shelf then shows Trips'
		// contents.
		grid().performItemClick(null, shelf().indexOf("Trips"), 0);
		settle();
		menu(ViewIds2.paste);
		assertTrue(new File(root, "a.note").exists());
		assertEquals(Arrays.asList("a.note"), shelf());
		// The copied row keeps the note's "work" label in its new folder.
		assertEquals(1, indexed(trips, "work").length);
		index.onBackPressed();
		settle();
		check("b.note");
		menu(ViewIds2.cut);
		grid().performItemClick(null, shelf().indexOf("Trips"), 0);
		settle();
		menu(ViewIds2.paste);
		assertFalse(new File(root, "b.note").exists());
		assertEquals(Arrays.asList("a.note", "b.note"), shelfSorted());
		// After the cut, root keeps a single row, for a.note.
		assertEquals(1, indexed(root, null).length);
		index.onBackPressed();
		settle();
		check("a.note");
		menu(ViewIds2.cut);
		// Cancelling the paste drops the cut. The paste in Trips therefore leaves a.note in root.
		menu(ViewIds2.cancelPaste);
		grid().performItemClick(null, shelf().indexOf("Trips"), 0);
		settle();
		menu(ViewIds2.paste);
		assertTrue(new File(root, "a.note").exists());
		// A copy into its own folder takes a prefixed name; a refused move tells only its refusal.
		index.onBackPressed();
		settle();
		check("a.note");
		menu(ViewIds2.copy);
		menu(ViewIds2.paste);
		assertTrue(new File(root, "Copy of a.note").exists());
		assertEquals(index.getString(StringIds.copied), ShadowToast.getTextOfLatestToast());
		// The shelf is still root here, since the same-folder paste did not open another folder.
		check("a.note");
		menu(ViewIds2.cut);
		grid().performItemClick(null, shelf().indexOf("Trips"), 0);
		settle();
		// At this point Trips already holds an a.note from the first paste. Counting toasts first
		// shows that the paste raises exactly one toast, errorCut.
		int toasts = ShadowToast.shownToastCount();
		menu(ViewIds2.paste);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(index.getString(StringIds.errorCut), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void syncServiceIndexesNotesAddedBehindTheAppAndUpdatesWidgets() throws Exception {
		// The widget exists before the sync, so its title can be checked after the provider
		// updates it.
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int widget = widgets.createWidget(TalnodorAppWidgetProvider.class, LayoutRes.talnodor_widget_provider);
		TextView title = (TextView) widgets.getViewFor(widget).findViewById(ViewIds2.widgetTitle);
		note(root, "inside", "indexed");
		start();
		Note2 outside = new Note2(index, new File(root, "outside.note").getAbsolutePath());
		outside.replaceText(0, 0, "written elsewhere");
		outside.setModifiedDate(new java.util.Date(System.currentTimeMillis() + 60000));
		outside.save();
		assertEquals(Arrays.asList("inside.note"), shelf());
		// Clearing the started services first makes the next started service the one the sync item
		// starts.
		shadowOf(index).clearStartedServices();
		menu(ViewIds2.sync);
		Intent sync = shadowOf(index).getNextStartedService();
		// Robolectric records the started service without running it, so the test builds the
		// service from that intent and calls startCommand itself.
		Robolectric.buildService(FileIndexSyncService.class, sync).create().startCommand(0, 1);
		// Each settle idles the looper about ten times; the loop stops once both notes show, or
		// after 100 rounds.
		for (int i = 0; i < 100 && shelf().size() < 2; i++) {
			settle();
		}
		assertEquals(Arrays.asList("inside.note", "outside.note"), shelfSorted());
		assertEquals("outside", title.getText().toString());
	}

	@Test
	public void syncReportsDoneWhenItOnlyDropsRows() throws Exception {
		String gone = note(root, "gone", "x");
		start();
		// Deleting the file behind the app leaves a row with no file, the only thing this sync has
		// to change.
		new File(gone).delete();
		shadowOf(index).clearStartedServices();
		menu(ViewIds2.sync);
		FileIndexSyncService sync = Robolectric.buildService(FileIndexSyncService.class,
				shadowOf(index).getNextStartedService()).create().startCommand(0, 1).get();
		// Waits until the service stops itself, which marks the end of its run.
		for (int i = 0; i < 100 && !shadowOf(sync).isStoppedBySelf(); i++) {
			settle();
		}
		settle();
		assertEquals(0, indexed(root, null).length);
		assertEquals(View.GONE, index.findViewById(ViewIds2.refreshBar).getVisibility());
	}

	@Test
	public void trashAndReplacePathKeepOneRowPerNoteWithItsLabels() throws Exception {
		File trips = new File(root, "Trips");
		trips.mkdir();
		String inside = note(trips, "in", "x", "work");
		String top = note(root, "top", "y");
		NoteIndex notes = NoteIndex.getInstance(RuntimeEnvironment.getApplication());
		// Trashing takes a folder path and a note path together. The rows of both, and of the note
		// inside the folder, disappear.
		notes.moveToTrash(Arrays.asList(trips.getAbsolutePath(), top));
		assertEquals(0, indexed(trips, null).length + indexed(root, null).length);
		notes.restoreFromTrash(Arrays.asList(trips.getAbsolutePath(), top));
		assertEquals(Arrays.asList(inside), Arrays.asList(indexed(trips, "work")));
		// The unlabelled note top is found by the "\n" label query after restoring, so restore
		// brought back its row.
		assertEquals(Arrays.asList(top), Arrays.asList(indexed(root, "\n")));

		File moved = new File(root, "Moved");
		// The checks after this call are on rows only: none remain under trips, and the note's row
		// now sits under moved with its label.
		notes.replacePath(trips, moved);
		assertEquals(0, indexed(trips, null).length);
		assertEquals(Arrays.asList(new File(moved, "in.note").getAbsolutePath()), Arrays.asList(indexed(moved, "work")));
	}
}
