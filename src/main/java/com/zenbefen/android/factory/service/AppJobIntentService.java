/*
 * Polls this process's memory once a second and asks BaseApplication to kill the process when
 * auto-kill is on, the app is in the background and usage is below AppService.LOWMEMORY megabytes.
 * enqueueWork hands an intent to the JobIntentService queue. onHandleWork then starts a scheduler
 * that runs MemoryCheckRunnable. That runnable reads getRunningMemory and posts the kill to the
 * main thread, acting only on API levels M through P.
 */
package com.zenbefen.android.factory.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.JobIntentService;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 每秒检查app使用内存,在后台且低于70M时回收进程
 */
public class AppJobIntentService extends JobIntentService {
    private static final String TAG = "AppJobIntentService";

    /**
     * Passes the intent to JobIntentService's static enqueueWork, tying it to this service class
     * and the given jobId.
     */
    public static void enqueueWork(Context context, Intent work, int jobId) {
        enqueueWork(context, AppJobIntentService.class, jobId, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        LogUtil.i(TAG, "onHandleWork callback");
        // Each handled intent builds its own two-thread scheduler. The first check runs at once
        // (delay 0) and then repeats every 1000 ms.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);
        executor.scheduleAtFixedRate(new MemoryCheckRunnable(), 0, 1000, TimeUnit.MILLISECONDS);
    }

    private static class MemoryCheckRunnable implements Runnable {

        @Override
        public void run() {
            // The flag is read on every tick, so clearing it stops kills without cancelling the
            // schedule.
            if(!Variable.APP_AUTO_KILL){
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getMemoryStat needs API 23, hence the M guard. A reading of 0 from a failed
                // lookup also counts as under the threshold here.
                if (getRunningMemory() < AppService.LOWMEMORY &&
                        Util.isBackground(BaseApplication.getInstance())) {
                    LogUtil.d(TAG, "已使用内存: " + getRunningMemory());
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        LogUtil.d(TAG, "低内存回收");
                        // The kill is posted to the main looper so it runs on the UI thread rather
                        // than on a scheduler thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            BaseApplication.getInstance().killProcess(BaseApplication.getInstance().getActivity());
                        });
                    }
                }
            }
        }
    }

    /**
     * 获取总运行内存,单位为M
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static double getRunningMemory() {
        double pssTotal = 0;
        try {
            ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{
                    android.os.Process.myPid()
            });
            if (memoryInfo.length > 0) {
                String totalPss = memoryInfo[0].getMemoryStat("summary.java-heap");
                String totalUnss = memoryInfo[0].getMemoryStat("summary.native-heap");
                String totalDrawSS = memoryInfo[0].getMemoryStat("summary.graphics");
                String totalGlSS = memoryInfo[0].getMemoryStat("summary.stack");
                String totalCode = memoryInfo[0].getMemoryStat("summary.code");
                String totalOther = memoryInfo[0].getMemoryStat("summary.system");
                // The summary stats are strings in kB. Each is parsed with 0 passed to
                // ConvertUtils.toInt as the default, then all six are added.
                int memSize = ConvertUtils.toInt(totalPss, 0) +
                        ConvertUtils.toInt(totalUnss, 0) +
                        ConvertUtils.toInt(totalDrawSS, 0) +
                        ConvertUtils.toInt(totalGlSS, 0) +
                        ConvertUtils.toInt(totalCode, 0) +
                        ConvertUtils.toInt(totalOther, 0);
                // A negative sum, such as one from int overflow, returns 0 instead of a negative
                // size.
                if (memSize < 0) {
                    return pssTotal;
                }
                // Converts kB to MB: 61440 kB / 1024 = 60.0, which is below LOWMEMORY and so
                // allows a kill.
                pssTotal = memSize / 1024D;
            }

        } catch (Exception ex) {
            // On any exception the method falls through and returns 0.
            ex.printStackTrace();
        }
        return pssTotal;
    }


}
