/*
 * Hosts the department list full screen. onCreate fills the Bundle with a fixed title and the
 * left-action-view flag, builds the fragment from it and places it in the content container. The
 * HomeEvent callbacks forward swipes to the fragment and send home and back through goBack, which
 * leaves landscape before closing.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModHotLineStyle1DepartmentSupportActivity extends BaseActivity implements HomeEvent {

	/**
	 * Created in getDetailFragment before gotoChild uses it; the swipe callbacks check it for
	 * null.
	 */
	private BaseSimpleFragment mFragment;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDetailFragment();
	}

	/**
	 * 获取hotline 部门页面
	 */
	
	private void getDetailFragment() {
		// Reuses the inherited bundle, so entries already in it, such as isSecondView and url,
		// reach the fragment; only the title and the left-view flag are overwritten.
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Fixed title, the Chinese word for "department".
		bundle.putString("moduleTitle", "部门");
		bundle.putBoolean("showLeftActionView", true);
	
		mFragment = new ModHotLineStyle1DepartmentFragment(bundle);
		mFragment.setArguments(bundle);
		gotoChild(null);
	}

	@Override
	public void toHome() {
		goBack();
	}

	@Override
	public void gotoChild(Bundle extras) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The extras argument is ignored. commitAllowingStateLoss lets the commit go through even
		// after the activity's state has been saved, instead of throwing.
		transaction.replace(android.R.id.content, mFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void left2Right() {
		if (mFragment != null)
			mFragment.left2Right();
	}

	@Override
	public void right2Left() {
		if (mFragment != null)
			mFragment.right2Left();
	}
	
	@Override
	public void goBack() {
		// In landscape, back only rotates to portrait; a second back then closes the activity.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.goBack();
		}
	}

	@Override
	public void rightClick() {
	
	}
	@Override
	public boolean isMenuOpen() {
		return false;
	}
}
