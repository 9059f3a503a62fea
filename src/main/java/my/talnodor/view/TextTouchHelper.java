package my.talnodor.view;

import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextTouchHelper {

    /**
     * Width of the single character at offset, measured with the layout's paint.
     */
    private static float charWidth(Layout layout, int lineNo, int offset) {
        final CharSequence text = layout.getText();
        final Paint paint = layout.getPaint();
        return paint.measureText(text, offset, offset + 1);
    }

    // vertical center of the line below lineNo, in view coordinates
    private static int lineCenterY(TextView view, Layout layout, int lineNo) {
        // Needs lineNo + 1 to be a valid line; hitTest only calls this when it is. Example: next
        // line top 40 and bottom 60 give 50, minus scrollY, plus top padding.
        return (int) ((layout.getLineTop(lineNo + 1) + layout.getLineBottom(lineNo + 1)) / 2f
                - view.getScrollY() + view.getTotalPaddingTop());
    }

    /**
     * Returns a point at the side of the view when a touch falls behind the end of a line
     * that is not the last one and does not end with a newline.
     *
     * @param view         the touched text view
     * @param buffer       the text shown by the view
     * @param event the touch event
     * @return {x, y} of the point, or null
     */

    public static int[] hitTest(TextView view, Spannable buffer, MotionEvent event) {
        // No layout exists before the first layout pass, so there is no hit.
        final Layout layout = view.getLayout();
        if (layout != null) {
            final int touchX = (int) event.getX();
            final int touchY = (int) event.getY();
            final int x = touchX - view.getTotalPaddingLeft();
            final int y = touchY - view.getTotalPaddingTop();
            // from view to layout coordinates
            final int hitX = x + view.getScrollX();
            final int hitY = y + view.getScrollY();
            final int hitLine = layout.getLineForVertical(hitY);
            final int hitDir = layout.getParagraphDirection(hitLine);
            // index of the last character of the line
            final int boundary = layout.getLineEnd(hitLine) - 1;

            // The index is -1 for an empty first line and can exceed the buffer if the buffer is
            // shorter than the layout text.
            if (boundary < 0 || boundary >= buffer.length()) {
                return null;
            }

            // LTR: the touch lies past the middle of the last character of a wrapped line (not the
            // last line, no newline). Example: line max 200 and char width 10 give hitX > 195.
            final boolean outRight = hitDir == Layout.DIR_LEFT_TO_RIGHT /* LTR */
                    && hitX > layout.getLineMax(hitLine) - charWidth(layout, hitLine, boundary) / 2f
                    && hitLine < layout.getLineCount() - 1
                    && buffer.charAt(boundary) != '\n';

            // RTL lines end on the left, so the threshold is the left edge of the text plus half
            // the last character's width.
            final boolean outLeft = hitDir != Layout.DIR_LEFT_TO_RIGHT /* RTL */
                    && hitX < layout.getWidth() - layout.getLineMax(hitLine)
                    + charWidth(layout, hitLine, boundary) / 2f
                    && hitLine < layout.getLineCount() - 1
                    && buffer.charAt(boundary) != '\n';

            // Maps the touch to the start side of the next line: x = 0 for LTR and the view width
            // for RTL, at that line's center.
            if (outRight) {
                return new int[]{0, lineCenterY(view, layout, hitLine)};
            } else if (outLeft) {
                return new int[]{view.getWidth(), lineCenterY(view, layout, hitLine)};
            }
        }
        return null;
    }

}
