/*
 * Hosts a single ModShortVideoStyle9ListFragment as the whole content of the activity, passes it
 * the activity's bundle as arguments and forwards swipe callbacks to it. Pressing back in
 * landscape switches to portrait, and pressing back in portrait leaves.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModShortVideoStyle9ListActivity extends BaseSimpleActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including recreation after a rotation, so a new fragment
        // replaces any restored one in the content container.
        getDetailFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void getDetailFragment() {
        mFragment = new ModShortVideoStyle9ListFragment();
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        // Goes through goBack, so in landscape this rotates the screen instead of leaving.
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        //创建FragmentManager
        FragmentManager fm = getSupportFragmentManager();
        //创建一个FragmentTransaction事物
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Ignores its bundle parameter and always shows mFragment.
        fragmentTransaction.replace(android.R.id.content, mFragment);
        // Lets the commit go through even if the activity state is already saved, although the
        // change can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public boolean isMenuOpen() {
        return false;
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
        // In landscape, back only rotates to portrait, and a further back press in portrait runs
        // the base goBack.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            super.goBack();
        }
    }
}
