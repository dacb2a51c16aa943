/*
 * Shows one fragment, built from the inherited bundle field, that fills the content view from
 * onCreate onward. Back in landscape rotates the screen instead of leaving, swipes are forwarded
 * to the fragment, and resume and pause are reported to the statistics helper.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;

public class ModCommunityStyle1MineActivity extends BaseActivity {
    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModuleDate();
    }

    private void getModuleDate() {
        // A null bundle means gotoChild never runs, so mFragment stays null.
        if (bundle == null) {
            return;
        }
        gotoChild(bundle);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press is handled. Landscape requests portrait, portrait calls goBack, and
        // any other orientation does nothing. False is returned in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT); 
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.goBack();
            }
            return false;
        }
        return false;
    }

    @Override
    public void left2Right() {
        // This is a no-op until gotoChild has created the fragment.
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
    protected void onResume() {
        super.onResume();
        ThirdStatisticsUtil.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ThirdStatisticsUtil.onPause(this);
    }

    public void gotoChild(Bundle bundle) {
        mFragment = new ModCommunityStyle1MineFragment(bundle);
        // The same bundle goes both to the constructor and into the fragment's arguments.
        mFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(android.R.id.content, mFragment);
        // Allowing state loss lets the commit go through after state is saved, though the change
        // may be dropped on recreation.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
