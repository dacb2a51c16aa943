/*
 * Binds one favorite record (a FavorBean) into a list row and opens its detail page when the row
 * is tapped. The cloudCollection config flag, read in setModuleDate, picks one of two field sets:
 * in cloud mode the row uses app_uniqueid, the ExtraBean and indexpic, otherwise module_id, pic1
 * and content_id. A subclass's setImageSize fills the picture size that setData applies. initView
 * wires the row click to setListener, which reads the bean stored by setData, so setData must run
 * before any tap. setData fetches each view through the holder and null-checks it first, so a
 * layout without a view skips that part.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.UserCenterFavorAdapter;
import com.zenbefen.android.factory.bean.ExtraBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class FavorBaseItemView extends LinearLayout{

    /**
     * Bean last passed to setData; setListener and the subclasses read it, so it stays null until
     * the first bind.
     */
    protected FavorBean item_bean = null;
    /**
     * Picture size in pixels. Both stay 0 until a subclass's setImageSize sets them, and setData
     * applies them to the picture and to its container.
     */
    protected int index_pic_width;
    protected int index_pic_height;
    /**
     * Chooses between the cloud and local field sets in setData and setListener, and stays false
     * until setModuleDate reads the config.
     */
    protected boolean isCloudCollection = false;
    protected FinalDb fdb;
    protected RVBaseViewHolder holder;

    protected UserCenterFavorAdapter adapter;
    protected Map<String, String> module_data;
    protected String sign;
    protected int default_background_color = Color.WHITE;

    protected Context mContext;
    protected LayoutInflater mInflater;

    public FavorBaseItemView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setModuleDate(Map<String, String> module_data) {
        this.module_data = module_data;
        // sign comes from the module's uniqueid, or is empty when that is absent. The cloud flag
        // comes from the app-wide config_map rather than from module_data, with "0" as the
        // fallback.
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        isCloudCollection = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"), false);
    }

    /**
     * Empty here; each row style overrides it to set index_pic_width and index_pic_height.
     */
    public void setImageSize(){

    }

    public void initView(UserCenterFavorAdapter adapter, final RVBaseViewHolder holder, FinalDb fdb){
        this.adapter = adapter;
        this.fdb = fdb;
        this.holder = holder;
        setBackgroundColor(default_background_color);
        if(holder.itemView != null) {
            // The handler calls setListener only at tap time, so a subclass that overrides
            // setListener decides what a tap does.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setListener();
                }
            });
        }
    }

    public void setVideoListener(OnClickListener onClickListener, int position){

    }

    public void setData(RVBaseViewHolder holder, final FavorBean item_bean){
        this.item_bean = item_bean;
        if(holder.retrieveView(R.id.user_center_favor_title_tv) != null){
            // The extra's title is shown when extra exists and its title is non-empty; otherwise
            // the bean's own title is shown.
            holder.setTextView(R.id.user_center_favor_title_tv, (item_bean.getExtra() == null? item_bean.getTitle() : Util.isEmpty(item_bean.getExtra().getTitle()) ? item_bean.getTitle(): item_bean.getExtra().getTitle()));
        }
        if(holder.retrieveView(R.id.user_center_favor_time_tv) != null){
            holder.setTextView(R.id.user_center_favor_time_tv, getFormatTime(item_bean));
        }
        if(holder.retrieveView(R.id.user_center_favor_index_pic_iv) != null){
            if(holder.retrieveView(R.id.user_center_favor_index_pic_iv).getLayoutParams() != null) {
                holder.retrieveView(R.id.user_center_favor_index_pic_iv).getLayoutParams().width = index_pic_width;
                holder.retrieveView(R.id.user_center_favor_index_pic_iv).getLayoutParams().height = index_pic_height;
            }
            // Cloud mode tries the indexpic URL first, then the extra's image URL; local mode uses
            // pic1. When there is no URL, the whole index_layout is hidden rather than left blank.
            if(isCloudCollection){
                if(item_bean.getIndexpic() != null && !TextUtils.isEmpty(item_bean.getIndexpic().getUrl())){
                    holder.setImageView(R.id.user_center_favor_index_pic_iv, item_bean.getIndexpic().getUrl(), index_pic_width, index_pic_height);
                    holder.setVisibiity(R.id.index_layout, true);
                }else if(item_bean.getExtra() != null && !TextUtils.isEmpty(item_bean.getExtra().getImgUrl())){
                    holder.setImageView(R.id.user_center_favor_index_pic_iv, item_bean.getExtra().getImgUrl(), index_pic_width, index_pic_height);
                    holder.setVisibiity(R.id.index_layout, true);
                }else{
                    holder.setVisibiity(R.id.index_layout, false);
                }
            }else{
                if(!TextUtils.isEmpty(item_bean.getPic1())) {
                    holder.setImageView(R.id.user_center_favor_index_pic_iv, item_bean.getPic1(), index_pic_width, index_pic_height);
                    holder.setVisibiity(R.id.index_layout, true);
                }else{
                    holder.setVisibiity(R.id.index_layout, false);
                }
            }
        }

        if(holder.retrieveView(R.id.user_center_favor_index_pic_rl) != null && holder.retrieveView(R.id.user_center_favor_index_pic_rl).getLayoutParams() != null){
            holder.retrieveView(R.id.user_center_favor_index_pic_rl).getLayoutParams().width = index_pic_width;
            holder.retrieveView(R.id.user_center_favor_index_pic_rl).getLayoutParams().height = index_pic_height;
        }

        if(holder.retrieveView(R.id.user_center_favor_play_iv) != null){
            String app_uniqueid = "";
            if(isCloudCollection){
                app_uniqueid = item_bean.getApp_uniqueid();
            }else{
                app_uniqueid = item_bean.getModule_id();
            }
            // Only "video" and "wzxc" show the play icon; "news", "tuji" and every other value
            // hide it. The key is app_uniqueid in cloud mode and module_id in local mode.
            if("video".equals(app_uniqueid) || "wzxc".equals(app_uniqueid)){
                holder.setVisibility(R.id.user_center_favor_play_iv, VISIBLE);
            }else if("news".equals(app_uniqueid) || "tuji".equals(app_uniqueid)){
                holder.setVisibility(R.id.user_center_favor_play_iv, GONE);
            }else{
                holder.setVisibility(R.id.user_center_favor_play_iv, GONE);
            }
        }
    }

    public void setListener() {
        // In cloud mode nothing happens when the bean has no extra, or when its app_uniqueid is
        // none of the four handled values. The target module is the extra's module_id, falling
        // back to the bean's mod_uniqueid. The id is content_id, falling back to data_id.
        ExtraBean extra = item_bean.getExtra();
        if (isCloudCollection) {//云端
            if (extra == null) {
                return;
            }
            Map<String, String> api_data = new HashMap<>();
            // item_php_url is passed along under Constants.ITEM_PHP_HOST only when it is present.
            if (!TextUtils.isEmpty(extra.getItem_php_url())) {
                api_data.put(Constants.ITEM_PHP_HOST, extra.getItem_php_url());
            }
            if ("news".equals(item_bean.getApp_uniqueid()) || "tuji".equals(item_bean.getApp_uniqueid())) {
                api_data.put("id", (TextUtils.isEmpty(item_bean.getContent_id()) ? item_bean.getData_id() : item_bean.getContent_id()));
                Go2Util.goTo(mContext, Go2Util.join((TextUtils.isEmpty(extra.getModule_id()) ? item_bean.getMod_uniqueid() : extra.getModule_id()), "", api_data), item_bean.getOutlink(), "", null);
            } else if ("video".equals(item_bean.getApp_uniqueid())) {
                api_data.put("id", (TextUtils.isEmpty(item_bean.getContent_id()) ? item_bean.getData_id() : item_bean.getContent_id()));
                // tv_play is "1" only when the resolved module id is literally "tv_play";
                // otherwise it is "0".
                api_data.put("tv_play", "tv_play".equals(TextUtils.isEmpty(extra.getModule_id()) ? item_bean.getMod_uniqueid() : extra.getModule_id()) ? "1" : "0");
                // A non-empty special_outlink replaces the module route entirely, and api_data is
                // not passed.
                if (!TextUtils.isEmpty(extra.getSpecial_outlink())) {
                    Go2Util.goTo(mContext, "", extra.getSpecial_outlink(), "", null);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join((TextUtils.isEmpty(extra.getModule_id()) ? item_bean.getMod_uniqueid() : extra.getModule_id()), "", api_data), item_bean.getOutlink(), "", null);
                }
            } else if ("wzxc".equals(item_bean.getApp_uniqueid())) {
                api_data.put("id", (TextUtils.isEmpty(item_bean.getContent_id()) ? item_bean.getData_id() : item_bean.getContent_id()));
                // wzxc rows pass a fixed second argument to join and use the extra's outlink
                // instead of the bean's.
                Go2Util.goTo(mContext, Go2Util.join((TextUtils.isEmpty(extra.getModule_id()) ? item_bean.getMod_uniqueid() : extra.getModule_id()), "ModSpotStyle7LiveDetail2", api_data), extra.getOutLink(), "", null);
            }
        } else {//本地
            // A local "video" is rewritten to "vod" on the bean itself, so the new value stays on
            // the bean after the first tap.
            if (!TextUtils.isEmpty(item_bean.getModule_id()) && TextUtils.equals(item_bean.getModule_id(), "video")) {
                item_bean.setModule_id("vod");
            }

            Map<String, String> api_data = new HashMap<>();
            // Local mode sends content_id both in the joined route and in a Bundle, and no
            // fallback to data_id applies here.
            api_data.put("id", item_bean.getContent_id());

            Bundle bundle = new Bundle();
            bundle.putString("id", item_bean.getContent_id());
            Go2Util.goTo(mContext, Go2Util.join(item_bean.getModule_id(), "", api_data), item_bean.getOutlink(), "", bundle);
        }
    }

    /**
     * Returns the store-time label followed by the formatted time. Formatting runs only when
     * create_time is non-empty, but the value it formats is update_time. A 10-character value is
     * taken as seconds and gets "000" appended so it becomes milliseconds. If create_time is
     * empty, or if any step throws, the label is followed by whatever time held at that point:
     * empty, or the raw or padded update_time.
     */
    public String getFormatTime(FavorBean item_bean) {
        String time = "";
        try {
            if (!TextUtils.isEmpty(item_bean.getCreate_time())) {

                time = item_bean.getUpdate_time();

                if (!TextUtils.isEmpty(time) && time.length() == 10) {
                    time = item_bean.getUpdate_time() + "000";
                }

                time = DataConvertUtil.timestampToString(ConvertUtils.toLong(time), "yyyy-MM-dd HH:mm");
            }
        } catch (Exception e) {

        }
        return getResources().getString(R.string.ucenter_store_time) + time;
    }
}
