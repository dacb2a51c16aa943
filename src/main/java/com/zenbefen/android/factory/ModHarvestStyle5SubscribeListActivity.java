/*
 * Shows the chamber list by placing ModHarvestStyle5SubscribeListFragment over the whole content.
 * onCreate creates the fragment, gives it the activity's bundle as arguments and commits it into
 * android.R.id.content. HomeEvent swipe callbacks are passed to the fragment. toHome and goBack
 * both drop a landscape screen to portrait before really leaving.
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
 * @Description 商会列表 Activity
 */
public class ModHarvestStyle5SubscribeListActivity extends BaseSimpleActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDetailFragment();
    }

    private void getDetailFragment() {
        mFragment = new ModHarvestStyle5SubscribeListFragment();
        // The arguments are attached before the fragment is added, so it can read them once it
        // starts.
        mFragment.setArguments(bundle);
        gotoChild(null);

    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // The bundle argument is unused, and the same mFragment always replaces the container's
        // content.
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(android.R.id.content, mFragment);
        // Lets the commit proceed after state has been saved, but the transaction is then not part
        // of any restored state.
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
        // The first back in landscape only requests portrait. Leaving happens through the base
        // goBack once the screen is in portrait.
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
