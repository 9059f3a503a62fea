/*
 * Wraps a NoteView with a label row, created and modified timestamps, a spacer line and a paper
 * background, all bound to one Note2. setNote fills these views and registers this view as the
 * note's observer and selection source. The note's change callbacks then forward elements, tags,
 * line colour and background to the child views. Selection and bitmap queries pass straight
 * through to the NoteView.
 */
package my.talnodor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import my.talnodor.DimensionResourceIds;
import my.talnodor.DrawableRes;
import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.ViewIds2;
import my.talnodor.newnote.NoteChangeListener;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.SelectionRange;
import my.talnodor.view.paper.PaperBackground;

public class NoteWithExtraInfoView extends ScrollableLinearLayout implements NoteChangeListener,
        SelectionRange {

    LabelsView labelsView;
    TextView timeStamps;
    NoteView noteView;
    private View hSpacer;
    private Note2 note;

    private PaperBackground paperBackground = new PaperBackground();

    public NoteWithExtraInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
        findViews();
        int padding = getResources().getDimensionPixelOffset(
                DimensionResourceIds.paperToEdgeInEditingPage);
        paperBackground.
                setup(this, DrawableRes.bg_notebook_open_for_edit, 0, padding, padding, padding);
    }

    private void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutRes.note_with_extra_info_view, this, true);
    }

    private void findViews() {
        labelsView = (LabelsView) findViewById(ViewIds2.labelsView);
        timeStamps = (TextView) findViewById(ViewIds2.timeStamps);
        noteView = (NoteView) findViewById(ViewIds2.noteView);
        hSpacer = findViewById(ViewIds2.hSpacer2);
    }

    /**
     * A colour of 0 means none set and falls back to the platform's darker gray.
     */
    private void setSpacerColor(int color) {
        if (color == 0) {
            color = getResources().getColor(android.R.color.darker_gray);
        }
        hSpacer.setBackgroundColor(color);
    }

    public Bitmap renderBitmap(CharSequence append, int width) {
        return noteView.renderBitmap(append, width);
    }

    public void refreshLabels() {
        labelsView.setLabels(note.getTags());
    }

    @Override
    public void onLineColorChanged(int color) {
        noteView.setLinesColor(color);
        setSpacerColor(color);
    }

    @Override
    public void onDatesChanged(Date createdDate, Date modifiedDate) {

    }

    /**
     * NoteView ignores this call while it is itself writing a typed change into the note.
     */
    @Override
    public void onElementsChanged(final List elements, int start, int before, int count) {
        noteView.insertNoteElements(elements, start, before, count);

    }

    /**
     * Showing targets the NoteView; hiding uses its window token.
     */
    public void setKeyboardVisible(boolean visible) {
        InputMethodManager mgr = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (visible) {
            mgr.showSoftInput(noteView, 0);
        } else {
            mgr.hideSoftInputFromWindow(noteView.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackgroundChanged(byte[] background, Drawable asDrawable) {
        paperBackground.setDrawable(asDrawable);
    }

    @Override
    public void onTagsChanged(String[] tags) {
        labelsView.setLabels(tags);
    }

    public void onContextItem(int itemId) {
        noteView.onTextContextMenuItem(itemId);
    }

    @Override
    public void onModifiedChanged(Date createdDate, Date modifiedDate) {

    }

    /**
     * Clamps x into the padded area so touches in the side padding reach the children at the
     * nearest edge. Example: padding 20 and width 400 turn x 5 into 20 and x 395 into 380.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        x = Math.min(Math.max(x, getPaddingLeft()), getWidth() - getPaddingRight());
        ev.setLocation(x, y);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        // The paper background goes under the children and its foreground over them.
        paperBackground.drawBackground(canvas);
        super.draw(canvas);
        paperBackground.drawForeground(canvas);
    }

    @Override
    public int getSelectionLeft() {
        return noteView.getSelectionLeft();
    }

    @Override
    public int getSelectionRight() {
        return noteView.getSelectionRight();
    }

    public void setEmptyLabelMessage(String message) {
        labelsView.setEmptyMessage(message);
    }

    public void setNote(Note2 note) {
        // Unregisters from the previous note so its changes stop reaching this view.
        if (this.note != null) {
            // The earlier note's changes no longer reach this view.
            this.note.removeObserver(this);
        }
        this.note = note;

        refreshLabels();

        // Cleared first, then the created line and, on a new line, the modified line. Each line
        // shows only the time for today and the date otherwise.
        timeStamps.setText("");
        if (note.getCreatedDate() != null) {
            CharSequence createdDate = DateUtils.formatSameDayTime(
                    note.getCreatedDate().getTime(),
                    System.currentTimeMillis(),
                    DateFormat.SHORT,
                    DateFormat.SHORT);
            timeStamps.append(getContext().getString(StringIds.created_date)+createdDate);
        }

        if (note.getModifiedDate() != null) {
            CharSequence modifiedDate =
                    DateUtils.formatSameDayTime(note.getModifiedDate().getTime(),
                            System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT);
            timeStamps.append("\n"+getContext().getString(StringIds.last_modified_date)+modifiedDate);
        }

        noteView.setNote(note);
        note.removeObserver(this);
        note.addObserver(this);
        note.setSelection(this);

        try {
            paperBackground.setDrawable(note.getDrawable());
        } catch (OutOfMemoryError e) {
            // the paper background is left as it was
        }

        setSpacerColor(note.getLineColor());
    }

    public void setOnLabelClickedListener(android.view.View.OnClickListener listener) {
        labelsView.setOnClickListener(listener);
    }

    public void setOnSelectionChangedListener(BoundsListener listener) {
        noteView.setOnSelectionChangedListener(listener);
    }

}
