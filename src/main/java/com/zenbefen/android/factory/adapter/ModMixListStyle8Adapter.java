/*
 * Backs a mixed news list: each incoming page gets the external ads and the ad-hub ads inserted at
 * their ad positions, and items flagged as top are moved to the head before the list is redrawn.
 * Each row view is built from the item's cssid by reflection, falling back to style 5 or 9. Rows
 * with cssid "34" carry an inline video player. The last* fields and playpostion track the one row
 * whose player was started last; resestVedio, the player's back callback and completion clear
 * them. A listener shared by styles 9, 36 and 40 posts refresh, collect and share events under
 * mSign and reaches the speech features through reflection.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.ModMixListStyle8SubFragment;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView36;
import com.zenbefen.android.factory.views.mixlist.ItemView37;
import com.zenbefen.android.factory.views.mixlist.ItemView40;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle8Adapter extends DataListAdapter implements VideoPlayListener {

    public static final int LIST_WATERFALLSFLOW = 1;//瀑布流   list的样式

    public static final int LIST_WATERFALLSFLOW2 = 2;//瀑布流   list的样式2

    /**
     * getViewTypeCount returns this, so every type produced by getItemViewType from a cssid must
     * stay below 101 for row recycling to work.
     */
    private static int MAX_ITEM_COUNT = 101;//最大样式数

    /**
     * Handed to each newly created row view in getView; list_data is also the first source read by
     * getConfigData.
     */
    private Map<String, String> module_data;
    private Map<String, String> list_data;

    /**
     * Set through setAdHubData and merged into every page by appendData, using list-wide ad
     * positions.
     */
    protected ArrayList adHubData;
    protected NewsBean slideAdBean;

    /**
     * Written only by getItemViewType and holds the type it computed last.
     */
    private int item_Type = 1;

    private FinalDb fdb;
    private DataListView listViewLayout;
    private int isVodTypeTwo = 0;

    /**
     * These four references are set together when a video starts, so a non-null lastIndexImage
     * means the others are usable as well.
     */
    private ImageView lastIndexImage = null;
    private ImageView lastPlayImage = null;
    private VideoPlayerBase lastVideoView = null;
    private LinearLayout lastVideoLayout;
    private VideoPlayerBase live_video_play_layout;

    /**
     * -1 means no row is playing; getView uses this to keep the player visible on the row at this
     * position.
     */
    private int playpostion = -1;
    private Context mContext;
    private ModMixListStyle8SubFragment mModMixListStyle1Fragment;
    private String mSign;

    private DataRequestUtil mDataRequestUtil;
    private NewsDetailUtil mNewsDetailUtil;
    private String hgOutlink = "news/NewsDetail";
    private boolean isFavor = false;
    /**
     * Class whose static methods onReadNewsClickListener calls by reflection for text-to-speech
     * reading.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    public ModMixListStyle8Adapter(Context context, ItemViewCallBack callBack, FinalDb fdb,
                                   int isVodTypeTwo, ModMixListStyle8SubFragment mModMixListStyle1Fragment, String sign) {
        super(callBack);
        mContext = context;
        this.fdb = fdb;
        this.isVodTypeTwo = isVodTypeTwo;
        this.mModMixListStyle1Fragment = mModMixListStyle1Fragment;
        mSign = sign;
        // The shared request helper is used by the share action to fetch the news detail.
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    /**
     * getView passes these maps only to row views it creates, so they should be set before rows
     * are first drawn.
     */
    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
    }

    public View getHeaderView() {
        // Refreshes listViewLayout from the inherited listView on every call, so it follows
        // whichever list view is attached.
        listViewLayout = listView;
        return listViewLayout != null ? listViewLayout.getHeaderView() : null;
    }

    public View getSecondHeaderView() {
        listViewLayout = listView;
        // There is no null check here, so the list view must be attached before appendData runs,
        // because appendData calls this.
        return listViewLayout.getSecondHeaderView();
    }

    /**
     * 清除数据并隐藏列表头
     */
    @Override
    public void clearData() {
        super.clearData();
        // The header is hidden after the parent clears the items, so an empty list shows no stale
        // header.
        View headerView = getHeaderView();
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendData(ArrayList appendList) {

        // exData entries are sorted by ad position and inserted into the incoming page at that
        // index, so earlier inserts shift the later ones; entries whose position exceeds the
        // exData size or the page size are skipped.
        if (exData != null) {//外部，如果传入广告数据，按广告位的顺序，先插入到列表里
            // Ascending order makes the inserts run front to back, so each later position is
            // counted after the earlier ads are already in place.
            Collections.sort(exData, new Comparator<NewsBean>() {
                public int compare(NewsBean data1, NewsBean data2) {
                    int pos1 = data1.getAdPos();
                    int pos2 = data2.getAdPos();
                    return pos1 - pos2;
                }
            });

            for (int i = 0; i < exData.size(); i++) {
                NewsBean info = (NewsBean) exData.get(i);
                int pos = info.getAdPos();
                // Example: with two ads at positions 1 and 5 and a page of 10, the first is
                // inserted at index 1, while the second is skipped because 5 is larger than the
                // two ads held.
                if (pos <= exData.size() && pos <= appendList.size()) {
                    // The page-size bound keeps List.add from throwing IndexOutOfBoundsException,
                    // for example for pos 3 into a page of 2 items.
                    appendList.add(pos, info);//插入广告数据
                }
            }
        }

        // Ad-hub positions are 1-based slots across the whole list rather than within the page, so
        // they are shifted by the number of rows already shown.
        if (adHubData != null) {//ad_hub广告按广告位的顺序，先插入到列表里
            Collections.sort(adHubData, new Comparator<NewsBean>() {
                public int compare(NewsBean data1, NewsBean data2) {
                    int pos1 = data1.getAdPos();
                    int pos2 = data2.getAdPos();
                    return pos1 - pos2;
                }
            });

            for (int i = 0; i < adHubData.size(); i++) {
                NewsBean info = (NewsBean) adHubData.get(i);

                // Example: with getCount() at 20 and a page of 10, an ad at slot 25 passes the
                // check since 10 + 20 + 1 = 31, and it goes in at index 25 - 20 - 1 = 4, making it
                // the 25th row. Each insert grows appendList, so later ads are checked against the
                // larger size.
                if (appendList.size() + getCount() + 1 >= info.getAdPos()) {
                    // Only ads whose slot lies after the already shown items are inserted;
                    // ads for earlier slots are dropped on later pages.
                    if (getCount() < info.getAdPos()) {
                        appendList.add(info.getAdPos() - getCount() - 1, info);//插入广告数据
                    }
                }
            }
        }

        if (getSecondHeaderView() != null) {
            // The call on the line above has just assigned listViewLayout, so it is not null here;
            // without new messages the second header is removed rather than only hidden.
            if (!listViewLayout.getNewMsg()) {
                listViewLayout.removeSecondHeaderView();
            } else {
                getSecondHeaderView().setVisibility(View.VISIBLE);
            }
        }

        // Every element is read as a NewsBean, ads included. Top items are inserted at index 0 one
        // by one, so their order is reversed: with items [X] and a page [A top, B, C top], the
        // result is [C, A, X, B].
        Iterator<NewsBean> iterator = appendList.iterator();
        while (iterator.hasNext()) {
            NewsBean info = iterator.next();
            if (ConvertUtils.toBoolean(info.getIsTop())) {
                items.add(0,info);
            } else {
                items.add(info);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemBaseBean itemInfo = (ItemBaseBean) items.get(position);
        BaseItemView itemView = null;
        ListViewHolder viewHolder = null;
        // A new view is fully set up only once; a recycled convertView keeps its holder in its
        // tag. Its class matches only because getItemViewType gives each cssid its own type.
        if (convertView == null) {
            itemView = getViewByCssid(itemInfo.getCssid(), itemInfo.getModule_id());
            viewHolder = new ListViewHolder(itemView);
            itemView.setModuleData(module_data, list_data);
            itemView.initView(viewHolder, itemView, fdb);
            itemView.setList(items);
            itemView.setParams(isVodTypeTwo);
            itemView.setImageSize();
            itemView.resetView(viewHolder, itemView);
            itemView.setTag(viewHolder);
        } else {
            itemView = (BaseItemView) convertView;
            viewHolder = (ListViewHolder) itemView.getTag();
        }

        // Runs on every bind, so an ad row that scrolls back into view is reported again.
        if (itemInfo.isAd()) {//统计广告
            if (Variable.IS_OPEN_ADHUB){
                if (itemInfo.getResponse() != null) {
                    Util.AdHubTrankEvent(itemInfo.getResponse());
                }
            }
        }

        itemView.setOnMoreClickListener(viewHolder, itemInfo);
        itemView.getNewsId(mModMixListStyle1Fragment.mNowNewsId);
        itemView.setData(viewHolder, itemInfo);
        itemView.setPosition(position);

        // The click listener is bound again on each bind so that it captures the current item and
        // position for a recycled row.
        if (TextUtils.equals(itemInfo.getCssid(), "34")) {//视频数据，单独设置
            setListener(viewHolder, itemInfo, position);
            if (playpostion != -1 && position == playpostion) {
                viewHolder.play_img.setVisibility(View.INVISIBLE);
                viewHolder.index_img.setVisibility(View.INVISIBLE);
                viewHolder.video_view.setVisibility(View.VISIBLE);
            }
        }
        return itemView;
    }

    /**
     * A tap stops and detaches any player started earlier, then builds a new player in this row
     * sized from the list width, starts the item's video and records this row as the playing one.
     */
    private void setListener(final ListViewHolder viewHolder, final ItemBaseBean itemInfo, final int postion) {
        viewHolder.play_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (lastIndexImage != null) {
                    lastIndexImage.setVisibility(View.VISIBLE);
                    lastPlayImage.setVisibility(View.VISIBLE);
                    lastVideoView.setVisibility(View.INVISIBLE);
                    lastVideoView.onreset();
                    // Empties the old row's container so that the stopped player is detached
                    // before a new one is created.
                    lastVideoLayout.removeAllViews();
                    lastVideoView = null;
                }

                v.setVisibility(View.INVISIBLE);
                viewHolder.play_img.setVisibility(View.INVISIBLE);
                viewHolder.index_img.setVisibility(View.INVISIBLE);
                viewHolder.video_view.setVisibility(View.VISIBLE);
                // The height is the width divided by this ratio: a width of 1080 with the default
                // ratio of 2 gives a 540-pixel player. A parse failure keeps 2.
                float video_scale = 2;
                try {
                    video_scale = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", "2"));
                } catch (Exception e) {
                }


                live_video_play_layout = VideoPlayer.createVideoPlayer(mContext);
                live_video_play_layout.setVideoLayoutBaseData(mSign, module_data, Variable.WIDTH, (int) (Variable.WIDTH / video_scale), Variable.WIDTH)
                        .setOnVideoPlayListener(ModMixListStyle8Adapter.this)
                        .setAutoRoate(true)
                        .hideFullScreenBtn()
                        .showVideoCloseBtn()
                        .onOrientationPortrait();

                viewHolder.video_view.removeAllViews();
                viewHolder.video_view.addView(live_video_play_layout);
                PlayBean bean = new PlayBean();
                bean.setId("11111");
                bean.setM3u8(itemInfo.getVideo());
                live_video_play_layout.setPlayBean(bean);
                live_video_play_layout.setVideoUrl(itemInfo.getVideo());
                live_video_play_layout.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onComplement() {
                        // When playback ends, the row goes back to its cover image and play
                        // button.
                        resestVedio();
                    }
                });
                live_video_play_layout.setAutoRoate(false);
                // Recorded so that the next tap, the back callback or completion can undo this
                // row's player state.
                lastIndexImage = viewHolder.index_img;
                lastPlayImage = viewHolder.play_img;
                lastVideoView = live_video_play_layout;
                lastVideoLayout = viewHolder.video_view;
                playpostion = postion;
            }
        });
    }


    public void setAdHubData(ArrayList adHubData) {
        this.adHubData = adHubData;
    }

    public void setSlideAdBean(NewsBean slideAdBean) {
        this.slideAdBean = slideAdBean;
    }

    /**
     * Reads the key from the style settings stored under "34" in list_data and falls back to the
     * global list_style_map only when that value is empty. For example, when neither source sets
     * imageHeightAsWidthRatio, the default "2" comes back.
     */
    public String getConfigData(String key, String defaultValue) {
        Map<String, String> item_map = list_data == null ? null : ConfigureUtils.toMap(ConfigureUtils.getMultiValue(list_data, "34", ""));
        String value = ConfigureUtils.getMultiValue(item_map, key, "");
        if (TextUtils.isEmpty(value)) {
            value = ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, key, defaultValue);
        }
        return value;
    }


    public int getPlayPos() {
        return playpostion;
    }

    /**
     * Restores the cover and play button, hides the player with GONE and resets it, then clears
     * the playing state so getView stops forcing the player visible. With nothing playing, it only
     * logs.
     */
    public void resestVedio() {
        Log.i("dddddddddd", ">>>" + System.currentTimeMillis());
        if (lastIndexImage != null) {
            lastIndexImage.setVisibility(View.VISIBLE);
            lastPlayImage.setVisibility(View.VISIBLE);
            lastVideoView.setVisibility(View.GONE);
            lastVideoView.onreset();
            lastVideoView = null;
            lastPlayImage = null;
            lastIndexImage = null;
            playpostion = -1;
        }
        Log.i("dddddddddd", ">" + System.currentTimeMillis());

    }

    /**
     * 根据cssid获取不同view
     */
    public BaseItemView getViewByCssid(String viewCssid, String moduleId) {
        BaseItemView itemView = null;
        if (!TextUtils.isEmpty(viewCssid)) {
            itemView = (BaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.mixlist.ItemView" + viewCssid, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        }
        if (itemView == null) {
            if (TextUtils.equals("tuji", moduleId)) {
                viewCssid = "5";
                itemView = ItemView5.getInstance(mContext);
            } else {
                viewCssid = "9";
                itemView = ItemView9.getInstance(mContext);
            }
        }

        // The listener is set through static methods, so every view of styles 36, 9 and 40 shares
        // this adapter's listener.
        if (TextUtils.equals("36", viewCssid)) {
            ItemView36.setOnItemViewListener(mOnItemView9Listener);
        } else if (TextUtils.equals("9", viewCssid)) {
            ItemView9.setOnItemViewListener(mOnItemView9Listener);
        } else if (TextUtils.equals("40", viewCssid)) {
            ItemView40.setOnItemViewListener(mOnItemView9Listener);
        }

        // Style 37 views also need the sign and the list view they belong to.
        if (itemView instanceof ItemView37) {
            ItemView37 itemView37 = (ItemView37) itemView;
            itemView37.setSign(mSign);
            itemView37.setDataListView(listView);
        }

        itemView.setCssid(viewCssid);

        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean itemInfo = (ItemBaseBean) items.get(position);
        String type = itemInfo.getCssid();
        // This mirrors the fallback in getViewByCssid: an empty cssid or "100" becomes 5 for a
        // "tuji" module and 9 otherwise. For example, "100" in a "tuji" module gives type 5.
        if (TextUtils.isEmpty(type) || TextUtils.equals("100", type)) {
            if (TextUtils.equals("tuji", itemInfo.getModule_id()))
                type = "5";
            else
                type = "9";

        }
        // 1 is passed as the fallback to ConvertUtils.toInt for a cssid that is not a plain
        // number.
        item_Type = ConvertUtils.toInt(type, 1);
        return item_Type;
    }


    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;    // 样式总数
    }


    @Override
    public void back() {
        // The player's back action ends inline playback just as completion does.
        resestVedio();
    }

    @Override
    public void finish() {
    }


    @Override
    public void fullScreen() {
    }


    @Override
    public void share() {
    }


    @Override
    public void comment() {
    }

    @Override
    public void loadVideoUrl(String url) {

    }

    /**
     * Shared by the row views of styles 9, 36 and 40; its actions reach the page through events
     * posted under mSign.
     */
    onItemViewNewsListener mOnItemView9Listener = new onItemViewNewsListener() {

        @Override
        public void onReFrashListViewListener() {
            EventUtil.getInstance().post(mSign, "refresh", "");
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onReadNewsClickListener(ItemBaseBean info) {

            // A null result means the speech class or method could not be reached, and the tap
            // then does nothing. Without a speech file the download dialog opens. With one,
            // reading starts for the item's id and column only if the floating-window permission
            // is granted; otherwise that permission is requested.
            if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null) {
                boolean isExit = (boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]);
                if (!isExit) {
                    ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, mModMixListStyle1Fragment.getFragmentManager());
                } else {
                    if (FloatPermissionUtil.checkPermission(mContext)) {
                        final String id = info.getId();
                        ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, id, info.getColumn_id());
                    } else {
                        FloatPermissionUtil.applyPermission(mContext);
                    }
                }
            }
        }

        @Override
        public void onConllectClickListener(ItemBaseBean info) {
            // Collecting is not done here: the item's fields go out in a bundle on the
            // "share_action_collect_from_list" event for whatever handles it under mSign.
            Bundle bundle = new Bundle();
            bundle.putString("id", info.getId());
            bundle.putString("module_id", info.getModule_id());
            bundle.putString("title", info.getTitle());
            bundle.putString("pic1", info.getImgUrl());
            bundle.putString("comment_count", info.getComment_num());
            bundle.putString("content_url", info.getContent_url());
            EventUtil.getInstance().post(mSign, "share_action_collect_from_list", bundle);
        }

        @Override
        public void onShareClickListener(ItemBaseBean info) {
            final String id = info.getId();
            // Builds the detail request from the configured publish/detail_url with the id
            // appended. The answer is parsed into a NewsDetailBean before the share screen opens;
            // a parse failure is printed and the share is dropped, and a request error is ignored.
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;

            mNewsDetailUtil = new NewsDetailUtil(mContext, null, null, false);
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String result) {
                            NewsDetailBean mNewsDetailBean = null;
                            try {
                                mNewsDetailBean = DetailJsonUtil.getNewsDetailContent(result);
                                mNewsDetailUtil.goShareActivity(mSign, mNewsDetailBean, id,
                                        hgOutlink, isFavor, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String result) {

                        }
                    });
        }

        @Override
        public void onDownloadClickListener(ItemBaseBean info) {
        }
    };
}
