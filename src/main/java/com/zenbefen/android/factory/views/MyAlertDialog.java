/*
 * Alert dialog that closes on an upward swipe, but only after a 3000 ms delay. Each constructor
 * schedules MyTask on the timer, which sets flag so that onTouchEvent may dismiss. onStop cancels
 * the timer.
 */
package com.zenbefen.android.factory.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

public class MyAlertDialog extends AlertDialog {
	private Timer timer = new Timer();
	private int xstart;
	private int ystart;
	private boolean flag = false;

	protected MyAlertDialog(Context context) {
		super(context);
		// The delay starts at construction, not when the dialog is shown.
		timer.schedule(new MyTask(), 3000);
	}

	protected MyAlertDialog(Context context, int theme) {
		super(context, theme);
		timer.schedule(new MyTask(), 3000);
	}

	protected MyAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		timer.schedule(new MyTask(), 3000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xstart = (int) event.getX();
			ystart = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// For example, a press at y=500 and a release at y=350 with x moving 20 gives ym=-150
			// and xm=20, which counts as a swipe.
			int xm = x - xstart;
			int ym = y - ystart;
			// upward swipe dismisses once the delay has passed
			if (Math.abs(ym) > Math.abs(xm) && ym < -100) {
				if (flag) {
					dismiss();
				}
			}
			break;
		default:
			break;
		}
		// The event is always passed to the base class, whether or not the dialog is dismissed.
		return super.onTouchEvent(event);
	}

	private class MyTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer thread, not the UI thread.
			flag = true;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		timer.cancel();
	}
}
