/*
 * Hosts the user's topic fragment as the whole content area and passes the intent's "extra" bundle
 * to it as arguments. Every new intent replaces the fragment with a fresh one. Back presses in
 * landscape first turn the screen to portrait rather than leaving, and left/right swipe callbacks
 * are forwarded to the current fragment.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.fragment.ModUserCenterStyle19MyTopicFragment;

public class ModUserCenterStyle19MyTopicActivity extends BaseSimpleActivity {

    private BaseFragment mFragment;

    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is kept in a field because go2Fragment reads it rather than taking a
        // parameter.
        bundle = getIntent().getBundleExtra("extra");
        go2Fragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the fragment with the new intent's "extra" bundle.
        bundle = intent.getBundleExtra("extra");
        go2Fragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is acted on, and the method returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return false;
        }
        return false;
    }

    @Override
    public void goBack() {
        // In landscape the first Back only forces portrait; a second Back, now in portrait, leaves
        // through the base class.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public void left2Right() {
        // The fragment is null only before go2Fragment has run.
        if (mFragment != null) mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null) mFragment.right2Left();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each call builds a new fragment, so any state in the previous one is discarded when it is
     * replaced.
     */
    public void go2Fragment() {
        mFragment = new ModUserCenterStyle19MyTopicFragment();
        mFragment.setArguments(bundle);
        FragmentTransaction tt = getSupportFragmentManager().beginTransaction();
        tt.replace(android.R.id.content, mFragment);
        // Committing while allowing state loss keeps the commit from throwing when it happens
        // after the activity's state has been saved, for example from onNewIntent.
        tt.commitAllowingStateLoss();
    }
}
