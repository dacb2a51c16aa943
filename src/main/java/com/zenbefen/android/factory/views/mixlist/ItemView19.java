/*
 * Renders a list item as a picture with a white title and a line beneath it that shows the column
 * name in place of the brief, inside a content_layout whose right padding widens for "vod" items.
 * setParams stores a flag that setListener reads. With that flag, "vod" items open the
 * "VodDetailsTypeTwoPlayer" page with id and name. All other items open the module's default page
 * with id, title and content_fromid. After navigating, setListener records the item as read
 * through ReadedUtil with fdb and darkens the title and brief. isReaded still reports unread when
 * data is bound.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ItemView19 extends BaseItemView {

    /**
     * A value of 1 selects the type-two player route in setListener; any other value uses the
     * default route.
     */
    private int isVodTypeTwo = 0;


    public ItemView19(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_19, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));

        default_title_color = "#ffffff";
        default_brief_color = "#ffffff";
        default_showBrief = 1;
        cornerPicLocationInt = 5;
        default_topDistance = 0;
        default_sideDistance = 0;
        // Keeps an outer top spacing of 5 while the inner top and side distances are zero.
        default_out_topDiatance = 5;
        default_spaceBriefToTitle = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    public static ItemView19 getInstance(Context context) {
        return new ItemView19(context);
    }

    @Override
    public void setParams(int isVodTypeTwo) {
        this.isVodTypeTwo = isVodTypeTwo;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // Example: a width of 1000 gives a height of (int)(1000 * 0.625) = 625.
        index_pic_height = (int) (index_pic_width * 0.625);
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);

        // The brief slot shows the column name, and only when briefs are on and textAlign is not
        // 1.
        if (holder.brief_tv != null && showBrief == 1 && textAlign != 1) {
            // A name that is empty or only whitespace hides the view instead of leaving a blank
            // line.
            if (!TextUtils.isEmpty(this.itemBaseBean.getColumn_name()) && !TextUtils.isEmpty(this.itemBaseBean.getColumn_name().trim())) {
                setText(holder.brief_tv, this.itemBaseBean.getColumn_name());
                setViewVisibility(holder.brief_tv, View.VISIBLE);
                // Colors the column name as unread, since isReaded always returns false here.
                changeOtherColorAfterClick(holder.brief_tv, isReaded());
            } else {
                setViewVisibility(holder.brief_tv, View.GONE);
            }
        }

        // 点播内容右侧加大内间距，保留播放标识位置
        if (TextUtils.equals("vod", this.itemBaseBean.getModule_id())
                && cornerPicLocationInt == 5 && holder.content_layout != null) {
            // A right padding of 40 instead of 10 keeps room beside the text when the corner
            // picture location is 5.
            holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(40), Util.toDip(8));
        } else if (holder.content_layout != null) {
            holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
        }
    }

    @Override
    public void changeTextColorOfListener(TextView tv, int position) {

    }

    @Override
    public void changeOtherColorAfterClick(TextView tv, boolean isReaded) {
        if (isReaded) {
            tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        } else {
            tv.setTextColor(title_color);
        }
    }

    @Override
    public void setListener(ListViewHolder holder) {

        // The map becomes the parameters that Go2Util.join adds to the target; the bundle is
        // passed empty.
        Map<String, String> map = new HashMap<>();
        final Bundle bundle = new Bundle();
        // Only "vod" items go to the type-two player, and only after setParams was given 1.
        if (isVodTypeTwo == 1 && TextUtils.equals("vod", itemBaseBean.getModule_id())) {
            map.put("id", itemBaseBean.getId());
            map.put("name", itemBaseBean.getTitle());

            Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "VodDetailsTypeTwoPlayer", map), itemBaseBean.getOutlink(), "", bundle);
        } else {
            map.put("id", itemBaseBean.getId());
            map.put("title", itemBaseBean.getTitle());
            map.put("content_fromid", itemBaseBean.getContent_fromid());

            // An empty page name in join selects the module's default page.
            Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", bundle);
        }
        // Saved after navigation is started, keyed by module id and item id.
        ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());

        // There is no super.setListener call, so this method alone handles the click, including
        // the recoloring.
        holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        if (holder.brief_tv != null) {
            holder.brief_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
    }
}
