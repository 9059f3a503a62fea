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
  
  /**
   * Each call inflates the handle layout into this view again. With attachToRoot true, the new
   * children are added alongside the existing ones.
   */
  public void setPenChangeListener(PencilBoxChangeListener penChangeListener)
  {
    // The listener is not kept; the layout is inflated again
    inflateLayout();
  }
}
