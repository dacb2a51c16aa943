/*
 * Wraps one live role for an activity. The constructor picks a host or a visitor role from isHost
 * and initializes it. After that, pause, resume, destroy and activity results are forwarded to
 * that role.
 */
package com.zenbefen.android.factory.tencentlive7.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusher;

import java.util.Map;

public class LiveHelper {
    protected Activity mContext;
    protected LivePerson mLivePerson;
    protected View view_root;
    protected View view_loading;
    protected String sign;

    public LiveHelper(Activity pContext, View pView_root, SpotBean pSpotBean, String sign,boolean isHost,
                      TencentLivePusher pSpotLivePusher,
                      Map<String, String> pMParams, boolean isFull) {
        this.mContext = pContext;
        this.view_root = pView_root;
        this.sign = sign;
        init();

        // Only the host role receives the pusher and the full-screen flag; the visitor is built
        // without either.
        if(isHost){
            this.mLivePerson = new LiveHost(this.mContext, this.view_root, pSpotBean, this.sign,isHost, pSpotLivePusher, pMParams, isFull);
        }else{
            this.mLivePerson = new LiveVisitor(this.mContext, this.view_root, pSpotBean,this.sign,isHost, pMParams);
        }

        // Runs after the role's constructor has finished, so fields the subclass constructor
        // assigns, such as the host's pusher, are already set when init runs.
        mLivePerson.init();


    }

    private void init() {
        this.initView();
        this.initListener();
    }


    private void initListener() {
    }

    public void onPause(){
        if(mLivePerson != null){
            mLivePerson.onPause();
        }
    }

    public void onResume(){
        if(mLivePerson != null){
            mLivePerson.onResume();
        }
    }

    public void onDestroy(){
        if(mLivePerson != null){
            mLivePerson.onDestroy();
        }
    }

    /**
     * Returns the role chosen by isHost in the constructor.
     */
    public LivePerson getLivePerson(){
        return mLivePerson;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLivePerson != null) {
            mLivePerson.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initView() {
    }

}
