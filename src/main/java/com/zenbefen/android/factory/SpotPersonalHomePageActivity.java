/*
 * Shows another user's home page: a header with avatar, reporter badge, name, group, level and
 * three counts, above a paged list that switches between three kinds of items (current_cssid 0, 1
 * or 2). onCreate reads user_id and isManager from the bundle, builds the header and list,
 * requests the member info, and 300 ms later starts the first list refresh through onLoadMore.
 * Tapping one of the three count blocks sets current_cssid and calls onLoadMore as a refresh.
 * onLoadMore builds an offset/count URL for the selected tab; its callbacks append pages, clear
 * the list on refresh, or fall back to a saved copy on network error. The fields current_cssid and
 * lastCssId are shared between the click handlers and the asynchronous callbacks so that responses
 * for a tab the user has left can be told apart.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotMemberInfoBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.SpotItemViewAdapter;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements DataLoadListener so the ListViewLayout can call onLoadMore itself for pull-to-refresh
 * and paging, once initViews registers it with setListLoadCall(this).
 */
public class SpotPersonalHomePageActivity extends BaseSimpleActivity implements DataLoadListener {
    private LayoutInflater inflate;
    private View mContentView;
    private ListViewLayout listviewLayout;
    private View mHeaderView;
    private CircleImageView user_home_head_img;
    private ImageView is_reporter;
    private TextView user_home_content_name_tv, user_home_content_identity_tv, user_home_content_level_tv;
    private TextView user_home_content_recently_report_title_tv;
    /*
     * 场景、报道和评论的数目
     */
    private TextView user_home_content_scene_num, user_home_content_report_num, user_home_content_comment_num;
    private TextView user_home_content_scene_num_tv, user_home_content_report_num_tv, user_home_content_comment_num_tv;
    private RelativeLayout user_home_content_scene_num_rl, user_home_content_report_num_rl,
            user_home_content_comment_num_rl;
    /*
     * 0 场景 1 报道 2 评论
     */
    private int current_cssid = 0;
    /**
     * Page size sent as count; a returned page with at least this many items keeps pull-to-load
     * enabled, while a shorter page ends paging.
     */
    private int DEFAULT_COUNT = 10;
    private String user_id;
    /**
     * Member-info request URL, built in getHeadInfoFromNet from the user id and, for managers, the
     * admin flag.
     */
    String titleurl;
    /**
     * URL of the latest list request, rewritten by each onLoadMore call; it is also the key passed
     * to Util.save on refresh and to Util.find on error.
     */
    private String url = "";
    /**
     * Tab of the previous list request; starting at -1 makes the very first request count as a tab
     * change.
     */
    private int lastCssId = -1;
    private boolean isManager;
    /**
     * Stays null until the member-info response parses to at least one entry; initHeaderData hides
     * the badge while it is null.
     */
    private SpotMemberInfoBean infoBean;

    private LinearLayout user_home_header_footer_ll;
    private RelativeLayout user_home_layout;
    private RelativeLayout user_home_header_layout1;
    private LinearLayout user_home_content_layout;
    private RelativeLayout user_home_header_bg_rl;
    /**
     * 列表adapter
     */
    private SpotItemViewAdapter spotReportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = LayoutInflater.from(mContext);
        mContentView = inflate.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        setContentView(mContentView);
        // The base class supplies bundle; user_id is appended unencoded to every request URL in
        // this class.
        user_id = bundle.getString("user_id");
        // Only the member-info request uses this flag, adding &is_admin=1; list requests ignore
        // it.
        isManager = bundle.getBoolean("isManager", false);
        // Order matters: initViews binds the header views through assetsViews, and setListener and
        // initHeaderData dereference those fields, so both must come after it.
        initBaseViews();
        initViews();
        setListener();
        getHeadInfoFromNet();
        // After 300 ms the first page of tab 0 is requested as a refresh, so it starts at offset
        // 0.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            public void run() {
                onLoadMore(listviewLayout, true);
            }
        }, 300);
    }

    private void setListener() {
        // Each of the three blocks selects its tab and reloads from offset 0; lastCssId then
        // differs, so an invalid response can clear the other tab's items.
        user_home_content_scene_num_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                current_cssid = 0;
                onLoadMore(listviewLayout, true);
            }
        });
        user_home_content_report_num_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                current_cssid = 1;
                onLoadMore(listviewLayout, true);
            }
        });
        user_home_content_comment_num_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                current_cssid = 2;
                onLoadMore(listviewLayout, true);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("他人主页");
    }


    @SuppressLint("NewApi")
    private void initViews() {
        // Hides the base class's request and failure layouts, because the list layout shows its
        // own loading and failure states.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        mHeaderView = inflate.inflate(R.layout.spot1_user_home_header, null);
        assetsViews(mHeaderView);
        // Hidden until the first list response; the finally block in onLoadMore shows it and sets
        // its text for the current tab.
        user_home_content_recently_report_title_tv.setVisibility(View.GONE);
        // 设置布局
        RelativeLayout.LayoutParams bg = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (0.44 * Variable.WIDTH));
        user_home_header_bg_rl.setLayoutParams(bg);

        // The avatar is a square 0.16 of the width, so a width of 1080 gives 172 x 172;
        // initHeaderData loads the image at the same size.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (0.16 * Variable.WIDTH),
                (int) (0.16 * Variable.WIDTH));
        user_home_head_img.setLayoutParams(params2);

        // The badge is a third of the avatar size, and its left and top margins equal the avatar
        // size minus the badge size. With an avatar of 172 the badge is 57 and both margins are
        // 115, which puts the badge at the lower right of the avatar's box.
        int rightfordown = (int) (0.16 * Variable.WIDTH) / 3;
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) is_reporter.getLayoutParams();
        params3.height = rightfordown;
        params3.width = rightfordown;
        params3.setMargins((int) (0.16 * Variable.WIDTH) - rightfordown, (int) (0.16 * Variable.WIDTH) - rightfordown, 0, 0);
        is_reporter.setLayoutParams(params3);
        Util.setVisibility(is_reporter, View.GONE);

        // The identity label is 0.18 of the width wide and 0.056 of the width tall; a width of
        // 1080 gives 194 x 60, with a 15 dp left margin.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams((int) (0.18 * Variable.WIDTH), (int) (Variable.WIDTH * 0.35 * 0.16));
        params4.setMargins(Util.toDip(15), 0, 0, 0);
        user_home_content_identity_tv.setPadding(Util.toDip(4), Util.toDip(2), Util.toDip(4), Util.toDip(2));
        user_home_content_identity_tv.setLayoutParams(params4);

        listviewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listviewLayout.setDividerPadding(Util.toDip(4));
        listviewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data));
        listviewLayout.setListLoadCall(this);

        spotReportAdapter = new SpotItemViewAdapter(mContext, sign, module_data, false);
        listviewLayout.setAdapter(spotReportAdapter);
        // The adapter starts on the same tab as current_cssid; every later append calls setCssId
        // again with the tab whose data was loaded.
        spotReportAdapter.setCssId(current_cssid);

        listviewLayout.setEmptyText(Util.getString(R.string.no_data));
        listviewLayout.setEmptyTextColor("#999999");
        listviewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        listviewLayout.setPullRefreshEnable(true);
        // Pull-to-load stays off until a response brings a full page.
        listviewLayout.setPullLoadEnable(false);
        // The header is attached to the list so it scrolls with the items, and the list is
        // inserted at index 0, before the existing children of the content view.
        listviewLayout.setHeaderView(mHeaderView);
        ((ViewGroup) mContentView).addView(listviewLayout, 0);

    }

    /**
     * Looks up every header view by id; must run before initHeaderData, setListener or onLoadMore
     * touch these fields.
     */
    private void assetsViews(View mHeaderView) {

        user_home_layout = (RelativeLayout) mHeaderView.findViewById(R.id.user_home_layout);
        user_home_header_bg_rl = (RelativeLayout) mHeaderView.findViewById(R.id.user_home_header_bg_rl);
        user_home_header_layout1 = (RelativeLayout) mHeaderView.findViewById(R.id.user_home_header_layout1);
        user_home_head_img = (CircleImageView) mHeaderView.findViewById(R.id.user_home_head_img);
        is_reporter = (ImageView) mHeaderView.findViewById(R.id.is_reporter);
        user_home_content_layout = (LinearLayout) mHeaderView.findViewById(R.id.user_home_content_layout);
        user_home_content_name_tv = (TextView) mHeaderView.findViewById(R.id.user_home_content_name_tv);
        user_home_content_identity_tv = (TextView) mHeaderView.findViewById(R.id.user_home_content_identity_tv);
        user_home_content_level_tv = (TextView) mHeaderView.findViewById(R.id.user_home_content_level_tv);
        user_home_header_footer_ll = (LinearLayout) mHeaderView.findViewById(R.id.user_home_header_footer_ll);
        user_home_content_scene_num_rl = (RelativeLayout) mHeaderView
                .findViewById(R.id.user_home_content_scene_num_rl);
        user_home_content_scene_num = (TextView) mHeaderView.findViewById(R.id.user_home_content_scene_num);
        user_home_content_scene_num_tv = (TextView) mHeaderView.findViewById(R.id.user_home_content_scene_num_tv);
        user_home_content_report_num_rl = (RelativeLayout) mHeaderView
                .findViewById(R.id.user_home_content_report_num_rl);
        user_home_content_report_num = (TextView) mHeaderView.findViewById(R.id.user_home_content_report_num);
        user_home_content_report_num_tv = (TextView) mHeaderView.findViewById(R.id.user_home_content_report_num_tv);
        user_home_content_comment_num_rl = (RelativeLayout) mHeaderView
                .findViewById(R.id.user_home_content_comment_num_rl);
        user_home_content_comment_num = (TextView) mHeaderView.findViewById(R.id.user_home_content_comment_num);
        user_home_content_comment_num_tv = (TextView) mHeaderView.findViewById(R.id.user_home_content_comment_num_tv);
        user_home_content_recently_report_title_tv = (TextView) mHeaderView
                .findViewById(R.id.user_home_content_recently_report_title_tv);

    }

    private void getHeadInfoFromNet() {
        // Runs first with infoBean still null on a fresh start, which only hides the badge; the
        // success callback calls it again with the parsed data.
        initHeaderData();
        // For example, a user id of 42 appends &user_id=42 to the configured base URL, and a
        // manager view adds &is_admin=1 after it.
        titleurl = ConfigureUtils.getUrl(api_data, "tuwenol_member_info") + "&user_id=" + user_id;
        if (isManager) {
            titleurl += "&is_admin=1";
        }
        mDataRequestUtil.request(titleurl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                try {
                    // On an invalid response the header keeps whatever it showed before.
                    if (!ValidateHelper.isValidData(mActivity, json)) {
                        return;
                    }
                    List<SpotMemberInfoBean> listinfo = SpotJsonUtil.getMemberInfo(json);
                    // Only the first parsed entry is used; an empty or null list keeps the
                    // previous infoBean, and the header is redrawn from it anyway.
                    if (listinfo != null && listinfo.size() > 0) {
                        infoBean = listinfo.get(0);
                    }
                    initHeaderData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private void initHeaderData() {
        if (this.infoBean != null) {
            SpotUtil.loadImage(mContext, infoBean.getAvatar(), user_home_head_img, (int) (0.16 * Variable.WIDTH),
                    (int) (0.16 * Variable.WIDTH), R.drawable.spot_default_user_2x);
            // The badge is shown only when is_reporter is exactly "1"; TextUtils.equals also
            // treats a null value as not equal.
            if (TextUtils.equals(infoBean.getIs_reporter(), "1")) {
                Util.setVisibility(is_reporter, View.VISIBLE);
            } else {
                Util.setVisibility(is_reporter, View.GONE);
            }
            Util.setText(user_home_content_name_tv, infoBean.getNick_name());
            Util.setText(user_home_content_identity_tv, infoBean.getGroupname());
            // The level is prefixed, so a digital value of 5 reads "Lv.5".
            Util.setText(user_home_content_level_tv, "Lv." + infoBean.getDigital());

            Util.setText(user_home_content_scene_num_tv, infoBean.getTopic_num());
            Util.setText(user_home_content_report_num_tv, infoBean.getThread_num());
            Util.setText(user_home_content_comment_num_tv, infoBean.getComment_num());
        } else {
            Util.setVisibility(is_reporter, View.GONE);
        }

    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Only a toast is shown when offline; the request below is still made, and its error
        // callback handles the failure.
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
        }
        // isClear is true only when the tab differs from the one last requested. It is captured
        // before lastCssId is updated, so an invalid refresh response wipes the list only when the
        // list still holds another tab's items.
        final boolean isClear = lastCssId != current_cssid;
        // The adapter is captured once, both for the offset and for the empty-list check in the
        // error callback.
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh starts at 0, while load-more continues after the items already held; with 20
        // items the URL ends &offset=20&count=10.
        int offset = isRefresh ? 0 : adapter.getCount();
        // A current_cssid outside 0 to 2 leaves url unchanged from the previous call.
        switch (current_cssid) {
            case 0:
                //个人场景
                url = ConfigureUtils.getUrl(api_data, "tuwenol") + "&user_id=" + user_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
                break;
            case 1:
                //个人参与报道
                url = ConfigureUtils.getUrl(api_data, "tuwenol_thread") + "&user_id=" + user_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
                break;
            case 2:
                //个人评论
                url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&user_id=" + user_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
                break;
        }
        lastCssId = current_cssid;
        // This copy of the tab is checked in the success callback, so a response that arrives
        // after another tab is tapped is ignored.
        final int requestCssId = current_cssid;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                try {
                    if (requestCssId != current_cssid) {
                        return;
                    }
                    // An invalid response clears the list only on a refresh after a tab change;
                    // otherwise the items already shown stay, and paging is turned off either way.
                    if (!ValidateHelper.isValidData(mActivity, json, false)) {
                        if (isRefresh && isClear) {
                            spotReportAdapter.clearData();
                        }
                        xListLayout.setPullLoadEnable(false);
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses, which hold the first page, are saved under the
                        // url key that the error callback later looks up.
                        Util.save(fdb, DBListBean.class, json, url);
                    }
                    // Responses for a tab that is no longer selected were dropped above, so the
                    // field still holds the tab that was requested.
                    ArrayList<SpotBean> tempList = getDataList(current_cssid, json);

                    // An empty result on load-more just reports that there is no more data and
                    // keeps the list; on refresh it empties the list.
                    if (tempList.size() == 0 || tempList == null) {
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), 0);
                        } else {
                            spotReportAdapter.clearData();
                        }
                        xListLayout.setPullLoadEnable(false);
                    } else {
                        // A refresh replaces the list, while load-more appends to it.
                        if (isRefresh) {
                            spotReportAdapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        spotReportAdapter.appendData(tempList);
                        spotReportAdapter.setCssId(current_cssid);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        // For example, 10 items keep paging enabled, while 7 items mean the last
                        // page was reached.
                        xListLayout.setPullLoadEnable(tempList.size() >= DEFAULT_COUNT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block also runs after the early returns above, including for
                    // ignored responses, so the title always matches the tab that is selected now.
                    listviewLayout.showData(true);
                    user_home_content_recently_report_title_tv.setVisibility(View.VISIBLE);
                    if (current_cssid == 0) {
                        user_home_content_recently_report_title_tv.setText("最近创建现场");
                    } else if (current_cssid == 1) {
                        user_home_content_recently_report_title_tv.setText("最近参与报道");
                    } else {
                        user_home_content_recently_report_title_tv.setText("最近参与评论");
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Errors during load-more are ignored, and a failed refresh is handled only when
                // the list is still empty.
                if (isRefresh) {
                    if (adapter.getCount() == 0) {
                        // Looks up the copy saved by a previous successful refresh, using the
                        // current url field as the key.
                        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                        if (dbListBean != null && !TextUtils.isEmpty(url)) {
                            ArrayList<SpotBean> tempList = getDataList(current_cssid, dbListBean.getData());
                            spotReportAdapter.clearData();
                            spotReportAdapter.appendData(tempList);
                            spotReportAdapter.setCssId(current_cssid);
                            xListLayout.setRefreshTime(dbListBean.getSave_time());
                            xListLayout.showData(false);
                        } else {
                            // With nothing saved, the list shows its failure state and the error
                            // is reported.
                            xListLayout.showFailure();
                            ValidateHelper.showFailureError(mActivity, error);
                        }
                    }
                }
            }
        });

    }

    /**
     * Picks the parser for a tab; tabs 1 and 2 share getHotSpotData, and any other value returns
     * the initial empty list.
     */
    private ArrayList<SpotBean> getDataList(int current_cssid, String json) {
        ArrayList<SpotBean> datalist = new ArrayList<>();
        switch (current_cssid) {
            case 0:
                //个人场景
                datalist = SpotJsonUtil.getSpotList(json);
                break;
            case 1:
                //个人参与报道
                datalist = SpotJsonUtil.getHotSpotData(json);
                break;
            case 2:
                //个人评论
                datalist = SpotJsonUtil.getHotSpotData(json);
                break;
        }

        return datalist;
    }


}
