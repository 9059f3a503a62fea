/*
 * Holds the ordered points of one pen stroke and keeps a bounding rectangle that grows as points
 * go through addWritePoint. It converts to and from a type-45 block whose content is each point's
 * 12-byte form laid end to end, in list order. The bounds begin as (0, 0, -1, -1), with right
 * below left, until a point is added.
 */
package my.talnodor.graphics.trace;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.LinkedList;

import my.talnodor.common.ArrayUtil;
import my.talnodor.common.geometry.PointDistance;
import my.talnodor.common.graphics.RectUtil;
import my.talnodor.common.graphics.WritePoint;
import my.talnodor.newnote.block.Block;

public class Stroke extends LinkedList<WritePoint> {

    private static final long serialVersionUID = 3275256189089326661L;

    private RectF rectF = new RectF(0, 0, -1, -1);

    private void updateBounds(WritePoint wp) {
        RectUtil.includePoint(rectF, wp.x, wp.y);
    }

    public void addWritePoint(WritePoint wp) {
        add(wp);
        updateBounds(wp);
    }

    /**
     * The bounds start empty again and grow with each loaded point.
     */
    public void fromBlock(Block block) {
        clear();
        rectF.set(0, 0, -1, -1);
        byte[] content = block.getContent();
        // each serialized point takes 12 bytes
        for (int i = 0; i < content.length; i += 12) {
            addWritePoint(new WritePoint(content, i));
        }
    }

    public RectF getBounds() {
        return rectF;
    }

    public void getBounds(Rect rect) {
        // The int casts truncate toward zero, so fractional edges are cut off rather than rounded;
        // for example, 3.7 becomes 3 and -2.5 becomes -2.
        rect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }

    public float getLen() {
        float len = 0f;
        // The first step measures the first point against itself and adds zero, so a one-point
        // stroke has length 0 and an empty stroke returns 0.
        if (!isEmpty()) {
            PointF prev = getFirst();
            for (WritePoint wpt : this) {
                len += new PointDistance(prev.x, prev.y, wpt.x, wpt.y).length();
                prev = wpt;
            }
        }
        return len;
    }

    public synchronized Block toBlock() {
        byte[][] pointBytes = new byte[this.size()][12];

        int i = 0;
        for (WritePoint wpt : this) {
            pointBytes[i++] = wpt.toBytes();
        }
        byte[] content = ArrayUtil.concatBytes(pointBytes);

        // block type 45: stroke
        return new Block(45, content, null);
    }
}
