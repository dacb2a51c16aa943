/*
 * Shows a photo gallery detail screen in the style-11 layout. It extends the base photo detail
 * activity with a subscribe block for the source site on the left of the action bar, its own favor
 * and support icons, and a caption that adds source and author lines. When the launch bundle marks
 * the content as coming from "youliao", the detail data, related items and comment ids come from
 * the news feed utility instead of the base requests, and finishing the screen reports browse time
 * and read progress. initModuleData records the entry time that onPause later turns into a
 * duration, and showSuccessPage starts one delayed task that awards a "watch_news" credit until
 * the activity finishes.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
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

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.concurrent.Future;

public class PhotosDetailStyle11Activity extends PhotosDetailSimpleBaseActivity {
    /**
     * Key for the subscribe block on the left of the action bar; setSubscribeData removes it
     * before adding it again, so repeated loads keep a single block.
     */
    private static final int MENU_LEFT = 18;
    private CircleImageView ivHead;
    private String siteId;
    /**
     * Boxed subscribe state, first taken from the bean in setSubscribeData and then replaced by
     * whatever state the subscribe callback reports.
     */
    private Boolean isSubscribe;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvSubscribe;
    /**
     * Handle of the pending watch-news credit task; while it is non-null showSuccessPage schedules
     * no second task, and onPause releases it and sets it back to null.
     */
    private Future<String> mScheduledExecutorService;
    /**
     * Set by the share_jifen event and cleared in onResume, so each event leads to one share
     * credit call once the user is back on this screen.
     */
    private boolean goShare;
    private String tujiOpinionTip;
    /**
     * Delay in seconds before the watch_news credit; it comes from a configuration string and is
     * multiplied by 1000 when the task is scheduled.
     */
    private int watchNewsTime;
    private TextView photo_pager_tip;
    private boolean isFromYouliao;
    private String rectId;
    private String infoId;
    private String thirdSecId;
    /**
     * Holds the entry timestamp in milliseconds until onPause replaces it with the elapsed time,
     * and later with whole seconds before the behavior request.
     */
    private long deltaTime;

    @Override
    protected void initModuleData() {
        super.initModuleData();
        if (bundle != null) {
            isFromYouliao = TextUtils.equals(bundle.getString("from"), "youliao");
            channelTag = bundle.getString("channelTag");
            rectId = bundle.getString("rectId");
            infoId = bundle.getString("infoId");
            thirdSecId = bundle.getString("third_sec_id");
            // When a youliao launch has no rectId, id_2 is read as "rectId|infoId"; for example
            // "r1|i9" gives rectId "r1" and infoId "i9", while a value without a bar leaves both
            // fields as read from the bundle.
            if (isFromYouliao && TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id_2)) {
                String[] ids = id_2.split("\\|");
                if (ids.length > 1) {
                    rectId = ids[0];
                    infoId = ids[1];
                }
            }
        }
        tujiOpinionTip = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.tujiOpinionTip, "");
        watchNewsTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.watchNewsTime, ""));
        //记录进入页面的时间，用于统计浏览时长
        deltaTime = System.currentTimeMillis();
    }

    @Override
    protected int getResId() {
        // bottomLayout is set to 80dp here, before the layout id is returned; both brief height
        // methods add it to their result, or 5dp when it is zero.
        bottomLayout = Util.toDip(80);
        return R.layout.photo_detail_style11;
    }

    @Override
    protected void initView() {
        super.initView();
        photo_pager_tip = (TextView) findViewById(R.id.photo_pager_tip);
    }

    @Override
    protected void getRelateData() {
        if (isFromYouliao && bean != null) {
            //有料来源时，请求 publish/youliao_relate 接口获取相关数据
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/youliao_relate");
            String video_id = bean.getInfoType();
            String content_id = bean.getInfoId();
            String deviceid = HogeNewsFeedUtil.getUniqueIDImp(mActivity);
            // Query appended to the configured URL: the bean's info type and id, platform fixed at
            // 1, and the device id from the news feed utility.
            String relate_url = url + "&infoType=" + video_id + "&infoId=" + content_id + "&platform=1" + "&deviceId=" + deviceid;
            mNewsDetailPresenter.getPhotoRelateData(relate_url);
        } else {
            super.getRelateData();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title is left empty because the left side of the action bar holds the subscribe
        // block instead.
        actionBar.setTitle("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (goShare) {
            CCMemberCreditUtil.creditOprationWithParam("share", id_2, null);
            // Resetting the flag keeps a later resume without a new share event from sending the
            // credit again.
            goShare = false;
        }
    }


    @Override
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showCollection", true);
        bundle.putBoolean("showNewReport", true);
        bundle.putBoolean("showFuncMenu", true);
        // The report fields are added only when a report link is configured, and all four of them
        // come from the loaded bean.
        String newReportLink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newReportLink", "");
        if (!TextUtils.isEmpty(newReportLink)) {
            bundle.putString("app_uniqueid", bean.getBundle_id());
            bundle.putString("mod_uniqueid", bean.getModule_id());
            bundle.putString("content_id", bean.getContent_fromid());
            bundle.putString("newReportLink", newReportLink);
        }
        return bundle;
    }

    @Override
    protected Bundle getBottomShareBundle() {
        // The bottom share panel offers only the copy-link option, unlike the fuller top menu
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    @Override
    protected void getDetailData() {
        if (isFromYouliao) {
            // Youliao detail is fetched by the third_sec_id from the launch bundle, and the raw
            // response goes to the presenter's news feed parser.
            HogeNewsFeedUtil.loadNewsDetails(thirdSecId, new INewsFeedsCallBack() {
                @Override
                public void onResponseSuccess(String responseInfo) {
                    mNewsDetailPresenter.getNewsFeedsPhotoDetailData(responseInfo);
                }

                // A failed news feed detail request shows the failure, as a failed tuji_detail does.
                @Override
                public void onResponseError(String errorInfo) {
                    showFailurePage();
                }
            });
        } else {
            super.getDetailData();
        }
    }

    @Override
    protected String getSourceAndAuthor(String summary) {
        // An empty summary falls back to the bean's brief; the credit lines are then appended
        // below it.
        if (TextUtils.isEmpty(summary)) {
            summary = bean.getBrief();
        }
        String sourceAndAuthor = "";
        if (!TextUtils.isEmpty(bean.getSource())) {
            sourceAndAuthor += (ResourceUtils.getString(R.string.news_detail_source) + bean.getSource());
        }
        // With an audit prefix present, the author and editor lines each need both a prefix and a
        // name and are written as "prefix：name". Without it, the author line uses the configured
        // label or the default string resource, and the publisher follows a fixed review label.
        if (!TextUtils.isEmpty(bean.getAudit_prefix())) {
            if (!TextUtils.isEmpty(bean.getAuthor_prefix()) && !TextUtils.isEmpty(bean.getAuthor())) {
                sourceAndAuthor += "\n" + bean.getAuthor_prefix() + "：" + bean.getAuthor();
            }
            if (!TextUtils.isEmpty(bean.getEditor_prefix()) && !TextUtils.isEmpty(bean.getEditor())) {
                sourceAndAuthor += "\n" + bean.getEditor_prefix() + "：" + bean.getEditor();
            }
            if (!TextUtils.isEmpty(bean.getAudit_prefix()) && !TextUtils.isEmpty(bean.getPublish_user_name())) {
                sourceAndAuthor += "\n" + bean.getAudit_prefix() + "：" + bean.getAudit_user_name();
            }
        } else {
            if (!TextUtils.isEmpty(bean.getAuthor())) {
                String customAuthor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.news11CustomAuthor, "");
                // A configured custom label gets a full-width colon appended, while the default
                // resource string is used as it is.
                sourceAndAuthor += (TextUtils.isEmpty(customAuthor) ? ResourceUtils.getString(R.string.news_detail_author) : (customAuthor + "：")) + bean.getAuthor();
            }
            if (!TextUtils.isEmpty(bean.getPublish_user_name())) {
                sourceAndAuthor += "\n审核：" + bean.getPublish_user_name();
            }
        }
        // The newline is added only when there are credit lines, so an empty credit block leaves
        // the summary unchanged.
        summary += !TextUtils.isEmpty(sourceAndAuthor) ? ("\n" + sourceAndAuthor) : sourceAndAuthor;
        return summary;
    }

    @Override
    protected void addShareMenu(boolean showComment) {
        // When the share slot follows comments, the menu is added only if comments are shown.
        if (shareFollowIsComment && !showComment) {
            return;
        }
        mRightMenuImg = new ImageView(mContext);
        mRightMenuImg.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, mRightMenuImg, R.drawable.newsdetail11_tuji_more);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        mRightMenuImg.setLayoutParams(layoutParams);
        actionBar.addMenu(MENU_SHARE, mRightMenuImg, false);
    }

    @Override
    protected int getBriefHeight() {
        // Expanded height is the line count plus three spare lines, plus 50dp and bottomLayout.
        // For example, a 40 px line height and 5 lines give 40×8 = 320 px, plus Util.toDip(50) and
        // the 80dp set in getResId.
        return mBrief.getLineHeight() * (mBrief.getLineCount() + 3) + Util.toDip(50) + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }

    @Override
    protected int getBriefDefaultHeight() {
        // Collapsed height is always four line heights plus the same padding, whatever the brief's
        // line count.
        return mBrief.getLineHeight() * 4 + Util.toDip(50) + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }

    @Override
    protected void setCurrentData(int position) {
        super.setCurrentData(position);
        // The total is shown as "/ N" beside the page index set by the base class.
        mIndexTotal.setText("/ " + bean.getImgs().size());

        // The original statement wins. The configured opinion tip shows only for content that has
        // a subscribe id, and with neither the tip keeps its current visibility.
        if (!TextUtils.isEmpty(bean.getOriginal_statement())) {
            photo_pager_tip.setVisibility(View.VISIBLE);
            photo_pager_tip.setText(bean.getOriginal_statement());
        } else if (!TextUtils.isEmpty(tujiOpinionTip) && !TextUtils.isEmpty(bean.getSubscribe_id())) {
            photo_pager_tip.setVisibility(View.VISIBLE);
            photo_pager_tip.setText(tujiOpinionTip);
        }
    }

    @Override
    public void showSuccessPage(final PhotosBean bean, boolean dataFromCache) {
        super.showSuccessPage(bean, dataFromCache);
        if (null == mScheduledExecutorService) {
            // Scheduled only once per activity; a configured value of 30 fires the credit after
            // 30000 ms.
            mScheduledExecutorService = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext), watchNewsTime * 1000);
        }
        // The subscribe block is rebuilt on every success, cached data included.
        setSubscribeData(bean);
    }

    @Override
    protected void checkComment() {
        if (bean == null) {
            return;
        }
        // Youliao content takes its comment ids from the launch bundle before the base class
        // checks comments.
        if (isFromYouliao) {
            bean.setThird_id(bundle.getString("third_id"));
            bean.setThird_sec_id(bundle.getString("third_sec_id"));
        }
        super.checkComment();
    }

    @Override
    protected void onFavorAction(boolean isCollected) {
        // Only the icon changes, and only when both the bottom view and its favor icon exist.
        if (detailBottomView != null && detailBottomView.getFavor() != null) {
            if (isCollected) {
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail11_collected);
            } else {
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail11_tuji_uncollect);
            }
        }
    }

    @Override
    protected void onSupport(Boolean showSupport, Boolean isLocalSupported, String supportCount) {
        if (detailBottomView != null && detailBottomView.getSupportIv() != null && detailBottomView.getSupportTv() != null) {
            // With local praise, the icon follows the praise record stored in the local database
            // for this id and module; otherwise, when support is shown, the filled icon is used
            // regardless.
            if (isLocalSupported) {
                boolean isSupported = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());

                ImageView supportIv = detailBottomView.getSupportIv();
                TextView supportTv = detailBottomView.getSupportTv();
                supportIv.setVisibility(View.VISIBLE);
                // The count text is hidden when the count is empty or "0".
                supportTv.setVisibility(TextUtils.isEmpty(supportCount) || "0".equals(supportCount) ? View.GONE : View.VISIBLE);

                if (isSupported) {
                    ThemeUtil.setImageResource(supportIv, R.drawable.newsdetail11_tuji_support);
                    setTextNum(supportTv, supportCount);
                } else {
                    ThemeUtil.setImageResource(supportIv, R.drawable.newsdetail11_tuji_unsupport);
                    setTextNum(supportTv, supportCount);
                }
            } else if (showSupport) {
                ImageView supportIv = detailBottomView.getSupportIv();
                TextView supportTv = detailBottomView.getSupportTv();
                supportIv.setVisibility(View.VISIBLE);
                supportTv.setVisibility(TextUtils.isEmpty(supportCount) || "0".equals(supportCount) ? View.GONE : View.VISIBLE);
                ThemeUtil.setImageResource(supportIv, R.drawable.newsdetail11_tuji_support);
                setTextNum(supportTv, supportCount);
            }
        }
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand with a "w" suffix, so 12345 gives
     * 1.2345 and shows as "1.2w"; smaller values are shown as passed in. Any exception is printed
     * and the text stays unchanged.
     */
    private void setTextNum(TextView tv, String num) {
        try {
            double result;
            int numInt = ConvertUtils.toInt(num);
            if (numInt < 10000) {
                tv.setText(num);
            } else {
                result = numInt / 10000d;
                tv.setText(String.format("%.1f", result) + "w");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting and task release happen only when the activity is finishing, not on every
        // pause.
        if (isFinishing()) {
            if (isFromYouliao && bean != null) {
                // Turns the stored entry timestamp into elapsed milliseconds.
                deltaTime = System.currentTimeMillis() - deltaTime;
                double readProgress = 0;
                if (size > 0) {
                    // Read progress is watched pages over the total, so 3 of 4 gives 0.75; it is
                    // capped at 1 when reported and stays 0 when size is 0.
                    readProgress = watchedCount * 1.0 / size;
                }
                //调用新资讯提供的接口上报行为日志
                HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId, channelTag, bean.getInfoType(), deltaTime, readProgress > 1 ? 1 : readProgress);

                // The behavior record is sent only for stays of at least one second, in whole
                // seconds by integer division, so 2500 ms becomes 2.
                if (deltaTime >= 1000) {
                    deltaTime = deltaTime / 1000;
                    String url = NewsDetailApiUtil.getBehaviorCreateUrl(this, bean, deltaTime);
                    mDataRequestUtil.request(url, null, null);
                }
            }
            if (null != mScheduledExecutorService) {
                // Releasing the pending task stops the watch_news credit from firing after the
                // screen has finished.
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
                mScheduledExecutorService = null;
            }
        }
    }

    /**
     * 订阅/取消订阅操作
     */
    private void subscriptionAction() {
        // Sends the current state and the site id so the action utility can toggle the
        // subscription, along with this context's class name and the configured action URL.
        Bundle b = new Bundle();
        b.putBoolean("isSubsbried", isSubscribe);
        b.putString("id", siteId);
        b.putString("sign", sign);
        b.putString("className", mContext.getClass().getName());
        b.putString("baseUrl", ConfigureUtils.getUrl(api_data, "get_subscribe_action"));

        SubscribeActionUtil.goSubscribe(mContext, b, new ISubscribeCallback() {
            @Override
            public void subscribeSuccess(boolean isSubscribe, String msg) {
                LogUtil.d("alex---subscribeSuccess-" + isSubscribe + "---" + msg);
                // Success and error both adopt the state the callback reports and refresh the
                // button label.
                PhotosDetailStyle11Activity.this.isSubscribe = isSubscribe;
                setSubscribeActionView(PhotosDetailStyle11Activity.this.isSubscribe);
            }

            @Override
            public void subscribeError(boolean isSubscribe, String msg) {
                PhotosDetailStyle11Activity.this.isSubscribe = isSubscribe;
                setSubscribeActionView(PhotosDetailStyle11Activity.this.isSubscribe);
            }

            @Override
            public void startSubscribe(boolean isSubscribe) {

            }
        });
    }

    public void setSubscribeData(PhotosBean photosBean) {
        if (photosBean == null) {
            return;
        }
        if (mContext == null || actionBar == null) {
            return;
        }
        // Each call inflates a fresh layout, so the view fields and click listeners point at the
        // newest block.
        actionBar.removeLeftView(MENU_LEFT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout rlSubscribe = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_actionbar_left, null);
        ivHead = (CircleImageView) rlSubscribe.findViewById(R.id.iv_user_head);
        tvName = (TextView) rlSubscribe.findViewById(R.id.tv_name);
        tvTime = (TextView) rlSubscribe.findViewById(R.id.tv_time);
        tvSubscribe = (TextView) rlSubscribe.findViewById(R.id.tv_subscribe);
        tvSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscriptionAction();
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the avatar opens the "harvest" target with the current site id.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", siteId);
                Go2Util.goTo(mContext, Go2Util.join("harvest", "", map), null, null, null);
            }
        });
        siteId = photosBean.getSubscribe_id();
        isSubscribe = ConvertUtils.toBoolean(photosBean.getSubscribe_is_subscribe());
        if (mContext != null && ivHead != null) {
            if (photosBean.getSubscribe_indexpic_url() != null) {
                ImageLoaderUtil.loadingImg(mContext, photosBean.getSubscribe_indexpic_url(), ivHead, ImageLoaderUtil.default_avatar, Util.toDip(32), Util.toDip(32));
            }
        }
        if (tvName != null) {
            if (photosBean.getSubscribe_name() != null) {
                tvName.setText(photosBean.getSubscribe_name());
            }
        }
        if (tvTime != null) {
            if (photosBean.getSubscribe_publish_time() != null) {
                String time = MXUTimeFormatUtil.getChangeChengTime(photosBean.getSubscribe_publish_time());
                tvTime.setText(time);
            }
        }

        if (tvSubscribe != null) {
            // The block is added to the action bar only when the bean has a subscribe flag; "1"
            // means subscribed, and any other value shows the subscribe prompt.
            if (photosBean.getSubscribe_is_subscribe() != null) {
                if (TextUtils.equals("1", photosBean.getSubscribe_is_subscribe())) {
                    setSubscribeActionView(true);
                } else {
                    setSubscribeActionView(false);
                }
                params.leftMargin = Util.dip2px(5);
                params.rightMargin = Util.dip2px(5);
                rlSubscribe.setLayoutParams(params);
                actionBar.addLeftView(MENU_LEFT, rlSubscribe, false);
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // The share credit is not sent here; it waits for onResume through the goShare flag.
        if (EventUtil.isEvent(event, "share_jifen", "share_jifen")) {
            goShare = true;
        }
    }

    private void setSubscribeActionView(boolean isSubscribe) {
        // Before setSubscribeData has inflated the block there is no button, so nothing changes.
        if (tvSubscribe == null) {
            return;
        }
        if (!isSubscribe) {
            tvSubscribe.setText("+订阅");
        } else {
            tvSubscribe.setText("已订阅");
        }
    }

    /**
     * Delayed task that posts the watch_news credit call for id_2 onto the UI thread; the context
     * it holds must be an Activity for the cast in run to succeed.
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
                    CCMemberCreditUtil.creditOprationWithParam("watch_news", id_2, null);
                }
            });
        }
    }
}
