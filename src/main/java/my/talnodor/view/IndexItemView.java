/*
 * Binds one shelf entry to an IndexPreview and shows one of three states: loading, notebook cover
 * or note preview. onFinishInflate looks up the child views and hands this view to the check and
 * title-click listeners, then resets to loading. setData leaves the loading mark up for an empty
 * preview or a note that fails to load. Otherwise it sets the path, fills either the cover or the
 * note preview, and enables the check box. reset clears the path and returns a reused view to
 * loading.
 */
package my.talnodor.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import my.talnodor.ViewIds2;
import my.talnodor.common.StringJoiner;
import my.talnodor.common.io.PathUtils;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.NoteLoadError;
import my.talnodor.notebookindex.DisplaySettings;
import my.talnodor.notebookindex.IndexPreview;

/**
 * One item on the shelf: a loading mark until its preview arrives, then a notebook cover or a
 * note's first lines with its title, labels and time, and a check box for selection.
 */
public class IndexItemView extends FrameLayout {
	/**
	 * Set by setData and cleared by reset; bindNote builds the title from it, so it must hold the
	 * new path before bindNote runs.
	 */
	String itemPath;
	TextCallback clickCallback;
	CheckedTextListener checkedTextListener;

	private View loadingView;
	private NotebookCoverView coverView;
	private View notePreview;
	private TextView titleView;
	private TextView noteText;
	private TextView labelsView;
	private TextView timeView;
	private CheckBox checkBox;

	public IndexItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadingView = findViewById(ViewIds2.loadingView);
		coverView = (NotebookCoverView) findViewById(ViewIds2.notebookCoverView);
		notePreview = findViewById(ViewIds2.notePreview);
		titleView = (TextView) findViewById(ViewIds2.previewTitle);
		noteText = (TextView) findViewById(ViewIds2.short_note);
		labelsView = (TextView) findViewById(ViewIds2.labels);
		timeView = (TextView) findViewById(ViewIds2.extra_info);
		checkBox = (CheckBox) findViewById(ViewIds2.checkBox);
		// setChecked goes through this same check box, so this listener also runs when the state
		// is changed from code, not only by a tap.
		checkBox.setOnCheckedChangeListener(new IndexItemCheckListener(this));
		IndexItemClickListener titleClick = new IndexItemClickListener(this);
		titleView.setOnClickListener(titleClick);
		// One listener object serves both the note title and the notebook cover's name text.
		coverView.findViewById(ViewIds2.coverNameTextView).setOnClickListener(titleClick);
		// Starts in the loading state with the check box disabled until setData gets a filled
		// preview.
		reset();
	}

	public void setOnCheckedChangeListener(CheckedTextListener listener) {
		checkedTextListener = listener;
	}

	public void setOnTitleClickListener(TextCallback callback) {
		clickCallback = callback;
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	/**
	 * Back to the loading state; the check box stays disabled until data arrives.
	 */
	public void reset() {
		itemPath = null;
		checkBox.setEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
		coverView.setVisibility(View.GONE);
		notePreview.setVisibility(View.GONE);
	}

	/**
	 * A preview that was reset in the meantime holds nothing, and the view keeps loading.
	 */
	public void setData(IndexPreview preview) {
		// State 0 returns at once, keeping the loading mark and leaving itemPath as it was.
		if (preview.getState() == 0) {
			return;
		}
		itemPath = preview.getPath();
		// State 2 shows the folder as a cover; any other non-zero state is treated as a note.
		if (preview.getState() == 2) {
			coverView.setCover(preview.getFolder());
			coverView.setVisibility(View.VISIBLE);
			notePreview.setVisibility(View.GONE);
		} else {
			try {
				// If the note cannot be loaded, the loading mark stays and the check box stays
				// disabled, yet itemPath already holds the new path.
				bindNote(preview.getNote());
			} catch (NoteLoadError e) {
				return;
			}
			notePreview.setVisibility(View.VISIBLE);
			coverView.setVisibility(View.GONE);
		}
		// Reached only after one of the two branches has bound its content.
		loadingView.setVisibility(View.GONE);
		checkBox.setEnabled(true);
	}

	private void bindNote(Note2 note) {
		DisplaySettings settings = DisplaySettings.getInstance();
		titleView.setText(PathUtils.getFileName(itemPath, false));
		// Every part is filled even when hidden; DisplaySettings only decides visibility, so a
		// changed setting shows on the next bind.
		titleView.setVisibility(settings.getShowTitle() ? View.VISIBLE : View.GONE);
		noteText.setText(note.getAllText());
		noteText.setBackgroundDrawable(note.getDrawable());
		labelsView.setText(StringJoiner.joinArray(note.getTags(), ", "));
		labelsView.setVisibility(settings.getShowLabel() ? View.VISIBLE : View.GONE);
		// The modified time is shown as an abbreviated date plus time, formatted for the device's
		// locale by DateUtils.
		timeView.setText(DateUtils.formatDateTime(getContext(), note.getModifiedDate().getTime(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));
		timeView.setVisibility(settings.getShowTime() ? View.VISIBLE : View.GONE);
	}
}
