/*
 * Cubic easing curves that move a value from begin by change as time runs from 0 to duration.
 */
package com.zenbefen.android.factory.pictureedit;

public class Cubic implements Easing {

	@Override
	public double easeIn (double time, double begin, double change, double duration) {
		double d = time / duration;
		return change * d * d * d + begin;
	}

	@Override
	public double easeInOut (double time, double begin, double change, double duration) {
		// Time is measured in half-durations: below 1 it accelerates, then t - 2 runs from -1 to
		// 0, ending at begin + change.
		double d = (duration / 2);
		double t = time / d;
		if (t < 1) {
			return change / 2 * t * t * t + begin;
		}
		t = t - 2;
		return change / 2 * (t * t * t + 2) + begin;
	}

	@Override
	public double easeOut (double time, double begin, double change, double duration) {
		double d = (time / duration - 1);
		return change * (d * d * d + 1) + begin;
	}

}
