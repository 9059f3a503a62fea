/*
 * Shows a Note2 as editable text and keeps the two in step both ways. Typed edits reach the note
 * through onTextChanged, replaceText and replaceWithUndo. Note changes come back through
 * insertNoteElements and replaceSpans. Each path turns off the other's flag (textChangeEnabled,
 * noteSyncEnabled) so a change is not written back to where it came from. A pinch either zooms the
 * whole text on the canvas, folded into one ScaleCommand when the gesture ends, or scales the
 * selected range frame by frame. renderBitmap exports the text with an appended tail and retries
 * at smaller scales on OutOfMemoryError.
 */
package my.talnodor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import my.talnodor.Talnodor;
import my.talnodor.Refreshable;
import my.talnodor.StringIds;
import my.talnodor.ViewIds2;
import my.talnodor.command.ScaleCommand;
import my.talnodor.graphics.ImageDrawable;
import my.talnodor.graphics.StyleLineDrawable;
import my.talnodor.newnote.NoteClipboard;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.TextPlaceholderFactory;
import my.talnodor.newnote.noteelem.NoteElem2;
import my.talnodor.text.method.ClickableArrowKeyMovementMethod;
import my.talnodor.text.style.Font;

public class NoteView extends FastSelectEditText
        implements ScaleGestureDetector.OnScaleGestureListener, Refreshable {

    /**
     * When false, dispatchTouchEvent consumes ACTION_MOVE events without passing them to the text
     * view.
     */
    private boolean scrollingEnabled = true;
    public boolean stateFlag = false;
    public boolean modeFlag = false;
    /**
     * When null, isSoftKeyVisible reports false, so every ACTION_UP runs handleTouchUp.
     */
    private Validator softKeyStatusProvider;
    /**
     * Used in place of an element's spannable when building it runs out of memory. It is one
     * character per element, so text offsets keep matching the element indexes that applySpans
     * relies on.
     */
    private static final CharSequence placeholderText = "ê";
    private Note2 note = null;
    /**
     * Assigned by setNote. Until then, cut and copy only reach the system clipboard.
     */
    private NoteElemAttacher copyPasteListener = null;
    /**
     * When false, onTextChanged passes the change only to the superclass, and the note and
     * selection listener are not told.
     */
    private boolean textChangeEnabled = true;
    /**
     * False while replaceText writes into the note, so insertNoteElements ignores calls made
     * during that write.
     */
    private boolean noteSyncEnabled = true;

    private Paint highlightPaint;

    /**
     * Each refresh cancels the pending refresher and posts it again after this delay. A burst of
     * calls therefore runs it once, 100 ms after the last call.
     */
    private final long callbackDelayMillis = 100;
    private Runnable pendingRunnable = null;

    /**
     * Built by createOverlay for each new note and drawn under the text in onDraw.
     */
    private Drawable overlayDrawable = null;

    TextPlaceholderFactory noteSpanFactory = new TextPlaceholderFactory();

    private BoundsListener selectionChangedListener;
    /**
     * Previous selection bounds, passed to the listener together with the new ones. They are only
     * updated while selection events are enabled.
     */
    private int lastSelectionStart = 0;
    private int lastSelectionEnd = 0;
    private boolean selectionEventsEnabled = true;
    private Dismissable noteScaleListener;

    /**
     * Visual zoom state while a pinch runs with no selection: canvas scale, translation and focus
     * point in view coordinates. onScaleEnd resets the scale and translation.
     */
    private float translateX = 0f;
    private float translateY = 0f;
    private float zoomScale = 1f;
    private int[] windowLocation = new int[2];
    private float scaleFocusX;
    private float scaleFocusY;
    private Path selectionPath;
    /**
     * Created in onScaleBegin for the range being scaled, executed by applyScale, and added to the
     * note in onScaleEnd.
     */
    private ScaleCommand scaleCommand;

    /**
     * Reused on every draw; filled by computeBlockerRect.
     */
    private Rect blockerRect = new Rect();

    public NoteView(Context context) {
        super(context);
        initPaints();
    }

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public NoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Limits value to [min, max]. For example, clamp(0, 10, -3) is 0 and clamp(0, 10, 12) is
     * 10.
     */
    private static int clamp(int min, int max, int value) {
        assert min <= max;
        return (value < min) ? min : (value > max) ? max : value;
    }

    /**
     * Measures at the given width, or the current width when width is 0, with unbounded height,
     * and lays out at the origin. It then draws the note's drawable and the text into an RGB_565
     * bitmap scaled by scale. For example, a 720 x 2000 layout at scale 0.9 gives 648 x 1800.
     * Returns null when either scaled side rounds to 0. An OutOfMemoryError is rethrown after any
     * partial bitmap is recycled.
     */
    private Bitmap renderBitmap(float scale, int width) {
        Bitmap b = null;
        // The cursor and hint are hidden so they do not appear in the exported image.
        setCursorVisible(false);
        CharSequence hint = getHint();
        setHint(null);

        int targetWidth = width == 0 ? getWidth() : width;
        measure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        layout(0, 0, measuredWidth, measuredHeight);
        scrollTo(0, 0);
        int scaledWidth = (int) (measuredWidth * scale + 0.5);
        int scaledHeight = (int) (measuredHeight * scale + 0.5);

        if (scaledWidth > 0 && scaledHeight > 0) {
            try {

                ImageDrawable.releaseAllBitmaps();

                System.gc();
                b = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);

                Canvas c = new Canvas(b);

                // drawSelection reads this flag and skips the highlight. The finally block clears
                // it again.
                ImageDrawable.setDrawingToBitmap(true);
                c.scale(scale, scale);

                // The note's drawable is drawn first so the text lands on top of it.
                Drawable d = note.createDrawable();
                // The canvas is already scaled, so the bounds are the unscaled size.
                d.setBounds(0, 0, measuredWidth, measuredHeight);
                d.draw(c);
                draw(c);
            } catch (OutOfMemoryError e) {
                if (b != null) {
                    b.recycle();
                    // call for help, if needed to free up memory before we throw again
                    System.gc();
                }
                throw e;
            } finally {
                ImageDrawable.setDrawingToBitmap(false);
                // Restored even on OutOfMemoryError, or the retry would read the cleared hint.
                setHint(hint);
                requestLayout();
                setCursorVisible(true);
            }
        } else {
            // Nothing to draw: the hint and cursor come back as after a render.
            setHint(hint);
            requestLayout();
            setCursorVisible(true);
        }
        return b;
    }

    /**
     * Multiplies the command's scale and executes it. onScale passes one frame's factor;
     * onScaleEnd passes the accumulated zoom.
     */
    private void applyScale(float value) {
        scaleCommand.multiplyScale(value);
        scaleCommand.execute();
    }

    /**
     * The highlight is drawn here because initPaints makes the built-in highlight transparent.
     * Layout paths start at the content origin, so the canvas moves by the left and top padding
     * and then moves back. Nothing is drawn into an exported bitmap.
     */
    private void drawSelection(Canvas canvas) {
        final int selectionLeft = getSelectionLeft();
        final int selectionRight = getSelectionRight();

        if (selectionLeft != selectionRight && !ImageDrawable.isDrawingToBitmap()) {
            final Layout textLayout = getLayout();
            if (textLayout != null) {
                int offsetX = getPaddingLeft();
                int offsetY = getPaddingTop();
                // The path is reused across draws. Without the reset, the previous selection's
                // shape would be filled as well.
                selectionPath.reset();
                textLayout.getSelectionPath(selectionLeft, selectionRight, selectionPath);

                canvas.translate(offsetX, offsetY);
                canvas.drawPath(selectionPath, highlightPaint);
                canvas.translate(-offsetX, -offsetY);
            }
        }
    }

    /** Applies the spans for the changed character range. */
    private void applySpans(final CharSequence text, int start, int end) {
        if (note != null) {
            final List<NoteElem2> elements = note.getElements();
            // Character i gets the spans of element i. A failing setSpan runs fixJellyBeanCrash,
            // and the loop goes on with the next span.
            for (int i = start; i < end; i++) {
                for (Object span : elements.get(i).getSpans()) {
                    try {
                        getText().setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IndexOutOfBoundsException e) {
                        fixJellyBeanCrash();
                    }
                }
            }
        }
    }

    /**
     * Writes a text change into the note. Placeholders in the removed range are collected before
     * replaceWithUndo drops that range. The font is null unless the context is Talnodor.
     */
    private void replaceText(CharSequence s, int start, int before, int count) {
        if (note != null) {
            Font currentFont = null;

            if (getContext() instanceof Talnodor) {
                currentFont = ((Talnodor) getContext()).getCurrentFont();
            }

            // Example: typing "ab" over one selected character at 5 gives start 5, before 1, count
            // 2. Placeholders in 5..6 are collected, elements are built for text 5..7, and the
            // note replaces 5..6 with them.
            noteSyncEnabled = false;
            if (before > 0) {
                noteSpanFactory.collectPlaceholders(note, start, start + before);
            }

            List<NoteElem2> elements = noteSpanFactory.createElems(note, s, start, start + count,
                    currentFont);

            note.replaceWithUndo(start, start + before, elements);
            noteSyncEnabled = true;
        }
    }

    /** Replaces the span holders at the specified indexes with their
     * corresponding spannables.
     * If too many placeholders are inserted that the system is out of memory,
     * we will insert a placeholder character instead.
     */
    private void replaceSpans(final List<NoteElem2> elements,
                              int start, int removeLength, int insertLength) {
        // One spannable is built for each element in [start, start + insertLength) before the text
        // is touched.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        boolean oomToastShown = false;

        for (NoteElem2 e : elements.subList(start, start + insertLength)) {
            try {
                strBuilder.append(e.getSpannable());
            } catch (OutOfMemoryError ex) {
                // The toast is shown at most once per call, however many elements fail.
                if (oomToastShown == false) {
                    Toast.makeText(getContext(), StringIds.noteTooBigError, Toast.LENGTH_SHORT)
                            .show();
                    oomToastShown = true;
                }
                strBuilder.append(NoteView.placeholderText);
            }
        }
        // Delete then insert. A failure in either runs fixJellyBeanCrash and refreshHint, and the
        // method then goes on to the next step. Example: start 3, remove 2, insert 4 deletes 3..5,
        // inserts at 3 and puts the cursor at 7.
        try {
            getText().delete(start, start + removeLength);
        } catch (IndexOutOfBoundsException e) {
            fixJellyBeanCrash();
            refreshHint();
        }
        try {
            getText().insert(start, strBuilder);
        } catch (IndexOutOfBoundsException e) {
            fixJellyBeanCrash();
            refreshHint();
        }
        setSelection(start + insertLength);
        // Called explicitly so the selection listener hears the new cursor position.
        onSelectionChanged(getSelectionStart(), getSelectionEnd());
    }

    private boolean isSoftKeyVisible() {
        return softKeyStatusProvider == null ? false : softKeyStatusProvider.isValid();
    }

    private void initPaints() {
        setBackgroundDrawable(null);
        setMovementMethod(ClickableArrowKeyMovementMethod.getInstance());
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(0x6633b5e5);
        highlightPaint.setStyle(Paint.Style.FILL);
        super.setHighlightColor(Color.TRANSPARENT);
        selectionPath = new Path();
    }

    private void createOverlay() {
        overlayDrawable = new StyleLineDrawable(this, note);
    }

    /**
     * Re-sets the current hint. On failure it runs fixJellyBeanCrash and tries once more; a second
     * failure propagates.
     */
    private void refreshHint() {
        try {
            setHint(getHint());
        } catch (IndexOutOfBoundsException e) {
            fixJellyBeanCrash();
            setHint(getHint());
        }
    }

    private View blockerView;

    /**
     * Clip rectangle in view coordinates, from this view's top down to the blocker's top on
     * screen. Example: view top at 100 and blocker top at 700 give a rectangle of height 600.
     */
    private void computeBlockerRect() {
        final int[] loc = new int[2];
        blockerView.getLocationOnScreen(loc);
        final int blockerTop = loc[1];

        getLocationOnScreen(loc);
        final int viewTop = loc[1];

        blockerRect.set(0, 0, getWidth(), blockerTop - viewTop);
    }

    /**
     * Text sync and selection events are off while applyNewlineSymbols edits the text, so those
     * edits never reach the note or the listeners; afterwards both flags are as the caller had
     * them. A toast is shown on every call.
     */
    private void fixJellyBeanCrash() {
        final boolean textChange = textChangeEnabled;
        final boolean selectionEvents = selectionEventsEnabled;
        textChangeEnabled = false;
        selectionEventsEnabled = false;
        Toast.makeText(getContext(), StringIds.jellyBeanFixForTextView, Toast.LENGTH_LONG).show();
        NewlineSymbols.applyNewlineSymbols(NoteView.this);

        textChangeEnabled = textChange;
        selectionEventsEnabled = selectionEvents;
    }

    /** Sets the {@link NoteClipboard} that would handle a copy-paste
     * operation. */
    private void setCopyPasteListener(NoteClipboard listener) {
        this.copyPasteListener = listener;
    }

    /** Render the text to a bitmap */
    public Bitmap renderBitmap(CharSequence append, int width) {
        // Both flags are off so the appended tail reaches neither the note nor the listeners. The
        // blocker is detached so onDraw does not clip the export.
        textChangeEnabled = false;
        selectionEventsEnabled = false;
        View blocker = blockerView;
        blockerView = null;
        try {
            append(append);
        } catch (IndexOutOfBoundsException e) {
            fixJellyBeanCrash();
        }
        float scale = 1.0f;

        // scale down until the bitmap is created successfully
        Bitmap original;
        // Each OutOfMemoryError scales down by 0.9: 1.0, 0.9, 0.81 and so on.
        while (true) {
            try {
                original = renderBitmap(scale, width);
                break;
            } catch (OutOfMemoryError e) {
                scale = (float) (scale * 0.9);
            }
        }

        // remove the appended text
        final int end = this.length();
        final int start = end - append.length();

        try {
            getText().delete(start, end);
        } catch (IndexOutOfBoundsException e) {
            fixJellyBeanCrash();
        }

        // Both flags are set to true here, whatever they were before the call.
        textChangeEnabled = true;
        selectionEventsEnabled = true;
        blockerView = blocker;

        return original;
    }

    /**
     * Does not refresh at once; it posts a NoteViewRefresher after callbackDelayMillis.
     */
    @Override
    public void refresh() {
        if (pendingRunnable == null) {
            pendingRunnable = new NoteViewRefresher(this);
        }
        removeCallbacks(pendingRunnable);
        postDelayed(pendingRunnable, callbackDelayMillis);
    }

    /**
     * Ignored while replaceText is writing into the note. textChangeEnabled is off during
     * replaceSpans so the resulting text change is not written back into the note.
     */
    public void insertNoteElements(final List<NoteElem2> elements,
            int start, int removeLength, int insertLength) {
        if (noteSyncEnabled) {
            textChangeEnabled = false;
            replaceSpans(elements, start, removeLength, insertLength);
            textChangeEnabled = true;
        }
    }

    @Override
    protected void refreshWhiteboardOverlay() {
        super.refreshWhiteboardOverlay();
        WhiteboardOverlayView whiteboard =
                (WhiteboardOverlayView) getRootView().findViewById(ViewIds2.whiteboard);
        if (whiteboard != null) {
            whiteboard.updateOverlay();
        }
    }

    /**
     * With scrolling disabled, ACTION_MOVE is consumed here and returns true. Every other event
     * falls through to default, where ACTION_UP also runs handleTouchUp when the soft keyboard is
     * not reported visible. The superclass result is returned in that case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!scrollingEnabled) {
                    break;
                }
            default:
                result = event.getAction() == MotionEvent.ACTION_UP;

                if (result && !isSoftKeyVisible()) {
                    handleTouchUp();
                }
                result = super.dispatchTouchEvent(event);
                break;
        }
        return result;
    }

    /**
     * Lower end of the selection, clamped into [0, length()]. Examples: start 8, end 3 and length
     * 5 give 3; start and end of -1, meaning no selection, give 0.
     */
    public int getSelectionLeft() {
        int selection = Math.min(this.getSelectionStart(), this.getSelectionEnd());
        return clamp(0, this.length(), selection);
    }

    public int getSelectionRight() {
        int selection = Math.max(this.getSelectionStart(), this.getSelectionEnd());
        return clamp(0, this.length(), selection);
    }

    @Override
    @TargetApi(11)
    public boolean isHardwareAccelerated() {
        // isHardwareAccelerated exists only from API 11, so older versions get false without
        // calling super.
        return Build.VERSION.SDK_INT >= 11 ? super.isHardwareAccelerated() : false;
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        // Read before super builds the menu. Copy, cut and start-selecting are removed when
        // nothing is selected.
        final boolean hasSelection = getSelectionLeft() != getSelectionRight();
        super.onCreateContextMenu(menu);
        if (!hasSelection) {
            menu.removeItem(android.R.id.copy);
            menu.removeItem(android.R.id.cut);
            menu.removeItem(android.R.id.startSelectingText);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is applied before the zoom, so blockerRect stays in unscaled view coordinates.
        // Overlay, text and selection are all drawn under the zoom, and restoreToCount undoes
        // clip, scale and translation together.
        final int sc = canvas.save();
        if (blockerView != null) {
            computeBlockerRect();
            canvas.clipRect(blockerRect);
        }
        canvas.scale(zoomScale, zoomScale, scaleFocusX, scaleFocusY);
        canvas.translate(translateX, translateY);

        if (overlayDrawable != null) {
            overlayDrawable.draw(canvas);
        }

        super.onDraw(canvas);

        drawSelection(canvas);
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The retry is not guarded, so a second failure propagates.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // Workaround for Jelly Bean.
            fixJellyBeanCrash();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        boolean wasProcessed = false;
        float scaleFactor = detector.getScaleFactor();

        // With no selection this only zooms the canvas. The translation keeps the starting focus
        // under the moving fingers. Example: scaleFocusX 100, current focus 130 in view
        // coordinates and zoomScale 2 give translateX 15.
        if (getSelectionLeft() == getSelectionRight()) {
            zoomScale *= scaleFactor;

            // make the (focusX, focusY) point when onScaleBegin was
            // invoked to remain in the same place, to avoid
            // having to recompute the text layout every frame
            float deltaFocusX = detector.getFocusX() - windowLocation[0] - scaleFocusX;
            translateX = deltaFocusX / zoomScale;

            float deltaFocusY = detector.getFocusY() - windowLocation[1] - scaleFocusY;
            translateY = deltaFocusY / zoomScale;
        } else {
            // prevent some re-layouts if the change in scaling is not significant
            wasProcessed = Math.abs(scaleFactor - 1.0f) >= 0.1;
            if (wasProcessed == false) {
                return wasProcessed;
            }

            applyScale(scaleFactor);
        }

        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        final int start, end;
        getLocationInWindow(windowLocation);
        // The focus is stored relative to this view's position in the window.
        scaleFocusX = detector.getFocusX() - windowLocation[0];
        scaleFocusY = detector.getFocusY() - windowLocation[1];

        int left = getSelectionLeft();
        int right = getSelectionRight();

        // With no selection the command covers the whole text; otherwise it covers the selected
        // range.
        if (left == right) {
            start = 0;
            end = length();
        } else {
            start = left;
            end = right;
        }
        scaleCommand = new ScaleCommand(note, this, start, end);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        // The zoom, including this last factor, is applied to the whole text as one scale and the
        // visual zoom is reset. Example: frames at 1.2 and 1.25 give zoomScale 1.5, which is
        // passed to applyScale.
        if (getSelectionLeft() == getSelectionRight()) {
            zoomScale *= scaleFactor;
            applyScale(zoomScale);
            zoomScale = 1f;
            translateX = 0f;
            translateY = 0f;
        } else {
            applyScale(scaleFactor);
        }
        if (noteScaleListener != null) {
            noteScaleListener.onDismiss();
        }

        // Added to the note only after its final execute.
        note.addCommand(scaleCommand);
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // While events are disabled the last bounds are not updated, so the next report starts
        // from the bounds seen before.
        if (selectionEventsEnabled) {
            if (selectionChangedListener != null) {
                selectionChangedListener.onBoundsChanged(lastSelectionStart,
                        lastSelectionEnd, selStart, selEnd);
            }
            lastSelectionStart = selStart;
            lastSelectionEnd = selEnd;
        }

        super.onSelectionChanged(selStart, selEnd);
    }

    /** This method will create the text placeholders to fill the
     * previous placeholders with their appropriate spans. */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
            int lengthAfter) {
        // replaceText must run first, because applySpans reads the element list that replaceText
        // has just updated.
        if (textChangeEnabled) {
            replaceText(text, start, lengthBefore, lengthAfter);
            applySpans(text, start, start + lengthAfter);
            onSelectionChanged(getSelectionStart(), getSelectionEnd());
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The range is captured before super's copy, which may change the selection.
        final int left = getSelectionLeft();
        final int right = getSelectionRight();
        switch (id) {
            case android.R.id.cut:
                // copy text to clipboard
                super.onTextContextMenuItem(android.R.id.copy);
                if (copyPasteListener != null) {
                    try {
                        copyPasteListener.cutElems(left, right);
                    } catch (IOException e) {
                        Toast.makeText(getContext(), StringIds.errorCut, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                return true;
            case android.R.id.copy:
                // copy text to clipboard
                super.onTextContextMenuItem(android.R.id.copy);
                if (copyPasteListener != null) {
                    try {
                        copyPasteListener.copyElems(left, right);
                        // After a copy the selection collapses to its right end.
                        setSelection(getSelectionRight()); // deselect
                    } catch (IOException e) {
                        Toast.makeText(getContext(), StringIds.errorCopy, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                return true;
            case android.R.id.paste:
                // paste text from cliboard
                ClipboardManager manager = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence charSequence = manager.getText();
                // An empty clipboard pastes an empty string.
                String textToBePasted = (charSequence != null) ? charSequence.toString() : "";

                final int currLen = length();

                copyPasteListener.pasteText(textToBePasted);

                // Check for the new length.
                final int newLength = length();

                // Reports the change in text length. Example: 10 characters before and 25 after
                // shows 15.
                String message = getContext().getString(StringIds.pasteResult,
                        newLength - currLen);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                return true;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    public void setBlockerView(View blocker) {
        if (this.blockerView != blocker) {
            this.blockerView = blocker;
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (IndexOutOfBoundsException e) {
            fixJellyBeanCrash();
            super.setGravity(gravity); // try again!
        }
    }

    public void setNote(Note2 note) {
        if (note != this.note) {
            this.note = note;
            // Off so that loading the note's text is not written back into the note.
            textChangeEnabled = false;
            try {
                createOverlay();
                setText(this.note.getAllText());
            } catch (OutOfMemoryError e) { // meh, this is out of control
                Toast.makeText(getContext(), StringIds.noteTooBigError, Toast.LENGTH_SHORT).show();
                String text = "";
                for (int i = 0; i < this.note.getElements().size(); i++) {
                    text += placeholderText;
                }
                setText(text);
            }
            textChangeEnabled = true;
            // The stored selection is clamped into the text, and the end is never before the
            // start. Example: stored 12..4 with length 10 gives 10..10.
            int selectionStart = clamp(0, length(), this.note.getStoredSelectionStart());
            int selectionEnd = clamp(selectionStart, length(), this.note.getStoredSelectionEnd());
            setSelection(selectionStart, selectionEnd);

            // A new NoteClipboard is made for each note set.
            setCopyPasteListener(new NoteClipboard(this.note, getContext()));
            setLinesColor(note.getLineColor());
        }
    }

    public void setNoteScaleListener(Dismissable noteScaleListener) {
        this.noteScaleListener = noteScaleListener;
    }

    public void setOnSelectionChangedListener(BoundsListener listener) {
        this.selectionChangedListener = listener;
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public void setSelectionChangedListenerEnabled(boolean enabled) {
        selectionEventsEnabled = enabled;
    }

    public void setSoftKeyStatusProvider(Validator softKeyStatusProvider) {
        this.softKeyStatusProvider = softKeyStatusProvider;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            super.setText(text, type);
        } catch (IndexOutOfBoundsException e) {
            // Workaround for Jelly Bean.
            fixJellyBeanCrash();
            super.setText(text, type);
        }
    }
}
