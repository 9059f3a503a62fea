package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import my.talnodor.LayoutIds;
import my.talnodor.writingtools.PencilBoxChangeListener;

/**
 * Handle view that shows the pencil box handle layout.
 */
public class PencilBoxHandleView extends LinearLayout
{
  /**
   * Inflates the handle layout into this view on creation.
   */
  public PencilBoxHandleView(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
    inflateLayout();
  }

  private void inflateLayout()
  {
    LayoutInflater.from(getContext()).inflate(LayoutIds.pencil_box_handle, this, true);
  }
  
  private PencilBoxChangeListener penChangeListener;

  /**
   * Keeps the listener; the handle layout, inflated once on creation, stays as it is.
   */
  public void setPenChangeListener(PencilBoxChangeListener penChangeListener)
  {
    this.penChangeListener = penChangeListener;
  }
}
