/*
 * Binds to one of two news-reading services and forwards calls to it. Nearly all state is static,
 * so every instance shares one binding. BindSercice picks the service class from the style and
 * starts an asynchronous bind, and mServiceConnection later stores the service from the returned
 * binder. The forwarding methods use mReadNewsService directly, so they need the connection to
 * have arrived first. UnBindServices clears it so that a later bind goes ahead. The class also
 * opens the speech download dialog and exposes the speech file check.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.baiduspeech.popuwindows.DownLoadSpeechDialog;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleOneService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleTwoService;

public class ReflectServices {
    /**
     * Null until onServiceConnected runs, and null again after UnBindServices; shared by all
     * instances.
     */
    public static ReadNewsService mReadNewsService;
    private DownLoadSpeechDialog mDownLoadSpeechDialog;
    /**
     * Set by BindSercice before binding and read back in onServiceConnected to choose the binder
     * type.
     */
    private static int mReadNewsStyle;
    private static Intent mServiceIntent;
    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast must match the service that was bound: style 1 was bound to
            // ReadNewsStyleTwoService, and any other value is treated as the style-one service.
            if (mReadNewsStyle == 1) {
                ReadNewsStyleTwoService.NewsBinder newsBinder = (ReadNewsStyleTwoService.NewsBinder) service;
                mReadNewsService = newsBinder.getService();
            } else {
                ReadNewsStyleOneService.NewsBinder newsBinder = (ReadNewsStyleOneService.NewsBinder) service;
                mReadNewsService = newsBinder.getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Binds only when no service is held, so repeated calls while connected are ignored, even with
     * a different style. Style 0 or 1 picks the service class, and sign is passed as an intent
     * extra. BIND_AUTO_CREATE creates the service if it isn't running.
     */
    public void BindSercice(Context context, int readNewsStyle, String sign) {
        if (mReadNewsService == null) {
            mReadNewsStyle = readNewsStyle;
            if (mReadNewsStyle == 0) {
                mServiceIntent = new Intent(context, ReadNewsStyleOneService.class);
            } else if (mReadNewsStyle == 1) {
                mServiceIntent = new Intent(context, ReadNewsStyleTwoService.class);
            }
            mServiceIntent.putExtra("sign", sign);
            context.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Same as the three-argument form, adding the showFloat and showTimeSource extras.
     */
    public void BindSercice(Context context, int readNewsStyle, String sign, boolean showFloat, boolean showTimeSource) {
        if (mReadNewsService == null) {
            mReadNewsStyle = readNewsStyle;
            if (mReadNewsStyle == 0) {
                mServiceIntent = new Intent(context, ReadNewsStyleOneService.class);
            } else if (mReadNewsStyle == 1) {
                mServiceIntent = new Intent(context, ReadNewsStyleTwoService.class);
            }
            mServiceIntent.putExtra("sign", sign);
            mServiceIntent.putExtra("showFloat", showFloat);
            mServiceIntent.putExtra("showTimeSource", showTimeSource);
            context.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Same again, also adding the isOnlyReadContent extra.
     */
    public void BindSercice(Context context, int readNewsStyle, String sign, boolean showFloat, boolean showTimeSource, boolean isOnlyReadContent) {
        if (mReadNewsService == null) {
            mReadNewsStyle = readNewsStyle;
            if (mReadNewsStyle == 0) {
                mServiceIntent = new Intent(context, ReadNewsStyleOneService.class);
            } else if (mReadNewsStyle == 1) {
                mServiceIntent = new Intent(context, ReadNewsStyleTwoService.class);
            }
            mServiceIntent.putExtra("sign", sign);
            mServiceIntent.putExtra("showFloat", showFloat);
            mServiceIntent.putExtra("showTimeSource", showTimeSource);
            mServiceIntent.putExtra("isOnlyReadContent", isOnlyReadContent);
            context.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Compares the static ReadNewsService.mCid with cid using mCid's equals.
     */
    public boolean mCidEqualId(String cid) {
        boolean flage = false;
        if (ReadNewsService.mCid.equals(cid)) {
            flage = true;
        }
        return flage;
    }

    /**
     * Loads the data into the service's view and then shows it; this and the other forwarding
     * methods need a connected service.
     */
    public void InitDataByIdView(String data, String id) {
        mReadNewsService.initDataByIdView(data, id);
        mReadNewsService.show();
    }

    public void InitDataByIdView(String data, String id, String title) {
        mReadNewsService.initDataByIdView(data, id, title);
        mReadNewsService.show();
    }

    public void InitDataByIdView(String data) {
        mReadNewsService.loadH5NewsView(data);
        mReadNewsService.show();
    }

    /**
     * The play icon is synced after each read, pause or resume so that it matches the new state.
     */
    public void readContent(String content) {
        mReadNewsService.readContent(content);
        mReadNewsService.synchPlayIcon();
    }


    public boolean ExitsSpeechFile() {
        return BDTTsUtils.ExitsSpeechFile();
    }

    public void pause() {
        mReadNewsService.pause();
        mReadNewsService.synchPlayIcon();
    }

    public void resume() {
        mReadNewsService.resume();
        mReadNewsService.synchPlayIcon();
    }

    public void stop() {
        mReadNewsService.stop();
    }

    /**
     * The service's onDestroy is called only while its floating view isn't showing; otherwise this
     * call does nothing.
     */
    public void destory() {
        if (!mReadNewsService.isShowFloating()) {
            mReadNewsService.onDestroy();
        }
    }

    /**
     * Each call creates and shows a new dialog under the tag downloadspeechdialog.
     */
    public void InitDownLoadSpeechDialog(FragmentManager manager) {
        mDownLoadSpeechDialog = new DownLoadSpeechDialog();
        mDownLoadSpeechDialog.show(manager, "downloadspeechdialog");
    }

    /**
     * Unbinds the shared connection and clears the service, so the next BindSercice binds again.
     */
    public void UnBindServices(Context context) {
        context.unbindService(mServiceConnection);
        mReadNewsService = null;
    }

    public void CloseServices(Context context) {
        // Does nothing when no service is held.
        if (mReadNewsService != null) {
            mReadNewsService.closeFloatView();
        }
    }

    public void DownLoadFile() {
        mReadNewsService.DownLoadNewsFile();
    }
}
