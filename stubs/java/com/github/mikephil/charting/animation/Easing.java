// Stand-in for MPAndroidChart's Easing (not served by any registry here): the easing curve that
// PieChart.animateY(int, EasingFunction) runs the chart's build-up animation with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    /** Quadratic ease-in for the first half of the animation, ease-out for the second. */
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
        }
    };
}
