/*
 * Runs app startup as a chain of callbacks: the configuration load, then init and the statistics
 * sockets, then an optional ad request, then a single hand-off to the next screen. Every
 * successful path ends in next(), which the leaving flag makes one-shot, so an ad timer, a video
 * completion and a network error can never open two screens. A failed configuration load shows the
 * failure and finishes instead. The handler's delayed ad timer is the only pending work, and
 * onDestroy clears it.
 */
package com.zenbefen.android.factory.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.GuideActivity;
import com.zenbefen.android.factory.MXUCloudStatisticsUtil;
import com.zenbefen.android.factory.MXUModuleStatisticsUtil;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.interfaces.AdDownLoadListener;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.WelcomeAdVideoLayout;
import com.zenbefen.android.factory.util.appdata.AppJsonUtil;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

/**
 * The launcher: loads the configuration, marks the process as started (the base screens send
 * every screen of a fresh process here first), runs the startup init, shows the launch ad when
 * the config names an ad api ("api/ad"), then opens the first-run guide (when the app ships
 * one and this is the first open of this version) or the main screen.
 */
public class WelcomeActivity extends Activity {

    /**
     * Created on the main thread, so the image ad timer posted here runs its next() call on the UI
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Set by the first next() call; later calls from other ad paths return early.
     */
    private boolean leaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else in startup runs until this callback fires, so init, statistics and the ad
        // all wait for the configuration.
        ConfigureUtils.init(this, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String result) {
                // A non-empty result takes the failure path, and the activity ends without init or
                // navigation.
                if (!TextUtils.isEmpty(result)) {
                    MultiAppsConfigureUtil.showFilure(WelcomeActivity.this);
                    finish();
                    return;
                }
                // Set only after the configuration has loaded, so a failed load leaves the process
                // unmarked.
                BaseApplication.flag = 0;
                InitUtil.init(WelcomeActivity.this);
                connectStatistics();
                loadAd();
            }
        });
    }

    private void connectStatistics() {
        // The returned object is connected only when it is an MXUCloudStatisticsUtil; any other
        // result, null included, fails instanceof and is skipped.
        Object cloud = CloudStatisticsUtil.statisticsWebsockt(this);
        if (cloud instanceof MXUCloudStatisticsUtil) {
            ((MXUCloudStatisticsUtil) cloud).connect();
        }
        // The module statistics socket is always connected, using the socket address held in
        // Variable.
        MXUModuleStatisticsUtil.getInstance(this, Variable.SOCKETSTATISTICURL).connect();
    }

    private void loadAd() {
        // The ad endpoint is the "ad" entry of the api map; with no such entry, startup goes
        // straight to next().
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "ad");
        if (TextUtils.isEmpty(url)) {
            next();
            return;
        }
        // Handed to the JSON parser, so showAd runs only if the parser calls onNext after it has
        // filled the Variable ad fields.
        final AdDownLoadListener showAd = new AdDownLoadListener() {
            @Override
            public void onNext() {
                showAd();
            }
        };
        DataRequestUtil.getInstance(this).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                AppJsonUtil.parseWelcomeAd(response, showAd);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed ad request skips the ad rather than holding the user on this screen.
                next();
            }
        });
    }

    /**
     * A video ad plays until it ends or is skipped; an image ad (the first of adimg) stays for
     * adtime seconds (3 when not given).
     */
    private void showAd() {
        // A video ad takes precedence when both adVideo and adimg are set.
        if (!TextUtils.isEmpty(Variable.adVideo)) {
            WelcomeAdVideoLayout video = new WelcomeAdVideoLayout(this);
            RelativeLayout root = new RelativeLayout(this);
            root.addView(video);
            setContentView(root);
            video.setCompleteListener(new DoNextListener() {
                @Override
                public void doNext() {
                    next();
                }
            });
            video.setAdUrl(Variable.adVideo);
        } else if (!TextUtils.isEmpty(Variable.adimg)) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setContentView(image);
            // When adimg holds several addresses joined by AD_IMG_SEPARATE, only the first is
            // loaded.
            ImageLoaderUtil.loadingImg(this, Variable.adimg.split(AppJsonUtil.AD_IMG_SEPARATE)[0], image);
            // The delay is in whole seconds: an adtime of "5" gives 5000 ms, and a missing or
            // unreadable value gives the default 3, so 3000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            }, 1000L * ConvertUtils.toInt(Variable.adtime, 3));
        } else {
            // The parser found no video and no image, so there is nothing to show.
            next();
        }
    }

    private void next() {
        // The isFinishing check also stops navigation after the activity has already begun to
        // close.
        if (leaving || isFinishing()) {
            return;
        }
        leaving = true;
        // The guide opens only on the first open, and only if a raw resource named guide_video
        // exists (getRawId returns non-zero) or a guide picture path is configured.
        boolean guide = Variable.IS_FIRST_OPEN && (ReflectResourceUtil.getRawId(this, "guide_video") != 0
                || !ConfigureUtils.getGuidePicPath().isEmpty());
        startActivity(new Intent(this, guide ? GuideActivity.class : ConfigureUtils.getMainActivity()));
        // Finishing keeps the back button from returning to the welcome screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending image ad timer so it cannot call next() after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
