/*
 * Scales the panel vertically over 200 ms, from zero to full height when expanding and from full
 * height to zero otherwise, with the pivot at the top or at the parent's height.
 */
package my.talnodor.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

// scales the tools panel vertically in or out
class ToolsPanelAnimation extends Animation {
    private boolean flipped = true;
	final ToolsView toolsView;
    private int pivotY;
    private final boolean expanding;

    public ToolsPanelAnimation(ToolsView toolsView, boolean expanding) {
		this.toolsView = toolsView;
		this.expanding = expanding;
	}

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float vertical;
        if (expanding) vertical = interpolatedTime;
        else vertical = 1 - interpolatedTime;


        // The pivot is 0 when exactly one of expanding and flipped is true; with the default
        // flipped=true, expanding grows from parentHeight and collapsing shrinks toward the top.
        t.getMatrix().setScale(1f, vertical, 0, expanding ^ flipped ? 0 : pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		setDuration(200L);
        pivotY = parentHeight;
	}
}
