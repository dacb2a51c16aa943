/*
 * Shows one hotline post in detail: a header with the author, text, pictures, video or audio,
 * location, likers and an official reply thread, above a paged list of comments. onCreate builds
 * the header, list and footer, then getDataFromNet loads the post. Its refresh path calls
 * onLoadMore, which reloads the post once more with refresh off, the official follow-ups and the
 * first comment page. One bottom popup serves both the post and a tapped comment, and
 * showBottomPop stores its target in the pop_* fields. Likes, favorites and browsing history are
 * kept in the local fdb store, and likes, votes and questions are also sent to the server.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.HotLineDetailsAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowsingRecordBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.HotLineDetailsBean;
import com.zenbefen.android.factory.bean.HotLineDetailsCommentBean;
import com.zenbefen.android.factory.bean.HotLineQuestionBean;
import com.zenbefen.android.factory.bean.HotLineVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.HotLineAutoNextLineLinearlayout;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineRequestUtil;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataLoadListener and registers itself with setListLoadCall, so the list layout can
 * call onLoadMore for refresh and paging. MORE_OPERATE and OWERN_OPERATE are the ids passed to
 * actionBar.addMenu. The STATE_* values and DETELE_COMMENT are the what codes that record_handler
 * switches on.
 */
@SuppressLint({"InflateParams", "HandlerLeak", "NewApi"})
public class ModHotLineStyle1Detail1Activity extends BaseSimpleActivity implements DataLoadListener {
    public static final int MORE_OPERATE = 7;
    public static final int OWERN_OPERATE = 8;
    // What code 4 for record_handler. It reloads the first comment page, which also reloads the
    // post, instead of removing a row locally.
    public static final int DETELE_COMMENT = 4;
    private ListViewLayout mListView;
    // Id of the shown post, read from the launching bundle. It goes into every request url here
    // and is the key for the local like, favorite and browsing records.
    private String postId;
    private View detailHeaderView;
    // Parsed post, null until the first detail request succeeds. Handlers that read it return
    // early or show a failure toast while it is null; setOfficialData is the exception and relies
    // on its callers to check.
    private HotLineDetailsBean detailBean;
    // Single popup reused for the post and for comments. showBottomPop decides which half of
    // manage_view is visible.
    private PopupWindow pop;
    private View manage_view;
    private TextView detailFooterComment;
    private ImageView detailFooterLike;

    private LinearLayout hotlinenote_detail_footer_like_layout;
    private LinearLayout header_main_ll;
    private LinearLayout header_video_ll;
    private LinearLayout header_audio_ll;

    private LinearLayout header_pic_ll;
    private LinearLayout header_location_ll;
    private LinearLayout header_attention_ll;
    private LinearLayout manage_ll_main;
    private LinearLayout manage_ll_forchild;
    private ImageView header_user_admini;
    private ImageView header_like_iv;
    private CircleImageView header_user_photo;
    private ImageView user_tab_sort_iv;
    private TextView header_user_name;
    private TextView header_title;
    private TextView header_time;
    private TextView header_content;
    private TextView header_location_tv;
    private TextView manage_button_top;
    private TextView manage_collect;
    private TextView manage_share;
    private TextView manage_report;
    private TextView manage_button_cancel;
    private TextView header_commentNum;
    private TextView header_praise_tv;
    private TextView manage_button_top_forchild;
    private TextView manage_collect_forchild;
    private TextView manage_share_forchild;
    private TextView manage_report_forchild;
    private TextView user_tab_sort_tv;
    private View header_title_line;
    private View manage_top_view;
    private View manage_top_view_forchild;
    //官方线
    private LinearLayout adj_detail_layout;
    private CircleImageView adj_head_img;
    private TextView adj_tv_username;
    private TextView adj_tv_time;
    private TextView adj_tv_main;
    private TextView adj_tv_question;
    private LinearLayout adj_for_user_ll;
    private ImageView adj_for_user_satisfied;
    private ImageView adj_for_user_dissatisfied;
    private TextView adj_buttom_tip;
    private HotLineAutoNextLineLinearlayout header_attention_autoll;
    private Animation zanScaleAnim;
    private LinearLayout user_tab_ll;
    private RelativeLayout user_tab_content_rl;
    // Set once in registerBroadCast, whose null check prevents a second registration. onDestroy
    // unregisters it and sets it back to null.
    private HotLineNoteReceiver receiver;
    private HotLineDetailsAdapter adapter;

    // Mirrors the header comment count, so a successful upload can add one without a reload.
    // setDataToView parses it from post_num.
    private int num;//评论数
    // Author id of the post, copied from detailBean in setDataToView. It is compared with
    // Variable.SETTING_USER_ID to decide the owner-only controls: satisfaction rating, ask buttons
    // and the popup's delete row for the post.
    private String userId;
    // Read only as DETAULT_COUNT - 12, which is 8. A comment page with fewer entries than that
    // turns pull-to-load off.
    public static final int DETAULT_COUNT = 20;
    // Last comment list url built by onLoadMore, with its offset and order_type.
    private String url;
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    // Player view of the last audio entry inflated in setDataToView. onPause pauses it and
    // onDestroy tells it to unregister.
    private CommunityAudioViewLayout audio_layout;
    // onResume refreshes this flag from the local favorite store. goFaver uses it to choose
    // between adding and removing the favorite.
    private boolean isFavor = false;
    // Read from LikeDbUtil when the views are set up and flipped by likeAction. It picks the
    // footer and header like icons.
    private boolean isLike = false;
    private String post_content_for_report;
    private ArrayList<HotLineDetailsCommentBean> commentList;
    // Player for comment voice clips, driven by record_handler. playRecord releases any earlier
    // player before it makes a new one, so only one clip player is held at a time.
    private MediaPlayer player = null;
    // Last action taken on player, held as the text play, playing or pause.
    private String play;
    private int bt_color;
    // Forums the current user manages, fetched by getManageData. If it names this post's forum and
    // manager replies are enabled, the footer comment button opens the manager reply screen.
    private ArrayList<HotLineDepartmentBean> manageList;
    // Comment order. false sends order_type=asc and true sends desc. The sort text and the sort
    // icon both toggle it through setSortTv.
    private boolean isDesc = false;
    // Avatar edge in pixels, a tenth of the screen width. For example, a width of 1080 gives 108.
    private int user_photo_size = (int) (Variable.WIDTH * 0.1);
    private String post_forum_title;
    //回复评论弹出pop 记录数组
    private String pop_id;
    // pop_is_main is true when the popup targets the post itself. report then checks the review
    // status first, and pop_is_like picks the like or unlike action for a comment.
    private boolean pop_is_like;
    private boolean pop_is_main;
    private String pop_report_content;
    // status starts from the launch bundle and is replaced by the post's status after each load.
    // isClickIn checks it before share, favorite, like, comment and main-post report.
    private String top, hot, essence, status;
    private ImageView video_item_iv;
    private FrameLayout video_item_iv_fl;
    private LinearLayout hot_line_style1_answer_layout;
    // Official answers and follow-ups from the question list request. Entry 0 fills the header's
    // fixed official block, and the other entries become rows in hot_line_style1_answer_layout.
    private ArrayList<HotLineQuestionBean> hotLineQuestionBeanArrayList = new ArrayList<>();
    private HotLineCreateQuestionDialog hotLineCreateQuestionDialog;
    // Id that the shared ask dialog posts under. Each ask tap sets it just before the dialog is
    // shown.
    private String questionFid;
    // Names currently shown in the liker row. They are kept so likeAction can redraw the row with
    // the new like icon.
    private ArrayList<String> currentJoinData = new ArrayList<>();

    // The order of calls matters. getBundleData sets postId before initViews looks up the local
    // like record. initHeader inflates the header, initViews attaches it to the list, and
    // setLisetents wires listeners on both the header and footer views. The detail request then
    // runs with refresh on, so the first comment page loads as well.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_detail_layout);

        // Button color taken from the module config, falling back to the app color scheme. It is
        // used for the border and text of the ask buttons.
        bt_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
        zanScaleAnim = AnimationUtils.loadAnimation(mContext, R.anim.zan_scale);

        getBundleData();
        initMyActionBar();
        initActionBarProgressBar();
        initHeader();
        initViews();
        setLisetents();

        HotLineRequestUtil.getBaseConfig(mContext, api_data);
        //首次加载获取评论数据
        getDataFromNet(true);
        registerBroadCast();

        // Registered with the login helper and the event bus here and unregistered in onDestroy,
        // so onEventMainThread gets events while the page is alive.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getBundleData();
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
            onLoadMore(mListView, true);
        }
        if (EventUtil.isEvent(eventBean, sign, "ghl_post_official_reply")) {
            getDataFromNet(false);
        }
    }

    @Override
    protected void left2Right() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HotLineReplyEditActivity.clearData();
        if (audio_layout != null)
            audio_layout.unregisterReceiver(false);
        if (player != null) {
            player.stop();
            player = null;
        }
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    private void getBundleData() {
        //接收来自父页面的id和状态
        postId = bundle.getString("id");
        status = bundle.getString("status");
    }

    // Fetches the official answers and follow-ups for this post. An invalid response clears the
    // list and still calls addContentViews, so rows from an earlier load are removed.
    private void getReplayDataFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "question_list");
        url += "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (!ValidateHelper.isValidData(mActivity, jsonStr, false)) {
                    hotLineQuestionBeanArrayList.clear();
                    addContentViews();
                    return;
                }
                hotLineQuestionBeanArrayList.clear();
                hotLineQuestionBeanArrayList = HotLineJsonParse.getHotLineQuestionBeanList(jsonStr);
                addContentViews();
            }
        }, null);
    }

    private void initHeader() {
        detailHeaderView = mLayoutInflater.inflate(R.layout.hotline_detail_header_layout, null);
        initViews(detailHeaderView);
    }

    // Wires the list, adapter and footer. The adapter receives record_handler and pop_handler, the
    // two handlers that receive comment rows' playback and popup requests. Pull-to-load stays off
    // until onLoadMore sees a page of at least 8 comments.
    private void initViews() {
        mListView = (ListViewLayout) findViewById(R.id.listView);
        mListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        mListView.setListLoadCall(this);

        mListView.getListView().init(0, 0);
        mListView.setHeaderView(detailHeaderView);

        adapter = new HotLineDetailsAdapter(mContext, sign, fdb, record_handler, pop_handler);
        mListView.setAdapter(adapter);
        mListView.getListView().setPullLoadEnable(false);

        hotlinenote_detail_footer_like_layout = (LinearLayout) findViewById(R.id.hotlinenote_detail_footer_like_layout);
        detailFooterLike = (ImageView) findViewById(R.id.hotlinenote_detail_footer_like);
        detailFooterComment = (TextView) findViewById(R.id.hotlinenote_detail_footer_comment);

        initPop();

        //获取是否已经喜欢
        ArrayList<LikeBean> like = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
        if (like != null && like.size() > 0) {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotline_note_detail_footer_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotline_note_detail_footer_like);
            isLike = false;
        }

        // currentJoinData is still the empty initial list here. setJointData therefore takes its
        // else branch, hides the liker row and does not read detailBean, which is still null.
        setJointData(currentJoinData);
    }

    //更多操作pop
    private void initPop() {
        // The popup fills the screen. Taps that miss the menu rows land on manage_view, whose
        // listener dismisses it.
        manage_view = mLayoutInflater.inflate(R.layout.hotline_details_manage, null);

        manage_ll_main = (LinearLayout) manage_view.findViewById(R.id.manage_ll_main);
        manage_button_top = (TextView) manage_view.findViewById(R.id.manage_button_top);
        manage_top_view = manage_view.findViewById(R.id.manage_top_view);
        manage_collect = (TextView) manage_view.findViewById(R.id.manage_collect);
        manage_share = (TextView) manage_view.findViewById(R.id.manage_share);
        manage_report = (TextView) manage_view.findViewById(R.id.manage_report);

        manage_ll_forchild = (LinearLayout) manage_view.findViewById(R.id.manage_ll_forchild);
        manage_button_top_forchild = (TextView) manage_view.findViewById(R.id.manage_button_top_forchild);
        manage_top_view_forchild = manage_view.findViewById(R.id.manage_top_view_forchild);
        manage_collect_forchild = (TextView) manage_view.findViewById(R.id.manage_collect_forchild);
        manage_share_forchild = (TextView) manage_view.findViewById(R.id.manage_share_forchild);
        manage_report_forchild = (TextView) manage_view.findViewById(R.id.manage_report_forchild);

        manage_button_cancel = (TextView) manage_view.findViewById(R.id.manage_button_cancel);

        pop = new PopupWindow(mContext);
        pop.setContentView(manage_view);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.AnimBottom);
        // ColorDrawable(0) is fully transparent, so only manage_view's own layout is visible.
        ColorDrawable dw = new ColorDrawable(0);
        pop.setBackgroundDrawable(dw);
        setPopViewListener();
    }

    // Every row reads the pop_* fields that showBottomPop set, so the same buttons act on
    // whichever post or comment opened the popup. In the comment half, the views named collect,
    // share and report run report, like and reply.
    private void setPopViewListener() {
        //主菜单pop监听
        manage_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMissPop();
            }
        });
        //主内容删除
        manage_button_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup starts its 50 ms delayed dismiss first. The delete dialog opens 300 ms
                // later, after the popup is gone.
                dissMissPop();
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    public void run() {
                        deletePost(2);
                    }
                }, 300);
            }
        });
        //主收藏
        manage_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goFaver();
                dissMissPop();
            }
        });
        //主分享
        manage_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean != null) {
                    Bundle bundle = new Bundle();
                    // A post that is under review or was rejected is not shared; isClickIn shows
                    // the reason.
                    if (!isClickIn(status))
                        return;
                    bundle.putString("title", detailBean.getTitle());
                    bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
                    bundle.putString("content_url", detailBean.getContent_url());
                    // share_from is added only when a share notice is configured.
                    if (!TextUtils.isEmpty(HotLineConstants.SHARE_NOTICE)) {
                        bundle.putString("share_from", HotLineConstants.SHARE_NOTICE);
                    }
                    if (detailBean.getIndexpic() != null && detailBean.getIndexpic().getUrl() != null) {
                        bundle.putString("pic_url", detailBean.getIndexpic().getUrl());
                    } else {
                        bundle.putString("pic_url", "");
                    }
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                    // The popup is dismissed a second after the share screen has been started.
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        public void run() {
                            dissMissPop();
                        }
                    }, 1000);
                }

            }
        });
        //主举报
        manage_report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean != null) {
                    report();
                }
            }
        });
        //子内容删除
        manage_button_top_forchild.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMissPop();
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    public void run() {
                        deletePost(1);
                    }
                }, 300);
            }
        });
        //子内容举报
        manage_collect_forchild.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
        //子点赞
        manage_share_forchild.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickALike();
            }
        });
        //子内容回复
        manage_report_forchild.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token this starts login. Otherwise it opens the second detail screen
                // on the tapped comment id with the reply menu flag set. In both cases the popup
                // closes a second later.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN))
                    goLogin();
                else {
                    Bundle bundle = new Bundle();
                    //评论回复
                    bundle.putString("id", pop_id);
                    bundle.putBoolean("content_menu_reply", true);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail2", null), "", "", bundle);
                }
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    public void run() {
                        dissMissPop();
                    }
                }, 1000);
            }
        });
        //取消
        manage_button_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMissPop();
            }
        });
    }

    // Dismisses 50 ms later on the shared handler instead of at once. Callers that open another
    // screen or dialog wait 300 to 1000 ms, so the dismiss runs before that screen or dialog
    // opens.
    protected void dissMissPop() {
        Util.getHandler(mContext).postDelayed(new Runnable() {
            public void run() {
                pop.dismiss();
            }
        }, 50);
    }

    // Shows the remove-favorite label when favored and the add-favorite label otherwise.
    private void setIsFavor(boolean bj) {
        if (bj) {
            manage_collect.setText("取消收藏");
        } else {
            manage_collect.setText("收藏");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
            @Override
            public void isFavorite() {
                if (FavoriteUtil.isFavor(fdb, postId, "hotline")) {
                    isFavor = true;
                } else {
                    isFavor = false;
                }
                setIsFavor(isFavor);
            }
        });

        // The detailBean check is needed because setOfficialData reads detailBean without checking
        // it.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID) && detailBean != null) {
            setOfficialData();
        }

        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
            getManageData();
        }
        if (adapter != null) {
            adapter.resetState();
        }
    }

    // Requests the forums managed by the logged-in user. An empty response leaves any earlier
    // manageList in place.
    private void getManageData() {
        String url = ConfigureUtils.getUrl(api_data, "ghl_forum_ManageForums");
        url = url + "&user_id=" + Variable.SETTING_USER_ID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr)) {
                    manageList = HotLineJsonParse.getBBSBeanList(jsonStr);
                }
            }
        }, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audio_layout != null)
            audio_layout.pausePlayer();
        if (player != null) {
            player.pause();
        }
    }

    // Handed to the adapter in initViews. msg.obj is a Map<String,String> with user_id, content_id
    // and report_content, plus is_liked and is_main as "1" flags. Any other flag value, or a
    // missing key, counts as false.
    private Handler pop_handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, String> map = (Map<String, String>) msg.obj;
            String userid = map.get("user_id");
            String content_id = map.get("content_id");
            String content = map.get("report_content");
            boolean isLike = TextUtils.equals("1", map.get("is_liked"));
            boolean isMain = TextUtils.equals("1", map.get("is_main"));
            showBottomPop(content_id, userid, isMain, isLike, content);
        }
    };

    /**
     * 主题 pop上用户操作按钮显示 判断
     *
     * @param content_id
     * @param isLike
     */
    private void showBottomPop(String content_id, String userid, boolean isMain, boolean isLike, String content) {
        // Stores the target first, because the popup buttons read these fields when tapped. A main
        // post shows the main half. A comment shows the child half with a like label that matches
        // isLike. Delete rows appear only when userid equals the logged-in user id, and the popup
        // is anchored below the action bar.
        pop_is_main = isMain;
        pop_id = content_id;
        pop_is_like = isLike;
        pop_report_content = content;
        if (isMain) {
            Util.setVisibility(manage_ll_main, View.VISIBLE);
            Util.setVisibility(manage_ll_forchild, View.GONE);
            if (TextUtils.equals(userid, Variable.SETTING_USER_ID)) {//自己帖子
                Util.setVisibility(manage_button_top, View.VISIBLE);
                Util.setVisibility(manage_top_view, View.VISIBLE);
            } else {//他人帖子
                Util.setVisibility(manage_button_top, View.GONE);
                Util.setVisibility(manage_top_view, View.GONE);
            }
        } else {
            Util.setVisibility(manage_ll_main, View.GONE);
            Util.setVisibility(manage_ll_forchild, View.VISIBLE);
            if (TextUtils.equals(userid, Variable.SETTING_USER_ID)) {//自己内容
                Util.setVisibility(manage_button_top_forchild, View.VISIBLE);
                Util.setVisibility(manage_top_view_forchild, View.VISIBLE);
            } else {//他人内容
                Util.setVisibility(manage_button_top_forchild, View.GONE);
                Util.setVisibility(manage_top_view_forchild, View.GONE);
            }
            if (isLike) {
                manage_share_forchild.setText("取消点赞");
            } else {
                manage_share_forchild.setText("点赞");
            }
        }
        pop.showAsDropDown(actionBar);
    }


    // Drives comment clip playback. msg.obj carries the clip path and arg1 the row position, which
    // playRecord passes on so the adapter can reset that row when playback ends. STATE_STOP pauses
    // and rewinds without releasing, so a later STATE_PLAYING resumes the same player; with no
    // player, STATE_PLAYING starts the clip from its path.
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    String path = msg.obj + "";
                    int position = msg.arg1;
                    try {
                        playRecord(path, position);
                        play = "play";
                    } catch (Exception e) {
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
                case STATE_PLAYING:
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        String path1 = msg.obj + "";
                        int position1 = msg.arg1;
                        try {
                            playRecord(path1, position1);
                            play = "play";
                        } catch (Exception e) {
                        }
                    }
                    break;
                case DETELE_COMMENT:
                    onLoadMore(mListView, true);
                    break;

            }
            super.handleMessage(msg);
        }
    };

    // An empty path returns without touching the current player. Otherwise the earlier player is
    // released and replaced, and the source is prepared synchronously; prepare errors are printed
    // and listener setup continues. The prepared callback starts playback only when it comes from
    // the current player, and completion tells the adapter which row finished.
    private void playRecord(String path, final int position) throws Exception {
        if (TextUtils.isEmpty(path))
            return;
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == player) {
                    player.start();
                }
            }
        });
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (adapter != null) {
                    adapter.setPlayState(position);
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    protected void initMyActionBar() {
        ImageView ownerOpeView = new ImageView(mContext);
        LinearLayout.LayoutParams owerLayoutParams = new LayoutParams(Util.toDip(23), Util.toDip(23));
        owerLayoutParams.setMargins(0, 0, Util.toDip(25), 0);
        owerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        ownerOpeView.setLayoutParams(owerLayoutParams);
        ThemeUtil.setBackground(mContext, ownerOpeView, R.drawable.hotline_just_lz);
        actionBar.addMenu(OWERN_OPERATE, ownerOpeView, false);

        //右上角按钮
        View menu = mLayoutInflater.inflate(R.layout.hotline_detail_header_ope_img, null);
        LinearLayout operator_weight_layout = (LinearLayout) menu.findViewById(R.id.hotline_detail_more_layout);
        actionBar.addMenu(MORE_OPERATE, menu, false);

        operator_weight_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean == null)
                    return;
                if (pop != null && pop.isShowing()) {
                    dissMissPop();
                } else {
                    // Opens the popup for the post itself with isLike false. The main half has no
                    // like row, so that flag does not affect it.
                    showBottomPop(postId, userId, true, false, post_content_for_report);
                }
            }
        });
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        switch (menuId) {
            case OWERN_OPERATE://进入发帖编辑
                if (detailBean == null)
                    return;
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    new Handler() {
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                    HotLineReplyEditActivity.clearData();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("depart_id", detailBean.getForum_id());
                                    bundle.putString("depart_name", detailBean.getForum_title());
                                    Go2Util.startDetailActivity(context, sign, "ModHotLineStyle1Edit", null, bundle);

                                }
                            });
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                } else {
                    HotLineReplyEditActivity.clearData();
                    Bundle bundle = new Bundle();
                    bundle.putString("depart_id", detailBean.getForum_id());
                    bundle.putString("depart_name", detailBean.getForum_title());
                    Go2Util.startDetailActivity(mContext, sign, "ModHotLineStyle1Edit", null, bundle);
                }

                break;
            default:
                super.onMenuClick(menuId, v);
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void setDataToView() {
        if (detailBean != null) {
            userId = detailBean.getUser_id();
            post_content_for_report = detailBean.getContent();
            Util.setVisibility(header_main_ll, View.VISIBLE);
            user_photo_size = (int) (Variable.WIDTH * 0.1);
            top = detailBean.getIs_top();
            hot = detailBean.getIs_hot();
            essence = detailBean.getIs_essence();
            status = detailBean.getStatus();
            actionBar.setTitle("");

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
            params.height = user_photo_size;
            params.width = user_photo_size;
            header_user_photo.setLayoutParams(params);
            // Anonymous posts show the default avatar instead of loading the author's image.
            if (TextUtils.equals("1", detailBean.getIs_anonymous())) {
                ThemeUtil.setImageResource(mContext, header_user_photo, R.drawable.hotline_default_user_2x);
            } else {
                HotLineUtil.loadImage(mContext, detailBean.getAvatar(), header_user_photo, user_photo_size, user_photo_size, R.drawable.hotline_default_user_2x);
            }
            String author = detailBean.getUsername() + " ";
            header_user_name.setText(author);
            // The admin badge is only made visible here. For a post without the flag it keeps the
            // visibility the layout gave it.
            if (TextUtils.equals("1", detailBean.getIs_back()))
                header_user_admini.setVisibility(View.VISIBLE);
            header_content.setText(detailBean.getContent());
            if (!TextUtils.isEmpty(detailBean.getCreate_time())) {
                header_time.setText(HotLineUtil.getFormmateTime(detailBean.getCreate_time()));
            }

            setOfficialData();

            header_commentNum.setText(TextUtils.isEmpty(detailBean.getPost_num()) ? "0" : detailBean.getPost_num());
            header_praise_tv.setText(TextUtils.isEmpty(detailBean.getClick_num()) ? "0" : detailBean.getClick_num());
            // post_num is parsed as an int, and an empty value becomes 0.
            num = Integer.parseInt(TextUtils.isEmpty(detailBean.getPost_num()) ? "0" : detailBean.getPost_num());
            Util.setVisibility(header_title_line, View.VISIBLE);
            post_forum_title = detailBean.getForum_title();
            String type_name = detailBean.getType_name();
            if (!TextUtils.isEmpty(type_name)) {
                // A type name is put before the title in brackets: type News and title Road give
                // "[News] Road".
                String title = "[" + type_name + "] " + detailBean.getTitle();
                header_title.setText(title);
            } else {
                header_title.setText(detailBean.getTitle());
            }
            Util.setVisibility(header_title, View.VISIBLE);

            if (!TextUtils.isEmpty(detailBean.getAddress())) {
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(detailBean.getAddress());
                header_location_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xFFF2F2F2, 1, 0, 0xFFF2F2F2));
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }

            final ArrayList<ImageData> pic_list = detailBean.getPicList();
            if (pic_list != null && pic_list.size() > 0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                header_pic_ll.removeAllViews();
                // Pictures are laid out across the screen width minus 24dp.
                HotLineUtil.setImgView(pic_list, Variable.WIDTH - Util.dip2px(24), mContext, sign, header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }

            final ArrayList<HotLineVideoBean> video_list = detailBean.getVideoList();
            if (video_list != null && video_list.size() > 0) {
                header_audio_ll.removeAllViews();
                // Each non-audio entry reuses the single video_item_iv, so with several videos the
                // last one's cover and click target remain. Each audio entry with a source
                // inflates its own player view, and audio_layout ends up pointing at the last one.
                for (int i = 0; i < video_list.size(); i++) {
                    final HotLineVideoBean vbean = video_list.get(i);
                    // Any is_audio value other than "1", empty included, is treated as video.
                    if (TextUtils.isEmpty(vbean.getIs_audio()) || !TextUtils.equals("1", vbean.getIs_audio())) {//视频
                        int width = Variable.WIDTH - Util.dip2px(24);
                        // The cover is 4:3. With WIDTH 1080 and 24dp at 72 px, the width is 1008
                        // and the height 756.
                        int height = width * 3 / 4;
                        video_item_iv_fl.getLayoutParams().width = width;
                        video_item_iv_fl.getLayoutParams().height = height;
                        HotLineUtil.loadImage(mContext, vbean.getVideoImg(), video_item_iv, width, height, 0);
                        Util.setVisibility(header_video_ll, View.VISIBLE);

                        video_item_iv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the video player with the source url and the cover's width
                                // and height, used as the aspect ratio.
                                Bundle bundle = new Bundle();
                                bundle.putString("url", vbean.getSource());
                                ImageData img = vbean.getVideoImg();
                                if (img != null) {
                                    bundle.putString("ratio_width", img.getWidth() + "");
                                    bundle.putString("ratio_height", img.getHeight() + "");
                                }
                                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                            }
                        });
                    } else {//音频
                        Util.setVisibility(header_audio_ll, View.VISIBLE);
                        if (!TextUtils.isEmpty(vbean.getSource())) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.hotline_detail_audio_layout, null);
                            audio_layout = (CommunityAudioViewLayout) view.findViewById(R.id.hotline_audio_layout);
                            Util.setVisibility(audio_layout, View.VISIBLE);
                            String audio_url = vbean.getSource();
                            audio_layout.setAudioUrl(audio_url);
                            audio_layout.setTimeText(vbean.getTime());
                            header_audio_ll.addView(view);
                            // Paired with unregisterReceiver(false) in onDestroy.
                            audio_layout.registerReceiver();
                        } else {
                            Util.setVisibility(audio_layout, View.GONE);
                        }
                    }
                }
            } else {
                Util.setVisibility(audio_layout, View.GONE);
                Util.setVisibility(header_video_ll, View.GONE);
            }

            // The liker row shows only when focusPics has entries. The names shown come from
            // getFocusname.
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }
            mListView.showData(true);
        } else {
            Util.setVisibility(header_main_ll, View.GONE);
        }

        // Keeps at most 50 browsing rows per logged-in user. For a post not yet recorded, it saves
        // a new row, first deleting the first row returned once 50 exist. For a post already
        // recorded, it deletes that row and saves a new one with the current time, also removing
        // the first returned row at 50. Example: 50 rows and a new post give one deleted and one
        // saved, still 50.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && detailBean != null) {
            List<BrowsingRecordBean> browsing_record_list = fdb.findAllByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "' and postId='" + sqlLiteral(postId) + "'");
            final BrowsingRecordBean bean = new BrowsingRecordBean();
            bean.setModule_id("hotline");
            // detailBean is known to be non-null here, as the enclosing check requires.
            bean.setTitle(detailBean.getTitle());
            bean.setSavetime(System.currentTimeMillis() + "");
            bean.setPostId(postId);
            bean.setForum_title(detailBean.getForum_title());
            bean.setUserId(Variable.SETTING_USER_ID);

            List<BrowsingRecordBean> list = fdb.findAllByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "'");
            if (browsing_record_list.size() == 0) {
                if (list == null || list.size() < 50) {
                    fdb.save(bean);
                } else {
                    BrowsingRecordBean old_bean = list.get(0);
                    fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "' and postId='" + sqlLiteral(old_bean.getPostId()) + "'");
                    fdb.save(bean);
                }
            } else {
                if (list != null && list.size() >= 50) {
                    BrowsingRecordBean old_bean = list.get(0);
                    fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "' and postId='" + sqlLiteral(old_bean.getPostId()) + "'");
                    fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "' and postId='" + sqlLiteral(postId) + "'");
                    fdb.save(bean);
                } else {
                    fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + sqlLiteral(Variable.SETTING_USER_ID) + "' and postId='" + sqlLiteral(postId) + "'");
                    fdb.save(bean);
                }
            }
        }

    }

    // Doubles each single quote so the value fits inside a quoted SQL literal: a'b becomes a''b.
    // String.valueOf turns null into the text null.
    private static String sqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    // Shows the official block only when the post has an official id. Satisfaction "1" highlights
    // satisfied and "2" dissatisfied. Any other value, empty included, shows both icons plain and
    // sets click listeners. The rating row and its tip appear only for the post's author. The
    // fixed official block is then filled from detailBean's official fields.
    private void setOfficialData() {
        if (!TextUtils.isEmpty(detailBean.getOfficial_id())) {
            is_satisfied_state = TextUtils.isEmpty(detailBean.getOfficial_is_satisfied()) ? "" : detailBean.getOfficial_is_satisfied();
            if (TextUtils.equals("1", is_satisfied_state)) {//满意
                ThemeUtil.setImageResource(mContext, adj_for_user_satisfied, R.drawable.hotline_detail_official_active1);
                ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied, R.drawable.hotline_dissatisfied);
            } else if (TextUtils.equals("2", is_satisfied_state)) {//不满意
                ThemeUtil.setImageResource(mContext, adj_for_user_satisfied, R.drawable.hotline_satisfied);
                ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied, R.drawable.hotline_detail_official_active2);
            } else {//未评价
                ThemeUtil.setImageResource(mContext, adj_for_user_satisfied, R.drawable.hotline_satisfied);
                ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied, R.drawable.hotline_dissatisfied);
                adj_for_user_satisfied.setClickable(true);
                adj_for_user_dissatisfied.setClickable(true);
                adj_for_user_satisfied.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons are disabled at once, so a single tap sends a single vote.
                        // The icon swaps 200 ms after the scale animation starts, and
                        // setOfficialState sends the vote right away.
                        adj_for_user_satisfied.setClickable(false);
                        adj_for_user_dissatisfied.setClickable(false);
                        is_satisfied_state = "1";
                        adj_for_user_satisfied.startAnimation(zanScaleAnim);
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ThemeUtil.setImageResource(mContext, adj_for_user_satisfied, R.drawable.hotline_detail_official_active1);
                            }
                        }, 200);
                        setOfficialState(is_satisfied_state);
                    }
                });
                adj_for_user_dissatisfied.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adj_for_user_satisfied.setClickable(false);
                        adj_for_user_dissatisfied.setClickable(false);

                        is_satisfied_state = "2";
                        adj_for_user_dissatisfied.startAnimation(zanScaleAnim);
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied, R.drawable.hotline_detail_official_active2);
                            }
                        }, 200);
                        setOfficialState(is_satisfied_state);
                    }
                });
            }
            if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, Variable.SETTING_USER_ID)) {
                Util.setVisibility(adj_for_user_ll, View.VISIBLE);
                Util.setVisibility(adj_buttom_tip, View.VISIBLE);
            } else {
                Util.setVisibility(adj_for_user_ll, View.GONE);
                Util.setVisibility(adj_buttom_tip, View.GONE);
            }
            setFirstOfficialData(detailBean.getOfficial_avatar(), detailBean.getForum_title(), detailBean.getOfficial_create_time(), detailBean.getOfficial_content(), detailBean.getOfficial_reply_num(), detailBean.getOfficial_id());

            Util.setVisibility(adj_detail_layout, View.VISIBLE);
        } else {
            Util.setVisibility(adj_detail_layout, View.GONE);
        }
    }

    // Current satisfaction value as text, "1", "2" or empty; the vote listeners overwrite it
    // before sending.
    private String is_satisfied_state;

    // Sends the vote with the official reply id and its post id. A valid response reloads only the
    // post, so setOfficialData redraws with the stored rating. Error responses are ignored.
    protected void setOfficialState(final String type) {
        String u = ConfigureUtils.getUrl(api_data, "ghl_post_satisfaction");
        u += "&id=" + detailBean.getOfficial_id() + "&post_id=" + detailBean.getOfficial_post_id() + "&is_satisfied=" + type;
        mDataRequestUtil.request(u, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (!ValidateHelper.isValidData(mActivity, jsonStr)) {
                    return;
                }
                getDataFromNet(false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    /**
     * 设置点赞人列表
     *
     * @param currentJoinData
     */
    private void setJointData(ArrayList<String> currentJoinData) {
        // Stores the list for later redraws, then rebuilds the row. Names are gray with commas
        // between them. The last name gets a red count suffix when praise_num is larger than the
        // number of names. Example: names A, B, C with praise_num 10 get the suffix with 10;
        // praise_num 3 gets none. A praise_num that does not parse counts as 0.
        this.currentJoinData = currentJoinData;
        if (currentJoinData != null && currentJoinData.size() > 0) {
            header_attention_autoll.removeAllViews();
            int praisenum = 0;
            try {
                praisenum = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e) {

            }
            // The header like icon follows isLike, so likeAction's redraw updates it too.
            if (isLike) {
                ThemeUtil.setImageResource(mContext, header_like_iv, R.drawable.hotline_note_detail_like_active);
            } else {
                ThemeUtil.setImageResource(mContext, header_like_iv, R.drawable.hotline_note_detail_like);
            }
            int size = currentJoinData.size();
            for (int i = 0; i < size; i++) {
                TextView textView = Util.getNewTextView(mContext);
                if (i == 0) {//第一个人
                    if (size == 1) {//只有一人喜欢 不带"等xx人觉得很赞"
                        textView.setText(Html.fromHtml("<font color=\"#999999\">" + currentJoinData.get(i) + "</font>"));
                    } else {//两人以上
                        textView.setText(Html.fromHtml("<font color=\"#999999\">" + currentJoinData.get(i) + "</font><font color=\"#999999\">,</font>"));
                    }
                } else if ((size - 1) == i) {
                    //点赞人数大于显示人数
                    if (praisenum > size) {
                        textView.setText(Html.fromHtml("<font color=\"#999999\">" + currentJoinData.get(i) + "</font><font color=\"#ff0000\">等" + detailBean.getPraise_num() + "人觉得很赞</font>"));
                    } else {
                        textView.setText(Html.fromHtml("<font color=\"#999999\">" + currentJoinData.get(i) + "</font>"));
                    }
                } else {
                    textView.setText(Html.fromHtml("<font color=\"#999999\">" + currentJoinData.get(i) + "</font><font color=\"#999999\">,</font>"));
                }
                textView.setTextSize(12);
                header_attention_autoll.addView(textView);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } else {
            // A null or empty list clears the row and hides the whole liker block.
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
        }
    }

    // Listens for the HotLineNote_Updata action, which HotLineNoteReceiver handles.
    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("HotLineNote_Updata");
            receiver = new HotLineNoteReceiver();
            registerReceiver(receiver, filter);
        }
    }

    // Handles the upload_state extra. update moves the action bar progress. fail and success show
    // the optional text and hide the progress. success reloads comments and adds one to the count
    // unless isAddComnum is set, or reloads everything when upload_refresh_header is set. refresh
    // reloads the post, including comments unless from_setStatus is set. finish calls goBackFI_SR,
    // and refreshPass reloads everything.
    private class HotLineNoteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("HotLineNote_Updata")) {
                String state = intent.getStringExtra("upload_state");
                boolean from_setStatus = intent.getBooleanExtra("from_setStatus", false);
                boolean isAddComentNum = intent.getBooleanExtra("isAddComnum", false);
                String upload_show_text = intent.getStringExtra("upload_show_text");
                if (TextUtils.equals(state, "update")) {
                    int progress = intent.getIntExtra("progress", 0);
                    actionBar.setProgress(progress);
                } else if (TextUtils.equals(state, "fail")) {
                    if (!TextUtils.isEmpty(upload_show_text))
                        showToast(upload_show_text, 101);
                    actionBar.hideProgress(false);
                } else if (TextUtils.equals(state, "success")) {
                    if (!TextUtils.isEmpty(upload_show_text))
                        showToast(upload_show_text, 102);
                    actionBar.hideProgress(false);
                    boolean refreshHeearder = intent.getBooleanExtra("upload_refresh_header", false);
                    if (!refreshHeearder) {
                        onLoadMore(mListView, true);
                        if (!isAddComentNum) {
                            num++;
                            header_commentNum.setText(num + "");
                        }

                    } else {
                        getDataFromNet(true);
                    }
                } else if (TextUtils.equals(state, "refresh")) {
                    if (from_setStatus) {
                        getDataFromNet(false);
                    } else {
                        getDataFromNet(true);
                    }
                } else if (TextUtils.equals(state, "finish")) {
                    goBackFI_SR();
                } else if (TextUtils.equals(state, "refreshPass")) {
                    getDataFromNet(true);
                }
            }
        }
    }

    // Stores the order, updates the icon and label, then reloads from the first page in the new
    // order.
    private void setSortTv(boolean isDesc) {
        this.isDesc = isDesc;
        if (isDesc) {
            ThemeUtil.setImageResource(mContext, user_tab_sort_iv, R.drawable.hotline_sort_2);
            user_tab_sort_tv.setText("倒序");
        } else {
            ThemeUtil.setImageResource(mContext, user_tab_sort_iv, R.drawable.hotline_sort_1);
            user_tab_sort_tv.setText("正序");
        }
        onLoadMore(mListView, true);
    }

    // Wires the header sort toggle and the footer actions. The footer comment button, for a post
    // that passes isClickIn, opens the manager reply screen when MANAGERCLIENTREPLY is "1" and
    // manageList names this forum. Otherwise it opens the ordinary reply editor with the forum and
    // type ids. The reply target is the bundle's reply_id, falling back to postId.
    private void setLisetents() {
        user_tab_sort_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortTv(!isDesc);
            }
        });
        user_tab_sort_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSortTv(!isDesc);
            }
        });
        header_attention_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        hotlinenote_detail_footer_like_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    likeAction();
                }
            }
        });
        detailFooterComment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    Bundle bundle = new Bundle();
                    if (detailBean != null) {
                        if (!isClickIn(status))
                            return;
                        bundle.putString("id", ModHotLineStyle1Detail1Activity.this.bundle.getString("reply_id", postId));
                        if (TextUtils.equals("1", HotLineConstants.MANAGERCLIENTREPLY) && manageList != null && manageList.size() > 0 && HotLineUtil.isManager(manageList, detailBean.getForum_title())) {
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1ManagerReply", null), "", "", bundle);
                        } else {
                            bundle.putString("forumId", detailBean.getForum_id());
                            bundle.putString("typeId", detailBean.getType_id());
                            Go2Util.goTo(mContext, Go2Util.join(sign, "HotLineReplyEdit", null), "", "", bundle);
                        }

                    }
                }
            }
        });
        header_user_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // Footer like toggle for the post. The local like row is written first, then the icon swaps
    // 200 ms into the animation and the server request is sent. If the local delete or save
    // throws, isLike stays unchanged and a failure toast shows. The liker row is redrawn after
    // either branch.
    private void likeAction() {
        if (!isClickIn(status))
            return;
        detailFooterLike.startAnimation(zanScaleAnim);
        if (isLike) {
            try {
                LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, postId);
                isLike = false;
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotline_note_detail_footer_like);
                    }
                }, 200);
                cancleLikeAction();
            } catch (Exception e) {
                showToast("取消喜欢失败", 0);
            }
        } else {
            try {
                LikeDbUtil.saveSupportDate(fdb, sign, postId, Variable.SETTING_USER_ID);
                isLike = true;
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotline_note_detail_footer_like_active);
                    }
                }, 200);
                clickLikeAction();
            } catch (Exception e) {
                showToast("点击喜欢失败", 0);
            }
        }
        setJointData(currentJoinData);
    }

    // Shows the login toast, then starts login 500 ms later. A successful login reloads the post
    // and comments.
    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", 100);
        new Handler() {
            public void handleMessage(Message msg) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        getDataFromNet(true);
                    }
                });
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    // Builds the favorite record from the post id, module hotline, title, author name under pic1
    // and comment count. FavoriteUtil adds or removes it based on isFavor and calls back to flip
    // the flag and label. With no post loaded the add-failure toast shows; a post under review
    // returns after isClickIn's toast.
    private void goFaver() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", postId);
        map.put("module_id", "hotline");
        if (detailBean != null) {
            if (!isClickIn(status))
                return;
            map.put("title", detailBean.getTitle());
            map.put("pic1", detailBean.getUsername());
            map.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
                @Override
                public void removeFavorite() {
                    isFavor = false;
                    setIsFavor(isFavor);
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void addFavorite() {
                    isFavor = true;
                    setIsFavor(isFavor);
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }
            });
        } else
            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
    }

    // Sends a like for the post. A reply that is not empty and has no ErrorCode reloads the post,
    // so the counts and likers update. cancleLikeAction below does the same with op=del.
    private void clickLikeAction() {
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_praise");
        url += "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr) && !jsonStr.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    private void cancleLikeAction() {
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_praise");
        url += "&post_id=" + postId + "&op=del";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr) && !jsonStr.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    // Loads the post. Invalid data leaves through goBackFI_SR, and an ErrorCode with ErrorText
    // shows that text first. A good reply is cached under its url, parsed into detailBean and
    // shown. With isRefresh set, onLoadMore then reloads comments and calls back here with false,
    // so the two do not loop.
    private void getDataFromNet(final boolean isRefresh) {
        final String url = ConfigureUtils.getUrl(api_data, "ghl_post_detail") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (!ValidateHelper.isValidData(mActivity, jsonStr)) {
                    goBackFI_SR();
                    return;
                }
                if (!TextUtils.isEmpty(jsonStr)) {
                    if (jsonStr.contains("ErrorCode") && jsonStr.contains("ErrorText")) {
                        try {
                            JSONObject object = new JSONObject(jsonStr);
                            String ErrorText = JsonUtil.parseJsonBykey(object, "ErrorText");
                            showToast(ErrorText, 100);
                            goBackFI_SR();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    Util.save(fdb, DBDetailBean.class, jsonStr, url);
                    detailBean = HotLineJsonParse.getHotLineDetailList(jsonStr);
                    mListView.setRefreshTime(System.currentTimeMillis() + "");
                    setDataToView();
                    if (isRefresh) {
                        onLoadMore(mListView, true);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request swaps the loading view for the failure view. Tapping that view
                // restores the loading view and retries with a full refresh.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
                } else {
                    showToast(getResources().getString(R.string.error_connection), 100);
                }
                Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
                Util.setVisibility(mListView.getmFailureLayout(), View.VISIBLE);
                mListView.getmFailureLayout().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.setVisibility(mListView.getmRequestLayout(), View.VISIBLE);
                        Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
                        getDataFromNet(true);
                    }
                });
            }
        });
    }


    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        } else {
            getDataFromNet(false);
            getReplayDataFromNet();
        }
        url = ConfigureUtils.getUrl(api_data, "ghl_post_index");
        url = url + "&post_fid=" + postId + "&offset=" + offset;
        if (isDesc) {
            url += "&order_type=desc";
        } else {
            url += "&order_type=asc";
        }
        if (isRefresh && adapter.getCount() == 0) {
            DBDetailBean cb = Util.find(fdb, DBDetailBean.class, url);
            if (cb != null) {
                adapter.clearData();
                commentList = HotLineJsonParse.getCommentList(cb.getData());
                mListView.setRefreshTime(cb.getSave_time());
                adapter.appendData(commentList);
                adapter.setStatue(commentList);
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                try {

                    // An invalid reply means no more data when paging. On a refresh it clears the
                    // list and hides the sort tab. Pull-to-load turns off in both cases.
                    if (!ValidateHelper.isValidData(mActivity, jsonStr, false)) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        } else {
                            adapter.clearData();
                            Util.setVisibility(user_tab_ll, View.GONE);
                        }
                        mListView.getListView().setPullLoadEnable(false);
                        return;
                    }

                    // Only the first page is cached, so the url saved includes offset=0.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, jsonStr, url);
                    }
                    commentList = HotLineJsonParse.getCommentList(jsonStr);
                    if (commentList.size() == 0) {
                        Util.setVisibility(user_tab_ll, View.GONE);
                        if (isRefresh) {
                            adapter.clearData();
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        Util.setVisibility(user_tab_ll, View.VISIBLE);
                        Util.setVisibility(user_tab_content_rl, View.VISIBLE);
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(commentList);
                        adapter.setStatue(commentList);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    }
                    // Pull-to-load stays on when the page has at least 8 comments (20 - 12): a
                    // page of 8 enables it and a page of 7 disables it.
                    mListView.getListView().setPullLoadEnable(commentList.size() < (DETAULT_COUNT - 12) ? false : true);
                } catch (Exception e) {

                } finally {
                    // Runs even when parsing throws, so the list leaves its loading state.
                    mListView.showData(true);

                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);

                // Only a refresh has a pull gesture to stop; a failed page load just shows the
                // error.
                if (isRefresh) {
                    xListLayout.stopRefresh();
                }
            }
        });
    }

    /**
     * 判断当前审核状态下是否可操作
     *
     * @param status
     * @return
     */
    private boolean isClickIn(String status) {
        if (TextUtils.equals("1", status) || Util.isEmpty(status)) {
            return true;
        } else {
            if (TextUtils.equals("0", status))
                CustomToast.showToast(mContext, "内容正在审核中，请耐心等候", 0);
            else if (TextUtils.equals("2", status))
                CustomToast.showToast(mContext, "内容未通过审核", 0);
        }
        return false;
    }

    /**
     * 点赞
     */
    protected void clickALike() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            goLogin();
            return;
        }
        dissMissPop();
        if (pop_is_like) {//是喜欢
            LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, pop_id);
            cancleLikeAction(pop_id);
        } else {
            LikeDbUtil.saveSupportDate(fdb, sign, pop_id, Variable.SETTING_USER_ID);
            clickLikeFromNet(pop_id);
        }
    }

    /**
     * 举报
     */
    protected void report() {
        if (pop_is_main) {
            if (!isClickIn(status))
                return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("content", pop_report_content);
        bundle.putString("id", pop_id);
        HotLineUtil.onSubmitAction(mContext, sign, "HotLinePostReport", bundle);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            public void run() {
                dissMissPop();
            }
        }, 1000);
    }

    /**
     * 删除内容，操作
     *
     * @param is_position:1:删除评论，2:主题内容
     */
    protected void deletePost(final int is_position) {
        MMAlert.showAlert(mContext, null, "确定删除?", "提示", null, null, new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String text) {
                HotLineRequestUtil.detelePostAction(mContext, api_data, pop_id, is_position);
                dissMissPop();
            }

            @Override
            public void onCancelListener(EditText v) {
            }

            @Override
            public void onClickPreListener(EditText v) {

            }
        }, true);
    }

    //取消点赞
    private void cancleLikeAction(String post_id) {
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_praise");
        url += "&post_id=" + post_id + "&op=del";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr) && !jsonStr.contains("ErrorCode")) {
                    CustomToast.showToast(mContext, "取消点赞", 102);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    private void clickLikeFromNet(String post_id) {
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_praise");
        url += "&post_id=" + post_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr) && !jsonStr.contains("ErrorCode")) {
                    CustomToast.showToast(mContext, "点赞成功", 102);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    // Binds the header fields from the inflated header view. It must run before initViews() and
    // setLisetents, which use these fields.
    private void initViews(View v) {
        header_title = (TextView) v.findViewById(R.id.header_title);
        header_praise_tv = (TextView) v.findViewById(R.id.header_praise_tv);
        header_commentNum = (TextView) v.findViewById(R.id.header_commentNum);
        header_title_line = v.findViewById(R.id.header_title_line);

        header_main_ll = (LinearLayout) v.findViewById(R.id.header_main_ll);
        header_user_photo = (CircleImageView) v.findViewById(R.id.header_user_photo);
        header_user_name = (TextView) v.findViewById(R.id.header_user_name);
        header_user_admini = (ImageView) v.findViewById(R.id.header_user_admini);
        header_time = (TextView) v.findViewById(R.id.header_time);
        header_content = (TextView) v.findViewById(R.id.header_content);
        header_pic_ll = (LinearLayout) v.findViewById(R.id.header_pic_ll);
        header_audio_ll = (LinearLayout) v.findViewById(R.id.header_audio_ll);
        header_video_ll = (LinearLayout) v.findViewById(R.id.header_video_ll);
        header_location_ll = (LinearLayout) v.findViewById(R.id.header_location_ll);
        header_location_tv = (TextView) v.findViewById(R.id.header_location_tv);
        header_attention_ll = (LinearLayout) v.findViewById(R.id.header_attention_ll);
        header_like_iv = (ImageView) v.findViewById(R.id.header_like_iv);
        header_attention_autoll = (HotLineAutoNextLineLinearlayout) v.findViewById(R.id.header_attention_autoll);

        adj_detail_layout = (LinearLayout) v.findViewById(R.id.adj_detail_layout);
        adj_head_img = (CircleImageView) v.findViewById(R.id.adj_head_img);
        adj_tv_username = (TextView) v.findViewById(R.id.adj_tv_username);
        adj_tv_time = (TextView) v.findViewById(R.id.adj_tv_time);
        adj_tv_main = (TextView) v.findViewById(R.id.adj_tv_main);
        adj_tv_question = (TextView) v.findViewById(R.id.adj_tv_question);
        adj_for_user_ll = (LinearLayout) v.findViewById(R.id.adj_for_user_ll);
        adj_for_user_satisfied = (ImageView) v.findViewById(R.id.adj_for_user_satisfied);
        adj_for_user_dissatisfied = (ImageView) v.findViewById(R.id.adj_for_user_dissatisfied);
        adj_buttom_tip = (TextView) v.findViewById(R.id.adj_buttom_tip);

        user_tab_ll = (LinearLayout) v.findViewById(R.id.user_tab_ll);
        user_tab_content_rl = (RelativeLayout) v.findViewById(R.id.user_tab_content_rl);
        user_tab_sort_iv = (ImageView) v.findViewById(R.id.user_tab_sort_iv);
        user_tab_sort_tv = (TextView) v.findViewById(R.id.user_tab_sort_tv);
        video_item_iv_fl = (FrameLayout) v.findViewById(R.id.video_item_iv_fl);
        video_item_iv = (ImageView) v.findViewById(R.id.video_item_iv);

        hot_line_style1_answer_layout = (LinearLayout) v.findViewById(R.id.hot_line_style1_answer_layout);
    }

    // Rebuilds the follow-up area. Entry 0 goes to the header's fixed official block through
    // setFirstOfficialData and adds no row. Each later entry inflates a row. Type "1" rows are
    // answers named by forum, and type "2" rows are questions named by user; other types get no
    // badge or name. The area is hidden when no rows were added, for example with a single entry.
    private void addContentViews() {
        hot_line_style1_answer_layout.removeAllViews();
        for (int i = 0; i < hotLineQuestionBeanArrayList.size(); i++) {
            final HotLineQuestionBean bean = hotLineQuestionBeanArrayList.get(i);
            if (i == 0) {
                setFirstOfficialData(bean.getAvatar(), bean.getForum_title(), bean.getCreate_time(), bean.getContent(), bean.getReply_num(), bean.getId());
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.hot_line_style1_official_layout, null);

                CircleImageView head_img = (CircleImageView) view.findViewById(R.id.adj_head_img);
                TextView tv_username = (TextView) view.findViewById(R.id.adj_tv_username);
                TextView tv_time = (TextView) view.findViewById(R.id.adj_tv_time);
                TextView tv_question = (TextView) view.findViewById(R.id.adj_tv_question);
                TextView tv_main = (TextView) view.findViewById(R.id.adj_tv_main);
                TextView hot_line_style1_type = (TextView) view.findViewById(R.id.hot_line_style1_type);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head_img.getLayoutParams();
                params.height = user_photo_size;
                params.width = user_photo_size;
                head_img.setLayoutParams(params);
                // A null avatar shows the default image instead of loading one.
                if (bean.getAvatar() == null) {
                    ThemeUtil.setImageResource(head_img, R.drawable.hotline_default_user_2x);
                } else {
                    HotLineUtil.loadImage(mContext, bean.getAvatar(), head_img, user_photo_size, user_photo_size, R.drawable.hotline_default_user_2x);
                }

                if (TextUtils.equals("1", bean.getType())) {
                    hot_line_style1_type.setText("追答");
                    hot_line_style1_type.setTextColor(Color.parseColor("#D0011B"));
                    hot_line_style1_type.setBackgroundDrawable(getDrawableBackGround(Color.WHITE, Color.parseColor("#D0011B"), Util.toDip(3)));
                    tv_username.setText(bean.getForum_title());
                    // The ask button shows only for a logged-in post author, and only when this
                    // answer's reply_num is "0".
                    if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && !TextUtils.isEmpty(userId) && TextUtils.equals(userId, Variable.SETTING_USER_ID) && TextUtils.equals("0", bean.getReply_num())) {
                        tv_question.setBackgroundDrawable(getDrawableBackGround(Color.WHITE, bt_color, Util.toDip(3)));
                        tv_question.setTextColor(bt_color);
                        tv_question.setVisibility(View.VISIBLE);
                        tv_question.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                    goLogin();
                                } else {
                                    // One dialog is shared by every row. The submit callback
                                    // posts under the id of the row that was tapped last.
                                    if (hotLineCreateQuestionDialog == null) {
                                        hotLineCreateQuestionDialog = new HotLineCreateQuestionDialog(mContext, new HotLineCreateQuestionDialog.OnSubmitCallBack() {
                                            @Override
                                            public void submitCallBack(String content) {
                                                hotLineCreateQuestionDialog.dismiss();
                                                postQuestion(questionFid, content);
                                            }
                                        });
                                    }
                                    questionFid = bean.getId();
                                    hotLineCreateQuestionDialog.show();
                                }
                            }
                        });
                    } else {
                        tv_question.setVisibility(View.GONE);
                    }
                } else if (TextUtils.equals("2", bean.getType())) {
                    hot_line_style1_type.setText("追问");
                    hot_line_style1_type.setTextColor(Color.parseColor("#666666"));
                    hot_line_style1_type.setBackgroundDrawable(getDrawableBackGround(Color.WHITE, Color.parseColor("#666666"), Util.toDip(3)));
                    tv_username.setText(bean.getUser_name());
                }
                tv_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
                tv_main.setText(bean.getContent());
                hot_line_style1_answer_layout.addView(view);
            }
        }
        if (hot_line_style1_answer_layout.getChildCount() == 0) {
            hot_line_style1_answer_layout.setVisibility(View.GONE);
        } else {
            hot_line_style1_answer_layout.setVisibility(View.VISIBLE);
        }
    }

    // Fills the fixed official block. It is called from setOfficialData with the post's official
    // fields and from addContentViews with answer 0, and whichever call runs last sets the
    // contents. Empty text becomes blank, while an empty time keeps the previous time. The ask
    // button follows the same owner and zero-reply rule as the answer rows.
    private void setFirstOfficialData(ImageData imageData, String forum_title0, String create_time0, String content0, String reply_num0, final String questionId) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adj_head_img.getLayoutParams();
        params.height = user_photo_size;
        params.width = user_photo_size;
        adj_head_img.setLayoutParams(params);
        HotLineUtil.loadImage(mContext, imageData, adj_head_img, user_photo_size, user_photo_size, R.drawable.hotline_default_user_2x);
        adj_tv_username.setText(TextUtils.isEmpty(forum_title0) ? "" : forum_title0);
        if (!TextUtils.isEmpty(create_time0)) {
            adj_tv_time.setText(HotLineUtil.getFormmateTime(create_time0));
        }
        adj_tv_main.setText(TextUtils.isEmpty(content0) ? "" : content0);

        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && !TextUtils.isEmpty(userId) && TextUtils.equals(userId, Variable.SETTING_USER_ID) && TextUtils.equals("0", reply_num0)) {
            adj_tv_question.setBackgroundDrawable(getDrawableBackGround(Color.WHITE, bt_color, Util.toDip(3)));
            adj_tv_question.setTextColor(bt_color);
            adj_tv_question.setVisibility(View.VISIBLE);
            adj_tv_question.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        goLogin();
                    } else {
                        if (hotLineCreateQuestionDialog == null) {
                            hotLineCreateQuestionDialog = new HotLineCreateQuestionDialog(mContext, new HotLineCreateQuestionDialog.OnSubmitCallBack() {
                                @Override
                                public void submitCallBack(String content) {
                                    hotLineCreateQuestionDialog.dismiss();
                                    postQuestion(questionFid, content);
                                }
                            });
                        }
                        questionFid = questionId;
                        hotLineCreateQuestionDialog.show();
                    }
                }
            });
        } else {
            adj_tv_question.setVisibility(View.GONE);
        }
    }

    // Posts a follow-up under fid for this post, and success reloads the follow-up list. On
    // failure it shows a network hint when offline and the error text otherwise.
    private void postQuestion(String id, String content) {
        String url = ConfigureUtils.getUrl(api_data, "question_post");
        // content is URL-encoded before it is appended to the url.
        url += "&post_id=" + postId + "&fid=" + id + "&content=" + encodeParam(content);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mActivity, response, true)) {
                    return;
                }
                getReplayDataFromNet();
                // Clears the dialog so the next ask builds a new one.
                hotLineCreateQuestionDialog = null;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!Util.isConnected()) {
                    showToast("请检查网络");
                } else {
                    showToast(error);
                }
            }
        });
    }


    // URL-encodes as UTF-8: "a b&c" becomes a+b%26c. A null value is encoded as the text null, and
    // on an encoding exception the raw text is returned.
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    // Rounded rectangle filled with backgroundColor and a 1dp border in borderColor. borderRaduis
    // is in pixels and is repeated for all eight entries, an x and y radius for each corner.
    // Callers pass Util.toDip(3).
    public Drawable getDrawableBackGround(int backgroundColor, int borderColor, int borderRaduis) {
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(backgroundColor); // 背景色
        gd1.setStroke(Util.toDip(1), borderColor); // 描边
        float f = borderRaduis;
        gd1.setCornerRadii(new float[]{f, f, f, f, f, f, f, f});
        return gd1;
    }
}
