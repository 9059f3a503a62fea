/*
 * Drives the writing whiteboard as a state machine over Mode: setMode shows, hides, enables and
 * disables the overlay, the note scroller, the move hand, the tools, the buttons area and the
 * hint, then brings the writing guide, the note cursor and the pan buttons into line. The
 * overlay's own children are found and wired in the constructors, while the views outside it are
 * looked up by setUp(); until those are found, setMode stores the mode and returns before touching
 * any view. A trace change enters WritingMode, clearing drops to WaitingForWrite or StandBy, and a
 * posted ModeResetRunnable returns to StandBy after one second.
 */
package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.ViewIds2;

public class WhiteboardOverlayView extends TouchDrawOverlayView {
    public enum Mode {
        StandBy, Scrolling, HandwritingDisabled, WritingMode,
        WaitingForWrite
    }

    Mode mode;

    /**
     * One instance is reused, so removeCallbacks in setMode cancels a reset that WaitingForWrite
     * has posted.
     */
    Runnable resetRunnable;

    View toolsView;

    // animator to guide writing
    AlphabeticWritingGuide guide;

    private View.OnTouchListener moveHandTouchListener;
    private View.OnTouchListener panTouchListener;

    NoteView noteView;
    NoteScrollView noteScroll;

    TextView hintText;

    View buttonsArea;

    ImageView moveHand;

    // pan buttons, shown in writing mode
    private View btnPanLeft, btnPanRight;

    public WhiteboardOverlayView(Context context) {
        super(context);
        init();
    }
    // AttributeSet is needed for getting inflated
    public WhiteboardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhiteboardOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All constructors call this; the layout must be inflated before findChildViews, and
     * setChildListeners dereferences the buttons found there.
     */
    private void init() {
        mode = Mode.StandBy;
        resetRunnable = new ModeResetRunnable(this);

        moveHandTouchListener = new ScrollTouchListener(this);

        panTouchListener = new DragTouchListener(this);

        inflateLayout();
        findChildViews();
        setChildListeners();
        setOnClickListener(new EmptyClickListener(this));
    }

    private void inflateLayout() {
        inflate(getContext(), LayoutRes.whiteboard, this);
    }

    private void setChildListeners() {
        moveHand.setOnTouchListener(moveHandTouchListener);
        btnPanLeft.setOnTouchListener(panTouchListener);
        btnPanRight.setOnTouchListener(panTouchListener);

        // the remaining listeners are set in setUp()
    }

    /**
     * Needs findOuterViews() to have run first, because hintText and noteView are only found there.
     */
    private void setOuterListeners() {
        hintText.setOnClickListener(new ExitScrollClickListener(this));

        TouchForwarder forwarder = new TouchForwarder(guide, noteView);
        guide.setMotionEventForwarder(forwarder);

        noteView.setSlideListener(new SlideCallback(this));
    }

    // the cursor is hidden while writing
    private void updateCursorVisibility() {
        boolean cursorVisible = (mode != Mode.WritingMode && mode != Mode.WaitingForWrite);
        noteView.setCursorVisible(cursorVisible);
    }

    private void findChildViews() {
        // The move hand is searched from the root view rather than among this overlay's children;
        // if it is not found, setChildListeners fails on null.
        moveHand = (ImageView) getRootView().findViewById(ViewIds2.move_hand);
        guide = (AlphabeticWritingGuide) findViewById(ViewIds2.alphabeticWritingGuide);
        btnPanLeft = findViewById(ViewIds2.btnPanLeft);
        btnPanRight = findViewById(ViewIds2.btnPanRight);
    }

    private void findOuterViews() {
        // Looks the views up again while any of the three checked ones is missing; hintText and
        // noteView are fetched in the same pass but are not checked.
        if (noteScroll == null || buttonsArea == null || toolsView == null) {
            // views outside this overlay, looked up lazily
            noteScroll = (NoteScrollView) getRootView().findViewById(ViewIds2.note_scroll);
            buttonsArea = getRootView().findViewById(ViewIds2.buttons_area_in_writing_mode);
            toolsView = getRootView().findViewById(ViewIds2.toolsView);

            hintText = (TextView) getRootView().findViewById(ViewIds2.textHint);
            noteView = (NoteView) getRootView().findViewById(ViewIds2.noteView);
        }
    }

    private void updateGuideStatus() {
        // Scrolling and HandwritingDisabled keep the default hidden status; WritingMode and
        // WaitingForWrite both map to writing.
        AlphabeticWritingGuide.DisplayStatus status = AlphabeticWritingGuide.DisplayStatus.hidden;
        if (mode == Mode.WritingMode || mode == Mode.WaitingForWrite) {
            status = AlphabeticWritingGuide.DisplayStatus.writing;
        } else if (mode == Mode.StandBy) {
            status = AlphabeticWritingGuide.DisplayStatus.standby;
        }

        guide.setStatus(status);
    }

    private void updatePanButtons() {
        // pan buttons are only shown in writing mode
        final boolean inWritingMode = mode == Mode.WritingMode;
        btnPanLeft.setVisibility(inWritingMode ? VISIBLE : INVISIBLE);
        btnPanRight.setVisibility(inWritingMode ? VISIBLE : INVISIBLE);
    }

    public void setMode(Mode mode) {
        // Returns at once for the current mode, so a repeated call neither re-posts the reset nor
        // redraws.
        if (mode == this.mode) return;
        this.mode = mode;
        // The mode is already stored here, so when outer views are missing only the field changes,
        // and the guide, cursor and pan buttons are not updated either.
        if (noteScroll == null || moveHand == null || buttonsArea == null
                || toolsView == null) return;

        // While the note view is sliding, StandBy and HandwritingDisabled leave the tools and the
        // hint as the slide set them.
        final boolean noteViewSliding = noteView.isSliding();

        switch (mode) {
            case HandwritingDisabled:
                // Cancels a pending fall-back to StandBy, as WritingMode does below.
                removeCallbacks(resetRunnable);
                this.setVisibility(View.INVISIBLE);

                noteScroll.setEnabled(true);
                moveHand.setVisibility(View.INVISIBLE);
                buttonsArea.setVisibility(View.INVISIBLE);
                if (!noteViewSliding) {
                    toolsView.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.INVISIBLE);
                }
                break;
            case StandBy:
                this.setVisibility(View.VISIBLE);
                this.setEnabled(true);
                noteScroll.setEnabled(false);
                moveHand.setVisibility(getMoveHandVisibilityAtStandby());
                buttonsArea.setVisibility(View.INVISIBLE);
                if (!noteViewSliding) {
                    toolsView.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.INVISIBLE);
                }
                break;

            case Scrolling:
                this.setVisibility(View.VISIBLE);
                // The overlay stays visible but disabled while the note scroller is enabled.
                this.setEnabled(false);
                noteScroll.setEnabled(true);
                moveHand.setVisibility(View.INVISIBLE);
                toolsView.setVisibility(View.INVISIBLE);
                buttonsArea.setVisibility(View.INVISIBLE);
                hintText.setText(StringIds.hintScrolling);
                hintText.setVisibility(View.VISIBLE);
                break;
            case WritingMode:
                removeCallbacks(resetRunnable);
                this.setVisibility(View.VISIBLE);
                noteScroll.setEnabled(false);
                moveHand.setVisibility(View.INVISIBLE);
                toolsView.setVisibility(View.INVISIBLE);
                buttonsArea.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.INVISIBLE);
                break;
            case WaitingForWrite:
                this.setVisibility(View.VISIBLE);
                noteScroll.setEnabled(false);
                moveHand.setVisibility(View.INVISIBLE);
                toolsView.setVisibility(VISIBLE);
                toolsView.setVisibility(VISIBLE);
                buttonsArea.setVisibility(View.INVISIBLE);
                // falls back to standby after a second
                postDelayed(resetRunnable, 1000);
                hintText.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // Runs after every handled switch, so guide status, cursor visibility and pan buttons
        // follow the new mode.
        updateGuideStatus();
        updateCursorVisibility();
        updatePanButtons();
        invalidate();
    }

    /**
     * Remembered so that each switch to StandBy can restore the hand's visibility.
     */
    private boolean moveHandVisible = false;

    private int getMoveHandVisibilityAtStandby() {
        return moveHandVisible ? View.VISIBLE : View.INVISIBLE;
    }

    public void setMoveHandVisible(boolean visible) {
        moveHandVisible = visible;
        // Applied at once whatever the current mode; the next StandBy applies it again.
        if (moveHand != null) moveHand.setVisibility(getMoveHandVisibilityAtStandby());
    }

    @Override
    protected void onTraceChanged() {
        // Any trace change switches to WritingMode before the superclass handles it, which also
        // cancels a pending reset.
        setMode(Mode.WritingMode);
        super.onTraceChanged();
    }

    @Override
    protected void onCleared() {
        // Clearing after writing waits in WaitingForWrite, which falls back to StandBy after a
        // second; clearing from any other mode goes straight to StandBy.
        setMode((mode == Mode.WritingMode) ? Mode.WaitingForWrite : Mode.StandBy);
        super.onCleared();
    }

    public Mode getMode() {
        return mode;
    }

    @Override
    protected View getViewToClick() {
        // Looked up from the root view on each call instead of using the noteScroll field.
        return getRootView().findViewById(ViewIds2.note_scroll);
    }

    // depend on too many other views, have to be called after other views are inflated
    public void setUp() {
        // findOuterViews must run first, since setOuterListeners dereferences hintText, guide and
        // noteView.
        findOuterViews();
        setOuterListeners();
    }

    // leaves scrolling mode; returns true if it was scrolling
    public boolean exitScrolling() {
        // Only Scrolling is left; any other mode returns false and changes nothing.
        if (mode == Mode.Scrolling) {
            setMode(Mode.StandBy);
            return true;
        } else {
            return false;
        }
    }
}
