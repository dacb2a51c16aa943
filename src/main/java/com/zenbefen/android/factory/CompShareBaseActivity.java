/*
 * Shows a share panel as an activity. onCreate reads configuration and the "extra" bundle from the
 * launching intent, builds the icon map, reads flags from the bundle, inflates either the normal
 * or the full-video layout, sizes the window and wires the share and function views. The share
 * view reports the platform the user picked through a callback into iShare. The result paths
 * (onActivityResult, onNewIntent and EventBus events) then dispatch to that stored platform and
 * send the statistics map built in initParams. The activity registers with EventUtil on create and
 * unregisters in finish, after posting a finished event keyed by sign.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.func.CopyLink;
import com.zenbefen.android.factory.utils.func.Delete;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.NightMode;
import com.zenbefen.android.factory.utils.func.Report;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.factory.utils.share.FaceBook;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.PicShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ReflectUtil;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompShareBaseActivity extends Activity {
    private String module = "";
    protected Bundle bundle;
    protected int iconWidth;
    protected String showOtherMenu = "";
    protected String newReportLink;
    protected String isFullVideo = "";
    protected String collectState = "";
    protected String isFromPhoto;
    protected String id_2;
    protected String sign;
    protected String share_column_num;
    /**
     * Maps platform keys from SharePlatform to drawable ids; it is filled in initIconResMap and
     * handed to both the share view and the function view, so entries must be in place before
     * setViewListener runs.
     */
    protected HashMap<String, Integer> iconResMap = new HashMap<>();
    protected int fontSize;
    protected LinearLayout mShareLayout;
    protected CompShareView mShareView;
    protected CompShareFuncView mShareFuncView;
    protected TextView mCancleTv;
    protected ArrayList<IShare> mFuncPlats;
    protected CompShareFuncView.IShareFuncCallBack mFuncListener;
    private WbShareHandler shareHandler;
    /**
     * Statistics payload sent after a completed share; it stays empty unless the bundle carries a
     * CloudStatisticsbean, in which case the reports are passed an empty map.
     */
    private HashMap<String, Object> statisticsDataMap = new HashMap<>();
    protected RelativeLayout mShareRootLayout;
    protected Activity mActivity;
    protected boolean isNightMode;
    protected int itemWidth;
    protected int itemPadding;
    protected int itemTopPadding;
    protected int fontTextColor;
    protected String showCopyLink;
    /**
     * Platform the user last picked in the share view; it is null until a pick, and every result
     * handler below skips its work while it is null.
     */
    protected IShare iShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareCommonUtil.initScreenSize();
        EventUtil.getInstance().register(this);
        // The order matters: getModuleData fills bundle and mActivity, initParams reads
        // isFullVideo and isNightMode from that bundle, initView picks its layout from those
        // flags, and initWindow needs the root layout that initView finds.
        getConfigureData();
        getModuleData();
        initIconResMap();
        initParams();
        initView();
        initWindow();
        // The function panel is only prepared outside full-screen video, where isFullVideo is "1".
        if (!"1".equals(isFullVideo)) {
            initFuncPlats();
        }
        setViewListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped through AppLanguageUtils before the activity uses it, so
        // resources load through the context it returns.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase));
    }

    protected void getConfigureData() {
        // The column count comes from the configuration map, with "4" as the fallback when the key
        // is missing.
        share_column_num = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/share_column_num", "4");
    }

    protected void getModuleData() {
        // A missing extra also fails the instanceof test, so bundle, sign, id_2 and mActivity stay
        // null and initParams returns early.
        if (!(getIntent().getBundleExtra("extra") instanceof Bundle)) {
            return;
        } else {
            bundle = getIntent().getBundleExtra("extra");
            sign = bundle != null ? bundle.getString("sign") : "";
            id_2 = bundle != null ? bundle.getString("id") : "";
            mActivity = this;
        }
    }

    protected void initWindow() {
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Normal mode slides the panel up from the bottom and spans Variable.WIDTH. Full-video
        // mode slides it in from the right, hides the status bar and uses Variable.HEIGHT as the
        // width, the same rule initView applies to the share view; without a root layout that
        // branch leaves the window unchanged.
        if (!TextUtils.equals("1", isFullVideo)) {
            windowParams.windowAnimations = R.style.AnimBottom;
            windowParams.width = Variable.WIDTH;
            this.getWindow().setAttributes(windowParams);
        } else if (mShareRootLayout != null) {
            windowParams.windowAnimations = R.style.AnimRight;
            this.getWindow().setAttributes(windowParams);
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mShareRootLayout.getLayoutParams().width = Variable.HEIGHT;
        }
    }

    protected void initIconResMap() {
        // Each platform key maps to one drawable, and the views look icons up by these keys. A
        // later put on the same key replaces the earlier id.
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.sharestyle5_weibo);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.sharestyle5_qq_friend);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.sharestyle5_wechat_friend);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.sharestyle5_wechat_circle);
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_POSTER, R.drawable.share_style9_pic);
        iconResMap.put(SharePlatform.SHARE_DELETE, R.drawable.share_favor_delete);
        iconResMap.put(SharePlatform.SHARE_REPORT, R.drawable.share_favor_jubao);
        iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.mxu_menu_function_changesize);
        iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_collect);
        iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.mxu_menu_function_night);
    }

    /**
     * Subclasses can return another layout, but it must still hold the ids looked up in initView,
     * because mShareView is used later without a null check.
     */
    protected int getResLayoutId() {
        return R.layout.share_common_layout;
    }

    protected void initView() {
        // The full-video layout is chosen only when from_full_video was "1"; any other value,
        // including empty, gets the overridable layout.
        if ("1".equals(isFullVideo)) {
            setContentView(R.layout.share_common_full_layout);
        } else {
            setContentView(getResLayoutId());
        }
        // Each lookup returns null if the layout lacks the id; every view except mShareView is
        // null-checked before use.
        mShareLayout = (LinearLayout) findViewById(R.id.share_layout);
        mShareView = (CompShareView) findViewById(R.id.share_view);
        mShareFuncView = (CompShareFuncView) findViewById(R.id.func_view);
        mCancleTv = (TextView) findViewById(R.id.share_cancel_tv);
        mShareRootLayout = (RelativeLayout) findViewById(R.id.share_root_layout);

        //全屏视频时分享栏宽度取屏幕高度
        if ("1".equals(isFullVideo)) {
            mShareView.getLayoutParams().width = Variable.HEIGHT;
        }

        // isNightMode is already known here because initParams runs before initView.
        if (isNightMode) {
            setNightMode();
        }
    }


    protected void setNightMode() {
        // Fixed ARGB colours: a dark grey background at alpha F2, so mostly opaque, and an opaque
        // mid-grey cancel text.
        if (mShareLayout != null)
            mShareLayout.setBackgroundColor(0xF2333333);
        if (mCancleTv != null) {
            mCancleTv.setTextColor(0xFF666666);
            mCancleTv
                    .setBackgroundResource(R.drawable.share_to_plats_canclebtn_selector_night);
        }
    }

    private void initAllFuncPlats() {
        mFuncPlats = new ArrayList<>();
        Delete delete = new Delete(mActivity);
        mFuncPlats.add(delete);
        Report report = new Report(mActivity);
        mFuncPlats.add(report);
        NightMode nightMode = new NightMode(mActivity);
        if (isNightMode) {
            nightMode.setPlatName(getString(R.string.share_style_night));
            iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.mxu_menu_function_night);
        }
        mFuncPlats.add(nightMode);
        ShareCollection collect = new ShareCollection(mActivity, id_2);
        if ("1".equals(collectState)) {
            collect.setPlatName(getString(R.string.share_function_cancel_collection));
            iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_cancel_collection);
        }
        mFuncPlats.add(collect);

        Font adjustFont = new Font(mActivity);
        mFuncPlats.add(adjustFont);

        CopyLink copyLink = new CopyLink(mActivity);
        mFuncPlats.add(copyLink);

        PicShare picShare = new PicShare(mActivity);
        mFuncPlats.add(picShare);
    }

    protected void initIconSize() {
        itemPadding = ShareCommonUtil.toDip(20.0f);
        // Each icon is a quarter of the screen width minus toDip(40); for example, with a width of
        // 1080 and toDip(40.0f) returning 120, iconWidth is 270 - 120 = 150.
        iconWidth = ShareVariable.WIDTH / 4 - ShareCommonUtil.toDip(40.0f);
        itemTopPadding = ShareCommonUtil.toDip(15.0f);
    }

    protected ArrayList<IShare> getSharePlats() {
        // Hook for subclasses; by default the platform list comes from ShareUtils, built with
        // mActivity.
        return ShareUtils.getSharePlats(mActivity);
    }

    protected void setViewListener() {
        // Full video uses a fixed icon width of toDip(40); otherwise initIconSize derives it from
        // the screen width. Either way it must be set before the setIconSize calls below read
        // iconWidth.
        if ("1".equals(isFullVideo)) {
            iconWidth = ShareCommonUtil.toDip(40.0f);
        } else {
            initIconSize();
        }

        mShareView.setData(this, iconResMap, getSharePlats(), bundle, "1".equals(isFullVideo));
        mShareView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
        // The picked platform is stored so that onActivityResult, onNewIntent and the EventBus
        // handler know where to route the share result.
        mShareView.setiShareCallBack(new CompShareView.IShareCallBack() {
            @Override
            public void next(IShare iShare) {
                CompShareBaseActivity.this.iShare = iShare;
            }
        });

        if (mShareFuncView != null) {
            if (mFuncPlats == null || mFuncPlats.size() == 0) {
                // Without function platforms the function row is hidden.
                ShareCommonUtil.setVisibility(mShareFuncView, View.GONE);
            } else {
                // tempBundle is the same object as bundle when one exists, so the night-mode flag
                // and sign are also written into the activity's own bundle; a fresh Bundle is used
                // only when none was passed.
                Bundle tempBundle = bundle;
                if (tempBundle == null) {
                    tempBundle = new Bundle();
                }
                tempBundle.putBoolean("news_change_nightmode", isNightMode);
                tempBundle.putString("sign", sign);
                mShareFuncView.setData(iconResMap, tempBundle, mFuncPlats);
                mShareFuncView.setIconSize(iconWidth, fontSize, itemPadding);
                // A function listener is attached only if one was set before this point.
                if (mFuncListener != null) {
                    mShareFuncView.setFuncListener(mFuncListener);
                }
            }
        }
        if (mCancleTv != null) {
            mCancleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (mShareRootLayout != null) {
            // Tapping the root layout outside the panel closes the activity, just like the cancel
            // button.
            mShareRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (mShareLayout != null) {
            // The empty listener makes the panel consume its own taps, so they do not reach the
            // root layout's finish listener.
            mShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    protected void initParams() {
        // Without a bundle every flag keeps its field default; for example, isFullVideo stays
        // empty, so the normal layout and window are used.
        if (bundle == null) {
            return;
        }
        module = bundle.getString("module", "");
        isNightMode = bundle.getBoolean("is_night_mode");
        showOtherMenu = bundle.getString("show_other_menu", "");
        newReportLink = bundle.getString("newReportLink", "");
        isFullVideo = bundle.getString("from_full_video", "");
        collectState = bundle.getString("share_collect_state", "");
        isFromPhoto = bundle.getString("from_full_photo");
        showCopyLink = bundle.getString("show_copylink");
        CloudStatisticsShareBean bean = (CloudStatisticsShareBean) bundle.getSerializable("CloudStatisticsbean");
        // Statistics are only prepared when the bundle carries a CloudStatisticsbean. Entries from
        // Statitics_data_extras are added after the content params, so on a key clash the extra
        // value wins.
        if (bean != null) {
            HashMap<String, Object> tamp = NewsReportDataUtil.getContentDataParams(mActivity, bean, String.valueOf(StatsEventType.share));
            if (tamp != null) {
                HashMap<String, Object> map_extras = (HashMap<String, Object>) bundle.getSerializable("Statitics_data_extras");
                if (map_extras != null) {
                    tamp.putAll(map_extras);
                }
                // Clearing before refilling ensures no keys from an earlier call remain.
                statisticsDataMap.clear();
                statisticsDataMap.putAll(tamp);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A SinaWeibo result can arrive as a new intent. It goes to the shared handler with the
        // stored platform as the callback, and the statistics map is reported even when no handler
        // is available.
        if (iShare != null && iShare instanceof SinaWeibo) {
            shareHandler = SinaWeibo.getShareHandler();
            if (shareHandler != null) {
                shareHandler.doResultIntent(intent, (SinaWeibo) iShare);
            }
            HGLNewsReport.sendNewsReportWithDict(statisticsDataMap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean bean) {
        // WeChat and DingTalk results arrive as EventBus events on the main thread rather than as
        // activity results. Each success marks the stored platform successful and sends both
        // reports.
        if (EventUtil.isEvent(bean, "weixin", "weixin_share_action")) {
            if (iShare != null) {
                iShare.getShareListener().shareSuccess();
                HGLNewsReport.sendNewsReportWithDict(statisticsDataMap);
                // The time field is in whole seconds; for example, 12345678 ms becomes "12345".
                HGLNewsReport.sendNewsReportByPlat("YiChun_statistics",
                        NewsReportExtraUtil.getNewYiChunUserInfoParams("share",
                                "" + System.currentTimeMillis() / 1000, Variable.SETTING_USER_ID,
                                Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME, "", id_2, "", "", "", ""));
            }
        } else if (EventUtil.isEvent(bean, "dingtalk", "dingtalk_share_action")) {
            if (iShare != null) {
                iShare.getShareListener().shareSuccess();
                HGLNewsReport.sendNewsReportWithDict(statisticsDataMap);
                HGLNewsReport.sendNewsReportByPlat("YiChun_statistics",
                        NewsReportExtraUtil.getNewYiChunUserInfoParams("share",
                                "" + System.currentTimeMillis() / 1000, Variable.SETTING_USER_ID,
                                Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME, "", id_2, "", "", "", ""));
            }
        } else if (EventUtil.isEvent(bean, "weixin", "weixin_share_fail_action")) {
            // A failure only notifies the platform's listener and sends no reports.
            if (iShare != null) {
                iShare.getShareListener().shareFail();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0);
        // The finished event is posted under the sign received in the bundle, so listeners can
        // tell which panel closed. Unregistering here stops further events from reaching this
        // activity once it finishes.
        EventUtil.getInstance().post(sign, "share_action_page_finished", "finish");
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ needs the raw activity result forwarded to finish its share flow; the reports follow
        // the forwarding call.
        if (iShare != null && iShare instanceof QQ) {
            ((QQ) iShare).onActivityResultAction(requestCode, resultCode, data);
            HGLNewsReport.sendNewsReportWithDict(statisticsDataMap);
            HGLNewsReport.sendNewsReportByPlat("YiChun_statistics",
                    NewsReportExtraUtil.getNewYiChunUserInfoParams("share",
                            "" + System.currentTimeMillis() / 1000, Variable.SETTING_USER_ID,
                            Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME, "", id_2, "", "", "", ""));
        }
        // A SinaWeibo result may also come back as an activity result. The data intent goes to the
        // same handler as in onNewIntent, and the reports are sent even without a handler.
        if (iShare != null && iShare instanceof SinaWeibo) {
            shareHandler = SinaWeibo.getShareHandler();
            if (shareHandler != null && iShare != null && iShare instanceof SinaWeibo) {
                shareHandler.doResultIntent(data, (SinaWeibo) iShare);
            }
            HGLNewsReport.sendNewsReportWithDict(statisticsDataMap);
            HGLNewsReport.sendNewsReportByPlat("YiChun_statistics",
                    NewsReportExtraUtil.getNewYiChunUserInfoParams("share",
                            "" + System.currentTimeMillis() / 1000, Variable.SETTING_USER_ID,
                            Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME, "", id_2, "", "", "", ""));
        }
        if (iShare != null && iShare instanceof FaceBook) {
            try {
                // FaceBookUtil is reached only by reflection: its static getInstance(Activity) is
                // called by class name, then faceBookCallBackData with Integer parameters is
                // looked up, and invoke autoboxes the int arguments.
                Object instance = ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.FaceBookUtil", "getInstance", new Class[]{Activity.class}, new Object[]{mActivity});
                Method method = instance.getClass().getDeclaredMethod("faceBookCallBackData", new Class[]{Integer.class, Integer.class, Intent.class});
                method.invoke(instance, requestCode, resultCode, data);
                HGLNewsReport.sendNewsReportWithDict(statisticsDataMap);
                HGLNewsReport.sendNewsReportByPlat("YiChun_statistics",
                        NewsReportExtraUtil.getNewYiChunUserInfoParams("share",
                                "" + System.currentTimeMillis() / 1000, Variable.SETTING_USER_ID,
                                Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME, "", id_2, "", "", "", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化功能面板
     */
    protected void initFuncPlats() {

    }

}
