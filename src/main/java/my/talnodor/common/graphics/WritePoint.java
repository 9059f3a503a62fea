package my.talnodor.common.graphics;

import android.graphics.PointF;

import java.nio.ByteBuffer;

/**
 * A written point: a position plus the pen width factor at that point. Stored as three floats,
 * 12 bytes.
 */
public class WritePoint extends PointF {

    public float width;

    public WritePoint(float x, float y, float width) {
        super(x, y);
        this.width = width;
    }

    public WritePoint(byte[] bytes, int offset) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes, offset, 12);
        x = buffer.getFloat();
        y = buffer.getFloat();
        width = buffer.getFloat();
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(12).putFloat(x).putFloat(y).putFloat(width).array();
    }

    // identity, so that equal positions in a trace stay separate keys of a path cache
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
