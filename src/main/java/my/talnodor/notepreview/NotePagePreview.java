/*
 * Lays a note out once in an off-screen NoteView at the full height of its text, then cuts it into
 * page-sized bitmaps. The constructor does the layout and fixes contentHeight, and getPageCount
 * and renderPage only read those fields afterwards. releaseBackground removes the background for
 * any later renders.
 */
package my.talnodor.notepreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import my.talnodor.ColorIds;
import my.talnodor.common.AppUtil;
import my.talnodor.newnote.Note2;
import my.talnodor.view.NoteView;

// renders a note page by page into bitmaps
public class NotePagePreview {

  private Note2 note;
  private NoteView noteView;
  private int pageWidth;
  private int pageHeight;
  private Context context;
  private int contentHeight;
  private float pageOverlap;

  public NotePagePreview(Context context, int width, int height, Note2 note) {
    this.context = context;
    this.pageWidth = width;
    this.pageHeight = height;
    this.note = note;

    layoutNoteView();
    pageOverlap = 40 * AppUtil.density(context);
  }

  private void layoutNoteView() {
    noteView = new NoteView(context);
    noteView.setPadding(0, 0, 0, 0);
    int color = context.getResources().getColor(ColorIds.typedNoteElem);
    noteView.setTextColor(color);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(pageWidth, pageHeight);
    noteView.setLayoutParams(params);
    noteView.setBackgroundDrawable(note.getDrawable());
    noteView.setNote(note);
    int widthSpec = View.MeasureSpec.makeMeasureSpec(pageWidth,
        View.MeasureSpec.EXACTLY);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(pageHeight,
        View.MeasureSpec.EXACTLY);
    noteView.measure(widthSpec, heightSpec);
    noteView.layout(0, 0, pageWidth, pageHeight);
    // The first layout at page size creates the text layout, whose height is the note's full
    // content height.
    contentHeight = noteView.getLayout().getHeight();
    // repeat with the full content height
    noteView.layout(0, 0, pageWidth, contentHeight);
  }

  public int getPageCount() {
    // Pages advance by pageHeight minus the overlap; with contentHeight 1000, pageHeight 500 and
    // overlap 40, this is ceil(1000 / 460) = 3.
    return (int) Math.ceil(contentHeight / (pageHeight - pageOverlap));
  }

  public Bitmap renderPage(int pageNumber) {
    // In that example page 1 starts at 460, so its top 40 pixels repeat the bottom of page 0.
    int offset = (int) (pageNumber * (pageHeight - pageOverlap));
    Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight,
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.translate(0, -offset);
    noteView.draw(canvas);
    return bitmap;
  }

  public void releaseBackground() {
    noteView.setBackgroundDrawable(null);
  }

}
