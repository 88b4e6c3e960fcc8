/*
 * Builds a standalone alpha animation for any view that fades fully in from 0 to 1 or fully out
 * from 1 to 0. The static factory does not use the class's own ValueAnimator base.
 */
package com.selsaro.wear.repeat.widgets.animations;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.FloatEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class AlphaViewAnimator extends ValueAnimator {

    private static final float FADE_OUT_VALUE = 0.0f;
    private static final float FADE_IN_VALUE = 1.0f;


    public enum AlphaViewAnimatorTypes {
        FADE_IN,
        FADE_OUT
    }


    public static Animator getAnimator(final View view, final int duration, final AlphaViewAnimatorTypes alphaAnimatorType) {

        // FADE_IN animates 0 to 1 and FADE_OUT animates 1 to 0, over the given duration with no
        // delay.
        ValueAnimator animator = ObjectAnimator.ofFloat(
                view,
                "alpha",
                alphaAnimatorType == AlphaViewAnimatorTypes.FADE_IN ? FADE_OUT_VALUE : FADE_IN_VALUE,
                alphaAnimatorType == AlphaViewAnimatorTypes.FADE_IN ? FADE_IN_VALUE : FADE_OUT_VALUE
        );

        animator.setStartDelay(0);
        animator.setDuration(duration);
        animator.setEvaluator(new FloatEvaluator());

        return animator;
    }

}
