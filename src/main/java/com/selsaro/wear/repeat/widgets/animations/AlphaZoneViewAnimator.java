/*
 * Builds the two halves of ZoneView's flash: an alpha animation between the dimmed level 0.4 and
 * full 1.0, with no start delay and the given duration.
 */
package com.selsaro.wear.repeat.widgets.animations;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.FloatEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class AlphaZoneViewAnimator extends ValueAnimator {

    private static final float FADE_OUT_VALUE = 0.4f;
    private static final float FADE_IN_VALUE = 1.0f;


    public static Animator getAnimator(final View view, final int duration, final Boolean fadeIn) {

        // fadeIn true animates 0.4 to 1.0, and false animates 1.0 to 0.4; a null fadeIn throws on
        // unboxing.
        ValueAnimator animator = ObjectAnimator.ofFloat(
                view,
                "alpha",
                fadeIn ? FADE_OUT_VALUE : FADE_IN_VALUE,
                fadeIn ? FADE_IN_VALUE : FADE_OUT_VALUE
        );

        animator.setStartDelay(0);
        animator.setDuration(duration);
        animator.setEvaluator(new FloatEvaluator());

        return animator;
    }
}
