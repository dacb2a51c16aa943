/*
 * Shows the launch ad over the returning app and closes itself when the ad is done. A non-empty
 * Variable.adVideo takes priority: a WelcomeAdVideoLayout plays it, and its completion listener
 * finishes the activity. Otherwise the first image of Variable.adimg is shown, and a delayed
 * Runnable finishes the activity after the ad time. With neither, the activity finishes at once.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.WelcomeAdVideoLayout;
import com.zenbefen.android.factory.util.appdata.AppJsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

/**
 * The launch ad shown again when the app comes back to the foreground (BaseFragmentActivity
 * opens it when the ad asks for that, B2FShowImg): the video ad until it ends or is skipped, else
 * the first ad image for adtime seconds (3 when not given); then the screen under it shows again.
 */
public class WelComeADForegroundActivity extends Activity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(Variable.adVideo)) {
            WelcomeAdVideoLayout video = new WelcomeAdVideoLayout(this);
            RelativeLayout root = new RelativeLayout(this);
            root.addView(video);
            setContentView(root);
            video.setCompleteListener(new DoNextListener() {
                @Override
                public void doNext() {
                    finish();
                }
            });
            video.setAdUrl(Variable.adVideo);
            // Returns so the image branch is not also set up.
            return;
        }
        if (TextUtils.isEmpty(Variable.adimg)) {
            finish();
            return;
        }
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(image);
        // adimg may hold several addresses joined by AppJsonUtil.AD_IMG_SEPARATE; only the part
        // before the first separator is shown.
        ImageLoaderUtil.loadingImg(this, Variable.adimg.split(AppJsonUtil.AD_IMG_SEPARATE)[0], image);
        // The delay is adtime seconds times 1000, so "5" gives 5000 ms; when adtime is not given,
        // 3 is used, giving 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000L * ConvertUtils.toInt(Variable.adtime, 3));
    }

    @Override
    protected void onDestroy() {
        // Drops the pending finish, so it cannot run after the activity is already gone, for
        // example when the user leaves early.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
