/*
 * Cuts a trace into side-by-side segments with empty gap traces between them. split first sorts
 * the input trace's strokes in place by left edge. Strokes whose padded bounds overlap the running
 * right edge are grouped into one segment, whose content bounds are stretched to the whole trace's
 * top and bottom. A gap trace is inserted between each neighbouring pair, and the list is reversed
 * for right-to-left text.
 */
package my.talnodor.graphics.trace;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class TraceSplitter {

    private static List splitIntoSegments(Trace trace, float contentTop,
            float contentBottom, float spacing) {
        List<Trace> segments = new ArrayList<Trace>();

        // Starting at -Float.MAX_VALUE makes the first stroke's left edge exceed the running right
        // edge, which opens the first segment.
        float maxRight = -Float.MAX_VALUE;
        int segmentStartIndex = -1;

        int cursor = 0;
        // The loop runs one step past the last stroke so that the final open segment is cut.
        while (cursor <= trace.size()) {
            boolean isLastStroke = cursor == trace.size();

            RectF bounds = new RectF();
            boolean leftFarRight = false;
            if (!isLastStroke) {
                bounds.set(trace.get(cursor).getBounds());
                // Padding by half the spacing on each side joins strokes whose gap is at most
                // spacing. For example, with spacing 10, a stroke ending at 100 has a padded right
                // of 105; a next stroke starting at 108 (padded 103) stays in the group, while one
                // starting at 112 (padded 107) starts a new segment.
                bounds.inset(-spacing / 2, -spacing / 2);
                leftFarRight = bounds.left > maxRight;
            }
            // The first stroke always passes leftFarRight; cursor 0 stops an empty segment being
            // cut, also the end of an empty trace.
            boolean shouldCutSegment = (isLastStroke || leftFarRight) && cursor != 0;

            if (shouldCutSegment) {
                // The segment runs from the group's first stroke up to, but not including, the
                // stroke at the cursor.
                Trace segment = trace.getSubTrace(segmentStartIndex, cursor);
                RectF bb = new RectF();
                bb.set(segment.getContentBounds());
                // The stretch only ever grows the segment's bounds, so its top and bottom reach at
                // least the whole trace's content edges.
                if (bb.top > contentTop) {
                    bb.top = contentTop;
                }
                if (bb.bottom < contentBottom) {
                    bb.bottom = contentBottom;
                }
                segment.setContentBounds(bb);
                segments.add(segment);
            }

            if (!isLastStroke) {
                if (leftFarRight) {
                    maxRight = bounds.right;
                    segmentStartIndex = cursor;
                } else if (bounds.right > maxRight) {
                    maxRight = bounds.right;
                }
            }
            ++cursor;
        }
        return segments;
    }

    public static List split(Trace inTrace, float spacing, boolean isRTL) {
        // sort strokes by left
        Collections.sort(inTrace, new StrokeLeftComparator());
        List segments;
        RectF contentBounds = inTrace.getContentBounds();
        final float contentTop = contentBounds.top;
        final float contentBottom = contentBounds.bottom;
        Rect container = inTrace.getContainer();

        segments = splitIntoSegments(inTrace, contentTop, contentBottom, spacing);
        insertGaps(segments, contentTop, contentBottom, container, spacing);

        return reverseIf(isRTL, segments);
    }

    /**
     * Returns a new list in reverse order for right-to-left text; otherwise it returns the same
     * list.
     */
    private static List reverseIf(boolean isRTL, List segments) {
        if (isRTL) {
            List reverseSegments = new ArrayList();
            ListIterator li = segments.listIterator(segments.size());
            while (li.hasPrevious()) {
                reverseSegments.add(li.previous());
            }
            segments = reverseSegments;
        }
        return segments;
    }

    private static void insertGaps(List segments, float contentTop, float contentBottom,
            Rect container, float spacing) {
        ListIterator li = segments.listIterator();
        while (li.hasNext()) {
            Trace segment = (Trace) li.next();
            final boolean hasNext = li.hasNext();
            if (hasNext) {
                float fromRight = segment.getContentBounds().right + spacing / 2;
                // The next segment is peeked at, then previous() steps back so that add places the
                // gap between the two segments. The following next() then returns the real
                // segment, not the gap. For example, with spacing 10, right 100 and next left 130
                // give a gap from 105 to 125.
                float toLeft = ((Trace) li.next()).getContentBounds().left - spacing / 2;
                li.previous();
                Trace gap = new Trace(container.left, container.top, container.right,
                        container.bottom, 0, null);
                gap.setContentBounds(new RectF(fromRight, contentTop, toLeft, contentBottom));
                li.add(gap);
            }
        }
    }

}
