/*
 * Base activity that builds a module screen from the "sign" in its launch bundle, watches whether
 * the app goes to the background and returns, and manages runtime permissions. If
 * BaseApplication.flag is -1 when it is created, it restarts the welcome activity and finishes.
 * onStop records whether the app left the foreground. On return, onStart broadcasts the change,
 * may show a foreground advert once the configured interval has passed, and restarts a service
 * through reflection. requestPermission stores a callback and the still-missing permissions under
 * the request code, and the EasyPermissions and activity-result callbacks later look up both to
 * report grant or denial.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.PermissionConstant;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import skin.support.widget.SkinCompatSupportable;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseFragmentActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks, SkinCompatSupportable {
    public Context mContext;
    protected Map<String, String> module_data, api_data;
    protected Activity mActivity;
    protected String sign;
    protected Bundle bundle;
    protected boolean moduleBatteryBar;
    protected LayoutInflater mLayoutInflater;
    protected Handler mHandler;
    /**
     * Both arrays are keyed by the permission request code: one holds the caller's callback, the
     * other the permissions that were missing when the request was made.
     */
    private SparseArray<PermissionUtil.IPermissionCallBack> permissionCallBack = new SparseArray<>();
    private SparseArray<String[]> permissionsCallBack = new SparseArray<>();
    protected boolean showFloatView = true;
    /**
     * Wall-clock time at which onStop last saw the app leave the foreground. onStart measures the
     * advert interval from it.
     */
    private long updateTime = 0;
    private long currentTime = 0;
    /**
     * 此变量表示当前应用程序是否在前台运行
     */
    private boolean isCurrentRunningForeground = true;

    /**
     * 权限结果是否交给EasyPermissions处理
     */
    private boolean useEasyPermission;

    /**
     * Listens for the same action string that sendAppStateChangeBroadCast sends, whose boolean
     * "foreground" extra tells the receiver the new state.
     */
    protected void registerAppStateChangeReceiver(BroadcastReceiver broadcastReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenbefen.android.factory.app.state.change.foreground");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    protected void unRegisterAppStateChangeReceiver(BroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    protected void sendAppStateChangeBroadCast(boolean isForeground) {
        Intent intent = new Intent();
        intent.setAction("com.zenbefen.android.factory.app.state.change.foreground");
        intent.putExtra("foreground", isForeground);
        sendBroadcast(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only one wrapper is applied: with a new font the Calligraphy wrapper is used and the
        // language context is skipped.
        super.attachBaseContext(Variable.HAS_NEW_FONT ?
                CalligraphyContextWrapper.wrap(newBase) : AppLanguageUtils.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);

        /**
         * flag为-1时表示进程被杀死，
         * 这时跳转到欢迎页并关闭当前页面
         */
        if (BaseApplication.flag == -1 && !Variable.isClickTuiSong) {
            LogUtil.i("关闭", "进程被杀死");
            Intent intent = new Intent(mContext, ReflectUtil.getClass("com.zenbefen.android.factory.welcome.WelcomeActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            finish();
            return;
        }

        // The flag is cleared after one check, so only the launch right after a push click skips
        // the redirect. The redirect branch returns early, which leaves module_data and mHandler
        // unset in that finishing instance.
        Variable.isClickTuiSong = false;
        getModuleData();
        getHandler();
    }

    protected void getModuleData() {
        // The launch intent carries its data in a bundle under "extra"; without one, sign is "".
        // moduleBatteryBar uses the module's own attrs/moduleBatteryBar, then the global config
        // value, then "1".
        bundle = getIntent().getBundleExtra("extra");
        sign = bundle != null ? bundle.getString("sign") : "";
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = (module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null);
        moduleBatteryBar = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleBatteryBar", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/moduleBatteryBar", "1")));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Created lazily, the first time on the thread that runs onCreate. onDestroy clears its
     * pending work and drops it.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isCurrentRunningForeground) {
            sendAppStateChangeBroadCast(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isCurrentRunningForeground is false only after an onStop found no foreground process for
        // this app, so this branch runs when the app comes back from the background.
        if (!isCurrentRunningForeground) {
            sendAppStateChangeBroadCast(true);


            if (Variable.B2FShowImg) {
                try {
                    currentTime = System.currentTimeMillis();
                    //根据设置的时间间隔，进行广告页显示
                    if ((currentTime - updateTime) >= (1000 * Variable.startAdIntervalTime)) {
                        Class cls = ReflectUtil.getClass(Go2Util.getActivityName("WelComeADForeground"));
                        Intent intent = new Intent(BaseFragmentActivity.this, cls);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            startIBGP2P();
        }
    }

    private void startIBGP2P() {
        // The service is started by reflection only when a user mobile number is known. The number
        // is passed as the user id.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
            ReflectUtil.invokeByStaticMethod
                    ("com.zenbefen.android.factory.SDKUtils", "startP2PService",
                            new Class[]{Context.class, String.class}, new Object[]{mContext, Variable.SETTING_USER_MOBILE});
            LogUtil.d("IBG_USER_ID_SWITCH_FOREGROUND_START_SERVICE --> " + Variable.SETTING_USER_MOBILE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked after super.onStop: if another activity of this app has taken over, the process
        // is still foreground and no broadcast is sent.
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            sendAppStateChangeBroadCast(false);
        }

        if (Variable.B2FShowImg && !isCurrentRunningForeground) {
            updateTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns true only if a running process with this app's process name has
     * IMPORTANCE_FOREGROUND. Any exception, such as a null process list, gives false.
     */
    public boolean isRunningForeground() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (appProcess.processName.equals(getApplicationInfo().processName)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each finger lift anywhere in the activity posts the take-back event while the float
        // window service is running. The touch is still passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
                EventUtil.getInstance().post("float_open_take_back_sign", "float_open_take_back_action", null);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this as the application's current activity on every resume. Subclasses set
        // showFloatView to false to keep the float view hidden on their screen.
        BaseApplication.getInstance().setActivity(this);
        if (showFloatView) {
            FloatViewUtil.showFloatView(mContext, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void applySkin() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent's "PermissionRequestCode" extra selects the stored callback, and -1
        // (no data or no extra) ignores the result. On RESULT_CANCELED the stored permissions are
        // checked again, which reports grant or denial. On RESULT_OK the callback is told the
        // permissions were denied.
        if (requestCode == 16061) {
            int permissionRequestCode =-1;
            if(data!=null) {
                permissionRequestCode = data.getIntExtra("PermissionRequestCode", -1);
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                if(permissionRequestCode!=-1) {
                    if (PermissionUtil.checkPermission(mContext, permissionsCallBack.get(permissionRequestCode))) {
                        permissionCallBack.get(permissionRequestCode).permissionsGranted();
                    } else {
                        permissionCallBack.get(permissionRequestCode).permissionsDenied();
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                if(permissionRequestCode!=-1) {
                    permissionCallBack.get(permissionRequestCode).permissionsDenied();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 一次性申请多个权限时带上此回调
         */
        if (useEasyPermission) {
            try {
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks only for what is missing. For example, if CAMERA and RECORD_AUDIO are passed and CAMERA
     * is already granted, only RECORD_AUDIO is stored and requested. If nothing is missing, the
     * callback is told at once that permission was granted, no dialog appears, and
     * useEasyPermission stays true.
     */
    public void requestPermission(int requestCode, String[] permissionsArray, PermissionUtil.IPermissionCallBack iPermissionCallBack) {
        useEasyPermission = true;
        //动态筛选权限
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissionsArray) {
            if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        String[] permissions = permissionList.toArray(new String[permissionList.size()]);
        if (permissions.length == 0) {
            iPermissionCallBack.permissionsGranted();
        } else {
            permissionCallBack.put(requestCode, iPermissionCallBack);
            permissionsCallBack.put(requestCode, permissions);
            EasyPermissions.requestPermissions(this, PermissionConstant.getPermissionText(mContext, requestCode), requestCode, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //成功申请一次性多个权限
        useEasyPermission = false;
        // The callback is told of a grant only when the number of granted permissions equals the
        // number stored for this code. A partial grant triggers nothing here.
        if (perms != null && permissionsCallBack.get(requestCode).length == perms.size()) {
            permissionCallBack.get(requestCode).permissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        useEasyPermission = false;
        // If any permission is permanently denied, a settings dialog opens with the request code
        // instead. Otherwise the stored callback is told the request was denied.
        if (perms != null && perms.size() > 0 && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setPermissionRequestCode(requestCode).build().show();
        } else if (permissionCallBack != null) {
            permissionCallBack.get(requestCode).permissionsDenied();
        }
    }
}
