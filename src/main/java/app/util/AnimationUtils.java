/*
 * Animates a view's uniform scale between 1 and a given factor, with one method growing it and the
 * other shrinking it back. Each call builds and starts its own 140 ms decelerating ValueAnimator.
 * Its update listener copies each animated value to both scaleX and scaleY. No state is kept
 * between calls, so callers pair the two methods themselves.
 */
package app.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AnimationUtils {

    public static void animateScaleTo(View view, float focusScale) {
        // Always starts from 1, not from the view's current scale, so a call made while the view
        // is scaled first snaps it back to 1.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, focusScale);
        scaleAnimator.setDuration(140);
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        scaleAnimator.start();
    }


    public static void animateScaleBack(View view, float focusScale) {
        // Always starts from focusScale, whatever scale the view currently shows.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(focusScale, 1f);
        scaleAnimator.setDuration(140);
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        scaleAnimator.start();
    }
}
