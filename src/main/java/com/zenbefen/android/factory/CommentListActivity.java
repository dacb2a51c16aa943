/*
 * Shows the comment list for one piece of content, with an optional block of hot comments above
 * the latest comments and a bottom bar that opens the comment editor. onCreate reads the
 * configured style and the launch bundle, builds the list, the adapter and the header, and applies
 * night colours. onResume then reloads everything: hot comments first, and then, from the hot
 * request's success callback, the latest comments, so the adapter can put the hot items first.
 * Paging sends the latest-comment request with an offset that leaves out the hot items. Bus events
 * keyed by sign trigger refreshes, remember the unsent draft and send statistics after a comment
 * is posted.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.listener.OnCommentListener;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentListActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    /**
     * Static, so every instance of this activity shares one value. This class only resets it to
     * false, when the bottom bar is tapped, and reads it to choose the statistics titles after a
     * successful post.
     */
    public static boolean isReply = false;
    private static final int DEFAULT_PAGE_SIZE = 20;
    //style3属性
    private LinearLayout comment_create_layout;
    private ImageView comment_bottom_left_iv;
    private ImageView comment_num_iv3;
    private ImageView comment_bottom_share3;

    private TextView comment_new_hot_title;
    private RecyclerViewLayout commentListView;
    private NewCommentListAdapter commentAdapter;
    private RelativeLayout hotLayout;
    private View hotView;
    private String contentid;
    private String cmid;
    private String mod_id;
    private String app_id;
    private String column_id;
    private String cid;
    private String columnName;
    private String contentUrl;
    private String client_url;
    private String data_content_push_id;
    private String data_content_fromid;
    /**
     * Filled by the response to getReportReasonList, which is only requested when isExistReport is
     * 1; it stays null otherwise.
     */
    private ArrayList<ReasonBean> report_list;
    private int isExistReport;

    private View headView;
    private View foot_layout;
    private String content_title;
    private String contentIdForAnalysis;

    /**
     * Hot comments from the last hot request; their count is subtracted from the adapter size when
     * computing the paging offset.
     */
    private ArrayList<CommentBean> hotCommentList;
    private ArrayList<CommentBean> commentList;
    private String trsThirdId;
    private String siteId;
    private ItemBaseBean itemBaseBean;
    //暗屏模式
    private boolean isNight;
    private String moduleSignForApi;
    /**
     * When non-null, request URLs are built from this map instead of the global api map, except on
     * the "plus" platform, which always uses the global map.
     */
    private Map<String, String> detailApiData;//单个模块下的自定义apis
    private String platformType;
    private TextView comment_hint_tv;
    private String third_sec_id;
    private String third_id;
    //关闭评论页时，编辑框内没有发送的评论内容
    private String leaveContentWhenClosed;
    /**
     * Same action as tapping the bottom bar: the current draft, or "" if there is none, is put
     * into the shared bundle under CLOSE_COMMENT before the editor is opened. Unlike the bottom
     * bar, it does not reset isReply.
     */
    private OnCommentListener onCommentListener = new OnCommentListener() {
        @Override
        public void setOnCommentListener() {
            // bundle is null when the activity was started without extras, and then nothing is
            // stored.
            if (bundle != null) {
                bundle.putString("CLOSE_COMMENT", TextUtils.isEmpty(leaveContentWhenClosed) ? "" : leaveContentWhenClosed);
            }
            Go2Util.goToComment(mContext, sign, true, bundle);
        }
    };
    //展示style3
    private String commentStyle;
    private boolean isStyle3;
    private boolean isStyle5;
    /**
     * Default is true; getModuleData replaces it with the configured attrs/showHotComment value.
     */
    private boolean showHotComment = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only CompCommentStyle3 and CompCommentStyle5 get their own layouts; every other value,
        // including Style2 and Style4, uses the default layout with small changes applied later.
        commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");
        isStyle3 = TextUtils.equals("CompCommentStyle3", commentStyle);
        isStyle5 = TextUtils.equals("CompCommentStyle5", commentStyle);
        if (isStyle3) {
            setContentView(R.layout.comment_list_layout_style3);
        } else if (isStyle5) {
            setContentView(R.layout.comment_list_layout5);
        } else {
            setContentView(R.layout.comment_list_layout);
        }
        actionBar.setTitle(getString(R.string.comment_));
        isExistReport = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/isExistReport", 0);
        // Both registrations are matched by unregistrations in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(CommentListActivity.this);

        // Order matters. initData fills the fields that the adapter receives in initMainLayout.
        // initMainLayout creates commentListView and the bottom-bar views that initHeaderView
        // uses. changeToNight needs both the header and the bottom-bar views to exist.
        initData();
        initMainLayout();
        initHeaderView();
        setListener();
        if (isNight) {
            changeToNight();
        }
        if (isExistReport == 1) {
            // Runs after initMainLayout, so commentAdapter already exists when the reason list
            // arrives in the normal case.
            getReportReasonList();
        }
        onStatisticAction();
    }

    private int columnListStatusBarStyle; //columnListStatusBarStyle==1:白底深色标题的导航栏

    @Override
    protected void getModuleData() {
        super.getModuleData();
        columnListStatusBarStyle = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/columnListStatusBarStyle", 0);
        // Falls back to the string "1" when the key is absent.
        showHotComment = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showHotComment",
                "1"));
    }

    /**
     * Reports that the comment page was opened for this content, with an empty comment text.
     */
    private void onStatisticAction() {
        CloudStatisticsShareBean cloudStatisticsShareBean = new CloudStatisticsShareBean();
        cloudStatisticsShareBean.setModule_id(mod_id);
        cloudStatisticsShareBean.setContent_id(contentid);
        cloudStatisticsShareBean.setTitle(content_title);
        cloudStatisticsShareBean.setColumn_id(column_id);
        cloudStatisticsShareBean.setContent_fromid(data_content_fromid);
        cloudStatisticsShareBean.setRid(data_content_push_id);
        cloudStatisticsShareBean.setCommentContent("");
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, cloudStatisticsShareBean, String.valueOf(StatsEventType.comment)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        HGLNewsReport.onPageStart("评论页");
        // onCreate loads nothing itself, so this reload gives the first fill. It also runs on
        // every return to the page, for example after the comment editor closes.
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HGLNewsReport.onPageEnd("评论页", null);
    }

    @Override
    protected void initActionBar() {
        // Style 1 gives a white bar with a black back arrow and a dark title; otherwise the base
        // class handles the bar.
        if (columnListStatusBarStyle == 1) {
            actionBar.setBackView(R.drawable.nav_back_black);
            initActionBarColor();
            tintManager = SystemBarTintUtil.initBarFragmentForLollipop(mActivity, 0, layout_4, module_data, actionBar);
            moduleBatteryBar = false;
        } else {
            super.initActionBar();
        }
    }

    @Override
    protected void initActionBarColor() {
        if (columnListStatusBarStyle == 1) {
            actionBar.setTitleColor(0xff1A1A1A);
            actionBar.setBackgroundColor(0xFFFFFFFF);
        } else {
            super.initActionBarColor();
        }
    }

    @SuppressLint("NewApi")
    private void initHeaderView() {
        if (isStyle3) {
            headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head_style3, null);
        } else {
            headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head, null);
        }
        hotLayout = (RelativeLayout) headView.findViewById(R.id.comment_new_hot_view_layout);
        hotView = headView.findViewById(R.id.comment_new_hot_view);
        // Every style except 3 gets a rounded marker filled with attrs/colorScheme, or #ef4850
        // when that attribute is unset.
        if (!isStyle3) {
            hotView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6f),
                    ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"), 0, 0));
        }
        comment_new_hot_title = (TextView) headView.findViewById(R.id.comment_new_hot_title);
        // Style2 uses a black title on a transparent hot bar and its own edit icon;
        // comment_bottom_left_iv already exists because initMainLayout ran first.
        if (TextUtils.equals("CompCommentStyle2", commentStyle)) {
            comment_new_hot_title.setTextColor(Color.BLACK);
            hotLayout.setBackgroundColor(Color.TRANSPARENT);
            ThemeUtil.setImageResource(comment_bottom_left_iv, R.drawable.edit_tab_style2);
        }
        android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(param);
        commentListView.setHeaderView(headView);
    }

    private void initMainLayout() {
        foot_layout = findViewById(R.id.foot_layout);
        comment_bottom_left_iv = (ImageView) findViewById(R.id.comment_bottom_left_iv);
        comment_hint_tv = (TextView) findViewById(R.id.comment_hint_tv);
        comment_create_layout = (LinearLayout) findViewById(R.id.comment_create_layout);
        // Styles 3 and 5 keep the background from their own layout; every other style gets the
        // rounded bottom background.
        if (!isStyle3 && !isStyle5)
            comment_create_layout.setBackgroundResource(R.drawable.comment_round_detail_bottom_background);
        comment_num_iv3 = (ImageView) findViewById(R.id.comment_num_iv3);
        comment_bottom_share3 = (ImageView) findViewById(R.id.comment_bottom_share3);

        commentListView = (RecyclerViewLayout) findViewById(R.id.comment_list);
        commentListView.setListLoadCall(this);
        // Style4 uses a no-data image with no tip text, hides the edit icon and shows its own
        // footer hint.
        if (TextUtils.equals(commentStyle, "CompCommentStyle4")) {
            commentListView.setEmpty_Img(R.drawable.comment_no_data);
            commentListView.setEmpty_tip("");
            comment_bottom_left_iv.setVisibility(View.GONE);
            comment_hint_tv.setText(ResourceUtils.getString(R.string.comment_footer_hint));
        } else if (isStyle3) {
            commentListView.setEmpty_tip("");
        } else {
            commentListView.setEmpty_Img(R.drawable.comment_empty);
            commentListView.setEmpty_tip(ResourceUtils.getString(R.string.comment_empty_tv));
        }

        // Later calls override this one. Only style3 keeps attrs/listBackground. Style5 ends up
        // white: 0xfff9f9f9 is set first, then 0xffffffff. Every other style ends with 0xfff9f9f9.
        commentListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground",
                "#fff4f4f4"));

        if (!isStyle3) {
            commentListView.setBackgroundColor(0xfff9f9f9);
        }
        if (isStyle5) {
            commentListView.setBackgroundColor(0xffffffff);
        }
        // Receives detailApiData and the bundle values, so initData must already have run.
        commentAdapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb, detailApiData);
        commentAdapter.setSupportHot(true);
        commentAdapter.setIsNight(isNight);
        commentAdapter.setBundleData(sign, cmid, contentid, mod_id, app_id, column_id, content_title, cid, columnName, contentUrl, trsThirdId, contentIdForAnalysis);
        commentAdapter.setSite_id(siteId);
        commentAdapter.setItemBaseBean(itemBaseBean);
        commentListView.setAdapter(commentAdapter);
        // Paging stays off until a request returns at least one latest comment.
        commentListView.setPullLoadEnable(false);
        commentListView.setOnCommentListener(onCommentListener);
    }

    /**
     * Style3 only darkens the bars and swaps the three bottom icons to white versions. Every other
     * style recolours the list, header, hot title, input box and both bars.
     */
    public void changeToNight() {
        actionBar.setTitleColor(getResources().getColor(R.color.night_text_color));
        actionBar.setDividerColor(getResources().getColor(R.color.night_line_color));
        hotLayout.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
        if (isStyle3) {
            actionBar.setBackgroundResource(R.color.black);
            foot_layout.setBackgroundResource(R.color.black);
            ThemeUtil.setImageResource(mContext, comment_bottom_left_iv, R.drawable.base_comment_edit_white);
            ThemeUtil.setImageResource(mContext, comment_num_iv3, R.drawable.base_item_comment_icon_white);
            ThemeUtil.setImageResource(mContext, comment_bottom_share3, R.drawable.base_item_share_icon_white);
        } else {
            commentListView.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
            comment_new_hot_title.setTextColor(getResources().getColor(R.color.night_text_color));
            headView.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
            comment_create_layout.setBackgroundResource(R.drawable.round_bottom_background_black);
            actionBar.setBackgroundResource(R.color.night_bg_color);
            foot_layout.setBackgroundResource(R.color.night_bg_color);
        }

    }

    private void setListener() {
        comment_create_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the bar always starts a new top-level comment, so the reply flag is
                // cleared before the statistics titles are chosen later.
                isReply = false;
                if (bundle != null) {
                    bundle.putString("CLOSE_COMMENT", TextUtils.isEmpty(leaveContentWhenClosed) ? "" : leaveContentWhenClosed);
                }
                Go2Util.goToComment(mContext, sign, true, bundle);
            }
        });
    }

    private void initData() {
        // Without extras every field below stays null, and the requests then carry null ids.
        if (bundle == null) {
            return;
        }
        // Two keys are read: content_id feeds the request parameters, and contentid goes to the
        // adapter and the statistics.
        contentid = bundle.getString("content_id");
        contentIdForAnalysis = bundle.getString("contentid");
        platformType = bundle.getString("platformType");
        cmid = bundle.getString("cmid");
        mod_id = bundle.getString("mod_uniqueid");
        app_id = bundle.getString("app_uniqueid");
        content_title = bundle.getString("content_title");
        contentUrl = bundle.getString("comment_content_url");
        columnName = bundle.getString("column_name");
        client_url = bundle.getString("client_url");
        column_id = bundle.getString("column_id");
        data_content_push_id = bundle.getString("data_content_push_id");
        data_content_fromid = bundle.getString("data_content_fromid");
        cid = bundle.getString("cid");
        isNight = bundle.getBoolean("is_night_mode");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        third_sec_id = bundle.getString("third_sec_id");
        third_id = bundle.getString("third_id");
        siteId = bundle.getString("site_id");

        itemBaseBean = (ItemBaseBean) bundle.getSerializable("itemBaseBean");
        // Per-module APIs come from the "api" entry of that module's configuration; if the module
        // is unknown, detailApiData stays null and the global map is used.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> data = ConfigureUtils.getModuleData(moduleSignForApi);
            detailApiData = data != null ? ConfigureUtils.toMap(data.get("api")) : null;
        }
        trsThirdId = bundle.getString("trs_third_id");
    }

    /**
     * 加载热门评论列表
     */
    private void loadHotCommentList() {
        // The same id is sent under both contentid and content_id.
        Map<String, String> params = new HashMap<>();
        params.put("contentid", contentid);
        params.put("content_id", contentid);
        params.put("mod_uniqueid", mod_id);
        params.put("app_uniqueid", app_id);
        if (!TextUtils.isEmpty(cmid)) {
            params.put("cmid", cmid);
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
        if (!TextUtils.isEmpty(column_id)) {
            params.put("column_id", column_id);
        }
        // The title is only sent when it is non-empty and contains no '#'.
        if (!TextUtils.isEmpty(content_title) && !content_title.contains("#")) {
            params.put("content_title", content_title);
        }
        // For the youliao app, the third-party ids are added and both unique ids are forced to
        // "youliao", replacing the values put above.
        if (TextUtils.equals(app_id, "youliao")) {
            params.put("third_sec_id", third_sec_id);
            params.put("third_id", third_id);
            params.put("mod_uniqueid", "youliao");
            params.put("app_uniqueid", "youliao");
        }

        // This flag is what separates the request from the latest-comment request, which instead
        // sends offset and client_url.
        params.put("hot_comment", "2");

        String url;
        // URL source priority: the "plus" platform uses the global comment_plus path; otherwise
        // the module's own comment_url if present; otherwise the global comment path.
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url", params);
        } else if (detailApiData != null) {
            url = ConfigureUtils.getUrl(detailApiData, "comment_url", params);
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        }
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // An invalid hot response hides the hot block but still loads the latest
                        // list, so a failed hot request does not leave the page empty.
                        if (!ValidateHelper.isHogeValidData(CommentListActivity.this, response, false)) {
                            hotLayout.setVisibility(View.GONE);
                            loadCommentList(0, false);
                            return;
                        }

                        try {
                            ValidateHelper.getHogeValidData(mActivity, response);
                            hotCommentList = JsonUtil.getCommentBeanList(response);
                            // The hot block is shown only when at least one hot comment was
                            // parsed. For style3 the title carries the count; with 3 hot comments
                            // it reads the hot label followed by "(3)".
                            if (!TextUtils.isEmpty(response) && hotCommentList.size() > 0) {
                                hotLayout.setVisibility(View.VISIBLE);
                                if (isStyle3) {
                                    Util.setText(comment_new_hot_title, Util.getString(R.string.comment_list_hot) + "(" + hotCommentList.size() + ")");
                                }
                            } else {
                                hotLayout.setVisibility(View.GONE);
                            }

                            // The latest list is requested only after hotCommentList is set, so a
                            // refresh can put the hot items ahead of the latest ones.
                            loadCommentList(0, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMessage) {
                        ValidateHelper.showFailureError(mActivity, errorMessage);
                    }
                });
    }

    /**
     * 加载最新评论列表
     */
    private void loadCommentList(int offset, boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("contentid", contentid);
        params.put("content_id", contentid);
        params.put("mod_uniqueid", mod_id);
        params.put("app_uniqueid", app_id);
        if (!TextUtils.isEmpty(cmid)) {
            params.put("cmid", cmid);
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
        if (!TextUtils.isEmpty(column_id)) {
            params.put("column_id", column_id);
        }
        if (!TextUtils.isEmpty(content_title) && !content_title.contains("#")) {
            params.put("content_title", content_title);
        }
        // client_url is sent only with this request, not with the hot request.
        if (!TextUtils.isEmpty(client_url)) {
            params.put("client_url", client_url);
        }
        if (TextUtils.equals(app_id, "youliao")) {
            params.put("third_sec_id", third_sec_id);
            params.put("third_id", third_id);
        }

        params.put("offset", String.valueOf(offset));

        String url;
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url", params);
        } else if (detailApiData != null) {
            url = ConfigureUtils.getUrl(detailApiData, "comment_url", params);
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        }

        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // Any message other than "success" counts as a failure; a non-empty
                            // one is shown as a toast before the list state is updated.
                            String message = ValidateHelper.getHogeValidData(mActivity, response);
                            if (!TextUtils.equals("success", message)) {
                                if (!TextUtils.isEmpty(message)) {
                                    showToast(message, 102);
                                }
                                showContentView(false, commentListView);
                                // When paging, the items already shown are kept; paging is only
                                // switched off when the server returned nothing or "[]" past the
                                // first page. A refresh instead clears the adapter and shows the
                                // empty view.
                                if (isLoadMore) {
                                    commentListView.showData(false);
                                    if ((TextUtils.isEmpty(response) || TextUtils.equals("[]", response)) && offset != 0) {
                                        commentListView.setPullLoadEnable(false);
                                    }
                                } else {
                                    commentAdapter.clearData();
                                    commentListView.showCommentEmpty();
                                }
                                return;
                            }
                            commentList = JsonUtil.getCommentBeanList(response);
                            if (!TextUtils.isEmpty(response) && commentList.size() > 0) {
                                // A refresh rebuilds the adapter: hot items first, with their
                                // count stored so the adapter knows where they end, then the
                                // latest items. For example, 3 hot and 20 latest comments give 23
                                // rows.
                                if (!isLoadMore) {
                                    commentAdapter.clearData();
                                    if (hotCommentList != null && hotCommentList.size() > 0) {
                                        commentAdapter.appendData(hotCommentList);
                                        commentAdapter.setHotCommentSize(hotCommentList.size());
                                    }
                                }
                                commentAdapter.appendData(commentList);
                                commentListView.showData(true);
                                // Any non-empty page enables paging again, including after it was
                                // switched off earlier.
                                commentListView.setPullLoadEnable(true);
                            } else {
                                // The "no more" toast only appears when paging past the first
                                // page; an empty first page just shows no data.
                                if ((TextUtils.isEmpty(response) || TextUtils.equals("[]", response)) && offset != 0) {
                                    showToast(getString(R.string.comment_list_no_more), 0);
                                }
                                commentListView.showData(false);
                                commentListView.setPullLoadEnable(false);
                            }
                        } catch (Exception e) {
                            // A parse failure falls back to the empty view, whatever was shown
                            // before.
                            e.printStackTrace();
                            commentListView.showCommentEmpty();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMessage) {
                        commentListView.showCommentEmpty();
                        ValidateHelper.showFailureError(mActivity, errorMessage);
                        // When offline, the failure view replaces the empty view set just above.
                        if (!Util.isConnected()) {
                            commentListView.showFailure();
                        }
                    }
                });
    }

    public void onRefresh() {
        // Both lists are emptied before reloading, so a later onLoadMore never subtracts a stale
        // hot count.
        if (hotCommentList != null) {
            hotCommentList.clear();
        }
        if (commentList != null) {
            commentList.clear();
        }
        // Style5 never requests hot comments, whatever showHotComment says.
        if (isStyle5) {
            loadCommentList(0, false);
        } else if (showHotComment) {
            loadHotCommentList();
        } else {
            loadCommentList(0, false);
        }
    }

    public void onLoadMore() {
        // The offset counts only latest comments. With 23 adapter items of which 3 are hot, the
        // next request uses offset 20.
        int hotCount = hotCommentList == null ? 0 : hotCommentList.size();
        loadCommentList(commentAdapter.getAdapterItemCount() - hotCount, true);
    }

    @Override
    public void onLoadMore(RecyclerListener requester, boolean isFresh) {
        if (isFresh) {
            onRefresh();
        } else {
            onLoadMore();
        }
    }

    private void getReportReasonList() {
        String url;
        // The "plus" platform and the default both use the global publish/report_reason path; only
        // a module with its own APIs uses a different one.
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/report_reason");
        } else if (detailApiData != null) {
            url = ConfigureUtils.getUrl(detailApiData, "report_reason");
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/report_reason");
        }

        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isValidData(mContext, response)) {
                            report_list = JsonUtil.getCommentReasonList(response);
                            // Guarded because the response is asynchronous; the adapter normally
                            // exists already, since initMainLayout runs before this request.
                            if (commentAdapter != null) {
                                commentAdapter.setReportList(report_list);
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMessage) {
                        // On failure the reason list is only logged, and the adapter keeps
                        // whatever report list it had.
                        LogUtil.e(errorMessage);
                    }
                });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only events tagged with this screen's sign are handled.
        if (EventUtil.isEvent(eventBean, sign, "fresh_comment_list")) {
            onRefresh();
        } else if (EventUtil.isEvent(eventBean, sign, "CLOSE_COMMENT")) {
            // Keeps the editor's unsent text so it can be passed back under CLOSE_COMMENT the next
            // time the editor is opened.
            leaveContentWhenClosed = (String) eventBean.object;
        } else if (EventUtil.isEvent(eventBean, sign, "comment_action_comment")) {
            // The payload is the post result. Only "success" and WAIT_FOR_VERIFYING_COMMENT lead
            // to a statistics report; anything else, or a non-string payload, is ignored.
            if (!(eventBean.object instanceof String))
                return;
            String responseStr = (String) eventBean.object;
            if (TextUtils.isEmpty(responseStr))
                return;

            if (TextUtils.equals("success", responseStr) || TextUtils.equals("WAIT_FOR_VERIFYING_COMMENT", responseStr)) {
                // No report is sent once the activity is finishing.
                if (isFinishing())
                    return;
                // The titles depend on isReply, so the flag must reflect the last editor opened
                // from this page.
                String statsTitle = isReply ? "回复评论成功" : "发布评论成功";
                String col_title = isReply ? "评论" : "稿件";

                CloudStatisticsShareBean cloudStatisticsShareBean = new CloudStatisticsShareBean();
                // These values are read straight from bundle, so this path needs the activity to
                // have been started with extras. The content id here comes from the contentid key,
                // not content_id.
                cloudStatisticsShareBean.setTitle(bundle.getString("content_title"));
                cloudStatisticsShareBean.setColumn_id(bundle.getString("column_id"));
                cloudStatisticsShareBean.setColumn_name(bundle.getString("column_name"));
                cloudStatisticsShareBean.setContent_id(bundle.getString("contentid"));
                cloudStatisticsShareBean.setTrsThirdId(bundle.getString("trs_third_id"));
                cloudStatisticsShareBean.setShareUrl(bundle.getString("comment_content_url"));

                // The extra TRS parameters are set before the report is sent, so they go out with
                // it.
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("评论页", statsTitle, col_title, "C01"));
                HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext, "A0023", cloudStatisticsShareBean, String.valueOf(StatsEventType.comment)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registrations in onCreate, so this screen stops receiving login and bus
        // callbacks once destroyed.
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(CommentListActivity.this);
    }
}
