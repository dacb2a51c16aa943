/*
 * Hosts an activity whose swipe-to-go-back behaviour is delegated to a SwipeBackActivityHelper.
 * The helper is created in onCreate and completed in onPostCreate, where the gesture edge width is
 * also set. View lookups fall back to the helper whenever the activity's own hierarchy has no
 * match.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

public class SimpleSwipeBackActivity extends Activity implements SwipeBackActivityBase {

	protected SwipeBackActivityHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must exist before onPostCreate and getSwipeBackLayout run, because both use
		// mHelper without a null check.
		mHelper = new SwipeBackActivityHelper(this);
		mHelper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostCreate();
		// The gesture edge is 20 dp, converted to pixels by Util.dip2px.
		mHelper.getSwipeBackLayout().setEdgeSize(Util.dip2px(20.0f));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T findViewById(int id) {
		T v = super.findViewById(id);
		// mHelper is still null if a lookup happens before onCreate assigns it, so the fallback is
		// skipped and null is returned.
		if (v == null && mHelper != null)
			return (T) mHelper.findViewById(id);
		return v;
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		// The window is made translucent through SwipeBackUtils before the layout scrolls the
		// activity away to finish it.
		SwipeBackUtils.convertActivityToTranslucent(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}

}
