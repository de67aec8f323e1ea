/*
 * Fades a view in or out with an accelerate-decelerate alpha animation lasting the given
 * milliseconds, and sets the final visibility immediately.
 */
package com.jalnotia.englishdictionary.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class UtilAnimation {

    public static void fadeIn(View view, int duration)
    {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation starts the fade when the view is next drawn, which needs it VISIBLE.
        view.setAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

    public static void fadeOut(View view, int duration)
    {
        // Mirrors fadeIn, from fully opaque to transparent.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(duration);
        view.setAnimation(anim);
        view.setVisibility(View.GONE);
    }

}
