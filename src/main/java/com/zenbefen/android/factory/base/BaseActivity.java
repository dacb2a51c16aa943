/*
 * Base activity that reads module configuration from the launching intent, sets up shared helpers,
 * tracks network state, and switches between loading, failure and content views. onCreate reads
 * the module data first, then obtains the database, preference and request helpers and registers a
 * connectivity receiver that onDestroy unregisters. Subclasses call initBaseViews once their
 * layout exists, then move between showProgressView, showContentView and
 * showLoadingFailureContainer. dispatchTouchEvent classifies each finished touch as a horizontal
 * or vertical swipe and calls the empty left2Right, right2Left, up2down and down2up hooks for
 * subclasses to override. getResources pins the font configuration to defaults on higher-density
 * screens unless Variable.OPEN_FONT_SIZE is set.
 */
package com.zenbefen.android.factory.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.widget.SkinCompatSupportable;

public class BaseActivity extends BaseFragmentActivity implements SkinCompatSupportable {

    /**
     * Load result codes: success is 0 and failure is 1.
     */
    public static final int LOAD_DATA_SUCCESS = 0;
    public static final int LOAD_DATA_FAILED = LOAD_DATA_SUCCESS + 1;
    protected LinearLayout mRequestLayout;
    protected ImageView mRequestLoadingIv;
    protected TextView mFailureRetryText;
    protected LinearLayout mLoadingFailureLayout;
    protected Bundle bundle;
    protected FinalDb fdb;
    /**
     * Checked in dispatchTouchEvent before the horizontal hooks are called; vertical swipes have
     * no such flags.
     */
    protected boolean mCanR2L = true; // 能否从右到左滑动
    protected boolean mCanL2R = true; // 能否从左到右滑动

    //网络
    protected DataRequestUtil mDataRequestUtil;
    /**
     * Refreshed by netChangeListener on each connectivity broadcast. It is null before the first
     * broadcast arrives and whenever there is no active network.
     */
    protected NetworkInfo networkInfo;
    //sp数据
    protected SharedPreferenceService mSharedPreferenceService = null;
    /**
     * module_data is looked up by sign. api_data is parsed from its "api" entry and is null when
     * module_data is null.
     */
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected String sign;
    protected boolean moduleBatteryBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the helpers are set up, so sign, module_data, api_data and moduleBatteryBar
        // are filled in early in onCreate.
        getModuleData();

        // Screen properties are initialised only while Variable.WIDTH is still 0, so only the
        // first activity to get here does it.
        if (Variable.WIDTH == 0) {
            ScreenUtil.initScreenProperties(this);
        }

        fdb = Util.getFinalDb();

        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);

        mDataRequestUtil = DataRequestUtil.getInstance(mContext);

        // This registration must stay paired with the unregisterReceiver in onDestroy, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void getModuleData() {
        bundle = this.getIntent().getBundleExtra("extra");
        // Without an "extra" bundle, sign is an empty string.
        sign = bundle != null ? bundle.getString("sign") : "";
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;

        // The global lookup, which falls back to "1", becomes the fallback for the module lookup,
        // so a module-level setting is layered over the global one before it is converted to a
        // boolean.
        String value = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/moduleBatteryBar", "1");
        value = ConfigureUtils.getMultiValue(module_data, "attrs/moduleBatteryBar", value);
        moduleBatteryBar = ConvertUtils.toBoolean(value);
    }

    /**
     * Looks up the overlays in the activity layout, so it must be called after setContentView. A
     * missing loading image makes the animation call throw, and the catch then skips the
     * failure-layout setup.
     */
    public void initBaseViews() {
        try {
            mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
            mRequestLoadingIv = (ImageView) findViewById(R.id.request_loading_iv);
            startRequestLoadingAnimation(mRequestLoadingIv);
            mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
            int background = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
            if (mRequestLayout != null) {
                mRequestLayout.setBackgroundColor(background);
            }
            if (mLoadingFailureLayout != null) {
                mLoadingFailureLayout.setBackgroundColor(background);
                initFailureLayout(mLoadingFailureLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup, but the views are searched inside the given view; a null view returns at once.
     */
    public void initBaseViews(View sign) {
        if (sign == null) {
            return;
        }
        try {
            mRequestLayout = (LinearLayout) sign.findViewById(R.id.request_layout);
            mRequestLoadingIv = (ImageView) sign.findViewById(R.id.request_loading_iv);
            startRequestLoadingAnimation(mRequestLoadingIv);
            mLoadingFailureLayout = (LinearLayout) sign.findViewById(R.id.loading_failure_layout);
            int background = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
            if (mRequestLayout != null) {
                mRequestLayout.setBackgroundColor(background);
            }
            if (mLoadingFailureLayout != null) {
                mLoadingFailureLayout.setBackgroundColor(background);
                initFailureLayout(mLoadingFailureLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceType")
    private void startRequestLoadingAnimation(ImageView imageView) {
        APNGDrawable apngDrawable = APNGDrawable.fromResource(mContext, R.drawable.request_loading);
        imageView.setImageDrawable(apngDrawable);
    }

    /**
     * Keeps the retry text view for subclasses, and makes the request overlay consume every touch
     * so that views under the loading screen get no taps.
     */
    private void initFailureLayout(View failure) {
        if (failure == null) {
            return;
        }

        mFailureRetryText = (TextView) failure.findViewById(R.id.failure_retry_text);


        if (mRequestLayout != null) {
            mRequestLayout.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    goBack();
                    return false;
                }
                break;
        }
        return false;
    }

    /**
     * Each of these starters delegates straight to the framework method with no extra transition
     * of its own.
     */
    public void startActivityForResult2(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityNoAnim(Intent intent) {
        super.startActivity(intent);
    }

    public void startActivitySR_FO(Intent intent) {
        super.startActivity(intent);
    }


    public void startActivityB2T(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * goBack and its variants all just finish the activity.
     */
    public void goBack() {
        this.finish();
    }

    public void goBackT2B() {
        this.finish();
    }

    public void goBackFI_SR() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics calls are paired: onResume here and onPause below.
        ThirdStatisticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThirdStatisticsUtil.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // System.gc only hints to the VM that it may collect now.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests for this context, then unregisters the receiver registered
        // in onCreate and drops the helper references.
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }

        unregisterReceiver(mBroadcastReceiver);
        mSharedPreferenceService = null;
        fdb = null;
    }

    //---------------------------------------------------toast begin---------------------------------------------------------------

    public void showToast(String text, int width) {
        // Passes 0 and then the given value, the same two slots that the three-argument form fills
        // with width and height.
        CustomToast.showToast(mContext, text, 0, width);
    }

    public void showToast(String text, int width, int height) {
        CustomToast.showToast(mContext, text, width, height);
    }

    public void showToast(int text, int width) {

        CustomToast.showToast(mContext, text, 0, width);
    }

    public void showToast(int text, int width, int height) {
        CustomToast.showToast(mContext, text, width, height);
    }

    //---------------------------------------------------toast end---------------------------------------------------------------

    int x1 = 0, y1 = 0, x2 = 0, y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A swipe needs more than Variable.LEFT_RIGHT_DISTANCE of travel and an angle within 15
        // degrees of the axis (tan 15° ≈ 0.268). Example: a down at (100, 500) and an up at (400,
        // 560) give x = 300 and y = 60; 60/300 = 0.2 qualifies, so left2Right runs when the
        // threshold is below 300.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = (int) ev.getX();
                y1 = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = (int) ev.getX();
                y2 = (int) ev.getY();
                int y = Math.abs(y1 - y2);
                int x = Math.abs(x1 - x2);
                double z = Math.toRadians(15);
                // Horizontal travel is tested first. The vertical test runs only when horizontal
                // travel does not exceed the threshold.
                if (x > Variable.LEFT_RIGHT_DISTANCE) {
                    if (((double) y / x) < Math.tan(z)) {
                        // Each direction is handled only when its own flag allows it.
                        if (x1 > x2) {
                            if (mCanR2L) {
                                right2Left();
                            }
                        } else if (mCanL2R) {
                            left2Right();
                        }
                    }
                } else if (y > Variable.LEFT_RIGHT_DISTANCE && (((double) x / y) < Math.tan(z))) {
                    // y1 greater than y2 means the finger moved up the screen.
                    if (y1 > y2) {
                        down2up();
                    } else {
                        up2down();
                    }
                }
                break;
        }

        // Every event still reaches normal dispatch, so swipes do not block clicks. Exceptions
        // from dispatch are printed and the event is reported as unhandled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Empty swipe hooks that subclasses override.
     */
    public void left2Right() {

    }

    public void right2Left() {


    }

    public void up2down() {

    }

    public void down2up() {

    }

    /**
     * Dispatches through the framework directly, with no swipe detection and no exception catch.
     */
    public boolean myDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Subclasses that override netChangeListener without calling super leave networkInfo
            // stale.
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                netChangeListener();
            }
        }
    };

    protected void netChangeListener() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context
                .CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
    }


    /**
     * Builds a 45 dp square image view with 7 dp padding and sets its image through ThemeUtil.
     */
    public View getActionView(int drawableId) {
        ImageView view = new ImageView(this);
        ThemeUtil.setImageResource(mContext, view, drawableId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(45), Util
                .toDip(45));
        int padding = Util.toDip(7);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Description:显示内容
     *
     * @param isAni 是否有动画
     */
    protected void showContentView(boolean isAni, View contentView) {
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isAni) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }

            mRequestLayout.setVisibility(View.GONE);

        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isAni) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }

            mLoadingFailureLayout.setVisibility(View.GONE);

        }

        if (contentView != null && contentView.getVisibility() == View.GONE) {
            if (isAni) {
                contentView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }
            contentView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the loading overlay and hides the failure overlay and the content, fading them when
     * isAni is true.
     */
    protected void showProgressView(boolean isAni, View contentView) {
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.GONE) {
            if (isAni) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }

            mRequestLayout.setVisibility(View.VISIBLE);

        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isAni) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }

            mLoadingFailureLayout.setVisibility(View.GONE);

        }

        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            if (isAni) {
                contentView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            contentView.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the failure overlay and hides the loading overlay and the content, under the same
     * visible/gone checks as the other two switches.
     */
    protected void showLoadingFailureContainer(boolean isAni, View contentView) {
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isAni) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }

            mRequestLayout.setVisibility(View.GONE);

        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.GONE) {
            if (isAni) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }

            mLoadingFailureLayout.setVisibility(View.VISIBLE);

        }

        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            if (isAni) {
                contentView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            }
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void applySkin() {

    }

    /**
     * Forwards a login event only when event.action equals this activity's fully qualified class
     * name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (this.getClass().getName().equals(event.action)) {
            LoginUtil.getInstance(mContext).onEventMainThread(event);
        }
    }

    /**
     * Receives EventBean events on the main thread; subclasses override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {

    }

    /**
     * On each call, when the system density is above 1.5 and the font option is off, a default
     * Configuration is applied, so app text keeps the default font scale. Example: density 3.0
     * resets it, while density 1.5 keeps the system scale.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        boolean isSmallDensity = metrics.density <= 1.5f;
        //在小分辨率手机上，如果系统字体改为大字体，也做适应处理
        if (!Variable.OPEN_FONT_SIZE && !isSmallDensity) {
            //在系统字体改变的时候，需要确保应用字体大小不随之改变
            Configuration config = new Configuration();
            config.setToDefaults();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }
}
