package com.zenbefen.android.factory.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;

/**
 * The launcher: loads the configuration, marks the process as started (the base screens send
 * every screen of a fresh process here first) and opens the main screen.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigureUtils.init(this, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String result) {
                if (!TextUtils.isEmpty(result)) {
                    MultiAppsConfigureUtil.showFilure(WelcomeActivity.this);
                    finish();
                    return;
                }
                BaseApplication.flag = 0;
                startActivity(new Intent(WelcomeActivity.this, ConfigureUtils.getMainActivity()));
                finish();
            }
        });
    }
}
