/*
 * A ViewPager whose swiping can be switched off with setCanScroll. While swiping is on, it stops
 * its parent from intercepting a drag from the moment the finger goes down. It gives the drag back
 * to the parent when the user pulls right on the first page or left on the last page. The abc flag
 * limits that early release to once per gesture. While swiping is off, events pass through
 * unchanged, and onTouchEvent and onInterceptTouchEvent both return false.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

	public float mLastMotionX;
	public int abc = 1;
	public RelativeLayout mParentLayout;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	protected boolean interfereTouchEvent() {
		return isCanScroll;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With swiping off, the parent is left alone, and the normal dispatch then reaches the
		// overrides below, which return false.
		if (!interfereTouchEvent())
			return super.dispatchTouchEvent(ev);
		float touchX = ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				abc = 1;
				// The move checks compare against this down position, not the previous move, so
				// the 5-pixel thresholds measure total drag.
				mLastMotionX = touchX;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:
				// Hand the gesture back to the parent when swiping past the first or last page
				if (abc == 1) {
					// Example: down at x=100 and a move to x=106 on page 0 gives 6 > 5, so the
					// parent may take the gesture.
					if ((touchX - mLastMotionX) > 5 && getCurrentItem() == 0) {
						abc = 0;
						if (getParent() != null)
							getParent().requestDisallowInterceptTouchEvent(false);
					}
					if ((touchX - mLastMotionX) < -5 && getCurrentItem() == getAdapter().getCount() - 1) {
						abc = 0;
						if (getParent() != null)
							getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isCanScroll = true;

	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll ? super.onTouchEvent(ev) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isCanScroll ? super.onInterceptTouchEvent(ev) : false;
	}
}
