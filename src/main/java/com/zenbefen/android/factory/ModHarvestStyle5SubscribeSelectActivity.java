/*
 * Hosts ModHarvestStyle5SubscribeSelectFragment, the screen where chambers are picked for the join
 * form, as the whole content. onCreate creates the fragment, passes the activity's bundle as its
 * arguments and commits it into android.R.id.content. onResume clears moduleBatteryBar before the
 * inherited resume runs. Swipe callbacks go to the fragment, and back navigation turns landscape
 * to portrait before leaving.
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
 * @Description 商会选择 Activity
 */

public class ModHarvestStyle5SubscribeSelectActivity extends BaseSimpleActivity implements HomeEvent{

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDetailFragment();
    }

    @Override
    protected void onResume() {
        // This must be cleared before super.onResume() so the inherited resume logic already sees
        // false.
        this.moduleBatteryBar = false;
        super.onResume();
    }

    private void getDetailFragment() {
        mFragment = new ModHarvestStyle5SubscribeSelectFragment();
        // The arguments are set before the fragment is added, so it has them from its first
        // lifecycle call.
        mFragment.setArguments(bundle);
        gotoChild(null);

    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // The parameter is ignored; mFragment always replaces the current content.
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(android.R.id.content, mFragment);
        // Commits even after state was saved, so this transaction would be missing after a
        // restore.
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
        // A back press in landscape only requests portrait. A back press in portrait calls the
        // base goBack.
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
