/*
 * Shows the comment stream of one topic, whose id comes from the arguments, in a reversed recycler
 * list. While the fragment is resumed in portrait, it polls the "comment" API every ten seconds. A
 * single handler runs both the poll loop and the staggered danmu posts that go out through
 * EventUtil under this module's sign. onLoadMore builds the request in one of two ways: an offset
 * page sized from the adapter's item count, or an incremental query after firstNewId once that id
 * is known. Reply clicks from the adapter lead either to login or to the comment screen.
 */
package com.zenbefen.android.factory;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.Spot7DetailChatAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModSpotStyle7DetailChatFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout mSpot7_detail_chat_rv;
    private Spot7DetailChatAdapter spot7ChatDetailAdapter;
    private static final int MSG_REFRESH = 0;
    private static final int MSG_DANMU = 1;
    /**
     * Poll interval in milliseconds, ten seconds, used to reschedule MSG_REFRESH after each poll.
     */
    private static int REFRESH_TIME = 10 * 1000;
    private String sign;
    private String id;//详情页面的主键id

    private ArrayList<Spot4LiveMessageBean> spot4LiveMessageList;
    /**
     * First fully visible position recorded when scrolling stops, used to hold the reader's place
     * when a poll brings new items.
     */
    private int stop_position;
    /**
     * Set from the first element of each non-empty poll response; once set, polls ask only for
     * comments after this id instead of paging by offset.
     */
    private String firstNewId = null;//第一条数据的id

    /**
     * Passes sign and topic id through arguments; getModuleData reads them back under the same
     * keys.
     */
    public static final ModSpotStyle7DetailChatFragment newInstance(String sign, String id) {
        ModSpotStyle7DetailChatFragment chat = new ModSpotStyle7DetailChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        chat.setArguments(bundle);
        return chat;
    }

    @Override
    protected void getModuleData() {
        // Resolves the module config and its "api" map from the sign; api_data stays null when no
        // module data exists for that sign.
        Bundle data = getArguments();
        if (data == null)
            getActivity().finish();
        sign = data.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        id = data.getString("id");
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        // The list view and adapter are built once and kept in fields, so a recreated view reuses
        // the same list and loaded data.
        if (mSpot7_detail_chat_rv == null) {
            mSpot7_detail_chat_rv = new RecyclerViewLayout(mContext);
            spot7ChatDetailAdapter = new Spot7DetailChatAdapter(mContext, sign, fdb);
            mSpot7_detail_chat_rv.setAdapter(spot7ChatDetailAdapter);
            mSpot7_detail_chat_rv.setListLoadCall(this);
            mSpot7_detail_chat_rv.setPadding(0, 0, 0, Util.dip2px(8));
            mSpot7_detail_chat_rv.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            layoutManager.setStackFromEnd(true);
            // Reverse layout puts adapter position 0 at the bottom edge, so the checks for
            // position 0 elsewhere in this class refer to that end of the list.
            layoutManager.setReverseLayout(true);
            mSpot7_detail_chat_rv.setLayoutManager(layoutManager);  // 设置 recyclerview 布局方式为线性布局
            mSpot7_detail_chat_rv.getRecyclerview().setHasFixedSize(true);
            mSpot7_detail_chat_rv.getRecyclerview().getItemAnimator().setAddDuration(100);
            mSpot7_detail_chat_rv.setPullRefreshEnable(true);
            mSpot7_detail_chat_rv.setPullLoadEnable(false);
            mSpot7_detail_chat_rv.setBackgroundColor(ModuleData.getListBgColor(module_data));
            setListeners();
        }
        // A view can have only one parent, so the kept list is detached from the old container
        // before being returned again.
        ViewGroup group = (ViewGroup) mSpot7_detail_chat_rv.getParent();
        if (group != null)
            group.removeView(mSpot7_detail_chat_rv);
        // Registers for login and event callbacks each time the view is returned; onDestroy
        // unregisters both.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        return mSpot7_detail_chat_rv;
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling starts only in portrait, after a 100 ms delay; in landscape no MSG_REFRESH is
        // queued.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_REFRESH, 100);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Clears every pending message, both the poll loop and any queued danmu, so nothing
            // runs while paused; onResume restarts polling.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH: {
                    // Polls with isRefresh false, then queues the next poll, so the loop keeps
                    // going every REFRESH_TIME until the messages are removed.
                    onLoadMore(mSpot7_detail_chat_rv, false);
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIME);
                }
                break;
                case MSG_DANMU: {
                    // Reads the bean stored under "danmu" by onLoadMore and forwards it on the
                    // event bus as "DanMu_Content".
                    Spot4LiveMessageBean bean = (Spot4LiveMessageBean) msg.getData().getSerializable("danmu");
                    EventUtil.getInstance().post(sign, "DanMu_Content", bean);
                }
                break;
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void setListeners() {
        mSpot7_detail_chat_rv.getRecyclerview().setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When position 0 is fully visible, posts an event that hides the new-message
                // sign.
                if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                    //列表timeline滚动到顶部时隐藏timeline上新消息提示事件
                    EventUtil.getInstance().post(sign, "hidenewmessagesign", Boolean.valueOf(true));
                }
                // stop_position is recorded only when scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停留的位置
                    stop_position = manager.findFirstCompletelyVisibleItemPosition();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {// 向下滚动
                    isSlidingToLast = true;
                } else {// 向上

                    isSlidingToLast = false;
                }
            }
        });
        spot7ChatDetailAdapter.setOnReplyClickListener(new Spot7DetailChatAdapter.SetOnReplyClickListener() {
            @Override
            public void onReplyClickLsitener(String replyId) {
                sendReplyMsg(replyId);
            }
        });
    }

    private void sendReplyMsg(String replyId) {
        // Without a topic id the reply cannot be tied to a topic, so nothing happens.
        if (id == null) return;
        Bundle replyBundle = new Bundle();
        replyBundle.putString("topic_id", id);
        replyBundle.putBoolean("sendComment", false);
        replyBundle.putString("reply_id", replyId);

        // Without a user token, shows a login prompt and starts login; otherwise opens the
        // Spot4CreateComment screen with request code 112, passing the topic id and the replied
        // comment id and with sendComment set to false.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, getResources().getString(R.string.spot_live_login), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, null);
        } else {
            // 打开评论页面
            Go2Util.startDetailActivityForResult(mContext, sign, "Spot4CreateComment",
                    null, replyBundle, 112);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onLoadMore(final RecyclerListener mRecyclerLayout, final boolean isRefresh) {
        int offset = 0;
        if (isRefresh) {
            offset = spot7ChatDetailAdapter.getAdapterItemCount();
        }

        String detailLssesMessageUrl = ConfigureUtils.getUrl(api_data, "comment") + "&topic_id=" + id;
        if (isRefresh) {
            detailLssesMessageUrl = detailLssesMessageUrl + "&offset=" + offset + "&count=20";
        } else {
            if (!Util.isEmpty(firstNewId)) {
                detailLssesMessageUrl = detailLssesMessageUrl + "&last_comment_id=" + firstNewId;
            } else {
                detailLssesMessageUrl = detailLssesMessageUrl + "&offset=" + offset + "&count=20";
            }
        }

        // The final URL is kept so the response handler can tell whether this request was an
        // incremental poll.
        final String finalUrl = detailLssesMessageUrl;

        mDataRequestUtil.request(detailLssesMessageUrl, new HGLNet.SuccessResponseListener() {
            @TargetApi(8)
            @Override
            public void successResponse(String response) {
                try {
                    // Stops the refresh indicator before parsing, so it ends even when parsing
                    // throws.
                    mSpot7_detail_chat_rv.stopRefresh();
                    if (ValidateHelper.isValidData(mContext, response, false)) {
                        spot4LiveMessageList = SpotJsonUtil.getSpot4DetailList(response);
                        if (spot4LiveMessageList != null && spot4LiveMessageList.size() > 0) {
                            if (isRefresh) {
                                // Pages fetched by offset go through appendData; poll results go
                                // through appendNewData below.
                                spot7ChatDetailAdapter.appendData(spot4LiveMessageList);
                            } else {
                                // Only an incremental poll does this: if position 0 is not in
                                // view, it announces new messages and shifts the scroll by the
                                // number of new items; for example, stop_position 5 plus 3 new
                                // items scrolls to position 8.
                                if (finalUrl.contains("last_comment_id")) {
                                    boolean isVisibleView = ((LinearLayoutManager) mSpot7_detail_chat_rv.getRecyclerview().getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
                                    if (!isVisibleView) {
                                        EventUtil.getInstance().post(sign, "hasnewmessage", finalUrl.contains("last_comment_id"));
                                        mSpot7_detail_chat_rv.getRecyclerview().scrollToPosition(stop_position + spot4LiveMessageList.size());

                                    }
                                }
                                // The first element of the response becomes the anchor for the
                                // next poll.
                                firstNewId = spot4LiveMessageList.get(0).getId();
                                spot7ChatDetailAdapter.appendNewData(spot4LiveMessageList);
                            }
                            mSpot7_detail_chat_rv.setPullLoadEnable(false);
                            // Danmu is sent only when the global HASDANMU flag is 1 and the
                            // "danmuopen" preference is on.
                            boolean openDanmu = mSharedPreferenceService.get("danmuopen", false);
                            if (Variable.HASDANMU == 1 && openDanmu) {
                                for (int i = 0; i < spot4LiveMessageList.size(); i++) {

                                    Message msg = new Message();
                                    msg.what = MSG_DANMU;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("danmu", spot4LiveMessageList.get(i));
                                    msg.setData(bundle);
                                    // Each message is delayed two seconds more than the one
                                    // before: the first goes at 2000 ms, the third at 6000 ms.
                                    handler.sendMessageDelayed(msg, (i + 1) * 2000);
                                }
                            }

                        }
                    } else {
                        mSpot7_detail_chat_rv.showData(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in every path, including invalid data and caught exceptions.
                    mSpot7_detail_chat_rv.showData(false);
                }
            }

        }, null);
    }

    /**
     * Exposes the list layout so callers can reach the same view instance this fragment manages.
     */
    public RecyclerViewLayout getmSpot7_detail_chat_rv() {
        return mSpot7_detail_chat_rv;
    }
}
