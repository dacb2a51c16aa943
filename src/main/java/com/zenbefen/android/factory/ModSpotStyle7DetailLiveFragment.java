/*
 * Shows a topic's live feed as a dated list of posts, each with optional text, one video or audio
 * clip, a picture grid, a like button and a comment button, and plays post audio in place. In
 * portrait, a Handler loop asks the server every ten seconds whether posts newer than
 * last_thread_id exist, and a positive answer triggers a full reload through onLoadMore.
 * onLoadMore fetches pages of 20 into the inner Spot7DetailLiveAdapter, which owns the row data
 * and the per-row audio play flags. Audio taps travel from the adapter as messages to
 * record_handler, which drives a single shared MediaPlayer prepared on a worker thread. onPause
 * stops both the polling loop and playback, and onDestroy releases the player and leaves the event
 * bus.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.Spot7DetailPicGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotAudioPlayBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment gets its settings from the arguments bundle read in getModuleData, but the video
 * player only through the constructor, so an instance built by the no-argument constructor keeps
 * videoPlayer null. Code that pauses the video therefore checks for null first.
 */
@SuppressLint("ValidFragment")
public class ModSpotStyle7DetailLiveFragment extends BaseSimpleFragment implements DataLoadListener {

    public View mContentView;
    private ListViewLayout mSpot7_detail_live_lv;
    /**
     * Id of the post used as the "newest seen" marker in the has-new-message poll. It stays null
     * until the first non-empty page arrives, and getNewDataCount sends no request while it is
     * empty.
     */
    private String last_thread_id;
    /**
     * Set by the poll response. onLoadMore reads it after a reload to decide whether to post
     * "hasnewreport" and keep the reader's place instead of jumping to the top.
     */
    private boolean hasNewMessage;
    private ArrayList<SpotBean> list;
    private boolean isManage = false;
    private String topic_id;
    private Spot7DetailLiveAdapter spot7DetailLiveAdapter;
    /**
     * Delay in milliseconds between two polls, so a check runs every 10 seconds while the loop is
     * active.
     */
    private static int REFRESH_TIME = 10000;
    public static final int REFRESH = 0;
    /**
     * Most recent REFRESH message queued on handler. A new Message is built each time, because a
     * Message that has already been sent cannot be queued again.
     */
    private Message hasnewmsg;
    private TextView mSpot7_detail_live_time;
    private boolean sort_positive;//为false时按升序(asc)请求
    /**
     * First visible list position, recorded when scrolling comes to rest. onLoadMore uses it to
     * restore the reader's place after new posts push rows down.
     */
    private int stop_position;
    private int lastListSize;//上次列表的长度
    private String sign;
    /**
     * Paused before any audio starts, so video and post audio never play together. It may be null.
     */
    private VideoPlayerBase videoPlayer;

    /**
     * Packs everything but the player into the arguments bundle; note that title is stored under
     * the "topic_id" key and read back as topic_id. Example: newInstance(s, "42", false, p, true)
     * loads threads of topic 42 newest first.
     */
    public static final ModSpotStyle7DetailLiveFragment newInstance(String sign, String title, boolean isManage, VideoPlayerBase videoPlayer, boolean sort_positive) {
        ModSpotStyle7DetailLiveFragment fragemnt = new ModSpotStyle7DetailLiveFragment(videoPlayer);
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("topic_id", title);
        bundle.putBoolean("isManage", isManage);
        bundle.putBoolean("sort_positive", sort_positive);
        fragemnt.setArguments(bundle);
        return fragemnt;
    }

    /**
     * Used when the system recreates the fragment; videoPlayer is then left null.
     */
    public ModSpotStyle7DetailLiveFragment() {
    }

    public ModSpotStyle7DetailLiveFragment(VideoPlayerBase videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Copies the arguments into fields before any request is built. api_data stays null when no
     * module configuration exists for sign, and sort_positive defaults to true (descending) when
     * the key is absent.
     */
    @Override
    protected void getModuleData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            getActivity().finish();
        }
        sign = bundle.getString("sign");
        // module_data and api_data are inherited fields; the URLs built in onLoadMore,
        // getNewDataCount and clickZanAction all start from api_data.
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        topic_id = bundle.getString("topic_id");
        isManage = bundle.getBoolean("isManage");
        // A missing flag means true, so only an explicit false adds order_by=asc to the thread
        // request.
        sort_positive = bundle.getBoolean("sort_positive", true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The inflated view is cached in mContentView, so later calls reuse it rather than inflating
     * again. The view is still re-bound each time, the event bus registration repeats, and
     * initView starts a new first load.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null)
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.spot7_detail_live_layout, null);

        EventUtil.getInstance().register(this);
        initView(mContentView);
        setListener();

        // A View may have only one parent, so a cached view still attached to an earlier container
        // is detached before the framework adds it again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * The live list is embedded in another screen, so its own action bar is both flagged hidden
     * and set GONE.
     */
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

    /**
     * Polling starts only in portrait, 100 ms after resume. onPause clears the handler queue, so
     * each pause and resume cycle runs at most one loop.
     */
    @Override
    public void onResume() {
        super.onResume();
        //竖屏时开始轮询新消息
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (handler != null) {
                hasnewmsg = new Message();
                hasnewmsg.what = REFRESH;
                handler.sendMessageDelayed(hasnewmsg, 100);
            }
        }
    }

    /**
     * Runs the poll loop: each REFRESH message checks for new posts and queues the next REFRESH
     * after REFRESH_TIME, so the loop keeps going until removeCallbacksAndMessages in onPause or
     * onDestroy empties the queue.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case REFRESH:
                    // The request is asynchronous, so the next poll is scheduled without waiting
                    // for this answer.
                    getNewDataCount();
                    if (handler != null) {
                        hasnewmsg = new Message();
                        hasnewmsg.what = REFRESH;
                        handler.sendMessageDelayed(hasnewmsg, REFRESH_TIME);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server whether threads newer than last_thread_id exist for this topic. Only the
     * literal string "true" at result.data.has_new_message counts as new; any other value clears
     * hasNewMessage and tells listeners on sign to hide the new-report sign.
     */
    protected void getNewDataCount() {
        // Before the first page has loaded there is no marker to compare with, so nothing is
        // requested.
        if (Util.isEmpty(last_thread_id))
            return;
        // Example: with topic_id 42 and last_thread_id 900 the query gains
        // "&topic_id=42&last_thread_id=900".
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_hasNewMessage") + "&topic_id=" + topic_id + "&last_thread_id=" + last_thread_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "result"))) {
                        JSONObject result = object.getJSONObject("result");
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(result, "data"))) {
                            JSONObject data = result.getJSONObject("data");
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(data, "has_new_message"))) {
                                String has_new_message_result = JsonUtil.parseJsonBykey(data, "has_new_message");
                                // On new posts the whole list is reloaded from offset 0, not
                                // appended; onLoadMore then uses hasNewMessage to keep the user's
                                // scroll position.
                                if (!Util.isEmpty(has_new_message_result) && "true".equals(has_new_message_result)) {
                                    hasNewMessage = true;
                                    onLoadMore(mSpot7_detail_live_lv, true);
                                } else {
                                    hasNewMessage = false;
                                    // Each missing key at result, data or has_new_message ends the
                                    // handling silently, leaving hasNewMessage unchanged.
                                    EventUtil.getInstance().post(sign, "hasnewreport", Boolean.valueOf(false));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, null);
    }

    /**
     * Keeps the date header above the list in step with the top visible post and records where
     * scrolling stopped.
     */
    private void setListener() {
        mSpot7_detail_live_lv.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the rest position is stored; positions passed during a fling are ignored.
                if (scrollState == SCROLL_STATE_IDLE) {
                    stop_position = mSpot7_detail_live_lv.getListView().getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty adapter is treated as no list, so the header text is left unchanged.
                List<SpotBean> list = spot7DetailLiveAdapter != null && !spot7DetailLiveAdapter.data_list.isEmpty() ? spot7DetailLiveAdapter.data_list : null;
                // The list position is shifted down by one before indexing the data, so list
                // position 1 maps to data index 0 and positions 0 and 1 both show the first post.
                firstVisibleItem--;
                if (firstVisibleItem <= 0) {
                    EventUtil.getInstance().post(sign, "hidenewreportsign", Boolean.valueOf(true));
                    // Near the top the "new report" sign is hidden as well, since the newest posts
                    // are in view.
                    if (list != null && list.get(0).getCreate_time() != null) {
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        // create_time holds seconds; appending "000" turns it into milliseconds
                        // for Date. Example: "1234" becomes 1234000 ms, formatted as yyyy-MM-dd.
                        mSpot7_detail_live_time.setText(sdf2.format(new Date(Long.parseLong(list.get(0).getCreate_time() + "000"))));
                    }
                } else {
                    // Past the end of the loaded rows, the date of the last loaded item is shown,
                    // so the header never indexes beyond the list.
                    if (list != null && firstVisibleItem >= list.size()) {
                        if (list.get(list.size() - 1).getCreate_time() != null) {
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            mSpot7_detail_live_time.setText(sdf2.format(new Date(Long.parseLong(list.get(list.size() - 1).getCreate_time() + "000"))));
                        }
                    } else {
                        if (list != null && list.get(firstVisibleItem).getCreate_time() != null) {
                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            mSpot7_detail_live_time.setText(sdf2.format(new Date(Long.parseLong(list.get(firstVisibleItem).getCreate_time() + "000"))));
                        }
                    }
                }
            }
        });
    }

    /**
     * The date header stays hidden until a page with data arrives. Pull-to-load is off until
     * onLoadMore sees a full page of 20. setListLoadCall registers this fragment's onLoadMore as
     * the list's loader, and firstLoad then starts the initial fetch.
     */
    private void initView(View view) {
        mSpot7_detail_live_time = (TextView) view.findViewById(R.id.spot7_detail_live_time);
        mSpot7_detail_live_lv = (ListViewLayout) view.findViewById(R.id.spot7_detail_live_lv);
        Util.setVisibility(mSpot7_detail_live_time, View.GONE);
        mSpot7_detail_live_lv.setEmptyText(getResources().getString(R.string.spot_live_nodata));
        mSpot7_detail_live_lv.setEmptyTextColor("#999999");
        mSpot7_detail_live_lv.setListLoadCall(this);
        mSpot7_detail_live_lv.setPullLoadEnable(false);
        spot7DetailLiveAdapter = new Spot7DetailLiveAdapter();
        mSpot7_detail_live_lv.setAdapter(spot7DetailLiveAdapter);
        mSpot7_detail_live_lv.firstLoad();
    }

    /**
     * Called when the sort order is switched. The list is scrolled to the top and reloaded from
     * offset 0, so the new order replaces the old rows instead of mixing with them.
     */
    public void refreshData(boolean sort_positive) {
        this.sort_positive = sort_positive;
        if (mSpot7_detail_live_lv != null) {
            mSpot7_detail_live_lv.setSelection(0);
            onLoadMore(mSpot7_detail_live_lv, true);
        }
    }


    /**
     * True until the first non-empty page; its size seeds lastListSize.
     */
    private boolean fristLoad = true;

    /**
     * Fetches one page of 20 threads. A refresh requests offset 0 and clears the adapter only when
     * the response parses, so a failed refresh keeps the old rows; a load-more requests from the
     * current row count. After appending it updates last_thread_id, the date header, whether more
     * pages may exist, and the scroll position when new posts came in.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter newsListAdapter = xListLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            // Example: with 40 rows already shown, the next page is requested with
            // offset=40&count=20.
            offset = newsListAdapter.getCount();
        }
        String TOPIC_URL = ConfigureUtils.getUrl(api_data, "thread") + "&topic_id=" + topic_id + "&offset=" + offset + "&count=" + 20;
        // sort_positive false asks for ascending order; true sends no order parameter.
        if (!sort_positive) {
            TOPIC_URL = TOPIC_URL + "&order_by=asc";
        }
        mDataRequestUtil.request(TOPIC_URL, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // The false argument is passed on to the validator along with the activity.
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        list = SpotJsonUtil.getSpotDetailList(response);
                        // A null parse result hides the date header and shows the no-more-data
                        // toast whether this was a refresh or a load-more.
                        if (list == null) {
                            Util.setVisibility(mSpot7_detail_live_time, View.GONE);
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            } else {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            Util.setVisibility(mSpot7_detail_live_time, View.VISIBLE);
                            // Clearing happens only after a good response, so the rows are
                            // replaced in one step.
                            if (isRefresh) {
                                newsListAdapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            if (list.size() > 0) {
                                // lastListSize is set only on the first non-empty page; later it
                                // changes only when a reload with new posts adjusts the scroll
                                // position.
                                if (fristLoad) {
                                    fristLoad = false;
                                    lastListSize = list.size();
                                }
                                newsListAdapter.appendData(list);
                                // The newest loaded item becomes the marker that the
                                // has-new-message poll sends to the server; getNewDataCount does
                                // nothing until this is set.
                                List<SpotBean> allData = spot7DetailLiveAdapter.data_list;
                                last_thread_id = allData.get(sort_positive ? 0 : allData.size() - 1).getId();
                                // Clamped to the last index so a list view scrolled past the new,
                                // shorter data cannot index beyond it. Example: first visible 25
                                // with 20 rows reads index 19.
                                int firstVisiblePosition = Math.min(mSpot7_detail_live_lv.getListView().getFirstVisiblePosition(), allData.size() - 1);
                                if (allData.get(firstVisiblePosition).getCreate_time() != null) {
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                    mSpot7_detail_live_time.setText(sdf2.format(new Date(Long.parseLong(allData.get(firstVisiblePosition).getCreate_time() + "000"))));
                                }
                                // A page shorter than 20 means the end was reached, so
                                // pull-to-load is switched off; a full page keeps it on.
                                xListLayout.setPullLoadEnable(list.size() >= 20 ? true : false);

                                // If the user is reading further down when new posts arrive,
                                // listeners are told there is a new report and the list jumps
                                // forward by the growth in page size instead of staying at the
                                // top.
                                if (hasNewMessage && mSpot7_detail_live_lv.getListView().getFirstVisiblePosition() != 0) {
                                    EventUtil.getInstance().post(sign, "hasnewreport", Boolean.valueOf(true));
                                    // Example: stop_position 5, a new page of 20 and lastListSize
                                    // 17 select position 8, keeping the same post in view.
                                    mSpot7_detail_live_lv.getListView().setSelection(stop_position + list.size() - lastListSize);
                                    lastListSize = list.size();
                                }
                            }
                        }

                    } else {
                        // An invalid response only toasts on load-more; a refresh fails quietly.
                        // The date header is hidden in both cases.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        Util.setVisibility(mSpot7_detail_live_time, View.GONE);
                    }
                } catch (Exception e) {

                } finally {
                    // Runs after success, empty data and parse errors, so the list always leaves
                    // its loading state; the error listener uses showFailure instead.
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                // Network failure hides the date header and lets the list show its failure state.
                Util.setVisibility(mSpot7_detail_live_time, View.GONE);
                xListLayout.showFailure();
            }
        });
    }

    /**
     * Row data for the live list. Besides the posts it keeps per-row audio play flags and the row
     * last used for playback, and it turns row taps into like, comment, detail and audio actions.
     */
    private class Spot7DetailLiveAdapter extends DataListAdapter {
        /**
         * Only appendData and clearData change this list, and both notify the list view. The
         * fragment reads it directly for the date header and last_thread_id.
         */
        private List<SpotBean> data_list = new ArrayList<SpotBean>();
        /**
         * Audio play flag per row, keyed by the row position as a string, for example "3". Entries
         * are created the first time an audio row is bound and are never removed, even when
         * clearData replaces the rows.
         */
        private Map<String, SpotAudioPlayBean> states = new HashMap<String, SpotAudioPlayBean>();
        /**
         * Row that last took an audio tap; -1 until one happens. resetState and playAudio read it
         * to stop the previous clip.
         */
        private int play_position = -1;

        @Override
        public int getCount() {
            return data_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are reached only through data_list, so getItem and getItemId return
            // placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void appendData(ArrayList list) {
            // Appends without removing duplicates; a refresh relies on clearData having run first.
            data_list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            data_list.clear();
            notifyDataSetChanged();
        }

        /**
         * Binds one post. Recycled rows keep state from the post they showed before, so every
         * optional part — content text, video, audio, pictures, top flag and outlink — is
         * explicitly shown or hidden on each bind, and click listeners are replaced for the new
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view;
            // A new row is inflated once and its child views are cached in a ViewHolder stored as
            // the tag; later binds only read the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.spot7_detail_live_list_item, null);
                holder.mSpot7_detail_live_item_time_line = convertView.findViewById(R.id.spot7_detail_live_item_time_line);
                holder.mSpot7_detail_live_item_time = (TextView) convertView.findViewById(R.id.spot7_detail_live_item_time);
                holder.mSpot7_detail_live_item_content_layout = (RelativeLayout) convertView.findViewById(R.id.spot7_detail_live_item_content_layout);
                holder.mSpot7_detail_live_item_name_tv = (TextView) convertView.findViewById(R.id.spot7_detail_live_item_name_tv);
                holder.mSpot7_detail_live_item_content_tv = (TextView) convertView.findViewById(R.id.spot7_detail_live_item_content_tv);
                holder.mSpot7_detail_live_item_content = (LinearLayout) convertView.findViewById(R.id.spot7_detail_live_item_content);
                holder.mSpot7_detail_live_item_video_layout = (LinearLayout) convertView.findViewById(R.id.spot7_detail_live_item_video_layout);
                holder.mSpot7_detail_live_item_audio_layout = (RelativeLayout) convertView.findViewById(R.id.spot7_detail_live_item_audio_layout);
                holder.spot7_audioImg = (ImageView) convertView.findViewById(R.id.spot7_audio_btn);
                holder.spot7_audioIcon = (ImageView) convertView.findViewById(R.id.spot7_audio_icon);
                holder.spot7_audioTime = (TextView) convertView.findViewById(R.id.spot7_audio_time);
                holder.spot7_detail_pic_gridview = (NoScrollGridView) convertView.findViewById(R.id.spot7_detail_pic_gridview);
                holder.spot7_funtion_commemnt = (LinearLayout) convertView.findViewById(R.id.spot7_funtion_commemnt);
                holder.spot7_function_commemnt_num = (TextView) convertView.findViewById(R.id.spot7_function_commemnt_num);
                holder.spot7_live_zan = (LinearLayout) convertView.findViewById(R.id.spot7_live_zan);
                holder.spot7_live_zan_icon = (ImageView) convertView.findViewById(R.id.spot7_live_zan_icon);
                holder.spot7_live_zan_num = (TextView) convertView.findViewById(R.id.spot7_live_zan_num);
                holder.spot7_live_item_outlink = (ImageView) convertView.findViewById(R.id.spot7_live_item_outlink);
                holder.spot7_funtion_top = (LinearLayout) convertView.findViewById(R.id.spot7_funtion_top);
                convertView.setTag(holder);
                view = convertView;
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            //时间轴控制
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mSpot7_detail_live_item_time_line.getLayoutParams();
            // The first row's time line is half the height of the others (17 dp against 34 dp).
            if (position == 0) {
                params.height = Util.toDip(17F);
            } else {
                params.height = Util.toDip(34F);
            }
            holder.mSpot7_detail_live_item_time_line.setLayoutParams(params);

            final SpotBean bean = data_list.get(position);
            holder.mSpot7_detail_live_item_name_tv.setText(String.format(getResources().getString(R.string.spot_live_live_item_name_tv), bean.getUsername()));
            if (!Util.isEmpty(bean.getContent())) {
                Util.setVisibility(holder.mSpot7_detail_live_item_content_tv, View.VISIBLE);
                holder.mSpot7_detail_live_item_content_tv.setText(bean.getContent());
            } else {
                Util.setVisibility(holder.mSpot7_detail_live_item_content_tv, View.GONE);
            }
            // Only the exact string "1" shows the pinned marker.
            Util.setVisibility(holder.spot7_funtion_top, TextUtils.equals("1", bean.getTop()) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(bean.getThread_outlink())) {
                Util.setVisibility(holder.spot7_live_item_outlink, View.VISIBLE);
            } else {
                Util.setVisibility(holder.spot7_live_item_outlink, View.GONE);
            }

            String create_time;
            try {
                // Posts within the last ten minutes show relative text; older ones show HH:mm. If
                // create_time is not a number, DataConvertUtil formats the raw string instead.
                create_time = Util.isEmpty(bean.getCreate_time()) ? "" : getRefrshTime(Long.parseLong(bean.getCreate_time() + "000"), "HH:mm");
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
                create_time = Util.isEmpty(bean.getCreate_time()) ? "" : DataConvertUtil.getRefrshTime(bean.getCreate_time(), "HH:mm", "HH:mm");
            }
            holder.mSpot7_detail_live_item_time.setText(create_time);
            // An empty count leaves the previous text in place, which on a recycled row is the
            // count of the earlier post.
            if (!Util.isEmpty(bean.getCommentCount())) {
                holder.spot7_function_commemnt_num.setText(bean.getCommentCount());
            }
            if (!Util.isEmpty(bean.getDingCount())) {
                holder.spot7_live_zan_num.setText(bean.getDingCount());
            }

            // The like state is read 200 ms later rather than inline, and then the filled or
            // outline like icon is chosen depending on whether a record exists for this post and
            // the current user.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<SpotPraiseBean> supportDate = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                    if (supportDate == null || supportDate.size() <= 0) {
                        ThemeUtil.setImageResource(mContext, holder.spot7_live_zan_icon, R.drawable.spot7_detail_like_icon);
                    } else {
                        ThemeUtil.setImageResource(mContext, holder.spot7_live_zan_icon, R.drawable.spot7_detail_liked_icon);
                    }
                }
            }, 200);

            // The position tags let later code find which row an icon or count belongs to.
            holder.spot7_live_zan_num.setTag(position);
            holder.spot7_live_zan_icon.setTag(position);
            // The comment button carries the thread id in its tag, which commentListener reads.
            holder.spot7_funtion_commemnt.setOnClickListener(commentListener);
            holder.spot7_funtion_commemnt.setTag(bean.getId());
            holder.spot7_live_zan.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    //赞功能
                    zanAction(bean, position, holder.spot7_live_zan_icon);
                }
            });
            // Video, audio and pictures are considered only when the post has material; otherwise
            // all three areas are hidden.
            if (bean.getMaterial() != null && bean.getMaterial().size() > 0) {
                // A recycled row may still hold a video view from an earlier post, so old children
                // are removed before one is added.
                if (holder.mSpot7_detail_live_item_video_layout.getChildCount() > 0) {
                    holder.mSpot7_detail_live_item_video_layout.removeAllViews();
                }
                ImageData videoData = null;
                ImageData audioData = null;
                // The loop stops at the first entry titled "video" or "audio", so a post shows at
                // most one clip, whichever comes first.
                for (int i = 0, length = bean.getMaterial().size(); i < length; i++) {
                    ImageData imageData = bean.getMaterial().get(i);
                    if (TextUtils.equals(imageData.getTitle(), "video")) {
                        videoData = imageData;
                        break;
                    } else if (TextUtils.equals(imageData.getTitle(), "audio")) {
                        audioData = imageData;
                        break;
                    }
                }
                // A video or audio clip hides the content text, so a post with both text and a
                // clip shows only the clip.
                if (videoData != null) {
                    Util.setVisibility(holder.mSpot7_detail_live_item_content_tv, View.GONE);
                    Util.setVisibility(holder.mSpot7_detail_live_item_video_layout, View.VISIBLE);
                    SpotUtil.addVideoToView2(mContext, videoData, holder.mSpot7_detail_live_item_video_layout);
                } else {
                    Util.setVisibility(holder.mSpot7_detail_live_item_video_layout, View.GONE);
                }

                if (audioData != null) {
                    Util.setVisibility(holder.mSpot7_detail_live_item_content_tv, View.GONE);
                    Util.setVisibility(holder.mSpot7_detail_live_item_audio_layout, View.VISIBLE);
                    SpotAudioPlayBean playBean = null;
                    // The play button is sized from the screen width: with Variable.WIDTH 1080 it
                    // is 172 px wide and 68 px high (0.16 and 0.4, truncated).
                    int width = (int) (Variable.WIDTH * 0.16);
                    int height = (int) (width * 0.4);
                    RelativeLayout.LayoutParams mPlayImgparams = new RelativeLayout.LayoutParams(width, height);
                    mPlayImgparams.addRule(RelativeLayout.CENTER_VERTICAL, ~0);

                    holder.spot7_audioImg.setLayoutParams(mPlayImgparams);
                    ThemeUtil.setImageResource(mContext, holder.spot7_audioImg, R.drawable.spot7_audio_player_icon1);
                    // Finds or creates this row's play flag, so a new audio row starts as not
                    // playing and a row already known keeps its flag across rebinds.
                    if (states.size() > 0) {
                        if (states.containsKey(position + "")) {
                            playBean = states.get(position + "");
                        } else {
                            playBean = new SpotAudioPlayBean();
                            playBean.setPlay_state(false);
                            states.put(position + "", playBean);
                        }
                    } else {
                        playBean = new SpotAudioPlayBean();
                        playBean.setPlay_state(false);
                        states.put(position + "", playBean);
                    }
                    final String audio_url = audioData.getContent();
                    // The small icon stays visible until a record exists for this audio id under
                    // user "1"; the click handler saves that record, so the icon marks clips not
                    // yet tapped.
                    ArrayList<SpotPraiseBean> supportDate = SpotPraiseDataUtil.getSupportDate(fdb, sign, audioData.getAid(), "1");
                    if (supportDate == null || supportDate.size() <= 0) {
                        Util.setVisibility(holder.spot7_audioIcon, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.spot7_audioIcon, View.GONE);
                    }

                    // duration is in seconds as text. Example: "12.6" rounds to 13 and is
                    // formatted by getAudioTime; "0.4" rounds to 0 and shows nothing; unparsable
                    // text also shows nothing.
                    if (!TextUtils.isEmpty(audioData.getDuration())) {
                        try {
                            double duration = Double.parseDouble(audioData.getDuration());
                            long longduration = Math.round(duration);
                            if (longduration == 0) {
                                holder.spot7_audioTime.setText("");
                            } else {
                                String time = DataConvertUtil.getAudioTime(longduration);
                                holder.spot7_audioTime.setText(time);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.spot7_audioTime.setText("");
                        }
                    }

                    // Rebinding a row that is marked playing restarts the frame animation on its
                    // button; otherwise the static first frame set above remains.
                    if (playBean != null && playBean.isPlay_state()) {
                        startAnim(holder.spot7_audioImg);
                    }

                    // Captured as final so the click listener uses this row's clip.
                    final ImageData finalAudioData = audioData;
                    holder.mSpot7_detail_live_item_audio_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The first tap saves the record for this audio id, and the icon
                                // is hidden on every tap before playback is toggled.
                                ArrayList<SpotPraiseBean> supportDate = SpotPraiseDataUtil.getSupportDate(fdb, sign, finalAudioData.getAid(), "1");
                                if (supportDate == null || supportDate.size() <= 0) {
                                    SpotPraiseDataUtil.saveSupportDate(fdb, sign, finalAudioData.getAid(), "1");
                                } else {
                                    Util.setVisibility(holder.spot7_audioIcon, View.GONE);
                                }
                                holder.spot7_audioIcon.setVisibility(View.GONE);
                                playAudio(audio_url, position, holder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Util.setVisibility(holder.mSpot7_detail_live_item_audio_layout, View.GONE);
                }

                // Column count and cell size depend on how many pictures there are. Example with
                // WIDTH 1080: one picture is 864×578 in one column, two to four are 464×348 in two
                // columns, and five or more are 302×226 in three columns.
                ArrayList<String> picsUrlList = bean.getPicsUrlList();
                ArrayList<ImageData> picList = bean.getPicList();
                if (picsUrlList != null && picsUrlList.size() > 0) {
                    holder.spot7_detail_pic_gridview.setVisibility(View.VISIBLE);
                    int photo_width = (int) (Variable.WIDTH * 0.8);
                    int photo_height = (int) (photo_width * 0.67);
                    if (picsUrlList.size() == 1) {
                        //一张图
                        holder.spot7_detail_pic_gridview.setNumColumns(1);
                    } else if (picsUrlList.size() >= 2 && picsUrlList.size() <= 4) {
                        //多张图,4宫格
                        photo_width = (int) (Variable.WIDTH * 0.43);
                        photo_height = (int) (photo_width * 0.75);
                        holder.spot7_detail_pic_gridview.setNumColumns(2);
                    } else {
                        //动态宫格
                        photo_width = (int) (Variable.WIDTH * 0.28);
                        photo_height = (int) (photo_width * 0.75);
                        holder.spot7_detail_pic_gridview.setNumColumns(3);
                    }
                    // A fresh grid adapter is made on every bind, so recycled rows never show
                    // pictures of an earlier post.
                    Spot7DetailPicGridAdapter picGridAdapter = new Spot7DetailPicGridAdapter(mContext, sign, picsUrlList, picList, photo_width, photo_height);
                    holder.spot7_detail_pic_gridview.setAdapter(picGridAdapter);
                } else {
                    holder.spot7_detail_pic_gridview.setVisibility(View.GONE);
                }
            } else {
                Util.setVisibility(holder.mSpot7_detail_live_item_video_layout, View.GONE);
                Util.setVisibility(holder.mSpot7_detail_live_item_audio_layout, View.GONE);
                Util.setVisibility(holder.spot7_detail_pic_gridview, View.GONE);
            }
            // Opens the comment detail for this thread. Posts without an id ignore the tap, and
            // the thread's outlink is passed along with the bundle.
            holder.mSpot7_detail_live_item_content_layout.setOnClickListener(new View.OnClickListener() {
                //详情跳转
                @Override
                public void onClick(View view) {
                    if (!Util.isEmpty(bean.getId())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", bean.getTopic_title());
                        bundle.putString("topic_id", topic_id);
                        bundle.putString("thread_id", bean.getId());
                        bundle.putBoolean("isManage", isManage);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCommentDetail", null), bean.getThread_outlink(), null, bundle);
                    }
                }
            });
            return view;
        }

        /**
         * Requires a login token: without one the user gets a toast and is sent to login 500 ms
         * later. Otherwise the comment editor opens for the thread id held in the view's tag, with
         * request code 111.
         */
        View.OnClickListener commentListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    }, 500);
                    return;
                }

                String id = (String) view.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", topic_id);
                bundle.putString("thread_id", id);
                bundle.putBoolean("sendComment", true);
                Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment", null, bundle, 111);
            }
        };


        /**
         * Builds a looping animation of four frames at 100 ms each, so one cycle takes 400 ms. It
         * is set on the button each time a playing row is bound.
         */
        public void startAnim(ImageView btn) {
            AnimationDrawable anim = new AnimationDrawable();
            int[] drawables = new int[]{R.drawable.spot7_audio_player_icon1, R.drawable.spot7_audio_player_icon2, R.drawable.spot7_audio_player_icon3, R.drawable.spot7_audio_player_icon4};
            for (int i = 0; i < drawables.length; i++) {
                anim.addFrame(ThemeUtil.getDrawable(drawables[i]), 100);
            }
            anim.setOneShot(false);
            btn.setImageDrawable(anim);
            anim.start();
        }

        /**
         * Stops the clip of play_position if that row is marked playing: the flag is cleared and
         * STATE_STOP is sent, which pauses the player and rewinds it to the start. The list is
         * then redrawn so the animation stops.
         */
        public void resetState() {
            if (states != null && states.size() > 0) {
                if (play_position < 0) {
                    return;
                }
                for (int i = 0, length = states.size(); i < length; i++) {
                    if (states.get(play_position + "") != null && states.get(play_position + "").isPlay_state()) {
                        states.get(play_position + "").setPlay_state(false);
                        Message message = new Message();
                        message.what = STATE_STOP;
                        message.arg1 = play_position;
                        record_handler.sendMessage(message);
                        break;
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * 用于点赞的去重操作,防止多次点赞
         */
        protected void zanAction(final SpotBean bean, final int position, final ImageView imageView) {
            // Without a login token the user is only sent to login; the like is not retried after
            // login succeeds.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, "需登录后才可点赞", 100);
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {

                    }
                });
                return;
            }

            // The local like record is checked 200 ms later, and the server is called only when
            // this user has no record for the post.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<SpotPraiseBean> supportDate = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                    if (supportDate == null || supportDate.size() <= 0) {
                        //如果能查询到数据，则表示该用户是否点赞过，不做处理，否则执行http请求
                        clickZanAction(bean.getId(), position, imageView);
                    } else {
                        //已点赞过，做其他处理
                        return;
                    }
                }
            }, 200);
        }

        /**
         * Sends the like for a thread, or for the topic itself when id is "-1". On a valid
         * response it raises the shown count, switches the icon to liked and, 200 ms later, stores
         * a local record so a second tap makes no request.
         */
        private void clickZanAction(final String id, final int position, final ImageView mSpotItemzanImg) {
            //点赞
            String url;
            if (id.equals("-1")) {
                //不用判断是否有跟帖id,直接点赞topic
                url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id;
            } else {
                url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id + "&thread_id=" + id;
            }
            // The request uses the shared DataRequestUtil instance rather than the fragment's
            // mDataRequestUtil, and failures are ignored.
            DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String jsonStr) {
                    if (ValidateHelper.isHogeValidData(mContext, jsonStr)) {
                        if (position != -1) {
                            List<SpotBean> listTemp = data_list;
                            if (listTemp != null && listTemp.size() > position) {
                                SpotBean spotBean = listTemp.get(position);
                                int dingcont;
                                try {
                                    // A count that is the literal label "赞" instead of a number
                                    // becomes "1".
                                    if (TextUtils.equals("赞", spotBean.getDingCount())) {
                                        spotBean.setDingCount("" + 1);
                                        ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot7_detail_liked_icon);
                                        //更改完背景后执行另一个handler操作数据库
                                        Util.getHandler(mContext).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                            }
                                        }, 200);
                                    } else {
                                        // Example: "7" becomes "8". A count that does not parse
                                        // drops to the catch, which sets "1" without changing the
                                        // icon or saving a record.
                                        dingcont = Integer.parseInt(spotBean.getDingCount()) + 1;
                                        spotBean.setDingCount(dingcont + "");
                                        ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot7_detail_liked_icon);
                                        Util.getHandler(mContext).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                            }
                                        }, 200);
                                    }
                                } catch (NumberFormatException e) {
                                    spotBean.setDingCount("1");
                                }
                                // The same bean object is put back, and the redraw shows the new
                                // count.
                                listTemp.set(position, spotBean);
                                notifyDataSetChanged();
                            }

                        } else {
                            // position -1 stands for a topic-level like: the given icon gets the
                            // active image and the record is stored under topic_id.
                            ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_z2_active);
                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SpotPraiseDataUtil.saveSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                                }
                            }, 200);
                        }
                    }
                }
            }, null);
        }

        /**
         * 音频播放
         *
         * @param audioUrl 播放地址
         */
        private void playAudio(String audioUrl, int position, ViewHolder holder) {
            // Toggles the clip of one row. A row that was playing is cleared and STATE_PAUSE is
            // sent. Otherwise the row is marked playing, any other playing row is cleared, and
            // STATE_PLAY is sent with the URL and position. Both branches also start AudioService
            // with a state extra and mode "live". Rows without a flag are ignored.
            SpotAudioPlayBean bean = states.get(position + "");
            if (bean != null) {
                if (bean.isPlay_state()) {
                    bean.setPlay_state(false);
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    intent.putExtra("mode", "live");
                    mContext.startService(intent);
                    record_handler.sendEmptyMessage(STATE_PAUSE);
                } else {
                    bean.setPlay_state(true);
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("mode", "live");
                    mContext.startService(intent);
                    // Clearing the previous row's flag stops its animation on the next redraw; the
                    // STATE_PLAY handler replaces the shared player, so the old clip stops too.
                    if (play_position != position && play_position > -1) {
                        states.get(play_position + "").setPlay_state(false);
                        Message message = new Message();
                        message.what = STATE_PLAY;
                        message.obj = audioUrl;
                        message.arg1 = position;
                        record_handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = STATE_PLAY;
                        message.obj = audioUrl;
                        message.arg1 = position;
                        record_handler.sendMessage(message);
                    }
                }
                // Every toggle records this row as the current one, and the redraw updates the
                // animations of all rows.
                play_position = position;
                notifyDataSetChanged();
            }
        }

        /**
         * Called when a clip finishes, so its row stops animating. It expects a flag to exist for
         * the position.
         */
        public void setPlayState(int position) {
            states.get(position + "").setPlay_state(false);
            notifyDataSetChanged();
        }

        /**
         * Turns a millisecond time into display text. Example: 5 minutes ago (now − time = 300000
         * ms) gives "5" plus the mins-ago string; 30 s gives the just-now string; 10 minutes or
         * more is formatted with newPat. A time of 0 also counts as just now.
         */
        public String getRefrshTime(long time, String newPat) {
            if (time == 0) {
                return Util.getString(R.string.time_justnow);
            }
            long now = System.currentTimeMillis();
            if ((now - time) / 1000 / 60 < 10) {
                if ((now - time) / 1000 / 60 < 1) {
                    return Util.getString(R.string.time_justnow);
                } else {
                    return (now - time) / 1000 / 60 + Util.getString(R.string.time_mins_ago);
                }
            } else {
                SimpleDateFormat sdf2 = new SimpleDateFormat(newPat, Locale.CHINA);
                return sdf2.format(new Date(time));
            }
        }

        /**
         * Cached child views of one row, filled once when the row is inflated.
         */
        class ViewHolder {
            private View mSpot7_detail_live_item_time_line;
            private TextView mSpot7_detail_live_item_time;
            private RelativeLayout mSpot7_detail_live_item_content_layout;
            private TextView mSpot7_detail_live_item_name_tv;
            private TextView mSpot7_detail_live_item_content_tv;
            private LinearLayout mSpot7_detail_live_item_content;
            private LinearLayout mSpot7_detail_live_item_video_layout;
            private RelativeLayout mSpot7_detail_live_item_audio_layout;
            private ImageView spot7_audioImg;
            private ImageView spot7_audioIcon;
            private TextView spot7_audioTime;
            private NoScrollGridView spot7_detail_pic_gridview;
            private LinearLayout spot7_funtion_commemnt;
            private TextView spot7_function_commemnt_num;
            private LinearLayout spot7_live_zan;
            private ImageView spot7_live_zan_icon;
            private TextView spot7_live_zan_num;
            private ImageView spot7_live_item_outlink;
            private LinearLayout spot7_funtion_top;
        }
    }

    /**
     * Adds one picture box per URL to layout1, each fixed at photo_width × photo_height, and sizes
     * the image inside to keep its aspect ratio. Example with a 300×200 box: a 600×900 image
     * becomes 133×200 and a 900×600 image becomes 300×200. When imageInfos is non-empty it is
     * indexed in step with picsUrlList, so it needs at least as many entries.
     */
    public static void addImagesToViewSpot7(String sign, final Context mContext, ArrayList<String> picsUrlList, ArrayList<ImageData> imageInfos, LinearLayout layout1, final float photo_width, final float photo_height, boolean isSetClickListener) {
        // All boxes share one LayoutParams with a 5 dp top gap.
        LinearLayout.LayoutParams mImgParams = new LinearLayout.LayoutParams((int) photo_width, (int) photo_height);
        mImgParams.setMargins(0, Util.toDip(5), 0, 0);
        for (int i = 0; i < picsUrlList.size(); i++) {
            View layout = LayoutInflater.from(mContext).inflate(com.zenbefen.android.factory.modspotbase.R.layout.spot_img_new_layout, null);
            final ImageView imageView = (ImageView) layout.findViewById(com.zenbefen.android.factory.modspotbase.R.id.spot_list_img);
            final float photo_height2;
            float photo_width2 = 0;
            layout.setBackgroundColor(Color.parseColor("#eeeeee"));
            layout.setLayoutParams(mImgParams);
            // Without size data no image is sized or loaded, and the click passes a size of 0×0.
            if (imageInfos == null || imageInfos.size() <= 0) {
                photo_height2 = 0;
            } else {
                if (imageInfos.get(i) != null) {
                    float img_width = imageInfos.get(i).getWidth();
                    float img_height = imageInfos.get(i).getHeight();
                    // Square or taller images fill the box height; wider images fill the box
                    // width. An image with no usable size gets height 0.
                    if (img_height > 0 && img_height >= img_width) {
                        photo_width2 = (img_width * photo_height) / img_height;
                        photo_height2 = photo_height;
                    } else if (img_width > 0 && img_width > img_height) {
                        photo_height2 = (img_height * photo_width) / img_width;
                        photo_width2 = photo_width;
                    } else {
                        photo_height2 = 0;
                    }
                } else {
                    photo_height2 = 0;
                }

                int uw = (int) (photo_width2);
                int uh = (int) (photo_height2);
                // The image is centred in its grey box and stretched to the computed size, so the
                // box shows margins on the sides or top and bottom.
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(uw, uh);
                params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(params2);
                if (imageInfos.get(i) != null) {
                    ImageLoaderUtil.loadingImg(mContext, imageInfos.get(i).getUrl(), imageView, com.zenbefen.android.factory.modspotbase.R.drawable.default_logo_50, uw, uh);
                }
            }
            // Tapping opens the full-screen viewer with the image's screen position and shown
            // size, so the viewer can start from where the picture is; the URL comes from
            // picsUrlList at the same index.
            if (isSetClickListener) {
                final int finalI = i;
                final int finalUw = (int) photo_width2;
                final int finalPhoto_height = (int) photo_height2;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int[] location = new int[2];
                        imageView.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        Bundle mBundle = new Bundle();
                        mBundle.putString("left", String.valueOf(x));
                        mBundle.putString("top", String.valueOf(y));
                        mBundle.putString("width", String.valueOf(finalUw));
                        mBundle.putString("height", String.valueOf(finalPhoto_height));
                        mBundle.putString("isvideo", "false");
                        mBundle.putString("pic_url", picsUrlList.get(finalI));
                        Go2Util.startDetailActivity(mContext, "", "VideoFullPlay", null, mBundle);
                    }
                });
            }
            layout1.addView(layout);
        }
        layout1.setVisibility(View.VISIBLE);
    }

    /**
     * Worker thread of the latest playRecord call; interrupted in onDestroy.
     */
    private Thread playThread;
    private MediaPlayer player = null;
    /**
     * Message codes for record_handler. STATE_PLAY and STATE_PLAYING carry the URL in obj and the
     * row in arg1.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    /**
     * Last action performed by record_handler ("play", "playing" or "pause").
     */
    private String play;
    /**
     * Runs every player command on the main thread. STATE_PLAY pauses the video and replaces the
     * player with one for the new URL; STATE_PLAYING resumes the current player or builds one if
     * none exists; STATE_PAUSE pauses; STATE_STOP pauses and rewinds to the start. Failures in
     * playRecord are swallowed.
     */
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    if (videoPlayer != null) {
                        videoPlayer.onPause();
                    }
                    // obj is joined with "" so a missing URL becomes the string "null" rather than
                    // null.
                    String voicePlayPath = msg.obj + "";
                    int index = msg.arg1;
                    try {
                        playRecord(voicePlayPath, index);
                        play = "play";
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:
                    if (videoPlayer != null) {
                        videoPlayer.onPause();
                    }
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        String voicePlayPath1 = msg.obj + "";
                        int index1 = msg.arg1;
                        try {
                            playRecord(voicePlayPath1, index1);
                            play = "play";
                        } catch (Exception e) {

                        }
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        play = "pause";
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A "ReportSuccess" event for this sign with value true reloads the list from the top, so a
     * newly sent post shows.
     */
    @Override
    public void onEventMainThread(EventBean eventBen) {
        super.onEventMainThread(eventBen);
        if (EventUtil.isEvent(eventBen, sign, "ReportSuccess") && (Boolean) eventBen.object) {
            onLoadMore(mSpot7_detail_live_lv, true);
        }
    }

    /**
     * Leaving the screen pauses the clip, clears the adapter's playing row, and empties the poll
     * queue; onResume starts polling again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (record_handler != null) {
            record_handler.sendEmptyMessage(STATE_PAUSE);
            if (spot7DetailLiveAdapter != null) {
                spot7DetailLiveAdapter.resetState();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Frees the MediaPlayer, interrupts the prepare thread, stops polling and unregisters from the
     * event bus that getContentView registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        if (playThread != null) {
            playThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Plays one URL through a new MediaPlayer. An empty URL does nothing. The previous player is
     * released first, so at most one clip plays. Errors while setting up or preparing are logged
     * and leave the row flag as it was.
     */
    private void playRecord(String voicePlayPath, final int index) throws Exception {
        if (Util.isEmpty(voicePlayPath))
            return;

        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // setDataSource runs on the calling thread; only preparation and start run on the
            // worker thread.
            player.setDataSource(voicePlayPath);

            // prepare() blocks on network audio, so it runs off the main thread; the player is
            // started only after preparation succeeds.
            final MediaPlayer mediaPlayer = player;
            playThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mediaPlayer.prepare();
                        // On completion AudioService is started with state "playing" and mode
                        // "live", and the row's play flag is cleared so its animation stops. index
                        // is the row that started this clip.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Intent intent = new Intent(mContext, AudioService.class);
                                intent.putExtra("state", "playing");
                                intent.putExtra("mode", "live");
                                mContext.startService(intent);
                                if (spot7DetailLiveAdapter != null) {
                                    spot7DetailLiveAdapter.setPlayState(index);
                                }
                            }
                        });
                        // start runs only if prepare returned without an exception.
                        mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                }
            });
            playThread.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives the host screen the list layout, for example to scroll or reload it.
     */
    public ListViewLayout getmSpot7_detail_live_lv() {
        return mSpot7_detail_live_lv;
    }

    /**
     * Sets all of the list's margins to zero on its current layout params; nothing happens before
     * the view exists.
     */
    public void hideBottomEmptySpace() {
        if (mSpot7_detail_live_lv != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSpot7_detail_live_lv.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
    }
}
