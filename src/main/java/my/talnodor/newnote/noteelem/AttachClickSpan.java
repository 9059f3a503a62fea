/*
 * On a tap, looks up a MIME type from the attachment's extension and sends a view intent for its
 * file.
 */
package my.talnodor.newnote.noteelem;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.text.style.ClickableSpan;

import java.io.File;

import my.talnodor.common.io.FileUris;
import my.talnodor.common.io.PathUtils;

/**
 * Opens the attached file in an app that can view it.
 */
public class AttachClickSpan extends ClickableSpan {
	private final AttachElem elem;
	private final Context context;

	public AttachClickSpan(AttachElem elem, Context context) {
		this.elem = elem;
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		String path = elem.getAttachPath();
		// Any dot is dropped and case lowered, so ".PDF" looks up "pdf".
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				PathUtils.getExtension(path).replace(".", "").toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(FileUris.toUri(context, new File(path)), type == null ? "*/*" : type)
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
