/*
 * JobIntentService queued through enqueueWork, with its work handled off the main thread. Each
 * queued intent triggers one post of fixed version and device fields, and the intent's contents
 * are ignored. The outcome is only logged, and a failed report is not retried.
 */
package com.zenbefen.android.factory.monitorreport;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * Background monitor report of the app's start: app version, device and system are posted to
 * the monitor address of the app config ("attrs/monitorReportUrl"); without one nothing is sent.
 */
public class MonitorReportService extends JobIntentService {

    private static final String TAG = "MonitorReportService";

    /**
     * JobIntentService needs the same jobId on every enqueue for one service class.
     */
    public static void enqueueWork(Context context, Intent work, int jobId) {
        enqueueWork(context, MonitorReportService.class, jobId, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Read on each job, so a URL configured later applies to the next report.
        String url = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/monitorReportUrl", "");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_version", Variable.APP_VERSION_NAME);
        params.put("device_token", Variable.DEVICE_TOKEN);
        params.put("device_model", Build.MODEL);
        params.put("system_version", Build.VERSION.RELEASE);
        // Fixed event name, so every report is an app start.
        params.put("event", "app_start");
        DataRequestUtil.getInstance(getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                Log.d(TAG, "monitor report sent");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Log.d(TAG, "monitor report not sent: " + error);
            }
        }, params);
    }
}
