/*
 * Gives empty bodies for all three animation callbacks, so a subclass overrides only the ones it
 * needs.
 */
package com.solretra.adapter;

import android.view.animation.Animation;

public class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
