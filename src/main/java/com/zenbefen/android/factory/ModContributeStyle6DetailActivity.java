/*
 * Shows one contribution in detail, with its comments listed under a header view. onCreate reads
 * the id from the launch bundle, builds the header and list, creates the video player and wires
 * the click handlers, then calls getDataFromNet. A successful detail response fills the header
 * through setDataToView and then calls onLoadMore to fetch comments, of which at most the first
 * three of each response are appended. Praise goes either to a server request or to a local
 * cloud-statistics record, chosen by a module setting. Opening a comment screen sets
 * isRefreshComment, so onResume fetches the detail and comments again.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.player.ListVideoPlayer;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ModContributeStyle6DetailActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Contribution id taken from the launch bundle; it is used in the detail, comment and
     * delete-related requests, the share link and the comment bundles.
     */
    private String id_2;
    private RecyclerViewLayout mListView;
    private NewCommentListAdapter adapter;
    /**
     * Not read or written anywhere in this class.
     */
    private boolean isFirst;
    private View detailHeaderView;

    /**
     * Null until the first detail response parses. Click handlers and writeComment check it before
     * use.
     */
    private ContributeBean detailBean;
    private ImageView contribute_detail_video_img;
    /**
     * Video aspect ratio passed to the player; setDataToView sets it from the detail, falling back
     * to 4 and 3.
     */
    private int ratioWidth;
    private int ratioHeight;

    /**
     * Stays empty until the detail has a non-audio video source; the video click handler does
     * nothing while it is empty.
     */
    private String videoUrl = "";
    private String audioUrl = "";
    private ListVideoPlayer listVideoPlayer;
    private RelativeLayout contribute_detail_video_layout;
    private LinearLayout video_parent_ll;
    private LinearLayout note_footer_ll;
    private LinearLayout contribute2_detail_comment_layout;

    private ImageView contribute6_dbl_iv_more;
    private CircleImageView contribute_detail_head_img;
    private TextView contribute_detail_tag, contribute_detail_is_accept_tag,contribute_detail_name, contribute_detail_time, contribute_detail_content;
    private LinearLayout contribute_header_pic_layout;
    private TextView contribute_detail_location;
    private LinearLayout comment_new_view_layout;
    private FrameLayout comment_list_layout;
    private TextView contribute2_comment_num_tv;

    private LinearLayout contribute6_il_ll_opinion_layout;
    private TextView contribute6_il_tv_opinion;
    private TextView contribute6_detail_header_say;
    private LinearLayout contribute6_detail_header_no_comments_view;
    private ImageView contribute6_dhl_iv_praise;
    private TextView contribute6_dhl_tv_praise_num;

    private ImageView shareImg;
    private Dialog progressDialog;

    /**
     * Width of the video thumbnail and of every picture in the header, computed once in onCreate
     * before the header is built.
     */
    private int picWidth;
    private int picHeight;

    /**
     * Built from the detail in setDataToView. It is null before that, and it is passed into the
     * share and comment bundles in whatever state it is in.
     */
    private CloudStatisticsShareBean statisticsShareBean;

    private LinearLayout root_main;

    //是否开启云统计点赞  0关闭   1开启
    private boolean isOpenCloudStatisticsLike;
    /**
     * Set by the share_jifen event and consumed once in onResume to grant the share credit.
     */
    private boolean goShare;
    //评论的时候需要刷新
    private boolean isRefreshComment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything that tests isOpenCloudStatisticsLike, such as the praise
        // handler and setDataToView.
        initConfig();
        setContentView(R.layout.contribute6_detail_layout);

        // bundle comes from the base activity. A missing "id" leaves id_2 null, and writeComment
        // treats that as empty.
        id_2 = bundle.getString("id");

        // Worked example: with Variable.WIDTH 1080 and dip2px(24) giving 72, picWidth is 1008 and
        // picHeight is (int)(1008 * 0.56) = 564.
        picWidth = Variable.WIDTH - Util.dip2px(24);
        picHeight = (int) (picWidth * 0.56);
        EventUtil.getInstance().register(this);

        // The order matters. initHeader needs picWidth. initViews attaches detailHeaderView.
        // initVideoView needs mListView and video_parent_ll. setLisetents needs views from both
        // the header and the content.
        initHeader();
        initViews();
        initVideoView();
        setLisetents();

        getDataFromNet();
    }
    private void initConfig() {
        // The setting is read from module_data with "0" as the default, so an absent entry turns
        // the local cloud-statistics praise off.
        isOpenCloudStatisticsLike = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isOpenCloudStatisticsLike, "0"));
    }
    /**
     * Opens the share screen for the loaded detail; it returns silently before the detail exists.
     * flag "1" comes from the full-screen player and adds from_full_video to the bundle.
     */
    private void clickOnShare(final String flag) {
        if(detailBean == null){
            return;
        }
        String content = detailBean.getBrief();
        if (!TextUtils.isEmpty(content)) {
            // A brief longer than 25 characters keeps only its first 25, and the client name is
            // then appended to whatever remains.
            if (content.length() > 25) {
                content = content.substring(0, 25);
            }
        } else {
            content = "";
        }

        content = content + ShareCommonUtil.getShareClientName();

        String url = detailBean.getContent_url();
        // A configured SHARE_Default_Link wins. Otherwise the content URL gets the out-link
        // parameters joined with '&' if it already has a query string, or with '?' if not. With
        // neither, the default share URL stays.
        String share_url = Variable.SHARE_URL_DEFAULT;
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("?")) {
                    share_url = url + "&_hgOutLink=contribute/contributeDetail&id=" + id_2;
                } else {
                    share_url = url + "?_hgOutLink=contribute/contributeDetail&id=" + id_2;
                }
            }
        } else {
            share_url = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + id_2;
        }

        Bundle bundle = new Bundle();

        bundle.putBoolean("showReport", true);

        bundle.putString("report_id", id_2);
        bundle.putString("report_content_title", detailBean.getTitle());
        bundle.putString("report_content", detailBean.getBrief());
        bundle.putString("userid", detailBean.getUser_id());
        bundle.putString("username", detailBean.getUserName());
        // Deletion is offered only when the logged-in user id equals the author's user id.
        if(TextUtils.equals(Variable.SETTING_USER_ID, detailBean.getUser_id()))
            bundle.putBoolean("showDelete", true);
        bundle.putString("content", content);
        bundle.putString("module", sign);
        bundle.putString("content_id", id_2);
        bundle.putString("title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
        bundle.putString("content_url", share_url);

        String pic_url = "";
        // The index picture is preferred. Otherwise the first picture's URL is used when the
        // picture list is non-empty and its first entry is non-null, and otherwise pic_url stays
        // empty.
        if (!Util.isEmpty(detailBean.getIndexPic())) {
            pic_url = detailBean.getIndexPic();
        } else {
            if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0 && detailBean.getPicList().get(0) != null) {
                pic_url = detailBean.getPicImageDataLists().get(0).getUrl();
            }
        }

        if (TextUtils.equals("1", flag)) {
            bundle.putString("from_full_video", "1");
        }
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);

        bundle.putString("pic_url", pic_url);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }
    
    /**
     * Looks every widget up in the inflated header view, not the activity content, because these
     * ids belong to the header layout.
     */
    private void assignViews(View view) {
        root_main = (LinearLayout) view.findViewById(R.id.root_main);
        contribute_detail_head_img = (CircleImageView) view.findViewById(R.id.contribute_detail_head_img);
        contribute_detail_tag = (TextView) view.findViewById(R.id.contribute_detail_tag);
        contribute_detail_is_accept_tag = (TextView) view.findViewById(R.id.contribute_detail_is_accept_tag);
        contribute_detail_name = (TextView) view.findViewById(R.id.contribute_detail_name);
        contribute_detail_time = (TextView) view.findViewById(R.id.contribute_detail_time);
        contribute_detail_content = (TextView) view.findViewById(R.id.contribute_detail_content);
        contribute_detail_video_layout = (RelativeLayout) view.findViewById(R.id.contribute_detail_video_layout);
        contribute_detail_video_img = (ImageView) view.findViewById(R.id.contribute_detail_video_img);
        contribute_header_pic_layout = (LinearLayout) view.findViewById(R.id.contribute_header_pic_layout);
        contribute_detail_location = (TextView) view.findViewById(R.id.contribute_detail_location);
        comment_new_view_layout = (LinearLayout) view.findViewById(R.id.comment_new_view_layout);

        contribute6_il_ll_opinion_layout = (LinearLayout) view.findViewById(R.id.contribute6_il_ll_opinion_layout);
        contribute6_il_tv_opinion = (TextView) view.findViewById(R.id.contribute6_il_tv_opinion);

        contribute6_detail_header_say = (TextView) view.findViewById(R.id.detail_header_say);
        contribute6_detail_header_no_comments_view = (LinearLayout) view.findViewById(R.id.detail_header_no_comments_view);

        contribute6_dhl_iv_praise = (ImageView) view.findViewById(R.id.contribute6_dhl_iv_praise);
        contribute6_dhl_tv_praise_num = (TextView) view.findViewById(R.id.contribute6_dhl_tv_praise_num);
    }


    private void initHeader() {
        // The header is inflated without a parent, which is why initViews has to give it layout
        // params before it is attached to the list.
        detailHeaderView = LayoutInflater.from(mContext).inflate(R.layout.contribute6_detail_header_layout,null);
        assignViews(detailHeaderView);

        // The video thumbnail is fixed at picWidth by picHeight, so it holds its size before the
        // index picture loads.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
        contribute_detail_video_img.setLayoutParams(layoutParams);

        int black_color = Color.parseColor("#F6F6F6");
        int default_color = Color.parseColor("#7E95E8");

        // Both tags get a solid rounded background with a corner radius of 9 dip, in their
        // respective colours.
        contribute_detail_tag.setBackgroundDrawable(ThemeUtil.getDrawableOfSolide(black_color, Util.toDip(9)));

        contribute_detail_is_accept_tag.setBackgroundDrawable(ThemeUtil.getDrawableOfSolide(default_color, Util.toDip(9)));
    }

    private void setLisetents() {
        // Tapping the thumbnail stops AudioService first, so a running audio playback does not
        // overlap the video. initVideoView returns at once when the player already exists.
        contribute_detail_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(videoUrl)){
                    stopService(new Intent(mContext , AudioService.class));
                    initVideoView();
                    if(listVideoPlayer != null){
                        // The thumbnail is handed to the player as its current view, followed by
                        // the URL and the ratio taken from the detail.
                        listVideoPlayer.setCurrentView(contribute_detail_video_img, 1);
                        listVideoPlayer.play(videoUrl, ratioWidth, ratioHeight);
                    }
                }
            }
        });

        contribute2_detail_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                writeComment();
            }
        });

        // Without a user token the user is sent to login, and the same praise path runs in the
        // success callback. With a token it runs at once. The config flag picks the local cloud
        // path or the server request.
        contribute6_dhl_iv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            if (isOpenCloudStatisticsLike){
                                cloudPraiseAction(detailBean);
                            }else {
                                praiseAction(detailBean.getId());
                            }
                        }
                    });
                }else {
                    if (isOpenCloudStatisticsLike){
                        cloudPraiseAction(detailBean);
                    }else {
                        praiseAction(detailBean.getId());
                    }
                }
            }
        });

        // Opens the comment list for this contribution. It passes false where writeComment passes
        // true, with otherwise the same identifiers, and it marks the page for a refresh when it
        // resumes.
        comment_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cid", id_2);
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putString("content_title",  detailBean == null || TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
                // Client URL that the comment screen can use to link back to this detail page.
                bundle.putString("client_url", sign + "/ModContributeStyle6Detail?id=" + id_2);
                bundle.putString("content_id",id_2);
                bundle.putSerializable("CloudStatisticsbean",statisticsShareBean);
                Go2Util.goToComment(mContext, sign, false, bundle);
                isRefreshComment = true;
            }
        });

        // The more button uses the regular share path, with no full-video flag.
        contribute6_dbl_iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOnShare("");
            }
        });

        contribute6_detail_header_say.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeComment();
            }
        });
    }


    /**
     * Does nothing until the detail has loaded and the id is non-empty, so taps during the first
     * request are ignored.
     */
    private void writeComment(){
        if(detailBean != null && !Util.isEmpty(id_2)){
            Bundle bundle = new Bundle();
            bundle.putString("content_id", id_2);
            bundle.putString("content_title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
            bundle.putString("app_uniqueid", "contribute");
            bundle.putString("mod_uniqueid", "contribute");
            bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
            bundle.putString("client_url", sign + "/ModContributeStyle6Detail?id=" + id_2);
            Go2Util.goToComment(mContext, sign, true, bundle);
            // Set after navigating away, so onResume reloads the detail and the comment preview
            // once the user comes back.
            isRefreshComment = true;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    private void initViews() {
        mListView = (RecyclerViewLayout) findViewById(R.id.listView);
        note_footer_ll = (LinearLayout) findViewById(R.id.note_footer_ll);
        video_parent_ll = (LinearLayout) findViewById(R.id.video_play_full_ll);
        contribute2_detail_comment_layout = (LinearLayout) findViewById(R.id.contribute2_detail_comment_layout);
        contribute2_comment_num_tv = (TextView) findViewById(R.id.contribute2_comment_num_tv);

        comment_list_layout = (FrameLayout) findViewById(R.id.comment_list_layout);

        contribute6_dbl_iv_more = (ImageView) findViewById(R.id.contribute6_dbl_iv_more);

        mListView.setListLoadCall(this);
        // mDataRequestUtil, sign and fdb are inherited from the base activity; the adapter renders
        // the comment rows below the header.
        adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        mListView.setAdapter(adapter);
        // Paging starts off; onLoadMore turns it on only when a response holds at least
        // Variable.DEFAULT_COUNT comments.
        mListView.setPullLoadEnable(false);

        detailHeaderView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mListView.setHeaderView(detailHeaderView);
    }

    /**
     * Reports cloud statistics for this view once the detail has produced statisticsShareBean;
     * before that it does nothing.
     */
    public void afterPageFinished(){
        //统计优化
        if(statisticsShareBean != null){
            ContributeJsonUtil.onContributeStatic(mContext, statisticsShareBean);
        }
    }
    private void setDataToView() {
        if (detailBean != null) {
            //云统计数据调整
            statisticsShareBean = ContributeJsonUtil.getCloudBean(detailBean);
            // setDataToView runs on every detail load, including the reload after a comment, so
            // this report repeats each time.
            afterPageFinished();
            //评论分享自动填充内容
            adapter.setBundleData(sign, "", id_2, "contribute", "contribute", "", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle(), "");
            Util.setVisibility(shareImg, TextUtils.equals("2", detailBean.getAudit()) ? View.VISIBLE : View.GONE);
            // The header root is made visible only once a detail has been bound.
            Util.setVisibility(root_main, View.VISIBLE);

            ImageData imageData = detailBean.getAvatarUrl();
            if (imageData != null) {
                // Anonymous posts get a different placeholder while the avatar loads; both are
                // loaded at 35 by 35 dip.
                if (TextUtils.equals("1", detailBean.getIfAnonymous())){
                    ImageLoaderUtil.loadingImg(mContext, imageData.url, contribute_detail_head_img, R.drawable.contribute6_default_head, Util.toDip(35), Util.toDip(35));
                } else {
                    ImageLoaderUtil.loadingImg(mContext, imageData.url, contribute_detail_head_img, R.drawable.contribute6_user_default_icon, Util.toDip(35), Util.toDip(35));
                }
            } else {
                ThemeUtil.setImageResource(mContext,contribute_detail_head_img, R.drawable.contribute6_user_default_icon);
            }

            // An anonymous post viewed by anyone other than its author shows the unknown-user
            // label and resets the avatar to the default icon, overriding the load above.
            // Otherwise the name falls back from nickname to user name to masked phone number to a
            // label for the client.
            if (TextUtils.equals(detailBean.getIfAnonymous(), "1") && !TextUtils.equals(detailBean.getUser_id(), Variable.SETTING_USER_ID)) {
                contribute_detail_name.setText(Util.getString(R.string.contribute6_unknown_user));
                ThemeUtil.setImageResource(mContext,contribute_detail_head_img, R.drawable.contribute6_user_default_icon);
            } else if (!Util.isEmpty(detailBean.getNickName())) {
                contribute_detail_name.setText(detailBean.getNickName());
            } else if (!Util.isEmpty(detailBean.getUserName())) {
                contribute_detail_name.setText(detailBean.getUserName());
            } else if (!Util.isEmpty(detailBean.getTel())) {
                contribute_detail_name.setText(getTelText(detailBean.getTel()));
            } else {
                contribute_detail_name.setText(getNameText(detailBean.getClient()));
            }

            Util.setText(contribute_detail_tag, detailBean.getName());
            Util.setText(contribute_detail_is_accept_tag, "采纳");
            // The accepted tag always gets the same text and appears only when is_accept is "1".
            Util.setVisibility(contribute_detail_is_accept_tag, TextUtils.equals("1",detailBean.getIs_accept()) ? View.VISIBLE : View.GONE);

            // A count of "0" hides the badge; any other value is shown as given.
            if (!TextUtils.equals("0", detailBean.getComm_num())) {
                contribute2_comment_num_tv.setText(detailBean.getComm_num());
                contribute2_comment_num_tv.setVisibility(View.VISIBLE);
            }else {
                contribute2_comment_num_tv.setVisibility(View.GONE);
            }

            // An empty address leaves the location view's existing text unchanged.
            if (!Util.isEmpty(detailBean.getAddr())) {
                contribute_detail_location.setText(detailBean.getAddr());
            }
            contribute_detail_time.setText(DataConvertUtil.getRefrshTime(detailBean.getUpdate_time(), "yyyy/MM/dd"));
            contribute_detail_content.setText(detailBean.getText());


            // The video block is shown only for a non-empty source that is not flagged as audio.
            // When is_audio is "1", its visibility is left as it was.
            if (!TextUtils.isEmpty(detailBean.getVideoSource())) {
                if (TextUtils.isEmpty(detailBean.getIs_audio()) || !"1".equals(detailBean.getIs_audio())) {
                    contribute_detail_video_layout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(detailBean.getIndexPic())) {
                        ImageLoaderUtil.loadingImg(mContext, detailBean.getIndexPic(),
                                contribute_detail_video_img, ImageLoaderUtil.loading_400,
                                picWidth, (int) (picWidth * 0.56));
                    } else {
                        ThemeUtil.setImageResource(mContext,contribute_detail_video_img, ImageLoaderUtil.loading_400);
                    }
                    videoUrl = detailBean.getVideoSource();
                    // The second argument to ConvertUtils.toInt is the fallback, giving a 4:3
                    // ratio when the detail has none.
                    ratioWidth = ConvertUtils.toInt(detailBean.getRatioWidth(), 4);
                    ratioHeight = ConvertUtils.toInt(detailBean.getRatioHeight(), 3);
                    LogUtil.e("1detailBean.getRatioWidth() = " + detailBean.getRatioWidth());
                    LogUtil.e("1detailBean.getRatioHeight() = " + detailBean.getRatioHeight());
                }
            } else {
                contribute_detail_video_layout.setVisibility(View.GONE);
            }

            // Picture views are rebuilt only when the list has entries; otherwise the container is
            // hidden.
            if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0) {
                Util.setVisibility(contribute_header_pic_layout, View.VISIBLE);
                setImgView();
            }else {
                Util.setVisibility(contribute_header_pic_layout, View.GONE);
            }

            if (!TextUtils.isEmpty(detailBean.getOpinion())){
                contribute6_il_ll_opinion_layout.setVisibility(View.VISIBLE);
                contribute6_il_tv_opinion.setText(detailBean.getOpinion());
            }else {
                contribute6_il_ll_opinion_layout.setVisibility(View.GONE);
            }
            if (isOpenCloudStatisticsLike){
                // The local cloud path combines the server count with the locally cached count and
                // takes the larger. For example, a server count of 5 and a cache of 6 shows 6, so
                // a local praise that the server has not counted yet stays visible.
                boolean isPraise = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), detailBean.getId(), detailBean.getModule_id());
                int praiseNum = ConvertUtils.toInt(detailBean.getSupport_num());
                DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), detailBean.getId(), detailBean.getModule_id());
                if (dbPraiseBean != null) {
                    int cachePraiseNum = ConvertUtils.toInt(dbPraiseBean.getPraiseNum());
                    praiseNum = Math.max(praiseNum, cachePraiseNum);
                }
                String praiseNumStr = "" + praiseNum;
                initPraiseStatus(isPraise, praiseNumStr);
            }else {
                // The server path uses the detail's own is_support flag, and an empty support
                // count is shown as "0".
                String supportNum = TextUtils.isEmpty(detailBean.getSupport_num()) ? "0" : detailBean.getSupport_num();
                initPraiseStatus(ConvertUtils.toBoolean(detailBean.getIs_support()), supportNum);
            }
        }
    }

    /**
     * Sets the pressed or unpressed icon and formats the count into the praise-number string
     * resource.
     */
    private void initPraiseStatus(boolean isPraise, String praiseNumStr){
        if (isPraise) {
            ThemeUtil.setImageResource(mContext, contribute6_dhl_iv_praise, R.drawable.contribute6_icon_praise_press);
        } else {
            ThemeUtil.setImageResource(mContext, contribute6_dhl_iv_praise, R.drawable.contribute6_icon_praise_unpress);
        }
        contribute6_dhl_tv_praise_num.setText(mContext.getResources().getString(R.string.contribute6_praise_num, praiseNumStr));
    }
    private void setImgView() {
        final ArrayList<ImageData> picList = detailBean.getPicImageDataLists();
        // Cleared first so that a reload after commenting does not duplicate the pictures.
        contribute_header_pic_layout.removeAllViews();

        for (int i = 0; i < picList.size(); i++) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            if (picList.get(i) != null) {
                int imgWidth = picList.get(i).getWidth();
                int imgHeight = picList.get(i).getHeight();
                int screenWidth = picWidth;
                int screenHeight;
                // The height keeps the picture's aspect at the fixed width. For example, 800x600
                // at width 1008 gives 1008 * 600 / 800 = 756. Unknown sizes fall back to the 0.56
                // ratio.
                if (imgWidth > 0 && imgHeight > 0) {
                    screenHeight = screenWidth * imgHeight / imgWidth;
                } else {
                    screenHeight = (int) (screenWidth * 0.56);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
                layoutParams.setMargins(0, Util.toDip(10), 0, 0);
                image.setLayoutParams(layoutParams);
                ImageLoaderUtil.loadingImg(mContext, image, ImageLoaderUtil.setImageLoadMap(picList.get(i).getUrl(), ImageLoaderUtil.loading_400, screenWidth, screenHeight, imgWidth, imgHeight), null);
            }

            contribute_header_pic_layout.addView(image);
            image.setTag(i);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets every URL, with "" for null entries, plus the tapped index
                    // read back from the view's tag.
                    ArrayList<String> urls = new ArrayList<String>();
                    for (int i = 0; i < picList.size(); i++) {
                        urls.add(picList.get(i) != null ? picList.get(i).getUrl() : "");
                    }

                    String[] aryUrl = new String[urls.size()];
                    urls.toArray(aryUrl);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", aryUrl);
                    bundle.putInt("position", (int) v.getTag());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }
    }

    /**
     * Toggles praise on the server. The response is a JSON array whose first element is the
     * resulting state, and only "liked" or "canceled" change the icon and count.
     */
    private void praiseAction(String id) {
        progressDialog = MMProgress.showProgress(mContext, Util.getString(R.string.contribute6_parise), false);
        // The content id is appended to the configured contribute_support endpoint.
        String url = ConfigureUtils.getUrl(api_data, "contribute_support") + "&content_id=" + id;

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // The progress dialog is dismissed before validation, so it closes for any
                // response, valid or not.
                MMProgress.dismissProgress(progressDialog);
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        String state = jsonArray.getString(0);
                        // An empty count counts as 0, so "7" becomes 8 on "liked" and 6 on
                        // "canceled". The detail is updated too, so the next toggle starts from
                        // the shown value.
                        String num = TextUtils.isEmpty(detailBean.getSupport_num()) ? "0" : detailBean.getSupport_num();
                        if (!TextUtils.isEmpty(state) && TextUtils.equals("liked", state)) {
                            CustomToast.showToast(mContext, Util.getString(R.string.contribute6_praise_success), 0);
                            contribute6_dhl_tv_praise_num.setText(String.format(Util.getString(R.string.contribute6_praise_num),(Integer.parseInt(num) + 1)));
                            detailBean.setSupport_num((Integer.parseInt(num) + 1) + "");
                            ThemeUtil.setImageResource(mContext,contribute6_dhl_iv_praise, R.drawable.contribute6_icon_praise_press);
                            // The praise credit is granted only on "liked", not on "canceled".
                            CCMemberCreditUtil.creditOprationWithParam("praise", id_2, null);
                        } else if (!TextUtils.isEmpty(state) && TextUtils.equals("canceled", state)) {
                            CustomToast.showToast(mContext, Util.getString(R.string.contribute6_praise_cancle), 0);
                            ThemeUtil.setImageResource(mContext,contribute6_dhl_iv_praise, R.drawable.contribute6_icon_praise_unpress);
                            contribute6_dhl_tv_praise_num.setText(String.format(Util.getString(R.string.contribute6_praise_num), Integer.parseInt(num) - 1));
                            detailBean.setSupport_num(Integer.parseInt(num) - 1 + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                MMProgress.dismissProgress(progressDialog);
                CustomToast.showToast(mContext, getString(R.string.no_connection), 0);
            }
        });
    }


    /**
     * One-way local praise. It acts only while is_support is not "1" and then sets it, so later
     * taps do nothing. It increments the count, records the praise through CommomLocalPraiseUtil
     * and grants the praise credit.
     */
    private void cloudPraiseAction(ContributeBean detailBean) {
        if (!TextUtils.equals("1", detailBean.getIs_support())) {
            detailBean.setIs_support("1");
            try {
                detailBean.setSupport_num(String.valueOf(ConvertUtils.toInt(detailBean.getSupport_num()) + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This bean carries the fields the local praise record needs, including the already
            // incremented praise count.
            CloudStatisticsShareBean mshareBean = new CloudStatisticsShareBean();
            mshareBean.setBundle_id("contribute");
            mshareBean.setContent_id(Util.isEmpty(detailBean.getId()) ? "" : detailBean.getId());
            mshareBean.setPublish_time(detailBean.getPublish_time());
            mshareBean.setTitle(detailBean.getTitle());
            mshareBean.setModule_id(detailBean.getModule_id());
            mshareBean.setId(detailBean.getId());
            mshareBean.setPraise_num(detailBean.getSupport_num());
            ThemeUtil.setImageResource(mContext,contribute6_dhl_iv_praise, R.drawable.contribute6_icon_praise_press);
            contribute6_dhl_tv_praise_num.setText(String.format(Util.getString(R.string.contribute6_praise_num), detailBean.getSupport_num()));
            contribute6_dhl_tv_praise_num.setVisibility(View.VISIBLE);
            CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), mshareBean);
            CCMemberCreditUtil.creditOprationWithParam("praise", id_2, null);
        }
    }



    private void getDataFromNet() {
        // The contribution id is appended to the configured contribute_detail endpoint.
        String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                // An invalid response ends the page with a toast instead of an empty screen. A
                // valid one is cached in fdb under the request URL before parsing.
                if (!ValidateHelper.isValidData(mActivity, response,false)) {
                    CustomToast.showToast(mContext, "详情不存在");
                    goBack();
                    return;
                }else{
                    Util.save(fdb, DBDetailBean.class, response,url);
                }
                ArrayList<ContributeBean> dataList = ContributeJsonUtil.getSubmitList(response);
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                // Only the first parsed contribution is used, and an empty parse leaves the page
                // unchanged.
                detailBean = dataList.get(0);

                setDataToView();
                if (detailBean != null) {
                    // Comments are fetched only after the detail has been bound, as a refresh that
                    // replaces any earlier rows.
                    onLoadMore(mListView, true);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                ValidateHelper.showFailureError(mActivity, errorMsg);
                // The list shows its failure state; the header stays as it was.
                mListView.showFailure();
            }
        });
    }


    /**
     * Keeps the first three and last four characters around a fixed mask; for example, 12345678901
     * becomes 123****8901. Strings too short for the substrings end in the catch and give "".
     */
    private String getTelText(String tel) {
        if (Util.isEmpty(tel))
            return "";
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(tel.substring(0, 3));
            sb.append("****");
            sb.append(tel.substring(tel.length() - 4, tel.length()));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps the two fixed client labels to string resources; any other value, including null, gives
     * the generic user label.
     */
    private String getNameText(String os) {
        if ("Android客户端".equals(os)) {
            return getString(R.string.user_android);
        } else if ("ios客户端".equals(os)) {
            return getString(R.string.user_ios);
        } else {
            return getString(R.string.user_other);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared whether or not a reload ran, so each trip to a comment screen
        // triggers at most one reload.
        if(isRefreshComment){
            getDataFromNet();
        }
        isRefreshComment = false;

        if (listVideoPlayer != null) {
            listVideoPlayer.setResume();
        }
        //分享获取积分
        if (goShare) {
            CCMemberCreditUtil.creditOprationWithParam("share", id_2, null);
            goShare = false;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (listVideoPlayer != null) {
            listVideoPlayer.setPause();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (listVideoPlayer != null) {
            listVideoPlayer.setStop();
        }
    }
    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, which mirrors the registration in onCreate, so no
        // event is delivered to a destroyed page.
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
        if (listVideoPlayer != null) {
            listVideoPlayer.setDestroy();
        }
    }
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if(EventUtil.isEvent(event, sign, "comment_action_comment")
                &&event.object instanceof String){
            String flag = (String) event.object;
            if(TextUtils.equals(flag, "success")){
            }
        }

        if (EventUtil.isEvent(event, sign, "contribute6_delete")) {
            deleteRequest();
        } else if (EventUtil.isEvent(event, sign, "contribute6_report")) {
            // The report event carries a Bundle, which is passed unchanged to the report screen.
            Bundle bundle = (Bundle) event.object;
            Go2Util.goTo(mActivity, Go2Util.join(sign, "ModContribute6Report", null), "", "", bundle);
        } else if(EventUtil.isEvent(event, "share_jifen", "share_jifen")) {
            goShare = true;
        }
    }


    /**
     * Deletes the shown contribution by its detail id. A response containing "success" closes the
     * page, any other response shows a failure toast, and a network error shows the no-connection
     * toast.
     */
    private void deleteRequest() {
        progressDialog = MMProgress.showProgress(mContext, Util.getString(R.string.contribute6_delete), false);
        String url = ConfigureUtils.getUrl(api_data, "contribute_delete") + "&id=" + detailBean.getId();

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                MMProgress.dismissProgress(progressDialog);
                if (response.contains("success")) {
                    CustomToast.showToast(mContext, Util.getString(R.string.contribute6_delete_success), 0);
                    finish();
                } else {
                    CustomToast.showToast(mContext, Util.getString(R.string.contribute6_delete_fail), 0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                MMProgress.dismissProgress(progressDialog);
                CustomToast.showToast(mContext, getString(R.string.no_connection), 0);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the action bar, footer and list so the player's full-screen container
        // has the screen; portrait restores them. The player is told of the change in both cases.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            enabledActionBar(false);
            Util.setVisibility(note_footer_ll, View.GONE);
            Util.setVisibility(mListView, View.GONE);
            listVideoPlayer.setOnConfigurationChanged(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            enabledActionBar(true);
            Util.setVisibility(note_footer_ll, View.VISIBLE);
            Util.setVisibility(mListView, View.VISIBLE);
            listVideoPlayer.setOnConfigurationChanged(this);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through goBack and consumed, so the base class's own key handling never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    //================================视频===================================


    private void initVideoView() {
        // The guard keeps a single player and a single scroll listener, even though the video
        // click handler calls this again.
        if (listVideoPlayer != null) {
            return;
        }
        listVideoPlayer = new ListVideoPlayer(mContext, mActivity);
        RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // video_parent_ll is the container the player uses for full-screen playback.
        listVideoPlayer.setContainer(video_parent_ll, fullLayoutParams);
        listVideoPlayer.init(module_data);
        mListView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listVideoPlayer.setOnScrollStateChanged();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mListView.getRecyclerview().getLayoutManager();
                // The player gets the first visible position, the visible count and the total
                // count. For example, first 2 and last 5 give a count of 4.
                listVideoPlayer.setOnScroll(layoutManager.findFirstVisibleItemPosition(),layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1,layoutManager.getItemCount());
            }
        });
        listVideoPlayer.setOnVideoStateChangeListener(new ListVideoPlayer.OnVideoStateChangeListener() {
            @Override
            public View getCurrentView() {
                return contribute_detail_video_img;
            }

            @Override
            public void back() {
                goBack();
            }

            @Override
            public void share() {
                // Shares from the player with flag "1", which marks the request as coming from
                // full-screen video.
                clickOnShare("1");
            }

            @Override
            public void comment() {
            }

            @Override
            public void onCompletion() {

            }
        });
    }


    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Requests one page of comments for this contribution and appends at most the first three
        // of it. A refresh caches the response and replaces the rows; a later page adds to them.
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) {
            return;
        }

        Map<String, String> replaceMap = new HashMap<>();
        replaceMap.put("cid", id_2);
        replaceMap.put("mod_uniqueid", "contribute");
        replaceMap.put("app_uniqueid", "contribute");
        // A later page continues from the number of comments already shown.
        if (!isRefresh) {
            replaceMap.put("offset", adapter.getAdapterItemCount() + "");
        }
        // The placeholders in the comment_url template from api_map are filled from replaceMap.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", replaceMap);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    //校验失败后直接return   校验成功后再try catch
                    if (!ValidateHelper.isValidData(mActivity, response,false)) {
                        return;
                    }
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList commentDataList = JsonUtil.getCommentBeanList(response);
                    // An empty result shows the no-comments view. Only a paging request also gets
                    // a no-more-data toast.
                    if (commentDataList.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                        contribute6_detail_header_no_comments_view.setVisibility(View.VISIBLE);
                    } else {
                        contribute6_detail_header_no_comments_view.setVisibility(View.GONE);
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        // For example, a response of 10 comments appends only comments 0, 1 and 2.
                        if(commentDataList.size() > 3){
                            ArrayList temlist = new ArrayList<>();
                            for(int i = 0; i < 3; i++){
                                temlist.add(commentDataList.get(i));
                            }
                            adapter.appendData(temlist);
                        }else {
                            adapter.appendData(commentDataList);
                        }
                    }
                    // Paging is enabled by the size of the raw response, not by how many rows were
                    // appended.
                    recyclerLayout.setPullLoadEnable(commentDataList.size() >= Variable.DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block always runs, so the list leaves its loading state even if
                    // parsing throws. Its setting for the no-comments view is the last one
                    // applied.
                    recyclerLayout.showData(true);
                    if (!ValidateHelper.isValidData(mActivity, response,false)) {
                        contribute6_detail_header_no_comments_view.setVisibility(View.VISIBLE);
                    }else {
                        contribute6_detail_header_no_comments_view.setVisibility(View.GONE);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed comment request puts the list into its failure state and shows the
                // error.
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
