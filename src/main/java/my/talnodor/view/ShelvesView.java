/*
 * A grid view that paints a tiled shelf background behind its items. The background has a
 * left-edge column, middle tiles and a right-edge column. Rows are shelfHeight tall and start at
 * the top of the first visible child, so the shelves scroll along with the items. All three
 * bitmaps are scaled to shelfHeight with their aspect ratio kept. The children are drawn
 * afterwards, on top.
 */
package my.talnodor.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.GridView;

import my.talnodor.DimensionResourceIds;
import my.talnodor.R;
import my.talnodor.StyleableIds;

public class ShelvesView extends GridView
{
    private Bitmap leftBitmap, middleBitmap, rightBitmap;
    private float leftWidth, middleWidth, rightWidth;
    private float shelfHeight;

    public ShelvesView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    /**
     * Takes the shelf bitmaps from the styleable's defaults.
     */
    public ShelvesView(final Context context)
    {
        super(context);
        // Without the attributes the shelf height is 0 and the draw loops never end.
        loadAttributes(context, null, 0);
    }

    public ShelvesView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        // The default style resource supplies the shelf bitmaps when neither the XML attributes
        // nor defStyle set them.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ShelvesView, defStyle, StyleableIds.ShelvesView_default);
        Resources resources = getResources();

        int middleResId = a.getResourceId(R.styleable.ShelvesView_shelfCenter, 0);
        int leftResId = a.getResourceId(R.styleable.ShelvesView_shelfLeft, 0);
        int rightResId = a.getResourceId(R.styleable.ShelvesView_shelfRight, 0);
        
        middleBitmap = BitmapFactory.decodeResource(resources, middleResId);
        leftBitmap = BitmapFactory.decodeResource(resources, leftResId);
        rightBitmap = BitmapFactory.decodeResource(resources, rightResId);

        shelfHeight = resources.getDimension(DimensionResourceIds.shelfHeight);
        // Scales every width by the same factor that maps the middle bitmap's height to
        // shelfHeight. For example, a shelfHeight of 120 and a middle bitmap 60 high and 40 wide
        // give a ratio of 2 and a middleWidth of 80.
        float ratio = shelfHeight / middleBitmap.getHeight();
        leftWidth = ratio * leftBitmap.getWidth();
        rightWidth = ratio * rightBitmap.getWidth();
        middleWidth = ratio * middleBitmap.getWidth();
        a.recycle();
    }

    private void drawLeftEdge(Canvas canvas)
    {
        // As the grid scrolls, the first child's top becomes negative and the rows move with it. A
        // top of -30 with rows 120 tall draws at -30, 90, 210 and so on until the view's height.
        // With no children, rows start at 0.
        float firstShelfTop = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
        float leftShelfWidth = leftWidth;
        float rowHeight = shelfHeight;

        float y;
        float endY = getHeight();
        Bitmap bitmap = leftBitmap;

        for (y = firstShelfTop; y < endY; y += rowHeight)
        {
            float x = 0;
            canvas.drawBitmap(bitmap, null, new RectF(x, y, x + leftShelfWidth, 
                    y + rowHeight), null);
        }
    }

    private void drawMiddle(Canvas canvas)
    {
        float firstShelfTop = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
        float middleShelfWidth = middleWidth;
        float rowHeight = shelfHeight;

        float startX = leftWidth;
        // Tiles fill the span between the two edge columns. The last tile may run past endX; for
        // example, width 400, edges of 20 and tiles of 80 place the last tile at 340 to 420. The
        // right edge, drawn afterwards, covers the overlap.
        float endX = getWidth() - rightWidth;
        float y;
        float endY = getHeight();
        Bitmap bitmap = middleBitmap;
        
        float x;
        for (x = startX; x < endX; x += middleShelfWidth)
        {
            for (y = firstShelfTop; y < endY; y += rowHeight)
            {
                canvas.drawBitmap(bitmap, null, new RectF(x, y, x + middleShelfWidth, 
                                                          y + rowHeight), null);
            }
        }    
    }

    private void drawRightEdge(Canvas canvas)
    {
        float firstShelfTop = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
        float rightShelfWidth = rightWidth;
        float rowHeight = shelfHeight;

        float y;
        float endY = getHeight();
        Bitmap bitmap = rightBitmap;

        for (y = firstShelfTop; y < endY; y += rowHeight)
        {
            // The right column is aligned flush with the view's right side.
            float x = getWidth() - rightWidth;
            canvas.drawBitmap(bitmap, null, new RectF(x, y, x + rightShelfWidth, 
                    y + rowHeight), null);
        }    
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The order is left, middle, right, then the children. The right edge covers any
        // overhanging middle tile, and the items appear above the shelves.
        drawLeftEdge(canvas);
        drawMiddle(canvas);
        drawRightEdge(canvas);
        super.dispatchDraw(canvas);
    }
}
