/*
 * Shows one thread of a topic with its comments: a header with author, time, text, pictures, a
 * video cover and audio clips, a paged comment list below it, and a bottom bar for liking,
 * commenting and, for managers, changing review status or deleting. onCreate reads the ids from
 * the launch bundle, builds the header and bottom bar, attaches MyAdapter, then calls
 * getDetailData; a valid detail response is rendered by setData2View and then starts a refresh of
 * the comments through onLoadMore. Shared state includes spotBean (the last rendered thread),
 * dingCount and commentCount (kept in step with their text views), videoUrl, and the audio player
 * and audio layout, which onPause and onDestroy pause or release. Likes are recorded both on the
 * server and in a local praise table keyed by sign, thread id and user id, which decides the like
 * icon.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotManageUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements DataLoadListener so that the ListViewLayout can call onLoadMore for both refreshes
 * and the next page of comments.
 */
public class SpotCommentDetailActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Topic and thread ids come from the launch bundle and are added to every request URL for
     * detail, comments, likes and the video share link.
     */
    private String topic_id;
    private String thread_id;
    private CircleImageView spot_detail_head_img;
    private ImageView is_reporter;
    private TextView spot_detail_name_tv;
    private TextView spot_detail_time_tv;
    private TextView spot_detail_content_tv;
    private ImageView spot_detail_video_img;
    private RelativeLayout spot_detail_video_layout;
    private ImageView spot_detail_video_play_img;
    private LinearLayout spot_detail_img_layout;
    private View function_topview;
    private LinearLayout spot_bottom_layout;
    private LinearLayout spot_funtion_1;
    private ImageView spot_function_zan_iv;
    private TextView spot_function_zan;
    private View function_view1;
    private LinearLayout spot_funtion_2;
    private TextView spot_function_commemnt;
    private View function_view2;
    private LinearLayout spot_funtion_3;
    private TextView spot_function_sets;

    private LinearLayout spot_head_content_layout;
    private View spot_comment_point;
    /**
     * When set from configuration, this name replaces the poster's username in the header.
     */
    private String fixedTitle;

    private ListViewLayout listView;
    private MyAdapter adapter;

    /**
     * Like and comment counts are parsed from the detail response and then changed locally, so the
     * bottom bar updates without reloading.
     */
    private int dingCount;
    private int commentCount;
    //管理
    private boolean isManage;
    /**
     * Parent item passed as "extra"; only goVideoPlayer reads it, to fill the title, picture and
     * share link for the video player.
     */
    private SpotBean parentBean;
    /**
     * Sizes of the video cover and pictures, set in initHeaderView(View) from the screen width.
     */
    private int videoWidth;
    private int videoHeight;
    private String videoUrl;

    private int imgWidth;
    private int imgHeight;

    /**
     * Thread shown in the header, set by setData2View; it stays null until a detail response
     * parses, and the share, comment and manage actions check for that.
     */
    private SpotBean spotBean;
    /**
     * The bundle value is overwritten in onCreate by isBottomViewHidden, so configuration decides
     * whether the comment bar shows.
     */
    private boolean hide_comment = false;

    /**
     * Audio view for the last audio entry of the thread; its receiver is registered when it is
     * built and must be unregistered before it is replaced or the activity is destroyed.
     */
    private CommunityAudioViewLayout audio_layout;

    private LinearLayout spot_detail_audio_layout;

    /**
     * Holds the last action record_handler carried out: "play", "playing" or "pause".
     */
    private String play;

    // 播放状态
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;

    /**
     * Player for recorded clips; playRecord replaces it and onDestroy stops it and drops the
     * reference.
     */
    private MediaPlayer player = null;

    /**
     * Created without a Looper, so it runs on the thread that constructs the activity; a message
     * carries the clip URL in obj and the duration in arg1.
     */
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // Concatenating with "" turns obj into text; playRecord does nothing if that
                    // text is empty.
                    String url = msg.obj + "";
                    int duration = msg.arg1;

                    try {
                        playRecord(url, duration);
                        // "play" is recorded only when playRecord returns without an exception,
                        // because exceptions are swallowed here.
                        play = "play";
                    } catch (Exception e) {
                    }

                    break;

                case STATE_PLAYING:
                    // Resumes the current player if there is one; otherwise it behaves like
                    // STATE_PLAY and builds a new player from the message URL.
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        String url1 = msg.obj + "";
                        int duration1 = msg.arg1;

                        try {
                            playRecord(url1, duration1);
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
                    // Pausing and seeking to 0, instead of calling stop(), keeps the player
                    // prepared, so a later STATE_PLAYING can call start() on it without preparing
                    // again.
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        play = "pause";
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then set as the content view, so findViewById on the
        // activity can find the bottom bar views.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.spot1_comment_detail_list, null);
        layout.setBackgroundColor(ModuleData.getListBgColor(module_data));
        actionBar.setTitle(mContext.getResources().getString(R.string.live_title_comment));
        setContentView(layout);
        // bundle, module_data, api_data and sign are supplied by BaseSimpleActivity.
        topic_id = bundle.getString("topic_id");
        thread_id = bundle.getString("thread_id");
        isManage = bundle.getBoolean("isManage");
        hide_comment = bundle.getBoolean("hide_comment");
        parentBean = (SpotBean) bundle.getSerializable("extra");
        listView = (ListViewLayout) findViewById(R.id.listView);
        // Bottom comment bar from the included layout; its visibility is decided a few lines below
        // by configuration.
        comment_bottom = (ViewGroup) layout.findViewById(R.id.include_spot1_comment_bottom_function);
        listView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        listView.setListLoadCall(this);
        // Paging stays off until onLoadMore receives a full page of comments.
        listView.setPullLoadEnable(false);
        // Must run after setContentView, because initBottom inside it looks up the bottom bar
        // views through the activity.
        initHeaderView();
        initConfiguration();
        listView.setVisibility(View.VISIBLE);
        // Example: attrs/spot_detail_foot_type missing or "0" hides the bar; any other value shows
        // it.
        hide_comment = isBottomViewHidden();
        Util.setVisibility(comment_bottom, hide_comment ? View.GONE : View.VISIBLE);
        // The adapter has to be attached before getDetailData, since its success path calls
        // onLoadMore, which returns at once when the list has no adapter.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        setListener();
        getDetailData();
        // Registers with LoginUtil; onDestroy unregisters.
        LoginUtil.getInstance(mContext).register(this);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        // Menu id 3 opens sharing, which needs the thread to have loaded so that its title and
        // share map exist.
        if (menuId == 3 && spotBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content", spotBean.getTitle());
            bundle.putString("module", this.sign);
            bundle.putString("title", spotBean.getTitle());
            Go2Util.goShareActivity(mContext, sign, bundle, spotBean.getShareMap());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the audio view's receiver and stops the clip player so neither outlives the
        // activity.
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses both the audio view and the clip player; neither resumes on
        // its own.
        super.onPause();
        if (audio_layout != null) {
            audio_layout.pausePlayer();
        }
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Builds a fresh MediaPlayer for url; an empty url returns with the current player unchanged.
     */
    private void playRecord(String url, int duration) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any previous player is released before a new one is made, so only one clip is held at a
        // time.
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();

        // prepare() is synchronous; argument, state and IO failures are only logged, and the
        // listeners below are attached anyway.
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only when the callback belongs to the current player, so a player that
                // has been replaced never starts.
                if (mp == player) {
                    player.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                player.stop();
            }
        });

    }

    /**
     * Binds the header views and sizes media to the screen. Example: Variable.WIDTH 1080 with 26dp
     * being 78px gives videoWidth 1002 and videoHeight (int)(1002*0.56)=561, while imgWidth is
     * 1002 and imgHeight (int)(1002*0.75)=751.
     */
    private void initHeaderView(View header_view) {
        spot_head_content_layout = (LinearLayout) header_view.findViewById(R.id.spot_head_content_layout);
        spot_detail_head_img = (CircleImageView) header_view.findViewById(R.id.spot_detail_head_img);
        is_reporter = (ImageView) header_view.findViewById(R.id.is_reporter);
        spot_detail_name_tv = (TextView) header_view.findViewById(R.id.spot_detail_name_tv);
        spot_detail_time_tv = (TextView) header_view.findViewById(R.id.spot_detail_time_tv);
        spot_detail_content_tv = (TextView) header_view.findViewById(R.id.spot_detail_content_tv);
        spot_detail_video_layout = (RelativeLayout) header_view.findViewById(R.id.spot_detail_video_layout);
        spot_detail_video_img = (ImageView) header_view.findViewById(R.id.spot_detail_video_img);
        spot_detail_video_play_img = (ImageView) header_view.findViewById(R.id.spot_detail_video_play_img);
        spot_detail_audio_layout = (LinearLayout) header_view.findViewById(R.id.spot_detail_audio_layout);
        spot_detail_img_layout = (LinearLayout) header_view.findViewById(R.id.spot_detail_img_layout);
        spot_bottom_layout = (LinearLayout) header_view.findViewById(R.id.spot_bottom_layout);
        spot_comment_point = header_view.findViewById(R.id.spot_comment_point);
        videoWidth = Variable.WIDTH - Util.dip2px(26);
        videoHeight = (int) (videoWidth * 0.56);
        imgWidth = Variable.WIDTH - Util.dip2px(26);
        imgHeight = (int) (imgWidth * 0.75);
    }

    @SuppressLint("WrongConstant")
    private void initHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View header_view = inflater.inflate(R.layout.spot1_comment_detail_header, null);
        initHeaderView(header_view);
        listView.setHeaderView(header_view);
        int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#333333");
        spot_detail_name_tv.setTextColor(colorScheme);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorScheme);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(Util.dip2px(1));
        // A rectangle drawable with a 1dp corner radius, filled with the scheme colour, becomes
        // the marker's background.
        spot_comment_point.setBackgroundDrawable(drawable);
        initBottom();

        //延迟200毫秒后刷新点赞图标
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any local praise record for this sign, thread and user shows the filled like
                // icon; none shows the outline.
                List<SpotPraiseBean> spotPraiseBeans = SpotPraiseDataUtil.getSupportDate(fdb, sign, thread_id, Variable.SETTING_USER_ID);
                if (spotPraiseBeans != null && spotPraiseBeans.size() > 0) {
                    ThemeUtil.setImageResource(mContext, spot_function_zan_iv, R.drawable.spot_detail_zan_on);
                } else {
                    ThemeUtil.setImageResource(mContext, spot_function_zan_iv, R.drawable.spot_detail_zan);
                }
            }
        }, 200);
    }

    /**
     * Parses attrs/itemTitleContentColors written as "key:value;key:value". Example:
     * "fixedTitle:Editor;x:y" sets fixedTitle to "Editor". Parts without a colon are skipped, an
     * empty value yields [""], which is skipped too, and a repeated fixedTitle key leaves the last
     * value.
     */
    private void initConfiguration() {
        String config = ConfigureUtils.getMultiValue(module_data, "attrs/itemTitleContentColors", "");
        String cofig_array[] = config.split(";");
        for (String s : cofig_array) {
            String c_array[] = s.split(":");
            if (c_array.length >= 2) {
                if (TextUtils.equals(c_array[0], "fixedTitle")) {
                    fixedTitle = c_array[1];
                }
            }
        }
    }

    /**
     * Views are looked up in the activity's content view, not the header. The third function
     * (manage) and its divider show only when isManage is true.
     */
    private void initBottom() {
        function_topview = findViewById(R.id.function_topview);
        spot_funtion_1 = (LinearLayout) findViewById(R.id.spot_funtion_1);
        spot_function_zan_iv = (ImageView) findViewById(R.id.spot_function_zan_iv);
        spot_function_zan = (TextView) findViewById(R.id.spot_function_zan);
        function_view1 = findViewById(R.id.function_view1);
        spot_funtion_2 = (LinearLayout) findViewById(R.id.spot_funtion_2);
        spot_function_commemnt = (TextView) findViewById(R.id.spot_function_commemnt);
        function_view2 = findViewById(R.id.function_view2);
        spot_funtion_3 = (LinearLayout) findViewById(R.id.spot_funtion_3);
        spot_function_sets = (TextView) findViewById(R.id.spot_function_sets);

        if (!isManage) {
            Util.setVisibility(function_view2, View.GONE);
            Util.setVisibility(spot_funtion_3, View.GONE);
        } else {
            Util.setVisibility(function_view2, View.VISIBLE);
            Util.setVisibility(spot_funtion_3, View.VISIBLE);
        }
    }

    /**
     * Loads the thread detail; a cached copy keyed by the request URL is read first and used only
     * when the request fails.
     */
    private void getDetailData() {
        String url = ConfigureUtils.getUrl(api_data, "thread_detail") + "&id=" + thread_id;
        final DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, url);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // A valid response replaces the cache, redraws the header and refreshes comments
                // from offset 0.
                if (ValidateHelper.isValidData(mContext,json)) {
                    Util.save(fdb, DBDetailBean.class, json, url);
                    setData2View(json);
                    onLoadMore(listView, true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Without a cache the failure layout is shown, and tapping it swaps in the loading
                // layout and repeats the whole request.
                if (dbDetailBean != null) {
                    setData2View(dbDetailBean.getData());
                } else {
                    listView.showFailure();
                    listView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listView.getmFailureLayout().setVisibility(View.GONE);
                            listView.getmRequestLayout().setVisibility(View.VISIBLE);
                            getDetailData();
                        }
                    });
                }
            }
        });
    }

    /**
     * 这里有5种情况需要处理：
     * 1.文字
     * 2.图片
     * 3.语音
     * 4.视频
     * 5.状态显示
     */
    private void setData2View(String json) {
        // Only the first thread in the parsed list is shown; an empty or null list leaves the
        // screen as it was.
        ArrayList<SpotBean> spotBeans = SpotJsonUtil.getReportDetailList(json);
        if (spotBeans == null || spotBeans.size() == 0) {
            return;
        }
        spotBean = spotBeans.get(0);
        if (spotBean == null) {
            return;
        }
        // Audio and pictures are rebuilt only when the material list is non-empty, and the picture
        // list is handled inside this branch too, so a thread without material keeps whatever was
        // drawn before.
        if (spotBean.getMaterial() != null && spotBean.getMaterial().size() > 0) {
            if (spot_detail_img_layout.getChildCount() > 0) {
                spot_detail_img_layout.removeAllViews();
            }
            // The old audio view's receiver is unregistered before the view is dropped, so each
            // rebuild leaves only the new one registered.
            if (audio_layout != null) {
                audio_layout.unregisterReceiver(false);
                audio_layout = null;
            }
            spot_detail_audio_layout.removeAllViews();
            for (int i = 0, length = spotBean.getMaterial().size(); i < length; i++) {
                ImageData imageData = spotBean.getMaterial().get(i);
                // For several video entries, the last one sets the cover and videoUrl.
                if (TextUtils.equals("video", imageData.getTitle())) {
                    spot_detail_video_layout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) spot_detail_video_img.getLayoutParams();
                    imageParams.width = videoWidth;
                    imageParams.height = videoHeight;
                    spot_detail_video_img.setLayoutParams(imageParams);
                    SpotUtil.loadImage(mContext, imageData, spot_detail_video_img, videoWidth, videoHeight, 0);
                    videoUrl = imageData.getContent();
                } else if (TextUtils.equals("audio", imageData.getTitle())) {
                    // 声音
                    if (!TextUtils.isEmpty(imageData.getContent())) {
                        Util.setVisibility(spot_detail_audio_layout, View.VISIBLE);
                        if (!TextUtils.isEmpty(imageData.getContent())) {
                            final String url = imageData.getContent();
                            LayoutInflater inflater = LayoutInflater.from(mContext);
                            View audioView = inflater.inflate(R.layout.spot1_audio_detail_layout, null);
                            audio_layout = (CommunityAudioViewLayout) audioView.findViewById(R.id.community_audio_layout);
                            Util.setVisibility(audio_layout, View.VISIBLE);
                            audio_layout.setAudioUrl(url);
                            if (!TextUtils.isEmpty(imageData.getDuration())) {
                                try {
                                    // Duration text is parsed as a double and rounded, so "12.6"
                                    // becomes 13 before formatting; text that fails to parse shows
                                    // an empty time.
                                    String time1 = DataConvertUtil.getAudioTime(Math.round(Double.parseDouble(imageData.getDuration())));
                                    audio_layout.showPlayTime(time1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    audio_layout.showPlayTime("");
                                }
                            }
                            spot_detail_audio_layout.addView(audioView);
                            // Registered after being added; the next rebuild or onDestroy
                            // unregisters it.
                            audio_layout.registerReceiver();
                        } else {
                            Util.setVisibility(spot_detail_audio_layout, View.GONE);
                        }
                        audio_layout.setVisibility(View.VISIBLE);
                        audio_layout.setAudioUrl(imageData.getContent());
                    }
                }
            }
            // picList supplies the views and links, picsList the URLs given to the viewer; pos is
            // the index in picList and is used as the viewer's start position.
            final ArrayList<ImageData> picList = spotBean.getPicList();
            final ArrayList<String> picsList = spotBean.getPicsUrlList();
            if (picList != null && picList.size() > 0) {
                for (int i = 0; i < picList.size(); i++) {
                    final int pos = i;
                    final ImageData imageData = picList.get(i);
                    ImageView imageView = new ImageView(mContext);
                    // Width is fixed to imgWidth and height follows the image through
                    // adjustViewBounds, capped at three screen heights.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = SizeUtils.dp2px(5);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setAdjustViewBounds(true);
                    imageView.setMaxWidth(imgWidth);
                    imageView.setMaxHeight(Variable.HEIGHT * 3);
                    SpotUtil.loadImage(mContext, picList.get(i), imageView, imgWidth, imgHeight, R.drawable.default_logo_50);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A picture with an aid_link opens that link; otherwise the image
                            // viewer opens with all picture URLs, starting at the tapped one.
                            if (!Util.isEmpty(imageData.getAid_link())) {
                                Go2Util.goTo(mContext, "", imageData.getAid_link(), "", null);
                            } else {
                                String imgUrls[] = new String[picsList.size()];
                                picsList.toArray(imgUrls);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("urls", imgUrls);
                                bundle.putInt("position", pos);
                                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                            }

                        }
                    });
                    spot_detail_img_layout.addView(imageView);
                }
                spot_detail_img_layout.setVisibility(View.VISIBLE);
            } else {
                spot_detail_img_layout.setVisibility(View.GONE);
            }
        }
        //文字
        if (!TextUtils.isEmpty(spotBean.getContent())) {
            //manager
            if (isManage) {
                String status_text = "[ " + spotBean.getStatus_text() + " ]";
                String status_color = TextUtils.isEmpty(spotBean.getStatus_colour()) ? "#ffffff" : spotBean.getStatus_colour();
                String content = TextUtils.isEmpty(spotBean.getContent()) ? "" : spotBean.getContent();
                String allStr = "<strong><font color='" + status_color + "'>" + status_text + "</font><font color='#000000'>" + content + "</font></strong>";
                spot_detail_content_tv.setText(Html.fromHtml(allStr));
            } else {
                spot_detail_content_tv.setText(spotBean.getContent());
            }
        }
        if (!TextUtils.isEmpty(spotBean.getCreate_time())) {
            // create_time holds seconds, and appending "000" turns it into milliseconds, so
            // "1500000000" becomes 1500000000000 before formatting.
            spot_detail_time_tv.setText(DataConvertUtil.getRefrshTime(Long.parseLong(spotBean.getCreate_time() + "000"), "yyyy-MM-dd HH:mm"));
        }
        // Avatar is sized to 27dp, matching the size setImage loads.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) spot_detail_head_img.getLayoutParams();
        imageParams.height = Util.dip2px(27);
        imageParams.width = Util.dip2px(27);
        spot_detail_head_img.setLayoutParams(imageParams);
        setImage(spotBean.getAvatar(), spot_detail_head_img);
        // Only the value "1" shows the reporter badge.
        if (TextUtils.equals(spotBean.getIs_reporter(), "1")) {
            Util.setVisibility(is_reporter, View.VISIBLE);
        } else {
            Util.setVisibility(is_reporter, View.GONE);
        }
        String name = "";
        // A configured fixedTitle takes priority over the username; if both are empty the old name
        // text stays.
        if (!TextUtils.isEmpty(fixedTitle)) {
            name = fixedTitle;
        } else {
            name = spotBean.getUsername();
        }
        if (!TextUtils.isEmpty(name)) {
            spot_detail_name_tv.setText(name);
        }
        // The text shows the raw count, and the parsed value is the base for the local increment
        // after a new comment.
        if (!TextUtils.isEmpty(spotBean.getCommentCount())) {
            spot_function_commemnt.setText(spotBean.getCommentCount());
            commentCount = Integer.parseInt(spotBean.getCommentCount());
        }
        if (!TextUtils.isEmpty(spotBean.getDingCount())) {
            spot_function_zan.setText(spotBean.getDingCount());
            // If the like count fails to parse, dingCount keeps its earlier value while the text
            // shows the raw string.
            try {
                dingCount = Integer.parseInt(spotBean.getDingCount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the video player with videoUrl; when parentBean exists it also passes title, picture,
     * share link and brief for sharing.
     */
    private void goVideoPlayer() {
        Bundle bundle = new Bundle();
        bundle.putString("url", videoUrl);
        if (parentBean != null) {
            String content_url;
            if (!TextUtils.isEmpty(parentBean.getContent_url())) {
                content_url = parentBean.getContent_url();
            } else {
                content_url = parentBean.getShare_url();
            }
            String _hgOutLinkStr = "";
            // A content URL that already has a query gets "&_hgOutLink=tuwenol/tuwenol&id=" plus
            // topic_id; one without gets the same starting with "?".
            if (content_url.contains("?"))
                _hgOutLinkStr = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            else
                _hgOutLinkStr = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
            String pic_url = "";
            try {
                // Errors while reading the index picture are logged and leave pic_url empty.
                if (parentBean.getIndexPic() != null && !TextUtils.isEmpty(parentBean.getIndexPic().getUrl())) {
                    pic_url = parentBean.getIndexPic().url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putString("title", parentBean.getTitle());
            // Asks for a 640x480 variant of the picture, with both sizes first passed through
            // Util.toDip.
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
            bundle.putString("content_url", content_url + _hgOutLinkStr);
            bundle.putString("content", ShareUtils.getShareContent(parentBean.getBrief()));
        }
        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
    }

    private void setListener() {
        spot_detail_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audio service is stopped before the video opens; an empty videoUrl only
                // shows a fixed toast.
                if (!TextUtils.isEmpty(videoUrl)) {
                    //播放视频前关闭音频service
                    Intent intent = new Intent(mContext, AudioService.class);
                    stopService(intent);
                    goVideoPlayer();
                } else {
                    showToast("\u89c6\u9891\u64ad\u653e\u5730\u5740\u4e3a\u7a7a", 100);
                }
            }
        });
        spot_funtion_1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //判断是否登录
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_zan_action_remind), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    //判断是否已经点赞
                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a pool thread after 200 ms; if a local praise record already
                            // exists nothing happens, so a user likes a thread at most once from
                            // this device.
                            List<SpotPraiseBean> spotPraiseBeans = SpotPraiseDataUtil.getSupportDate(fdb, sign, thread_id, Variable.SETTING_USER_ID);
                            if (spotPraiseBeans != null && spotPraiseBeans.size() > 0) {
                            } else {
                                clickZanAction(thread_id);
                            }
                        }
                    }, 200l);
                }
            }
        });
        spot_funtion_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_comment_action_remind), 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    if (spotBean != null) {
                        bundle.putString("thread_id", spotBean.getId());
                        bundle.putString("topic_id", topic_id);
                        bundle.putBoolean("sendComment", true);
                        Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment", null, bundle, SPOTCREATECALLBACK);
                    }
                }
            }
        });

        spot_funtion_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action list depends on status: "0" or "2" and "1" each get two options,
                // where index 0 changes the review status and index 1 deletes; any other status
                // shows no menu.
                if (spotBean == null) {
                    return;
                }
                final String STATUS = spotBean.getStatus();
                final String ID = spotBean.getId();
                String[] str_array = null;
                if (TextUtils.equals("0", STATUS) || TextUtils.equals("2", STATUS)) {
                    str_array = new String[]{"\u5ba1\u6838", "\u5220\u9664"};
                } else if (TextUtils.equals("1", STATUS)) {
                    str_array = new String[]{"\u6253\u56de", "\u5220\u9664"};
                } else {
                    return;
                }

                MMAlert.showAlert(mContext, null, (str_array), null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        // A static callback is set before each request; after a delete the screen
                        // closes, otherwise the detail reloads, and either result clears the
                        // callback.
                        SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {
                            @Override
                            public void manageSuccess(String type) {
                                super.manageSuccess(type);
                                if (TextUtils.equals("delete", type)) {
                                    goBackFI_SR();
                                } else {
                                    getDetailData();
                                }
                                clearManageCallBack();
                            }

                            @Override
                            public void manageFailed() {
                                super.manageFailed();
                                clearManageCallBack();
                            }
                        };
                        String url = null;
                        switch (which) {
                            case 0:
                                // Index 0 moves the status: "0" or "2" is sent as status=1 and "1"
                                // as status=2, so a thread with status "2" produces "&status=1".
                                url = ConfigureUtils.getUrl(api_data, "tuwenol_thread_audit") + "&id=" + ID;
                                if (TextUtils.equals("0", STATUS) || TextUtils.equals("2", STATUS)) {
                                    url = url + "&status=1";
                                } else {
                                    url = url + "&status=2";
                                }
                                SpotManageUtil.doPassOrBack(mContext, url);
                                break;
                            case 1:
                                // Index 1 deletes by thread id, with type=2.
                                url = ConfigureUtils.getUrl(api_data, "tuwenol_delete") + "&id=" + ID + "&type=2";
                                SpotManageUtil.doDelete(mContext, url);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a like for the thread; on a valid reply it increments dingCount and the label, stores
     * the local praise record on a pool thread after 200 ms, and switches to the filled icon.
     * Errors are ignored, so the count and icon stay unchanged.
     */
    private void clickZanAction(final String id) {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id + "&thread_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (ValidateHelper.isValidData(mContext,json)) {
                    //点赞成功,跟新ui+1,并记录下本地数据
                    //修改dingcount
                    spot_function_zan.setText("" + (++dingCount));
                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                        @Override
                        public void run() {
                            SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                        }
                    }, 200l);
                    ThemeUtil.setImageResource(mContext, spot_function_zan_iv, R.drawable.spot_detail_zan_on);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    /**
     * Compared with the result code, not the request code, in onActivityResult.
     */
    public static final int SPOTCREATECALLBACK = 111;
    public static final int DETELE_COMMENT = 4;
    public static final int PLAY_VIDEO_LIST = 5;

    /**
     * Loads a page of comments. A refresh starts at offset 0; paging starts at the adapter's
     * current count, so with 20 comments shown the next request uses offset=20.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter myAdapter = xListLayout.getAdapter();
        if (myAdapter == null)
            return;

        int offset = 0;
        if (!isRefresh) {
            offset = myAdapter.getCount();
        }

        String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id + "&thread_id=" + thread_id + "&offset=" + offset;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    // An invalid reply turns paging off, and only a page request (not a refresh)
                    // shows the no-more-data toast.
                    if(!ValidateHelper.isValidData(mActivity,json,false)){
                        if(!isRefresh){
                            CustomToast.showToast(mContext,getResources().getString(R.string.no_more_data),0);
                        }
                        xListLayout.setPullLoadEnable(false);
                        return;
                    }
                    if (isRefresh) {
                        // Only the first page is cached, keyed by its URL.
                        Util.save(fdb, DBListBean.class, json, url);
                    }
                    ArrayList<SpotBean> data = SpotJsonUtil.getSpotDetailList(json);
                    // An empty page returns before the list is cleared, so a refresh that returns
                    // nothing keeps the comments already shown.
                    if (data.size() == 0) {
                        if (isRefresh) {
                            xListLayout.setPullLoadEnable(false);
                        } else {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                        return;
                    }
                    if (isRefresh) {
                        myAdapter.clearData();
                        xListLayout.updateRefreshTime();
                    }
                    //显示底部
                    spot_bottom_layout.setVisibility(View.VISIBLE);
                    // The bottom layout becomes visible only once a non-empty page has arrived.
                    myAdapter.appendData(data);
                    // Paging stays on only for a full page; with DEFAULT_COUNT 20, a page of 12
                    // turns it off.
                    xListLayout.setPullLoadEnable(data.size() >= Variable.DEFAULT_COUNT, true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after the early returns above, so the list always leaves its
                    // loading state on success.
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed refresh keeps paging as it was, while a failed page request turns it
                // off.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity,error);
                if (!isRefresh) {
                    xListLayout.setPullLoadEnable(false);
                }
            }
        });
    }

    /**
     * Holds comments in arrival order; getItem and getItemId return placeholders, so the rows are
     * read only from data_list.
     */
    private class MyAdapter extends DataListAdapter {
        private List<SpotBean> data_list = new ArrayList<SpotBean>();

        @Override
        public int getCount() {
            return data_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void appendData(ArrayList appendData) {
            data_list.addAll(appendData);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            // Does not notify the list; onLoadMore always calls appendData right after, and that
            // does notify.
            data_list.clear();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the item layout, hides the badge, sizes the avatar to 27dp and
            // keeps its views in a holder; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.spot1_comment_detail_list_item, null);
                holder.mSpotDetailHeadImg = (CircleImageView) convertView.findViewById(R.id.spot_detail_head_img);
                holder.is_reporter = (ImageView) convertView.findViewById(R.id.is_reporter);
                holder.is_reporter.setVisibility(View.GONE);
                holder.mSpotDetailNameTv = (TextView) convertView.findViewById(R.id.spot_detail_name_tv);
                holder.mSpotDetailTimeTv = (TextView) convertView.findViewById(R.id.spot_detail_time_tv);
                holder.mSpotDetailContentTv = (TextView) convertView.findViewById(R.id.spot_detail_content_tv);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.mSpotDetailHeadImg.getLayoutParams();
                imageParams.height = Util.dip2px(27);
                imageParams.width = Util.dip2px(27);
                holder.mSpotDetailHeadImg.setLayoutParams(imageParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The name colour and card background are read from configuration on every bind.
            int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#333333");
            holder.mSpotDetailNameTv.setTextColor(colorScheme);

            int cardColor = ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff");
            convertView.setBackgroundColor(cardColor);

            final SpotBean spotBean = data_list.get(position);
            holder.mSpotDetailContentTv.setText(spotBean.getContent());
            holder.mSpotDetailNameTv.setText(spotBean.getUsername());
            try {
                // create_time is in seconds and is multiplied by 1000; a non-numeric value leaves
                // the old time text on a recycled row.
                holder.mSpotDetailTimeTv.setText(DataConvertUtil.getRefrshTime(Long.parseLong(spotBean.getCreate_time()) * 1000));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setImage(spotBean.getAvatar(), holder.mSpotDetailHeadImg);
            if (TextUtils.equals(spotBean.getIs_reporter(), "1")) {
                Util.setVisibility(holder.is_reporter, View.VISIBLE);
            } else {
                Util.setVisibility(holder.is_reporter, View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView mSpotDetailContentTv;
            TextView mSpotDetailTimeTv;
            TextView mSpotDetailNameTv;
            CircleImageView mSpotDetailHeadImg;
            ImageView is_reporter;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SPOTCREATECALLBACK) {
            onLoadMore(listView, true);
            spot_function_commemnt.setText("" + (++commentCount));
        }
    }

    /**
     * Loads the image at 27dp square with placeholder 0.
     */
    public void setImage(ImageData imageData, ImageView imageView) {
        SpotUtil.loadImage(mContext, imageData, imageView, Util.dip2px(27), Util.dip2px(27), 0);
    }

    private ViewGroup comment_bottom;
    /**
     * Reads attrs/spot_detail_foot_type with default "0": "0" hides the comment bar, and any other
     * value shows it.
     */
    public boolean isBottomViewHidden(){
        String spot_detail_foot_type = ConfigureUtils.getMultiValue(module_data,"attrs/spot_detail_foot_type","0");
        if(spot_detail_foot_type.equals("0")){
            return true;
        }
        return false;
    }

}
