/*
 * Shows a vertical, page-snapping list of short videos with one shared player view that is moved
 * into whichever page the list settles on. Data comes either from a single bean passed in the
 * arguments or from paged requests. With a bean, the list holds only that item and pull-to-refresh
 * is off. With paged requests, the first refresh shows a copy cached in the local database and
 * then replaces it with the network result. Page changes reported by the snap helper call
 * startPlay, which moves the player, reports a click statistic and preloads the neighbouring URLs;
 * landing five items before the end requests the next page. Lifecycle and visibility callbacks
 * pause and resume the shared player, and a share flag makes onPause skip its pause.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ShortVideo9Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ShortVideo9Bean;
import com.zenbefen.android.factory.constant.ModShortVideoStyle9Constant;
import com.zenbefen.android.factory.listener.ShortVideo9ActionListener;
import com.zenbefen.android.factory.listener.ShortVideo9SwipeRefreshListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideo9.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo9JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo9CommentPop;
import com.zenbefen.android.factory.view.ShortVideo9Player;
import com.zenbefen.android.factory.view.ShortVideo9SwipeRecyclerView;
import com.zenbefen.android.factory.view.ShortVideo9ZanView;
import com.zenbefen.android.factory.view.help.ShortVideo9SnapHelper;
import com.zenbefen.android.factory.view.like.ShortVideo9LikeButton;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModShortVideoStyle9ListFragment extends BaseSimpleFragment implements ShortVideo9SwipeRefreshListener {

    private final static String TAG = "ModShortVideoStyle9Fragment";
    /**
     * Stays true until setVideoData's first start runs while the fragment is visible. It gives
     * that first start a 200 ms delay, and setUserVisibleHint only calls setVideoData while it is
     * still true.
     */
    private boolean isFirstPlay = true;
    private ShortVideo9SwipeRecyclerView mRefreshView;
    private RecyclerView mRecyclerView;
    private ShortVideo9Adapter mAdapter;
    /**
     * Cleared on each tap of the player and set by the like action. The tap handler reads it 300
     * ms later.
     */
    private boolean changeLike;
    /**
     * Beans behind the pages, indexed by currentPos. Every load path updates it together with the
     * adapter's data.
     */
    private ArrayList<ShortVideo9Bean> mVideoList;
    /**
     * One player instance reused for all pages. startPlay detaches it from its old container
     * before adding it to the new one, because a view can have only one parent.
     */
    private ShortVideo9Player mVideoView;
    /**
     * Like button of the page now playing, looked up again in each startPlay.
     */
    private ShortVideo9LikeButton mShortVideo9LikeButton;
    private ImageView short_video9_release_iv;
    private LinearLayout short_video9_title_layout;
    private ImageView short_video9_back_iv;
    private TextView short_video9_title_tv;
    private LinearLayout llRefreshLayout;
    private ShortVideo9ZanView mShortVideo9ZanView;
    private RelativeLayout rlShortMainLayout;
    /**
     * Index of the page being played. It starts at 0, so settling on the first page is not treated
     * as a change by the snap listener.
     */
    private int currentPos;
    /**
     * Id of the bean last started. setVideoData returns early while the current index still holds
     * this id, so the same video is not restarted.
     */
    private String currentPosId;
    private ShortVideo9SnapHelper snapHelper;
    private ShortVideo9CommentPop commentPop;
    /**
     * Set when sharing starts from an item. onPause then leaves the player running, and the next
     * onResume clears the flag.
     */
    private boolean isGoShare;
    /**
     * Optional id from the arguments, sent as video_id in the list request. Together with a null
     * bean it decides whether the action bar is hidden.
     */
    private String video_list_id;
    private String column_id;
    private LinearLayout ll_scroll_tip;

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        // Keeps the screen on while videos play. The flag is added to the activity window and is
        // not cleared anywhere in this class.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContentView = mLayoutInflater.inflate(R.layout.short_video9_list_layout, null);
        // Three display switches are read from the module attributes, each defaulting to "0", into
        // static fields. This class itself reads the first two.
        ModShortVideoStyle9Constant.isHiddenCollection = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isHiddenCollection", "0"));
        ModShortVideoStyle9Constant.isUseNewsReport = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isUseNewsReport", "0"));
        ModShortVideoStyle9Constant.isShowRankings = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowRankings", "0"));
        // Arguments must be set, or getArguments() returns null and these calls throw. A non-null
        // bean selects the single-video mode handled by checkFromRankAndRun.
        shortVideo1Bean = (ShortVideo9Bean) getArguments().getSerializable("SHORT_VIDEO_BEAN");
        video_list_id = getArguments().getString("id");
        column_id = getArguments().getString("column_id");
        // Order matters. initView creates the adapter, the list and the snap helper that
        // setListener hooks into, and initVideo creates the player. checkFromRankAndRun comes last
        // because it fills the adapter and may start loading.
        initView();
        initVideo();
        setListener();
        checkFromRankAndRun();
        moduleBatteryBar = true;
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setTitle("");
        // The bar is hidden only when neither a video id nor a bean was passed in.
        if (TextUtils.isEmpty(video_list_id) && shortVideo1Bean == null) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }

    }

    private void initView() {
        mRefreshView = mContentView.findViewById(R.id.refresh_layout);
        short_video9_release_iv = mContentView.findViewById(R.id.short_video9_release_iv);
        short_video9_title_layout = mContentView.findViewById(R.id.short_video9_title_layout);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) short_video9_title_layout.getLayoutParams();
        // The content is not placed below the action bar, so the title row is pushed down by the
        // status bar height plus 10 dp.
        params.topMargin = Variable.BARHEIGHT + SizeUtils.dp2px(10f);

        short_video9_back_iv = mContentView.findViewById(R.id.short_video9_back_iv);
        short_video9_title_tv = mContentView.findViewById(R.id.short_video9_title_tv);
        mShortVideo9ZanView = mContentView.findViewById(R.id.shortVideoZanView);
        ll_scroll_tip = mContentView.findViewById(R.id.ll_scroll_tip);
        // A single passed-in video has no other pages to scroll to, so the scroll hint is shown
        // only in list mode.
        if (shortVideo1Bean != null) {
            Util.setVisibility(ll_scroll_tip, View.GONE);
        } else {
            Util.setVisibility(ll_scroll_tip, View.VISIBLE);
        }
        rlShortMainLayout = mContentView.findViewById(R.id.short_main_layout);
        rlShortMainLayout.setBackgroundColor(Color.BLACK);
        Util.setVisibility(mShortVideo9ZanView, ModShortVideoStyle9Constant.isHiddenCollection ? View.GONE : View.VISIBLE);
        mRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRefreshView.getRecyclerView();
        snapHelper = new ShortVideo9SnapHelper();
        // Makes each fling settle on one whole page and reports that page through the listener set
        // in setListener.
        snapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new ShortVideo9Adapter(api_data, mContext, sign, getClass().getName());
        mRecyclerView.setAdapter(mAdapter);
        mVideoList = new ArrayList<>();
    }

    private void setListener() {
        mShortVideo9ZanView.setZanLayoutClickListener(new ShortVideo9ZanView.IZanLayoutClickListener() {
            @Override
            public void zanActionNext() {
                // Without a user token, login starts and the like is dropped. The empty success
                // callback means the like is not repeated after login.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, ModShortVideoStyle9ListFragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                    return;
                }
                // Marks that a like happened, so the player's pending play/pause toggle is
                // skipped. The animation runs only when the page is not yet liked, so a double tap
                // never unlikes.
                changeLike = true;
                if (!mShortVideo9LikeButton.isLiked()) {
                    mShortVideo9LikeButton.animOfLike();
                    mShortVideo9LikeButton.updateState(true);
                }
            }
        });
        snapHelper.setOnPageChangedListener(new ShortVideo9SnapHelper.onPageChangedListener() {
            @Override
            public void getPosition(int position) {
            }
            @Override
            public void next(View view, int position) {
                if (currentPos == position) {
                    return;
                }
                // Moving from page 3 to page 4 gives 3 − 4 = −1, and moving back to 3 gives +1.
                // The value is passed on to setVideoUrl.
                int direction = currentPos - position;
                currentPos = position;
                startPlay(view, direction);
                // With 20 items loaded, landing exactly on index 15 requests the next page with
                // offset 20 on a pooled thread. Passing that index without settling on it does not
                // trigger the request.
                if (position == mAdapter.getAdapterItemCount() - 5) {
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh(mRecyclerView, false);
                        }
                    });
                }
            }
        });
        mAdapter.setShortVideoActionListener(new ShortVideo9ActionListener() {
            @Override
            public void onComment(ShortVideo9Bean shortVideoBean) {
                // Uses the bean of the playing page, set in startPlay, rather than the callback's
                // argument. It returns when nothing has played yet and no bean was passed in.
                if (shortVideo1Bean == null) {
                    return;
                }
                commentPop = new ShortVideo9CommentPop(mActivity);
                commentPop.initParams(shortVideo1Bean, sign, mDataRequestUtil);
                commentPop.showAtLocation(findViewById(R.id.short_main_layout), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onShare() {
                isGoShare = true;
            }
        });
        short_video9_release_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, ModShortVideoStyle9ListFragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            // After a successful login, the camera screen opens with the context
                            // the callback supplies.
                            Go2Util.startDetailActivity(context, sign, "ModShortVideoStyle9Camera", null, null);
                        }
                    });
                    return;
                }
                Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle9Camera", null, null);
            }
        });
        short_video9_back_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });
    }

    private void initVideo() {
        mVideoView = new ShortVideo9Player(mContext);
        mVideoView.setVideoLayoutData(Variable.WIDTH, Variable.HEIGHT);
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting here means only a like that follows this tap cancels the toggle.
                changeLike = false;
                // Toggle play/pause unless a like (double tap) happened in the meantime
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!changeLike) {
                            if (mVideoView.isPlay()) {
                                mVideoView.onPause();
                            } else {
                                mVideoView.onResume();
                            }
                        }
                    }
                }, 300);
            }
        });
    }


    /**
     * 视频播放
     */
    private void setVideoData() {
        // Guards an empty list, or an index past the end after a refresh returns fewer items.
        if (currentPos >= mVideoList.size()) {
            return;
        }
        // The same id at this index means this video was already started.
        if (TextUtils.equals(currentPosId, mVideoList.get(currentPos).getId())) {
            return;
        }
        // The first play waits 200 ms before looking up the item view. findViewByPosition returns
        // null for a view not laid out yet, and startPlay then returns without playing.
        if (isFirstPlay) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both branches play the item at adapter position 0 with direction 0. The
                    // lookup and start are posted to the RecyclerView so they run on its thread
                    // after pending work.
                    final View firstView = mRecyclerView.getLayoutManager().findViewByPosition(0);
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mVideoView.onDestroy();
                            // Starts only while visible to the user. Otherwise isFirstPlay may
                            // stay true, so setUserVisibleHint tries again when the page is shown.
                            if (getUserVisibleHint()) {
                                startPlay(firstView, 0);
                                isFirstPlay = false;
                            }
                        }
                    });
                }
            }, 200);
        } else {
            final View firstView = mRecyclerView.getLayoutManager().findViewByPosition(0);
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.onDestroy();
                    if (getUserVisibleHint()) {
                        startPlay(firstView, 0);
                        isFirstPlay = false;
                    }
                }
            });
        }
    }

    private void startPlay(final View itemView, int direction) {
        // itemView is null when the page has no laid-out view.
        if (itemView == null || currentPos >= mVideoList.size()) {
            return;
        }
        // From here on, the title, comments and report use this bean as the playing one.
        shortVideo1Bean = mVideoList.get(currentPos);
        Util.setTextView(short_video9_title_tv, shortVideo1Bean.getTitle());
        currentPosId = shortVideo1Bean.getId();
        ViewParent parent = mVideoView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }
        ((FrameLayout) itemView.findViewById(R.id.short_video9_container_layout)).addView(mVideoView);
        // The page's cover image is made visible and handed to the player before the URL is set.
        ImageView indexPicIV = itemView.findViewById(R.id.short_video9_index_pic_iv);
        Util.setVisibility(indexPicIV, View.VISIBLE);
        mShortVideo9LikeButton = itemView.findViewById(R.id.short_video9_like_btn);
        mVideoView.resetState();
        mVideoView.setThumlData(indexPicIV.getDrawable());
        mVideoView.setVideoUrl(shortVideo1Bean.getVideoUrl(), direction);
        mVideoView.play();
        // Every start is reported, including a return to a page already seen.
        reportClickEvent(shortVideo1Bean);

        String nextUrl = null;
        String preUrl = null;

        // 预加载相邻的
        if (currentPos + 1 < mVideoList.size()) {
            // With 3 items at index 2, nextUrl stays null and preUrl is taken from index 1.
            nextUrl = mVideoList.get(currentPos + 1).getVideoUrl();
        }
        if (currentPos - 1 >= 0) {
            preUrl = mVideoList.get(currentPos - 1).getVideoUrl();
        }
        mVideoView.setPrepared(preUrl, nextUrl);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume after a share only clears the flag.
        if (isGoShare) {
            isGoShare = false;
        }else {
            LogUtil.e("jerry onResume");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses even during a share, unlike onPause.
        mVideoView.onPause();
        LogUtil.e("jerry onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isGoShare) {
            mVideoView.onPause();
            LogUtil.e("jerry onPause");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    public void onRefresh(RecyclerView recyclerView, final boolean isRefresh) {

        // A refresh asks from offset 0. Loading more uses the adapter's item count as the offset.
        int offset = 0;
        if (!isRefresh) {
            offset = mAdapter.getAdapterItemCount();
        }
        Map<String, String> map = new HashMap<>();
        map.put("offset", offset + "");
        if (!TextUtils.isEmpty(video_list_id)) {
            map.put("video_id", video_list_id);
        }
        final String url = ConfigureUtils.getUrl(api_data, "video_show", map) + "&sort_id=" + column_id;
        // loadDataFromDB returns 100 in both branches, so the network request always starts 100 ms
        // later on a scheduled pool thread.
        int netDelayTime = 100;
        if (isRefresh) {
            // The cache is read only on a refresh while the adapter is empty, which is the first
            // load. The full request url is the cache key.
            if (mAdapter.getAdapterItemCount() == 0) {
                // 从数据库加载
                netDelayTime = loadDataFromDB(url);
            }
        }
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromNet(url, isRefresh);
            }
        }, netDelayTime);
    }

    /**
     * Reads the response saved under this url, shows it and calls setVideoData to start playback.
     * It returns the delay before the network request.
     */
    private int loadDataFromDB(final String url) {
        Object object = Util.find(fdb, DBListBean.class, url);
        if (object != null) {
            DBListBean dbListBean = (DBListBean) object;
            ArrayList<ShortVideo9Bean> shortVideoDBList = ShortVideo9JsonUtil.getShortVideoList(dbListBean.getData());
            if (shortVideoDBList != null && shortVideoDBList.size() > 0) {
                mAdapter.appendData(shortVideoDBList);
                shortVideoDBList.addAll(shortVideoDBList);
                mVideoList = shortVideoDBList;
            }
            // Runs even when the cached data parses to no items.
            mRefreshView.showData();
            setVideoData();
            return 100;
        } else {
            return 100;
        }
    }

    private void loadDataFromNet(final String url, final boolean isRefresh) {
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An empty result on refresh is saved as the cache, stops the player, clears all
                // data and shows a toast. On load-more it changes nothing.
                if (Util.isEmpty(result)) {
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, result, url);
                        mVideoView.onDestroy();
                        mAdapter.clearData();
                        mVideoList.clear();
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                    return;
                }
                ArrayList<ShortVideo9Bean> shortVideoList = ShortVideo9JsonUtil.getShortVideoList(result);
                // A refresh overwrites the cache and clears the old data before the new items are
                // appended.
                if (isRefresh) {
                    Util.save(fdb, DBListBean.class, result, url);
                    mAdapter.clearData();
                    mVideoList.clear();
                }
                if (shortVideoList != null && shortVideoList.size() > 0) {
                    mVideoList.addAll(shortVideoList);
                    mAdapter.appendData(shortVideoList);
                    // Playback is restarted only on refresh; loaded-more items are added behind
                    // the current page.
                    if (isRefresh) {
                        setVideoData();
                    }
                } else {
                    // A refresh with no items just shows the empty state, while load-more tells
                    // the user there is no more data.
                    if (isRefresh) {
                        mRefreshView.showData();
                        return;
                    }
                    showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                }
                mRefreshView.showData();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // A toast is shown only when the device is offline; other request errors pass
                // silently.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    /**
     * Set from the arguments, then replaced in startPlay by the bean of the playing page.
     */
    private ShortVideo9Bean shortVideo1Bean;

    private void checkFromRankAndRun() {
        // Single-video mode disables pull-to-refresh, hides the release button and shows just this
        // bean. Playback starts 150 ms later.
        if (shortVideo1Bean != null) {
            // 从排行榜进来
            mRefreshView.setEnabled(false);
            short_video9_release_iv.setVisibility(View.GONE);
            // initView has already created the list, so this check passes here.
            if (mVideoList != null) {
                mVideoList.clear();
                mVideoList.add(shortVideo1Bean);
                // The rank flag is set on the adapter before its data is replaced.
                mAdapter.setFromRank(true);
                mAdapter.clearData();
                mAdapter.appendData(mVideoList);
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVideoData();
                    }
                }, 150);

            }
        } else {
            // List mode starts with a full refresh, which reads the cache first.
            mRefreshView.setEnabled(true);
            onRefresh(mRecyclerView, true);
        }
    }

    //统计代码
    private void reportClickEvent(ShortVideo9Bean shortVideoBean) {
        // The static switch read in getContentView chooses which statistics path runs.
        if (ModShortVideoStyle9Constant.isUseNewsReport) {
            reportClickEventNew(shortVideoBean);
        } else {
            reportClickEventOld(shortVideoBean);
        }
    }

    private void reportClickEventOld(ShortVideo9Bean shortVideoBean) {
        // The older path requests contribute_detail with the video id; the response is only
        // logged.
        String url = ConfigureUtils.getUrl(api_data, "contribute_detail");
        url = url + "&id=" + shortVideoBean.getId();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                LogUtil.i(TAG, "request success");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                LogUtil.i(TAG, "request failed");
            }
        });
    }

    private void reportClickEventNew(ShortVideo9Bean shortVideoBean) {
        // A null bean leaves the share bean null when the report parameters are built.
        CloudStatisticsShareBean cloudStatisticsShareBean = null;
        if (shortVideoBean != null) {
            cloudStatisticsShareBean = new CloudStatisticsShareBean();
            cloudStatisticsShareBean.setId(shortVideoBean.getId());
            cloudStatisticsShareBean.setBundle_id("contribute");
            cloudStatisticsShareBean.setTitle(shortVideoBean.getTitle());
            cloudStatisticsShareBean.setColumn_id(shortVideoBean.getSortId());
            cloudStatisticsShareBean.setColumn_name(shortVideoBean.getColumnName());
            cloudStatisticsShareBean.setPublish_time(shortVideoBean.getPublishTime());
            cloudStatisticsShareBean.setContent_type("default");
        }
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getDefaultContentParams(mContext, cloudStatisticsShareBean, "click"));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogUtil.e("jerry setUserVisibleHint" + isVisibleToUser);

        // When shown, waits 300 ms, then starts the first play if it is still pending and resumes
        // the player.
        if (isVisibleToUser) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFirstPlay) {
                        setVideoData();
                    }
                    // This callback can run before the view is created, when the player does not
                    // exist yet.
                    if (mVideoView != null) {
                        mVideoView.onResume();
                    }
                }
            }, 300);
        } else {
            // When hidden, pauses only a playing player; any exception is caught and printed so
            // hiding cannot crash the page.
            try {
                if (mVideoView != null && mVideoView.isPlay()) {
                    mVideoView.onPause();
                    LogUtil.e("jerry onStop");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
