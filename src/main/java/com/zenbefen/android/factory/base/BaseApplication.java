/*
 * Keeps process-wide state for the app: a singleton instance, the current and "multi" activity
 * references, and three synchronized lists of live activities that lifecycle callbacks fill and
 * drain. onCreate builds the lists and initializes helpers, then registers broadcast receivers and
 * the lifecycle listener, so the lists exist before any callback arrives. App-local broadcasts
 * finish groups of tracked activities. A push broadcast relays its extras into PushFloatService,
 * and screen on/off broadcasts pause or resume slider components. exitApp, killProcess, backTo and
 * reStartMainActivity tear down or rebuild the activity stack using those lists and mActivity.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.floatwindow.PushFloatService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;
import com.lzf.easyfloat.EasyFloat;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {

    public static int flag = -1;
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    protected static BaseApplication mInstance;
    // 2秒
    protected static final long TWO_SECOND = 2000;
    /**
     * Time of the last back press in "pressTwo" mode; it starts at 0, so the first press is always
     * more than two seconds after it.
     */
    protected long preTime;

    protected Activity mActivity;
    protected Activity mMulitiActivity;
    protected ScreenBroadcastReceiver mScreenBroadcastReceiver;
    protected ClearAllSecondActivityReceiver mClearAllSecondActivityReceiver;
    protected ClearAllModuleActivityReceiver mClearAllModuleActivityReceiver;

    /**
     * Activities that are not ModuleActivity, BaseSlidingActivity or MainActivity;
     * finishAllSecondActivity finishes and clears them.
     */
    private static List<Activity> mActivitys;

    /**
     * ModuleActivity instances only; finishAllModuleActivity finishes and clears them.
     */
    private static List<Activity> mModuleActivitys;

    /**
     * Every created activity in creation order; the last element is treated as the top of the
     * stack.
     */
    private static List<Activity> allActivities;


    protected Handler mHandler;
    public static BaseApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The lists must be built here, before registerReceiver installs the lifecycle listener
        // that adds to them.
        mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
        mModuleActivitys = Collections.synchronizedList(new LinkedList<Activity>());
        allActivities = Collections.synchronizedList(new LinkedList<Activity>());
        CoreUtils.init(mInstance);
        //悬浮
        EasyFloat.init(this,false);
        // 注册广播及Activity栈管理
        registerReceiver();

    }

    /**
     * Created on first call, so it is bound to the looper of the thread that first asks for it.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The language-adjusted context is passed to super so that resources resolve in the chosen
        // app language from the start.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(base));
        MultiDex.install(base);
        ContextUtils.init(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called for its effect on this context; the context it returns is not used.
        AppLanguageUtils.attachBaseContext(this);
    }

    /**
     * Each receiver is registered only while its field is null, and unregisterReceiver nulls the
     * fields it releases, so a later call registers those receivers again.
     */
    protected void registerReceiver() {
        if (pushReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("push_in_app");
            pushReceiver = new PushReceiver();
            // Registered as not exported, so only broadcasts sent from inside this app reach it.
            ContextCompat.registerReceiver(this, pushReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        if (mClearAllSecondActivityReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zenbefen.android.app.clearall");
            mClearAllSecondActivityReceiver = new ClearAllSecondActivityReceiver();
            ContextCompat.registerReceiver(this, mClearAllSecondActivityReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        if (mClearAllModuleActivityReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zenbefen.android.app.clearallmodule");
            mClearAllModuleActivityReceiver = new ClearAllModuleActivityReceiver();
            ContextCompat.registerReceiver(this, mClearAllModuleActivityReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        }
        if (mScreenBroadcastReceiver == null) {
            mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            // Screen on/off are system broadcasts, so this one uses the plain registration.
            registerReceiver(mScreenBroadcastReceiver, intentFilter);
        }

        // Registered last, so activity tracking begins once onCreate reaches this point.
        registerActivityListener();
    }

    public FragmentActivity getActivity() {
        // The stored activity must be a FragmentActivity, or the cast throws ClassCastException; a
        // null value passes through.
        return (FragmentActivity) mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setMultiActivity(Activity activity) {
        mMulitiActivity = activity;
    }

    public FragmentActivity getMultiActivity() {
        return (FragmentActivity) mMulitiActivity;
    }

    /**
     * 关闭应用程序
     */
    public void exitApp(final Activity mContext, String title) {
        // The exit style comes from the "attrs/exitType" configuration entry and falls back to
        // "other".
        String exitType = ConvertUtils.toString(ConfigureUtils.getMultiValue(
                ConfigureUtils.config_map, "attrs/exitType", "other"), "other");
        // Double-press exit: with preTime 0, a press at time T shows the toast and sets preTime to
        // T; a press at T+1500 gives 1500, not over 2000, and kills the app, while one at T+2500
        // shows the toast again.
        if ("pressTwo".equals(exitType)) {
            long currentTime = new Date().getTime();
            if ((currentTime - preTime) > TWO_SECOND) {
                ToastUtil.exitApplicationToast(mContext, mContext.getString(R.string.exit_app_again));
                preTime = currentTime;

            } else {
                killProcess(mContext);
            }
        } else {
            // Any value other than "pressTwo" asks for confirmation; the cancel button has no
            // listener and only closes the dialog.
            CustomDialog mDialog = new CustomDialog(mContext);
            mDialog.setTitle(title);
            mDialog.addButton(mContext.getString(R.string.hoge_exit), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    killProcess(mContext);

                }
            });
            mDialog.addButton(mContext.getString(R.string.cancle), null);
            mDialog.show();
        }
    }


    /**
     * Unregisters receivers, finishes the tracked second-level activities and mActivity, then
     * restarts; an exception in any step skips the remaining steps, including the quick-entry flag
     * reset.
     */
    public void killProcess(Activity mContext) {
        try {
            unregisterReceiver();
            getInstance().finishAllSecondActivity();
            if (mActivity != null)
                mActivity.finish();

            Util.restartApplication(this, false);
            FloatViewUtil.OPENSHOWQUICKENTRY = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each receiver is released in its own try block, so a failure on one does not stop the
     * others, and a field is nulled only after its unregister call succeeds.
     */
    public void unregisterReceiver() {
        try {
            if (mClearAllSecondActivityReceiver != null) {
                unregisterReceiver(mClearAllSecondActivityReceiver);
                mClearAllSecondActivityReceiver = null;
            }
        } catch (Exception e) {

        }
        try {
            if (mScreenBroadcastReceiver != null) {
                unregisterReceiver(mScreenBroadcastReceiver);
                mScreenBroadcastReceiver = null;
            }

        } catch (Exception e) {
        }
        try {
            if (pushReceiver != null) {
                unregisterReceiver(pushReceiver);
                pushReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    private class ClearAllSecondActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenbefen.android.app.clearall")) {
                BaseApplication.getInstance().finishAllSecondActivity();
            }
        }

    }

    private class ClearAllModuleActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenbefen.android.app.clearallmodule")) {
                BaseApplication.getInstance().finishAllModuleActivity();
            }
        }

    }

    /**
     * Sorting example: a ModuleActivity goes into allActivities and mModuleActivitys; a
     * MainActivity or BaseSlidingActivity goes only into allActivities; any other activity goes
     * into allActivities and mActivitys.
     */
    public void addActivity(Activity activity) {
        allActivities.add(activity);
        boolean isModuleActivity = activity instanceof ModuleActivity;
        if (isModuleActivity) {
            mModuleActivitys.add(activity);
        }
        if (!(activity instanceof BaseSlidingActivity) && !isModuleActivity && !(activity instanceof MainActivity)) {
            mActivitys.add(activity);
        }
    }

    /**
     * Removes only from mActivitys; the other two lists are left unchanged.
     */
    public void deleteActivity(Activity activity) {
        mActivitys.remove(activity);
    }

    /**
     * Finishes every second-level activity and then clears the list, so their later destroy
     * callbacks find nothing left to remove here.
     */
    public void finishAllSecondActivity() {
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        mActivitys.clear();
        Log.d("appplant", "finishAllSecondActivity");
    }

    public void finishAllModuleActivity() {
        for (Activity activity : mModuleActivitys) {
            activity.finish();
        }
        mModuleActivitys.clear();
    }

    /**
     * Pops activities off the end of allActivities until the target is on top.
     */
    public void backTo(Activity activity) {
        if (allActivities == null || allActivities.isEmpty()) {
            return;
        }

        if (activity == null) {
            return;

        }
        int size = 0;
        Activity tempActivity = null;
        // 从栈顶依次关闭，直到遇到目标activity
        do {
            size = allActivities.size();
            tempActivity = allActivities.get(size - 1);
            if (tempActivity != null) {
                if (tempActivity == activity) {
                    break;
                }
                tempActivity.finish();
            }
            allActivities.remove(tempActivity);
        } while (size > 2);
    }

    private void registerActivityListener() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
                // Every activity in the app passes through addActivity when it is created.
                addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A destroyed activity is removed from whichever of the three lists still holds
                // it.
                if (allActivities != null && !allActivities.isEmpty()) {
                    if (allActivities.contains(activity)) {
                        allActivities.remove(activity);
                    }
                }

                if (mActivitys != null && !mActivitys.isEmpty()) {
                    if (mActivitys.contains(activity)) {
                        deleteActivity(activity);
                    }
                }

                if (mModuleActivitys != null && !mModuleActivitys.isEmpty()) {
                    if (mModuleActivitys.contains(activity)) {
                        mModuleActivitys.remove(activity);
                    }
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {

            }
        });
    }

    /**
     * Falls back to mActivity when no activity is tracked; otherwise returns the most recently
     * created activity still alive.
     */
    public Activity getTopActivity() {
        if (allActivities == null || allActivities.isEmpty()) {
            return mActivity;
        }

        return allActivities.get(allActivities.size() - 1);
    }


    /**
     * Copies the "push_in_app" extras into a reused service intent and starts PushFloatService
     * with it; notifyId defaults to 101.
     */
    public class PushReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");
            String outLink = intent.getStringExtra("outlink");
            String module_id = intent.getStringExtra("module_id");
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            String indexPic = intent.getStringExtra("indexpic");
            boolean isExistPic = intent.getBooleanExtra("isEixstPic", false);
            int notifyId = intent.getIntExtra("notifyId", 101);
            // The first push builds the intent. Later pushes stop a running PushFloatService first
            // and block this thread for one second before starting it again.
            if(intent1==null){
                intent1 = new Intent(mInstance, PushFloatService.class);
            }else {
                if(Util.isServiceRunning(Variable.GENERAL_PACKAGE_NAME + "views.floatwindow.PushFloatService")){
                    stopService(intent1);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // These puts overwrite the previous push's values on the reused intent.
            intent1.putExtra("outlink", outLink);
            intent1.putExtra("module_id", module_id);
            intent1.putExtra("title", title);
            intent1.putExtra("content", content);
            intent1.putExtra("id", id);
            intent1.putExtra("indexpic", indexPic);
            intent1.putExtra("isEixstPic", isExistPic);
            intent1.putExtra("notifyId", notifyId);
            // When the overlay permission check fails, no service is started and the push is
            // dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 需要悬浮窗权限才启动服务
                if(FloatPermissionUtil.checkPermission(BaseApplication.getInstance())){
                    startService(intent1);
                }
            } else {
                //版本6.0以下不用动态申请权限
                startService(intent1);
            }

        }

    }

    private PushReceiver pushReceiver;
    /**
     * Service intent shared across pushes; it is created on the first push and reused afterwards.
     */
    Intent intent1;

    /**
     * Stops every registered slider when the screen turns off and restarts it against mActivity
     * when the screen turns on, skipping null entries.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {// 屏幕灭屏
                for (SliderImageViewBase comp : Variable.COMP_SLIDE_LAYOUT_LIST) {
                    if (comp != null) {
                        comp.setPageStop();
                    }
                }
            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {// 开屏
                for (SliderImageViewBase comp : Variable.COMP_SLIDE_LAYOUT_LIST) {
                    if (comp != null) {
                        comp.setPageStart(mActivity);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no current activity is set; otherwise it replaces that activity with a
     * fresh instance of the configured main activity.
     */
    public void reStartMainActivity() {
        if (mActivity == null) {
            return;
        }
        LogUtil.d("retartMainActivity------>>>>");
        Intent intent = new Intent(mActivity.getBaseContext(), ConfigureUtils.getMainActivity());
        // The start is issued from the Application context, which is outside any activity task, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Zero transitions around finish suppress the close animation, so the swap to the new main
        // activity is not animated.
        mActivity.overridePendingTransition(0, 0);
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
        startActivity(intent);

    }
}
