/*
 * Shows one live event: it requests the detail (falling back to the last cached copy on a network
 * error), then shows either a video player with one or more stream angles or a cover image with a
 * countdown, above a pager of live, chat and optional related-video fragments. The footer switches
 * between a report prompt and a comment prompt, and shows gift, like, share and collect buttons.
 * Which ones appear depends on login state, report permission, module configuration and the
 * is_comment/is_reward flags of the detail. Once comments are enabled, a main-thread Handler runs
 * two self-rescheduling loops: a 30 s poll for new gifts and likes, and a 1 s upload of locally
 * counted likes. Scheduled executors tick the live-duration and countdown labels. Lifecycle and
 * orientation callbacks stop and restart these loops, and onDestroy releases all of them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.zenbefen.android.factory.listener.SpotRemindListener;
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
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Implements the player's callback interfaces, so the embedded player's fullscreen, back, share
 * and danmaku-send buttons are handled by the methods near the end of this class.
 */
public class ModSpotStyle7LiveDetail2Activity extends BaseSimpleActivity implements VideoPlayListener, VideoPlayerBase.SendDanMuMessageListener {
    /**
     * When a result comes back with this request code, onActivityResult refreshes the gift
     * window's balance, but only while both comments and gifts are open.
     */
    private static final int REQCODE_BALANCE_RECHARGE = 0x1025;
    /**
     * sendMsg uses this request code when it opens the comment composer for a result.
     */
    public static final int SPOTDETAILSCALLBACK = 0x0070;
    /**
     * These are the `what` codes for the handler: the 30 s gift/like poll, the 1 s like upload,
     * and a single heart animation. getHeartData queues the third one with staggered delays.
     */
    public static final int GIFT_Heart_TIME = 0;
    public static final int Heart_Sync = 1;
    public static final int Heart_Add = 2;
    /**
     * sharePage uses these as share-bundle keys. It puts sign under both the bundle key and the
     * module key, an empty column id, and detailId as the content source.
     */
    public static final String SHARE_MODULE_ID = "modle_id";
    public static final String SHARE_BUNDLE_ID = "bundle_id";
    public static final String SHARE_COLUMN_ID = "column_id";
    public static final String SHARE_CONTENT_FROMID = "content_fromid";
    private static final int XIN_CLICK_DELAY_TIME = 1000;
    /**
     * Set to true only when the detail has status 1 or 2 and at least one stream.
     * onStatisticsAction and onStop read it to choose live-play statistics over page-visit
     * statistics.
     */
    private boolean isExistVideo;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();// fragment数组
    private FragmentPagerView mPagerView;
    private RelativeLayout mSpot4_live_detail_rl;//根布局
    private RelativeLayout mSpot7_live_detail_pager_layout;//pager容器
    /**
     * Holds the selected page: 0 live, 1 chat, 2 related. changeStatus writes it. The gift poll,
     * the gift toggle and the footer comment tap read it to decide what to do.
     */
    private int current_index = 0;

    /**
     * Set from the detail's tuwenol_manage field in setData2View. The live fragment gets whatever
     * value this field holds when setPagerView runs during onCreate.
     */
    private boolean isManage = false;

    //播放器
    private VideoPlayerBase videoPlayer;
    private RelativeLayout video_container;

    //播放器下标
    private int currentPlayerIndex = 0;
    // 当前流的名称
    private String current_program_name;
    private DanmakuUtil danmakuUtil;
    private Random randomColor;//弹幕颜色

    //社区id
    private String detailId;
    private int mainColor;//主题色
    private String title = "";
    /**
     * initConfig uses this to look up a custom_appid, which it copies into the global
     * Variable.MODULE_API_KEY. onDestroy sets that global back to null.
     */
    private String moduleSignForApi;

    protected View mContentView;// 拿到根布局

    //Header
    private RelativeLayout spot7_actionbar;
    private LinearLayout spot7_detail_des;//详细描述布局
    private TextView spot7_detail_acb_tab1;//直播tab标签
    private View spot7_detail_acb_tab1_sign;//直播标识
    private TextView spot7_detail_acb_tab2;//互动tab标签
    private View spot7_detail_acb_tab2_sign;//互动标识符
    private TextView spot7_detail_acb_tab3;//关联tab标签
    private RelativeLayout spot7_detail_acb_tab3_rl;//关联视频
    private View spot7_detail_acb_tab3_sign;//关联标识符
    private TextView spot7_detail_des_content;//描述
    private TextView spot7_detail_des_notice_time;//预告开播时间
    private ImageView spot7_detail_des_notice_remind;//开播提醒
    //观看人数/时间
    private TextView duration_time;
    private TextView spot7_detail_person;
    private TextView spot7_detail_describe;

    //等待播放的图片
    private RelativeLayout spot7_detail_img_layout;
    private ImageView spot6_detail_img;
    private ImageView spot6_back_img;
    private TextView spot7_detail_img_title;
    private TextView spot7_notice_start_timer;//预告开播时间
    private LinearLayout ll_spot7_notice_start_timer;//预告开播时间显示
    protected View rl_view_gift_anim;//送礼物的rootview
    protected View view_gift_anim_a;
    protected View view_gift_anim_b;
    // Footer
    private LinearLayout spot7_detail_footer;
    protected SpotLiveGiftWindow mGiftWindow;
    private List<SpotLiveGiftBean> giftListBeans;//礼物列表
    protected SpotLiveSendGiftAnim mSendGiftAnim;// 礼物动画控制类
    private LinearLayout spot7_detail_footer_comment;//底部点击评论布局
    private TextView spot7_detail_footer_com_tv;//评论文本
    private ImageView mSpot7_detail_footer_share;//底部分享按钮
    private ImageView mSpot7_detail_footer_collect;//底部收藏按钮
    private ImageView mSpot7_detail_footer_gift;//底部礼物按钮
    private LinearLayout mSpot7_detail_footer_like;//底部点赞
    private TextView spot7_detail_footer_like_num;//点赞显示的数值
    private ImageView spot_shake_btn;//火箭
    private Spot7ShowHostFavorLayout mHeartLayout;//新版星星追光
    /**
     * Null until a detail response parses. sharePage and handleCollect return early while it is
     * still null.
     */
    private SpotBean spotBean;//社区長微博详情实体类
    /**
     * Built in setData2View only once the start time has passed. The delayed-start branch returns
     * before this point, so the field can stay null.
     */
    private CloudStatisticsShareBean statisticsShareBean;//统计，云流转信息

    private FrameLayout spot7_describe_container;
    private ArrayList<SpotLiveInfo> infos;
    private boolean openComment = false;//是否开启评论
    private boolean openGift = false;//是否开启礼物
    private boolean hasReportAuthority = false;//是否有报料权限
    private boolean isShowRelationVideos = false;//是否关联视频
    /**
     * Defaults to true. When configured false, showReport shows the report footer even to users
     * without report authority.
     */
    private boolean reportIsNeedPermission = true;//报料权限需要开放权限
    private boolean isCollect;//收藏
    private boolean isOpenShare;
    private boolean spotReport;
    private boolean spotIsSupportCollect;

    //点赞数
    private int start_xin_number = 0;
    private int xin_num_sync = 0;

    //礼物相关
    private ArrayList<SpotGiftContentBean> giftList = null;// 获取全部的评论 list
    /**
     * Entries are send_user_id concatenated with create_time. getNewGiftData removes a matching
     * entry instead of animating that gift a second time.
     */
    private ArrayList<String> mineSendData;// 自己发送的礼物, 避免出现两个一摸一样的 anim
    /**
     * Starts from the giftDefaultState setting, is persisted as "giftopen" in intVideoConfig, and
     * then follows the player's gift toggle.
     */
    private boolean open_gift_state = false;//礼物动画的开关
    /**
     * Refreshed just before the gift window is shown. onLiveSendGift uses it to read the local
     * balance, and SendGiftData uses it to deduct the cost.
     */
    private String currencyType;
    private SpotGiftUtil giftUtil;

    /**
     * Shake-gift poll, started in onResume every 30 s. onResume releases the previous one before
     * starting a new one, and onDestroy releases the last one.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Holds the statistics executor returned by SpotUtil.onSpotLiveStatistic. onStatisticsAction
     * releases the previous one before replacing it, and onStop releases it and sets it to null.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * These are the 1 s tickers for the pre-start countdown and the elapsed live time. onDestroy
     * releases both.
     */
    private ScheduledExecutorService scheduledExecutorServiceNotice;
    private ScheduledExecutorService scheduledExecutorServiceLiving;

    private boolean isOpenDes = false;
    /**
     * Mirrors the server's is_open_remind value. It is passed to setSpotNoticeRemind as the
     * current state, and that call's callback overwrites it.
     */
    private boolean spot7_statue_remind = false;//默认关闭提醒
    /**
     * footer1 is the hint shown in report mode and footer2 the hint shown in comment mode.
     * getConfiguration always leaves both non-empty.
     */
    private String footer1 = null;
    private String footer2 = null;
    /**
     * onStop sets this to -1 and nothing sets it back. From the first stop onward, every onStart
     * restarts statistics once spotBean exists, while the first onStart skips it.
     */
    private int videoState = 0;
    private boolean isExistShakeGift;//是否存在摇礼物

    private ModSpotStyle7DetailChatFragment modSpotStyle7DetailChatFragment;
    private ModSpotStyle7DetailLiveFragment modSpotStyle7DetailLiveFragment;
    private ModSpotStyle7DetailRelatedFragment modSpotStyle7DetailRelatedFragment;
    /**
     * Resolved lazily by whichever of the two like paths runs first, then reused by both.
     */
    private String heartSyncUrl;
    //动画
    protected Animation spot7DetailDesShow;
    protected Animation spot7DetailDesHide;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mineSendData = new ArrayList<>();
        randomColor = new Random();
        // With the window background cleared, only the inflated layout paints the screen.
        getWindow().setBackgroundDrawable(null);//清空窗口背景
        mContentView = LayoutInflater.from(this).inflate(R.layout.spot7_live_detail_layout2, null);
        setContentView(mContentView, false);
        // This must run before intVideoConfig and any stream loading, because getVideoUrl branches
        // on the static flag it sets.
        setPlayerType();
        // Configuration is read before the views are built, because initViews and intVideoConfig
        // read isOpenShare, spotIsSupportCollect, isShowRelationVideos, mainColor and
        // open_gift_state.
        getConfiguration();//配置信息
        // finish() only schedules the close, so when the bundle is missing the remaining setup
        // below still runs.
        getBundleData();//获取数据
        initBaseViews(mContentView);//基础控件
        initViews();//创建view
        initOther();
        initConfig();
        initListener();//监听
        //礼物工具类
        giftUtil = new SpotGiftUtil(mContext, mDataRequestUtil, api_data, sign, mainColor, findViewById(R.id.root_layout), spot_shake_btn);
        // The detail is requested last, so the pager, the player and the footer views exist when
        // setData2View fills them.
        getDetailData();//获取数据
        // Both registrations are undone in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The base action bar is hidden here. intVideoConfig later hands it to the player through
        // showWithActionBar.
        actionBar.setHide_actionBar(true);//默认隐藏actionBar
        actionBar.setVisibility(View.GONE);//默认隐藏actionBar布局
        actionBar.setBackView(R.drawable.spot7_back);
        // This reads the same key and default as getConfiguration, so the header share icon and
        // the footer share button agree.
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        if (isOpenShare) {
            LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(Util.toDip(20), Util.toDip(20));
            shareParams.setMargins(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
            ImageView shareImg = new ImageView(mContext);
            shareImg.setLayoutParams(shareParams);
            ThemeUtil.setImageResource(mContext, shareImg, R.drawable.spot7_nav_share_selector);
            // Menu id 3 is the one onMenuClick maps to a non-fullscreen share.
            actionBar.addMenu(3, shareImg);
        }
    }

    @Override
    public void onMenuClick(int id, final View menuView) {
        super.onMenuClick(id, menuView);
        if (id == 3) {
            sharePage(false);
        }
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            finish();
            return;
        }
        sign = bundle.getString("sign");//模块唯一标识
        moduleSignForApi = bundle.getString("moduleSignForApi");
        detailId = bundle.getString("id");//获取详情ID
    }

    private void getConfiguration() {
        // This one flag comes from the app-wide config_map. The other flags below come from this
        // module's own data.
        spotIsSupportCollect = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/spotIsSupportCollect", "0"), false);
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        spotReport = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/spotReport", "0"), false);
        open_gift_state = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/giftDefaultState", "0"), false);
        reportIsNeedPermission = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportIsNeedPermission", "1"), true);
        isShowRelationVideos = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowCorrelationVideo", "0"), false);
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#DF3031");
        //如果配置没有颜色值，则给默认颜色
        if (mainColor == -1 || mainColor == 0) {
            mainColor = 0xFFDF3031;
        }
        isExistShakeGift = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isExistShakeGift", "0"));
        // Parsing examples: "A,B" gives footer1 A and footer2 B. "A," splits to one element, so
        // only footer1 is set. "A,B,C" sets only footer1, because footer2 needs exactly two parts.
        // A value with no comma is ignored. Any hint left empty gets its string resource.
        String spot_footer = ConfigureUtils.getMultiValue(module_data, "attrs/spotButtonPlaceholder", "");
        if (!Util.isEmpty(spot_footer) && spot_footer.contains(",")) {
            String[] strs = spot_footer.split(",");
            if (strs != null && strs.length > 0) {
                if (strs.length >= 1) {
                    footer1 = strs[0];
                }
                if (strs.length == 2) {
                    footer2 = strs[1];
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

    private void initViews() {
        spot7_detail_footer = findViewById(R.id.spot7_detail_footer);//底部处布局
        video_container = (RelativeLayout) findViewById(R.id.video_container);//播放器容器
        spot7_describe_container = findViewById(R.id.spot7_describe_container);//图片与观看人数容器
        spot7_detail_person = findViewById(R.id.spot7_detail_person);//人物数字
        spot7_detail_describe = findViewById(R.id.spot7_detail_describe);//描述
        spot7_detail_des = findViewById(R.id.spot7_detail_des);//详细描述布局
        spot7_detail_des_content = findViewById(R.id.spot7_detail_des_content);//详细描述内容
        spot7_detail_des_notice_time = findViewById(R.id.spot7_detail_des_notice_time);//预告开播时间显示
        spot7_detail_des_notice_remind = findViewById(R.id.spot7_detail_des_notice_remind);//开播提醒按钮
        spot7_detail_des.setVisibility(View.GONE);//默认隐藏隐藏
        spot7_actionbar = findViewById(R.id.spot7_actionbar);//Actionbar布局
        spot7_detail_acb_tab1 = (TextView) findViewById(R.id.spot7_detail_acb_tab1);//直播tab标签
        spot7_detail_acb_tab1_sign = findViewById(R.id.spot7_detail_acb_tab1_sign);//直播tab标签红色标识
        spot7_detail_acb_tab2 = (TextView) findViewById(R.id.spot7_detail_acb_tab2);//互动tab标签
        spot7_detail_acb_tab2_sign = findViewById(R.id.spot7_detail_acb_tab2_sign);//互动tab标签
        spot7_detail_acb_tab3_rl = (RelativeLayout) findViewById(R.id.spot7_detail_acb_tab3_rl);//关联tab标签
        spot7_detail_acb_tab3 = (TextView) findViewById(R.id.spot7_detail_acb_tab3);//关联tab标签
        spot7_detail_acb_tab3_sign = findViewById(R.id.spot7_detail_acb_tab3_sign);//关联tab标签
        //关联视频tab
        spot7_detail_acb_tab3_rl.setVisibility(isShowRelationVideos ? View.VISIBLE : View.GONE);
        rl_view_gift_anim = findViewById(R.id.rl_view_gift_anim);// 礼物总布局
        view_gift_anim_b = findViewById(R.id.view_gift_anim_b);// 礼物 父 Layout
        view_gift_anim_a = findViewById(R.id.view_gift_anim_a);// 礼物 父 Layout 出现缓慢
        mSpot4_live_detail_rl = findViewById(R.id.spot7_live_detail_rl);//根布局
        mSpot7_live_detail_pager_layout = (RelativeLayout) findViewById(R.id.spot7_live_detail_pager_layout);//pager容器
        spot7_detail_img_layout = (RelativeLayout) findViewById(R.id.spot7_detail_img_layout);//显示等待状态的整个图片布局
        spot6_detail_img = (ImageView) findViewById(R.id.spot7_detail_img);//显示等待状态图片
        spot6_back_img = (ImageView) findViewById(R.id.spot7_back_img);//返回按钮
        spot7_detail_img_title = (TextView) findViewById(R.id.spot7_detail_img_title);//标题
        ll_spot7_notice_start_timer = (LinearLayout) findViewById(R.id.ll_spot7_notice_start_timer);//预告开播时间显示
        spot7_notice_start_timer = (TextView) findViewById(R.id.spot7_notice_start_timer);//预告开播时间显示
        //Footer
        spot7_detail_footer_comment = (LinearLayout) findViewById(R.id.spot7_detail_footer_comment);//底部评论区域
        spot7_detail_footer_com_tv = (TextView) findViewById(R.id.spot7_detail_footer_com_tv);//默认评论文本提示
        mSpot7_detail_footer_share = (ImageView) findViewById(R.id.spot7_detail_footer_share);//底部分享
        mSpot7_detail_footer_collect = (ImageView) findViewById(R.id.spot7_detail_footer_collect);//底部收藏
        mSpot7_detail_footer_collect.setSelected(false);
        mSpot7_detail_footer_gift = (ImageView) findViewById(R.id.spot7_detail_footer_gift);//底部礼物按钮
        mSpot7_detail_footer_like = (LinearLayout) findViewById(R.id.spot7_detail_footer_like);
        spot7_detail_footer_like_num = (TextView) findViewById(R.id.spot7_detail_footer_like_num);//点赞文本
        spot_shake_btn = (ImageView) findViewById(R.id.spot_shake_btn);
        //星星追光
        mHeartLayout = (Spot7ShowHostFavorLayout) findViewById(R.id.heart_layout);

        // The footer share and collect buttons follow their config flags. Collect state itself is
        // filled in later by checkCollect.
        if (isOpenShare) {
            Util.setVisibility(mSpot7_detail_footer_share, View.VISIBLE);//显示分享
        } else {
            Util.setVisibility(mSpot7_detail_footer_share, View.GONE);//隐藏分享
        }
        if (spotIsSupportCollect) {
            Util.setVisibility(mSpot7_detail_footer_collect, View.VISIBLE);
        } else {
            Util.setVisibility(mSpot7_detail_footer_collect, View.GONE);
        }
        spot7_detail_describe.setTextColor(mainColor);
        // The player is created before setPagerView because the live fragment receives videoPlayer
        // when it is constructed.
        intVideoConfig();
        setPagerView();
    }

    private void intVideoConfig() {
        // The configured default gift-animation state is written to shared preferences under
        // "giftopen" before the player is created.
        mSharedPreferenceService.put("giftopen", open_gift_state);
        videoPlayer = VideoPlayer.getVideoPlayerPro(mActivity, 11);//获取播放器
        videoPlayer.setModule_sign(sign);
        // The player is laid out 16:9 at the full screen width.
        videoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH).setOnVideoPlayListener(this);
        videoPlayer.onOrientationPortrait();//初始化显示
        video_container.addView(videoPlayer);//将播放器添加到容器页面
        danmakuUtil = videoPlayer.getDanmakuUtil();
        videoPlayer.setLiveInteractive(true);//设置直播互动
        videoPlayer.setTopShareBtnVisible(false);//隐藏顶部分享按钮
        // With the websocket off, incoming danmaku arrives through the "DanMu_Content" event in
        // onEventMainThread, and outgoing danmaku goes through sendDanMuMessage.
        videoPlayer.disconnectWebSocket();//断开弹幕的websocket连接
        videoPlayer.showWithActionBar(actionBar);
        videoPlayer.setHasFixedActionBar(false);
        videoPlayer.setDanMuUseWebSocket(false);//弹幕不使用websocket
        videoPlayer.setSendDanMuMessageListener(this);
    }

    private void setPagerView() {
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, null, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        fragmentList.clear();
        // The insertion order fixes the page indices: 0 live, 1 chat, 2 related (only when
        // enabled). selectTab, setReportAuthority, showGiftWindow and the footer comment handler
        // all rely on these numbers.
        modSpotStyle7DetailLiveFragment = ModSpotStyle7DetailLiveFragment.newInstance(sign, detailId, isManage, videoPlayer, true);
        fragmentList.add(modSpotStyle7DetailLiveFragment);
        modSpotStyle7DetailChatFragment = ModSpotStyle7DetailChatFragment.newInstance(sign, detailId);
        fragmentList.add(modSpotStyle7DetailChatFragment);
        if (isShowRelationVideos) {
            modSpotStyle7DetailRelatedFragment = ModSpotStyle7DetailRelatedFragment.newInstance(sign);
            fragmentList.add(modSpotStyle7DetailRelatedFragment);
        }
        // Each page change hides the keyboard, restyles the header tabs and recomputes the footer
        // for the new page.
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int index) {
                Util.hideSoftInput(mPagerView);
                changeStatus(index);
                setReportAuthority();
            }
        });
        mPagerView.setViews(fragmentList, getSupportFragmentManager());
        mSpot7_live_detail_pager_layout.addView(mPagerView);
        // Both the header state and the ViewPager are driven to the same starting page.
        mPagerView.onPageSelected(current_index);
        mPagerView.getViewPager().setCurrentItem(current_index);
    }

    private void initOther() {
        // 初始化控件
        mGiftWindow = new SpotLiveGiftWindow(ModSpotStyle7LiveDetail2Activity.this, true);
        mSendGiftAnim = new SpotLiveSendGiftAnim(mContext, rl_view_gift_anim, false);
        // Checks the local balance before sending. For example, goods_value 10 with goods_num 3
        // costs 30; a stored balance of "25" opens the no-money dialog. An empty balance counts as
        // 0, and a non-numeric one makes parseInt throw.
        mGiftWindow.setOnSendGiftListener(new SpotLiveSendGiftListener() {
            @Override
            public void onLiveSendGift(SpotLiveGiftBean rewardGoodsBean, int goods_num) {
                int currencyBalance = 0;
                //查询余额操作
                String localBalance = SpotApiUtils.getCurrenyByType(currencyType);
                if (!Util.isEmpty(localBalance)) {
                    currencyBalance = Integer.parseInt(localBalance);
                }
                int goodsValue = rewardGoodsBean.getGoods_value() * goods_num;//总的）礼物币的金额
                if (currencyBalance < goodsValue) {//余额小于总金额
                    //余额不足，提醒充值
                    SpotUtil.showSpotSendGiftNoMoneyDialog(mContext);
                } else {
                    //发送礼物
                    SendGiftData(rewardGoodsBean, goods_num, goodsValue);
                }
            }
        });
        spot7DetailDesShow = AnimationUtils.loadAnimation(mContext, R.anim.spot7_detail_des_show);
        spot7DetailDesHide = AnimationUtils.loadAnimation(mContext, R.anim.spot7_detail_des_hide);
        // Only the hide animation needs a listener. The show path sets VISIBLE before starting its
        // animation.
        spot7DetailDesHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                spot7_detail_des.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setPlayerType() {
        //查看整个工程中是否存在七牛的模块。
        Class<?> cls = null;
        try {
            // The class is looked up by name at runtime. When it is absent the exception is only
            // logged, and the static flag keeps its existing value, because this method never sets
            // it back to false.
            cls = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (null != cls) {
            VideoPlayer.openQiuNiu = true;
        }
    }


    private void initConfig() {
        //用于app_key的配置
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            String key = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(moduleSignForApi), "attrs/custom_appid", "");
            if (!TextUtils.isEmpty(key)) {
                Variable.MODULE_API_KEY = key;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed before the loops so it is active again when the first poll runs.
        videoPlayer.onResume();
        // onPause removed both loops, so they are re-queued here, but only when comments are open
        // and a message is not already pending. The hasMessages check keeps a second chain from
        // starting. Before the detail loads openComment is false, and setData2View starts the
        // loops instead.
        if (!handler.hasMessages(GIFT_Heart_TIME) && openComment)
            handler.sendEmptyMessage(GIFT_Heart_TIME);
        if (!handler.hasMessages(Heart_Sync) && openComment)
            handler.sendEmptyMessage(Heart_Sync);
        // Collect state is queried only for a logged-in user. Otherwise the button keeps its last
        // selected state.
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            checkCollect();
        }
        if (isExistShakeGift) {
            // Any previous shake poll is released before a new one is created, so repeated resumes
            // keep a single poll running.
            if (null != scheduledExecutorService) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            }
            scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    giftUtil.getSpotShake(detailId);
                }
            }, 30000);
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);//状态栏字体设置为黑色
    }

    //主动请求查询是否该文章是否是用户收藏
    private void checkCollect() {
        FavorBean favorBean = new FavorBean();
        favorBean.setContent_id(detailId);
        // A response of exactly "1" marks the item as collected. Any other response, or an error,
        // clears both the flag and the button's selected state.
        FavoriteUtil.queryNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String json) {
                if (TextUtils.equals("1", json)) {// 已收藏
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

    private void SendGiftData(final SpotLiveGiftBean rewardGoodsBean, final int goods_num, final int totalMoney) {
        String mSendGiftUrl = ConfigureUtils.getUrl(api_data, "tuwenol_comment_create");
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("type", "comment");//type=comment->普通评论
        paramsMap.put("goods_title", rewardGoodsBean.getGoods_title());//礼物名称
        paramsMap.put("goods_id", rewardGoodsBean.getGoods_id());//礼物id
        paramsMap.put("goods_num", goods_num);//礼物数量
        paramsMap.put("goods_value", totalMoney);//礼物总价值
        paramsMap.put("goods_img", rewardGoodsBean.getGoods_img().getMedium_image());//礼物图片，这里传中图
        paramsMap.put("topic_id", detailId);//话题id
        // The request posts the gift as a comment-type entry on this topic, carrying its title,
        // id, count, total value and medium image URL.
        mDataRequestUtil.post(mSendGiftUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                //基础验证，如token验证，服务错误,验证失败
                if (!ValidateHelper.isValidData(mContext, json, false)) {
                    return;
                }
                //请求成功解析实体
                ArrayList<SpotGiftContentBean> list = SpotJsonUtil.getSpotLiveGiftLists(json);
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_success_remind), 0);
                    // The key is recorded before the animation, so that when the next
                    // getNewGiftData poll returns this same gift it is skipped rather than
                    // animated twice. Example key: user "u7" with create_time "t100" gives
                    // "u7t100".
                    mineSendData.add(list.get(0).getSend_user_id() + list.get(0).getCreate_time());
                    mSendGiftAnim.addGift(list.get(0));
                    //扣除余额
                    SpotApiUtils.updateCostByType(currencyType, Integer.parseInt(list.get(0).getGoods_value()));
                    mGiftWindow.updateBalance();//更新余额
                    if (mGiftWindow != null && mGiftWindow.isShowing()) {
                        mGiftWindow.dismiss();
                    }
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_send_gift_error_remind), 0);
            }
        }, paramsMap);
    }

    @Override
    public void comment() {

    }

    private void sharePage(boolean full_video) {
        // Because && binds tighter than ||, this returns when there is no bean, or when both the
        // share URL and the content URL are null.
        if (null == spotBean || null == spotBean.getShare_url() && null == spotBean.getContent_url()) {
            return;
        }
        final String contentUrl;
        // A non-empty content_url wins. Otherwise share_url is used as-is, even if empty, and only
        // a null value stops the share below.
        if (!TextUtils.isEmpty(spotBean.getContent_url())) {
            contentUrl = spotBean.getContent_url();
        } else {
            contentUrl = spotBean.getShare_url();
        }
        if (null == contentUrl) {
            return;
        }
        String content_url2 = "";
        // The out-link parameters are joined with & when the URL already has a query and with ?
        // otherwise. For example, "page?x=1" becomes "page?x=1&_hgOutLink=tuwenol/tuwenol&id=…".
        if (contentUrl.contains("?")) {
            content_url2 = "&_hgOutLink=tuwenol/tuwenol&id=" + detailId;
        } else {
            content_url2 = "?_hgOutLink=tuwenol/tuwenol&id=" + detailId;
        }
        String img_url = "";
        // Any exception while reading the index picture leaves img_url empty, so sharing continues
        // without a picture.
        try {
            if (null != spotBean.getIndexPic() && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                img_url = spotBean.getIndexPic().url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
        bundle.putString("title", spotBean.getTitle());
        bundle.putString("content_url", contentUrl + content_url2);
        // The picture URL asks for an image sized 640 by 480 dp, converted to pixels.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(img_url, Util.toDip(640), Util.toDip(480)));
        // The extra flag is added only for shares started from landscape, which the share()
        // callback passes in.
        if (full_video) {
            bundle.putString("from_full_video", "1");
        }
        bundle.putString(SHARE_BUNDLE_ID, sign);
        bundle.putString(SHARE_MODULE_ID, sign);
        bundle.putString(SHARE_COLUMN_ID, "");
        bundle.putString(SHARE_CONTENT_FROMID, detailId);
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    private void getDetailData() {
        // A first-load progress view covers the root layout until one of the callbacks below
        // replaces it.
        showProgressView(false, mSpot4_live_detail_rl);//第一次加载页面
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + detailId;
        // The cached copy is looked up before the request, so the error callback can render the
        // last saved response without waiting.
        final DBDetailBean detailBean = Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isValidData(mActivity, json, false)) {
                    showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                    return;
                }
                // Only responses that pass validation are cached, so the fallback never replays an
                // error payload.
                Util.save(fdb, DBDetailBean.class, json, url);
                setData2View(json);
                showContentView(false, mSpot4_live_detail_rl);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the cached copy is used if one exists. Otherwise the heart
                // layer is hidden and the failure view is shown.
                if (detailBean != null) {
                    setData2View(detailBean.getData());
                    showContentView(false, mSpot4_live_detail_rl);
                } else {
                    Util.setVisibility(mHeartLayout, View.GONE);
                    showLoadingFailureContainer(false, mSpot4_live_detail_rl);
                }
            }
        });
    }

    private void setData2View(String json) {
        // Only the first bean of the parsed list is used. An empty or unparsable response leaves
        // the screen as it was.
        ArrayList<SpotBean> detailList = SpotJsonUtil.getSpotDetailList(json);
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        spotBean = detailList.get(0);//取第一条数据
        if (spotBean == null) {
            return;
        }
        detailId = spotBean.getId();
        isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());//这个字段只要是1就表示是管理员了
        title = spotBean.getTitle();
        actionBar.setTitle(title);//设置标题
        actionBar.setTitleColor(mContext.getResources().getColor(R.color.live_color_EFEFEF));
        // When comments are open, both handler loops are restarted fresh: pending messages are
        // removed, then one of each is sent. This way a reload, for example after login, never
        // runs two chains.
        if (!Util.isEmpty(spotBean.getIs_comment()) && TextUtils.equals("1", spotBean.getIs_comment())) {
            openComment = true;//从接口获取是否开启评论
            if (handler.hasMessages(GIFT_Heart_TIME))
                handler.removeMessages(GIFT_Heart_TIME);
            handler.sendEmptyMessage(GIFT_Heart_TIME);
            if (handler.hasMessages(Heart_Sync))
                handler.removeMessages(Heart_Sync);
            handler.sendEmptyMessage(Heart_Sync);
        } else {
            openComment = false;//从接口获取是否开启评论
        }
        if (!Util.isEmpty(spotBean.getIs_reward()) && TextUtils.equals("1", spotBean.getIs_reward())) {
            openGift = true;//从接口获取是否开启礼物
        } else {
            openGift = false;//从接口获取是否开启礼物
        }
        // The footer is computed after openComment and openGift are set, because the footer
        // helpers read both.
        setFooterShow();//详情加载返回后，主动页面底部的显示样式
        int clickCount = ConvertUtils.toInt(spotBean.getClickCount());
        String person = "";
        // Examples: 12345 views give 1.2345 passed to round to one place, followed by 万. Exactly
        // 10000 stays "10000", because the test is strictly greater. A negative count shows "0".
        if (clickCount > 10000) {
            person = ConvertUtils.round((float) ((clickCount * 1.0) / 10000), 1) + "万";
        } else {
            if (clickCount >= 0) {
                person += clickCount;
            } else {
                person = "0";
            }
        }
        String textNum = mContext.getResources().getString(R.string.spot7_person_num, person);
        // The first occurrence of the count inside the formatted string is wrapped in a font tag
        // with the fixed color #DF3031, not mainColor. The text before and after it is kept
        // unchanged.
        int personIndex = textNum.indexOf(person);

        Spanned textColor = Html.fromHtml(textNum.substring(0, personIndex) +
                "<font color=" + "#DF3031" + ">" + textNum.substring(personIndex, personIndex + person.length()) + "</font>"
                + textNum.substring(personIndex + person.length(), textNum.length()));
        spot7_detail_person.setText(textColor);// 设置观看人数
        if (!Util.isEmpty(spotBean.getBrief())) {
            spot7_detail_des_content.setText(spotBean.getBrief());//更新公告显示
        }
        //状态为1或2时显示视频，其余显示预告
        if (spotBean.getTime_status() == 1 || spotBean.getTime_status() == 2) {
            //设置的显示框
            setVideoOrImageView(detailList);
        } else {
            //设置预告显示
            setNoticeView();
        }
        // start_time is in seconds. For example, a start 60 s ahead gives a delay of about 60000
        // ms, and setVideoDatas is scheduled for then. The early return also skips statistics and
        // the related-video update. A non-numeric value makes parseLong throw.
        if (!TextUtils.isEmpty(spotBean.getStart_time())) {
            long delay = Long.parseLong(spotBean.getStart_time()) * 1000 - System.currentTimeMillis();
            //未到开始时间，延迟加载视频
            if (delay > 0) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVideoDatas();
                    }
                }, delay);
                return;
            }
        }
        statisticsShareBean = SpotUtil.getCloudBean(spotBean);//访问访问用户行为统计接口的 实体类
        onStatisticsAction();//开始统计
        //更新关联视频列表
        if (isShowRelationVideos && null != spotBean && null != spotBean.getSpot_live_infos()) {
            ArrayList<SpotLiveInfo> spot_live_infos = spotBean.getSpot_live_infos();
            if (spot_live_infos.size() > 0) {
                String videoId = spot_live_infos.get(0).getVideoId();
                if (!TextUtils.isEmpty(videoId) && null != modSpotStyle7DetailRelatedFragment) {
                    modSpotStyle7DetailRelatedFragment.updateVideoList(videoId);
                }
            }
        }
    }

    private void setNoticeView() {
        isExistVideo = false;
        // With no video, the header is pushed down by barHeight so it sits below the status bar
        // over the cover image.
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) spot7_actionbar.getLayoutParams();
        lParams.topMargin = barHeight;
        Util.setVisibility(spot7_detail_img_layout, View.VISIBLE);
        Util.setVisibility(video_container, View.GONE);
        Util.setVisibility(ll_spot7_notice_start_timer, View.VISIBLE);
        spot7_detail_img_title.setText(spotBean.getTitle());
        actionBar.setTitle(spotBean.getTitle());
        String start_time = spotBean.getStart_time();
        if (!Util.isEmpty(start_time)) {
            // A 10-digit value is treated as seconds and turned into milliseconds. For example,
            // "1234567890" becomes "1234567890000". Any other length is used as it is.
            if (start_time.length() == 10) {
                start_time += "000";
            }
            startTime = ConvertUtils.toLong(start_time);
            // The countdown text is set once here, then noticeStartTimes refreshes it every
            // second.
            spot7_notice_start_timer.setText(getNoticeStartDate(startTime));
            noticeStartTimes();
        }
        spot7_detail_des_notice_time.setVisibility(View.VISIBLE);//显示预告开播时间
        spot7_detail_des_notice_remind.setVisibility(View.VISIBLE);//显示预告开播提醒按钮
        // The description panel shows the absolute start time, formatted from the raw seconds
        // string rather than the converted startTime.
        spot7_detail_des_notice_time.setText(mContext.getResources().getString(R.string.spot7_detail_des_notice_start, getNoticeStartTime(spotBean.getStart_time())));
        // The icon shows the action the tap will perform: cancel when a reminder is already on,
        // open otherwise.
        if (spotBean.getIs_open_remind() == 1) {// 开启提醒
            spot7_statue_remind = true;
            spot7_detail_des_notice_remind.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot7_statue_cancel_remind));
        } else {
            spot7_statue_remind = false;
            spot7_detail_des_notice_remind.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot7_statue_open_remind));
        }

        //设置notice图片显示
        if (spotBean.getIndexPic() != null) {
            // The cover fills the screen width with a height of 0.6 times that. For example, width
            // 1080 gives height 648.
            final int width = Variable.WIDTH;
            final int height = (int) (width * (0.6));
            spot6_detail_img.getLayoutParams().width = width;
            spot6_detail_img.getLayoutParams().height = height;
            ImageLoaderUtil.loadingImg(mContext, spot6_detail_img, ImageLoaderUtil.setImageLoadMap(spotBean.getIndexPic().getUrl(),
                    ImageLoaderUtil.loading_400, width, height, width, height), null);
            // Tapping the cover opens the module's ImageViewer page with the full picture URL.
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

    private void setVideoOrImageView(ArrayList<SpotBean> detailList) {
        // infos is kept as a field because setVideoDatas and loadVideo read it, including from the
        // delayed start in setData2View.
        infos = detailList.get(0).getSpot_live_infos();
        if (null != infos && infos.size() > 0) {//存在视频信息
            isExistVideo = true;//存在视频
            Util.setVisibility(video_container, View.VISIBLE);
            Util.setVisibility(spot7_detail_img_layout, View.GONE);
            videoPlayer.setAutoRoate(true);
            // Only status 1 shows elapsed time. The label is the player's own duration TextView,
            // ticked by livingTimes.
            if (spotBean.getTime_status() == 1) {
                duration_time = videoPlayer.getDuration_time();
                String start_time = spotBean.getStart_time();
                if (!Util.isEmpty(start_time)) {
                    if (start_time.length() == 10) {
                        start_time += "000";
                    }
                    startTime = ConvertUtils.toLong(start_time);
                    duration_time.setText(getLivingDuration(startTime));
                    livingTimes();
                }
            }
            setVideoDatas();
        } else {// 不存在视频信息，显示封面
            isExistVideo = false;
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) spot7_actionbar.getLayoutParams();
            lParams.topMargin = barHeight;
            Util.setVisibility(spot7_detail_img_layout, View.VISIBLE);
            Util.setVisibility(video_container, View.GONE);
            spot7_detail_img_title.setText(spotBean.getTitle());
            //设置notice图片
            if (spotBean.getIndexPic() != null) {
                final int width = Variable.WIDTH;
                final int height = (int) (width * (0.6));
                spot6_detail_img.getLayoutParams().width = width;
                spot6_detail_img.getLayoutParams().height = height;
                ImageLoaderUtil.loadingImg(mContext, spot6_detail_img, ImageLoaderUtil.setImageLoadMap(spotBean.getIndexPic().getUrl(),
                        ImageLoaderUtil.loading_400, width, height, width, height), null);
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
        // For a logged-in user, the spotReport setting grants authority when the bean's sid equals
        // the global TUWENOL_SORT_ID; with no match the footer is not refreshed here. Without that
        // setting the server is asked through getMemberGroup. A logged-out user gets the footer
        // for the current authority.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (spotReport) {
                boolean hasPersmission = (!Util.isEmpty(Variable.TUWENOL_SORT_ID) && TextUtils.equals(spotBean.getSid(), Variable.TUWENOL_SORT_ID));
                if (hasPersmission) {
                    hasReportAuthority = hasPersmission;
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
     * Converts a seconds string to "MM月dd日 HH:mm" in the device's default time zone. It returns ""
     * when the input is empty or not a number.
     */
    public String getNoticeStartTime(String startime) {
        if (Util.isEmpty(startime)) {
            return "";
        }
        try {
            long start_time = Long.parseLong(startime) * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            String date = sdf.format(new Date(start_time));
            return date;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * timer is static scratch space shared by getLivingDuration and getNoticeStartDate, and by
     * every instance of this activity. startTime holds milliseconds.
     */
    private static long timer;
    private long startTime;

    /**
     * Formats the time since the start as HH:MM:SS, with hours not capped at 24. For example,
     * 3725000 ms elapsed gives 1 h, 2 min, 5 s, so "01:02:05". A start in the future, or a start
     * of zero or less, gives "00:00:00".
     */
    public String getLivingDuration(long live_duration) {
        if (live_duration <= 0) {
            return "00:00:00";
        }
        StringBuffer duration = new StringBuffer();
        try {
            timer = System.currentTimeMillis() - live_duration;
            // 开始时间晚于当前时间
            if (timer <= 0) {
                return "00:00:00";
            }
            long hour = (timer / 1000) / 3600;
            long minuter = (timer / 1000) / 60 - hour * 60;
            long second = (timer / 1000) - hour * 3600 - minuter * 60;
            if (hour < 10) {
                duration.append("0" + hour + ":");
            } else {
                duration.append(hour + ":");
            }
            if (minuter < 10) {
                duration.append("0" + minuter + ":");
            } else {
                duration.append(minuter + ":");
            }
            if (second < 10) {
                duration.append("0" + second);
            } else {
                duration.append(second);
            }
        } catch (Exception e) {
            duration.append("00:00:00");
        }
        return duration.toString();
    }

    /**
     * 直播中时间
     */
    private void livingTimes() {
        try {
            // Ticks once a second after a one-second initial delay. Each tick posts to the UI
            // thread because the executor's thread cannot touch views. If scheduling throws, any
            // partially created executor is released.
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
     * Formats the time left until the start the same way getLivingDuration formats elapsed time.
     * The first time the remaining time reaches zero, it stops the countdown executor and
     * recreates the activity, so the page reloads with the live state.
     */
    public String getNoticeStartDate(long startime) {
        if (startime <= 0) {
            return "00:00:00";
        }
        StringBuffer date = new StringBuffer();
        try {
            timer = startime - System.currentTimeMillis();
            // isrecreate keeps the ticks that arrive after the first zero from calling recreate()
            // again.
            if (timer <= 0 && !isrecreate) {
                //倒计时结束，停止计时并重建页面
                if (scheduledExecutorServiceNotice != null) {
                    ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
                    scheduledExecutorServiceNotice = null;
                }
                isrecreate = true;
                ModSpotStyle7LiveDetail2Activity.this.recreate();
                return "00:00:00";
            }
            long hour = (timer / 1000) / 3600;
            long minuter = (timer / 1000) / 60 - hour * 60;
            long second = (timer / 1000) - hour * 3600 - minuter * 60;
            if (hour < 10) {
                date.append("0" + hour + ":");
            } else {
                date.append(hour + ":");
            }
            if (minuter < 10) {
                date.append("0" + minuter + ":");
            } else {
                date.append(minuter + ":");
            }
            if (second < 10) {
                date.append("0" + second);
            } else {
                date.append(second);
            }
        } catch (Exception e) {
            date.append("00:00:00");
        }
        return date.toString();
    }

    private boolean isrecreate = false;

    private void noticeStartTimes() {
        try {
            // This has the same one-second UI-thread pattern as livingTimes, but it drives the
            // cover countdown label instead.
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

    private void setVideoDatas() {
        // With no streams, or an index outside the list, nothing is loaded and the angle list
        // stays as it was.
        if (infos == null || infos.size() <= 0)
            //没有流
            return;

        if (currentPlayerIndex < 0 || currentPlayerIndex > infos.size() - 1)
            return;

        //设置当前显示内容
        current_program_name = infos.get(currentPlayerIndex).getName();
        //加载当前流
        loadVideo();

        //设置多视角列表
        List<PlayBean> data = new ArrayList<>();
        // Builds one angle entry per stream, using the same URL choice as loadVideo. Labels are
        // numbered from 1, so three streams are labelled 1, 2 and 3 through the spot_live_play
        // format.
        for (int i = 0; i < infos.size(); i++) {
            PlayBean bean = new PlayBean();
            bean.setM3u8(getVideoUrl(infos.get(i)));
            //显示名称
            bean.setAngle(String.format(getResources().getString(R.string.spot_live_play), (i + 1)));
            bean.setTitle(infos.get(i).getName());
            data.add(bean);
        }
        videoPlayer.setVisualangle(data);
        videoPlayer.openVisual(true);
    }


    /**
     * Expects infos to be non-empty and currentPlayerIndex to be in range. setVideoDatas checks
     * both before it calls this.
     */
    public void loadVideo() {
        SpotLiveInfo spotLiveInfo = infos.get(currentPlayerIndex);
        videoPlayer.setProgramName(current_program_name);
        PlayBean playBean = new PlayBean();
        playBean.setLive(true);
        playBean.setId(spotLiveInfo.getId());
        playBean.setTitle(spotLiveInfo.getName());
        String videoUrl = getVideoUrl(spotLiveInfo);
        playBean.setM3u8(videoUrl);
        videoPlayer.setPlayBean(playBean);
    }

    /**
     * 获取播放地址，优先使用url，其次使用流地址(hls优先)，最后使用playUrl
     */
    private String getVideoUrl(SpotLiveInfo spotLiveInfo) {
        // Both branches prefer a non-empty url, then a non-empty hls. When openQiuNiu is set the
        // order continues rtmp, then flv, returning flv even if it is empty. Otherwise rtmp is
        // returned as it is. playUrl is used only when play_stream is null.
        if (VideoPlayer.openQiuNiu) {
            //qi niu 播放器选择Url方式
            if (!Util.isEmpty(spotLiveInfo.getUrl())) {
                return spotLiveInfo.getUrl();
            }
            if (null != spotLiveInfo.getPlay_stream()) {
                if (!Util.isEmpty(spotLiveInfo.getPlay_stream().getHls())) {
                    return spotLiveInfo.getPlay_stream().getHls();
                } else if (!Util.isEmpty(spotLiveInfo.getPlay_stream().getRtmp())) {
                    return spotLiveInfo.getPlay_stream().getRtmp();
                } else {
                    return spotLiveInfo.getPlay_stream().getFlv();
                }
            }
            return spotLiveInfo.getPlayUrl();
        } else {
            if (!Util.isEmpty(spotLiveInfo.getUrl())) {
                return spotLiveInfo.getUrl();
            }
            if (null != spotLiveInfo.getPlay_stream()) {
                if (!Util.isEmpty(spotLiveInfo.getPlay_stream().getHls())) {
                    return spotLiveInfo.getPlay_stream().getHls();
                } else {
                    return spotLiveInfo.getPlay_stream().getRtmp();
                }
            }
            return spotLiveInfo.getPlayUrl();
        }
    }

    private void initListener() {
        // Turning the animation on while the chat page is showing fetches new gifts at once,
        // instead of waiting for the next 30 s poll.
        videoPlayer.setOnGiftOPenListener(new VideoPlayerBase.OnGiftOPenListener() {
            @Override
            public void onGiftOPenListener(ToggleButton toggleButton) {
                open_gift_state = toggleButton.isChecked();//设置礼物动画显示/隐藏
                if (open_gift_state) {
                    if (current_index == 1 && open_gift_state) {
                        getNewGiftData();
                    }
                    Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
                } else {
                    Util.setVisibility(rl_view_gift_anim, View.GONE);
                }
            }
        });
        //直播Tab
        spot7_detail_acb_tab1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                selectTab(0);
            }
        });
        //互动Tab
        spot7_detail_acb_tab2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                selectTab(1);
            }
        });
        //关联Tab
        spot7_detail_acb_tab3.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                selectTab(2);
            }
        });
        //底部评论按钮点击
        spot7_detail_footer_comment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    //没有登录，接入到动态登录
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            modSpotStyle7DetailChatFragment.getmSpot7_detail_chat_rv().getAdapter().notifyDataSetChanged();
                            modSpotStyle7DetailLiveFragment.getmSpot7_detail_live_lv().getAdapter().notifyDataSetChanged();
                            setFooterShow();
                        }
                    });
                    return;
                }
                if (hasReportAuthority && current_index == 0) {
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
                    mPagerView.onPageSelected(1);
                    mPagerView.getViewPager().setCurrentItem(1);
                    sendMsg();
                }
            }
        });
        // The gift window opens after login, or at once when the user is already logged in.
        // setFooterShow runs first so gift visibility matches the new login.
        mSpot7_detail_footer_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.spot_live_gift_login), 100);
                    //没有登录，接入到动态登录
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            setFooterShow();
                            showGiftWindow();
                        }
                    });
                    return;
                }
                showGiftWindow();
            }
        });
        //点赞
        mSpot7_detail_footer_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeartLayout.addHeart();
                xin_num_sync += 1;
                spot7_detail_footer_like_num.setText(getXinNum(xin_num_sync));
            }
        });
        spot6_back_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
        //分享
        mSpot7_detail_footer_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePage(false);
            }
        });
        //收藏
        mSpot7_detail_footer_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCollect();// 处理收藏  或者取消收藏
            }
        });//详细描述区域
        // The panel is set VISIBLE before the show animation starts. Hiding relies on the hide
        // animation's end listener.
        spot7_detail_describe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!isOpenDes) {
                    isOpenDes = true;
                    spot7_detail_des.setVisibility(View.VISIBLE);
                    spot7_detail_des.startAnimation(spot7DetailDesShow);
                } else {
                    isOpenDes = false;
                    spot7_detail_des.startAnimation(spot7DetailDesHide);
                }
            }
        });
        //开播提醒
        spot7_detail_des_notice_remind.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    //没有登录，接入到动态登录
                    LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            //登录后刷新详情
                            getDetailData();
                        }
                    });
                } else {
                    String url = ConfigureUtils.getUrl(api_data, "spot_notice_remind");
                    SpotUtil.setSpotNoticeRemind(mContext, url, detailId,
                            spot7_statue_remind, spotBean.getStart_time(),
                            new SpotRemindListener() {
                                @Override
                                public void setRemindStatue(boolean isOpenRemind) {
                                    spot7_statue_remind = isOpenRemind;
                                    if (spot7_statue_remind) {
                                        spot7_detail_des_notice_remind.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot7_statue_cancel_remind));
                                    } else {
                                        spot7_detail_des_notice_remind.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot7_statue_open_remind));
                                    }
                                }
                            });
                }
            }
        });
    }

    /* 处理收藏
    * */
    private void handleCollect() {
        // isCollect picks which request runs. The first listener handles adding and the second
        // handles cancelling. The flag and the button change only on success; failures just show a
        // toast.
        if (spotBean == null) {
            return;
        }
        FavorBean favorPost = new FavorBean();
        // 必要参数
        favorPost.setApp_uniqueid("demo_app");
        favorPost.setMod_uniqueid("demo_app");
        favorPost.setContent_id(detailId);
        favorPost.setTitle(spotBean.getTitle());
        if (spotBean.getIndexPic() != null) {
            ImageData indexPic = spotBean.getIndexPic();
            IndexPicBean indexPicBean = new IndexPicBean();
            indexPicBean.setUrl(indexPic.getUrl());
            indexPicBean.setImgwidth(indexPic.getWidth() + "");
            indexPicBean.setImgheight(indexPic.getHeight() + "");
            favorPost.setIndexpic(indexPicBean);

        }
        favorPost.setModule_id(sign);
        favorPost.setBrief(spotBean.getBrief());
        favorPost.setContent_url(spotBean.getContent_url());
        FavoriteUtil.handlerNetFavor(isCollect, mContext, sign, favorPost, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String cancelMsg) {//添加收藏成功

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
            public void success(String cancelMsg) {//取消收藏成功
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


    /**
     * Indices above 2 are ignored. This moves both the header styling and the ViewPager, because a
     * programmatic change alone would not restyle the header here.
     */
    public void selectTab(int index) {
        if (index > 2) {
            return;
        }
        mPagerView.onPageSelected(index);
        mPagerView.getViewPager().setCurrentItem(index);
        changeStatus(index);
    }

    /**
     * The chosen tab gets mainColor at 18 sp and its new-content dot is hidden. clearStatus first
     * resets all three tabs to gray at 15 sp.
     */
    public void changeStatus(int index) {
        current_index = index;
        clearStatus();
        switch (index) {
            case 0:
                spot7_detail_acb_tab1.setTextColor(mainColor);
                spot7_detail_acb_tab1.setTextSize(18);
                spot7_detail_acb_tab1_sign.setVisibility(View.INVISIBLE);
                break;
            case 1:
                spot7_detail_acb_tab2.setTextColor(mainColor);
                spot7_detail_acb_tab2.setTextSize(18);
                spot7_detail_acb_tab2_sign.setVisibility(View.INVISIBLE);
                break;
            case 2:
                spot7_detail_acb_tab3.setTextColor(mainColor);
                spot7_detail_acb_tab3.setTextSize(18);
                spot7_detail_acb_tab3_sign.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    public void clearStatus() {
        spot7_detail_acb_tab1.setTextColor(mContext.getResources().getColor(R.color.live_color_666666));
        spot7_detail_acb_tab2.setTextColor(mContext.getResources().getColor(R.color.live_color_666666));
        spot7_detail_acb_tab3.setTextColor(mContext.getResources().getColor(R.color.live_color_666666));
        spot7_detail_acb_tab1.setTextSize(15);
        spot7_detail_acb_tab2.setTextSize(15);
        spot7_detail_acb_tab3.setTextSize(15);
    }

    /**
     * 显示礼物窗口, 首次启动读取礼物列表，
     */
    public void showGiftWindow() {
        // From the live page, the pager first moves to chat. The 150 ms delay lets that page
        // change run before the gift list loads and the window opens.
        if (mPagerView.getViewPager().getCurrentItem() == 0) {
            mPagerView.getViewPager().setCurrentItem(1);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initGiftByOnlineParams(false);
                }
            }, 150);
        } else {
            initGiftByOnlineParams(false);
        }

    }

    /**
     * 获取是否有赋予报地料的权限
     */
    private void getMemberGroup() {
        // Appends the global group id Variable.GID. On success the authority comes from the
        // response. On failure hasReportAuthority keeps its previous value. Either way the footer
        // is refreshed.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_member_group") + "&id=" + Variable.GID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                hasReportAuthority = SpotJsonUtil.isHasReportAuthority(json);
                //设置底部默认显示的预留文字是评论还是报料
                setReportAuthority();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                //请求失败，按当前权限设置底部显示
                setReportAuthority();
            }
        });
    }

    private void setReportAuthority() {
        // Page 0 uses the report footer and page 1 the comment footer. On the related page the
        // footer is left as it was.
        switch (mPagerView.getViewPager().getCurrentItem()) {
            case 0://直播界面
                showReport();//是否有报料的权限：
                break;
            case 1:
                showCommnet();//是否有报料的权限：
                break;
        }
    }

    /**
     * 显示报料
     */
    private void showReport() {
        // The report hint is shown when the user has authority or permission is not required.
        // Gifts additionally need comments open here. Without authority the comment footer is
        // shown instead.
        if (hasReportAuthority || !reportIsNeedPermission) {
            Util.setVisibility(spot7_detail_footer, View.VISIBLE);
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            spot7_detail_footer_com_tv.setText(footer1);
            if (openComment && openGift) {
                showBottonGift();
            } else {
                hideBottonGift();
            }
        } else {
            showCommnet();//由于没有权限，直接看看评论
        }
    }

    /**
     * 显示评论
     */
    private void showCommnet() {
        // The 44 dp bottom padding keeps the pager content clear of the footer. When comments are
        // closed, the footer, hearts, gift animation and the player's gift button are all hidden
        // and the padding is removed.
        if (openComment) {
            mPagerView.setPadding(0, 0, 0, Util.dip2px(44f));
            Util.setVisibility(spot7_detail_footer, View.VISIBLE);
            Util.setVisibility(mHeartLayout, View.VISIBLE);
            spot7_detail_footer_com_tv.setText(footer2);
            if (openGift) {
                showBottonGift();
            } else {
                hideBottonGift();
            }
        } else {
            mPagerView.setPadding(0, 0, 0, 0);
            videoPlayer.hideGift();
            Util.setVisibility(spot7_detail_footer, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim, View.GONE);
        }
    }

    @Override
    protected void left2Right() {

    }

    /**
     * Gift animation visibility follows open_gift_state. The gift list is preloaded without
     * showing the window, and the request is skipped once a list is cached.
     */
    private void showBottonGift() {
        videoPlayer.showGift();
        Util.setVisibility(mSpot7_detail_footer_gift, View.VISIBLE);
        if (open_gift_state) {
            Util.setVisibility(rl_view_gift_anim, View.VISIBLE);
        } else {
            Util.setVisibility(rl_view_gift_anim, View.GONE);
        }
        SpotApiUtils.initCurrenyType(mContext);
        initGiftByOnlineParams(true);
    }


    private void hideBottonGift() {
        videoPlayer.hideGift();
        Util.setVisibility(mSpot7_detail_footer_gift, View.GONE);
        Util.setVisibility(rl_view_gift_anim, View.GONE);
    }

    /**
     * Without a detail id no composer opens. The composer receives the topic id, a send-comment
     * flag and the statistics bean.
     */
    private void sendMsg() {
        if (Util.isEmpty(detailId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", detailId);
        bundle.putBoolean("sendComment", true);
        bundle.putSerializable("statiscsBean", statisticsShareBean);
        Go2Util.startDetailActivityForResult(mContext, sign, "Spot4CreateComment", null, bundle, SPOTDETAILSCALLBACK);
    }

    /**
     * The handler is created during field initialization on the activity's thread, so every
     * message here runs on the UI thread alongside the view updates.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GIFT_Heart_TIME:
                    // Gifts are fetched only on the chat page with animation on, while likes are
                    // fetched on every tick. The message then re-queues itself for 30 s, which
                    // keeps the loop going until onPause, landscape or onDestroy removes it.
                    if (current_index == 1 && open_gift_state) {
                        getNewGiftData();
                    }
                    getHeartData();
                    //一致发送这个消息，30s一次请求，礼物的计时器
                    handler.sendEmptyMessageDelayed(GIFT_Heart_TIME, 30000);
                    if (openComment && openGift && mGiftWindow != null) {
                        mGiftWindow.updateBalance();//更新余额
                    }
                    break;
                case Heart_Sync:
                    // Only the difference since the last upload is sent. start_xin_number advances
                    // right after the request is issued, not in its callback, so the same taps are
                    // not sent again on the next tick.
                    if (xin_num_sync != start_xin_number) {
                        int curXinNum = xin_num_sync - start_xin_number;
                        if (heartSyncUrl == null) {
                            heartSyncUrl = ConfigureUtils.getUrl(api_data, "spot_new_heart_sync");
                        }
                        SpotUtil.getNewHeartSync(mContext, heartSyncUrl, detailId, curXinNum, new SpotNewHeartSyncListener() {
                            @Override
                            public void spotNewHeartSync(int count) {
                                spot7_detail_footer_like_num.setText(getXinNum(count));//更新显示的点赞数
                            }
                        });
                        start_xin_number = xin_num_sync;
                    }
                    // The upload check reschedules itself every second for as long as the loop
                    // runs.
                    handler.sendEmptyMessageDelayed(Heart_Sync, 1000);
                    break;
                case Heart_Add:
                    if (mHeartLayout != null) {
                        mHeartLayout.addHeart();
                    }
                    break;
            }
        }
    };

    /**
     * 获取点赞总数，按新增数量播放点赞动画（最多15个）
     */
    private void getHeartData() {
        // Sending 0 reads the server count without adding to it. Likes gained since the last known
        // count are animated, at most 15, spaced 200 ms apart. For example, 100 to 130 plays 15
        // hearts over 3 s. A drop plays none. Both counters then adopt the server count.
        if (heartSyncUrl == null) {
            heartSyncUrl = ConfigureUtils.getUrl(api_data, "spot_new_heart_sync");
        }
        SpotUtil.getNewHeartSync(mContext, heartSyncUrl, detailId, 0, new SpotNewHeartSyncListener() {
            @Override
            public void spotNewHeartSync(int count) {
                int addCount = count - start_xin_number;
                if (addCount > 15) {
                    addCount = 15;
                }
                for (int i = 1; i <= addCount; i++) {
                    handler.sendEmptyMessageDelayed(Heart_Add, i * 200);
                }
                start_xin_number = count;
                xin_num_sync = count;
                spot7_detail_footer_like_num.setText(getXinNum(count));
            }
        });
    }

    /**
     * Counts of 10000 and up are divided by 10000 and given 万; 1000 to 9999 are divided by 1000
     * and given k. Each quotient is rounded to one place by ConvertUtils.round. For example, 1500
     * becomes 1.5 before "k", and 999 stays "999".
     */
    private String getXinNum(int count) {
        String str = "";
        if (count >= 10000) {
            str = ConvertUtils.round((float) ((count * 1.0) / 10000), 1) + "万";
        } else if (count >= 1000) {
            str = ConvertUtils.round((float) ((count * 1.0) / 1000), 1) + "k";
        } else {
            str = String.valueOf(count);
        }
        return str;
    }

    /**
     * @param isInit <p>true 仅加载礼物列表
     *               <p>false 加载礼物列表后显示礼物窗口
     */
    private void initGiftByOnlineParams(final boolean isInit) {
        // A cached list skips the request. With isInit false the window is shown through a post to
        // the root layout, so the show runs after the current UI work. The balance currency is
        // read just before.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_get_startshow_gift_list");
        if (giftListBeans != null && giftListBeans.size() > 0) {
            if (!isInit) {
                currencyType = SpotApiUtils.getCurrenyType(mContext);
                mContentView.findViewById(R.id.spot7_live_detail_rl).post(new Runnable() {
                    @Override
                    public void run() {
                        mGiftWindow.show(mContentView, giftListBeans);
                    }
                });
            }
            return;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                //基础验证，如token验证，服务错误,验证失败
                if (!ValidateHelper.isValidData(mContext, json, false)) {
                    return;
                }
                SpotLiveListGiftBean resultBean = JsonUtil.getJsonBean(json,
                        SpotLiveListGiftBean.class);
                if (resultBean != null) {
                    if (resultBean.getResult() != null
                            && resultBean.getResult().size() > 0) {
                        giftListBeans = resultBean.getResult();
                    }
                    if (!isInit) {
                        currencyType = SpotApiUtils.getCurrenyType(mContext);
                        mContentView.findViewById(R.id.spot7_live_detail_rl).post(new Runnable() {
                            @Override
                            public void run() {
                                mGiftWindow.show(mContentView, giftListBeans);
                            }
                        });
                    }
                }
            }
        }, null);
    }

    /**
     * 显示新礼物的动画
     */
    protected void getNewGiftData() {
        // After the first batch, only comments newer than element 0 of the previous batch are
        // requested, so earlier gifts are not replayed. Both forms add type=3.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + detailId;
        // 只有在获取到 第一次 礼物的 List 的时候才是使用 last_ 字段， 避免清空所有数据
        if (giftList != null && giftList.size() > 0) {
            url = url + "&last_comment_id=" + giftList.get(0).getId() + "&type=3";
        } else {
            url = url + "&type=3";
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isValidData(mContext, json, false)) {
                    return;
                }
                ArrayList<SpotGiftContentBean> newGifts = SpotJsonUtil.getSpotLiveGiftLists(json);
                if (newGifts != null && newGifts.size() > 0) {
                    // The stored batch is replaced only by a non-empty response, so an empty poll
                    // keeps the last id for the next request.
                    giftList = newGifts;
                    // The batch is walked from the last index to the first, so animations are
                    // queued in the reverse of response order. The user's own gifts consume their
                    // mineSendData key instead.
                    for (int i = giftList.size() - 1; i >= 0; i--) {
                        if (giftList.get(i) != null) {
                            if (mineSendData.contains(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time())) {
                                mineSendData.remove(giftList.get(i).getSend_user_id() + giftList.get(i).getCreate_time());
                            } else {
                                mSendGiftAnim.addGift(giftList.get(i));
                            }
                        }
                    }
                }
            }
        }, null);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The report and message events show or hide the new-content dots on the live and chat
        // tabs. Each acts only when its Boolean payload is true.
        if (EventUtil.isEvent(eventBean, sign, "hasnewreport")) {
            boolean b = (Boolean) eventBean.object;
            if (b) {
                Util.setVisibility(spot7_detail_acb_tab1_sign, View.VISIBLE);
            }
        }
        if (EventUtil.isEvent(eventBean, sign, "hidenewreportsign")) {
            boolean b = (Boolean) eventBean.object;
            if (b) {
                Util.setVisibility(spot7_detail_acb_tab1_sign, View.INVISIBLE);
            }
        }
        if (EventUtil.isEvent(eventBean, sign, "hasnewmessage")) {
            boolean b = (Boolean) eventBean.object;
            if (b) {
                Util.setVisibility(spot7_detail_acb_tab2_sign, View.VISIBLE);
            }
        }
        if (EventUtil.isEvent(eventBean, sign, "hidenewmessagesign")) {
            boolean b = (Boolean) eventBean.object;
            if (b) {
                Util.setVisibility(spot7_detail_acb_tab2_sign, View.INVISIBLE);
            }
        }
        // Only the first DanMu_Content block handles the event, so each message is added once, in
        // white at 14 sp.
        if (EventUtil.isEvent(eventBean, sign, "DanMu_Content")) {
            Spot4LiveMessageBean messageBean = (Spot4LiveMessageBean) eventBean.object;
            if (null != messageBean) {
                danmakuUtil.addDanmaku(messageBean.getContent(), 1, Util.toDip(5), false, true, danmakuUtil.getCurrentPosition(), 14.0F, Color.WHITE);
            }
        } else if (EventUtil.isEvent(eventBean, sign, "DanMu_Content")) {
            sendDanMu(eventBean);
        }
    }

    /*这里主要是底部插件发送弹幕*/
    private int danmusendcolor;

    private void sendDanMu(EventBean eventBean) {
        Spot4LiveMessageBean messageBean = (Spot4LiveMessageBean) eventBean.object;
        if (null != messageBean) {
            danmusendcolor = Color.WHITE;
            // nextInt(5) yields 0 to 4: 0 and 1 give white, 2 red, 3 yellow, 4 blue. Messages
            // added this way use 16 sp.
            int randomIndex = randomColor.nextInt(5);
            switch (randomIndex) {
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
            danmakuUtil.addDanmaku(messageBean.getContent(), 1, Util.toDip(5), false, true, danmakuUtil.getCurrentPosition(), 16.0F, danmusendcolor);
        }
    }

    @Override
    protected void onPause() {
        // Both handler loops stop while the page is paused. onResume re-queues them when comments
        // are open.
        super.onPause();
        videoPlayer.onPause();
        if (handler.hasMessages(GIFT_Heart_TIME)) {
            handler.removeMessages(GIFT_Heart_TIME);
        }
        if (handler.hasMessages(Heart_Sync)) {
            handler.removeMessages(Heart_Sync);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Statistics restart only after a previous stop and only once the detail has loaded.
        if (videoState == -1 && spotBean != null) {
            onStatisticsAction();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // For a video page, the live statistics executor is released and a disconnect is reported
        // with the player's current position.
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
        // 页面访问、停留时长和流量消耗统计
        if (isExistVideo) {
            // The previous executor is released before a new one starts, so a restart in onStart
            // never leaves two statistics timers running.
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = SpotUtil.onSpotLiveStatistic(mContext, statisticsShareBean);
        } else {
            SpotUtil.onSpotDetailPageFinish(mContext, statisticsShareBean);
        }
    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void back() {
        // While fullscreen, back returns to portrait. Only outside fullscreen does it leave the
        // page.
        if (videoPlayer.isFull()) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void share() {
        // A share started in landscape sets the from_full_video flag in the share bundle.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sharePage(true);
        } else {
            sharePage(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It first closes an open gift window, and otherwise goes
        // through back(), so fullscreen is left before the page closes.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the footer, hearts, gift animation and shake button, stops both handler
        // loops, turns off swipe-back, and switches the player to non-interactive landscape mode.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;//表示不支持侧滑返回
            mGiftWindow.dismiss();
            Util.setVisibility(spot7_detail_footer, View.GONE);
            Util.setVisibility(mHeartLayout, View.GONE);
            Util.setVisibility(rl_view_gift_anim, View.GONE);
            if (handler.hasMessages(GIFT_Heart_TIME)) {
                handler.removeMessages(GIFT_Heart_TIME);
            }
            if (handler.hasMessages(Heart_Sync)) {
                handler.removeMessages(Heart_Sync);
            }
            videoPlayer.setLiveInteractive(false);
            videoPlayer.onOrientationLandscape();//竖屏改为横屏
            Util.setVisibility(spot_shake_btn, View.GONE);
        }
        // Portrait rebuilds the footer for the current page, restarts the loops when comments are
        // open, and shows the shake button only when giftUtil reports a shake gift.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;//表示支持侧滑返回
            setReportAuthority();
            if (!handler.hasMessages(GIFT_Heart_TIME) && openComment)
                handler.sendEmptyMessage(GIFT_Heart_TIME);
            if (!handler.hasMessages(Heart_Sync) && openComment)
                handler.sendEmptyMessage(Heart_Sync);
            videoPlayer.setLiveInteractive(true);
            videoPlayer.onOrientationPortrait();//横屏改为竖屏
            Util.setVisibility(spot_shake_btn, giftUtil.isEixstGift() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 弹幕发送接口回调
     *
     * @param button
     * @param content
     */
    @Override
    public void sendDanMuMessage(Button button, String content) {
        //弹幕的发送等同于发送消息
        SpotUtil.sendDanMuNews(mContext, this, detailId, api_data, button, content);
    }

    @Override
    public void loadVideoUrl(String url) {

    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Only the recharge request code is handled here. Other results, including the composer's,
        // only reach the base class.
        switch (requestCode) {
            case REQCODE_BALANCE_RECHARGE:
                if (openComment && openGift && mGiftWindow != null) {
                    mGiftWindow.updateBalance();//更新余额
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed first. Then the handler's queue is cleared and the field set to
        // null, which ends the self-rescheduling loops. After that, the three executors are
        // released.
        videoPlayer.onDestroy();
        if (handler != null) {
            //移除所有消息列表
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (scheduledExecutorServiceNotice != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
            scheduledExecutorServiceNotice = null;
        }
        if (scheduledExecutorServiceLiving != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceLiving);
            scheduledExecutorServiceLiving = null;
        }
        if (null != scheduledExecutorService) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        }
        if (null != spot7DetailDesShow) {
            spot7DetailDesShow.cancel();
        }
        if (null != spot7DetailDesHide) {
            spot7DetailDesHide.cancel();
        }
        // The global API key set by initConfig is cleared, so later screens do not inherit this
        // module's key.
        Variable.MODULE_API_KEY = null;
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }
}
