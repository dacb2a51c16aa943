/*
 * Keeps the live instance in a static field from create to destroy, so other screens can reach and
 * close it while it is open.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;

/**
 * Second prize-detail screen of the shake module (config value "ShakeRadiovisorWinningInformation2").
 * It shows the prize like ShakeRadiovisorWinningInformationActivity; its own static reference lets
 * the order form close this screen after the order was sent.
 */
public class ShakeRadiovisorWinningInformation2Activity extends ShakeRadiovisorWinningInformationActivity {

    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only when it still points here, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (activity == this) {
            activity = null;
        }
    }
}
