/*
 * Builds a handwritten trace as a list of strokes: trackEvent turns touch events into points
 * weighted by a width factor, starting a stroke on each down event. A dirty rectangle collects
 * newly drawn or removed area until popDirty hands it out and resets it. Content bounds are cached
 * and rebuilt from every stroke when flagged stale. The trace loads from a block and serializes to
 * a type-46 block that is cached once built. trackEvent needs the six-argument constructor,
 * because the no-argument one leaves the width provider null.
 */
package my.talnodor.graphics.trace;

import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import my.talnodor.common.geometry.PointDistance;
import my.talnodor.common.graphics.RectUtil;
import my.talnodor.common.graphics.WritePoint;
import my.talnodor.newnote.block.BlockRects;
import my.talnodor.newnote.block.Block;
import my.talnodor.view.SpeedTracker;

public class Trace extends LinkedList<Stroke> {

    private static final long serialVersionUID = 2669731373183933237L;
    private float minDelta;
    private final RectF dirty;
    private final Rect container;
    private RectF contentBounds = new RectF(0, 0, -1, -1);
    /**
     * When true, getContentBounds returns contentBounds as is; when false, it rebuilds the bounds
     * from every stroke first.
     */
    private boolean contentBoundsUpdated = false;
    private final RectF outerBounds = new RectF();
    private TraceChangeListener changeListener = null;
    private boolean finished = false;
    private boolean touching = false;
    private long lastEventTime = 0;
    private float lastWidth;
    /**
     * Once this is set, by fromBlock or by toBlock, toBlock returns it without rebuilding.
     */
    private Block block = null;

    private SpeedTracker widthProvider;

    public Trace() {
        container = new Rect();
        dirty = new RectF(0, 0, -1, -1);
    }

    public Trace(int left, int top, int right, int bottom, float minDelta,
            SpeedTracker widthProvider) {
        container = new Rect(left, top, right, bottom);
        dirty = new RectF(0, 0, -1, -1);
        this.minDelta = minDelta;
        this.widthProvider = widthProvider;
    }

    /**
     * Returns the point two thirds of the way from i to j; for example, i = 0 and j = 90 give 60.
     */
    private float weightedMid(float i, float j) {
        return i + (j - i) * 2f / 3f;
    }

    private float weightedMidY(Rect rect) {
        return weightedMid(rect.top, rect.bottom);
    }

    private void recomputeContentBounds() {
        contentBounds.set(0, 0, -1, -1);
        for (Stroke stroke : this) {
            RectF strokeBounds = stroke.getBounds();
            RectUtil.includeRect(contentBounds,
                    strokeBounds.left, strokeBounds.top,
                    strokeBounds.right, strokeBounds.bottom);
        }
        contentBoundsUpdated = true;
    }

    private void appendPoint(float width, float x, float y) {
        Stroke stroke = getLast();
        stroke.addWritePoint(new WritePoint(x, y, width));
        // An empty dirty rectangle takes the new point and up to two before it, so the segments
        // leading into the new point get redrawn. Otherwise only the new point is added, because
        // dirty already holds the earlier area.
        int ncopy = RectUtil.isEmpty(dirty) ? 3 : 1;
        ListIterator<WritePoint> iter = stroke.listIterator(stroke.size());
        while (iter.hasPrevious()) {
            WritePoint prev = iter.previous();
            RectUtil.includePoint(dirty, prev.x, prev.y);
            if (--ncopy == 0) {
                break;
            }
        }
        if (changeListener != null) {
            changeListener.onPointAppended();
        }
        extendContentBounds(x, y);
        // extendContentBounds has just marked the cache stale, so this resets it to current, since
        // the incremental union already covers the new point.
        contentBoundsUpdated = true;
    }

    private boolean isFarEnough(float x, float y) {
        Stroke currentStroke = getLast();
        if (currentStroke.isEmpty()) {
            return true;
        }

        WritePoint last = currentStroke.getLast();
        // The comparison is strict, so a point exactly minDelta away is skipped.
        return PointDistance.distance(last.x, last.y, x, y) > minDelta;
    }

    private void extendContentBounds(float x, float y) {
        if (contentBounds.right < contentBounds.left) {
            contentBounds.set(x, y, x, y);
        } else {
            contentBounds.union(x, y);
        }
        contentBoundsUpdated = false;
    }

    @Override
    public void add(int location, Stroke stroke) {
        RectF srb = stroke.getBounds();
        RectUtil.includeRect(contentBounds, srb.left, srb.top, srb.right, srb.bottom);
        super.add(location, stroke);
        if (changeListener != null) {
            changeListener.onStrokeAdded();
        }
    }

    /**
     * Sub-block 45 is read as a stroke, 50 as the content bounds (marked current) and 49 as the
     * container; other types are ignored. Afterwards the trace counts as finished and not
     * touching, and the source block is kept, so toBlock returns it unchanged.
     */
    public void fromBlock(Block block) {
        clear();
        for (Block subBlock : block) {
            switch (subBlock.getType()) {
                case 45:
                    Stroke stroke = new Stroke();
                    stroke.fromBlock(subBlock);
                    this.add(stroke);
                    break;
                case 50:
                    contentBounds.set(BlockRects.toRectF(subBlock));
                    contentBoundsUpdated = true;
                    break;
                case 49:
                    container.set(BlockRects.toRect(subBlock));
                    break;
                default:
                    break;
            }
        }
        this.finished = true;
        this.touching = false;
        this.block = block;
    }

    public Rect getContainer() {
        return container;
    }

    public RectF getContentBounds() {
        if (!contentBoundsUpdated) {
            recomputeContentBounds();
        }
        return contentBounds;
    }

    /**
     * Starts from a copy of the container and moves it toward the content vertically. Horizontally
     * the result follows the content; each side is padded by t/2, and t is zero when there are no
     * strokes. The returned object is a field, overwritten by the next call.
     */
    public RectF getOuterBounds(float t) {
        if (size() == 0) {
            t = 0;
        }
        Rect outerBounds = new Rect(container);
        RectF contentBounds = new RectF(getContentBounds());

        {
            // If the content bottom sits below the two-thirds line by more than four fifths of the
            // content height, the box moves down by that amount. For example, container 0..90
            // (line at 60) with content 100..200 gives diff 140 > 80, so the box becomes 140..230.
            int diff = (int) ((contentBounds.bottom - weightedMidY(outerBounds)));
            if (diff > (contentBounds.height() * 4 / 5)) {
                outerBounds.offset(0, diff);
            }
        }

        if (contentBounds.top < outerBounds.top) {
            float diff = (outerBounds.top - contentBounds.top);
            // Content above the box moves the box up by the smaller of that overshoot and the room
            // between the content bottom and the two-thirds line. For example, box 0..90 with
            // content -30..30 gives min(30, 30), so the box becomes -30..60.
            float movableDiff = Math.min(weightedMidY(outerBounds) - contentBounds.bottom, diff);
            if (movableDiff > 0) {
                outerBounds.offset(0, (int) -movableDiff);
            }
        }

        float diffTop = contentBounds.top - outerBounds.top;
        if (diffTop < 0) {
            // Content still above the top pulls the top up to it and pushes the bottom down by
            // half the overshoot; content below the bottom extends the bottom and raises the top
            // by twice the overshoot.
            outerBounds.top += diffTop;
            outerBounds.bottom -= diffTop * 0.5;
        }

        float diffBottom = contentBounds.bottom - outerBounds.bottom;
        if (diffBottom > 0) {
            outerBounds.bottom += diffBottom;
            outerBounds.top -= diffBottom * 2;
        }

        float left = (contentBounds.left - (t / 2));
        float top = (outerBounds.top - (t / 2));
        float right = (contentBounds.right + (t / 2));
        float bottom = (outerBounds.bottom + (t / 2));
        this.outerBounds.set(left, top, right, bottom);
        return this.outerBounds;
    }

    /**
     * The subtrace has minDelta 0 and a null width provider, so it cannot trackEvent. It holds the
     * same stroke objects as this trace. Its dirty rectangle covers all of its content, so the
     * whole subtrace is redrawn.
     */
    public Trace getSubTrace(int startIndex, int endIndex) {
        Trace trace = new Trace(container.left, container.top, container.right, container.bottom,
                0, null);
        List<Stroke> strokes = subList(startIndex, endIndex);
        trace.addAll(strokes);
        RectF tContentBounds = trace.getContentBounds();
        trace.dirty.set(tContentBounds);
        // This marks this trace's own bounds stale, so after popTrace removes the range they are
        // rebuilt from the remaining strokes.
        contentBoundsUpdated = false;
        trace.finished = finished;
        return trace;
    }

    public float getTotalLen() {
        float len = 0f;
        for (Stroke stroke : this) {
            len += stroke.getLen();
        }
        return len;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isTouching() {
        return touching;
    }

    /**
     * Appends the other trace's strokes in order and adopts its touching and finished flags.
     */
    public void merge(Trace trace) {
        int i = this.size();
        for (Stroke stroke : trace) {
            this.add(i++, stroke);
        }
        this.touching = trace.isTouching();
        this.finished = trace.isFinished();
    }

    public synchronized void popDirty(RectF part) {
        part.set(dirty);
        // Resetting to the empty rectangle means the next appendPoint treats dirty as empty and
        // includes three points.
        dirty.set(0, 0, -1, -1);
    }

    public Trace popTrace(int start, int end) {
        Trace part = getSubTrace(start, end);
        subList(start, end).clear();
        return part;
    }

    @Override
    public Stroke removeLast() {
        Stroke last = super.removeLast();
        // The removed stroke's bounds replace the dirty rectangle rather than being added to it.
        dirty.set(last.getBounds());
        if (changeListener != null) {
            changeListener.onStrokeRemoved();
        }
        contentBoundsUpdated = false;
        return last;
    }

    public void setChangeListener(TraceChangeListener traceChangeListener) {
        this.changeListener = traceChangeListener;
    }

    public void setContentBounds(RectF contentBounds) {
        // The caller's object itself is stored, so later changes to it show through, and it is
        // treated as current until the next stale flag.
        this.contentBounds = contentBounds;
        this.contentBoundsUpdated = true;
    }

    public void setFinished() {
        finished = true;
    }

    public synchronized Block toBlock() {
        // The block is built once: strokes in list order, then the container rectangle, then the
        // content bounds.
        if (block == null) {
            // block type 46: trace
            block = new Block(46, null, null);
            for (Stroke stroke : this) {
                block.append(stroke.toBlock());
            }
            block.append(BlockRects.newRectBlock(container));
            block.append(BlockRects.newRectFBlock(getContentBounds()));
        }
        return block;
    }

    public void trackEvent(MotionEvent event) {
        widthProvider.addEvent(event);

        int action = MotionEventCompat.getActionMasked(event);
        boolean newStroke = action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_DOWN;
        boolean endStroke = action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_POINTER_UP;

        // An empty trace also gets a stroke, so a move event arriving before any down event has a
        // stroke to add to.
        if (newStroke || isEmpty()) {
            Stroke stroke = new Stroke();
            touching = true;
            add(stroke);
            if (changeListener != null) {
                changeListener.onStrokeAdded();
            }
        }

        final float x = event.getX();
        final float y = event.getY();
        // lastEventTime starts at 0, so the first gap equals the event's whole event time.
        final long timeEllapsed = event.getEventTime() - lastEventTime;

        // Down and up events always add a point; other events need more than minDelta of distance
        // and more than 5 ms since the last point.
        if (endStroke || newStroke
                || (isFarEnough(x, y) && timeEllapsed > 5f)) {

            float width = 0.01f;

            if (!newStroke) {
                // blend the new width with the previous one, weighted by elapsed time
                float cw = 1f;
                // If the last width is at most 0.01, as after a stroke's first point, the new
                // factor is taken whole. Otherwise, for example, lastWidth 0.5, 15 ms and factor
                // 0.8 give cw 0.5 and width 0.65; any gap of 30 ms or more gives cw 1.
                if (lastWidth > 0.01f) {
                    cw = Math.min(1f, timeEllapsed / 30f);
                }

                width = cw * (widthProvider.currentWidthFactor())
                        + (1f - cw) * lastWidth;
            }

            appendPoint(width, x, y);
            lastEventTime = event.getEventTime();
            lastWidth = width;
        }

        if (endStroke) {
            // touching is cleared only after the up event's point is appended.
            touching = false;
        }
    }
}
