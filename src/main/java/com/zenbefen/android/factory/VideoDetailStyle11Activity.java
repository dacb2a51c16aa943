/*
 * Shows one video item: a player at the top, then a header with the title, click count and an
 * optional subscription row, a horizontal program strip, and a two-column list of related items
 * below. onCreate builds the views and the player, and getDetailData then fetches the item. A
 * successful parse in setData2View fills the header, hands the URL to the player, starts
 * statistics and schedules a credit task, then runs getTVProgramData. Once that request finishes,
 * whatever its outcome, getTVLikeData runs. Each request caches valid JSON in fdb under its URL
 * and falls back to that copy on a network error. Orientation and vertical full-screen changes
 * resize the player container and toggle the list and action bar, and lifecycle callbacks forward
 * to the player and start or stop live statistics reporting.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.VideoDetailStyle11TVLikeAdapter;
import com.zenbefen.android.factory.adapter.VideoDetailStyle11TVProgramAdapter;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.manager.FixedGridLayoutManager;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DetailStyle11JsonUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivity;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Implements VideoPlayListener, so the player's full-screen, share and back buttons call back into
 * this screen.
 */
public class VideoDetailStyle11Activity extends SwipeBackActivity implements VideoPlayListener {
    protected View mContentView;
    private NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    private ImageView mVideo_detail11_img;
    private RecyclerViewLayout mVideo_detail11_rv;
    private RelativeLayout mVideo_detail11_video_container_view;
    private RelativeLayout mVideo_detail11_video_container;
    private LinearLayout mVideo_detail11_video_detail;
    private TextView mVideo_detail11_title;
    private TextView mVideo_detail11_person_num;
    private LinearLayout mVideo_detail11_subscription_view;
    private CircleImageView mVideo_detail11_subscription_avatar;
    private TextView mVideo_detail11_subscription_action;
    private TextView mSpot11_detail_television_subscription_name;
    private LinearLayout mVideo_detail11_program_view;
    private RecyclerView mVideo_detail11_program_rv;
    private LinearLayout mVideo_detail11_like_program_view;
    /**
     * Executor returned by CloudStatisticsUtil.sendLiveOnlineContent. It is replaced on each
     * onSpotLiveStatistic, and onStop releases it and sets it to null.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Pending credit task. While it is non-null, setData2View schedules no new one, and it is
     * released only in onPause when the activity is finishing.
     */
    private Future<String> mScheduledExecutorService1;
    private VideoDetailStyle11TVProgramAdapter videoDetailStyle11TVProgramAdapter;
    private VideoDetailStyle11TVLikeAdapter videoDetailStyle11TVLikeAdapter;
    private TextView mCreditTv;
    /**
     * Starts as the stop state and becomes VIDEO_STATE_BACK in onStop. onStart checks it to resend
     * statistics after the screen comes back from the background.
     */
    private int videoState = VIDEO_STATE_STOP;
    private static final int VIDEO_STATE_STOP = 0; //停止状态
    private static final int VIDEO_STATE_BACK = -1;//在后台
    /**
     * Built from the parsed bean in setData2View and null until then. Both statistics helpers
     * return early while it is null.
     */
    private CloudStatisticsShareBean cloudStatiticsBean;

    //data
    private String detailId;
    private String detailUrl;
    private int mainColor;
    /**
     * Cover image size at 16:9 of the screen width, computed in initViews.
     */
    private int imgWidth;
    private int imgHeight;
    private VideoPlayerBase videoPlayer;
    /**
     * Parsed detail of the current item. getTVProgramData, getTVLikeData, sharePage and the
     * subscription listeners all read it, so they run only after setData2View has set it.
     */
    private NewsDetailBean videoDetail11Bean;
    /**
     * Seeded from the bean's is_subscribe and updated by the subscribe callback. It is also sent
     * with each subscribe request.
     */
    private boolean isSubscribe;
    /**
     * Outlined backgrounds for the subscribe button: the main color when not subscribed, grey when
     * subscribed.
     */
    private Drawable subscribeOn, subscribeOFF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background drawable so only the inflated layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        mContentView = LayoutInflater.from(this).inflate(R.layout.video_detail11_detail_layout, null);
        setContentView(mContentView,false);
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        // Runs before initViews, which creates the player through VideoPlayer after this flag has
        // been set.
        setPlayerType();
        // Must run before initViews because the subscribe button drawables built there use
        // mainColor.
        getConfiguration();
        initBaseViews(mContentView);//必须的基础的初始化的放在这里，不能随意放置，顺序很重要
        initViews();
        getDetailData();
        setListener();
        // Registration lets onEventMainThread receive updateProgram events; onDestroy unregisters.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is hidden here, and intVideoConfig later passes it to the player through
        // showWithActionBar.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setTitleTextSize(18f);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackView(R.drawable.nav_back_video_2x);

        ImageView  detail_share = new ImageView(mContext);
        ThemeUtil.setImageResource(detail_share, R.drawable.video_detail11_detail_share);
        detail_share.setPadding(Util.dip2px(8), Util.dip2px(12), Util.dip2px(12), Util.dip2px(10));
        // Menu id 3 is matched in onMenuClick to open sharing.
        actionBar.addMenu(3, detail_share, true);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // This id becomes the &id= parameter of the detail URL in getDetailData and the target of
        // the credit task.
        detailId = bundle.getString("id");
    }

    private void setPlayerType() {
        Class clazz = null;
        //判断是否有七牛库的播放器
        try {
            // Probes by reflection for an optional player class. When it is absent, the exception
            // is printed and the flag is left as it was.
            clazz = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (clazz != null) {
            // The flag is static, so it is shared with every later player instead of being held
            // per activity.
            VideoPlayer.openQiuNiu = true;
        }
    }

    private void getConfiguration() {
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FF3B42");
        // As Android color ints, -1 is opaque white and 0 is fully transparent; either one is
        // replaced with a fixed red.
        if (mainColor == -1 || mainColor ==0) {
            mainColor = 0xFFF23232;
        }

    }

    private void initViews() {

        mCreditTv = findViewById(R.id.tv_credit);
        mVideo_detail11_video_container_view = findViewById(R.id.video_detail11_video_container_view);
        // The outer view carries the notch padding and visibility changes. The inner container
        // receives the player in intVideoConfig and is the view that orientation changes resize.
        mVideo_detail11_video_container = findViewById(R.id.video_detail11_video_container);
        mVideo_detail11_img = findViewById(R.id.video_detail11_img);
        mVideo_detail11_rv = findViewById(R.id.video_detail11_rv);
        // On notched screens the container is pushed down by the status bar height.
        // onConfigurationChanged removes this padding in landscape and restores it in portrait.
        if (NotchScreenUtil.hasNotch(mContext)) {
            mVideo_detail11_video_container_view.setPadding(0, barHeight, 0, 0);
        }

        // Header views come from a separate layout that becomes the list header below, so they are
        // looked up on headerView and not on the activity.
        View headerView = mLayoutInflater.inflate(R.layout.video_detail11_detail_header_layout, null);
        mVideo_detail11_video_detail = headerView.findViewById(R.id.video_detail11_video_detail);
        mVideo_detail11_title = headerView.findViewById(R.id.video_detail11_title);
        mVideo_detail11_person_num = headerView.findViewById(R.id.video_detail11_person_num);
        mVideo_detail11_subscription_view = headerView.findViewById(R.id.video_detail11_subscription_view);
        mVideo_detail11_subscription_avatar = headerView.findViewById(R.id.video_detail11_subscription_avatar);
        mVideo_detail11_subscription_action = headerView.findViewById(R.id.video_detail11_subscription_action);
        mSpot11_detail_television_subscription_name = headerView.findViewById(R.id.spot11_detail_television_subscription_name);
        mVideo_detail11_program_view = headerView.findViewById(R.id.video_detail11_program_view);
        mVideo_detail11_program_rv = headerView.findViewById(R.id.video_detail11_program_rv);
        mVideo_detail11_like_program_view = headerView.findViewById(R.id.video_detail11_like_program_view);

        Util.setCompoundDrawables(mVideo_detail11_person_num, Util.toDip(14), Util.toDip(13), 0);

        imgWidth = Variable.WIDTH;
        // Integer 16:9 math: a width of 1080 gives 1080 * 9 / 16 = 607, dropping the half pixel.
        imgHeight = imgWidth * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideo_detail11_img.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        mVideo_detail11_img.setLayoutParams(layoutParams);

        // Both backgrounds use a 12dp radius and a 1dp stroke and differ only in color;
        // setSubscribeActionView swaps between them.
        subscribeOn = ShapeUtil.getDrawable(Util.dip2px(12), 0, Util.dip2px(1), mainColor);
        subscribeOFF = ShapeUtil.getDrawable(Util.dip2px(12), 0, Util.dip2px(1), 0xFFB7B7B7);

        // The program strip scrolls horizontally, with a 10dp gap to the right of each item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVideo_detail11_program_rv.setLayoutManager(linearLayoutManager);
        videoDetailStyle11TVProgramAdapter = new VideoDetailStyle11TVProgramAdapter(mContext, sign);
        mVideo_detail11_program_rv.setAdapter(videoDetailStyle11TVProgramAdapter);
        mVideo_detail11_program_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, Util.dip2px(10), 0);
            }
        });

        mVideo_detail11_rv.setHeaderView(headerView);
        mVideo_detail11_rv.getRecyclerview().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adapter position 0 gets no offset. After it, odd positions get 15dp left and 9dp
                // right, and even positions get 0 left and 15dp right. If positions 1 and 2 share
                // a row of the two-column grid, that row has 15dp at both outer edges and 9dp
                // between the cells.
                if (parent.getChildAdapterPosition(view) != 0) {
                    if (parent.getChildAdapterPosition(view) % 2 == 1) {
                        outRect.set(Util.dip2px(15), 0, Util.dip2px(9), 0);
                    } else {
                        outRect.set(0, 0, Util.dip2px(15), 0);
                    }
                }
            }
        });

        // Two-column grid for the related list. Pull-to-refresh and load-more are turned off, so
        // the list changes only through getTVLikeData.
        FixedGridLayoutManager fixedGridLayoutManager = new FixedGridLayoutManager(mContext, 2);
        mVideo_detail11_rv.setLayoutManager(fixedGridLayoutManager);
        videoDetailStyle11TVLikeAdapter = new VideoDetailStyle11TVLikeAdapter(mContext, sign);
        mVideo_detail11_rv.setAdapter(videoDetailStyle11TVLikeAdapter);
        mVideo_detail11_rv.setPullRefreshEnable(false);
        mVideo_detail11_rv.setPullLoadEnable(false);

        // The player is created last, after the container views have been found.
        intVideoConfig();
    }

    //猜你喜欢
    private void getTVLikeData() {
        // Excludes the current site and matches on the title. This is reached only through
        // getTVProgramData, so videoDetail11Bean is already set.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/video_detail_guess_you_like") + "&exclude_site_id=" + videoDetail11Bean.getSite_id() + "&title=" + videoDetail11Bean.getTitle();
        // Cached response for this exact URL, read before the request so the error path can fall
        // back to it.
        final DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (ValidateHelper.isHogeValidData(mActivity, json, false)) {
                        // Valid JSON is cached under the URL before the section is filled. The
                        // early return below still runs the finally block.
                        Util.save(fdb, DBDetailBean.class, json, url);
                        setLikeProgramData(json);
                        return ;
                    }
                    // Invalid data hides the section and empties the adapter.
                    Util.setVisibility(mVideo_detail11_like_program_view, View.GONE);
                    videoDetailStyle11TVLikeAdapter.clearData();

                } catch (Exception e) {
                    e.printStackTrace();

                }finally {
                    // Runs after the early return and after an exception as well, so the player
                    // area becomes visible once the whole request chain has ended.
                    Util.setVisibility(mVideo_detail11_video_container_view, View.VISIBLE);
                    mVideo_detail11_rv.showData(false);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {

                // On a network error, the cached copy, if there is one, fills the section. Without
                // a cache the section keeps whatever it showed before.
                if (dbDetailBean != null) {
                    setLikeProgramData(dbDetailBean.getData());
                }
                Util.setVisibility(mVideo_detail11_video_container_view, View.VISIBLE);
                mVideo_detail11_rv.showData(true);

            }
        });
    }

    //video
    private void intVideoConfig() {
        // Style 11 player, sized 16:9 at the screen width to match the cover image, that reports
        // back to this activity through VideoPlayListener.
        videoPlayer = VideoPlayer.getVideoPlayerPro(mActivity, 11);
        videoPlayer.setModule_sign(sign);
        videoPlayer.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH).setOnVideoPlayListener(this);//初始化数据
        videoPlayer.onOrientationPortrait();

        mVideo_detail11_video_container.addView(videoPlayer);
        videoPlayer.showWithActionBar(actionBar);
        videoPlayer.disconnectWebSocket();
        videoPlayer.setHasFixedActionBar(false);
        // Vertical full-screen toggles arrive in verticalFullListener.
        videoPlayer.setVideoVerticalFullListener(verticalFullListener);
        videoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // When playback ends, the player leaves whichever mode it is in. Landscape
                // full-screen is left by forcing portrait, and vertical full-screen by switching
                // back to the portrait layout.
                if (videoPlayer.isFull()) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (videoPlayer.isVerticalFull()) {
                    videoPlayer.updateOrientationPortraitFull();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Vertical full-screen is exited first; otherwise back() either
        // leaves landscape or closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoPlayer != null && videoPlayer.isVerticalFull()) {
                videoPlayer.updateOrientationPortraitFull();
            } else {
                back();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Entering vertical full-screen hides the action bar and the list and stretches the container
     * to the screen. Leaving it restores both and the portrait layout.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isFull) {
            if (isFull) {
                Util.setVisibility(actionBar, View.GONE);
                videoPlayer.showWithActionBar(null);
                if (videoPlayer != null) {
                    updateVericalFull();
                }
                Util.setVisibility(mVideo_detail11_rv, View.GONE);
            } else {
                videoPlayer.showWithActionBar(actionBar);
                if (videoPlayer != null) {
                    updatePortraitVideo();
                }
                Util.setVisibility(mVideo_detail11_rv, View.VISIBLE);
            }
        }
    };

    public void updateVericalFull() {
        // Edits the container's current params in place, setting them to the stored screen width
        // and height.
        ViewGroup.LayoutParams layoutParams = mVideo_detail11_video_container.getLayoutParams();
        // Posts value 2 on both the tab event and this sign's video_play_action;
        // updatePortraitVideo posts 1 on the same two channels. The tab event is skipped when
        // isMoreModule(sign) is true.
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
        }
        EventUtil.getInstance().post(sign, "video_play_action", 2);
        layoutParams.width = Variable.WIDTH;
        layoutParams.height = Variable.HEIGHT;
        videoPlayer.onOrientationPortraitFull();
        videoPlayer.showVideoBackBtn();

    }

    public void updatePortraitVideo() {
        ViewGroup.LayoutParams layoutParams = mVideo_detail11_video_container.getLayoutParams();
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
        }
        EventUtil.getInstance().post(sign, "video_play_action", 1);

        // Restores the configured status bar color, which defaults to black.
        SystemBarTintUtil.setSystemBarTintManagerColor(tintManager, ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000"));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = Variable.WIDTH;
        videoPlayer.onOrientationPortrait();
        videoPlayer.hideCloseBackBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            // Forwards the resume to the player, then switches the status bar to dark mode.
            videoPlayer.onResume();
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        switch (menuId) {
            case 3:
                // Share icon from initActionBar; it always shares in portrait mode.
                sharePage(false);
                break;
            default:
                super.onMenuClick(menuId, v);
                break;
        }
    }

    private void sharePage(boolean isLand) {
        // Sets fields on the bean itself before handing it to the share helper: the module id, the
        // site id as info id and the title as info type.
        videoDetail11Bean.setModule_id("tv_video");
        videoDetail11Bean.setInfoId(videoDetail11Bean.getSite_id());
        videoDetail11Bean.setInfoType(videoDetail11Bean.getTitle());
        mNewsDetailSimpleUtil.goShareActivity(sign, videoDetail11Bean, detailId, isLand, getShareBundle());
    }

    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        // Content and title are added only when the item has a subscribe name; otherwise the
        // bundle passed on is empty.
        if (!TextUtils.isEmpty(videoDetail11Bean.getSubscribe_name())) {
            // Content is the brief prefix plus the share text built from the brief, and the title
            // gets the global postfix.
            bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(videoDetail11Bean.getBrief()));
            bundle.putString("title", videoDetail11Bean.getTitle() + Variable.titlePostfix);
        }
        return bundle;
    }

    private void getDetailData() {

        // The request URL doubles as the cache key, so a later failure for this id can reuse the
        // stored JSON.
        detailUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/video_detail_content") + "&id=" + detailId;
        final DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, detailUrl);
        mDataRequestUtil.request(detailUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    // Invalid data hides the player and header and shows the list's empty state,
                    // leaving any cached copy untouched.
                    if (!ValidateHelper.isHogeValidData(mActivity, json, false)) {
                        Util.setVisibility(mVideo_detail11_video_container_view, View.GONE);
                        Util.setVisibility(mVideo_detail11_video_detail, View.GONE);
                        mVideo_detail11_rv.showEmpty();
                        return ;
                    }
                    Util.save(fdb, DBDetailBean.class, json, detailUrl);
                    setData2View(json);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // A network failure falls back to the last cached JSON for this URL. With no cache
                // the failure view appears, and its retry text calls getDetailData again through
                // setListener.
                if (dbDetailBean != null) {
                    setData2View(dbDetailBean.getData());
                } else {
                    Util.setVisibility(mVideo_detail11_video_container_view, View.GONE);
                    Util.setVisibility(mVideo_detail11_video_detail, View.GONE);
                    mVideo_detail11_rv.showFailure();
                }
            }
        });
    }

    private void setData2View(String data) {

        // Empty data skips parsing and keeps whatever bean was set before. The null check then
        // covers both a first load with nothing parsed and a parse that returned null.
        if (!Util.isEmpty(data)) {
            videoDetail11Bean = DetailStyle11JsonUtil.getVideoDetail11Bean(data);
        }

        if (videoDetail11Bean == null) {
            Util.setVisibility(mVideo_detail11_video_container_view, View.GONE);
            Util.setVisibility(mVideo_detail11_video_detail, View.GONE);
            mVideo_detail11_rv.showEmpty();
            return;
        }
        Util.setText(mVideo_detail11_title,videoDetail11Bean.getTitle());
        Util.setText(mVideo_detail11_person_num,videoDetail11Bean.getClick_num());
        Util.setVisibility(mVideo_detail11_video_detail, View.VISIBLE);


        setSubscribeData();

        // loadVideo destroys the player and returns when the item has no video URL.
        loadVideo();
        // Statistics start once the bean is built: a click event now, and online reporting on an
        // executor until onStop.
        cloudStatiticsBean = mNewsDetailSimpleUtil.getCloudStatiticsBean(videoDetail11Bean);
        onSpotLiveStatistic();

        // Scheduled only while no future is held, so reloading another program through
        // updateProgram adds no second credit task. The delay is videoPlayEffectiveTime * 1000, so
        // 30 gives 30000.
        if (mScheduledExecutorService1 == null) {
            mScheduledExecutorService1 = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext), Variable.videoPlayEffectiveTime * 1000);
        }

        // Starts the program request, which in turn starts the related-items request.
        getTVProgramData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // True only after an earlier onStop. It resends the click event and restarts online
        // reporting.
        if (videoState == VIDEO_STATE_BACK) {
            if (cloudStatiticsBean != null) {
                onSpotLiveStatistic();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoPlayer != null) {
            videoPlayer.onStop();
        }
        videoState = VIDEO_STATE_BACK;
        // Stops online reporting before the closing duration and disconnect events are sent.
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        onSpotLiveStatisticsDisconnet();
    }

    private void onSpotLiveStatisticsDisconnet() {
        if (cloudStatiticsBean == null)
            return;
        // Integer division by 1000 drops the remainder, so a position of 95500 becomes the string
        // 95.
        cloudStatiticsBean.setData_num(ConvertUtils.toString(videoPlayer.getCurrentPosition() / 1000L));
        // Sends the duration event first, then the disconnect event, both built from the same
        // bean.
        CloudStatisticsUtil.sendLiveContent(mContext, cloudStatiticsBean, String.valueOf(CloudEvent.duration));
        CloudStatisticsUtil.sendLiveOnDisContent(mContext, cloudStatiticsBean);
    }

    private void onSpotLiveStatistic() {
        if (cloudStatiticsBean == null)
            return;
        CloudStatisticsUtil.sendLiveContent(mContext, cloudStatiticsBean, String.valueOf(CloudEvent.click));
        // Keeps the executor so onStop can release it. Each call releases the previous executor first.
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        }
        mScheduledExecutorService = CloudStatisticsUtil.sendLiveOnlineContent(mContext, cloudStatiticsBean);
    }


    // 节目精选
    private void getTVProgramData() {
        // Programs from the same site, excluding the current item.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/video_detail_program_selection") + "&site_id=" + videoDetail11Bean.getSite_id() + "&exclude_id=" + videoDetail11Bean.getId();
        final DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (ValidateHelper.isHogeValidData(mActivity, json, false)) {
                        Util.save(fdb, DBDetailBean.class, json, url);
                        setTVProgramData(json);
                    } else {
                        videoDetailStyle11TVProgramAdapter.clearData();
                        Util.setVisibility(mVideo_detail11_program_view, View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so the related-items request starts whether this one
                    // succeeded, got invalid data or threw.
                    getTVLikeData();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {

                // Cached programs, if any, fill the strip; the related-items request runs in
                // either case.
                if (dbDetailBean != null) {
                    setTVProgramData(dbDetailBean.getData());
                }
                 getTVLikeData();

            }
        });
    }

    private void setTVProgramData(String json) {
        ArrayList<NewsDetailBean> programList = DetailStyle11JsonUtil.getProgramList(json);
        // A non-empty list clears the adapter before appending, so reloads replace the items
        // instead of adding to them. A null or empty list hides the section.
        if (programList != null && programList.size() > 0) {
            Util.setVisibility(mVideo_detail11_program_view, View.VISIBLE);
            videoDetailStyle11TVProgramAdapter.clearData();
            videoDetailStyle11TVProgramAdapter.appendData(programList);
        } else {
            Util.setVisibility(mVideo_detail11_program_view, View.GONE);
        }
    }

    private void setLikeProgramData(String json) {
        // Same replace-or-hide handling as setTVProgramData, applied to the related grid.
        ArrayList<NewsDetailBean> programList = DetailStyle11JsonUtil.getProgramList(json);
        if (programList != null && programList.size() > 0) {
            Util.setVisibility(mVideo_detail11_like_program_view, View.VISIBLE);
            videoDetailStyle11TVLikeAdapter.clearData();
            videoDetailStyle11TVLikeAdapter.appendData(programList);
        } else {
            Util.setVisibility(mVideo_detail11_like_program_view, View.GONE);
        }
    }

    private void setSubscribeData() {
        // Items without a subscribe id hide the whole subscription row and register no click
        // listeners.
        if (Util.isEmpty(videoDetail11Bean.getSubscribe_id())) {
            Util.setVisibility(mVideo_detail11_subscription_view, View.GONE);
            return;
        }
        Util.setVisibility(mVideo_detail11_subscription_view, View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, videoDetail11Bean.getSubscribe_avatar(), mVideo_detail11_subscription_avatar, Util.dip2px(24), Util.dip2px(24));
        Util.setText(mSpot11_detail_television_subscription_name, videoDetail11Bean.getSubscribe_name());

        // Only the exact string 1 counts as subscribed; null or any other value means not
        // subscribed.
        isSubscribe = TextUtils.equals(videoDetail11Bean.getIs_subscribe(), "1");
        setSubscribeActionView(isSubscribe);

        mVideo_detail11_subscription_action.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The current isSubscribe is sent with the request. Only subscribeSuccess changes
                // local state and redraws the button; the start and error callbacks do nothing.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSubsbried", isSubscribe);
                bundle.putString("id", videoDetail11Bean.getSubscribe_id());
                bundle.putString("sign", sign);
                bundle.putString("className", mActivity.getClass().getName());
                bundle.putString("baseUrl", ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "publish/har_to_subscribe", ""));
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void startSubscribe(boolean subscribesuccess) {

                    }

                    @Override
                    public void subscribeSuccess(boolean isSubsbry, String sign) {
                        isSubscribe = isSubsbry;
                        setSubscribeActionView(isSubscribe);
                    }

                    @Override
                    public void subscribeError(boolean subscribesuccess, String msg) {

                    }
                });
            }
        });


        // Tapping the row opens the route joined from harvest, with the subscribe id as its id
        // parameter.
        mVideo_detail11_subscription_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", videoDetail11Bean.getSubscribe_id());
                Go2Util.goTo(mContext, Go2Util.join("harvest", "", hashMap), null, null, null);
            }
        });


    }

    private void setSubscribeActionView(boolean isSub) {
        // When subscribed, the button shows the remove text in grey on the grey outline. When not
        // subscribed, it shows the add text in mainColor on the colored outline.
        if (isSub) {
            mVideo_detail11_subscription_action.setText(ResourceUtils.getString(R.string.news_detail11_remove_subscribe));
            mVideo_detail11_subscription_action.setTextColor(0xFFB7B7B7);
            mVideo_detail11_subscription_action.setBackground(subscribeOFF);
        } else {
            mVideo_detail11_subscription_action.setText(ResourceUtils.getString(R.string.news_detail11_add_subscribe));
            mVideo_detail11_subscription_action.setTextColor(mainColor);
            mVideo_detail11_subscription_action.setBackground(subscribeOn);
        }
    }

    public void loadVideo() {
        // The program name is set before the URL check, so it is applied even when no video plays.
        videoPlayer.setProgramName(videoDetail11Bean.getTitle());
        PlayBean bean = new PlayBean();
        bean.setLive(false);
        bean.setId(videoDetail11Bean.getId());
        String url = videoDetail11Bean.getVideo_url();
        // Without a URL the player is destroyed and no PlayBean is set.
        if (Util.isEmpty(url)) {
            if (videoPlayer != null) {
                videoPlayer.onDestroy();
            }
            return;
        }
        bean.setM3u8(url);
        bean.setTitle(videoDetail11Bean.getTitle());
        // Vertical playback is flagged only when the item's type is exactly svideo.
        bean.setVertical(TextUtils.equals("svideo", videoDetail11Bean.getVideoInfoType()));
        videoPlayer.setPlayBean(bean);
        videoPlayer.showWithActionBar(actionBar);
    }

    private void setListener() {
        // Retry hook for the failure view shown by getDetailData. It is skipped when the list has
        // no retry text view.
        if (mVideo_detail11_rv.failure_retry_tv != null) {
            mVideo_detail11_rv.failure_retry_tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    getDetailData();
                }
            });
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // An updateProgram event for this sign carries the new id as its object. The list scrolls
        // to the top and the whole load chain runs again for that id.
        if (EventUtil.isEvent(eventBean, sign, "updateProgram")) {

            detailId = (String) eventBean.object;
            mVideo_detail11_rv.getRecyclerview().scrollToPosition(0);
            getDetailData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused on every pause. The credit task is released only when the activity
        // is finishing, so it keeps waiting through an ordinary background pause.
        videoPlayer.onPause();
        if (isFinishing()) {
            if (mScheduledExecutorService1 != null) {
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService1);
                mScheduledExecutorService1 = null;
            }
        }
    }

    /**
     * Delayed task that posts the watch_vod credit call to the UI thread, passing mCreditTv.
     * detailId is read when the task runs, so the id current at that moment is used.
     */
    private class MyTimeTask implements Runnable {
        private Context context;

        private MyTimeTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CCMemberCreditUtil.creditOprationWithParam("watch_vod", detailId, mCreditTv);
                }
            });

        }
    }

    @Override
    public void finish() {
        // Only delegates to the base class.
        super.finish();
    }

    @Override
    public void comment() {
    }

    @Override
    protected void left2Right() {

    }

    @Override
    protected void right2Left() {
    }

    @Override
    public void loadVideoUrl(String url) {

    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // Share from the player picks the landscape flag from the current orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sharePage(true);
        } else {
            sharePage(false);
        }
    }

    @Override
    public void back() {
        // In landscape full-screen, back only returns to portrait; otherwise goBack closes the
        // screen.
        if (videoPlayer.isFull()) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape assigns the stored HEIGHT to the width and WIDTH to the height, swapping
            // the two. It also clears mCanL2R and removes the notch padding.
            mVideo_detail11_video_container.getLayoutParams().width = Variable.HEIGHT;
            mVideo_detail11_video_container.getLayoutParams().height = Variable.WIDTH;
            videoPlayer.showVideoBackBtn();
            mCanL2R = false;
            if (NotchScreenUtil.hasNotch(mContext)) {
                mVideo_detail11_video_container_view.setPadding(0, 0, 0, 0);
            }
            videoPlayer.onOrientationLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideo_detail11_video_container.getLayoutParams().width = Variable.WIDTH;
            // Portrait returns to 16:9 of the width, so 1080 wide gives 607 high, and restores the
            // notch padding and mCanL2R.
            mVideo_detail11_video_container.getLayoutParams().height = Variable.WIDTH * 9 / 16;
            videoPlayer.hideCloseBackBtn();
            mCanL2R = true;
            if (NotchScreenUtil.hasNotch(mContext)) {
                mVideo_detail11_video_container_view.setPadding(0, barHeight, 0, 0);
            }
            videoPlayer.onOrientationPortrait();
        }

    }

    @Override
    protected void onDestroy() {
        // The player is destroyed first. The global module key is then cleared and the event
        // registration from onCreate removed, all before the base teardown.
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        Variable.MODULE_API_KEY = null;
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }
}
