/*
 * Shows the detail page of one live topic: a video player, or a cover image with a start
 * countdown, sits above a pager of live, optional chat and description fragments, with a footer
 * for comments, reports, gifts, likes, sharing and favorites. onCreate reads module configuration,
 * builds the views and the player, then requests the topic detail. setData2View turns the first
 * bean of that reply into the pager, the footer mode, the player sources and the timers, so most
 * handlers only do real work after the reply arrives. A Handler polls like counts and new gifts
 * every 30 seconds and pushes locally tapped likes every second while comments are open, and
 * scheduled executors tick the live duration, the start countdown and the shake-gift query.
 * Lifecycle and orientation callbacks pause, restart or release these timers and hide the
 * interactive overlays in landscape.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotLiveListGiftBean;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.listener.SpotNewHeartSyncListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.popupwindos.SpotLiveGiftWindow;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.util.SpotGiftUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Spot7ShowHostFavorLayout;
import com.zenbefen.android.factory.views.SpotLiveSendGiftAnim;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Implements VideoPlayListener so the player can call fullScreen, share, comment and loadVideoUrl
 * here, and SendDanMuMessageListener so danmu typed into the player are handed to
 * sendDanMuMessage.
 */
public class ModSpotStyle7LiveDetailActivity extends BaseSimpleActivity implements VideoPlayListener, VideoPlayerBase.SendDanMuMessageListener {

    /**
     * onActivityResult compares incoming results against this code to refresh the gift window
     * balance when that screen returns.
     */
    private static final int REQCODE_BALANCE_RECHARGE = 0x1025;

    /**
     * Bundle keys for share data; sharePage writes the same literal keys directly rather than
     * through these constants.
     */
    public static final String SHARE_BUNDLE_ID = "bundle_id";
    public static final String SHARE_COLUMN_ID = "column_id";
    public static final String SHARE_CONTENT_FROMID = "content_fromid";
    public static final String SHARE_MODULE_ID = "modle_id";

    //是否展示分享
    private boolean isOpenShare;
    /**
     * Set from the bean's tuwenol_manage flag in setData2View and passed into the live fragment's
     * newInstance, so it must be assigned before initPagerView runs.
     */
    private boolean isManage = false;
    private ImageView mSpot7_detail_footer_share, mSpot7_detail_footer_collect;
    private TextView spot7_detail_acb_tab1_tv, spot7_detail_acb_tab2_tv, spot7_detail_acb_tab3_tv, spot7_detail_person;
    private View spot7_detail_acb_tab1_sign, spot7_detail_acb_tab2_sign, spot7_detail_acb_tab3_sign;
    private LinearLayout menu_right_ll, spot7_detail_footer,ll_spot7_notice_start_timer;
    private View menu_right_line;
    private RelativeLayout video_container;
    private ModSpotStyle7DetailLiveFragment modSpotStyle7DetailLiveFragment;
    private ModSpotStyle7DetailChatFragment modSpotStyle7DetailChatFragment;
    private ModSpotStyle7DetailDescFragment modSpotStyle7DetailDescFragment;
    private String moduleSignForApi;
    private String detailId;
    protected SpotLiveSendGiftAnim mSendGiftAnim;
    protected View rl_view_gift_anim;
    protected SpotLiveGiftWindow mGiftWindow;
    private ImageView spot6_detail_img, spot_shake_btn;
    private TextView spot7_detail_img_title, spot7_notice_start_timer;
    private RelativeLayout spot7_detail_img_layout, spot7_detail_acb_tab2_rl, spot7_detail1_actionbar;
    private ImageView spot6_back_img;
    private Spot7ShowHostFavorLayout mHeartLayout;

    protected View mContentView;
    private LinearLayout spot7_detail_footer_comment;
    private TextView spot7_detail_footer_com_tv, spot7_detail_footer_like_num, menu_sort_tv;
    private ImageView mSpot7_detail_footer_gift;
    private LinearLayout mSpot7_detail_footer_like;
    private ImageView menu_sort_iv;
    private FragmentPagerView mPagerView;
    /**
     * Type key of the selected tab; initPageSelect updates it, and setReportAuthority, the footer
     * click handler and the gift polling all branch on it.
     */
    private String current_type = DETAIL_LIVE;// 当前选择的活动类型

    /**
     * Index into infos of the stream to load; nothing in this class changes it, so the first
     * stream is the one loaded, and setVideoDatas checks it against the list bounds before use.
     */
    private int currentPlayerIndex = 0;
    private String current_program_name;
    /**
     * Parallel lists: the fragment at index i in fragmentList belongs to the type key at index i
     * in typeList, and getCurrentPositon relies on this to map a tab type to a pager position.
     */
    private List<Fragment> fragmentList = new ArrayList();
    private List<String> typeList = new ArrayList<>();

    // 直播的类型
    public static final String DETAIL_LIVE = "detail_live";
    /**
     * Tab type keys stored in typeList and compared in the switch statements of initPageSelect,
     * changeTabView and setReportAuthority.
     */
    public static final String DETAIL_CHAT = "detail_chat";
    public static final String DETAIL_DESC = "detail_desc";
    /**
     * Request code passed when sendMsg opens the comment creation page.
     */
    public static final int SPOTDETAILSCALLBACK = 112;
    private int sort_text_color;
    /**
     * True means ascending order; initConfigure sets it false when contentSortType is "0", and the
     * sort button flips it and reloads the live fragment.
     */
    private boolean sort_positive = true;
    /**
     * Whether the gift animation overlay is shown; starts from giftDefaultState, is written to
     * shared preferences under "giftopen", and follows the player's gift toggle afterwards.
     */
    private boolean open_gift_state = false;
    private boolean openComment = false;//评论开关
    private boolean openGift = false;//打赏开关

    /**
     * Decides whether the live tab footer opens the report page instead of the comment page; set
     * from the sort id match in setFooterShow or from the member group reply.
     */
    private boolean hasReportAuthority = false;
    private VideoPlayerBase videoPlayer;
    private boolean isrecreate = false;
    private boolean shareTitleIsShowStatus = true;
    /**
     * Static, so both formatting methods and every instance of this activity share it; it only
     * holds the most recently computed millisecond difference.
     */
    private static long timer;
    private SpotGiftUtil giftUtil;
    private RelativeLayout mSpot4_live_detail_rl, mSpot7_live_detail_pager_layout;

    private boolean isShowChat;//是否展示在线聊天
    private boolean isExistShakeGift;//是否存在摇一摇礼物功能
    /**
     * Also used as the period of the shake-gift query that onResume schedules when
     * isExistShakeGift is on.
     */
    private static final int GIFT_HEART_HANDLER_TIME = 30000;//点赞和礼物刷新间隔（毫秒）
    public static final int GIFT_HEART_HANDLER = 0;
    private static final int HEART_SYNC_HANDLER_TIME = 1000;//心心同步间隔（毫秒）
    public static final int HEART_SYNC_HANDLER = 1;

    /**
     * Null until the detail reply has been parsed; handleCollect, sharePage and the report branch
     * of the footer click return early while it is null.
     */
    private SpotBean spotBean;
    private ArrayList<SpotLiveInfo> infos;


    private String heartSyncUrl;// 发送点赞请求的Url
    /**
     * 点赞增加数
     */
    private int start_xin_number = 0;// 初始化点赞过来的数据（包括自己的点赞总数）
    /**
     * The difference xin_num_sync minus start_xin_number is the number of local taps not yet sent
     * to the server; the one-second sync tick sends that difference.
     */
    private int xin_num_sync = 0;// 初始化之后，点小心心以后马上刷新
    private boolean reportIsNeedPermission = true;// 是否开启举报权限
    /**
     * footer1 is the footer text in report mode and footer2 in comment mode; initConfigure fills
     * them from spotButtonPlaceholder or falls back to string resources.
     */
    private String footer1 = null;
    private String footer2 = null;

    private boolean spotReport;
    private boolean spotIsSupportCollect = false;
    private boolean isCollect = false;

    private int videoState = 0;//-1 表示页面已停止过

    private String status;
    private String updateTime = "";
    private String title = "";
    private String content;
    private String userid;
    private String username;
    //直播打点初始化工具
    private CloudStatisticsShareBean statisticsShareBean;

    private TextView duration_time;
    private long startTime;
    private String currencyType;
    /**
     * Last non-empty batch from getNewGiftData; the id of its first entry is sent as the cursor of
     * the next request.
     */
    private ArrayList<SpotGiftContentBean> giftList = null;
    private List<SpotLiveGiftBean> giftListBeans;//礼物列表
    /**
     * Aspect ratio applied to the player layout; setVideoDatas overwrites both from the selected
     * stream and falls back to 4:3 when either value is below 1.
     */
    private int ratioWidth = 16;
    private int ratioHeight = 9;

    @Override
    public void back() {
        // In full screen the back action only returns the screen to portrait; the page is left
        // only when the player is not full screen.
        if (videoPlayer.isFull()) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        mContentView = mLayoutInflater.inflate(R.layout.spot7_live_detail_layout, null);
        setContentView(mContentView, false);
        // Order matters here: setPlayerType sets the static flag that getVideoUrl reads,
        // initConfigure must precede initLiveViews because that reads isOpenShare,
        // spotIsSupportCollect and sort_text_color, and getParams_2 supplies detailId before
        // getDetailData builds its url.
        setPlayerType();
        initConfigure();
        getParams_2();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        initBaseViews(mContentView);
        initLiveViews();
        initOther();
        initConfig();
        setListener();
        // Built after initLiveViews because it takes spot_shake_btn and the root layout, which are
        // only found there.
        giftUtil = new SpotGiftUtil(mContext, mDataRequestUtil, api_data, sign, sort_text_color, findViewById(R.id.root_layout), spot_shake_btn);
        // Requested last; the pager, footer and player sources are only set up once this reply, or
        // the cached copy, reaches setData2View.
        getDetailData();
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        // Adds the share icon as menu id 3, which onMenuClick maps to share(); isOpenShare is read
        // here directly from module_data instead of depending on initConfigure having run first.
        super.initActionBar();
        actionBar.setBackgroundResource(R.color.transparent);
        actionBar.setBackView(R.drawable.spot7_back);
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        if (isOpenShare) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(20), Util.toDip(20));
            params.setMargins(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(params);
            ThemeUtil.setImageResource(mContext, iv, R.drawable.spot7_nav_share_selector);
            actionBar.addMenu(3, iv);
        }
    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        // Only menu id 3, the share icon added in initActionBar, is handled here; other ids go to
        // the base class only.
        if (id == 3)
            share();
    }

    /**
     * 获取配置参数
     */
    private void initConfigure() {
        // spotIsSupportCollect and colorScheme come from the global config_map, while the
        // remaining switches come from this module's module_data; string defaults of "0" mean off
        // and "1" mean on.
        spotIsSupportCollect = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/spotIsSupportCollect", "0"), false);
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        spotReport = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotReport", "0"), false);
        open_gift_state = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/giftDefaultState", "0"), false);
        reportIsNeedPermission = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportIsNeedPermission", "1"), true);
        shareTitleIsShowStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shareTitleIsShowStatus", "1"), true);
        String commmentTitleStr = ConfigureUtils.getMultiValue(module_data, "attrs/spotButtonPlaceholder", "");
        contenSortType = ConfigureUtils.getMultiValue(module_data, "attrs/contentSortType", "0");
        sort_text_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc");
        isShowChat = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowChat", "1"));
        isExistShakeGift = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isExistShakeGift", "0"));

        // Only the exact value "0" gives descending order; any other value, including the default
        // being overridden with something else, keeps the ascending default.
        if (TextUtils.equals("0", contenSortType)) {
            sort_positive = false;
        }
        // The placeholder is only used when it contains a comma: "Report,Comment" gives footer1
        // "Report" and footer2 "Comment", while "A,B,C" sets footer1 "A" and leaves footer2 to the
        // default because the length is not exactly two. Java's split drops trailing empties, so
        // "A," yields one part.
        if (!Util.isEmpty(commmentTitleStr) && commmentTitleStr.contains(",")) {
            String[] array = commmentTitleStr.split(",");
            if (array != null && array.length > 0) {
                if (array.length >= 1) {
                    footer1 = array[0];
                }
                if (array.length == 2) {
                    footer2 = array[1];
                }
            }
        }
        if (Util.isEmpty(footer1)) {
            footer1 = ResourceUtils.getString(R.string.spot_detail_footer01);
        }

        if (Util.isEmpty(footer2)) {
            footer2 = ResourceUtils.getString(R.string.spot_detail_footer02);
        }
    }


    private void getParams_2() {
        // moduleSignForApi feeds initConfig; detailId is used for the first detail request and is
        // later replaced by the id of the returned bean.
        moduleSignForApi = bundle.getString("moduleSignForApi");
        detailId = bundle.getString("id");
    }

    private void initLiveViews() {
        spot7_detail_footer = findViewById(R.id.spot7_detail_footer);
        video_container = findViewById(R.id.video_container);
        spot7_detail_person = findViewById(R.id.spot7_detail_person);
        spot7_detail1_actionbar = findViewById(R.id.spot7_detail1_actionbar);
        spot7_detail_acb_tab1_tv = findViewById(R.id.spot7_detail_acb_tab1_tv);
        spot7_detail_acb_tab1_sign = findViewById(R.id.spot7_detail_acb_tab1_sign);
        spot7_detail_acb_tab2_rl = findViewById(R.id.spot7_detail_acb_tab2_rl);
        spot7_detail_acb_tab2_tv = findViewById(R.id.spot7_detail_acb_tab2_tv);
        spot7_detail_acb_tab2_sign = findViewById(R.id.spot7_detail_acb_tab2_sign);
        spot7_detail_acb_tab3_tv = findViewById(R.id.spot7_detail_acb_tab3_tv);
        spot7_detail_acb_tab3_sign = findViewById(R.id.spot7_detail_acb_tab3_sign);
        menu_right_line = findViewById(R.id.menu_right_line);
        menu_right_ll = findViewById(R.id.menu_right_ll);
        menu_sort_tv = findViewById(R.id.menu_sort_tv);
        menu_sort_iv = findViewById(R.id.menu_sort_iv);
        // Drawn right away so the sort label and icon match the sort_positive value chosen by
        // initConfigure before the user touches the button.
        menu_sort_tv.setTextColor(sort_text_color);
        resetSortViewAndText(menu_sort_iv, menu_sort_tv);
        rl_view_gift_anim = findViewById(R.id.rl_view_gift_anim);
        mSpot4_live_detail_rl = findViewById(R.id.spot7_live_detail_rl);
        mSpot7_live_detail_pager_layout = findViewById(R.id.spot7_live_detail_pager_layout);
        spot7_detail_img_layout = (RelativeLayout) findViewById(R.id.spot7_detail_img_layout);
        spot6_detail_img = (ImageView) findViewById(R.id.spot7_detail_img);
        spot6_back_img = (ImageView) findViewById(R.id.spot7_back_img);
        spot7_detail_img_title = (TextView) findViewById(R.id.spot7_detail_img_title);
        ll_spot7_notice_start_timer = (LinearLayout) findViewById(R.id.ll_spot7_notice_start_timer);
        spot7_notice_start_timer = (TextView) findViewById(R.id.spot7_notice_start_timer);
        spot7_detail_footer_comment = findViewById(R.id.spot7_detail_footer_comment);
        spot7_detail_footer_com_tv = findViewById(R.id.spot7_detail_footer_com_tv);
        mSpot7_detail_footer_share = findViewById(R.id.spot7_detail_footer_share);
        mSpot7_detail_footer_collect = findViewById(R.id.spot7_detail_footer_collect);
        mSpot7_detail_footer_collect.setSelected(false);
        mSpot7_detail_footer_gift = findViewById(R.id.spot7_detail_footer_gift);
        mSpot7_detail_footer_like = findViewById(R.id.spot7_detail_footer_like);
        spot7_detail_footer_like_num = findViewById(R.id.spot7_detail_footer_like_num);
        spot_shake_btn = findViewById(R.id.spot_shake_btn);
        mHeartLayout = (Spot7ShowHostFavorLayout) findViewById(R.id.heart_layout);

        // Stores the initial gift overlay state in shared preferences under "giftopen".
        mSharedPreferenceService.put("giftopen", open_gift_state);

        // The player starts with a 16:9 layout at screen width; setVideoDatas replaces the ratio
        // once the stream list is known.
        videoPlayer = VideoPlayer.getVideoPlayerPro(mActivity, 11);
        videoPlayer.setModule_sign(sign);
        videoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH).setOnVideoPlayListener(this);
        videoPlayer.onOrientationPortrait();
        video_container.addView(videoPlayer);
        danmakuUtil = videoPlayer.getDanmakuUtil();

        videoPlayer.setLiveInteractive(true);
        videoPlayer.setTopShareBtnVisible(false);
        // The player's own web socket is closed and its danmu sending is routed to
        // sendDanMuMessage; incoming danmu instead arrive as "DanMu_Content" events handled by
        // sendDanMu.
        videoPlayer.disconnectWebSocket();
        videoPlayer.showWithActionBar(actionBar);
        videoPlayer.setHasFixedActionBar(false);
        videoPlayer.setDanMuUseWebSocket(false);
        videoPlayer.setSendDanMuMessageListener(this);

        // Share and favorite buttons in the footer follow the configuration switches read in
        // initConfigure.
        if (isOpenShare) {
            Util.setVisibility(mSpot7_detail_footer_share, View.VISIBLE);
        } else {
            Util.setVisibility(mSpot7_detail_footer_share, View.GONE);
        }
        if (spotIsSupportCollect) {
            Util.setVisibility(mSpot7_detail_footer_collect, View.VISIBLE);
        } else {
            Util.setVisibility(mSpot7_detail_footer_collect, View.GONE);
        }

    }

    private  void initPagerView() {
        // Built from setData2View once spotBean is known. The built-in tab bar is disabled because
        // the action bar text views drive page changes, and the 44dp bottom padding leaves room
        // for the footer, which initComment removes when comments are closed.
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, null, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        mPagerView.setPadding(0, 0, 0, Util.dip2px(44));
        initFragmentList();
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                initPageSelect(position);
            }
        });

        mPagerView.setViews(fragmentList, this.getSupportFragmentManager());
        mSpot7_live_detail_pager_layout.addView(mPagerView);
        // Called explicitly so initPageSelect runs for the first page and sets current_type, tab
        // styling and the footer, since setting item 0 on a fresh pager may not fire a selection
        // callback.
        mPagerView.onPageSelected(0);
        mPagerView.getViewPager().setCurrentItem(0);

    }

    /**
     * 切换pager
     *
     * @param position
     */
    private void initPageSelect(int position) {
        // Hides the keyboard, maps the pager position to a tab type through typeList, and then
        // shows the sort menu only on the live tab and the gift overlay only on the chat tab when
        // both the toggle and chat are on.
        Util.hideSoftInput(mPagerView);
        if (typeList != null && typeList.size()  > 0) {
            current_type = typeList.get(position);
        }
        changeTabView(current_type);
        switch (current_type) {
            case DETAIL_LIVE:
                setReportAuthority();
                Util.setVisibility(rl_view_gift_anim, View.GONE);
                Util.setVisibility(menu_right_ll, View.VISIBLE);
                Util.setVisibility(menu_right_line, View.VISIBLE);
                break;
            case DETAIL_CHAT:
                setReportAuthority();
                if (open_gift_state && isShowChat) {
                    Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                } else {
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                }
                Util.setVisibility(menu_right_ll, View.INVISIBLE);
                Util.setVisibility(menu_right_line, View.INVISIBLE);
                break;
            case DETAIL_DESC:
                setReportAuthority();
                Util.setVisibility(rl_view_gift_anim, View.GONE);
                Util.setVisibility(menu_right_ll, View.INVISIBLE);
                Util.setVisibility(menu_right_line, View.INVISIBLE);
                break;
        }
    }

    // 初始化直播 聊天实状况介绍 三个fragment
    private void initFragmentList() {
        // The chat fragment is always created but only added to the pager when isShowChat is on,
        // so positions shift: with chat the order is live 0, chat 1, desc 2; without chat it is
        // live 0, desc 1.
        fragmentList.clear();
        modSpotStyle7DetailLiveFragment = ModSpotStyle7DetailLiveFragment.newInstance(sign, detailId, isManage, videoPlayer, sort_positive);
        modSpotStyle7DetailChatFragment = ModSpotStyle7DetailChatFragment.newInstance(sign, detailId);
        modSpotStyle7DetailDescFragment = ModSpotStyle7DetailDescFragment.newInstance(sign, detailId, spotBean);

        fragmentList.add(modSpotStyle7DetailLiveFragment);
        typeList.add(DETAIL_LIVE);

        if (isShowChat){
            Util.setVisibility(spot7_detail_acb_tab2_rl, View.VISIBLE);
            fragmentList.add(modSpotStyle7DetailChatFragment);
            typeList.add(DETAIL_CHAT);
        }else {
            Util.setVisibility(spot7_detail_acb_tab2_rl, View.GONE);
        }

        fragmentList.add(modSpotStyle7DetailDescFragment);
        typeList.add(DETAIL_DESC);
    }


    private void initOther() {
        // Creates the gift picker window and the animator that plays gifts in rl_view_gift_anim;
        // the send listener checks the balance before any request is made.
        mGiftWindow = new SpotLiveGiftWindow(this, true);
        mSendGiftAnim = new SpotLiveSendGiftAnim(mContext, rl_view_gift_anim, false);
        mGiftWindow.setOnSendGiftListener(new SpotLiveSendGiftListener() {
            @Override
            public void onLiveSendGift(SpotLiveGiftBean data, int number) {
                // Balance check example: a gift of value 10 sent 3 times costs 30; with a balance
                // string of "25" the no-money dialog appears and no request is sent. An empty
                // balance string counts as 0.
                int currencyNum = 0;
                if (!Util.isEmpty(SpotApiUtils.getCurrenyByType(currencyType))) {
                    currencyNum = Integer.parseInt(SpotApiUtils.getCurrenyByType(currencyType));
                }
                int sendNum = data.getGoods_value() * number;
                if (currencyNum < sendNum) {
                    SpotUtil.showSpotSendGiftNoMoneyDialog(mContext);
                    return;
                }
                SendGiftData(data, number, sendNum);
            }
        });

    }

    private void setPlayerType() {
        // Looks up a player class by name; if it is on the classpath, the static openQiuNiu flag
        // is set and getVideoUrl then prefers flv and rtmp streams. Nothing here sets the flag
        // back to false.
        Class clazz = null;
        try {
            clazz = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clazz != null) {
            VideoPlayer.openQiuNiu = true;
        }

    }

    private void initConfig() {
        // A non-empty custom_appid of the API module replaces the global MODULE_API_KEY; onDestroy
        // sets it to null again when the page closes.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            String custom_appid = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(moduleSignForApi), "attrs/custom_appid", "");
            if (!TextUtils.isEmpty(custom_appid)) {
                Variable.MODULE_API_KEY = custom_appid;
            }
        }
    }

    private void setListener() {
        videoPlayer.setOnGiftOPenListener(new VideoPlayerBase.OnGiftOPenListener() {
            @Override
            public void onGiftOPenListener(ToggleButton button) {
                // Turning gifts on while the chat tab is shown fetches new gifts and refreshes the
                // balance at once instead of waiting up to 30 seconds for the next handler tick.
                open_gift_state = button.isChecked();
                if (open_gift_state) {
                    if (TextUtils.equals(current_type, DETAIL_CHAT) && open_gift_state && isShowChat) {
                        getNewGiftData();
                        if (openComment&&openGift&&mGiftWindow!=null){
                            mGiftWindow.updateBalance();
                        }
                    }
                    Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                } else {
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                }
            }
        });
        spot7_detail_acb_tab1_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                selectTab(DETAIL_LIVE);
            }
        });
        spot7_detail_acb_tab2_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                selectTab(DETAIL_CHAT);
            }
        });
        spot7_detail_acb_tab3_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                selectTab(DETAIL_DESC);
            }
        });
        menu_right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the order, redraws the sort label and icon, then reloads the live fragment
                // with the new order.
                sort_positive = !sort_positive;
                resetSortViewAndText(menu_sort_iv, menu_sort_tv);
                if (modSpotStyle7DetailLiveFragment != null) {
                    modSpotStyle7DetailLiveFragment.refreshData(sort_positive);
                }
            }
        });

        spot7_detail_footer_comment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Logged out: a toast and the login page; after login both list adapters are
                // refreshed, the chat one only when chat is shown, and the footer is recomputed.
                // Logged in: the report page on the live tab with report authority, otherwise the
                // comment page.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            if (isShowChat){
                                modSpotStyle7DetailChatFragment.getmSpot7_detail_chat_rv().getAdapter().notifyDataSetChanged();
                            }
                            modSpotStyle7DetailLiveFragment.getmSpot7_detail_live_lv().getAdapter().notifyDataSetChanged();
                            setFooterShow();
                        }
                    });
                } else {
                    if (hasReportAuthority && TextUtils.equals(DETAIL_LIVE,current_type)) {
                        // Without a loaded bean there is no topic id or title for the report page,
                        // so the tap does nothing.
                        if (spotBean == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("tid", spotBean.getId());
                        bundle.putString("title", spotBean.getTitle());
                        bundle.putString("t_title", spotBean.getTitle());
                        bundle.putString("prefx", spotBean.getTopic_prefix());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotReport", null), "", "", bundle);
                    } else {
                        sendMsg();
                    }
                }
            }
        });
        mSpot7_detail_footer_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the chat tab before the gift window opens; when chat is hidden,
                // getCurrentPositon returns 0 and the live tab is selected instead.
                int chatPositon = getCurrentPositon(DETAIL_CHAT);
                mPagerView.onPageSelected(chatPositon);
                mPagerView.getViewPager().setCurrentItem(chatPositon);
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.spot_live_gift_login), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            setFooterShow();
                        }
                    });
                } else {
                    showGiftWindow();
                }

            }
        });
        mSpot7_detail_footer_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animates one heart and raises the local count at once; the one-second sync tick
                // later sends the gap between xin_num_sync and start_xin_number to the server.
                mHeartLayout.addHeart();
                //点赞之后更新数据--目的是为了跟后续的请求同步更新数据
                xin_num_sync++;
                spot7_detail_footer_like_num.setText(getXinNum(xin_num_sync));
            }
        });
        spot6_back_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Calls finish directly, so this button does not pass through back()'s full-screen
                // handling.
                finish();
            }
        });
        mSpot7_detail_footer_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        mSpot7_detail_footer_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCollect();
            }
        });

    }

    /**
     * 选择Tab并切换Pager
     */
    public void selectTab(String type) {
        // Moves the pager to the type's position and restyles the tabs; for a type missing from
        // typeList the first page is selected.
        int position = getCurrentPositon(type);
        mPagerView.onPageSelected(position);
        mPagerView.getViewPager().setCurrentItem(position);
        changeTabView(type);
    }

    public int getCurrentPositon(String type) {
        // Linear search over typeList returning the first matching index, or 0 when the type is
        // absent or the list is empty; for example DETAIL_DESC gives 1 when chat is hidden and 2
        // when it is shown.
        int currentPositon = 0;
        if (typeList != null && typeList.size() > 0) {
            for (int i = 0; i < typeList.size(); i++) {
                if (TextUtils.equals(type, typeList.get(i))) {
                    currentPositon = i;
                    break;
                }
            }
        }
        return currentPositon;
    }

    public void changeTabView(String currentTagId) {
        // All three tabs are reset to grey 15sp first, then the selected one is drawn in the
        // colorScheme color (fallback #DF3031) at 18sp and its new-content dot is hidden.
        resertTabView();
        //页签切换的样式
        switch (currentTagId) {
            case DETAIL_LIVE:
                spot7_detail_acb_tab1_tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#DF3031"));
                spot7_detail_acb_tab1_tv.setTextSize(18);
                spot7_detail_acb_tab1_sign.setVisibility(View.INVISIBLE);
                break;

            case DETAIL_CHAT:
                spot7_detail_acb_tab2_tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#DF3031"));
                spot7_detail_acb_tab2_tv.setTextSize(18);
                spot7_detail_acb_tab2_sign.setVisibility(View.INVISIBLE);
                break;

            case DETAIL_DESC:
                spot7_detail_acb_tab3_tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#DF3031"));
                spot7_detail_acb_tab3_tv.setTextSize(18);
                spot7_detail_acb_tab3_sign.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }


    public void resertTabView() {
        // Common unselected style for the three tab labels; changeTabView calls this before
        // highlighting one of them.
        spot7_detail_acb_tab1_tv.setTextColor(mContext.getResources().getColor(R.color.live_color_666666));
        spot7_detail_acb_tab2_tv.setTextColor(mContext.getResources().getColor(R.color.live_color_666666));
        spot7_detail_acb_tab3_tv.setTextColor(mContext.getResources().getColor(R.color.live_color_666666));
        spot7_detail_acb_tab1_tv.setTextSize(15);
        spot7_detail_acb_tab2_tv.setTextSize(15);
        spot7_detail_acb_tab3_tv.setTextSize(15);
    }

    /**
     * 升序降序状态
     */
    private void resetSortViewAndText(ImageView sort_iv, TextView sort_tv) {
        // Up icon with the positive-order label when ascending, down icon with the reverse-order
        // label when descending.
        if (sort_positive) {
            ThemeUtil.setImageResource(mContext, sort_iv, R.drawable.spot_sort_up);
            sort_tv.setText(R.string.spot_positive_order);
        } else {
            ThemeUtil.setImageResource(mContext, sort_iv, R.drawable.spot_sort_down);
            sort_tv.setText(R.string.spot_reverse_order);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The polling chains only restart when comments are open; on the first resume openComment
        // is still false, so setData2View starts them once the detail arrives. The hasMessages
        // checks keep a second copy of each chain from being queued.
        videoPlayer.onResume();
        if (!handler.hasMessages(GIFT_HEART_HANDLER) && openComment) {
            handler.sendEmptyMessage(GIFT_HEART_HANDLER);
        }
        if (!handler.hasMessages(HEART_SYNC_HANDLER) && openComment) {
            handler.sendEmptyMessage(HEART_SYNC_HANDLER);
        }
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            checkCollect();
        }

        // The shake-gift query runs every 30 seconds through an executor that onPause releases, so
        // it only runs while the page is in the foreground.
        if (isExistShakeGift) {
            scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    giftUtil.getSpotShake(detailId);
                }
            }, GIFT_HEART_HANDLER_TIME);
        }
    }

    private void checkCollect() {
        // A reply of exactly "1" marks the topic as collected; any other reply and any error show
        // it as not collected.
        FavorBean favorBean = new FavorBean();
        favorBean.setContent_id(detailId);
        FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String msg) {
                if (TextUtils.equals("1", msg)) {
                    isCollect = true;
                    mSpot7_detail_footer_collect.setSelected(true);
                } else {
                    isCollect = false;
                    mSpot7_detail_footer_collect.setSelected(false);
                }
            }

            @Override
            public void error() {
                isCollect = false;
                mSpot7_detail_footer_collect.setSelected(false);
            }
        });
    }

    /**
     * 发送礼物
     */
    private void SendGiftData(SpotLiveGiftBean data, int number, int sendNum) {
        // Posts the gift as a comment; on success the server's copy is animated locally, its key
        // is remembered in mineSendData, the cost from the reply is applied to the balance and the
        // window is refreshed. Failures are ignored silently.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "comment");
        params.put("goods_title", data.getGoods_title());
        params.put("goods_id", data.getGoods_id());
        params.put("goods_num", number);
        params.put("goods_value", sendNum);
        params.put("goods_img", data.getGoods_img().getMedium_image());
        params.put("topic_id", detailId);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    return;
                }
                ArrayList<SpotGiftContentBean> giftData = SpotJsonUtil.getSpotLiveGiftLists(response);
                if (giftData == null || giftData.size() <= 0) {
                } else {
                    if (giftData.get(0) == null) {
                        return;
                    }
                    //防止刚刚送出的礼物也会向大家推送一条消息
                    mineSendData.add(giftData.get(0).getSend_user_id() + giftData.get(0).getCreate_time());
                    mSendGiftAnim.addGift(giftData.get(0));
                    SpotApiUtils.updateCostByType(currencyType, Integer.parseInt(giftData.get(0).getGoods_value()));//刷新余额
                    mGiftWindow.updateBalance();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {

            }
        }, params);
    }

    private void sharePage(boolean isFull) {
        // Nothing is shared until the detail has loaded and at least one of content_url and
        // share_url is set; content_url is preferred when non-empty.
        if (spotBean == null || (spotBean.getShare_url() == null && spotBean.getContent_url() == null)) {
            return;
        }
        String src = "";
        if (!TextUtils.isEmpty(spotBean.getContent_url()))
            src = spotBean.getContent_url();
        else
            src = spotBean.getShare_url();
        // An url that already has a query string gets "&_hgOutLink=...&id=<detailId>", otherwise
        // "?" starts the query, so an url without a query and with detailId 42 ends in
        // "?_hgOutLink=tuwenol/tuwenol&id=42".
        if (src.contains("?")) {
            src += "&_hgOutLink=tuwenol/tuwenol&id=" + detailId;
        } else {
            src += "?_hgOutLink=tuwenol/tuwenol&id=" + detailId;
        }
        String picUrl = "";
        // Any exception while reading the index picture leaves picUrl empty, and the share still
        // proceeds without an icon.
        try {
            if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl()))
                picUrl = spotBean.getIndexPic().url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));    //分享内容
        bundle.putString("title", spotBean.getTitle());    //分享标题
        bundle.putString("content_url", src);    //分享Url
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(picUrl, Util.toDip(640), Util.toDip(480)));    //分享icon
        // Marks shares started in landscape so the share page knows it came from the full-screen
        // video.
        if (isFull) {
            bundle.putString("from_full_video", "1");// 横屏状态切换过来的
        }
        bundle.putString("bundle_id", sign);
        bundle.putString("modle_id", sign);
        bundle.putString("column_id", "");
        bundle.putString("content_fromid", detailId);
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }


    private void getDetailData() {
        // The cache is looked up before the request with the url as key. On success the reply is
        // validated, saved under that key and rendered; on error the cached data is rendered if
        // present, otherwise the heart layout is hidden and the failure view shown.
        showProgressView(false, mSpot4_live_detail_rl);
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + detailId;
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                    return;
                }
                Util.save(fdb, DBDetailBean.class, response, url);
                setData2View(response);
                showContentView(false, mSpot4_live_detail_rl);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                if (bean != null) {
                    setData2View(bean.getData());
                    showContentView(false, mSpot4_live_detail_rl);
                } else {
                    Util.setVisibility(mHeartLayout, View.GONE);
                    showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                }
            }
        });
    }

    /**
     * 初始化选择切换的直播组件
     */
    private void setData2View(String response) {
        // Only the first bean of the reply is used; detailId is replaced by that bean's id so
        // later requests use the server's id.
        final ArrayList<SpotBean> spotBeans = SpotJsonUtil.getSpotDetailList(response);
        if (spotBeans == null || spotBeans.size() == 0) {
            return;
        }
        spotBean = spotBeans.get(0);
        if (spotBean == null) {
            return;
        }
        detailId = spotBean.getId();
        // The pager is built only after spotBean exists, because the desc fragment takes spotBean
        // and the live fragment isManage in newInstance.
        isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
        initPagerView();
        // A missing status becomes an empty string.
        status = TextUtils.isEmpty(spotBean.getStatus()) ? "" : spotBean.getStatus();
        updateTime = spotBeans.get(0).getCreate_time();
        title = spotBean.getTitle();
        content = spotBean.getBrief();
        userid = spotBean.getUser_id();
        username = spotBean.getUsername();
        actionBar.setTitle(title);
        actionBar.setTitleColor(mContext.getResources().getColor(R.color.live_color_EFEFEF));

        // Comments open only for the exact value "1". Each chain is removed before being sent
        // again, so reloading the detail does not leave two copies of the same polling chain
        // running.
        if (!Util.isEmpty(spotBean.getIs_comment()) && TextUtils.equals("1", spotBean.getIs_comment())) {
            openComment = true;
            if (handler.hasMessages(GIFT_HEART_HANDLER)) {
                handler.removeMessages(GIFT_HEART_HANDLER);
            }
            handler.sendEmptyMessage(GIFT_HEART_HANDLER);
            if (handler.hasMessages(HEART_SYNC_HANDLER)) {
                handler.removeMessages(HEART_SYNC_HANDLER);
            }
            handler.sendEmptyMessage(HEART_SYNC_HANDLER);

        } else {
            openComment = false;
        }
        // Rewards open only for the exact value "1"; openGift together with openComment and
        // isShowChat controls the gift button.
        if (!Util.isEmpty(spotBean.getIs_reward()) && TextUtils.equals("1", spotBean.getIs_reward())) {
            openGift = true;
        } else {
            openGift = false;
        }

        // Called after openComment and openGift are set because the footer mode and gift controls
        // depend on both.
        setFooterShow();

        // Example: 25000 clicks show as 25000 / 10000 = 2.5 with "万" appended; exactly 10000 stays
        // "10000" because the test is strictly greater; a negative count shows "0".
        int click_num = ConvertUtils.toInt(spotBean.getClickCount());
        String click_num_show;
        if (click_num > 10000) {
            click_num_show = ConvertUtils.round((float) ((click_num * 1.0) / 10000), 1) + "万";
        } else if (click_num >= 0) {
            click_num_show = click_num + "";
        } else {
            click_num_show = "0";
        }

        // The formatted resource is cut into the text before the number, the number itself and the
        // rest, and only the number is wrapped in a red font tag; indexOf finds the first
        // occurrence of the number text.
        String spot7_person_string = mContext.getResources().getString(R.string.spot7_person_num, click_num_show);
        int indexOf = spot7_person_string.indexOf(click_num_show);
        int textLength = click_num_show.length();
        Spanned sp = Html.fromHtml(spot7_person_string.substring(0, indexOf)
                + "<font color=#DF3031>" + spot7_person_string.substring(indexOf, indexOf + textLength) + "</font>"
                + spot7_person_string.substring(indexOf + textLength,spot7_person_string.length()));
        spot7_detail_person.setText(sp);

        // 1 直播中，2 已结束，其余为预告
        if (spotBean.getTime_status() == 1 || spotBean.getTime_status() == 2){
            setVideoOrImageView(spotBeans);
        }else {
            setNoticeView();
        }

        // start_time is in seconds and multiplied by 1000. If the start is still ahead, for
        // example 90 seconds, setVideoDatas is posted 90000 ms later and the method returns before
        // the statistics setup below; setVideoDatas does nothing unless setVideoOrImageView filled
        // infos.
        if (!TextUtils.isEmpty(spotBean.getStart_time())) {
            long startMillis = Long.parseLong(spotBean.getStart_time()) * 1000;
            long time = startMillis - System.currentTimeMillis();
            if (time > 0) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVideoDatas();
                    }
                }, time);
                return;
            }
        }
        // Built here and reused by sharePage, sendMsg, onStop and onStatisticsAction.
        statisticsShareBean = SpotUtil.getCloudBean(spotBean);
        onStatisticsAction();
    }

    private void setNoticeView(){
        // No video on this page: the action bar is pushed down by barHeight because the video area
        // is gone, and the cover image with title and countdown takes its place.
        isExistVideo = false;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spot7_detail1_actionbar.getLayoutParams();
        params.topMargin = barHeight;
        Util.setVisibility(spot7_detail_img_layout, View.VISIBLE);
        Util.setVisibility(video_container, View.GONE);
        Util.setVisibility(ll_spot7_notice_start_timer, View.VISIBLE);
        spot7_detail_img_title.setText(spotBean.getTitle());
        String start_time = spotBean.getStart_time();
        if (!Util.isEmpty(start_time)) {
            // A 10-digit seconds value gets three zeros appended to become milliseconds; values of
            // any other length are used as they are.
            if (start_time.length() == 10) {
                start_time = start_time + "000";
            }
            startTime = ConvertUtils.toLong(start_time);
            spot7_notice_start_timer.setText(getNoticeStartDate(startTime));
            noticeStartTimes();
        }

        if (spotBean.getIndexPic() != null) {
            // The cover is screen width wide and 0.6 of it high, so a 1080-pixel-wide screen gives
            // a 1080 by 648 image.
            int screenWidth = Variable.WIDTH;
            int width = screenWidth;
            int height = (int) (screenWidth * 0.6);
            spot6_detail_img.getLayoutParams().width = width;
            spot6_detail_img.getLayoutParams().height = height;
            ImageLoaderUtil.loadingImg(mContext, spot6_detail_img, ImageLoaderUtil.setImageLoadMap(spotBean.getIndexPic().getUrl(), ImageLoaderUtil.loading_400, width, height, width, height), null);
            // Tapping the cover opens the image viewer page with the index picture url.
            spot6_detail_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("url", spotBean.getIndexPic().url);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        } else {
            spot7_detail_img_layout.setVisibility(View.GONE);
        }
    }

    private void setVideoOrImageView(ArrayList<SpotBean> spotBeans) {
        // Streams come from the first bean; with at least one stream the player is shown, and only
        // status 1 also starts the running duration counter. With no streams the cover image
        // layout is shown like the notice view, but without a countdown.
        infos = spotBeans.get(0).getSpot_live_infos();
        if (infos != null && infos.size() > 0) {
            isExistVideo = true;
            Util.setVisibility(video_container, View.VISIBLE);
            Util.setVisibility(spot7_detail_img_layout, View.GONE);
            videoPlayer.setAutoRoate(true);
            if (spotBean.getTime_status() == 1) {
                duration_time = videoPlayer.getDuration_time();
                String start_time = spotBean.getStart_time();
                if (!Util.isEmpty(start_time)) {
                    // Same seconds-to-milliseconds rule as in setNoticeView: only a 10-character
                    // value gets "000" appended.
                    if (start_time.length() == 10) {
                        start_time = start_time + "000";
                    }
                    startTime = ConvertUtils.toLong(start_time);
                    duration_time.setText(getLivingDuration(startTime));
                    livingTimes();
                }
            }
            setVideoDatas();
        } else {
            isExistVideo = false;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spot7_detail1_actionbar.getLayoutParams();
            params.topMargin = barHeight;
            Util.setVisibility(spot7_detail_img_layout, View.VISIBLE);
            Util.setVisibility(video_container, View.GONE);
            spot7_detail_img_title.setText(spotBean.getTitle());

            if (spotBean.getIndexPic() != null) {
                int screenWidth = Variable.WIDTH;
                int width = screenWidth;
                int height = (int) (screenWidth * 0.6);
                spot6_detail_img.getLayoutParams().width = width;
                spot6_detail_img.getLayoutParams().height = height;
                ImageLoaderUtil.loadingImg(mContext, spot6_detail_img, ImageLoaderUtil.setImageLoadMap(spotBean.getIndexPic().getUrl(), ImageLoaderUtil.loading_400, width, height, width, height), null);
                spot6_detail_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("url", spotBean.getIndexPic().url);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                    }
                });
            } else {
                spot7_detail_img_layout.setVisibility(View.GONE);
            }
        }
    }


    private void setFooterShow() {
        // Logged-out users get the plain tab-based footer. Logged-in users with spotReport on get
        // report authority when the bean's sid equals TUWENOL_SORT_ID; when it does not match, the
        // footer keeps its current state. With spotReport off, the member group request decides.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (spotReport) {
                if (!Util.isEmpty(Variable.TUWENOL_SORT_ID) && TextUtils.equals(spotBean.getSid(), Variable.TUWENOL_SORT_ID)) {
                    hasReportAuthority = true;
                    setReportAuthority();
                }
            } else {
                getMemberGroup();
            }
        } else {
            setReportAuthority();
        }
    }

    /**
     * 用于直播,获取直播持续时间,不需要返回天数
     * 返回格式：00:00:00
     */
    public String getLivingDuration(long begin) {
        // Elapsed time since begin as hh:mm:ss; example: 3725000 ms elapsed gives hour 1, minute
        // 62 - 60 = 2, second 3725 - 3600 - 120 = 5, so "01:02:05". Hours are not wrapped at 24,
        // and a non-positive begin or a begin in the future gives "00:00:00".
        if (begin <= 0) {
            return "00:00:00";
        }
        StringBuffer sb = new StringBuffer();
        try {
            timer = System.currentTimeMillis() - begin;
            if (timer <= 0) {
                return "00:00:00";
            }

            long hour = timer / 1000 / 60 / 60;
            long minute = timer / 1000 / 60 - hour * 60;
            long second = timer / 1000 - hour * 60 * 60 - minute * 60;

            if (hour < 10) {
                sb.append("0" + hour + ":");
            } else {
                sb.append(hour + ":");
            }

            if (minute < 10) {
                sb.append("0" + minute + ":");
            } else {
                sb.append(minute + ":");
            }

            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
        } catch (Exception e) {
            sb.append("00:00:00");
        }
        return sb.toString();
    }

    //开始计时
    private ScheduledExecutorService scheduledExecutorServiceLiving;
    private ScheduledExecutorService scheduledExecutorServiceNotice;
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Ticks once per second after a one-second delay and posts each update to the UI thread;
     * onDestroy releases the executor, and a failure while scheduling releases whatever was
     * created.
     */
    private void livingTimes() {
        try {
            scheduledExecutorServiceLiving = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (duration_time != null) {
                                duration_time.setText(getLivingDuration(startTime));
                            }
                        }
                    });
                }
            }, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            if (scheduledExecutorServiceLiving != null) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceLiving);
                scheduledExecutorServiceLiving = null;
            }
        }
    }

    /**
     * Examples: 999 stays "999"; 1500 gives 1.5 with "k" appended; 12000 gives 1.2 with "万"
     * appended, the division result being passed to ConvertUtils.round with 1.
     */
    public static String getXinNum(int start_xin_number) {
        String get_xin_num = "";
        if (start_xin_number >= 10000) {
            get_xin_num = ConvertUtils.round((float) ((start_xin_number * 1.0) / 10000), 1) + "万";
        } else if (start_xin_number >= 1000) {
            get_xin_num = ConvertUtils.round((float) ((start_xin_number * 1.0) / 1000), 1) + "k";
        } else {
            get_xin_num = String.valueOf(start_xin_number);
        }
        return get_xin_num;
    }

    public String getNoticeStartDate(long begin) {
        // Countdown to begin as hh:mm:ss. When it reaches zero, the notice executor is released
        // and the activity is recreated, which runs onCreate again and reloads the detail so the
        // page can switch to its live layout.
        if (begin <= 0) {
            return "00:00:00";
        }
        StringBuffer sb = new StringBuffer();
        try {
            timer = begin - System.currentTimeMillis();
            // Ticks already queued before the release would otherwise call recreate again on this
            // instance; isrecreate lets it happen only once.
            if (timer <= 0 && !isrecreate) {
                if (scheduledExecutorServiceNotice != null) {
                    ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
                    scheduledExecutorServiceNotice = null;
                }
                isrecreate = true;
                recreate();
                return "00:00:00";
            }
            long hour = timer / 1000 / 60 / 60;
            long minute = timer / 1000 / 60 - hour * 60;
            long second = timer / 1000 - hour * 60 * 60 - minute *60;

            if (hour < 10) {
                sb.append("0" + hour + ":");
            } else {
                sb.append(hour + ":");
            }

            if (minute < 10) {
                sb.append("0" + minute + ":");
            } else {
                sb.append(minute + ":");
            }

            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
        } catch (Exception e) {
            sb.append("00:00:00");
        }
        return sb.toString();
    }

    /**
     * Same one-second schedule as livingTimes, refreshing the countdown text; it ends itself
     * through getNoticeStartDate when the start time passes, or in onDestroy.
     */
    private void noticeStartTimes() {
        try {
            scheduledExecutorServiceNotice = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            spot7_notice_start_timer.setText(getNoticeStartDate(startTime));
                        }
                    });
                }
            }, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            if (scheduledExecutorServiceNotice != null) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
                scheduledExecutorServiceNotice = null;
            }
        }
    }

    private String getVideoUrl(SpotLiveInfo info) {
        // With the flag from setPlayerType the order is flv, rtmp, hls, then playUrl only when
        // play_stream is absent, then url; without it the order is hls, rtmp, then url.
        if (VideoPlayer.openQiuNiu) {
            if (info.getPlay_stream() != null && !Util.isEmpty(info.getPlay_stream().getFlv())) {
                return info.getPlay_stream().getFlv();
            } else if (info.getPlay_stream() != null && !Util.isEmpty(info.getPlay_stream().getRtmp())) {
                return info.getPlay_stream().getRtmp();
            } else if (info.getPlay_stream() != null && !Util.isEmpty(info.getPlay_stream().getHls())) {
                return info.getPlay_stream().getHls();
            } else if (info.getPlay_stream() == null && !Util.isEmpty(info.getPlayUrl())) {
                return info.getPlayUrl();
            }
            return info.getUrl();
        } else {
            if (info.getPlay_stream() != null && !Util.isEmpty(info.getPlay_stream().getHls())) {
                return info.getPlay_stream().getHls();
            } else if (info.getPlay_stream() != null && !Util.isEmpty(info.getPlay_stream().getRtmp())) {
                return info.getPlay_stream().getRtmp();
            }
            return info.getUrl();
        }
    }


    /**
     * 根据当前页签和举报权限切换底部为评论或举报
     */
    private void setReportAuthority() {
        // On the live tab the footer is in report mode when the user has report authority or
        // reporting needs no permission; chat and description tabs always use comment mode.
        switch (current_type) {
            case DETAIL_LIVE:
                if (hasReportAuthority || !reportIsNeedPermission) {
                    initReport();
                } else {
                    initComment();
                }
                break;

            case DETAIL_CHAT:
            case DETAIL_DESC:
                initComment();
                break;

        }
    }

    /**
     * 初始化评论
     */
    private void initComment() {

        // With comments open the footer and hearts are shown with footer2; the gift controls also
        // need rewards open and chat shown. With comments closed the footer, hearts and gift
        // overlay are hidden and the pager's bottom padding is removed.
        if (openComment) {
            Util.setVisibility(spot7_detail_footer, View.VISIBLE);
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            spot7_detail_footer_com_tv.setText(footer2);
            if (openGift && isShowChat) {
                videoPlayer.showGift();
                Util.setVisibility(mSpot7_detail_footer_gift, View.VISIBLE);
                if (open_gift_state) {
                    Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                } else {
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                }
                // The currency type is set up and the gift list preloaded with flag true, so the
                // window is not opened here.
                SpotApiUtils.initCurrenyType(mContext);
                initGiftByOnlineParams(true);
            } else {
                videoPlayer.hideGift();
                Util.setVisibility(mSpot7_detail_footer_gift, View.GONE);
                Util.setVisibility(rl_view_gift_anim, View.GONE);
            }
        } else {
            mPagerView.setPadding(0, 0, 0, 0);
            videoPlayer.hideGift();
            Util.setVisibility(spot7_detail_footer, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim, View.GONE);
        }
    }

    /**
     * 初始化举报
     */
    private void initReport() {

        // Report mode shows the footer with footer1 even when comments are closed; the gift
        // controls additionally require comments open, rewards open and chat shown.
        Util.setVisibility(spot7_detail_footer, View.VISIBLE);
        Util.setVisibility(mHeartLayout, View.VISIBLE);
        spot7_detail_footer_com_tv.setText(footer1);
        if (openComment && openGift && isShowChat) {
            videoPlayer.showGift();
            Util.setVisibility(mSpot7_detail_footer_gift, View.VISIBLE);
            if (open_gift_state) {
                Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
            } else {
                Util.setVisibility(rl_view_gift_anim, View.GONE);
            }
            initGiftByOnlineParams(true);
        } else {
            videoPlayer.hideGift();
            Util.setVisibility(mSpot7_detail_footer_gift, View.GONE);
            Util.setVisibility(rl_view_gift_anim, View.GONE);
        }
    }

    private void setVideoDatas() {
        // Nothing is loaded without streams or with currentPlayerIndex outside 0 to size minus 1.
        if (infos == null || infos.size() <= 0) {
            return;
        }
        if (currentPlayerIndex < 0 || currentPlayerIndex > infos.size() - 1) {
            return;
        }
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The player layout is redone 200 ms later with the stream's ratio; a stream
                // reporting 0 by 0 or any side below 1 falls back to 4:3.
                ratioWidth = infos.get(currentPlayerIndex).getRatioWidth();
                ratioHeight = infos.get(currentPlayerIndex).getRatioHeight();
                if (ratioWidth < 1 || ratioHeight < 1) {
                    ratioWidth = 4;
                    ratioHeight = 3;
                }
                videoPlayer.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                        .showWithActionBar(actionBar)
                        .setAutoRoate(false)
                        .setHasFixedActionBar(false)
                        .onOrientationPortrait();
            }
        }, 200);

        // The current stream is loaded first, then every stream is offered as a switchable angle,
        // labelled through the spot_live_play format with a 1-based index, so three streams get
        // the numbers 1, 2 and 3.
        current_program_name = infos.get(currentPlayerIndex).getName();
        loadVideo();
        List<PlayBean> playets = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            PlayBean playBean = new PlayBean();
            playBean.setM3u8(getVideoUrl(infos.get(i)));
            playBean.setAngle(String.format(getResources().getString(R.string.spot_live_play), i + 1));
            playBean.setTitle(infos.get(i).getName());
            playets.add(playBean);
        }
        videoPlayer.setVisualangle(playets);
        videoPlayer.openVisual(true);

    }

    public void loadVideo() {
        // Builds a live PlayBean for the stream at currentPlayerIndex; callers must have checked
        // that infos holds that index.
        SpotLiveInfo spotLiveInfo = infos.get(currentPlayerIndex);
        videoPlayer.setProgramName(current_program_name);
        PlayBean bean = new PlayBean();
        bean.setLive(true);
        bean.setId(spotLiveInfo.getId());
        bean.setM3u8(getVideoUrl(spotLiveInfo));
        videoPlayer.setPlayBean(bean);
    }

    private void handleCollect() {
        // isCollect decides whether the favorite is added or removed; the first listener receives
        // the add results and the second the remove results, each updating isCollect and the
        // button state only on success.
        if (spotBean == null) {
            return;
        }

        FavorBean favorBean = new FavorBean();
        favorBean.setApp_uniqueid("wzxc");
        favorBean.setMod_uniqueid("wzxc");
        favorBean.setContent_id(detailId);
        favorBean.setTitle(spotBean.getTitle());
        if (spotBean.getIndexPic() != null) {
            ImageData indexPic = spotBean.getIndexPic();
            IndexPicBean index = new IndexPicBean();
            index.setUrl(indexPic.getUrl());
            index.setImgwidth(indexPic.getWidth() + "");
            index.setImgheight(indexPic.getHeight() + "");
            favorBean.setIndexpic(index);
        }
        favorBean.setModule_id(sign);
        favorBean.setBrief(spotBean.getBrief());
        favorBean.setContent_url(spotBean.getContent_url());
        FavoriteUtil.handlerNetFavor(isCollect, mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String msg) {
                isCollect = true;
                mSpot7_detail_footer_collect.setSelected(true);
                CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
            }

            @Override
            public void error() {
                CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
            }
        }, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String msg) {
                isCollect = false;
                mSpot7_detail_footer_collect.setSelected(false);
                CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
            }

            @Override
            public void error() {
                CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
            }
        });

    }


    public void showGiftWindow() {
        // The currency type is read before the window opens so onLiveSendGift compares against the
        // balance of the right currency.
        currencyType=SpotApiUtils.getCurrenyType(mContext);
        mGiftWindow.show(mSpot4_live_detail_rl, giftListBeans);
    }

    private void getMemberGroup() {
        // Uses Variable.GID as the group id. Success recomputes hasReportAuthority from the reply;
        // on error the previous value is kept. Either way the footer mode is redrawn.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_member_group");
        url += "&id=" + Variable.GID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                hasReportAuthority = SpotJsonUtil.isHasReportAuthority(response);
                setReportAuthority();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                setReportAuthority();
            }
        });
    }

    private void sendMsg() {
        // Opens the comment creation page for a result, carrying the topic id and the statistics
        // bean; does nothing while detailId is empty.
        if (Util.isEmpty(detailId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", detailId);
        bundle.putBoolean("sendComment", true);
        bundle.putSerializable("statiscsBean", statisticsShareBean);
        Go2Util.startDetailActivityForResult(mContext, sign, "Spot4CreateComment", null, bundle,SPOTDETAILSCALLBACK);
    }

    private void getHeartData() {
        // The url is built once and shared with the sync tick; this call passes 0 where the sync
        // tick passes the count of unsent taps.
        if (heartSyncUrl == null) {
            heartSyncUrl = ConfigureUtils.getUrl(api_data, "spot_new_heart_sync");
        }
        SpotUtil.getNewHeartSync(mContext, heartSyncUrl, detailId, 0, new SpotNewHeartSyncListener() {
            @Override
            public void spotNewHeartSync(int xxNum) {
                // Example: start_xin_number 100 and a server total of 135 give 35 new likes,
                // capped to 20 animated hearts; a total at or below the old value animates none.
                int curNumber = xxNum - start_xin_number;
                // 设置最大屏幕展现点赞出现次数
                //如果给的数值超过20了，那么固定展示20个
                int num = curNumber > 20 ? 20 : curNumber;
                for (int i = 0; i < num; i++) {
                    mHeartLayout.addHeart();
                }
                // Both counters are set to the server total, so the next sync tick sees no
                // difference until the user taps again.
                start_xin_number = xxNum;
                xin_num_sync = xxNum;
                spot7_detail_footer_like_num.setText(getXinNum(xxNum));
            }
        });
    }

    /**
     * 获得打赏列表
     *
     * @param flag
     */
    private void initGiftByOnlineParams(final boolean flag) {
        // With a cached non-empty gift list no request is made; flag false opens the window at
        // once, flag true only preloads. A reply with an empty result keeps giftListBeans as it
        // was but still opens the window when flag is false.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_startshow_gift_list");
        if (giftListBeans!=null && giftListBeans.size()>0) {
            if (!flag) {
                currencyType=SpotApiUtils.getCurrenyType(mContext);
                mGiftWindow.show(mSpot4_live_detail_rl, giftListBeans);
            }
        } else {
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    return;
                }
                SpotLiveListGiftBean mGiftListBean = JsonUtil.getJsonBean(response, SpotLiveListGiftBean.class);
                if (mGiftListBean != null) {
                    if (mGiftListBean.getResult() != null && mGiftListBean.getResult().size() > 0) {
                        giftListBeans = mGiftListBean.getResult();
                    }
                    if (!flag) {
                        currencyType=SpotApiUtils.getCurrenyType(mContext);
                        mGiftWindow.show(mSpot4_live_detail_rl, giftListBeans);
                    }
                }

            }
        }, null);
        }
    }

    /**
     * Keys (sender id plus create time) of gifts this user sent that have not yet come back
     * through getNewGiftData.
     */
    private List<String> mineSendData = new ArrayList<>();

    /**
     * 获取最新的礼物数据
     */
    protected void getNewGiftData() {
        // type=3 is sent in both branches; when a previous batch exists, its first entry's id is
        // added as last_comment_id.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + detailId;
        if (giftList != null && giftList.size() > 0) {
            url = url + "&last_comment_id=" + giftList.get(0).getId() + "&type=3";
        } else {
            url = url + "&type=3";
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    return;
                }
                ArrayList<SpotGiftContentBean> newGifts = SpotJsonUtil.getSpotLiveGiftLists(response);
                if (newGifts == null || newGifts.size() <= 0) {

                } else {
                    giftList = newGifts;
                    // Walks the batch from the last index to the first, skipping null entries; a
                    // gift matching a remembered key of the user's own sends is removed from
                    // mineSendData once and not animated twice.
                    for (int i = giftList.size() - 1; i >= 0; i--) {
                        if (giftList.get(i) == null) {
                            continue;
                        }
                        if (mineSendData.contains(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time())) {
                            mineSendData.remove(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time());
                        } else {
                            mSendGiftAnim.addGift(giftList.get(i));
                        }
                    }
                }
            }
        }, null);

    }

    /**
     * 定时刷新点赞和礼物，并同步本地点赞数
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Two self-rescheduling chains share this handler: GIFT_HEART reads the like total
            // and, on the chat tab with gifts on, new gifts every 30 seconds; HEART_SYNC sends
            // unsynced local taps every second. onPause, landscape and onDestroy remove them.
            switch (msg.what) {
                case GIFT_HEART_HANDLER:
                    getHeartData();
                    if (TextUtils.equals(current_type, DETAIL_CHAT) && open_gift_state && isShowChat) {
                        getNewGiftData();
                        if (openComment && openGift && mGiftWindow != null) {
                            mGiftWindow.updateBalance();
                        }
                    }
                    handler.sendEmptyMessageDelayed(GIFT_HEART_HANDLER, GIFT_HEART_HANDLER_TIME);
                    break;
                case HEART_SYNC_HANDLER:
                    // Example: start_xin_number 100 and three taps give xin_num_sync 103, so 3 is
                    // sent and start_xin_number becomes 103.
                    if (xin_num_sync != start_xin_number) {
                        int curXinNum = xin_num_sync - start_xin_number;
                        if (heartSyncUrl == null) {
                            heartSyncUrl = ConfigureUtils.getUrl(api_data, "spot_new_heart_sync");
                        }
                        SpotUtil.getNewHeartSync(mContext, heartSyncUrl, detailId, curXinNum, new SpotNewHeartSyncListener() {
                            @Override
                            public void spotNewHeartSync(int xxNum) {
                                spot7_detail_footer_like_num.setText(getXinNum(xxNum));
                            }
                        });
                        // Updated right after the request is issued, not in its callback, so the
                        // next tick one second later does not send the same taps again.
                        start_xin_number = xin_num_sync;
                    }
                    handler.sendEmptyMessageDelayed(HEART_SYNC_HANDLER, HEART_SYNC_HANDLER_TIME);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // New-report and new-message events show the red dot on the live or chat tab, the hide
        // events clear it, and only when the event's object is true; danmu content events are
        // forwarded to sendDanMu.
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "hasnewreport")) {
            if ((boolean) eventBean.object) {
                Util.setVisibility(spot7_detail_acb_tab1_sign, View.VISIBLE);
            }
        }
        if (EventUtil.isEvent(eventBean, sign, "hidenewreportsign")) {
            if ((boolean) eventBean.object) {
                Util.setVisibility(spot7_detail_acb_tab1_sign, View.INVISIBLE);
            }
        }
        if (EventUtil.isEvent(eventBean, sign, "hasnewmessage")) {
            if ((boolean) eventBean.object) {
                Util.setVisibility(spot7_detail_acb_tab2_sign, View.VISIBLE);
            }
        }
        if (EventUtil.isEvent(eventBean, sign, "hidenewmessagesign")) {
            if ((boolean) eventBean.object) {
                Util.setVisibility(spot7_detail_acb_tab2_sign, View.INVISIBLE);
            }
        }
        if (EventUtil.isEvent(eventBean,sign, "DanMu_Content")){
            sendDanMu(eventBean);
        }
    }

    /**
     * 接收到的弹幕内容
     * @param eventBean
     */
    private void sendDanMu(EventBean eventBean) {
        // A null message is ignored. The colour is chosen from nextInt(5) through the switch, and
        // any value without a matching case leaves it white.
        Spot4LiveMessageBean danmaku = (Spot4LiveMessageBean) eventBean.object;
        if (danmaku!=null){
            //随机给一个颜色，默认为白色。
            danmusendcolor = Color.WHITE;
            switch (randomColor.nextInt(5)){
                case 1:
                    danmusendcolor = Color.WHITE;
                    break;
                case 2:
                    danmusendcolor = Color.RED;
                    break;
                case 3:
                    danmusendcolor = Color.YELLOW;
                    break;
                case 4:
                    danmusendcolor = Color.BLUE;
                    break;
                case 5:
                    danmusendcolor = Color.GREEN;
                    break;
                default:
                    danmusendcolor = Color.WHITE;
                    break;
            }
            // The danmu is added at the player's current position with text size 16 and the
            // randomly chosen colour.
            danmakuUtil.addDanmaku(danmaku.getContent(), 1,Util.toDip(5) , false,true,danmakuUtil.getCurrentPosition(),16,danmusendcolor);
        }
    }

    private DanmakuUtil danmakuUtil;
    private Random randomColor = new Random();
    private int danmusendcolor;

    @Override
    protected void onPause() {
        // Stops the shake-gift executor and both handler chains while the page is in the
        // background; onResume starts them again.
        super.onPause();
        videoPlayer.onPause();
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = null;
        }
        if (handler.hasMessages(GIFT_HEART_HANDLER)) {
            handler.removeMessages(GIFT_HEART_HANDLER);
        }
        if (handler.hasMessages(HEART_SYNC_HANDLER)) {
            handler.removeMessages(HEART_SYNC_HANDLER);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // videoState is -1 only after onStop, so statistics restart when the user comes back to an
        // already loaded page, not on the first start.
        if (videoState == -1) {
            if (spotBean != null) {
                onStatisticsAction();
            }
        }
    }

    private boolean isExistVideo;

    @Override
    protected void onStop() {
        // Marks the page as stopped; with a video, the periodic statistics executor is released
        // and a disconnect is reported with the player's current position.
        super.onStop();
        videoPlayer.onStop();
        videoState = -1;
        if (isExistVideo) {
            if (mScheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
                mScheduledExecutorService = null;
            }
            SpotUtil.onSpotLiveStatisticsDisconnet(mContext, statisticsShareBean, videoPlayer.getCurrentPosition());
        }
    }


    private void onStatisticsAction() {
        // With a video, a periodic live statistics executor is started and kept so onStop can
        // release it; without one, a single detail-page report is sent.
        if (isExistVideo) {
            mScheduledExecutorService = SpotUtil.onSpotLiveStatistic(mContext, statisticsShareBean);
        } else {
            SpotUtil.onSpotDetailPageFinish(mContext, statisticsShareBean);
        }

    }


    private ScheduledExecutorService mScheduledExecutorService;

    @Override
    public void loadVideoUrl(String url){

    }

    /***********************VideoPlayListener回调****************************/
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // Passes whether the screen is landscape so sharePage can tag the share as coming from
        // full-screen video.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sharePage(true);
        } else {
            sharePage(false);
        }
    }

    @Override
    public void comment() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always returns true: it closes an open gift window first, otherwise it goes
        // through back(), which may only rotate to portrait.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mGiftWindow.isShowing()) {
                mGiftWindow.dismiss();
            } else {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private String contenSortType;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets mCanL2R false, hides the footer, hearts, gift overlay and shake button,
        // and stops both polling chains. Portrait restores the footer mode, restarts the chains if
        // comments are open, shows the gift overlay only on the chat tab with gifts on, and shows
        // the shake button when giftUtil reports a gift.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            mGiftWindow.dismiss();
            Util.setVisibility(spot7_detail_footer, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim, View.GONE);
            if (handler.hasMessages(GIFT_HEART_HANDLER)) {
                handler.removeMessages(GIFT_HEART_HANDLER);
            }
            if (handler.hasMessages(HEART_SYNC_HANDLER)) {
                handler.removeMessages(HEART_SYNC_HANDLER);
            }
            videoPlayer.setLiveInteractive(false);
            videoPlayer.onOrientationLandscape();
            Util.setVisibility(spot_shake_btn, View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            setReportAuthority();
            if (!handler.hasMessages(GIFT_HEART_HANDLER) && openComment) {
                handler.sendEmptyMessage(GIFT_HEART_HANDLER);
            }
            if (!handler.hasMessages(HEART_SYNC_HANDLER) && openComment) {
                handler.sendEmptyMessage(HEART_SYNC_HANDLER);
            }
            if (TextUtils.equals(current_type,DETAIL_CHAT) && open_gift_state && isShowChat) {
                Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
            }
            videoPlayer.setLiveInteractive(true);
            videoPlayer.onOrientationPortrait();
            Util.setVisibility(spot_shake_btn, giftUtil.isEixstGift() ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void sendDanMuMessage(Button btnSend , String danmuMessage) {
        // Hands the typed danmu, the topic id and the send button to SpotUtil, which this page
        // uses for all outgoing danmu.
        SpotUtil.sendDanMuNews(mContext, this, detailId, api_data, btnSend, danmuMessage);
    }


    @Override
    protected boolean notchAuto() {
        return true;
    }

    @Override
    protected void left2Right() {
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the gift window balance after the recharge request code returns, but only when
        // comments and rewards are both open.
        if (requestCode == REQCODE_BALANCE_RECHARGE && openComment && openGift && mGiftWindow != null) {
            mGiftWindow.updateBalance();
        }
    }

    @Override
    protected void onDestroy() {
        // The handler's callbacks and messages are cleared and the field nulled so no polling tick
        // runs after destruction; the timer executors are then released and the global API key set
        // by initConfig is cleared before listeners are unregistered.
        videoPlayer.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        //回收内存
        {
            if (scheduledExecutorServiceNotice != null) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
                scheduledExecutorServiceNotice = null;
            }
            if (scheduledExecutorServiceLiving != null) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceLiving);
                scheduledExecutorServiceLiving = null;
            }
            if (scheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            }
        }
        Variable.MODULE_API_KEY = null;
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }
}
