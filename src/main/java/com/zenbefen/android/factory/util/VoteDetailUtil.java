/*
 * Turns a parsed VoteBean into screen actions for a vote detail page, each launched from the
 * Context given at construction. goShare fills a Bundle with title, description, picture, a chosen
 * share link and the statistics bean from getCloudShareBean, then passes it to
 * Go2Util.goShareActivity. playVideo and playPics build their own Bundles and open the module's
 * VideoPlayer or ImageViewer route. No state besides the Context is kept, so the methods can be
 * called in any order.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class VoteDetailUtil {

    public static final int VOTERIGHTMENU = 11;//右侧菜单
    public static final int VOTERIGHTMENU_SHARE = 12;//右侧分享
    public static final int VOTE_UPDATE_SUBMITBN = 34;

    public static final int VOTE_PLAY_VIDEO = 37;//播放视频
    public static final int VOTE_PLAY_AUDIO = 38;//播放音频
    public static final int VOTE_HIDE_SUBMITBN = 35;
    public static final int VOTE_HIDE_HEADER = 40;
    public static final int VOTE_SHOW_SUBMITBN = 36;
    public static final int VOTE_PLAY_PICS = 39;

    private Context mContext;

    public VoteDetailUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Does nothing for a null bean. The share link is picked in this order: the share bean's link
     * when set; else, with no Variable.SHARE_Default_Link, the bean's content_url with an
     * _hgOutLink query added, or Variable.SHARE_URL_DEFAULT when content_url is empty; else the
     * default link plus the vote page path. For example content_url x?a=1 and id 5 give
     * x?a=1&_hgOutLink=vote/votedetail&id=5, while plain x gives
     * x?_hgOutLink=vote/votedetail&id=5.
     */
    public void goShare(VoteBean voteBean, String module, String the_id) {
        if (voteBean == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString("title", voteBean.getTitle());
        bundle.putString("content", voteBean.getDescribes());
        bundle.putString("pic_url", !Util.isEmpty(voteBean.getP_imgInfo()) ? voteBean.getP_imgInfo() : voteBean.getIndexPic());
        String content_url = voteBean.getContent_url();
        bundle.putString("content_url", (voteBean.getShareBean() != null && !TextUtils.isEmpty(voteBean.getShareBean().getContent_url())) ? voteBean.getShareBean().getContent_url() :
                (TextUtils.isEmpty(Variable.SHARE_Default_Link) ? (!Util.isEmpty(content_url) ?
                        (content_url.contains("?") ? content_url + "&_hgOutLink=vote/votedetail&id=" + the_id : content_url + "?_hgOutLink=vote/votedetail&id=" + the_id)
                        : Variable.SHARE_URL_DEFAULT) : (Variable.SHARE_Default_Link + "pages/vote/index.html?id=" + the_id))
        );
        bundle.putString("pic_url", voteBean.getIndexPic());

        bundle.putSerializable("CloudStatisticsbean", getCloudShareBean(voteBean));
        if (voteBean.getShareBean() != null)
            bundle.putSerializable("mxushare_bean", voteBean.getShareBean());
        Go2Util.goShareActivity(mContext, module, bundle, null);
    }

    /**
     * Returns null for a null bean; otherwise copies id, title and create time and marks the
     * bundle as vote with default statistic sign and content type.
     */
    public CloudStatisticsShareBean getCloudShareBean(VoteBean voteBean) {
        CloudStatisticsShareBean cloudStatisticsShareBean = null;
        if (voteBean != null) {
            cloudStatisticsShareBean = new CloudStatisticsShareBean();
            cloudStatisticsShareBean.setId(voteBean.getId());
            cloudStatisticsShareBean.setTitle(voteBean.getTitle());
            cloudStatisticsShareBean.setBundle_id("vote");
            cloudStatisticsShareBean.setPublish_time(voteBean.getCreate_time());
            cloudStatisticsShareBean.setStsatis_sign("default");
            cloudStatisticsShareBean.setContent_type("default");
        }
        return cloudStatisticsShareBean;
    }

    /**
     * An empty url does nothing; otherwise voteBean must not be null, and the title falls back to
     * cell_name when the bean's title is empty.
     */
    public void playVideo(String url, VoteBean voteBean, String cell_name, String module) {
        if (!TextUtils.isEmpty(url)) {
            // Stops AudioService first so background audio does not keep playing under the video.
            BaseApplication.getInstance().stopService(new Intent(BaseApplication.getInstance(), AudioService.class));
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", !TextUtils.isEmpty(voteBean.getTitle()) ?
                    voteBean.getTitle() : cell_name);
            Go2Util.goTo(mContext, Go2Util.join(module, "VideoPlayer", null), "", "", bundle);
        }
    }

    /**
     * Skips a null bean and an empty credit text, so the animation shows only when parse filled
     * copywriting_credit.
     */
    public void handlerJifen(VoteBean voteBean) {
        if (voteBean == null)
            return;
        if (TextUtils.isEmpty(voteBean.getCopywriting_credit()))
            return;
        ShareCallBack.showScoreAnimofCenterText(mContext, voteBean.getCopywriting_credit(), "", 0, true);
    }

    /**
     * A null or empty list opens nothing; the list is copied into a String array because the
     * bundle stores it as a Serializable under urls.
     */
    public void playPics(List<String> picList, String module) {
        if (picList != null && picList.size() > 0) {
            String[] urls = new String[picList.size()];
            picList.toArray(urls);
            Bundle bundle = new Bundle();
            bundle.putSerializable("urls", urls);
            Go2Util.goTo(mContext, Go2Util.join(module, "ImageViewer", null), null, null, bundle);
        }
    }

}
