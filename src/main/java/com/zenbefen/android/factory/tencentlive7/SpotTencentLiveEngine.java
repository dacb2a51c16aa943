/*
 * Gives one shared entry point to live playing and pushing: a single engine instance, plus a
 * player and a pusher built by reflection from class names, with instance methods that forward to
 * them. The player and pusher sit in static fields, so the last object made by
 * getTencentLivePlayer or getTencentLivePusher is the one every engine call reaches. Callers must
 * create the player or pusher first; until then the null-checked methods do nothing and the
 * getters return null or false. Camera, preview, beauty, flash, mute, mirror, background and
 * home-orientation calls go to the pusher, and the other forwarding methods go to the player.
 */
package com.zenbefen.android.factory.tencentlive7;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusher;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

import java.lang.reflect.Constructor;

/**
 * 腾讯视频
 */
public class SpotTencentLiveEngine {
    private Context mContext;
    /**
     * Static, so every engine instance and caller shares these two fields, and each successful
     * factory call replaces the previous value.
     */
    protected static TencentLivePlayer mTencentLivePlayer;
    protected static TencentLivePusher mTencentLivePusher;
    /**
     * Created lazily by get and never cleared in this class.
     */
    private static SpotTencentLiveEngine liveEngine;


    private SpotTencentLiveEngine(Context context) {
        this.mContext = context;
    }

    /**
     * The first call fixes the instance and keeps only the application context. Later calls ignore
     * their context and return the same engine. Only that first call needs a non-null context.
     */
    public static SpotTencentLiveEngine get(Context context) {
        if (liveEngine == null) {
            liveEngine = new SpotTencentLiveEngine(context.getApplicationContext());
        }
        return liveEngine;
    }

    /**
     * Loads the implementation class by name and calls its (Context, boolean) constructor, so
     * nothing here refers to that class at compile time. Each successful call builds a new player
     * and stores it in the shared field.
     */
    public static TencentLivePlayer getTencentLivePlayer(Context pContext, boolean pIsShortStyle) {
        try {
            Class work = Class.forName("com.zenbefen.android.factory.comptencentplayer.TencentLivePlayerImpl");
            Constructor con = work.getConstructor(new Class[]{Context.class, boolean.class});

            Object worker = con.newInstance(pContext, pIsShortStyle);

            if (worker != null) {
                mTencentLivePlayer = (TencentLivePlayer) worker;
            }

        } catch (Exception e) {
            // Any failure is only printed, whether the class is not found, no constructor matches
            // or the constructor throws. The method then returns the player from an earlier
            // successful call, or null.
            e.printStackTrace();
        }

        return mTencentLivePlayer;
    }

    /**
     * Builds the pusher by the same reflective construction; on failure it returns the earlier
     * pusher, or null.
     */
    public static TencentLivePusher getTencentLivePusher(Context pContext,boolean pIsShortStyle) {
        try {
            Class work = Class.forName("com.zenbefen.android.factory.comptencentplayer.TencentLivePusherImpl");
            Constructor con = work.getConstructor(new Class[]{Context.class, boolean.class});

            Object worker = con.newInstance(pContext, pIsShortStyle);

            if (worker != null) {
                mTencentLivePusher = (TencentLivePusher) worker;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mTencentLivePusher;
    }

    /**
     * 继续直播()
     */
    public void resumeLive() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onResumePlay();
        }
    }

    /**
     * 退出直播
     */
    public void exitLive() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onStopPlay();
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera(){
        if(mTencentLivePusher != null){
            mTencentLivePusher.switchCamera();
        }
    }

    /**
     * @param beautyLevel   美颜级别
     * @param whiteningLevel 美白级别
     * @param ruddyLevel     红润级别
     * @param beautyStyle    美颜风格
     */
    public void beautyFilter(int beautyLevel, int whiteningLevel, int ruddyLevel, int beautyStyle) {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.beautyFilter(beautyLevel, whiteningLevel, ruddyLevel, beautyStyle);
        }
    }

    /**
     * 获取预览View
     */
    public View getPreviewView() {
        // Returns null when no pusher has been created, so callers must check before adding the
        // view to a layout.
        return mTencentLivePusher != null ? mTencentLivePusher.getPreviewView() : null;
    }

    /**
     * 暂停预览
     */
    public void pausePreview() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.pausePreview();
        }
    }

    /**
     * 是否为前置摄像头
     */
    public boolean isFrontCamera() {
        // Reports false when no pusher exists.
        return mTencentLivePusher != null ? mTencentLivePusher.isFrontCamera() : false;
    }

    /**
     * 闪光灯
     */
    public void switchFlash() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.switchFlash();
        }
    }

    /**
     * 静音
     */
    public void setMute(boolean pFlag) {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.setMute(pFlag);
        }
    }

    /**
     * 镜像
     */
    public void setMirror(boolean pFlag) {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.setMirror(pFlag);
        }
    }

    /**
     * 进入后台时
     */
    public void didEnterBackground() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.onPausePush();
        }
    }

    /**
     * 进入前台时
     */
    public void didEnterForeground() {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.onResumePush();
        }
    }

    // 播放 ---- begin

    /**
     * 获取播放view
     */
    public View getPlayerView() {
        return mTencentLivePlayer != null ? mTencentLivePlayer.getPlayerView() : null;
    }

    public void setLivePlayListener(TencentLivePlayListener pLivePlayListener) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setLivePlayListener(pLivePlayListener);
        }
    }

    /**
     * Unlike play, this calls the player without a null check, so getTencentLivePlayer must have
     * succeeded first.
     */
    public void playUrlForHost(String link, TencentLiveCallback pTencentLiveCallback) {
        mTencentLivePlayer.onStartPlay(link, pTencentLiveCallback);
    }

    public void playtype(int playType) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setPlayType(playType);
        }

    }

    /**
     * 开始尝试播放
     */
    public void tryPaly() {
        if (mTencentLivePlayer != null) {

            mTencentLivePlayer.tryPaly();
        }
    }

    /**
     * 图像缩放模式
     */
    public void setRenderMode(boolean mode) {

        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setRenderMode(mode);
        }
    }

    public void setRenderRotation(int orientation) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.setRenderRotation(orientation);
        }
    }

    public void play(String link, TencentLiveCallback pTencentLiveCallback) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onStartPlay(link, pTencentLiveCallback);
        }
    }

    public void resume() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onResumePlay();
        }
    }

    /**
     * 拖动播放
     */
    public void seekTo(int offset) {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.seekTo(offset);
        }
    }

    /**
     * 是否在播放
     */
    public boolean isPlaying() {

        return mTencentLivePlayer != null ? mTencentLivePlayer.isPlaying() : false;
    }
    /**
     * 直播暂停
     */
    public void livePause() {
        // Makes the same call as vodPause; live pause and on-demand pause are not told apart here.
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onPausePlay();
        }

    }
    /**
     * 点播暂停
     */
    public void vodPause() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onPausePlay();
        }
    }

    /**
     * liveEnd, vodEnd, vodStop and exitLive all map to onStopPlay; release calls releasePlay
     * instead.
     */
    public void liveEnd() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onStopPlay();
        }
    }


    public void vodEnd() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onStopPlay();
        }
    }


    /**
     * Leaves the shared player field set, so later calls still reach the same object.
     */
    public void release() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.releasePlay();
        }
    }
    // 播放 ---- end


    /**
     * 设置home键位置
     * @param pHomeOrientation
     */
    public void setHomeOrientation(int pHomeOrientation) {
        if (mTencentLivePusher != null) {
            mTencentLivePusher.setHomeOrientation(pHomeOrientation);
        }
    }



    /**
     * 点播停止
     */
    public void vodStop() {
        if (mTencentLivePlayer != null) {
            mTencentLivePlayer.onStopPlay();
        }
    }

}
