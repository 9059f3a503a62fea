/*
 * Maps the animation's interpolated time from 0 to 1 straight onto the guide's slideFraction and
 * redraws the guide on every frame.
 */
package my.talnodor.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

// animates the slide fraction of the writing guide
class GuideAnimation extends Animation {
    final AlphabeticWritingGuide guide;

    GuideAnimation(AlphabeticWritingGuide guide) {
        this.guide = guide;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        guide.slideFraction = interpolatedTime;
        guide.invalidate();
    }
}
