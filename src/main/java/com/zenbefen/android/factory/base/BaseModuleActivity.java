/*
 * Shows one fragment at a time in a container and feeds it the Bundle stored under the "extra" key
 * of the current intent. This happens on creation and again on every new intent. gotoChild sets
 * that bundle as the fragment's arguments and replaces the container's content with it. Swipe
 * callbacks from HomeEvent go to the current fragment, while the back key and toHome both call
 * goBack. Subclasses choose the fragment type by overriding getChildFragment.
 */
package com.zenbefen.android.factory.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class BaseModuleActivity extends BaseActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;//此元素全局仅持有一个Fragmnet实例，在使用前，一定要给他设置Arguments

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_fragment_layout);

        getModuleDate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent passed here is stored with setIntent, so getModuleDate reads its extras.
        setIntent(intent);
        getModuleDate();
    }

    private void getModuleDate(){
        // The bundle is stored in the inherited bundle field before it is handed on, so it may be
        // null when the intent has no "extra" entry.
        bundle = getIntent().getBundleExtra("extra");
        gotoChild(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false, so every key is reported as unhandled. A back press only
        // runs goBack and never reaches the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return false;
        }
        return false;
    }

    @Override
    public void left2Right() {
        if(mFragment!=null){
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if(mFragment!=null){
            mFragment.right2Left();
        }
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void gotoChild(Bundle bundle) {
        // With no bundle, the fragment already on screen stays as it is.
        if(bundle == null){
            return;
        }
        // A fresh fragment instance is created once the previous one has been added, so the new
        // arguments are set on an object that has not been placed yet.
        if(mFragment == null || mFragment.isAdded()){
            mFragment = getChildFragment();
        }
        mFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, mFragment);
        // commitAllowingStateLoss lets the replace run even after the activity's state has been
        // saved, for example when a new intent arrives. The change can then be lost if that saved
        // state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hook for subclasses. Each call must return a new, unadded instance, because gotoChild sets
     * arguments on it right away.
     */
    protected BaseSimpleFragment getChildFragment(){
        return new BaseSimpleFragment();
    }

}
