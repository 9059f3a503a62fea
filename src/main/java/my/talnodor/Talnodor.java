/*
 * Runs the note editor screen. It works out which note file to open from the launching intent or
 * saved state, loads it into a Note2, wires the handwriting overlay, keyboard keys and toolbar
 * buttons to it, and saves, exports or deletes it as the screen goes away. Finished handwriting
 * traces arrive through onTraceFinished and become note elements or simulated taps. Selection
 * changes arrive through onBoundsChanged and drive the toolbar font and the handwriting mode.
 * Elements from intents or other activities wait in pendingElems until onResume, after the note is
 * bound to its view. finish builds the result handed back to pick and edit callers.
 */
package my.talnodor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.lowagie.text.DocumentException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import my.talnodor.activity.TalnodorBaseActivity;
import my.talnodor.command.EditSketchCommand;
import my.talnodor.common.AppUtil;
import my.talnodor.common.CursorUtil;
import my.talnodor.common.StartupHelper;
import my.talnodor.common.StringJoiner;
import my.talnodor.common.graphics.PdfExporter;
import my.talnodor.common.io.FileUris;
import my.talnodor.common.io.PathUtils;
import my.talnodor.common.text.Direction;
import my.talnodor.common.undo.HistoryObserver;
import my.talnodor.common.view.touch.StylusSupportStatus;
import my.talnodor.dialog.LabelsCallback;
import my.talnodor.dialog.PaperStyleDialog;
import my.talnodor.dialog.RenameDialog;
import my.talnodor.dialog.RenameListener;
import my.talnodor.dialog.SetLabelsDialog;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.NoteFile;
import my.talnodor.newnote.TextElemUtil;
import my.talnodor.newnote.noteelem.NoteElem2;
import my.talnodor.newnote.noteelem.PhotoElem;
import my.talnodor.notebookindex.NotebookIndex;
import my.talnodor.storage.NoteFileList;
import my.talnodor.storage.NoteStorage;
import my.talnodor.text.style.Font;
import my.talnodor.view.BoundsListener;
import my.talnodor.view.ButtonsForSelectedNoteElems;
import my.talnodor.view.NoteScrollView;
import my.talnodor.view.NoteView;
import my.talnodor.view.NoteWithExtraInfoView;
import my.talnodor.view.ScrollableLinearLayout;
import my.talnodor.view.ToolsView;
import my.talnodor.view.TouchDrawOverlayView;
import my.talnodor.view.TraceFinishedListener;
import my.talnodor.view.ViewCheckListener;
import my.talnodor.view.WhiteboardOverlayView;

public class Talnodor extends TalnodorBaseActivity implements View.OnClickListener, LabelsCallback, HistoryObserver, TraceFinishedListener, BoundsListener {


    /**
     * Absolute path of the note file. It is restored from saved state or derived from the intent
     * in onCreate, and replaced by renameNote; export and share files take their base name from
     * it.
     */
    private String noteName;

    /**
     * The open note. loadNote replaces it and onDestroy clears it; most methods here assume it is
     * non-null.
     */
    Note2 note;

    WhiteboardOverlayView whiteboard;
    private ToolsView toolsView;

    private ImageButton spaceButton, backspaceButton, backspaceSelectedButton, enterButton, undoWritingButton,
            finishWritingButton, pauseWritingButton, cancelWritingButton;

    NoteWithExtraInfoView noteInfoView;

    private ImageButton undoButton, redoButton, copyButton, pasteButton, cutButton, attachButton,
            newSketchButton;

    ViewGroup readingButtonsArea;

    private ScrollableLinearLayout scrollableLayout;

    private ImageButton modeSwitcher;
    private ButtonsForSelectedNoteElems selectedElemsButtons;

    NoteView noteView;

    /**
     * When true the whiteboard finishes handwriting by itself after insertDelay; read from the
     * auto_insert preference on every start.
     */
    private boolean autoInsert = true;

    /**
     * Milliseconds the whiteboard waits before finishing, passed as its fade offset only while
     * autoInsert is on.
     */
    private int insertDelay = 300;

    /**
     * Read as a float preference and truncated; the stored -1 means the integer resource default
     * is used instead.
     */
    int autoSpaceCount = 0;

    private ViewCheckListener scrollableListener = new MoveHandVisibilityListener(this);

    private NoteScrollView noteScrollView;

    /**
     * Display density from the resource metrics, set in onCreate.
     */
    float density;

    /**
     * Footer text for exports. loadPreferences puts a newline before a non-empty value so it sits
     * on its own line; an empty preference stays empty and adds no line.
     */
    private String signature = "";

    /**
     * Whether right-to-left layout is offered at all; while false the direction menu items are
     * hidden and currentDirection reports UNDEFINED.
     */
    private boolean rtlSupported = false;
    /**
     * Current layout direction when RTL is supported. It comes from the private preference file,
     * and onResume overrides it from a non-empty note's stored direction.
     */
    boolean rtl = false;

    /**
     * When set, onDestroy keeps the note's unused attachments once and then clears the flag;
     * onResume also clears it.
     */
    boolean keepAttachmentsOnDestroy;

    /**
     * Sorted set of every label offered in the picker. It only grows: labels on the note and
     * labels chosen in the dialog are added to it.
     */
    private TreeSet labelOptions;

    private SetLabelsDialog labelDialog;


    Handler handler;

    private ShareActionProvider shareProvider;

    /**
     * Removed from uiHandler every time setListening runs, so toggling listening drops any run
     * still pending.
     */
    Runnable autoSaveRunnable = new AutoSaveRunnable(this);

    private ScaleGestureDetector scaleDetector;

    private AlertDialog.Builder attachDialogBuilder;

    /**
     * Pixel width for rendered exports. A positive intent extra wins; otherwise the Preferences
     * value is used.
     */
    private int exportWidth;

    /**
     * Private preference file that holds only the rtl choice here, separate from the default
     * shared preferences read in loadPreferences.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    boolean listening;
    /**
     * True from a touch-down that reached onTouchEvent until its up or cancel; while set,
     * dispatchTouchEvent skips the view tree and routes events straight to onTouchEvent.
     */
    private boolean handlingTouch;


    /**
     * Set by a save that actually wrote the note. onPause shows the saved toast only when it is
     * set, then clears it.
     */
    private boolean saved = false;
    private AlertDialog.Builder deleteDialogBuilder = null;

    /**
     * Set once the user confirms deletion; onPause then deletes the file instead of saving, and
     * finish skips exporting a pick result.
     */
    protected boolean deleteConfirmed = false;

    /**
     * Sent back to an edit caller as the DELETE extra when this screen sits on top of another task
     * member.
     */
    private boolean deleteRequested = false;

    /**
     * Target path for a captured photo, kept in the saved state so request code 1 in
     * onActivityResult can still find it after the activity is recreated.
     */
    protected String attachFileName;


    /**
     * Also the lock object in setListening.
     */
    Handler uiHandler = new Handler();

    private RenameDialog renameDialog = null;

    private Menu menu;


    /**
     * Export extension from preferences; getExportExtension maps any value other than .png, .jpg
     * or .pdf to .png.
     */
    private String exportFormat = ".png";

    private boolean savedModeSelected = true;

    /**
     * Set after the first successful load and saved in instance state, so a recreated activity
     * neither re-adds the intent's shared content nor re-applies its labels.
     */
    private boolean origImported;

    /**
     * Elements waiting to be inserted. They are created lazily and drained into the note's
     * selection by onResume.
     */
    private List pendingElems;

    private AlertDialog saveErrorDialog;

    private RenameListener renameListener = new FileRenameListener(this);

    /**
     * Starts as NA; the first stylus touch switches it to STYLUS_ONLY, after which the menu lets
     * the user allow finger input again.
     */
    StylusSupportStatus stylusStatus = StylusSupportStatus.NA;

    /**
     * Labels offered but not selected, handed to the label dialog; showLabelPicker refills it from
     * labelOptions on every call.
     */
    private Set negativeLabels = new HashSet();
    private Set neutralLabels = new HashSet();

    /**
     * Taken from note.usesDefaultStyle on load. While true, saving renames the file to the note's
     * suggested title and pick exports get a name made from the app name plus the current
     * millisecond time.
     */
    boolean useTimestampName = true;

    /**
     * Handwriting mode in effect just before a selection began, restored once the selection is
     * cleared.
     */
    boolean wasModeSelected = true;
    private my.talnodor.newnote.NoteChangeListener noteListener = new NoteChangeListener(this);


    private Intent createShareIntent() {
        // Builds a share intent that points at the export file path for the current format; the
        // file itself is not written here. A format other than .png, .jpg or .pdf keeps the
        // image/png type.
        String type = "image/png";
        if(exportFormat.equals(".png")) {
            type = "image/png";
        }else if(exportFormat.equals(".jpg")) {
            type = "image/jpeg";
        }else if(exportFormat.equals(".pdf")) {
            type = "application/pdf";
        }
        Uri uri = Uri.fromFile(getExportFile());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        String appName = getString(StringIds.app_name);
        String title = PathUtils.getFileName(noteName, false);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body text is the app name between hash marks, followed by the note's file name as
        // returned by PathUtils.getFileName with false.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "#"+appName+"# "+title);
        return shareIntent;
    }


    final void showLabelPicker() {
        // The dialog is built once and its callback set to this activity; later calls only reload
        // it.
        if (labelDialog == null) {
            labelDialog = new SetLabelsDialog(this);
            labelDialog.setCallback(this);
        }
        String[] tags = note.getTags();
        HashSet selected;
        // Labels already on the note are merged into labelOptions so they always appear, even when
        // the caller supplied a narrower option list.
        if (tags != null) {
            selected = new HashSet(Arrays.asList(tags));
            labelOptions.addAll(selected);
        } else {
            selected = new HashSet();
        }

        // After these two steps negativeLabels holds every offered label that is not selected.
        // labelOptions only grows, so earlier entries never fall out of it.
        negativeLabels.addAll(labelOptions);
        negativeLabels.removeAll(selected);
        labelDialog.load(labelOptions, selected, neutralLabels, negativeLabels);

        labelDialog.show();
    }

    private void postTitleUpdate() {
        // Posted to the handler instead of run inline, so the title refresh happens on a later
        // turn of the main loop.
        handler.post(new TitleUpdateRunnable(this));
    }


    boolean isModeSelected() {
        return modeSwitcher.isSelected();
    }


    final void updateFontSize() {
        Font font = null;
        // With a non-empty selection the toolbar takes the font shared by the selection.
        // fontInSelection never returns null, so the cursor search runs only when nothing is
        // selected.
        if (noteView.getSelectionLeft() != noteView.getSelectionRight()) {
            font = fontInSelection();
        }
        if (font == null) {
            font = findFontAtCursor();
        }
        if (font != null) {
            toolsView.applyFont(false, font);
        }
        // Re-read from the toolbar, so when no element has a font the toolbar's current font still
        // sets the text size.
        font = toolsView.getFont();

        // The text size is the font size enlarged by its baseline ratio; for example size 20 with
        // ratio 0.25 gives 25 dip.
        noteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.getSize() * (1 + font.getBaselineRatio()));

    }

    /**
     * Finds font at the cursor. Tries first before and then after the cursor.
     */
    private Font findFontAtCursor() {
        if (note == null) {
            return null;
        }
        List elements = note.getElements();

        // Find the cursor

        int right = noteView.getSelectionRight();
        // The search runs in four passes. It goes backward from the element before the cursor to
        // the start of its line, then forward from the cursor to the end of its line, then further
        // back and further forward across line breaks. Example: elements a(font), newline, b, c
        // with the cursor at 3. Pass one checks b, steps past the newline and stops with left at
        // 0; pass two checks c and runs off the end; pass three returns a's font.
        int left = right - 1;
        // The size check keeps left inside the list, because the cursor can sit at the end or
        // beyond the elements.
        while (elements.size() > left && left >= 0) {
            NoteElem2 elem = (NoteElem2) elements.get(left);
            char ch = elem.getPlaceholder();
            // The newline's own index is skipped before breaking, so the later unrestricted pass
            // starts on the far side of it.
            if (ch == '\n') {
                --left;
                break;
            }
            if (elem.hasFont()) {
                return elem.getFont();
            }
            --left;
        }
        while (right >= 0 && right < elements.size()) {
            NoteElem2 elem = (NoteElem2) elements.get(right);
            char ch = elem.getPlaceholder();
            if (ch == '\n') {
                ++right;
                break;
            }
            if (elem.hasFont()) {
                return elem.getFont();
            }
            ++right;
        }
        while (elements.size() > left && left >= 0) {
            NoteElem2 elem = (NoteElem2) elements.get(left);
            if (elem.hasFont()) {
                return elem.getFont();
            } else {
                --left;
            }
        }
        while (right >= 0 && right < elements.size()) {
            NoteElem2 elem = (NoteElem2) elements.get(right);
            if (elem.hasFont()) {
                return elem.getFont();
            } else {
                ++right;
            }
        }
        return null;
    }

    private Font fontInSelection() {
        // Reads the selection from the note rather than the view, so this relies on both agreeing
        // and on the end not passing the element count.
        int selectionStart = note.getSelectionStart();
        int selectionEnd = note.getSelectionEnd();
        // Selection is not empty
        List elements = note.getElements();
        // Find first common font
        Font font = null;
        // Covers the half-open range from start to end. The first font-bearing element is copied
        // and each later one is intersected into it; elements without a font are ignored.
        for (int i = selectionStart; i < selectionEnd; ++i) {
            NoteElem2 elem = (NoteElem2) elements.get(i);
            if (elem.hasFont()) {
                Font elemFont = elem.getFont();
                if (font == null) {
                    font = new Font();
                    font.updateFrom(elemFont);
                } else {
                    font.intersectWith(elemFont);
                }
            }
        }
        // When no element in the selection has a font, an empty Font is returned instead of null.
        if (font == null) {
            font = new Font();
        }
        return font;
    }

    private void createNewSketch() {
        // Runs a sketch command over the note's current selection range, start to end.
        new EditSketchCommand(note, note.getSelectionStart(), note.getSelectionEnd()).execute();
    }


    private void updateUndoRedo() {
        // Each button is enabled only while its history count is positive; onHistoryChanged and
        // onResume call this.
        undoButton.setEnabled(note.getUndoCount() > 0);
        redoButton.setEnabled(note.getRedoCount() > 0);

    }

    private void loadPreferences() {
        // Most settings come from the default shared preferences, while rtl comes from the private
        // file in the prefs field.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        autoInsert = prefs.getBoolean("auto_insert", true);
        // Numbers are stored as strings. A non-numeric value falls back to the default with a
        // toast, and a fractional one is truncated, so "300.7" becomes 300.
        insertDelay = (int) getFloatPref(prefs, "insert_delay", "300");
        // -1 is the sentinel for "not set", replaced just below by the resource default.
        autoSpaceCount = (int) getFloatPref(prefs, "auto_insert_space_count", "-1");
        if (autoSpaceCount == -1) {
            autoSpaceCount = getResources().getInteger(IntegerIds.default_auto_space);
        }

        signature = prefs.getString("signature",
                getString(StringIds.created_by_talnodor));
        if (signature.length() > 0) {
            signature = "\n" + signature;

        }
        exportFormat = prefs.getString("exportFormat", ".png");
        loadExportWidth();

        rtlSupported = prefs.getBoolean("supportRTL",
                getResources().getBoolean(BoolIds.default_rtl));
        // Uses the field, not the local: this is the private file that the rtl and ltr menu items
        // write. onCreate assigns it before onStart calls this method.
        rtl = this.prefs.getBoolean("rtl",
                getResources().getBoolean(BoolIds.default_rtl));

        boolean continuousInput = prefs.getBoolean("continuousInputEnabled",
                false);
        // Continuous input turns on the whiteboard's automatic splitting.
        whiteboard.setAutoSplit(continuousInput);
    }

    private void loadExportWidth() {
        Intent intent = getIntent();
        // An intent extra of zero or less, including a missing one, means the preference width is
        // used.
        exportWidth = intent.getIntExtra("my.talnodor.extra.EXPORT_WIDTH", 0);
        if (exportWidth <= 0) {
            exportWidth = Preferences.getExportWidth(this);
        }
    }


    private void applyAutoInsert() {
        if (autoInsert) {
            whiteboard.setAutoFinish(true);
            whiteboard.setFadeOffset(insertDelay);
        } else {
            // With auto insert off the fade offset is left as it was, since it matters only while
            // auto finish is on.
            whiteboard.setAutoFinish(false);
        }
        // Runs after loadPreferences in onStart, so the share intent picks up an export format
        // that may just have changed.
        updateShareIntent();
    }


    /**
     * Updates the view visibility, but not the enabled status. Shows/hides the
     * undo button if not auto finishing.
     */
    void updateWritingButtons() {
        // Visibility follows three cases. With auto finish only pause shows. Without it, undo and
        // finish show when the whiteboard holds enough strokes, and only cancel shows when it does
        // not.
        boolean autoFinish = whiteboard.isAutoFinish();
        boolean livingStrokes = whiteboard.hasEnoughStrokes();
        pauseWritingButton.setVisibility(autoFinish ? View.VISIBLE : View.GONE);
        undoWritingButton.setVisibility(autoFinish || !livingStrokes ? View.GONE
                : View.VISIBLE);
        finishWritingButton.setVisibility(autoFinish || !livingStrokes ? View.GONE
                : View.VISIBLE);
        cancelWritingButton.setVisibility(autoFinish || livingStrokes ? View.GONE
                : View.VISIBLE);
    }


    private void renameToTitle() {
        // Only notes that use timestamped default names are renamed, and only when the suggested
        // title differs from the current path.
        if (useTimestampName) {
            String title = note.suggestFileName();
            if (title != null
                    && !note.getFilePath().equals(title)) {
                // Renames quietly. A failed rename returns false and keeps the old name, and save
                // carries on writing under it.
                renameNote(new File(note.getFilePath()), new File(title), false);
            }
        }
    }


    private void refreshSelectedElems() {
        selectedElemsButtons.refresh();
    }


    /**
     * Toggles the visibility of the ActionBar if available
     */
    final void toggleActionBar() {
        ActionBar bar = getSupportActionBar();
        // Flips the bar's current visibility through setActionBarShown.
        if (bar.isShowing()) {
            setActionBarShown(false);
        } else {
            setActionBarShown(true);
        }
    }


    /**
     * @param defVal the default value in string format
     */
    private float getFloatPref(SharedPreferences prefs, String key, String defVal) {
        // The default is parsed first, so a bad stored string leaves this value and shows a toast.
        // defVal itself must parse, or the exception escapes.
        float value = Float.parseFloat(defVal);
        String string = prefs.getString(key, defVal);
        try {
            value = Float.parseFloat(string);
        } catch (NumberFormatException e) {
            Toast.makeText(this, getString(StringIds.cannotProcessNumber, string), Toast.LENGTH_SHORT).show();
            // Return default value
        }
        return value;
    }


    private Bitmap.CompressFormat formatFor(String ext) {
        // Any extension other than ".png" maps to JPEG, including an unknown one.
        if (ext.equals(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else {
            return Bitmap.CompressFormat.JPEG;
        }
    }

    /**
     * Renders the bitmap and save the export file. Shows a toast if fails.
     *
     * @param format Bitmap format
     * @param footer a text to put at the bottom of the picture
     * @return exported file if done successfully, or <code>null</code>
     */
    private File exportBitmap(File exportFile, Bitmap.CompressFormat format, String footer) {
        // Creates the parent directories first; the stream must open before rendering begins.
        exportFile.getParentFile().mkdirs();
        String message = getString(StringIds.export_error);
        String fileName = exportFile.getName();
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(exportFile);
            Bitmap output = renderBitmap(footer);

            // A null render returns null without a toast.
            if (output == null) {
                exportFile = null;
            } else {
                boolean success = false;
                // Quality 100; PNG, being lossless, ignores the quality value.
                success = output.compress(format, 100, stream);
                // The bitmap is recycled right after compressing to release its pixel memory, so
                // it must not be used after this.
                output.recycle();
                if (!success) {
                    Toast.makeText(this, message + fileName, Toast.LENGTH_LONG).show();
                    exportFile = null;
                }
            }
        } catch (IOException e) {
            Toast.makeText(this, message + fileName, Toast.LENGTH_LONG).show();
            exportFile = null;
        } finally {
            // A failure while closing shows the error toast but still returns the file.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Toast.makeText(this, message + fileName, Toast.LENGTH_LONG).show();
                }
            }
        }
        return exportFile;
    }

    private void showExportedDialog(File file) {
        String message = getString(StringIds.exported_to) + file.getAbsolutePath();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // Offers to open the exported file through FileOpenListener, or to dismiss.
        builder.setPositiveButton(StringIds.open, new FileOpenListener(this, file));
        builder.setNegativeButton(StringIds.ok, null);
        builder.create().show();
    }


    // This function loads the note from Intent and does necessary processing if
    // needed. If everything is fine, stores it in note. The caller should
    // finish the talnodor Activity if this function returns false.
    private boolean loadNote(Intent intent) {
        try {
            // A note already loaded first drops attachments nothing references before it is
            // replaced.
            if (note != null) {
                note.deleteUnusedAttachments();
                note = null;
                System.gc();
            }
            // The observer watches noteName only while the Note2 constructor reads the file; the
            // finally block stops it even when loading throws.
            final FileObserver observer = new FileChangeObserver(this, noteName);
            observer.startWatching();
            try {
                note = new Note2(this, noteName);
            } finally {
                observer.stopWatching();
            }
            // Default-styled notes keep timestamped names that saving may later replace with a
            // title.
            useTimestampName = note.usesDefaultStyle();

            String dir = new File(note.getFilePath()).getParent();
            // The notebook index is attached only for notes under the external note root or the
            // app's files directory; notes opened from other paths stay out of the index.
            if (dir != null && (dir.startsWith(NoteStorage.externalRoot)
                    || dir.startsWith(getFilesDir().getAbsolutePath()))) {
                note.setIndex(notebookIndex);
            }
        } catch (Throwable e) {
            Toast.makeText(this, StringIds.load_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return false;
        }

        // Labels and shared content are applied before origImported is set, because both check it
        // to act only on the first load.
        applyLabels(intent);
        addIntentContent(intent);
        origImported = true;

        return true;
    }


    private boolean isSmallTrace(Trace trace) {
        final float density = AppUtil.density(this);
        // A tap-sized trace is a single stroke shorter than 15 dp; at density 2 that means under
        // 30 pixels.
        return trace.size() == 1
                && trace.getTotalLen() < 15.0f * density;
    }


    /**
     * Renders the note with the given footer text into a bitmap.
     */
    private Bitmap renderBitmap(String footer) {
        SpannableString styledFooter = new SpannableString(footer);
        // The footer gets light gray, small text over its whole length; an empty footer yields
        // empty spans.
        styledFooter.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0,
                styledFooter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledFooter.setSpan(new TextAppearanceSpan(this,
                        android.R.style.TextAppearance_Small), 0, styledFooter.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Renders at exportWidth, so a caller's EXPORT_WIDTH extra changes the output size.
        return noteInfoView.renderBitmap(styledFooter, exportWidth);
    }

    private void readNoteName(Intent intent) {
        File file = null;
        Uri data = intent.getData();
        if (data != null) {
            try {
                String scheme = data.getScheme();
                // Only file URIs name a note directly; any other scheme leaves file null and the
                // default directory is used.
                if (scheme.startsWith("file")) {
                    file = new File(new URI(data.toString()));
                }
            } catch (URISyntaxException e) {
                // Not a valid URI as written, e.g. with a space: its decoded path names the file.
                file = new File(data.getPath());
            }
        }

        if (file == null) {
            // With no usable file, the default note directory is used, which leads to a new
            // timestamped note below.
            file = NoteFileList.defaultDirectory(this);
        }
        // A directory means create a new note in it: the path becomes the untitled name plus a
        // timestamp with a .note extension.
        if (file.isDirectory()) {
            noteName = PathUtils.timestampedPath(file,
                    getString(StringIds.untitled), ".note");
        } else {
            noteName = file.getAbsolutePath();
        }
    }


    private void addIntentContent(Intent intent) {
        String action = intent.getAction();
        // Shared text and streams are imported only for SEND or EDIT intents, and only before the
        // first load has finished.
        if (origImported || action == null
                || (!action.equals(Intent.ACTION_SEND) && !action
                .equals(Intent.ACTION_EDIT))) {
            return;
        }
        CharSequence extraText = intent
                .getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (extraText != null) {
            // The text is split into note elements with the toolbar's current font and queued.
            addTextElems(extraText);
        }
        Uri extra = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (extra != null) {
            try {
                // The stream URI is resolved to a local file and queued as a photo; any failure
                // shows the import error toast.
                String photoPath = FileUris.toFile(this, extra).getAbsolutePath();
                addElem(new PhotoElem(note, photoPath));
            } catch (Exception e) {
                Toast.makeText(this, StringIds.importFailed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void simulateTap(Trace trace) {
        View view = noteScrollView;

        // Taps the center of the trace's content bounds on the scroll view, with the up event 10
        // ms after the down, so a tiny stroke behaves like a tap at that spot.
        RectF bound = trace.getContentBounds();
        float x = bound.centerX();
        float y = bound.centerY();
        long time = SystemClock.uptimeMillis();

        MotionEvent down = MotionEvent.obtain(time, time,
                MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 10,
                MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    /**
     * Shows or hides the soft keyboard.
     */
    private void setKeyboardVisible(boolean visible) {
        // Does nothing before findViews has set the view.
        if (noteInfoView != null)
            noteInfoView.setKeyboardVisible(visible);
    }


    /**
     * Apply labels based on input intent info and SP.
     */
    private void applyLabels(Intent intent) {
        // If labels are provided, use them. If not, use the label in the
        // filter.
        String strlabels = intent.getStringExtra("my.talnodor.extra.LABELS");
        // The LABELS extra holds newline-separated labels; "work\nhome" gives two tags.
        String[] labels = null;
        if (strlabels == null) {
            String filterLabel = NotebookIndex.getFilterLabel(this);
            // Without that extra, a default-styled note gets the notebook filter label, unless
            // that label is null or the single newline string.
            if (note.usesDefaultStyle() && filterLabel != null
                    && !filterLabel.equals("\n")) {
                labels = new String[]{filterLabel};
            }
        } else if (!origImported){
            labels = strlabels.split("\n");
        }

        if (labels != null) {
            note.setTags(labels);
        }
    }

    void setModeSelected(boolean selected) {
        modeSwitcher.setSelected(selected);
        if (selected) {
            // Turning handwriting on moves to StandBy only from HandwritingDisabled, so any other
            // active whiteboard mode is kept.
            if (whiteboard.getMode() == WhiteboardOverlayView.Mode.HandwritingDisabled) {
                whiteboard.setMode(WhiteboardOverlayView.Mode.StandBy);
            }
        } else {
            whiteboard.setMode(WhiteboardOverlayView.Mode.HandwritingDisabled);
        }
        if (note != null) {
            // The choice is also stored on the note; onResume reads it back from there.
            note.setHandwritingEnabled(selected);
        }
    }

    final void setListening(boolean listening) {
        // Locked on uiHandler so the flag, the pending autosave removal and the observer change
        // happen together. note must be non-null.
        synchronized (uiHandler) {
            this.listening = listening;
            uiHandler.removeCallbacks(autoSaveRunnable);
            if (listening) {
                note.addObserver(noteListener);
            } else {
                note.removeObserver(noteListener);
            }
        }
    }


    final void setActionBarShown(boolean shown) {
        ActionBar bar = getSupportActionBar();
        // show and hide are called only on an actual change.
        if (shown && !bar.isShowing()) {
            bar.show();
        } else if (!shown && bar.isShowing()) {
            bar.hide();
        }
    }

    private void setupBottomBlocker() {
        // Measures the tools view with unspecified constraints to get its natural height before
        // layout, then reserves that height at the bottom of the scroll view.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        toolsView.measure(unspecified, unspecified);
        int height = toolsView.getMeasuredHeight();
        noteScrollView.setBottomBlockerHeight(height);
        noteView.setBlockerView(toolsView);
    }

    private Uri getNoteUri() {
        return Uri.fromFile(new File(note.getFilePath()));
    }

    private Uri exportToRequestedUri() {
        Intent intent = getIntent();
        // An edit caller may ask for a rendering at a file URI given in the EXPORT extra; without
        // it nothing is exported.
        Uri exportUri = (Uri) intent.getParcelableExtra("my.talnodor.extra.EXPORT");
        if (exportUri != null) {
            File fromFile = null;
            try {
                fromFile = new File(new URI(exportUri.toString()));
                // The caller names the file, so it must lie in shared storage, not among the
                // app's own files.
                if (!PathUtils.isUnderDirectory(fromFile.getCanonicalPath(),
                        Environment.getExternalStorageDirectory().getCanonicalPath())) {
                    throw new IOException("not in shared storage: " + fromFile);
                }
            } catch (URISyntaxException | IOException e) {
                fromFile = null;
                Toast.makeText(this, StringIds.errorParam, Toast.LENGTH_LONG).show();
            }
            if (fromFile != null) {
                // The target's extension picks PNG or else JPEG, and the export carries no footer.
                String ext = PathUtils.getExtension(fromFile.getName());
                Bitmap.CompressFormat format = formatFor(ext);
                if (exportBitmap(fromFile, format, "") != null) {
                    return Uri.fromFile(fromFile);
                }
            }
        }
        return null; // do not set uri
    }

    private boolean isPickAction() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // GET_CONTENT and PICK both count as pick requests, which are never saved and return an
        // exported image instead.
        return (action != null && (action
                .equals(Intent.ACTION_GET_CONTENT) || action
                .equals(Intent.ACTION_PICK)));
    }


    final void showSaveErrorDialog() {
        // Built on first use and shown again on later failures; the user may cancel it.
        if (saveErrorDialog == null) {
            saveErrorDialog = new AlertDialog.Builder(this)
                    .setMessage(StringIds.save_error)
                    .setCancelable(true)
                    .setPositiveButton(StringIds.retry, new ResumeListeningClickListener(this))
                    .setNegativeButton(StringIds.discardChange,
                            new FinishDialogListener(this))
                    .setNeutralButton(StringIds.backToNote,
                            new NoOpDialogListener(this))
                    .setOnCancelListener(
                            new ResumeListeningCancelListener(this)).create();
        }
        saveErrorDialog.show();
    }

    private void findViews() {
        whiteboard = (WhiteboardOverlayView) findViewById(ViewIds2.whiteboard);
        noteInfoView = (NoteWithExtraInfoView) findViewById(ViewIds2.noteWithExtraInfoView);
        spaceButton = (ImageButton) findViewById(ViewIds2.btn_space);
        backspaceButton = (ImageButton) findViewById(ViewIds2.btn_backspace_normal);
        backspaceSelectedButton = (ImageButton) findViewById(ViewIds2.btn_backspace_selected);
        enterButton = (ImageButton) findViewById(ViewIds2.btn_enter);
        pauseWritingButton = (ImageButton) findViewById(ViewIds2.btn_writing_pause);
        undoWritingButton = (ImageButton) findViewById(ViewIds2.btn_writing_undo);
        finishWritingButton = (ImageButton) findViewById(ViewIds2.btn_finish_writing);
        cancelWritingButton = (ImageButton) findViewById(ViewIds2.btn_writing_cancel);
        undoButton = (ImageButton) findViewById(ViewIds2.btnUndo);
        redoButton = (ImageButton) findViewById(ViewIds2.btnRedo);
        cutButton = (ImageButton) findViewById(ViewIds2.btnCut);
        copyButton = (ImageButton) findViewById(ViewIds2.btnCopy);
        pasteButton = (ImageButton) findViewById(ViewIds2.btnPaste);
        attachButton = (ImageButton) findViewById(ViewIds2.btnAttach);
        newSketchButton = (ImageButton) findViewById(ViewIds2.btnNewSketch);
        readingButtonsArea = (ViewGroup) findViewById(ViewIds2.buttons_area_in_reading_mode);
        // The same object as noteInfoView, seen through its scrollable layout type.
        scrollableLayout = noteInfoView;
        modeSwitcher = (ImageButton) findViewById(ViewIds2.modeSwitcher);

        noteView = (NoteView) findViewById(ViewIds2.noteView);
        noteScrollView = (NoteScrollView) findViewById(ViewIds2.note_scroll);
        selectedElemsButtons = (ButtonsForSelectedNoteElems) findViewById(ViewIds2.btnForSelectedElems);
        toolsView = (ToolsView) findViewById(ViewIds2.toolsView);
    }

    private void saveQuietly() {
        // Writes the note and its attachments, ignoring IO errors; onPause follows with trySave,
        // which shows a toast when saving fails.
        try {
            note.saveWithAttachments();
        } catch (IOException e) {
        }
    }

    // Returns true if saved successfully; false otherwise.
    final synchronized boolean save() {
        // Pick requests never write, and a clean note counts as saved.
        if (isPickAction() || !note.isDirty()) {
            return true;
        }

        try {
            // May rename to the suggested title first, so the note is written under the new path
            // and the index is told that path.
            renameToTitle();
            note.setModifiedDate(new Date());
            note.save();
            NotebookIndex.onNoteSaved(this, note.getFilePath());
            widgetUpdatePending = true;
            saved = true;
            return true;
        } catch (Throwable e) {
            Log.e("Talnodor", "save error:" + e);
            return false;
        }
    }

    private File getExportFile() {
        File exportRoot = NoteStorage.exportDir;
        // The name is the note's file name plus the normalized extension, placed in
        // NoteStorage.exportDir.
        return new File(exportRoot, PathUtils.getFileName(noteName, false) + getExportExtension());
    }


    final File exportFile() {
        // PDF goes through exportPdf; the other formats are written as bitmaps carrying the
        // signature footer.
        if (getExportExtension() == ".pdf") {
            return exportPdf(getExportFile());
        } else {
            return exportBitmap(getExportFile(), formatFor(getExportExtension()), signature);
        }
    }


    final String getExportExtension() {
        // Normalizes exportFormat to one of three extensions; any other value, such as ".gif",
        // yields ".png".
        String ext = ".png";
        if (exportFormat.equals(".png")) {
            ext = ".png";
        } else if (exportFormat.equals(".jpg")) {
            ext = ".jpg";
        } else if (exportFormat.equals(".pdf")) {
            ext = ".pdf";
        }
        return ext;
    }

    private File exportForCaller() {
        Intent intent = getIntent();
        String mimeType = intent.getType();
        String ext;
        // A JPEG MIME type from the caller gives .jpg, any other given type .png, and no type the
        // preference extension.
        if (mimeType != null) {
            if (mimeType.equals("image/jpeg") || mimeType.equals("image/jpg")) {
                ext = ".jpg";
            } else {
                ext = ".png";
            }
        } else {
            ext = getExportExtension();
        }

        // Pick results go to a .get subfolder of the export directory.
        File exportRoot = new File(NoteStorage.exportDir, ".get/");
        exportRoot.mkdirs();

        String title = PathUtils.getFileName(note.getFilePath(), false);
        // Timestamped notes get the app name followed by the current millisecond time, so each
        // pick writes a new file name.
        if (useTimestampName) {
            title = getString(StringIds.app_name)
                    + System.currentTimeMillis();
        }
        File exportFile = new File(exportRoot, title + ext);

        return exportBitmap(exportFile, formatFor(ext), "");
    }

    private void setupShareProvider() {
        // Requires menu, which onCreateOptionsMenu assigns before calling this.
        shareProvider = (ShareActionProvider) menu.findItem(ViewIds2.share).getActionProvider();
        if (shareProvider != null) {
            shareProvider.setOnShareTargetSelectedListener(new ShareTargetGuard(this));
            updateShareIntent();
        }
    }

    private void updateShareIntent() {
        // Does nothing until the menu has provided a share provider.
        if (shareProvider != null) {
            Intent shareIntent = createShareIntent();
            shareProvider.setShareIntent(shareIntent);
        }
    }

    private void refreshMenu() {
        // Before the options menu exists there is nothing to update.
        if (menu != null) {
            updateDirectionMenu();
            updateStylusMenu();
            updateModeMenu();
        }
    }

    private void updateModeMenu() {
        boolean isPickAction = isPickAction();
        // Pick requests show OK and Cancel and hide Delete; other requests do the reverse.
        setMenuEditVisible(isPickAction);
    }

    private void updateStylusMenu() {
        MenuItem enableFinger = menu.findItem(ViewIds2.enableFingerInput);
        MenuItem disableFinger = menu.findItem(ViewIds2.disableFingerInput);

        // With both inputs allowed, only "disable finger" shows; with stylus only, only "enable
        // finger"; with no stylus seen, neither.
        switch (stylusStatus) {
            case STYLUS_AND_FINGER:
                enableFinger.setVisible(false);
                disableFinger.setVisible(true);
                break;
            case STYLUS_ONLY:
                enableFinger.setVisible(true);
                disableFinger.setVisible(false);
                break;
            case NA:
                enableFinger.setVisible(false);
                disableFinger.setVisible(false);
                break;
        }
    }

    private void updateDirectionMenu() {
        if (!rtlSupported) {
            menu.findItem(ViewIds2.rtl).setVisible(false);
            menu.findItem(ViewIds2.ltr).setVisible(false);
            return;
        }
        // Only the item for switching to the other direction is shown.
        if (rtl) {
            menu.findItem(ViewIds2.rtl).setVisible(false);
            menu.findItem(ViewIds2.ltr).setVisible(true);
        } else {
            menu.findItem(ViewIds2.rtl).setVisible(true);
            menu.findItem(ViewIds2.ltr).setVisible(false);
        }
    }


    private Direction currentDirection() {
        // UNDEFINED is reported whenever RTL support is off, whatever rtl holds.
        if (rtlSupported) {
            return rtl ? Direction.RTL : Direction.LTR;
        } else {
            return Direction.UNDEFINED;
        }
    }

    private void showRenameDialog() {
        // Saves first; the dialog is built once and its path is refreshed from noteName on every
        // show.
        save();
        if (renameDialog == null) {
            renameDialog = new RenameDialog(this);
            renameDialog.setRenameListener(renameListener);
        }
        renameDialog.setPath(noteName);
        renameDialog.show();
    }

    private void addElem(NoteElem2 elem) {
        // Queued rather than inserted, because onResume applies the queue after the note is bound
        // to its view.
        if (pendingElems == null) {
            pendingElems = new ArrayList();
        }
        pendingElems.add(elem);
    }

    private void deleteNote(boolean toast) {
        File oldFile = new NoteFile(noteName);
        boolean deleted = true;
        // A file that does not exist yet counts as deleted, so its index entry is still removed.
        if (oldFile.exists()) { // Normal case
            deleted = oldFile.delete();
        }
        if (deleted) {
            notebookIndex.removeFile(noteName);
            if (toast) {
                Toast.makeText(this, StringIds.noteDeleted, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, StringIds.errorDeleting, Toast.LENGTH_SHORT).show();
        }
    }


    // Returns whether renamed successfully. Renaming fails if the new file
    // already exists, or if the old file cannot be renamed.
    final boolean renameNote(File origin, File dest, boolean toast) {
        String oldName = origin.getAbsolutePath();
        String newName = dest.getAbsolutePath();

        File oldFile = new NoteFile(oldName);
        File newFile = new NoteFile(newName);
        // Fails only when the old file exists and either the target already exists or renameTo
        // fails. A never-saved note just takes the new path, and its next save writes there.
        if (oldFile.exists() && (newFile.exists() || !oldFile.renameTo(newFile))) {
            if (toast) {
                Toast.makeText(this,
                        StringIds.renameError,
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        // The index, noteName, the note's path, the title and the share intent all follow the new
        // name.
        notebookIndex.renameNote(oldName, newName);
        noteName = newName;
        note.setFilePath(newName);
        postTitleUpdate();
        updateShareIntent();
        if (toast) {
            Toast.makeText(this,
                    StringIds.renameSuccess,
                    Toast.LENGTH_SHORT).show();
        }
        return true;
    }


    private File exportPdf(File exportFile) {
        exportFile.getParentFile().mkdirs();
        String path = exportFile.getAbsolutePath();
        String message = getString(StringIds.export_error);

        // Any exception from rendering or writing returns null, with a toast that names
        // getExportFile rather than the path being written.
        try {
            exportPdfTo(path);
        } catch (Exception e) {
            exportFile = null;
            Toast.makeText(this, message + getExportFile(), Toast.LENGTH_LONG).show();
        }

        return exportFile;
    }

    private void exportPdfTo(String path) throws DocumentException, IOException {
        // The PDF wraps a bitmap rendered with the signature footer.
        Bitmap bmp = renderBitmap(signature);
        PdfExporter.export(path, bmp);
    }

    private void setMenuEditVisible(boolean isPickAction) {
        menu.findItem(ViewIds2.ok).setVisible(isPickAction);
        menu.findItem(ViewIds2.cancel).setVisible(isPickAction);
        menu.findItem(ViewIds2.delete_note).setVisible(!isPickAction);
    }

    private boolean trySave(int tries) {
        // Makes one call plus up to tries retries, so trySave(3) tries at most four times; three
        // failures followed by a success return true after four calls.
        while (!save()) {
            if (tries-- <= 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onStartExtra() {
        // Starts a timed analytics event for the editing session.
        com.flurry.android.FlurryAgent.logEvent("EditNote", true);
    }

    @Override
    protected void onStopExtra() {
        HashMap params = new HashMap();
        // Ends the event with the note's element count; note must still be set here.
        params.put("NoteLength", "" + note.getElements().size());
        com.flurry.android.FlurryAgent.endTimedEvent("EditNote", params);
        super.onStopExtra();
    }

    final void handleVerticalSwipe(boolean up) {
        // A swipe up hides the action bar and a swipe down shows it.
        setActionBarShown(!up);
    }

    public Font getCurrentFont() {
        return toolsView.getFont();
    }

    @Override
    public void onHistoryChanged() {
        updateUndoRedo();
    }

    @Override
    @SuppressLint("NewApi")
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int index = ev.getActionIndex();
        // getToolType exists only from API 14, so stylus filtering is skipped on older systems.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            switch (stylusStatus) {
                case NA:
                    if (action == MotionEvent.ACTION_DOWN ||
                            action == MotionEvent.ACTION_POINTER_DOWN) {
                        // The first down event from a stylus switches to stylus-only and refreshes
                        // the menu so the finger toggle appears.
                        if(ev.getToolType(index) == MotionEvent.TOOL_TYPE_STYLUS) {
                            stylusStatus = StylusSupportStatus.STYLUS_ONLY;
                            refreshMenu(); // show or hide the stylus menu item
                        }
                    }
                    break;
                case STYLUS_ONLY:
                    // In stylus-only mode, events whose first pointer is not a stylus are dropped
                    // before reaching any view.
                    if(ev.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS)
                        return false;
                    break;
                case STYLUS_AND_FINGER:
                default:
            }
        }

        // While the activity is handling a gesture, it receives every event itself instead of the
        // view tree.
        if(handlingTouch) {
            return onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // A pick with a non-empty note returns a URI to an exported image, unless deletion was
        // confirmed. A pick of an empty note sets no result.
        boolean pick = isPickAction() && !note.isEmpty();
        String action = getIntent().getAction();
        boolean isEditAction = action != null && action.equals(Intent.ACTION_EDIT);
        if (pick) {
            if (!deleteConfirmed) {
                File exportFile = exportForCaller();
                if (exportFile != null) {
                    Uri fileUri = FileUris.toUri(this, exportFile);
                    Intent data = new Intent(null, fileUri);
                    setResult(RESULT_OK, data);
                }
            }
        } else if (isEditAction) {
            // An empty, default-styled note opened for editing is deleted and the activity ends
            // without a result. The saved flag is cleared before leaving.
            if (note.isEmpty() && note.usesDefaultStyle()) {
                setListening(false);
                deleteNote(false);
                saved = false;
                super.finish();
                return;
            }
            // The edit result carries the note's file URI, an optional export URI, newline-joined
            // labels, the delete flag and the note's full text.
            Intent data = new Intent(null, getNoteUri());

            Uri exportUri = exportToRequestedUri();
            if (exportUri != null) {
                data.putExtra("my.talnodor.extra.EXPORT", exportUri);
            }

            String labelStr = StringJoiner.joinArray(note.getTags(), "\n");
            if (!com.google.common.base.Strings.isNullOrEmpty(labelStr)) {
                data.putExtra("my.talnodor.extra.LABELS",
                        labelStr);
            }
            data.putExtra("my.talnodor.extra.DELETE", deleteRequested);
            data.putExtra(Intent.EXTRA_TEXT, note.getAllText());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        boolean success;
        switch (requestCode) {
            // Request 0: the returned data URI is resolved to a file and queued as a photo. A null
            // intent throws inside the try and ends in the error toast.
            case 0:
                if (resultCode == RESULT_OK) {
                    success = false;
                    try {
                        Uri selImage = imageReturnedIntent.getData();
                        String photoPath = FileUris.toFile(this, selImage).getAbsolutePath();
                        addElem(new PhotoElem(note, photoPath));
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!success) {
                        Toast.makeText(this, StringIds.errorAttaching, Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // Request 1: the captured image was written to attachFileName, which is queued
                    // as a photo.
                    addElem(new PhotoElem(note, attachFileName, false));
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (imageReturnedIntent == null) {
                        break;
                    }
                    // Request 2: the result is a file URI. A URI that does not parse is ignored.
                    String imagePath = imageReturnedIntent.getDataString();
                    if (imagePath != null) {
                        File file = null;
                        try {
                            file = new File(new URI(imagePath));
                        } catch (URISyntaxException e) {
                            break;
                        }
                        imagePath = file.getAbsolutePath();
                        int start = note.getSelectionStart();
                        int end = note.getSelectionEnd();
                        boolean noSelection = start == end;
                        // Without a selection, a new photo is queued only if the file exists.
                        if (noSelection) {
                            if (file.exists()) {
                                addElem(new PhotoElem(note, imagePath, false));
                            }
                            break;
                        }

                        // With a selection, the element at its start is taken as a photo, marked
                        // dirty and queued again, so onResume replaces the selection with it.
                        PhotoElem elem = (PhotoElem) note.getElements().get(start);
                        elem.setDirty(true);
                        addElem(elem);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        int tries = 3;
        // Up to four save attempts; if all fail the error dialog is shown and the screen stays
        // open.
        if (!trySave(tries)) {
            showSaveErrorDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBoundsChanged(int oldStart, int oldEnd, int newStart, int newEnd) {
        boolean hasSelection = oldStart != oldEnd;
        boolean selected = newStart != newEnd;
        // Any change to the bounds refreshes the toolbar font.
        if (newStart != oldStart || newEnd != oldEnd) {
            updateFontSize();
        }
        // Starting a selection remembers the handwriting mode and turns handwriting off, and
        // clearing it restores that mode. Example: handwriting on, select text, off; clear the
        // selection, on again.
        if (selected != hasSelection) {
            if (selected) {
                wasModeSelected = isModeSelected();
                setModeSelected(false);
            } else {
                setModeSelected(wasModeSelected);
            }
        }
        // The tools view is in reading mode exactly while a selection exists.
        toolsView.setReadingMode(selected);
        refreshSelectedElems();
    }

    @Override
    public void onLabelsChanged(Set oldLabels, Set newLabels, Set oldNegativeLabels, Set newNegativeLabels) {
        String[] labels = CursorUtil.toStringArray(newLabels);
        // The dialog's chosen labels replace the note's tags, and new ones join the option list.
        note.setTags(labels);
        noteInfoView.refreshLabels();
        labelOptions.addAll(newLabels);
    }

    @Override
    public void onTraceFinished(TouchDrawOverlayView view, Trace trace, boolean forceInsert) {
        if (note != null) {
            // A finished, non-empty trace becomes a tap when it is tap-sized and not forced, and
            // otherwise becomes handwriting input.
            if (trace != null && trace.isFinished() && !trace.isEmpty()) {
                if (!forceInsert && isSmallTrace(trace)) {
                    simulateTap(trace);
                } else {
                    addTraceElem(trace);
                }
            } else {
                // A null, unfinished or empty trace only refreshes the writing buttons and hides
                // the action bar.
                updateWritingButtons();
                setActionBarShown(false);
            }
        }
    }

    private void addTextElems(CharSequence extraText) {
        String text = extraText.toString();
        if (pendingElems == null) {
            pendingElems = new ArrayList();
        }
        // The text is split into elements with the toolbar's current font and appended to the
        // queue.
        pendingElems.addAll(TextElemUtil.toElems(note, text, toolsView.getFont()));
    }

    private void addTraceElem(Trace trace) {
        // Hands the trace to a TalnodorTraceTask started with a one-element array.
        new TalnodorTraceTask(this).start(new Trace[]{trace});
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds2.btn_writing_pause) {
            whiteboard.setInputDisabled(true);
        } else if (id == ViewIds2.btn_writing_cancel) {
            whiteboard.cancel();
        } else if (id == ViewIds2.btn_writing_undo) {
            whiteboard.undo();
        } else if (id == ViewIds2.btn_finish_writing) {
            whiteboard.commit();
        } else if (id == ViewIds2.btnUndo) {
            note.undo();
        } else if (id == ViewIds2.btnRedo) {
            note.redo();
        } else if (id == ViewIds2.btnCopy) {
            noteInfoView.onContextItem(android.R.id.copy);
        } else if (id == ViewIds2.btnPaste) {
            noteInfoView.onContextItem(android.R.id.paste);
        } else if (id == ViewIds2.btnCut) {
            noteInfoView.onContextItem(android.R.id.cut);
        } else if (id == ViewIds2.btnAttach) {
            // Shows the attach chooser that onCreateDialog builds for id 1.
            showDialog(1);
        } else if (id == ViewIds2.btnNewSketch) {
            createNewSketch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored state wins over the intent, so a recreated activity reopens the same, possibly
        // renamed, file instead of creating a new timestamped note.
        if (savedInstanceState != null) {
            attachFileName = savedInstanceState.getString("attachFileName");
            origImported = savedInstanceState.getBoolean("origImported");
            noteName = savedInstanceState.getString("m_note_name");
        }

        setContentView(LayoutRes.main);
        if (noteName == null) {
            readNoteName(getIntent());
        }

        findViews();
        // findViews must run first, because whiteboard is null until it does.
        whiteboard.setUp();

        // On failure this calls super.finish to skip this class's finish override, which reads
        // note.
        if (!loadNote(getIntent())) {
            super.finish();
            return;
        }

        spaceButton.setOnTouchListener(new RepeatSpaceListener(this));
        enterButton.setOnTouchListener(new RepeatLineBreakListener(this));
        backspaceButton.setOnTouchListener(new RepeatBackspaceListener(this));
        backspaceSelectedButton.setOnTouchListener(new RepeatSelectedBackspaceListener(this));
        noteView.setOnKeyListener(new TalnodorKeyListener(this));
        noteView.setOnClickListener(new ActionBarToggleListener(this));
        undoWritingButton.setOnClickListener(this);
        pauseWritingButton.setOnClickListener(this);
        finishWritingButton.setOnClickListener(this);
        cancelWritingButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        newSketchButton.setOnClickListener(this);
        modeSwitcher.setOnClickListener(new ModeSwitchClickListener(this));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        // Must be set before onStart, whose loadPreferences reads the rtl value from it.
        prefs = getSharedPreferences("talnodor", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        whiteboard.setTouchDrawListener(this);

        noteInfoView.setOnCreateContextMenuListener(new TalnodorContextMenuListener(this));

        String labelOptionStr = getIntent().getStringExtra("my.talnodor.extra.LABEL_OPTIONS");
        // The LABEL_OPTIONS extra is newline-separated; without it, every label known to the
        // notebook index is offered.
        String[] labelOptionArray = labelOptionStr != null ? labelOptionStr.split("\n")
                : notebookIndex.getAllLabels();

        labelOptions = new TreeSet(Arrays.asList(labelOptionArray));

        noteInfoView.setEmptyLabelMessage(getString(StringIds.emptyLabelHint));
        noteInfoView.setOnLabelClickedListener(new LabelPickerClickListener(this));

        noteInfoView.setOnSelectionChangedListener(this);

        attachButton.setOnClickListener(this);

        readingButtonsArea.setOnTouchListener(new SwipeGestureListener(this));

        scrollableLayout.setScrollableChangedListener(scrollableListener);

        noteView.setSoftKeyStatusProvider(noteScrollView);
        // The detector is fed from onTouchEvent and reports scale gestures to noteView.
        scaleDetector = new ScaleGestureDetector(this, noteView);
        handler = new Handler();
        setupBottomBlocker();
        toolsView.setListener(new FontSelectionListener(this));

        noteView.setNoteScaleListener(new FontSizeRefreshListener(this));

        // Drags must cover 50 dp, which is 150 pixels at density 3.
        float distanceThreshold = AppUtil.density(this)
                * 50.0F;

        noteScrollView.setOnTouchListener(
                new DragScrollTouchListener(this,
                        distanceThreshold));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                // Id 0 is the paper style dialog for the current note.
                dialog = new PaperStyleDialog(this, note, about);
                break;
            case 1:
                // Attach
                attachDialogBuilder = new AlertDialog.Builder(this);
                attachDialogBuilder.setTitle(StringIds.titleAttachDialog);

                // The chooser's entries and their values come from two parallel resource arrays,
                // and the values go to SourceChooserListener.
                final TypedArray attachValues = getResources().obtainTypedArray(OptionResourceIds.dialog_array_attach_values);
                attachDialogBuilder.setItems(OptionResourceIds.dialog_array_attach, new SourceChooserListener(this, attachValues));
                dialog = attachDialogBuilder.create();
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(MenuRes.talnodor, menu);
        // Stored before setupShareProvider, which looks up the share item in it.
        this.menu = menu;
        setupShareProvider();
        return true;
    }

    @Override
    public void onDestroy() {
        if (note != null) {
            // Unused attachments are deleted unless a one-time keep flag is set; the flag is then
            // cleared.
            if (!keepAttachmentsOnDestroy) {
                note.deleteUnusedAttachments();
            } else {
                keepAttachmentsOnDestroy = false;
            }
            note = null;
            System.gc();
        }

        Preferences.applyFreeDefaults(getBaseContext(), about);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == ViewIds2.paper_style) {
            // Pop up paper style dialog, built afresh: the last one freed its styles on dismiss
            removeDialog(0);
            showDialog(0);
        } else if (item.getItemId() == ViewIds2.export) {
            File exportFile = exportFile();
            if (exportFile != null) {
                showExportedDialog(exportFile);
            }
        } else if (item.getItemId() == ViewIds2.preferences) {
            startActivity(new Intent(getBaseContext(), Preferences.class));
        } else if (item.getItemId() == ViewIds2.delete_note) {
            // Delete current note
            String action = getIntent().getAction();
            boolean editAction = action != null && action.equals(Intent.ACTION_EDIT);
            // When this screen sits above another activity and was opened for editing, deletion is
            // returned to the caller through the DELETE extra instead of being done here.
            deleteRequested = !isTaskRoot() && editAction;

            if (deleteRequested) {
                // If stacked note, finish directly and marked with delete requested.
                saved = false;
                finish();
            } else {
                // Otherwise, popup confirmation dialog directly
                if (deleteDialogBuilder == null) {
                    deleteDialogBuilder = new AlertDialog.Builder(this);
                    deleteDialogBuilder
                            .setMessage(StringIds.delete_confirm)
                            .setCancelable(true)
                            .setPositiveButton(StringIds.yes, new ConfirmDeleteListener(this))
                            .setNegativeButton(StringIds.no, new CancelClickListener(this));
                }
                // Otherwise a confirmation dialog, built once, decides the deletion.
                deleteDialogBuilder.show();
            }
        } else if (item.getItemId() == ViewIds2.rtl) {
            // Switch to layout rtl direction
            rtl = true;
            prefsEditor.putBoolean("rtl", true);
            // commit writes synchronously, so the choice survives right away and loadPreferences
            // reads it on the next start.
            prefsEditor.commit();
            note.setDirection(currentDirection());
            // The elements are refreshed so the layout follows the new direction.
            note.refreshElements();
        } else if (item.getItemId() == ViewIds2.ltr) {
            // Switch to layout ltr direction
            rtl = false;
            prefsEditor.putBoolean("rtl", false);
            prefsEditor.commit();
            note.setDirection(currentDirection());
            note.refreshElements();
        } else if (id == ViewIds2.enableFingerInput) {
            stylusStatus = StylusSupportStatus.STYLUS_AND_FINGER;
            refreshMenu();
        } else if (id == ViewIds2.disableFingerInput) {
            stylusStatus = StylusSupportStatus.STYLUS_ONLY;
            refreshMenu();
        } else if (id == ViewIds2.ok) {
            finish();
        } else if (id == ViewIds2.cancel) {
            // super.finish skips result building, so the caller gets no OK result.
            super.finish();
        } else if (id == ViewIds2.showSoftInput) {
            setKeyboardVisible(true);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        // Stops observing the note before deleting or saving it.
        setListening(false);
        if (deleteConfirmed) {
            deleteNote(true);
            widgetUpdatePending = true;
        } else {
            // A quiet save with attachments runs first, then up to eleven save attempts. The saved
            // toast shows only when a write happened during this cycle, while the error toast
            // always shows; with no changes, no toast appears.
            saveQuietly();
            int message = trySave(10) ? StringIds.saved : StringIds.save_error;
            if (saved || message == StringIds.save_error) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
            saved = false;
        }

        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        refreshMenu();
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        // The note is bound to its view and its state refreshed on every resume, since pausing may
        // have left other screens in front.
        note.setTextView(noteView);
        note.setLocked(true);
        noteInfoView.setNote(note);

        postTitleUpdate();

        Direction dir = note.getDirection();
        // Skipped when RTL is unsupported and the note has no direction. Otherwise a non-empty
        // note sets rtl from its stored direction, and an empty one takes the current direction.
        if (rtlSupported || dir != Direction.UNDEFINED) {
            if (note.getElements().size() != 0) {
                rtl = (dir == Direction.RTL);
            } else {
                note.setDirection(currentDirection());
            }
        }

        selectedElemsButtons.setSelectionSource(note);
        selectedElemsButtons.refresh();
        note.setCallback(this);

        updateUndoRedo();

        // The handwriting mode comes from the note, not from the switch's previous state.
        savedModeSelected = note.isHandwritingEnabled();
        setModeSelected(savedModeSelected);

        // Pick requests never observe the note, matching save never writing for them.
        if (!isPickAction()) {
            setListening(true);
        }

        keepAttachmentsOnDestroy = false;
        // Queued elements are spliced into the selection through replaceSelectionUndoable once the
        // note is bound, then dropped so each is inserted once.
        if (pendingElems != null) {
            note.replaceSelectionUndoable(pendingElems);
            pendingElems = null;
        }

        // Runs last, once the note and its view are in their resumed state.
        updateFontSize();

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These three keys are read back at the start of onCreate.
        outState.putString("m_note_name", noteName);
        outState.putString("attachFileName", attachFileName);
        outState.putBoolean("origImported", origImported);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Preferences are reread on every start, so changes made in the Preferences screen apply
        // on return.
        loadPreferences();

        applyAutoInsert();

        StartupHelper.onActivityStart(this);
    }

    @Override
    public void onTitleClicked(View v) {
        // Clicking the title opens the rename dialog, which saves first.
        showRenameDialog();
        super.onTitleClicked(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean isUpOrCancel = action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL;
        boolean wasHandlingTouch = handlingTouch;
        // Handling stays on until an up or cancel event arrives.
        handlingTouch = !isUpOrCancel;

        // When handling begins, a synthetic cancel is sent down the view tree so child views drop
        // the gesture they started, and later events come straight here.
        if(!wasHandlingTouch && handlingTouch) {
            MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            handlingTouch = true;
        }

        // The scale detector sees each event first; events it does not consume go to the default
        // handling.
        boolean consumed = scaleDetector.onTouchEvent(event);
        consumed = consumed || super.onTouchEvent(event);
        return consumed;
    }
}
