/*
 * Draws a note's per-character styling behind its TextView text: background colours, underlines
 * and strike-through lines. draw maps the canvas clip to the visible layout lines and uses each
 * layout offset as an index into the note's elements. Consecutive characters of the same colour
 * are grouped into runs. Background runs are filled through the layout's selection path, and
 * underline and strike runs go to drawUnderlines, which draws one segment per text line.
 */
package my.talnodor.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.widget.TextView;

import java.util.List;

import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.NoteElem2;
import my.talnodor.text.style.Font;

public class StyleLineDrawable extends Drawable {

	private Rect textBounds = new Rect();
	private Path selectionPath = new Path();
	private Paint fillPaint = new Paint();
	
	private Paint strokePaint = new Paint();
	
	private TextView textView;
	private Note2 note;
	

	public StyleLineDrawable(TextView textView, Note2 note) {
		strokePaint.setStyle(Paint.Style.STROKE);
		this.textView = textView;
		this.note = note;
	}
	
	@Override
	public void setAlpha(int alpha) {}

	@Override
	public void setColorFilter(ColorFilter filter) {}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
	
	private void drawBackground(Canvas canvas, Layout layout,
			int start, int end, int color) {
		
		// Empty ranges and colour 0 draw nothing.
		if (start == end) return;
		if (color == 0) return;
		
		int xpadding = textView.getPaddingLeft();
		int ypadding = textView.getPaddingTop();

		selectionPath.reset();
		layout.getSelectionPath(start, end, selectionPath);

		fillPaint.setColor(color);

		// Layout coordinates exclude the view padding, so the canvas is shifted for the fill and
		// shifted back afterwards.
		canvas.translate(xpadding, ypadding);
		canvas.drawPath(selectionPath, fillPaint);
		canvas.translate(-xpadding, -ypadding);
	}
	
	/**
	 * Type 0 draws a strike line above the baseline, and any other type draws an underline below
	 * it. The segment runs from offset first on its line to offset last on its line.
	 */
	public void drawUnderlines(Canvas canvas, int first, int last, int color, int type) {

		strokePaint.setColor(color);
		
		TextView tv = textView;
		int ypadding = tv.getPaddingTop();
		int xpadding = tv.getPaddingLeft();

		Layout layout = tv.getLayout();

		if (layout != null) {
			// Lines after the first start at the horizontal position of offset 0.
			float indentation = layout.getPrimaryHorizontal(0);
			
			int firstline = layout.getLineForOffset(first);
			int lastline = layout.getLineForOffset(last);

			for (int line = firstline; line <= lastline; line++) {
				boolean isFirst = line == firstline;
				boolean isLast = line == lastline;
				
				float baseline = layout.getLineBaseline(line) + ypadding;
				
				float previousBaseline;
				
				if (line > 0) {
					previousBaseline = layout.getLineBaseline(line - 1) + ypadding ;
				}
				else {
					previousBaseline = ypadding;
				}
				
				// Example: baselines 40 and 80 give lineHeight = 40. The strike sits at 80 - 10 = 70, the
				// underline at about 86.7, and the stroke width is max(1.75, 1).
				float lineHeight = baseline - previousBaseline;
				float left = isFirst? layout.getPrimaryHorizontal(first) : indentation;
				
				float right = 0;

				// Full lines end at the line's maximum extent for left-to-right paragraphs and at
				// width minus that extent for right-to-left ones; the last line ends at offset
				// last instead.
				if (layout.getParagraphDirection(line) == Layout.DIR_LEFT_TO_RIGHT) {
					right = layout.getLineMax(line);
				} 
				else if (layout.getParagraphDirection(line) == Layout.DIR_RIGHT_TO_LEFT) {
					right = layout.getLineWidth(line) - layout.getLineMax(line);
				}
				
				if (isLast) {
					right = layout.getPrimaryHorizontal(last);
				}

				left += xpadding;
				right += xpadding;

				float y;
				
				if (type == 0) {
					y = baseline - (lineHeight / 4);	
				}
				else {
					y = baseline + (lineHeight / 6);	
				}
				
				// raise the line when the baseline lies on the line bottom
				if (Math.abs(baseline - (layout.getLineBottom(line) + ypadding)) < 0.01) {
					y -= lineHeight / 6;
				}
				
				// Stroke width grows with line height but never drops below one pixel.
				strokePaint.setStrokeWidth(Math.max(lineHeight / 22.9f, 1));
				canvas.drawLine(left, y, right, y, strokePaint);
			}
		}
		
	}

	@Override
	public void draw(Canvas canvas) {
		
		canvas.getClipBounds(textBounds);
		
		// Moves the clip into layout coordinates so that the visible lines can be found.
		textBounds.offset(-textView.getPaddingLeft(), -textView.getPaddingTop());

		Layout layout = textView.getLayout();
		
		if (layout != null) {
			int firstline = layout.getLineForVertical(textBounds.top);
			int lastline = layout.getLineForVertical(textBounds.bottom);
			
			int first = layout.getLineStart(firstline);
			int last = layout.getLineEnd(lastline);
			
			int currentCol = 0;
			int col = 0;
			int colStart = -1;
			
			int lastUline = -1;
			int currentUlineCol = 0;
			
			int lastStrike = -1;
			int currentStrikeCol = 0;
			
			// the note may have fewer elements than the layout has characters
			
			List<NoteElem2> elems = note.getElements();
			
			last = Math.min(last, elems.size());
				
				for (int i = first; i < last; i++) {
					
					NoteElem2 elem = elems.get(i);
					
					Font f = elem.getFont();
					
					col = f.getBackgroundColor();
					
					// A new run starts whenever the background colour changes. Because currentCol
					// starts at 0, leading characters with colour 0 open no run.
					if (col != currentCol) {
						if (colStart >= 0)
							drawBackground(canvas, layout, colStart, i, currentCol);
						
						currentCol = col;
						colStart = i;
					}
					
					
				}
				
				// Closes the last open background run at last.
				if (colStart >= 0) {
					drawBackground(canvas, layout, colStart, last, currentCol);
				}
				
				for (int i = first; i < last; i++) {
					
					NoteElem2 elem = elems.get(i);
					Font f = elem.getFont();
					
					boolean us = f.isUnderline();
					boolean strike = f.isCrossline();
					
					// An underline run ends at a character without underline, or at one with
					// another foreground colour, which then starts a new run. Strike runs follow
					// the same rule.
					if (us) {
						if (lastUline < 0) {
						    currentUlineCol = f.getForegroundColor();
						    lastUline = i;
						}
						else if (f.getForegroundColor() != currentUlineCol) {
							drawUnderlines(canvas, lastUline, i, currentUlineCol, 1);
							
							currentUlineCol = f.getForegroundColor();
							lastUline = i;
						}
					}
					else if (lastUline >= 0) {
						drawUnderlines(canvas, lastUline, i, currentUlineCol, 1);
						currentUlineCol = 0;
						lastUline = -1;
					}
					
					if (strike) {
						if (lastStrike< 0) {
						    currentStrikeCol = f.getForegroundColor();
						    lastStrike = i;
						}
						else if (f.getForegroundColor() != currentStrikeCol) {
							drawUnderlines(canvas, lastStrike, i, currentStrikeCol, 0);
							
							currentStrikeCol = f.getForegroundColor();
							lastStrike = i;
						}
					}
					else if (lastStrike >= 0) {
						drawUnderlines(canvas, lastStrike, i, currentStrikeCol, 0);
						lastStrike = -1;
						currentStrikeCol = 0;
					}
					
				}
				
				// Runs still open at the end of the visible range are closed at last.
				if (lastStrike >= 0) {
					drawUnderlines(canvas, lastStrike, last, currentStrikeCol, 0);
				}
				
				if (lastUline >= 0) {
					drawUnderlines(canvas, lastUline, last, currentUlineCol, 1);
				}
			}
		}

		
	
}
