/*
 * A view for one game zone that rests dimmed and can flash bright, then dim again. setViewZone
 * must come before animateHighlight, because it sets the resting alpha and builds the animator;
 * until then, highlighting does nothing.
 */
package com.selsaro.wear.repeat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selsaro.wear.repeat.classes.definitions.GameZones;
import com.selsaro.wear.repeat.widgets.animations.AlphaZoneViewAnimator;
import com.nineoldandroids.animation.AnimatorSet;

public class ZoneView extends View {

    private static final int DEFAULT_FLASH_ANIMATION_DURATION = 1000;


    private GameZones mViewZone;
    private AnimatorSet mAnimator;


    public ZoneView(Context context) {
        super(context);

    }


    public ZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public ZoneView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }


    public GameZones getViewZone() {

        return mViewZone;
    }


    public void setViewZone(GameZones viewZone) {

        mViewZone = viewZone;

        // Matches the dimmed end of AlphaZoneViewAnimator, so the flash starts and ends at the
        // same level.
        setAlpha(0.4f);

        configureAnimator();
    }


    public void animateHighlight(final int delay, final int duration) {

        if (mAnimator != null) {

            mAnimator.setStartDelay(delay);
            // AnimatorSet's setDuration replaces each child's duration, so the 1000 ms default is
            // overridden. A duration of 300 gives 300 ms up and 300 ms down after the delay.
            mAnimator.setDuration(duration);

            mAnimator.start();
        }

    }


    private void configureAnimator() {

        mAnimator = new AnimatorSet();

        mAnimator.playSequentially(
                AlphaZoneViewAnimator.getAnimator(this, ZoneView.DEFAULT_FLASH_ANIMATION_DURATION, true),
                AlphaZoneViewAnimator.getAnimator(this, ZoneView.DEFAULT_FLASH_ANIMATION_DURATION, false)
        );

    }

}
