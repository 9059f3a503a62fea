/*
 * Checks the index activity's shelf: which items it shows and how, the label filter chosen from
 * the action bar's navigation list, opening notes and applying the editor's results, setting
 * labels, search, sort, display settings and selection. Each test saves notes through the index,
 * starts the activity and acts as a user would, calling settle() after steps that reload the
 * shelf. Navigation position 0 shows all items, 1 the unlabelled notes, and 2 onward one label
 * each, in sorted order. Where the editor is involved, the test builds its intents' results by
 * hand instead of running the editor.
 */
package my.talnodor.notebookindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import my.talnodor.Talnodor;
import my.talnodor.ViewIds2;
import my.talnodor.dialog.SetLabelsDialog;
import my.talnodor.view.IndexItemView;
import my.talnodor.view.ShelvesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotebookIndexShelfTest extends IndexTestSupport {

	/**
	 * Pairs child i of the grid with shelf item i. That holds while the first visible position is
	 * 0, as on these short shelves. A name with no shown child fails the test.
	 */
	private IndexItemView itemView(String name) {
		for (int i = 0; i < grid().getChildCount(); i++) {
			if (shelf().get(i).equals(name)) {
				return (IndexItemView) grid().getChildAt(i);
			}
		}
		throw new AssertionError(name + " not shown");
	}

	@Test
	public void startShowsNotesAndNotebooksWithPreviews() throws Exception {
		note(root, "alpha", "first lines", "work");
		note(root, "beta", "second");
		new File(root, "Trips").mkdir();
		start();
		// Compared as sets, since this test does not fix the shelf's order.
		assertEquals(new HashSet<String>(Arrays.asList("alpha.note", "beta.note", "Trips")), new HashSet<String>(shelf()));
		IndexItemView alpha = itemView("alpha.note");
		assertEquals("alpha", ((TextView) alpha.findViewById(ViewIds2.previewTitle)).getText().toString());
		assertEquals("first lines", ((TextView) alpha.findViewById(ViewIds2.short_note)).getText().toString().trim());
		assertEquals("work", ((TextView) alpha.findViewById(ViewIds2.labels)).getText().toString());
		// Only folder items show the notebook cover.
		assertEquals(View.VISIBLE, itemView("Trips").findViewById(ViewIds2.notebookCoverView).getVisibility());
	}

	@Test
	public void emptyFolderShowsEmptyShelfAndShelvesDrawWithoutAttributes() {
		start();
		// With nothing in root, the adapter has no items at all.
		assertEquals(0, index.adapter.getCount());
		// With no labels anywhere, a new note's labels dialog offers no blank label.
		menu(ViewIds2.createNote);
		// Robolectric records the started editor without launching it. The test builds the editor
		// from that intent to reach its labels dialog.
		Intent intent = shadowOf(index).getNextStartedActivityForResult().intent;
		Talnodor editor = Robolectric.buildActivity(Talnodor.class, intent).setup().get();
		editor.findViewById(ViewIds2.labelsView).performClick();
		assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(ViewIds2.listLabels)).getCount());
		// A ShelvesView built in code, with no attribute set, must still lay out and draw. The
		// test passes if drawing throws nothing.
		ShelvesView plain = new ShelvesView(index);
		plain.layout(0, 0, 100, 300);
		plain.draw(new Canvas(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void newNoteOpensEditorInFolderAndShowsOnShelfWhenSaved() throws Exception {
		note(root, "tagged", "x", "work");
		start();
		// Position 2 is "work", the only label.
		index.getSupportActionBar().setSelectedNavigationItem(2);
		settle();
		controller.pause();
		// While paused, the activity reports the chosen label as its filter label.
		assertEquals("work", NotebookIndex.getFilterLabel(index));
		controller.resume();
		menu(ViewIds2.createNote);
		Intent editor = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_EDIT, editor.getAction());
		// A new note's intent carries the current folder, root, as its data path.
		assertEquals(root.getAbsolutePath(), editor.getData().getPath());
		// The test saves the note as the editor would and reports it through onNoteSaved. The
		// shelf shows it after the next resume.
		String saved = note(root, "fresh", "new", "work");
		NotebookIndex.onNoteSaved(index, saved);
		controller.pause().resume();
		settle();
		assertTrue(shelf().contains("fresh.note"));
	}

	@Test
	public void tapOpensNoteWithLabelsAndAppliesResult() throws Exception {
		String a = note(root, "a", "one", "home", "work");
		String b = note(root, "b", "two", "work");
		new File(root, "Trips").mkdir();
		start();
		grid().performItemClick(null, shelf().indexOf("a.note"), 0);
		Intent edit = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals(a, edit.getData().getPath());
		// Both extras join labels with newlines. The note's labels are home and work, and the
		// options, taken from all notes, are the same two.
		assertEquals("home\nwork", edit.getStringExtra("my.talnodor.extra.LABELS"));
		assertEquals("home\nwork", edit.getStringExtra("my.talnodor.extra.LABEL_OPTIONS"));

		// With labels home and work, position 2 is home.
		index.getSupportActionBar().setSelectedNavigationItem(2); // "home"
		settle();
		// The folder stays on a label-filtered shelf and comes before the note.
		assertEquals(Arrays.asList("Trips", "a.note"), shelf());
		// The result drops home from a.note, so the home shelf no longer holds it.
		shadowOf(index).receiveResult(edit, NotebookIndex.RESULT_OK,
				new Intent(null, edit.getData()).putExtra("my.talnodor.extra.LABELS", "work"));
		settle();
		assertEquals(Arrays.asList("Trips"), shelf());

		index.getSupportActionBar().setSelectedNavigationItem(0);
		settle();
		// The DELETE extra deletes the file named by the result's data, b.note here, and drops its
		// item.
		shadowOf(index).receiveResult(edit, NotebookIndex.RESULT_OK, new Intent(null, android.net.Uri.fromFile(new File(b)))
				.putExtra("my.talnodor.extra.DELETE", true));
		settle();
		assertFalse(new File(b).exists());
		assertFalse(shelf().contains("b.note"));

		grid().performItemClick(null, shelf().indexOf("Trips"), 0);
		settle();
		assertEquals(0, shelf().size());
		// Back inside a notebook returns to root instead of finishing the activity.
		index.onBackPressed();
		settle();
		assertFalse(index.isFinishing());
		assertTrue(shelf().contains("Trips"));
	}

	@Test
	public void labelFilterShowsLabelledOrUnlabelledNotes() throws Exception {
		note(root, "a", "one", "work");
		note(root, "b", "two");
		start();
		index.getSupportActionBar().setSelectedNavigationItem(2);
		settle();
		assertEquals(Arrays.asList("a.note"), shelf());
		index.getSupportActionBar().setSelectedNavigationItem(1);
		settle();
		assertEquals(Arrays.asList("b.note"), shelf());
		// A note that gains a label leaves the without-label shelf, one without stays.
		index.adapter.removeIfStale(new File(root, "b.note").getAbsolutePath(), new String[0]);
		assertEquals(Arrays.asList("b.note"), shelf());
		index.adapter.removeIfStale(new File(root, "b.note").getAbsolutePath(), new String[] { "work" });
		assertEquals(0, shelf().size());
	}

	@Test
	public void setLabelsAddsAndRemovesLabelsOfSelectedNotes() throws Exception {
		String a = note(root, "a", "one", "old", "keep");
		String b = note(root, "b", "two", "keep");
		start();
		check("a.note");
		check("b.note");
		menu(ViewIds2.setLabels);
		SetLabelsDialog dialog = (SetLabelsDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(ViewIds2.listLabels);
		// The list offers every label of the selected notes: keep and old.
		assertEquals(2, list.getCount());
		// Position 1 in keep, old order. old is on a.note only, and the click moves it from
		// neutral to positive, so both notes get it.
		list.performItemClick(null, Arrays.asList("keep", "old").indexOf("old"), 0); // neutral -> positive
		((EditText) dialog.findViewById(ViewIds2.editTextNewLabel)).setText("new");
		dialog.findViewById(ViewIds2.buttonConfirm).performClick();
		settle();
		NoteIndex notes = NoteIndex.getInstance(index);
		assertEquals(new HashSet<String>(Arrays.asList("keep", "new", "old")),
				new HashSet<String>(Arrays.asList(notes.getLabelsFor(Arrays.asList(b)))));
		// a.note ends with old, keep and new.
		assertEquals(3, notes.getLabelsFor(Arrays.asList(a)).length);
	}

	@Test
	public void searchFiltersByKeywordOrDateAndTapOnMessageClears() throws Exception {
		note(root, "a", "apples");
		note(root, "b", "pears");
		start();
		menu(ViewIds2.search);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(ViewIds2.keyword)).setText("pear");
		dialog.findViewById(ViewIds2.startSearch).performClick();
		settle();
		assertEquals(Arrays.asList("b.note"), shelf());
		TextView message = (TextView) index.findViewById(ViewIds2.searchMessage);
		assertEquals(View.VISIBLE, message.getVisibility());
		// The message names the keyword, and tapping it clears the search.
		assertTrue(message.getText().toString().contains("pear"));
		message.performClick();
		settle();
		assertEquals(2, shelf().size());
		assertEquals(View.GONE, message.getVisibility());

		menu(ViewIds2.search);
		dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(ViewIds2.checkBoxTo)).setChecked(true); // opens the date picker
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2000, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		dialog.findViewById(ViewIds2.startSearch).performClick();
		settle();
		assertEquals(0, shelf().size());
		assertEquals(View.VISIBLE, message.getVisibility());
	}

	@Test
	public void sortByNameAndModified() throws Exception {
		note(root, "b", "x");
		// The pauses give the three notes distinct times: b, then a, then c.
		Thread.sleep(5);
		note(root, "a", "y");
		Thread.sleep(5);
		note(root, "c", "z");
		start();
		menu(ViewIds2.sort_by_name);
		assertEquals(Arrays.asList("a.note", "b.note", "c.note"), shelf());
		menu(ViewIds2.sort_by_created);
		// Newest first, so c, a, b.
		assertEquals(Arrays.asList("c.note", "a.note", "b.note"), shelf());
	}

	@Test
	public void displaySettingsAreSavedInTheirOrderAndLoadedAtStart() throws Exception {
		note(root, "a", "one", "work");
		start();
		menu(ViewIds2.summaryDisConf);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(1); // labels off
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(View.GONE, itemView("a.note").findViewById(ViewIds2.labels).getVisibility());
		assertEquals(View.VISIBLE, itemView("a.note").findViewById(ViewIds2.extra_info).getVisibility());
		// Loading another preferences file overwrites the in-memory singleton. The restart must
		// therefore read the saved choices back from the activity's own file.
		DisplaySettings.getInstance().load(index.getSharedPreferences("other", 0));
		controller.pause().stop().destroy();
		start();
		assertFalse(DisplaySettings.getInstance().getShowLabel());
		assertTrue(DisplaySettings.getInstance().getShowTitle());
	}

	@Test
	public void selectionByCheckBoxSelectAllAndClear() throws Exception {
		note(root, "a", "one");
		note(root, "b", "two");
		start();
		check("a.note");
		assertEquals(1, index.adapter.getSelected().size());
		menu(ViewIds2.selectAll);
		assertEquals(2, index.adapter.getSelected().size());
		menu(ViewIds2.clearSelection);
		// Clearing also unticks the item views' check boxes, not only the adapter's set.
		assertEquals(0, index.adapter.getSelected().size());
		assertFalse(((CheckBox) itemView("a.note").findViewById(ViewIds2.checkBox)).isChecked());
	}
}
