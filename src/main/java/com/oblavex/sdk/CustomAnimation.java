/*
 * Builds a new animation on each call: a half-second fade from transparent to opaque, or a
 * two-second slide 800 px right and 1000 px down.
 */
package com.oblavex.sdk;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class CustomAnimation {

    public AlphaAnimation getFadeIn() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(0);
        // With a repeat count of 0 the fade plays once, so the reverse mode never takes effect.
        alphaAnimation.setRepeatMode(Animation.REVERSE);

        return alphaAnimation;
    }

    public TranslateAnimation getTranslate() {
        TranslateAnimation translate = new TranslateAnimation(0.0f, 800.0f, 0.0f, 1000.0f);
        translate.setDuration(2000);
        return translate;
    }

}
