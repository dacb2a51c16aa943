/*
 * A thin fluent wrapper around one view: each call sets the property at once, without animation,
 * and returns the same wrapper so calls can be chained.
 */
package com.zenbefen.android.factory.list;

import android.view.View;

/**
 * Moves a view: ViewAnimator.putOn(view).translationY(y).
 */
public class ViewAnimator {
    private final View view;

    private ViewAnimator(View view) {
        this.view = view;
    }

    /**
     * Each call makes a new wrapper; wrappers share no state.
     */
    public static ViewAnimator putOn(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationX(float x) {
        view.setTranslationX(x);
        return this;
    }

    public ViewAnimator translationY(float y) {
        view.setTranslationY(y);
        return this;
    }
}
