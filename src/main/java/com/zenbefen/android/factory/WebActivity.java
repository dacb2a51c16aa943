/*
 * Hosts one web page screen: on creation or on a new intent it reads the "extra" bundle from the
 * intent, picks a web fragment from the URL's host and the device, and puts it in the window's
 * content area. getModuleDate must fill url and this.bundle before gotoChild runs, since gotoChild
 * reads both. The fragment kept in mFragment then receives the back key, swipe and activity-result
 * callbacks. An entering statistics event follows the fragment setup and a leaving one comes on
 * destroy, both only when an id is present.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.WebBaseFragment;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import java.net.MalformedURLException;
import java.net.URL;

public class WebActivity extends BaseActivity implements HomeEvent{

    /**
     * Created once in gotoChild and kept afterwards, so a later intent replaces only its
     * arguments, never its fragment type.
     */
    private BaseSimpleFragment mFragment;

    /**
     * url comes from the "url" extra; webstyle is the configured "attrs/webViewStyle" value, "web"
     * when not configured.
     */
    private  String url, webstyle;
    /**
     * Read from the "id" extra; when empty, recordEvent sends nothing.
     */
    private String targetId;
    /**
     * The current "extra" bundle; gotoChild reads the sign-up values from it.
     */
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getModuleDate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getModuleDate();
    }

    private void getModuleDate(){
        webstyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/webViewStyle", "web");
        bundle = this.getIntent().getBundleExtra("extra");
        url = bundle.getString("url");
        if(TextUtils.equals(webstyle,"OutLink")){
            bundle.putString("sign","outlink");
        }
        // The same bundle object is passed in, so keys gotoChild writes land in this.bundle before
        // it becomes the fragment's arguments.
        gotoChild(bundle);
        targetId = bundle.getString("id");
        recordEvent(true);
    }


    /**
     * 记录进入("comment")和离开("leave")的统计事件, 仅在有id时上传
     */
    private void recordEvent(boolean isEntering) {
        // Entering is reported as "comment" and leaving as "leave"; an id of "" or null skips
        // both.
        if (!TextUtils.isEmpty(targetId)) {
            Bundle data = new Bundle();
            data.putString("id", targetId);
            data.putString("url",url);
            ThirdStatisticsUtil.onEventSHW(bundle, isEntering ? "comment" : "leave");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press is handled here; every other key returns false straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With no fragment the activity closes and the key is reported as unhandled.
            if (mFragment == null) {
				super.goBack();
				return false;
			}

            if (mFragment instanceof WebBaseFragment) {
                // After setWebBackEnable(false) the key is consumed with no effect.
                if(!isWebBackEnable){
                    return true;
                }
                // A custom view being shown is dismissed first, and that consumes the key.
                if (WebBaseFragment.mWebViewUtil != null && WebBaseFragment.mWebViewUtil.inCustomView()) {
                    WebBaseFragment.mWebViewUtil.new GeoClient().onHideCustomView();
                    return true;
                }
            }
            // webGoBack runs as part of the condition; only when it returns false does the screen
            // react: landscape is forced to portrait, and only a press made in portrait closes the
            // activity. A landscape page with nothing to go back to needs two presses to leave.
            if(mFragment instanceof WebBaseFragment && !((WebBaseFragment) mFragment).webGoBack()){
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if(!isWebBackEnable){
                        return true;
                    }
                    goBack();
                }
            }
            // Same rule for the X5 fragment.
            if(mFragment instanceof X5OutLinkFragment && !((X5OutLinkFragment) mFragment).webGoBack()){
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if(!isWebBackEnable){
                        return true;
                    }
                    goBack();
                }
            }
            // Same rule for the YouZan fragment.
            if(mFragment instanceof YouZanWebFragment && !((YouZanWebFragment) mFragment).webGoBack()){
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if(!isWebBackEnable){
                        return true;
                    }
                    goBack();
                }
            }

            // False is returned even when the press was acted on above.
            return false;
        }
        return false;
    }

    @Override
    public void left2Right() {
        // Swipes are forwarded and ignored until a fragment exists.
        if(mFragment != null){
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if(mFragment != null){
            mFragment.right2Left();
        }
    }
    @Override
    public void rightClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void toHome() {
        // Going home just closes this activity.
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        try {
            // The host is parsed before anything else; a malformed URL goes to the catch, so no
            // fragment is shown and no toast appears.
            String host = new URL(url).getHost();
            if(bundle == null) {
                return ;
            }
            // This replaces any "sign" already in the bundle, including the "outlink" value put
            // there in getModuleDate.
            bundle.putString("sign",sign);
            bundle.putString("outLink", url);
            // When the sign-up flag is true, "id" and "mod_sign" are copied along with it.
            bundle.putBoolean("is_sign_up", this.bundle.getBoolean("is_sign_up", false));
            if(this.bundle.getBoolean("is_sign_up", false)){
                bundle.putString("id", this.bundle.getString("id"));
                bundle.putString("mod_sign", this.bundle.getString("mod_sign"));
            }
            // A substring match of the host against any of the three YouZan constants selects
            // YouZanWebFragment.
            if (host.contains(Constants.YouZanSign1) || host.contains(Constants.YouZanSign2)
                    || host.contains(Constants.YouZanSign3)) {
                if (mFragment == null) {
                    mFragment = new YouZanWebFragment();
                }
                mFragment.setArguments(bundle);
            } else {
                if (mFragment == null) {
                    // A URL containing "TBS_ISX5", or an emulator, gets OutLinkFragment; other
                    // cases get X5OutLinkFragment.
                    if (url.contains("TBS_ISX5")) {
                        mFragment = new OutLinkFragment();
                    } else if (Util.isSimulator(mContext)) {
                        mFragment = new OutLinkFragment();
                    } else {
                        mFragment = new X5OutLinkFragment();
                    }
                }
                mFragment.setArguments(bundle);
            }

            if(mFragment == null){
                CustomToast.showToast(mContext, Util.getString(R.string.no_module), 100);
                goBack();
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, mFragment);
            // commitAllowingStateLoss lets the replace run even after the state has been saved,
            // for example on a new intent, at the cost of the change not being kept in that saved
            // state.
            transaction.commitAllowingStateLoss();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The leave event uses targetId from the last intent handled.
        recordEvent(false);
    }

    /**
     * Web back navigation is on until a caller disables it.
     */
    private boolean isWebBackEnable = true;
    public void setWebBackEnable(boolean isWebBackEnable){
        this.isWebBackEnable = isWebBackEnable;
    }
    /**
     * 横屏时隐藏content所在层级上的其它视图并记下原可见性, 竖屏时按记录恢复
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only OutLinkFragment gets this handling.
        if(mFragment != null && mFragment instanceof OutLinkFragment){
            View topParent = this.findViewById(android.R.id.content);
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                if (topParent != null && topParent.getParent() != null) {
                    ViewGroup parentLayout;
                    // Climbs from the content view through every ViewGroup ancestor up to the
                    // root, handling the siblings at each level.
                    while (topParent.getParent() != null && topParent.getParent() instanceof ViewGroup) {
                        parentLayout = (ViewGroup) topParent.getParent();
                        for (int index = 0; index < parentLayout.getChildCount(); index++) {
                            if (parentLayout.getChildAt(index) != topParent && parentLayout.getChildAt(index) != null) {
                                // The tag keeps the old visibility as an Integer, for example
                                // VISIBLE (0), before the view is set to GONE; any earlier tag is
                                // overwritten.
                                parentLayout.getChildAt(index).setTag(parentLayout.getChildAt(index).getVisibility());
                                Util.setVisibility(parentLayout.getChildAt(index), View.GONE);
                            }
                        }
                        topParent = parentLayout;
                    }
                }
            }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                if (topParent != null && topParent.getParent() != null) {
                    ViewGroup parentLayout;
                    while (topParent.getParent() != null && topParent.getParent() instanceof ViewGroup) {
                        parentLayout = (ViewGroup) topParent.getParent();
                        for (int index = 0; index < parentLayout.getChildCount(); index++) {
                            if (parentLayout.getChildAt(index) != topParent && parentLayout.getChildAt(index) != null
                                    && parentLayout.getChildAt(index).getTag() instanceof Integer) {
                                Util.setVisibility(parentLayout.getChildAt(index), (Integer) parentLayout.getChildAt(index).getTag());
                            }
                        }
                        topParent = parentLayout;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the current fragment.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
