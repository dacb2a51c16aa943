/*
 * Drives a RecyclerView of comments. Each row is a CommentBaseView whose style is picked from
 * configuration, plus a footer row that opens the full comment page for hot comments. Entries with
 * an empty id become the footer. All others are rebuilt on each bind from state kept here: sign,
 * database, module data, report reasons, a Bundle of content details, the hot comment count and
 * display flags. The adapter also receives each row's praise and report actions: it posts a list
 * refresh event after a praise and sends a statistics report after a report.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.views.CommentBaseView;
import com.zenbefen.android.factory.views.CommentStyle0;
import com.zenbefen.android.factory.views.CommentStyle1;
import com.zenbefen.android.factory.views.CommentStyle2;
import com.zenbefen.android.factory.views.CommentStyle3;
import com.zenbefen.android.factory.views.CommentStyle4;
import com.zenbefen.android.factory.views.CommentStyle5;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class NewCommentListAdapter extends BaseSimpleRecycleAdapter implements CommentBaseView.ICommentItemClickListener {
    /**
     * View type returned for footer entries; any other view type value comes from the base
     * adapter.
     */
    private static final int COMMENT_VIEWTYPE_FOOTER = 11;
    private FinalDb fdb;
    private String sign;
    private Context mContext;
    /**
     * Starts empty and is replaced by setBundleData; the same instance is handed to every bound
     * row.
     */
    private Bundle bundle = new Bundle();
    private Bundle hotCommentMoreBundle;
    private DataRequestUtil mDataRequestUtil;
    private int hotCommentSize;
    private boolean isDefaultStyle;
    private boolean isSupportHot;

    private boolean isNight;
    private boolean isShowLink;
    private Map<String, String> detailApiData;
    private Map<String, String> moduleData;
    private ArrayList<ReasonBean> reportList;//评论举报列表
    private ItemBaseBean itemBaseBean;


    /**
     * Leaves sign, database, request helper and module data unset, so rows bound through this
     * adapter receive null for those.
     */
    public NewCommentListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb) {
        this(context, dataRequestUtil, sign, fdb, false, null);
    }

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb, boolean isDefaultStyle) {
        this(context,dataRequestUtil,sign,fdb,isDefaultStyle,null);
    }

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb,Map<String, String> detailApiData) {
       this(context,dataRequestUtil,sign,fdb,false,detailApiData);
    }

    /**
     * Full constructor to which the shorter ones delegate, passing false for isDefaultStyle and
     * null for detailApiData when these are not given. Module data is looked up once here by sign.
     */
    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb, boolean isDefaultStyle,Map<String, String> detailApiData) {
        super(context);
        this.mContext = context;
        this.mDataRequestUtil = dataRequestUtil;
        this.sign = sign;
        this.fdb = fdb;
        this.isDefaultStyle = isDefaultStyle;
        this.detailApiData = detailApiData;
        moduleData = ConfigureUtils.getModuleData(sign);
    }

    public void setHotCommentMoreBundle(Bundle hotCommentMoreBundle) {
        this.hotCommentMoreBundle = hotCommentMoreBundle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean viewTypeInject) {
        // The footer is a plain centred TextView built in code rather than inflated. It is
        // coloured with attrs/colorScheme, falling back to #DC3C38, and its click handler is set
        // in FooterCommentViewHolder.
        if (viewType == COMMENT_VIEWTYPE_FOOTER) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = Util.getNewTextView(mContext);
            textView.setText(ResourceUtils.getString(R.string.hot_comment_more));
            textView.setBackgroundColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextSize(14.0f);
            textView.setPadding(0, Util.toDip(20), 0, Util.toDip(40));
            textView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#DC3C38"));
            textView.setLayoutParams(lp);
            return new FooterCommentViewHolder(textView);
        } else {
            View itemView = getCommentView(mContext);
            return new CommentViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean viewType) {
        // Footer rows carry no comment data, so nothing is bound to them.
        if(getAdapterItemViewType(position) == COMMENT_VIEWTYPE_FOOTER){
            return;
        }
        // Every bind re-runs init and initView on the recycled row before data is set. The row
        // therefore takes its sign, database, module data and Bundle from the adapter's current
        // state rather than from an earlier bind.
        CommentBaseView commentsItemBean = ((CommentBaseView)holder.itemView);
        commentsItemBean.init(mContext, sign, fdb);
        commentsItemBean.setModuleData(moduleData);
        commentsItemBean.initView();
        commentsItemBean.setBundle(bundle);
        // A null or empty report list is not passed on to the row.
        if (reportList!=null&&reportList.size()>0){
            commentsItemBean.setReportList(reportList);
        }
        // The hot comment count, the total item count (footer included) and the row's position are
        // passed along with isSupportHot.
        commentsItemBean.setData((CommentBean) items.get(position), hotCommentSize, items.size(), position,isSupportHot);
        commentsItemBean.setListener((CommentBean) items.get(position));
        commentsItemBean.isShowLink(isShowLink);
        commentsItemBean.initParams(detailApiData);
        // The adapter registers itself, so the row's praise, report and reply actions arrive in
        // the callbacks below.
        commentsItemBean.setCommentItemListner(this);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new CommentViewHolder(itemView);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // An entry whose id is null or empty marks the footer position; the cast assumes every
        // entry is a CommentBean.
        if (TextUtils.isEmpty(((CommentBean) items.get(position)).getId())){
            return COMMENT_VIEWTYPE_FOOTER;
        }else{
            return super.getAdapterItemViewType(position);
        }
    }

    public void setHotCommentSize(int hotCommentSize) {
        this.hotCommentSize = hotCommentSize;
    }

    @Override
    public void clearData() {
        super.clearData();
        // Resets the hot comment count together with the items, so a new load does not reuse the
        // old count.
        hotCommentSize = 0;
    }

    private CommentBaseView getCommentView(Context context){
        // isDefaultStyle overrides configuration and yields CommentStyle0. Otherwise
        // attrs/commentStyle picks styles 2 to 5 by name, and the default value or any unknown
        // name falls back to CommentStyle1.
        String commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");
        if (isDefaultStyle){
            return new CommentStyle0(context);
        }else if(TextUtils.equals("CompCommentStyle2", commentStyle)){
            return new CommentStyle2(context);
        }else if(TextUtils.equals("CompCommentStyle3", commentStyle)){
            return new CommentStyle3(context);
        }else if(TextUtils.equals("CompCommentStyle4", commentStyle)){
            return new CommentStyle4(context);
        }else if(TextUtils.equals("CompCommentStyle5", commentStyle)){
            return new CommentStyle5(context);
        }
        return new CommentStyle1(context);
    }

    public void setSupportHot(boolean supportHot) {
        isSupportHot = supportHot;
    }

    /**
     * The flag is only read inside setBundleData, so it must be set before that call to reach the
     * Bundle.
     */
    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
    }

    public void setReportList(ArrayList<ReasonBean> reportList){
        this.reportList = reportList;
        notifyDataSetChanged();
    }

    public void setBundleData(String _sign, String cmid, String content_id, String mod_uniqueid, String app_uniqueid, String column_id, String content_title, String cid) {
        // Builds a fresh Bundle, so values added earlier by setItemBaseBean or setSite_id are
        // dropped; those setters must run after this method. The content id is stored under both
        // content_id and contentid.
        bundle = new Bundle();
        bundle.putString("sign", _sign);
        bundle.putString("cmid", cmid);
        bundle.putString("content_id", content_id);
        bundle.putString("contentid", content_id);
        bundle.putString("mod_uniqueid", mod_uniqueid);
        bundle.putString("app_uniqueid", app_uniqueid);
        bundle.putString("column_id", column_id);
        bundle.putString("content_title", content_title);
        bundle.putString("cid", cid);
        bundle.putBoolean("is_night_mode", isNight);
    }

    public void setBundleData(String _sign, String cmid, String content_id, String mod_uniqueid, String app_uniqueid, String column_id, String content_title, String cid, String column_name, String comment_content_url, String trs_third_id, String comment_content_id_for_analysis) {
        // The four extra keys added here are the ones onReportAction reads. If only the shorter
        // overload was used, Bundle.getString returns null for them.
        setBundleData(_sign, cmid, content_id, mod_uniqueid, app_uniqueid, column_id, content_title, cid);
        bundle.putString("trs_third_id", trs_third_id);
        bundle.putString("column_name", column_name);
        bundle.putString("comment_content_url", comment_content_url);
        bundle.putString("comment_content_id_for_analysis", comment_content_id_for_analysis);
    }

    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("itemBaseBean", itemBaseBean);
    }

    public void setSite_id(String site_id){
        if (bundle == null){
            bundle = new Bundle();
        }
        bundle.putString("site_id", site_id);
    }

    /**
     * Redraws all rows because the flag is only applied while binding.
     */
    public void isShowLink(boolean isShowLink) {
        this.isShowLink = isShowLink;
        notifyDataSetChanged();
    }


    /**
     * Posts the event with an empty payload under the adapter's sign, so only receivers registered
     * for that sign react.
     */
    @Override
    public void onPraiseAction() {
        //点赞后更新评论列表
        EventUtil.getInstance().post(sign, "fresh_comment_list", "");
    }

    @Override
    public void onReportAction() {
        // Tags the report with page and action labels. It then fills the content details for the
        // statistics call from the Bundle keys set by the longer setBundleData.
        HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("评论页", "评论举报成功", "评论", "C01"));
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setTitle(bundle.getString("content_title"));
        bean.setColumn_id(bundle.getString("column_id"));
        bean.setColumn_name(bundle.getString("column_name"));
        bean.setContent_id(bundle.getString("comment_content_id_for_analysis"));
        bean.setTrsThirdId(bundle.getString("trs_third_id"));
        bean.setShareUrl(bundle.getString("comment_content_url"));
        // The event type is sent as the string form of StatsEventType.comment.
        HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext, "A0090", bean, String.valueOf(StatsEventType.comment)));
    }

    @Override
    public void onReplyAction() {

    }

    static class CommentViewHolder extends RVBaseViewHolder{
        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * An inner class rather than a static one because the click handler reads the adapter's
     * context, sign and hotCommentMoreBundle at tap time. A later call to setHotCommentMoreBundle
     * therefore still takes effect.
     */
    class FooterCommentViewHolder extends RVBaseViewHolder{
        public FooterCommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            init();
        }

        private void init() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.goToComment(mContext, sign, false, hotCommentMoreBundle);
                }
            });
        }
    }
}
