package my.talnodor;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import my.talnodor.common.ByteCodec;

/**
 * A note in the legacy serialised format, read only to convert it (NoteFormatConverter). The
 * background bitmap is serialised as PNG bytes.
 */
public class Note implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList m_note_elems = new ArrayList();
	public transient Bitmap m_background;
	public Date m_created_date = new Date();
	public Date m_last_modified_date = new Date();

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(ByteCodec.encode(m_background));
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		m_background = ByteCodec.decodeBitmap((byte[]) in.readObject());
	}
}
