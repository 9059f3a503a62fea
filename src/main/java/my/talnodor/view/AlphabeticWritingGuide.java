/*
 * Draws an adjustable writing guide, three units tall with a baseline two units down, and lets
 * drags on its side handles change its height or move it. While no drag is active, status picks
 * what onDraw shows. setStatus switches it, sliding the background away over 400 ms when going
 * from writing to standby. Height and center-or-bottom placement are stored in the default shared
 * preferences. Each changed layout with nonzero height reads them back and reapplies them to the
 * FrameLayout parameters through a posted setLayoutParams. Outside writing, touch events are
 * forwarded to an optional TouchHandler, except an unconsumed down.
 */
package my.talnodor.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import my.talnodor.DimensionResourceIds;
import my.talnodor.DrawableRes;
import my.talnodor.common.AppUtil;

/**
 * Writing guide whose height and position can be adjusted with handles.
 */
public class AlphabeticWritingGuide extends View {
    public enum DisplayStatus {
        hidden, standby, writing, animating
    }

    private enum AdjustStatus {
        notAdjusting, height, position
    }

    /**
     * Inset in pixels from each edge to the handle centres. The view is as tall as the guideline
     * height plus twice this inset.
     */
    private int handleMargin;
    private int minHeight;
    /**
     * One third of the guideline height, set in updateHeight. The baseline, the position handles
     * and the label baseline sit two units below the top inset, and label text is two units tall.
     * Example: a 300 px guideline gives 100.
     */
    private float unitSize;

    private Drawable background;
    private Bitmap heightHandle;
    private Bitmap positionHandle;
    /**
     * Distance in pixels a move must exceed before it adjusts anything. The first adjustment of a
     * drag needs three times this.
     */
    private int adjustTolerance;

    /**
     * Package-visible. It is reset to standby when the show animation ends.
     */
    DisplayStatus status = DisplayStatus.standby;

    private AdjustStatus adjustStatus = AdjustStatus.notAdjusting;
    /**
     * Raw screen Y at the down or at the last applied adjustment. Raw coordinates stay fixed while
     * a position drag moves the view, whereas getY would shift with it.
     */
    private float touchStartY;
    /**
     * Also decides whether forwarded events are turned into ACTION_CANCEL.
     */
    private boolean moved; // moved up/down
    /**
     * Scratch rectangle, reset before each handle bitmap is drawn.
     */
    private RectF rect = new RectF();

    // left and right button images
    private BitmapDrawable leftButton;
    /**
     * Both buttons span the whole view (see updateButtonBounds), and gravity places each bitmap
     * vertically centred within that area.
     */
    private BitmapDrawable rightButton;

    // in [0,1]
    float slideFraction = 1f;
    /**
     * Built once in init. Its listener returns status to standby when the animation ends.
     */
    private Animation showAnimation;

    // receives forwarded touch events
    private TouchHandler forwarder;

    public AlphabeticWritingGuide(Context context) {
        super(context);
        init();
    }

    public AlphabeticWritingGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlphabeticWritingGuide(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // =====================Util Methods

    private void forwardEvent(MotionEvent event, boolean cancel) {
        // With cancel set, the handler sees ACTION_CANCEL. The original action is restored
        // afterwards because onTouchEvent keeps using the same event object.
        if (forwarder != null) {
            int lastAction = event.getAction();
            if (cancel) {
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
            forwarder.handleTouch(event);
            event.setAction(lastAction);
        }
    }

    /**
     * A stored pixel height under abWritingGuideH wins. Otherwise the height comes from a string
     * preference in density-independent units, defaulting to 180.
     */
    public static int getGuidelineHeight(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        int gheight = prefs.getInt("abWritingGuideH", -1);
        if (gheight == -1) {
            float density = AppUtil.density(context);
            String string = prefs.getString(
                    "alphabeticWritingGuidelinesHeight",
                    "180");
            int strLength = string.length();
            // Empty strings and strings longer than five characters fall back to 180.
            if (strLength < 1 || strLength > 5) {
                string = "180";
            }
            // Example: at density 1.5 the default gives 270 px. The result is not written back, so
            // this branch runs on every call until setHeight stores a value.
            gheight = (int) (density * Integer.valueOf(string));
        }
        return gheight;
    }

    /**
     * Padding is copied from the background drawable so content sits inside its border. Both
     * button drawables must be bitmaps for the casts below to succeed.
     */
    private void init() {
        updatePaint();

        Resources res = getResources();
        handleMargin = res
                .getDimensionPixelSize(DimensionResourceIds.guidelineHalfAdjustHandle);
        adjustTolerance = res
                .getDimensionPixelSize(DimensionResourceIds.guidelineAdjustTollerance);
        minHeight = res
                .getDimensionPixelSize(DimensionResourceIds.guidelineMinHeight);

        heightHandle = BitmapFactory.decodeResource(res,
                DrawableRes.guideline_height_handle);
        positionHandle = BitmapFactory.decodeResource(res,
                DrawableRes.guideline_position_handle);
        background = res.getDrawable(DrawableRes.bg_writing_area);
        Rect bgPadding = new Rect();
        background.getPadding(bgPadding);
        setPadding(bgPadding.left, bgPadding.top, bgPadding.right,
                bgPadding.bottom);

        leftButton = (BitmapDrawable) res
                .getDrawable(DrawableRes.btn_left);
        rightButton = (BitmapDrawable) res
                .getDrawable(DrawableRes.btn_right);
        leftButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        rightButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        createAnimation();
    }

    // =====================Update Appearance

    private void drawAll(Canvas canvas) {
        drawBackground(canvas);
        drawHandles(canvas);
        drawLabels(canvas);
    }

    /**
     * The boolean abWritingGuideC, written after drags, overrides the guidelinePos string. With
     * neither set, the guide is centred.
     */
    public static boolean shouldDrawAtCenter(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.contains("abWritingGuideC") ? prefs.getBoolean(
                "abWritingGuideC", true) : prefs.getString(
                "guidelinePos",
                "center").equals(
                "center");
    }

    private void drawButtons(Canvas canvas) {
        leftButton.draw(canvas);
        rightButton.draw(canvas);
    }

    /**
     * Duration and listener are set once here and reused each time startShowAnimation runs.
     */
    private void createAnimation() {
        showAnimation = new GuideAnimation(this);
        showAnimation.setDuration(400L);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // the animation leaves the writing look, so it ends in standby
                status = DisplayStatus.standby;
                invalidate();
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationStart(Animation animation) {

            }
        });
    }

    /**
     * Paint settings are applied on every draw. The letters sit on the baseline row, placed about
     * the middle with a gap of 0.9 unit. Example: width 400, unit 100, an A 60 wide gives sep 90
     * and an A centred at x 125.
     */
    private void drawLabels(Canvas canvas) {
        textPaint.setTextSize(unitSize * 2f);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(3f);
        textPaint.setColor(0xAA020202);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float aCharWidth = textPaint.measureText("A");
        float bCharWidth = textPaint.measureText("B");
        final float sep = 0.3f * unitSize * 3f;
        final float LABEL_DELTA_Y = handleMargin + unitSize * 2f;
        final float LABEL_A_X = (getWidth() - aCharWidth - sep) / 2f;
        final float LABEL_B_X = (getWidth() + bCharWidth + sep) / 2f;
        canvas.drawText("A", LABEL_A_X, LABEL_DELTA_Y, textPaint);
        canvas.drawText("B", LABEL_B_X, LABEL_DELTA_Y, textPaint);
    }

    /**
     * Mutates the current parameters in place and posts setLayoutParams so they take effect. This
     * requires a FrameLayout parent.
     */
    private void updateHeight() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.height = getGuidelineHeight(getContext()) + 2 * handleMargin;
        // Derived back from params, so it equals the guideline height divided by three.
        unitSize = (params.height - 2 * handleMargin) / 3f;
        postLayoutUpdate();
    }

    /**
     * Each handle is drawn square, its side taken from the bitmap width. The height handles are
     * centred on the two top inset corners and the position handles on the baseline at both sides.
     */
    private void drawHandles(Canvas canvas) {
        // ===2 Height Handles for height adjusting===
        float leftBaseX = handleMargin;
        float rightBaseX = getWidth() - handleMargin;
        final Bitmap handle = heightHandle;
        final float baseY = handleMargin;
        final float halfHandleSize = heightHandle.getWidth() / 2f;

        rect.set(leftBaseX - halfHandleSize, baseY - halfHandleSize, leftBaseX
                + halfHandleSize, baseY + halfHandleSize);
        canvas.drawBitmap(handle, null, rect, null);
        rect.set(rightBaseX - halfHandleSize, baseY - halfHandleSize,
                rightBaseX + halfHandleSize, baseY + halfHandleSize);
        canvas.drawBitmap(handle, null, rect, null);

        // ===2 Position Handles for position adjusting===
        final Bitmap positionHandle = this.positionHandle;
        // The baseline row, matching the line in drawBackground; the position hit zone in
        // onTouchEvent spans this row plus or minus handleMargin.
        final float baseY1 = baseY + 2f * unitSize;
        final float halfPositionHandleSize = positionHandle.getWidth() / 2f;
        rect.set(leftBaseX - halfPositionHandleSize, baseY1
                - halfPositionHandleSize, leftBaseX + halfPositionHandleSize,
                baseY1 + halfPositionHandleSize);
        canvas.drawBitmap(positionHandle, null, rect, null);

        rect.set(rightBaseX - halfPositionHandleSize, baseY1
                - halfPositionHandleSize, rightBaseX + halfPositionHandleSize,
                baseY1 + halfPositionHandleSize);
        canvas.drawBitmap(positionHandle, null, rect, null);
    }

    // ====================Setup

    private void updateGravity() {
        // Bottom gravity is used whenever the centred preference is false.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = shouldDrawAtCenter(getContext()) ? Gravity.CENTER
                : Gravity.BOTTOM;
        postLayoutUpdate();
    }

    // =====================Drawing Methods
    private void drawBackground(Canvas canvas) {
        // The drawable is inset by handleMargin from each edge, then widened by the view padding,
        // which init took from the drawable's own padding.
        background.setBounds(handleMargin - getPaddingLeft(), handleMargin
                - getPaddingTop(), getWidth() - handleMargin + getPaddingRight(),
                getHeight() - handleMargin + getPaddingBottom());
        background.draw(canvas);
        float handleProtrudeAdjust = handleMargin;
        // Baseline across the inset width, two units below the top inset.
        canvas.drawLine(handleProtrudeAdjust, handleProtrudeAdjust + 2f
                * unitSize, getWidth() - handleProtrudeAdjust,
                handleProtrudeAdjust + 2f * unitSize, linePaint);
    }

    /**
     * Posted so the new parameters are applied after the current layout pass or touch dispatch;
     * onLayout also reaches this path.
     */
    private void postLayoutUpdate() {
        post(new Runnable() {
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                setLayoutParams(params);
            }
        });
    }

    /**
     * Clips out a central band, so only the background on either side of it is drawn. The band
     * narrows as slideFraction falls.
     */
    private void drawAnimating(Canvas canvas) {
        // Example: width 400, margin 20, slideFraction 0.5 gives leftDelta 110 and a band from 130
        // to 270. At 1 the band spans 40 to 360, and at 0 left passes right (220 against 180).
        final float se = 1f - slideFraction;
        float leftDelta = handleMargin + (getWidth() - handleMargin * 2) * se
                / 2f;
        float rightDelta = leftDelta;
        float radius = handleMargin;

        float left = radius + leftDelta;
        float right = getWidth() - radius - rightDelta;
        canvas.save();
        canvas.clipRect(left, 0, right, getHeight(), Region.Op.DIFFERENCE);
        drawBackground(canvas);
        canvas.restore();
    }

    // ======================Constants
    private static final Paint linePaint = new Paint();
    /**
     * Reconfigured at the start of every drawLabels call.
     */
    private TextPaint textPaint = new TextPaint();

    /**
     * linePaint is static, so this sets colour and width for every instance, using the density of
     * the instance built last.
     */
    private void updatePaint() {
        float density = AppUtil.density(getContext());
        linePaint.setColor(0xAA020202);
        linePaint.setStrokeWidth(3f * density);
    }

    // ========================Setup

    // can adjust at its current height
    private void clampHeight() {
        // Example: a parent 500 high with a 20 px inset gives 460, so a stored 600 is cut to 460.
        // setHeight then raises any value below minHeight back up to it. A parent no taller than
        // twice the inset leaves the height alone.
        final int diff = handleMargin * 2;
        final int parentHeight = ((ViewGroup) getParent()).getHeight();
        final int desireHeight = parentHeight - diff;
        if (desireHeight > 0) {
            // parent higher
            final int currentHeight = getGuidelineHeight(getContext());
            if (currentHeight > desireHeight) {
                setHeight(desireHeight);
            }
        }
    }

    // start anim and change status
    private void startShowAnimation() {
        // status is set before the animation starts, so onDraw uses drawAnimating for the whole
        // run.
        status = DisplayStatus.animating;
        startAnimation(showAnimation);
    }

    private void setHeight(int height) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        // Lower bound only; clampHeight sets the upper bound against the parent.
        height = Math.max(height, minHeight);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("abWritingGuideH", height);
        // commit writes synchronously. From now on getGuidelineHeight uses this pixel value and
        // ignores the string preference.
        editor.commit();
        updateHeight();
    }

    /**
     * Once written, this boolean overrides the guidelinePos setting in shouldDrawAtCenter.
     */
    private void setShouldDrawAtCenter(boolean drawAtCenter) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("abWritingGuideC", drawAtCenter);
        editor.commit();
        updateGravity();
    }

    /**
     * Does not redraw; callers that need the handles to change look must invalidate.
     */
    public void resetAdjust() {
        adjustStatus = AdjustStatus.notAdjusting;
        moved = false;
    }

    // =====================Event Handlers
    @Override
    public void onDraw(Canvas canvas) {
        // Adjusting has the highest priority
        // pressing on buttons is secondary
        if (adjustStatus == AdjustStatus.notAdjusting) {
            // not adjusting
            switch (status) {
            case hidden:
                // do not draw anything
                break;
            // Standby shows only the four handles. Labels and the baseline appear only while
            // adjusting, through drawAll.
            case standby:
                drawHandles(canvas);
                break;
            // Writing shows the background and buttons without handles.
            case writing:
                drawBackground(canvas);
                drawButtons(canvas);
                break;
            case animating:
                drawAnimating(canvas);
                break;
            }
        } else {
            // when adjusting just draw everything
            drawAll(canvas);
        }
    }

    /**
     * Runs only when the frame changed and has height. clampHeight comes first so updateHeight
     * picks up any reduced height, and the button bounds use the new size.
     */
    @Override
    // update gravity and height
    protected void onLayout(boolean changed, int l, int t, int r,
            int b) {
        if (changed && b > t) {
            clampHeight();
            updateHeight();
            updateGravity();
            updateButtonBounds();
        }
        super.onLayout(changed, l, t, r, b);
    }

    private void updateButtonBounds() {
        leftButton.setBounds(0, 0, getWidth(), getHeight());
        rightButton.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (status) {
        // The event is forwarded, then falls through into the writing case, which drops any
        // adjustment and leaves the event to View.
        case hidden:
            forwardEvent(event, moved);
        case writing:
            adjustStatus = AdjustStatus.notAdjusting;
            handled = super.onTouchEvent(event);
            break;
        // Standby and animating hit-test the handles on down and apply drags on move.
        default:
            final int action = event.getAction();
            final float x = event.getX();
            final float y = event.getY();
            final float rawY = event.getRawY();
            final boolean lastMoved = moved;
            boolean consumeEvent = true;
            switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Example: inset 20, unit 100, width 400 give side zones of x below 40 or above
                // 360, a height zone of y below 40 and a position zone of y between 200 and 240. A
                // down at (10, 210) starts a position adjustment.
                boolean onSide = x < 2 * handleMargin
                        || x > getWidth() - 2 * handleMargin;
                boolean onPosition = y > 2f * unitSize
                        && y < 2f * unitSize + 2 * handleMargin;
                boolean onHeight = y < 2 * handleMargin;

                if (onSide && onHeight) {
                    adjustStatus = AdjustStatus.height;
                } else if (onSide && onPosition) {
                    adjustStatus = AdjustStatus.position;
                } else {
                    adjustStatus = AdjustStatus.notAdjusting;
                    consumeEvent = false;
                }
                // Each down resets the drag reference and the moved flag.
                touchStartY = rawY;
                moved = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Every up in standby or animating, adjusting or not, stores whether the guide's
                // vertical middle is above five eighths of the parent height. Example: a parent
                // 800 high puts the line at 500, so a middle at 450 means centred.
                boolean drawAtCenter = (getBottom() + getTop()) / 2f < ((FrameLayout) getParent())
                        .getHeight() * 5f / 8f;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // The drag offset is dropped, since gravity now places the guide.
                params.bottomMargin = 0;
                setShouldDrawAtCenter(drawAtCenter);
            }
            // Up falls through to here. An active adjustment is ended and the event consumed;
            // otherwise control falls on into default and the event is not consumed.
            case MotionEvent.ACTION_CANCEL:
                clampHeight();
                if (adjustStatus != AdjustStatus.notAdjusting) {
                    resetAdjust();
                    invalidate();
                    break;
                }
            default:
                consumeEvent = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                float currentTouchY = rawY;
                float deltaY = currentTouchY - touchStartY;
                boolean exceedingAdjustTolerance;
                // Example: with a tolerance of 10 px, the first step needs more than 30 px and
                // later steps more than 10.
                if (moved) {
                    // once moved use normal adjust tolerance
                    exceedingAdjustTolerance = Math.abs(deltaY) > adjustTolerance;
                } else {
                    // from unmoved to moved require a lot more delta
                    exceedingAdjustTolerance = (Math.abs(deltaY) > adjustTolerance * 3);
                }

                if (adjustStatus == AdjustStatus.position
                        && exceedingAdjustTolerance) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    // bottomMargin is an int, so the float result is truncated. Dragging down
                    // lowers the margin and moves the guide down.
                    params.bottomMargin -= deltaY;
                    requestLayout();
                    touchStartY = currentTouchY;
                    moved = true;
                } else if (adjustStatus == AdjustStatus.height
                        && exceedingAdjustTolerance) {
                    boolean drawAtCenter = shouldDrawAtCenter(getContext());
                    int center = 2;
                    int bottom = 1;
                    // A centred guide grows on both sides, so the drag counts twice, and dragging
                    // up (negative deltaY) increases the height. Example: centred and dragged up
                    // 30 px, the height grows by 60.
                    int factor = drawAtCenter ? center : bottom;
                    setHeight((int) (getGuidelineHeight(getContext()) - factor
                            * deltaY));
                    touchStartY = currentTouchY;
                    moved = true;
                }
                // Moves during an adjustment are consumed even while they are below the tolerance.
                consumeEvent = adjustStatus != AdjustStatus.notAdjusting;
                break;
            }
            }
            // forward everything except an unconsumed down event
            if (event.getAction() != MotionEvent.ACTION_DOWN || consumeEvent) {
                // lastMoved was read before the switch, so the move that first passes the
                // tolerance goes out unchanged and later events of that drag, including its up, go
                // out as ACTION_CANCEL.
                forwardEvent(event, lastMoved);
            }
            // Short-circuit: View.onTouchEvent sees only the events not consumed here.
            if (consumeEvent || super.onTouchEvent(event)) {
                handled = true;
            }
            break;
        }
        return handled;

    }

    /**
     * Passing null stops forwarding.
     */
    public void setMotionEventForwarder(TouchHandler forwarder) {
        this.forwarder = forwarder;
    }

    public void setStatus(DisplayStatus value) {
        // Repeating the current status does nothing. Passing animating matches no case and also
        // does nothing.
        if (value == status) {
            return;
        }
        switch (value) {
        case standby:
            // From writing, standby is reached through the animation, whose end sets it; selection
            // and visibility stay as they were.
            if (status == DisplayStatus.writing) {
                startShowAnimation();
                break;
            }// else show should have the same effect
        // Standby from hidden or animating falls through to here. selected is true only for
        // writing, and the view becomes visible.
        case writing:
            status = value;
            setSelected(value == DisplayStatus.writing);
            setVisibility(View.VISIBLE);
            break;
        // Invisible keeps the layout space, and selection is left unchanged.
        case hidden:
            status = value;
            setVisibility(View.INVISIBLE);
            break;
        }

    }
}
