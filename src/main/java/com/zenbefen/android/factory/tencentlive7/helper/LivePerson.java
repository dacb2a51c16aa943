/*
 * Base class for one participant in a live room, with subclasses supplying the views, the
 * listeners, the playback start and the host or viewer role. The constructor stores the screen's
 * inputs and gets the shared engine from SpotTencentLiveEngine.get. init() builds the views and
 * listeners first, then defers creating the pusher dialog and calling start() to the root view's
 * message queue. The camera, beauty and mute controls reach the engine only when isHost() is true.
 * Teardown dismisses the dialog and finishes the hosting activity.
 */
package com.zenbefen.android.factory.tencentlive7.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.dialog.Spot7ShowHostPusherDialog;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.tencentlive7.SpotTencentLiveEngine;

import java.util.Map;

public abstract class LivePerson {

    /**
     * Obtained once in the constructor; every forwarding method below still checks it for null.
     */
    protected SpotTencentLiveEngine mXXLiveEngine;
    /**
     * Null until the runnable posted by init() runs, and reset to null by onDestroy() after a
     * dismiss.
     */
    protected Spot7ShowHostPusherDialog mXXLivePusherDialog;
    protected boolean isAppRedirection = false;
    protected Activity mContext;
    protected View view_root;
    protected ViewGroup view_preview;
    protected View view_live;

    protected String sign;
    protected boolean startLive;
    protected Map<String, String> module_data;
    protected boolean isHorizontalPush = false;

    protected String hostId;

    public LivePerson(Activity context, View rootView, String _sign, boolean _startLive, Map<String, String> module_data, boolean isHorizontalPush) {
        this.mContext = context;
        this.view_root = rootView;
        this.sign = _sign;
        this.startLive = _startLive;
        this.module_data = module_data;
        this.isHorizontalPush = isHorizontalPush;
        mXXLiveEngine = SpotTencentLiveEngine.get(mContext);
    }

    public void init() {
        initView();
        initListener();
        // The dialog must exist before start() runs, because subclasses such as LiveVisitor call
        // it inside start(); posting also lets the subclass views from initView() be in place
        // first.
        view_root.findViewById(R.id.view_root).post(new Runnable() {
            @Override
            public void run() {
                mXXLivePusherDialog = new Spot7ShowHostPusherDialog(mContext, LivePerson.this, sign, module_data, isHorizontalPush);
                mXXLivePusherDialog.show();
                start();
            }
        });
    }

    public void initView() {
        initLiveView();
    }

    public void initListener() {
        initLiveListener();
    }

    protected abstract void initLiveView();

    protected abstract void initLiveListener();

    /**
     * Default does nothing; it is called once, from init()'s posted runnable, right after the
     * dialog is shown.
     */
    protected void start() {

    }

    protected void onPause() {
        if (mXXLiveEngine != null) {
            mXXLiveEngine.didEnterBackground();
        }
    }

    protected void onResume() {
        if (mXXLiveEngine != null) {
            mXXLiveEngine.didEnterForeground();
        }
    }

    public String getHostId() {
        return hostId;
    }

    /**
     * The dialog reference is cleared only if it was showing; the activity is finished unless it
     * is already finishing, so a repeated call does not finish it twice.
     */
    protected void onDestroy() {
        if (mXXLivePusherDialog != null && mXXLivePusherDialog.isShowing()) {
            mXXLivePusherDialog.dismiss();
            mXXLivePusherDialog = null;
        }

        if (mContext != null && !mContext.isFinishing()) {
            mContext.finish();
        }
    }

    public abstract boolean isHost();

    public abstract void closeRoom();

    public abstract void backPressed();

    public void resume() {

    }

    /**
     * Each host control forwards to the engine only when isHost() is true, so for a viewer whose
     * isHost() returns false these calls do nothing.
     */
    public void beautyFilter(int smooth, int whiten, int ruddy, int beauty) {
        if(isHost() && mXXLiveEngine != null) {
            mXXLiveEngine.beautyFilter(smooth, whiten, ruddy, beauty);
        }
    }

    public void setMirror(boolean isMirror){
        if(isHost() && mXXLiveEngine != null) {
            mXXLiveEngine.setMirror(isMirror);
        }
    }

    public void switchCamera() {
        if(isHost() && mXXLiveEngine != null) {
            mXXLiveEngine.switchCamera();
        }
    }

    public boolean isFrontCamera(){
        // Returns false for any non-host or when there is no engine, whatever camera is in use.
        if(isHost() && mXXLiveEngine != null) {
            return mXXLiveEngine.isFrontCamera();
        }
        return false;
    }

    public void switchFlash() {
        if(isHost() && mXXLiveEngine != null) {
            mXXLiveEngine.switchFlash();
        }
    }

    public void setMute(boolean is_mute) {
        if(isHost() && mXXLiveEngine != null) {
            mXXLiveEngine.setMute(is_mute);
        }
    }

    public void setAppRedirection(boolean is_redirect) {
        this.isAppRedirection = is_redirect;
    }
    public void sendMessage(TencentLiveCallback liveCallback) {

    }

    /**
     * Subclasses fill this in; LiveVisitor sets it in its constructor.
     */
    protected SpotBean mContentLiveBean;

    public SpotBean getContentLiveBean() {
        return mContentLiveBean;
    }
    public void hostLeave() { }

    private static final int REQCODE_BALANCE_RECHARGE = 0x1025;

    protected String currentFramePath;
    /**
     * Only a result carrying REQCODE_BALANCE_RECHARGE refreshes the dialog's balance, and only
     * once the dialog exists; all other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQCODE_BALANCE_RECHARGE) {
            if (mXXLivePusherDialog != null) {
                mXXLivePusherDialog.updateBalance();
            }
        }
    }
}
