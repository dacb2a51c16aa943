/*
 * Runs a Timer that checks this process's memory once a second. It calls
 * BaseApplication.killProcess on the current activity when auto-kill is on, the app is in the
 * background and usage is below LOWMEMORY megabytes. onStart creates the timer once, and
 * AppTimerTask does the check on the timer's thread using getRunningMemory. The kill happens only
 * on API levels M through P, and AppJobIntentService reads the same LOWMEMORY threshold.
 */
package com.zenbefen.android.factory.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AppService extends Service{
    /**
     * Threshold in megabytes, compared against the value getRunningMemory returns.
     */
    public static final int LOWMEMORY = 70;
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The null check keeps repeated start requests from adding more timers. The first tick
        // runs at once, then every 1000 ms.
        if(timer == null){
            timer = new Timer();
            timer.schedule(new AppTimerTask(), 0, 1000);
        }

    }


    class AppTimerTask extends TimerTask{

        @Override
        public void run() {
            if(!Variable.APP_AUTO_KILL){
                return;
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // The under-threshold test and the background test must both hold. Auto-kill must
                // also be on and the API level at least M.
                if(getRunningMemory() < LOWMEMORY && Util.isBackground(BaseApplication.getInstance())){
                    LogUtil.d("appplant","已使用内存: " + getRunningMemory());
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
                        LogUtil.d("appplant","低内存回收");
                        // Unlike AppJobIntentService, this kill runs directly on the Timer thread
                        // rather than being posted to the main looper.
                        BaseApplication.getInstance().killProcess(BaseApplication.getInstance().getActivity());
                    }
                }
            }
        }
    }

    /**
     * 获取总运行内存,单位为M
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private double getRunningMemory(){
        double pssTotal = 0 ;
        try{
            ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{
                    android.os.Process.myPid()
            });
            if(memoryInfo.length > 0){
                String totalPss = memoryInfo[0].getMemoryStat("summary.java-heap");
                String totalUnss = memoryInfo[0].getMemoryStat("summary.native-heap");
                String totalDrawSS = memoryInfo[0].getMemoryStat("summary.graphics");
                String totalGlSS = memoryInfo[0].getMemoryStat("summary.stack");
                String totalCode = memoryInfo[0].getMemoryStat("summary.code");
                String totalOther = memoryInfo[0].getMemoryStat("summary.system");
                // Adds six summary stats, each given in kB as a string and parsed by
                // ConvertUtils.toInt with 0 as the default value.
                int memSize =ConvertUtils.toInt(totalPss,0) +
                        ConvertUtils.toInt(totalUnss,0) +
                        ConvertUtils.toInt(totalDrawSS,0) +
                        ConvertUtils.toInt(totalGlSS,0) +
                        ConvertUtils.toInt(totalCode,0) +
                        ConvertUtils.toInt(totalOther,0) ;
                if(memSize < 0){
                    return pssTotal;
                }
                // Converts kB to MB: 71680 / 1024 = 70.0, which is not below LOWMEMORY, so no kill
                // follows.
                pssTotal = memSize / 1024D;
            }

        }catch (Exception ex){
            // After any exception the method returns 0, which the timer task counts as under
            // LOWMEMORY.
            ex.printStackTrace();
        }
        return pssTotal;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service works only through start requests
        // handled in onStart.
        return null;
    }
}
