package my.talnodor.common.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Stack;

/**
 * A path made out of a stack of paths, one per stroke, each created from the
 * given path class.
 */
public class StackedPath extends Stack<PathSegment> implements PathSegment {

    private static final long serialVersionUID = 5263384231133910218L;

    private final Class pathClass;

    /**
     * As a convenience, if we try to moveTo when the top-most path is empty, we
     * just keep using the empty path rather than pushing a new path onto the
     * stack.
     */
    private boolean topPathIsEmpty = true;

    /** Temporarily hold the bounds or dirty rectangle */
    private final RectF segmentBounds = new RectF(), dirty = new RectF();

    /**
     * The pathClass must implement PathSegment and have a public no-argument constructor; every
     * stroke is one new instance of it.
     */
    public StackedPath(final Class pathClass) {
        this.pathClass = pathClass;

        /**
         * It is important to have an empty path at the bottom of the stack to
         * avoid having an empty stack even on creation.
         */
        moveTo(0, 0, 0);
    }

    /**
     * Pops the unused empty top path, so popStroke reaches a drawn one. If that leaves the stack
     * empty, the next moveTo still pushes, because it also checks isEmpty.
     */
    private void discardEmptyTop() {
        if (!isEmpty() && topPathIsEmpty) {
            pop();
            topPathIsEmpty = false;
        }
    }

    @Override
    public void computeBounds(final RectF bounds, final boolean exact) {
        // initialize bounds to the first segment's bounds
        boolean firstTime = true;

        // The empty top path is left out but kept, since the next lineTo draws into it.
        final int drawn = topPathIsEmpty && !isEmpty() ? size() - 1 : size();
        for (final PathSegment pathSegment : subList(0, drawn)) {
            pathSegment.computeBounds(segmentBounds, exact);

            // The first segment's bounds seed the result; unioning into whatever was in bounds
            // before would keep stale area.
            if (firstTime) {
                bounds.set(segmentBounds);
                firstTime = false;
                continue;
            }

            // Merge the two rectangles into one
            bounds.union(segmentBounds.left, segmentBounds.top);
            bounds.union(segmentBounds.right, segmentBounds.bottom);
        }

        // With no segments, the caller gets an empty rectangle rather than its old contents.
        if (firstTime) {
            bounds.setEmpty();
        }
    }

    @Override
    public void draw(final Canvas canvas, final Paint paint) {
        dirty.set(canvas.getClipBounds());
        // Negative so that inset grows the clip outward by half the stroke width. For example,
        // width 5 gives ceil(2.5) = 3, widening each side by 3, so strokes just outside the clip
        // still paint their edge.
        final float halfWidth = (float) -Math.ceil(paint.getStrokeWidth() / 2);
        dirty.inset(halfWidth, halfWidth);

        for (final PathSegment pathSegment : this) {
            pathSegment.computeBounds(segmentBounds, true);
            // intersect overwrites segmentBounds, which is refilled on the next iteration anyway.
            if (segmentBounds.intersect(dirty)) {
                pathSegment.draw(canvas, paint);
            }
        }
    }

    @Override
    public void lineTo(final float x, final float y, final float t) {
        peek().lineTo(x, y, t);
        topPathIsEmpty = false;
    }

    @Override
    public void moveTo(final float x, final float y, final float t) {
        // Create a new path only if the top-most path is non-empty
        if (!topPathIsEmpty || isEmpty()) {
            try {
                push((PathSegment) pathClass.newInstance());
            } catch (final Throwable e) {
                throw new RuntimeException("error in creating the path object: "
                        + e);
            }
        }
        topPathIsEmpty = true;
        // Rewind clears the reused path before starting the new stroke.
        peek().rewind();

        peek().moveTo(x, y, t);
    }

    @Override
    public void offset(final float dx, final float dy) {
        for (PathSegment pathSegment : this) {
            pathSegment.offset(dx, dy);
        }
    }

    @Override
    public void popStroke() {
        // The empty top is dropped first, so this removes the last stroke that was actually drawn.
        discardEmptyTop();
        if (!isEmpty()) {
            pop();
        }
        if (isEmpty()) {
            topPathIsEmpty = true;
        }
    }

    @Override
    public void quadTo(final float controlX, final float controlY,
            final float x, final float y, final float t) {
        peek().quadTo(controlX, controlY, x, y, t);
        topPathIsEmpty = false;
    }

    @Override
    public void rewind() {
        /** leave the stack empty */
        clear();
    }
}
