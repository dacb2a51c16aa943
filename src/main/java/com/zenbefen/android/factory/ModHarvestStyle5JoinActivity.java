/*
 * Hosts ModHarvestStyle5JoinFragment as the whole screen. onCreate builds the fragment, gives it
 * the activity's bundle as arguments and at once swaps it into android.R.id.content. The HomeEvent
 * callbacks pass swipe directions on to that fragment. Both ways back, toHome and goBack, turn a
 * landscape screen to portrait before actually leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

/**
 * @Description 商会加入 Activity
 */

public class ModHarvestStyle5JoinActivity extends BaseSimpleActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDetailFragment();
    }

    private void getDetailFragment() {
        mFragment = new ModHarvestStyle5JoinFragment();
        // Arguments are attached before the fragment is added, so the fragment can read them when
        // it starts.
        mFragment.setArguments(bundle);
        gotoChild(null);

    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // The bundle parameter is ignored; mFragment is always placed, replacing whatever the
        // content container already holds.
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(android.R.id.content, mFragment);
        // The commit goes through even if the activity's state was already saved, but then the
        // transaction is not restored with that state.
        tran.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public void goBack() {
        // In landscape, the first back only requests portrait and the screen stays open. A later
        // back, in portrait, calls the base goBack.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            super.goBack();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
