/*
 * Elastic easing curves that overshoot and oscillate around the target with exponentially decaying
 * or growing amplitude. The four-argument forms supply defaults and delegate to overloads that
 * take amplitude a and period p. Time 0 and the end time return begin and begin + change exactly.
 */
package com.zenbefen.android.factory.pictureedit;

/**
 * 缓动效果
 */
public class Elastic implements Easing {

	@Override
	public double easeIn (double time, double begin, double change, double duration) {
		// Defaults are amplitude begin + change and period duration; with begin 0 and change 10, a
		// equals change, so s = p/(2π)·asin(1) = p/4.
		return easeIn(time, begin, change, duration, begin + change, duration);
	}
	
	public double easeIn (double time, double begin, double change, double duration, double a, double p) {
		double s;
		if (time == 0) {
			return begin;
		}
		time = time / duration;
		if (time == 1) {
			return begin + change;
		}
		if (!(p > 0)) {
			p = duration * 0.3;
		}
		// A non-positive amplitude, or one below |change|, is replaced by change with phase s =
		// p/4; otherwise s comes from asin(change / a).
		if (!(a > 0) || a < Math.abs(change)) {
			a = change;
			s = p / 4;
		} else {
			s = p / (2 * Math.PI) * Math.asin(change / a);
		}
		time = time - 1;
		return -(a * Math.pow(2, 10 * (time)) * Math.sin((time * duration - s) * (2 * Math.PI) / p)) + begin;
	}

	@Override
	public double easeOut (double time, double begin, double change, double duration) {
		return easeOut(time, begin, change, duration, begin+change, duration);
	}
	
	public double easeOut (double time, double begin, double change, double duration, double a, double p) {
		double s;
		if (time == 0) {
			return begin;
		}
		time = time / duration;
		if (time == 1) {
			return begin + change;
		}
		if (!(p > 0)) {
			p = duration * 0.3;
		}
		if (!(a > 0) || a < Math.abs(change)) {
			a = change;
			s = p / 4;
		} else {
			s = p / (2 * Math.PI) * Math.asin(change / a);
		}
		return a * Math.pow(2, -10 * time) * Math.sin((time * duration - s) * (2 * Math.PI) / p) + change + begin;
	}

	@Override
	public double easeInOut (double time, double begin, double change, double duration) {
		return easeInOut(time, begin, change, duration, begin + change, duration);
	}
	
	public double easeInOut (double time, double begin, double change, double duration, double a, double p) {
		double s;
		if (time == 0) {
			return begin;
		}
		// Time is counted in half-durations, so 2 marks the end; the default period is 1.5 times
		// the one used by easeIn and easeOut.
		time = time / (duration / 2);
		if (time == 2) {
			return begin + change;
		}
		if (!(p > 0)) {
			p = duration * (0.3 * 1.5);
		}
		if (!(a > 0) || a < Math.abs(change)) {
			a = change;
			s = p / 4;
		} else {
			s = p / (2 * Math.PI) * Math.asin(change / a);
		}
		if (time < 1) {
			time = time - 1;
			return -0.5 * (a * Math.pow(2, 10 * (time)) * Math.sin((time * duration - s) * (2 * Math.PI) / p)) + begin;
		}
		time = time - 1;
		return a * Math.pow(2, -10 * (time)) * Math.sin((time * duration - s) * (2 * Math.PI) / p) * 0.5 + change + begin;
	}

}
