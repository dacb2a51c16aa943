/*
 * Easing curves that map elapsed time to a value from begin to begin plus change: accelerating,
 * decelerating, or both.
 */
package com.zenbefen.android.factory.pictureedit;

/**
 * An easing curve: the value at time, going from begin by change over duration.
 */
public interface Easing {
    double easeIn(double time, double begin, double change, double duration);

    double easeOut(double time, double begin, double change, double duration);

    double easeInOut(double time, double begin, double change, double duration);
}
