package my.talnodor;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import my.talnodor.common.ByteCodec;

/**
 * An element of a legacy Note: a handwritten bitmap or a typed character. The bitmap is
 * serialised as PNG bytes.
 */
public class NoteElem implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum ElemType { HANDWRITTEN, TYPED }

	public ElemType m_elem_type = ElemType.TYPED;
	public char m_char;
	public transient Bitmap m_bitmap;

	public Bitmap getBitmap() {
		return m_bitmap;
	}

	public char getChar() {
		return m_char;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(ByteCodec.encode(m_bitmap));
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		m_bitmap = ByteCodec.decodeBitmap((byte[]) in.readObject());
	}
}
