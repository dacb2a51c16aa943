/*
 * Base activity that sets up shared helpers in onCreate and keeps the last active network info up
 * to date through a connectivity receiver, which onDestroy unregisters. It switches between a
 * loading layout, a failure layout and a caller's content view, and turns horizontal swipes into
 * left2Right and right2Left calls. loadData sends network results to a caller's Handler as
 * messages. Activity results are routed to fragments by decoding the request code. It also
 * overrides getResources to pin the font configuration.
 */
package com.zenbefen.android.factory.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动基础
 */

public class BaseSimpleActivity extends HogeActionBarActivity {
    /**
     * Message what values that loadData posts to the caller's Handler. The message obj carries the
     * response text on success and the error text on failure.
     */
    public static final int LOAD_DATA_SUCCESS = 0;//请求成功
    public static final int LOAD_DATA_FAILED = 1;//请求失败
    public final int MENU_SHARE = 3;//分享
    public final int MENU_COMMENTS = 4;//评论
    public final int MENU_FAVOR = 5;//收藏

    protected LinearLayout mRequestLayout;//加载布局
    protected ImageView mRequestLoadingIv;//加载图片
    protected LinearLayout mLoadingFailureLayout;//加载失败布局
    protected TextView mFailureRetryText;//加载失败重试
    protected FinalDb fdb;
    /**
     * Gates checked in onTouchEvent. mCanL2R is set back to true on every ACTION_DOWN, while
     * mCanR2L keeps whatever value a subclass gives it.
     */
    protected boolean mCanR2L = true;
    protected boolean mCanL2R = true;
    protected SharedPreferenceService mSharedPreferenceService = null;//sharedpreference
    /**
     * Refreshed only by netChangeListener. It holds null when the system reports no active
     * network.
     */
    protected NetworkInfo networkInfo;//网络判断
    protected DataRequestUtil mDataRequestUtil;
    /**
     * Finger position recorded at ACTION_DOWN (x1, y1) and at ACTION_UP (x2, y2) to classify a
     * swipe.
     */
    int x1 = 0;
    int y1 = 0;
    int x2 = 0;
    int y2 = 0;

    /**
     * 网络改变监听
     */
    protected void netChangeListener() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = manager.getActiveNetworkInfo();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. Broadcasts with any other action are
     * ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                netChangeListener();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen properties are set up only while Variable.WIDTH still holds 0.
        if (Variable.WIDTH == 0) {
            ScreenUtil.initScreenProperties(BaseSimpleActivity.this);//初始化屏幕参数
        }
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        // Must stay paired with the unregisterReceiver in onDestroy. A missing registration there
        // would throw when unregistering.
        registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            // Only the action bar icon is handled. Every other id does nothing here.
            case HogeActionBar.ACTIONBAR_ICON:// 返回上一级
                goBack();
                break;
        }
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // When the inherited bundle is null, JsonUtil's module data is left as it was.
        if (bundle == null)
            return;
        String title = ConfigureUtils.getMultiValue(module_data, "attrs/shareSetTitle", "");
        String brief = ConfigureUtils.getMultiValue(module_data, "attrs/shareSetBrief", "");
        String link = ConfigureUtils.getMultiValue(module_data, "attrs/shareSetLink", "");
        // Module data is passed on only if at least one share attribute is set. For example, title
        // "", brief "" and link "x" make b false, so module_data is kept. All three empty gives
        // null.
        boolean b = TextUtils.isEmpty(title) && TextUtils.isEmpty(brief) && TextUtils.isEmpty(link);
        JsonUtil.setModuleData(b ? null : module_data);
    }


    /**
     * 初始化view
     */
    public void initBaseViews(View contentView) {
        // A null view leaves all four view fields with their previous values.
        if (contentView == null) return;
        // Any exception, such as a failed cast, is printed and swallowed. Fields assigned before
        // the failure keep their new values.
        try {
            mRequestLayout = (LinearLayout) contentView.findViewById(R.id.request_layout);
            mRequestLoadingIv = (ImageView) contentView.findViewById(R.id.request_loading_iv);
            startRequestLoadingAnimation(mRequestLoadingIv);
            //加载失败
            mLoadingFailureLayout = (LinearLayout) contentView.findViewById(R.id.loading_failure_layout);
            int commonBgColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
            if (mRequestLayout != null) {
                mRequestLayout.setBackgroundColor(commonBgColor);
            }
            if (mLoadingFailureLayout != null) {
                mLoadingFailureLayout.setBackgroundColor(commonBgColor);
                initFailureLayout(mLoadingFailureLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup, but it searches the activity's own content. It must therefore run after
     * setContentView has placed those ids.
     */
    public void initBaseViews() {
        try {
            mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
            mRequestLoadingIv = (ImageView) findViewById(R.id.request_loading_iv);
            startRequestLoadingAnimation(mRequestLoadingIv);
            //加载失败
            mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
            int commonBgColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
            if (mRequestLayout != null) {
                mRequestLayout.setBackgroundColor(commonBgColor);
            }
            if (mLoadingFailureLayout != null) {
                mLoadingFailureLayout.setBackgroundColor(commonBgColor);
                initFailureLayout(mLoadingFailureLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片的显示
     */
    @SuppressLint("ResourceType")
    private void startRequestLoadingAnimation(ImageView imageView) {
        if (imageView == null) return;
        // The loading image is an animated APNG drawable built from the request_loading resource.
        imageView.setImageDrawable(APNGDrawable.fromResource(mContext, R.drawable.request_loading));
    }

    /**
     * 加载失败，重试
     */
    private void initFailureLayout(View failureLayout) {
        if (failureLayout == null) return;
        mFailureRetryText = failureLayout.findViewById(R.id.failure_retry_text);
        if (mRequestLayout != null) {
            // Returning true consumes every touch on the loading layout, so taps while it is shown
            // do nothing. This listener is set only when a failure layout exists.
            mRequestLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * 添加左滑动和右滑监听事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCanL2R = true;
                x1 = (int) event.getX();
                y1 = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = (int) event.getX();
                y2 = (int) event.getY();
                int y = Math.abs(y1 - y2);
                int x = Math.abs(x1 - x2);
                // A swipe counts when its horizontal distance exceeds Variable.LEFT_RIGHT_DISTANCE
                // and its angle from the horizontal is under 15 degrees (tan is about 0.268). For
                // example, x = 200 and y = 40 give a ratio of 0.2, which counts if 200 is above
                // that distance, while y = 80 gives 0.4, which does not.
                double z = Math.toRadians(15);
                if (x > Variable.LEFT_RIGHT_DISTANCE && (((double) y / x) < Math.tan(z))) {
                    // A right-to-left swipe blocked by mCanR2L is ignored.
                    // mCanL2R is set to true again on every ACTION_DOWN.
                    if (x1 > x2) {//往左拖，移动
                        if (mCanR2L) right2Left();
                    } else if (mCanL2R) {
                        //往右拖，移动
                        left2Right();
                    }
                }
        }
        // Exceptions and OutOfMemoryError from the superclass handler are turned into false (not
        // handled) instead of crashing.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        } catch (OutOfMemoryError ex) {
            return false;
        }
    }

    /**
     * By default a left-to-right swipe acts like back. right2Left does nothing until a subclass
     * overrides it.
     */
    protected void left2Right() {
        goBack();
    }

    protected void right2Left() {
    }


    public void showToast(String msg) {
        // Passes 0 as both the duration and the gravity.
        showToast(msg, 0, 0);
    }

    public void showToast(String msg, int duration) {
        showToast(msg, 0, duration);
    }

    public void showToast(String msg, int duration, int gravity) {
        CustomToast.showToast(mContext, msg, duration, gravity);
    }

    public void showToast(int msg, int duration) {
        showToast(msg, 0, duration);
    }

    public void showToast(int msg, int duration, int gravity) {
        CustomToast.showToast(mContext, msg, duration, gravity);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDataRequestUtil != null)
            mDataRequestUtil.cancel(mContext);
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 加载成功，显示内容区域
     *
     * @param isAnimation
     * @param contentView，内容区域
     */
    protected void showContentView(boolean isAnimation, View contentView) {
        // Each view changes only when it is in the opposite state, so the fade animations run only
        // on a real transition. Null layouts or content are skipped.
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            mRequestLayout.setVisibility(View.GONE);
        }
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            Util.setVisibility(mLoadingFailureLayout, View.GONE);
        }
        if (contentView != null && contentView.getVisibility() == View.GONE) {
            if (isAnimation) {
                contentView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示进度框
     *
     * @param isAnimation
     * @param contentView，内容区域
     */
    protected void showProgressView(boolean isAnimation, View contentView) {
        // Unlike the other two methods, this one does not null-check mRequestLayout or
        // mLoadingFailureLayout. initBaseViews must have found both views first, or it throws a
        // NullPointerException.
        if (mRequestLayout.getVisibility() == View.GONE) {

            if (isAnimation) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }
        if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                contentView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载失败布局
     *
     * @param isAnimation
     * @param contentView，内容区域
     */
    protected void showLoadingFailureContainer(boolean isAnimation, View contentView) {
        // Same transition pattern as showContentView, with visibility set through
        // Util.setVisibility: loading and content are hidden and the failure layout is shown.
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            Util.setVisibility(mRequestLayout, View.GONE);
        }
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.GONE) {
            if (isAnimation) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        }
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                contentView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            Util.setVisibility(contentView, View.GONE);
        }
    }

    /**
     * 自定义startActivity
     *
     * @param intent
     */
    public void startActivitySR_FO(Intent intent) {
        // Both start variants and both goBack variants below simply call startActivity or finish.
        // This class sets no transition for them.
        super.startActivity(intent);
    }

    /**
     * 自定义startActivity
     *
     * @param intent
     */
    public void startActivityB2T(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * 自定义goBack，结束当前页面
     */
    public void goBackT2B() {
        finish();
    }

    /**
     * 自定义goBack，结束当前页面
     */
    public void goBackFI_SR() {
        finish();
    }

    /**
     * 返回：横屏时切回竖屏，否则结束act
     */
    public void goBack() {
        // In landscape the first back only asks for portrait orientation, and a second back in
        // portrait finishes the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    public void loadData(String uri, final Handler handler, final long delayedTime) {
        // Both outcomes go to the given handler. A delayedTime above 0 delays delivery by that
        // many milliseconds, for example 300, while 0 or less sends it at once.
        mDataRequestUtil.request(uri, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Message msg = handler.obtainMessage(LOAD_DATA_SUCCESS, response);
                if (delayedTime > 0) {
                    handler.sendMessageDelayed(msg, delayedTime);
                } else {
                    msg.sendToTarget();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // On error the loading layout is hidden before the message is sent. The toast is
                // shown only when Util reports a connection.
                if (mRequestLayout != null) {
                    mRequestLayout.setVisibility(View.GONE);
                }
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 101);
                }
                Message msg = handler.obtainMessage(LOAD_DATA_FAILED, errorMsg);
                if (delayedTime > 0) {
                    handler.sendMessageDelayed(msg, delayedTime);
                } else {
                    msg.sendToTarget();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager manager = getSupportFragmentManager();
        // The upper 16 bits are read as a one-based fragment index and the lower 16 bits as the
        // fragment's own code. For example, 0x20005 gives index 2, which becomes list position 1,
        // and code 5. An upper part of 0 means the request was the activity's own.
        int index = requestCode >> 16;
        if (index != 0) {//说明传递的是fragment
            index--;
            // An index outside the current fragment list is dropped without delivering the result.
            if (manager.getFragments() == null || index < 0 || index >= manager.getFragments().size()) {
                return;
            }
            Fragment fragment = manager.getFragments().get(index);
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        } else {
            // Only the first successful media projection result is kept. Later ones are ignored
            // while Variable.CAPTUREINTENT is non-null, and the granted state is also saved in
            // shared preferences.
            if (requestCode == Variable.REQUEST_MEDIA_PROJECTION &&
                    resultCode == RESULT_OK && Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // The fragment and, recursively, each of its child fragments get the masked code. For
        // example, 0x20005 & 0xffff = 5.
        fragment.onActivityResult(0xffff & requestCode, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager()
                .getFragments();
        if (childFragment != null) {
            for (Fragment item : childFragment) {
                if (item != null) {
                    handleResult(item, requestCode, resultCode, data);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // A LoginEvent with no action goes to every subscribed activity. Otherwise it is handled
        // only by the activity whose runtime class name matches the action.
        if (event.getAction() == null || getClass().getName().equals(event.getAction()))
            LoginUtil.getInstance(mContext).onEventMainThread(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {}

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When OPEN_FONT_SIZE is off and the system density is at least 1.5, the configuration is
        // reset to defaults on every call, so the user's font scale is ignored. For example,
        // density 2.0 is reset, while density 1.0 keeps the system configuration.
        boolean isLessDensity = Resources.getSystem().getDisplayMetrics().density < 1.5;
        if (!Variable.OPEN_FONT_SIZE && !isLessDensity) {
            Configuration config = new Configuration();
            config.setToDefaults();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs each time the garbage collector finalizes an instance.
        LogUtil.e("finalize >>> ");
    }
}
