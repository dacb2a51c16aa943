/*
 * Base fragment for module screens: onCreate resolves the module's configuration from the "sign"
 * argument and sets up shared helpers, and subclasses that assign mContentView call initBaseViews
 * to find the loading, failure and empty overlays. The show* methods switch between those overlays
 * and the subclass's content view, fading each view whose visibility actually changes. Permission
 * requests and login events go through the host activity and LoginUtil. Activity results from the
 * screen-capture request are stored in static Variable fields shared by the whole app.
 */
package com.zenbefen.android.factory.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseFragment extends Fragment {

    public FinalDb fdb;
    public LinearLayout mRequestLayout, mLoadingFailureLayout;
    public Context mContext;
    public View mContentView;
    public String mTitle;
    public Activity mActivity;
    private RelativeLayout mEmptyLayout;
    public boolean mCanR2L = true;
    public boolean mCanL2R = true;
    public SharedPreferenceService mSharedPreferenceService = null;
    protected Map<String, String> module_data, api_data;
    protected NetworkInfo networkInfo;
    protected LayoutInflater mLayoutInflater;
    protected TextView mFailureRetryText;
    public static final int LOAD_DATA_SUCCESS = 0;
    public static final int LOAD_DATA_FAILED = 1;
    public float mLastY = -1;
    public float mLastX = -1;
    protected String sign, mxu_param;
    /**
     * 从哪一条数据开始加载
     */
    protected int index = 0;
    protected ImageView mRequestLoadingIv;
    public int mCIndex;
    public static final String ISFIRSTIN = "ISFIRSTIN";
    public static final String READALL = "READALL";
    public static final String MSGNUM = "MSGNUM";
    public static final String MSGCHECKED = "MSGCHECKED";
    public static final String BRACTION = "cn.abel.action.broadcast.updatemsglab";
    public DataRequestUtil mDataRequestUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = getActivity();
        mLayoutInflater = LayoutInflater.from(mContext);
        // getModuleData below relies on getArguments(), which is already set by this point.
        getModuleData();
        // Screen metrics are global and filled in lazily: the first fragment created while
        // Variable.WIDTH is still 0 initializes them, and later fragments skip the call.
        if (Variable.WIDTH == 0) {
            ScreenUtil.initScreenProperties(mContext);
        }
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    /**
     * mContentView must be assigned before this is called. Each overlay id is optional, but the
     * whole body is in one try block, so if request_loading_iv is absent the null ImageView throws
     * in startRequestLoadingAnimation and the failure and empty layouts are never looked up.
     */
    public void initBaseViews() {
        try {
            mRequestLayout = (LinearLayout) mContentView.findViewById(R.id.request_layout);
            mRequestLoadingIv = (ImageView) mContentView.findViewById(R.id.request_loading_iv);
            startRequestLoadingAnimation(mRequestLoadingIv);
            mLoadingFailureLayout = (LinearLayout) mContentView.findViewById(R.id.loading_failure_layout);
            initFailureLayout(mLoadingFailureLayout);

            mEmptyLayout = (RelativeLayout) mContentView.findViewById(R.id.empty_layout);

            // Both overlays take the global background colour from the app configuration, with
            // white ("#ffffff") as the default, so they match the page behind them.
            int bgcolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
            if (mRequestLayout != null) mRequestLayout.setBackgroundColor(bgcolor);
            if (mLoadingFailureLayout != null) {
                mLoadingFailureLayout.setBackgroundColor(bgcolor);
                initFailureLayout(mLoadingFailureLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceType")
    private void startRequestLoadingAnimation(ImageView imageView) {
        APNGDrawable drawable = APNGDrawable.fromResource(mContext, R.drawable.request_loading);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Caches the retry label so subclasses can attach a retry action. The touch listener returns
     * true for every event, so while the loading overlay is visible it consumes all touches and
     * taps never reach the content underneath.
     */
    public void initFailureLayout(View view) {
        if (view == null) return;
        mFailureRetryText = (TextView) view.findViewById(R.id.failure_retry_text);
        if (mRequestLayout != null) {
            mRequestLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true;
                }
            });
        }
    }

    /**
     * Resolves module configuration in two stages. On the first pass sign is still null, so it is
     * read back from module_data's "uniqueid" entry, or stays null when module_data is null. When
     * sign is already non-empty, module_data is reloaded from it instead. Fragment arguments then
     * override both: "sign" selects module_data, its "api" entry becomes api_data, and
     * "mxu_params" and "index" are copied.
     */
    protected void getModuleData() {
        if (TextUtils.isEmpty(sign)) {
            sign = module_data != null ? ConfigureUtils.getMultiValue(module_data, "uniqueid", "") : null;
        } else {
            module_data = ConfigureUtils.getModuleData(sign);
        }
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        if (getArguments() == null) {
            return;
        }
        sign = getArguments().getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        mxu_param = getArguments().getString("mxu_params");

        try {
            // index arrives as a string; "20" gives 20, a missing key gives 0, and a non-numeric
            // value such as "abc" throws and is swallowed, so index keeps its previous value.
            index = Integer.valueOf(getArguments().getString("index", "0"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    protected void setHeaderListener() {
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (NullPointerException ex) {
            ex.getStackTrace();
        }
        // Cancels requests made through the shared DataRequestUtil for this fragment's context, so
        // their callbacks don't arrive after the fragment is gone.
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
    }

    /**
     * Every overload forwards to CustomToast; the ones without a duration pass 0, and this one
     * also passes type 0.
     */
    public void showToast(String text) {
        CustomToast.showToast(mContext, text, 0, 0);
    }

    public void showToast(String text, int type) {
        CustomToast.showToast(mContext, text, 0, type);
    }

    public void showToast(String text, int duration, int type) {
        CustomToast.showToast(mContext, text, duration, type);
    }

    /**
     * Here text is a string resource id, not literal text.
     */
    public void showToast(int text, int type) {
        CustomToast.showToast(mContext, text, 0, type);
    }

    public void showToast(int text, int duration, int type) {
        CustomToast.showToast(mContext, text, duration, type);
    }

    public void setColumnBarIndex(int index) {
        mCIndex = index;
    }

    /**
     * The host activity must implement HomeEvent, or this cast throws ClassCastException.
     */
    protected void headerLeftClick() {
        ((HomeEvent) getActivity()).toHome();
    }

    protected void headerRightClick() {
    }

    /**
     * Searches only inside mContentView, so it fails until a subclass has assigned that view.
     */
    protected View findViewById(int viewid) {
        return mContentView.findViewById(viewid);
    }


    /**
     * 获取标题栏内Action图标
     *
     * @param resID 资源id
     */
    public View getActionView(int resID) {
        // Builds a 45×45 dp square with 7 dp padding on each side, so the themed icon is drawn in
        // the remaining 31×31 dp (45 − 2×7).
        ImageView image = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, image, resID);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.toDip(45),
                Util.toDip(45));
        int padding = Util.toDip(7);
        image.setPadding(padding, padding, padding, padding);
        image.setLayoutParams(layoutParams);
        return image;

    }

    public void left2Right() {
    }

    public void right2Left() {

    }

    /**
     * Starts the activity from the outermost ancestor fragment when this fragment is nested, so
     * the result goes to that ancestor's onActivityResult rather than to this one. A top-level
     * fragment starts it itself.
     */
    public void startActivityForResultByChild(Intent i, int requestCode) {
        if (getRootFragment() != null) {
            getRootFragment().startActivityForResult(i, requestCode);
        } else {
            startActivityForResult(i, requestCode);
        }
    }

    /**
     * Walks up getParentFragment until there is no parent. A fragment with no parent gets null
     * here, not itself, which is the case startActivityForResultByChild checks.
     */
    private Fragment getRootFragment() {
        Fragment frag = getParentFragment();
        if (frag == null) return null;
        while (frag.getParentFragment() != null) {
            frag = frag.getParentFragment();
        }
        return frag;
    }


    /**
     * 显示内容，隐藏提示框
     *
     * @param bAnim
     * @param show_view 要显示的view
     */
    protected void showContentView(boolean bAnim, View show_view) {
        // Each block fades and switches a view only if it is in the opposite state, so repeated
        // calls cause no flicker. show_view is made visible only when it is GONE; an INVISIBLE
        // view is left unchanged. The empty layout is not touched here.
        if (mRequestLayout != null) {
            if (mRequestLayout.getVisibility() == View.VISIBLE) {
                if (bAnim) {
                    mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                }
                mRequestLayout.setVisibility(View.GONE);
            }
        }
        if (mLoadingFailureLayout != null) {
            if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
                if (bAnim) {
                    mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                }
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        }
        if (show_view != null) {
            if (show_view.getVisibility() == View.GONE) {
                if (bAnim) {
                    show_view.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                }
                show_view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示进度条，隐藏内容
     *
     * @param bAnim
     * @param hide_list_view 要隐藏的view
     */
    protected void showProgressView(boolean bAnim, View hide_list_view) {
        // Unlike showContentView, this also hides the empty layout, so progress replaces whichever
        // state was showing. hide_list_view may be null.
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.GONE) {
            if (bAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (bAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }
        if (mEmptyLayout != null && mEmptyLayout.getVisibility() == View.VISIBLE) {
            if (bAnim) {
                mEmptyLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            Util.setVisibility(mEmptyLayout, View.GONE);
        }
        if (hide_list_view != null) {
            if (hide_list_view.getVisibility() == View.VISIBLE) {
                if (bAnim) {
                    hide_list_view.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                }
                hide_list_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示加载失败布局，隐藏其它
     *
     * @param bAnim
     * @param hide_list_view 要隐藏的view
     */
    protected void showLoadingFailureContainer(boolean bAnim, View hide_list_view) {

        // Shows the failure overlay and hides the loading overlay, the empty layout and the
        // content.
        if (mRequestLayout != null) {
            if (mRequestLayout.getVisibility() == View.VISIBLE) {
                if (bAnim) {
                    mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                }
                Util.setVisibility(mRequestLayout, View.GONE);
            }
        }
        if (mLoadingFailureLayout != null) {
            if (mLoadingFailureLayout.getVisibility() == View.GONE) {
                if (bAnim) {
                    mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                }
                Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
            }
        }
        if (mEmptyLayout != null && mEmptyLayout.getVisibility() == View.VISIBLE) {
            if (bAnim) {
                mEmptyLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            Util.setVisibility(mEmptyLayout, View.GONE);
        }
        // hide_list_view is used without a null check, so callers must pass a view.
        if (hide_list_view.getVisibility() == View.VISIBLE) {
            if (bAnim) {
                hide_list_view.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            Util.setVisibility(hide_list_view, View.GONE);
        }

    }

    /*
     * 显示无数据的内容布局
     */
    protected void showEmptyContainer(boolean bAnim, View hide_list_view) {
        // Shows the empty layout and hides the loading overlay, the failure overlay and
        // hide_list_view, which must not be null.
        if (mRequestLayout != null) {
            if (mRequestLayout.getVisibility() == View.VISIBLE) {
                if (bAnim) {
                    mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                }
                Util.setVisibility(mRequestLayout, View.GONE);
            }
        }

        if (mLoadingFailureLayout != null) {
            if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
                if (bAnim) {
                    mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                }
                Util.setVisibility(mLoadingFailureLayout, View.GONE);
            }
        }

        if (mEmptyLayout != null) {
            if (mEmptyLayout.getVisibility() == View.GONE) {
                if (bAnim) {
                    mEmptyLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                }
                Util.setVisibility(mEmptyLayout, View.VISIBLE);
            }
        }

        if (hide_list_view.getVisibility() == View.VISIBLE) {
            if (bAnim) {
                hide_list_view.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            Util.setVisibility(hide_list_view, View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event.getAction() != null) {
            if (getClass().getName().equals(event.getAction())) {
                LoginUtil.getInstance(mContext).onEventMainThread(event, this);
            }
        } else {
            LoginUtil.getInstance(mContext).onEventMainThread(event, this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first successful screen-capture grant is kept: once Variable.CAPTUREINTENT is
        // set, later grants are ignored. The stored "screenpermission" flag records that the grant
        // was obtained.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK) {
            if (Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to EasyPermissions with the host activity as the receiver, so the
        // PermissionCallbacks of BaseFragmentActivity handle them rather than this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
    }

    public void requestPermission(int requestCode, String[] permissionsArray, PermissionUtil.IPermissionCallBack iPermissionCallBack) {
        // Delegates to the host activity's callback bookkeeping. If the host is not a
        // BaseFragmentActivity nothing is requested and the callback is never called.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).requestPermission(requestCode, permissionsArray, iPermissionCallBack);
        }
    }
}
