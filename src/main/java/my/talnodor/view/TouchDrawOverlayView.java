/*
 * An overlay that turns primary-pointer touches into a handwriting Trace, draws it through a
 * renderer, and reports it to a TraceFinishedListener. While a second pointer is down, primary
 * movement pans the trace horizontally and a drag hint is shown. Touches go from onTouchEvent
 * through PointerTracker into handleTouch, then into recordEvent, which feeds the trace, regroups
 * strokes into PendingTrace segments in updateSegments, and schedules an off-thread redraw of the
 * dirty area. A trace ends through a delayed finishRunnable after lifting, commit or cancel, and
 * reset clears all per-trace state. The same events are also forwarded to getViewToClick,
 * sometimes rewritten as a cancel.
 */
package my.talnodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import my.talnodor.Talnodor;
import my.talnodor.StringIds;
import my.talnodor.common.AppUtil;
import my.talnodor.common.concurrent.TaskExecutor;
import my.talnodor.common.view.touch.MotionEventUtil;
import my.talnodor.common.view.touch.PointerTracker;
import my.talnodor.common.view.touch.TouchCountListener;
import my.talnodor.graphics.TraceDrawable;
import my.talnodor.graphics.TraceRendererFactory;
import my.talnodor.graphics.trace.Stroke;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.text.style.Font;

public abstract class TouchDrawOverlayView extends FrameLayout {

	/**
	 * Each segment covers a range of stroke indices from traceStart up to traceEnd in trace.
	 * Strokes that overlap horizontally are merged into one segment.
	 */
	ArrayList<PendingTrace> segments = new ArrayList<PendingTrace>();

	protected boolean tracing = false;
	private float density;

	private boolean enabled = true;
	private float lastX, lastY;
	/**
	 * Delay between the last lift and finishRunnable when auto-finish applies.
	 */
	private long fadeDelay = 600L;
	private boolean autoFinish = true;
	private boolean autoSplit = false;
	protected boolean inputDisabled = false;
	private float minSingleLen, minTotalLen;
	TouchCountListener touchListener = new TouchStateListener(this);
	private PointerTracker touchTracker = new PointerTracker(
			touchListener);

	private Paint textPaint = new Paint();
	private SpeedTracker speedTracker;
	private float offsetX = 0, offsetY;
	private Rect dirtyRect = new Rect();
	Trace trace = null;

	TraceFinishedListener touchDrawListener;

	/**
	 * Dims the whole overlay with translucent black, then centres the hint text 80 dp above the
	 * last primary pointer position.
	 */
	private void drawHint(Canvas canvas) {
		canvas.drawARGB(80, 0, 0, 0);

		final String h = getResources().getString(StringIds.pleaseDrag);
		canvas.drawText(h, lastX, lastY - 80 * density, textPaint);
	}

	private boolean traceReported;

	/**
	 * Events for pointers other than the primary one are ignored. If the primary pointer is
	 * missing from the event, x and y stay 0.
	 */
	private void handleTouch(MotionEvent event) {
		final int pointerId = MotionEventUtil.getActionPointerId(event);
		final int singlePtr = touchTracker.getPrimaryPointerId();
		if (pointerId == singlePtr) {

			final int ptrIndex = event.findPointerIndex(singlePtr);
			float x = 0, y = 0;

			if (ptrIndex >= 0) {
				x = event.getX(ptrIndex);
				y = event.getY(ptrIndex);
			}

			switch (MotionEventUtil.getActionMasked(event)) {

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: {
				// Only the vertical offset resets on each touch down; the horizontal pan carries
				// over within a trace.
				offsetY = 0;
				if (trace == null) {
					startTrace();
				}

				recordEvent(event);

				// A new down cancels any pending finish, so a stroke started within the delay
				// joins the same trace.
				removeCallbacks(finishRunnable);
				if (!tracing) {
					tracing = true;
				}
			}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if (tracing) {
					finishStroke(event);

					// When auto-finish is off or input is disabled, a 600 ms finish is still
					// posted, but only for a trace not yet reported.
					if (isAutoFinish() && !inputDisabled) {
						postDelayed(finishRunnable, fadeDelay);
					} else {
						if (!traceReported) {
							postDelayed(finishRunnable, 600);
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (tracing) {
					// With a second pointer down, the primary pointer's movement since the last
					// event pans the trace instead of adding points.
					if (touchTracker.getSecondaryPointerCount() > 0) {
						moveOffset(x - lastX, y - lastY);
						// TODO only invalidate updated rect
						invalidate();
					} else {
						appendEvent(event);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (tracing) {
					cancel();
				}
				break;
			}

			// Stored after the switch so the next ACTION_MOVE measures its pan delta from this
			// event.
			lastX = x;
			lastY = y;
			// onTraceChanged fires once per trace. traceReported is only cleared by startTrace,
			// reset or an undo that empties the trace.
			if (tracing && hasEnoughStrokes() && !traceReported) {
				traceReported = true;
				onTraceChanged();
			}
		}
	}

	/**
	 * Called once the current {@link #trace} has enough strokes to be
	 * reported.
	 */
	protected void onTraceChanged() {
		notifyListener();
	}

	/**
	 * Finishes the current trace, notifies the listener and resets the
	 * overlay.
	 */
	public void commit() {
		// Has no effect unless a trace is in progress.
		if (tracing) {
			cachedRender = null;
			trace.setFinished();
			notifyListener();
			reset();
		}
	}

	private Runnable repaintRunnable = new OverlayClearRunnable(this);
	private Rect drawRect = new Rect();

	/**
	 * The dirty area is grown by lineWidth + 1 on each side so thick lines are fully covered. With
	 * lineWidth 3, it grows by 4 px. It is shifted by offsetX to match the canvas translation in
	 * draw, then redrawn on TaskExecutor.
	 */
	void drawTrace(Trace t) {
		if (t.isEmpty()) {
			invalidate();
		} else {
			t.popDirty(dirtyRectF);
			dirtyRectF.inset((int) -(lineWidth + 1), (int) -(lineWidth + 1));
			dirtyRectF.offset((int) offsetX, 0);
			TaskExecutor.execute(new StrokeRedrawTask(this,
					dirtyRectF), new Void[0]);
		}
	}

	/**
	 * Compares only horizontal extents, and touching edges count as overlap.
	 */
	private boolean overlaps(PendingTrace segment, Rect rect) {
		if (rect.right < segment.left) {
			return false;
		}
		if (rect.left > segment.right) {
			return false;
		}

		return true;
	}

	private void appendEvent(MotionEvent ev) {
		recordEvent(ev);
	}

	/**
	 * After a multi-touch gesture, a last stroke shorter than minSingleLen is dropped rather than
	 * finished, and segments and drawing are updated to match.
	 */
	private void finishStroke(MotionEvent ev) {
		if (!trace.isEmpty()) {
			final Stroke last = trace.getLast();

			final float len = last.getLen();

			if (touchTracker.hadMultiTouch() && len < minSingleLen) {
				// Drop the too short last stroke
				if (!trace.isEmpty()) {
					trace.removeLast();
				}

				updateSegments();
				redrawTrace();

			} else {
				recordEvent(ev);
			}
		}
	}

	/**
	 * The event is moved into trace coordinates by subtracting the pan offset, then moved back, so
	 * later forwarding sees the original position.
	 */
	private void recordEvent(MotionEvent ev) {
		ev.offsetLocation(-offsetX, -offsetY);
		trace.trackEvent(ev);
		updateSegments();
		ev.offsetLocation(offsetX, offsetY);
		redrawTrace();
	}

	/**
	 * True while a second pointer is down and the trace is absent or is a single stroke shorter
	 * than minSingleLen. In that case draw paints nothing extra and onTouchEvent handles nothing.
	 */
	private boolean shouldHoldInput() {
		return touchTracker.getSecondaryPointerCount() > 0
				&& (trace == null || (trace.size() == 1 && trace.getTotalLen() < minSingleLen));
	}

	private void notifyListener() {
		if (touchDrawListener != null) {
			touchDrawListener.onTraceFinished(this, trace, false);
		}
	}

	private RectF dirtyRectF = new RectF();

	/**
	 * If the last segment extends past the trace size, strokes were undone. That segment is then
	 * dropped or shrunk and its bounds are rebuilt from the strokes that remain.
	 */
	private void updateSegments() {
		if (trace.isEmpty()) {
			segments.clear();
			return;
		}
		Stroke strk = trace.getLast();

		strk.getBounds(dirtyRect);
		final int segs = segments.size();
		if (segs > 0) {
			PendingTrace stk = segments.get(segs - 1);

			final int curLength = trace.size();
			if (!segments.isEmpty() && stk.traceEnd > curLength) {
				// Strokes were removed from the trace
				if (stk.traceStart >= curLength) {
					segments.remove(segs - 1);
				} else {
					stk.traceEnd = curLength;
					dirtyRect.set(0, 0, -1, -1);
					final List<Stroke> sub = trace.subList(stk.traceStart,
							stk.traceEnd);
					for (Stroke s : sub) {
						RectF b = s.getBounds();
						dirtyRect.union((int) b.left, (int) b.top);
						dirtyRect.union((int) b.right, (int) b.bottom);
					}
					stk.setBounds(dirtyRect);
				}
				return;
			}
		}

		// Widens the search area by 30% of the writing band height on every side. For example, a
		// 100 px band adds 30 px each way.
		final int ofst = (int) (-drawRect.height() * 0.3f);
		dirtyRect.inset(ofst, ofst);

		boolean addNew = true;
		int stkIdx = 0;
		for (stkIdx = 0; stkIdx < segs; ++stkIdx) {
			final PendingTrace s = segments.get(stkIdx);
			if (overlaps(s, dirtyRect)) {
				addNew = false;
				break;
			}
		}

		// No existing segment overlaps, so the pending overlay clear is pushed back one second.
		if (addNew) {
			removeCallbacks(repaintRunnable);
			postDelayed(repaintRunnable, 1000L);
		}

		// Restarts from the stroke's own bounds. The first overlapping segment and every later one
		// are unioned in, and all but the first are removed, so they merge into it.
		strk.getBounds(dirtyRect);
		boolean firstSkiped = true;
		if (stkIdx < segs) {
			Iterator<PendingTrace> iter = segments.listIterator(stkIdx);
			while (iter.hasNext()) {
				final PendingTrace s = iter.next();
				dirtyRect.union(s.left, s.top);
				dirtyRect.union(s.right, s.bottom);

				if (firstSkiped) {
					firstSkiped = false;
				} else {
					// Remove it
					iter.remove();
				}
			}
		}

		final int curLen = trace.size();
		if (stkIdx < segs) {
			// just update
			final PendingTrace s = segments.get(stkIdx);
			s.traceEnd = curLen;
			s.setBounds(dirtyRect);
		} else {
			// New segment
			final PendingTrace segment = new PendingTrace(this, curLen - 1,
					curLen, dirtyRect);
			segments.add(segment);
		}
		splitLongSegments();
	}

	/**
	 * Used only when {@link #autoSplit} is on
	 */
	private void splitLongSegments() {
		// segs is the index of the last segment, so this returns unless at least two segments
		// exist.
		final int segs = segments == null ? -1 : segments.size() - 1;

		final float maxSegHeight = bounds.height() / 3;
		// Not enabled or too short
		if (!autoSplit || segs <= 0) {
			return;
		}

		final PendingTrace segment = segments.get(segs);
		final long strokDuration = SystemClock.uptimeMillis()
				- segment.startTime;
		final boolean tooLong = (segment.right - segment.left) > maxSegHeight
				|| (segment.bottom - segment.top) > maxSegHeight;

		boolean delayEnough = strokDuration > 300;
		boolean lastTooLong = (strokDuration > 1000);

		// Triggers when the last segment is wider or taller than a third of bounds and older than
		// 300 ms, or simply older than 1000 ms. It then calls finishNow(true) segs times on
		// whichever segment is at index 0.
		if (tooLong && delayEnough || lastTooLong) {
			for (int i = 0; i < segs; ++i) {
				PendingTrace s = segments.get(0);
				s.finishNow(true);
			}
		}
	}

	private void redrawTrace() {
		drawTrace(trace);
	}

	private void clearTrace() {
		trace = null;
		cachedRender = null;
	}

	private void startTrace() {
		trace = createTrace();

		traceReported = false;
		// Only a Talnodor context gets a renderer. Otherwise cachedRender stays null and draw
		// paints no trace.
		if (getContext() instanceof Talnodor) {
			final Font font = getFont();
			// The stroke width is derived from the writing band height by the font's bold scaling.
			lineWidth = font.scaleForBold(drawRect.height());

			final int c = font.getForegroundColor();
			cachedRender = TraceRendererFactory.create(
					getContext(), trace, c, lineWidth,
					font.getWritingToolType(), null);
		}
	}

	private Trace createTrace() {
		// The trace is bounded by the writing band and shares speedTracker, which reset clears.
		return new Trace(drawRect.left, drawRect.top, drawRect.right,
				drawRect.bottom, 1.5f * density, speedTracker);
	}

	private float lineWidth = 3f;

	/**
	 * setInputDisabled(false) runs after clearTrace. If input was disabled, the listener is
	 * therefore notified with a null trace.
	 */
	private void reset() {
		tracing = false;

		segments.clear();
		clearTrace();
		setOffset(0, 0);
		setInputDisabled(false);
		speedTracker.reset();
		traceReported = false;

		onCleared();

		invalidate();
	}

	/**
	 * Called from {@link #reset()} before the view is invalidated.
	 */
	protected void onCleared() {
	}

	private Runnable finishRunnable = new OverlayTickRunnable(this);

	private Rect bounds = new Rect();

	/**
	 * The band is either centred vertically or placed with its bottom 20 dp above the view's
	 * bottom. For example, a height of 1000 and a guideline of 200 give a centred band from 400 to
	 * 600. bounds is the band extended 20 px up and down.
	 */
	private int computeBounds() {
		int guidelineHeight = AlphabeticWritingGuide
				.getGuidelineHeight(getContext());
		int top = 0, bottom = 0;

		final boolean drawAtCenter = AlphabeticWritingGuide.shouldDrawAtCenter(getContext());
		if (drawAtCenter) {
			top = (int) ((getHeight() - guidelineHeight) / 2f);
			bottom = (int) ((getHeight() + guidelineHeight) / 2f);
		} else {
			final float d = AppUtil.density(getContext());
			top = (int) (getHeight() - guidelineHeight - 20 * d);
			bottom = (int) (getHeight() - 20 * d);
		}

		drawRect.set(0, top, getWidth(), bottom);
		bounds.set(drawRect);
		bounds.inset(0, -20);
		return guidelineHeight;
	}

	/**
	 * traceReported stays true only while strokes remain, so a trace emptied by undo gets reported
	 * again once it grows enough.
	 */
	public void undo() {
		if (trace != null) {
			if (!trace.isEmpty()) {
				trace.removeLast();
				updateSegments();
				invalidate();
				traceReported = !trace.isEmpty();

				notifyListener();
			}
		}
	}

	protected final void moveOffset(float xDelta, float yDelta) {
		setOffset(offsetX + xDelta, offsetY + yDelta);
	}

	/**
	 * Acts only on an actual change. Disabling also cancels a pending finish and shows a short
	 * notice.
	 */
	public void setInputDisabled(boolean disabled) {
		final boolean changed = disabled != inputDisabled;
		inputDisabled = disabled;
		if (changed) {
			notifyListener();
			if (disabled) {
				removeCallbacks(finishRunnable);
				Toast.makeText(getContext(), StringIds.autoInputDisabledTemp,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected final void setOffset(float newX, float newY) {
		offsetX = newX;
		offsetY = newY;
	}

	/**
	 * Repaints the whole overlay, clearing what partial redraws left behind.
	 */
	public void updateOverlay() {
		invalidate();
	}

	/**
	 * Pointer counts are ignored while the overlay takes no touches or draws no trace.
	 */
	boolean isTouchIgnored() {
		return !enabled || !tracing;
	}

	public void setAutoSplit(boolean autoSplit) {
		this.autoSplit = autoSplit;
	}

	public boolean hasEnoughStrokes() {
		// Enough means two strokes, or one whose length exceeds minTotalLen (15 dp).
		return trace != null && (trace.size() >= 2 || trace.getTotalLen() > minTotalLen);
	}

	/**
	 * Discard current input
	 */
	public void cancel() {
		// Only while tracing. The pending finish is removed before resetting.
		if (tracing) {
			removeCallbacks(finishRunnable);
			reset();
		}
	}

	public boolean isAutoFinish() {
		return autoFinish && !inputDisabled;
	}

	/**
	 * Draws the drag hint and the current trace.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (shouldHoldInput()) {
			return;
		}

		if (touchTracker.getSecondaryPointerCount() > 0) {
			drawHint(canvas);
		}

		// Only the horizontal pan is applied when drawing; offsetY does not move the rendering.
		if (cachedRender != null) {
			canvas.translate(offsetX, 0);
			cachedRender.drawContent(canvas, null);
			canvas.translate(-offsetX, 0);
		}
	}

	protected final float getOffsetX() {
		return offsetX;
	}

	protected final float getOffsetY() {
		return offsetY;
	}

	public TouchDrawOverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setUpView();
	}

	public TouchDrawOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUpView();
	}

	public TouchDrawOverlayView(Context context) {
		super(context);
		setUpView();
	}

	protected View getViewToClick() {
		return this;
	}

	/**
	 * Renderer for the current trace. When it is null, draw paints no strokes.
	 */
	TraceDrawable cachedRender;

	private Font getFont() {
		final Context context = getContext();
		if (context instanceof Talnodor) {
			return ((Talnodor) context).getCurrentFont();
		}
		return null;
	}

	/**
	 * setWillNotDraw(false) makes the framework draw this layout's own content. The length limits
	 * scale with density, so density 2 gives 30 px and 60 px. The empty click listener makes the
	 * view clickable.
	 */
	private void setUpView() {
		setWillNotDraw(false);

		density = getResources().getDisplayMetrics().density;

		minTotalLen = 15 * density;
		minSingleLen = 30 * density;

		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(20 * density);
		textPaint.setFakeBoldText(true);
		textPaint.setColor(Color.BLUE);

		removeCallbacks(finishRunnable);
		speedTracker = new SpeedTracker(density);

		setOnClickListener(new EmptyClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pointer tracker sees every event, even when input is held.
		boolean consumed = false;
		touchTracker.onTouchEvent(event);

		if (!shouldHoldInput()) {
			// The writing band is recomputed only on a first touch down that starts a new trace.
			if (trace == null && event.getAction() == MotionEvent.ACTION_DOWN) {
				computeBounds();
			}
			final View view = getViewToClick();

			if (enabled) {
				handleTouch(event);

				final boolean moving = MotionEvent.ACTION_MOVE == event
						.getActionMasked();
				final boolean down = MotionEvent.ACTION_DOWN == event
						.getActionMasked();
				boolean forward;
				if (trace != null) {
					final int size = trace.size();
					final boolean tooLong = trace.getTotalLen() > 15 * density;
					// With a trace, the event is forwarded only while it has exactly one stroke,
					// and a move is forwarded only once that stroke passes 15 dp. The event is
					// marked consumed once the trace passes 15 dp, or when the event is neither a
					// down nor a move.
					forward = (size == 1 && (!moving || (moving && tooLong)));
					consumed = tooLong || !(down || moving);
				} else {
					forward = true;
				}

				if (forward) {
					final int act = event.getAction();

					// Forward as a cancel once the input belongs to the trace
					if (consumed) {
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
					view.dispatchTouchEvent(event);
					if (consumed) {
						event.setAction(act);
					}
				}
				// Whenever the overlay is enabled and not holding input, the event is reported as
				// handled regardless of forwarding.
				consumed = true;
			}
		}
		return consumed;
	}

	public void setAutoFinish(boolean yes) {
		autoFinish = yes;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFadeOffset(long ms) {
		fadeDelay = ms;
	}

	public void setTouchDrawListener(TraceFinishedListener listener) {
		this.touchDrawListener = listener;
	}
}
