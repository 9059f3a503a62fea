/*
 * Turns the bitmap into encoded bytes through ByteCodec, makes an iText image at the page origin,
 * and writes it through a PdfWriter bound to a file stream.
 */
package my.talnodor.common.graphics;

import android.graphics.Bitmap;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;

import my.talnodor.common.ByteCodec;

/**
 * Writes a bitmap as a one-page PDF of the bitmap's size, with iText.
 */
public class PdfExporter {
	public static void export(String path, Bitmap bitmap) throws DocumentException, IOException {
		Image image = Image.getInstance(ByteCodec.encode(bitmap));
		image.setAbsolutePosition(0, 0);

		Document document = new Document(new Rectangle(bitmap.getWidth(), bitmap.getHeight()), 0, 0, 0, 0);
		FileOutputStream out = new FileOutputStream(path);
		try {
			// Binding the writer before open is what sends the document's content to out.
			PdfWriter.getInstance(document, out);
			document.open();
			document.add(image);
			document.close();
		} finally {
			// The stream is closed even when writing throws.
			out.close();
		}
	}
}
