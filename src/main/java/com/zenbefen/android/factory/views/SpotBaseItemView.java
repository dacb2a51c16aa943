/*
 * Values set by the earlier calls carry into the later ones. sign from setModuleData prefixes the
 * route that setListener opens. indexpic_w and indexpic_h from setImageSize size every picture
 * that setData loads. initView fills the shared holder once, so setData only updates views. Any
 * holder view the inflated layout lacks stays null and is skipped, which lets subclasses use
 * smaller layouts with the same binding code.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

/**
 * Row of a live-spot list (a topic or one of its posts). The adapter calls, in order,
 * setModuleData, setImageSize, initView, then setData and setListener for each bean. This base
 * binds title, content, time and index picture, and opens the topic on a tap.
 */
public class SpotBaseItemView extends LinearLayout {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected String sign;
    protected int indexpic_w;
    protected int indexpic_h;
    protected boolean showState;

    public SpotBaseItemView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // Kept so setListener can build the detail route without reading module_data again.
        sign = ConfigureUtils.getMultiValue(module_data, "sign", "");
    }

    /** Default index picture: a third of the screen width at 4:3. */
    public void setImageSize() {
        // Integer division: with Variable.WIDTH 1080 the picture is 360 × 270 px.
        indexpic_w = Variable.WIDTH / 3;
        indexpic_h = indexpic_w * 3 / 4;
    }

    public void initView(SpotBaseItemViewHolder holder, View view, boolean showState) {
        this.showState = showState;
        holder.view_item_layout = view.findViewById(R.id.view_item_layout);
        holder.view_item_title = find(view, R.id.view_item_title, TextView.class);
        holder.view_item_content = find(view, R.id.view_item_content, TextView.class);
        holder.view_item_time = find(view, R.id.view_item_time, TextView.class);
        holder.view_item_report_img_iv = find(view, R.id.view_item_report_img_iv, ImageView.class);
        // Without a dedicated container, the whole row takes the tap that setListener installs.
        if (holder.view_item_layout == null) {
            holder.view_item_layout = view;
        }
    }

    /**
     * Returns null when the id is missing or the view has another type (isInstance is false for
     * null), so callers only need a null check.
     */
    private static <T extends View> T find(View parent, int id, Class<T> type) {
        View view = parent.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    public void setData(SpotBaseItemViewHolder holder, SpotBean bean) {
        // With a null bean, the holder's views keep whatever they showed before.
        if (bean == null) {
            return;
        }
        Util.setText(holder.view_item_title, bean.getTitle());
        Util.setText(holder.view_item_content, bean.getContent());
        if (holder.view_item_time != null) {
            String createTime = bean.getCreate_time();
            String time = createTime;
            try {
                // create_time is in seconds.
                time = DataConvertUtil.getRefrshTime(Long.parseLong(createTime) * 1000, "MM-dd HH:mm");
            } catch (NumberFormatException e) {
                // Not a number: shown as given.
            }
            // A null create_time also makes parseLong throw NumberFormatException, so time stays
            // null, the text becomes empty and the time view is hidden.
            holder.view_item_time.setText(time == null ? "" : time);
            Util.setVisibility(holder.view_item_time, TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        }
        if (holder.view_item_report_img_iv != null) {
            // The picture is loaded at the size from setImageSize, so that must have run first.
            // Without a usable URL the image view is hidden rather than left showing an older
            // picture.
            if (bean.getIndexPic() != null && !Util.isEmpty(bean.getIndexPic().getUrl())) {
                SpotUtil.loadImage(mContext, bean.getIndexPic(), holder.view_item_report_img_iv, indexpic_w, indexpic_h, 0);
                holder.view_item_report_img_iv.setVisibility(View.VISIBLE);
            } else {
                holder.view_item_report_img_iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A tap on the row (or, with forumClick, on its topic label) opens the topic the bean belongs
     * to.
     */
    public void setListener(SpotBaseItemViewHolder holder, final SpotBean bean, boolean forumClick) {
        OnClickListener openTopic = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // A row with a tid opens that topic; a row without one falls back to its own id,
                // e.g. tid "" and id "12" send id "12".
                bundle.putString("id", TextUtils.isEmpty(bean.getTid()) ? bean.getId() : bean.getTid());
                // sign comes from setModuleData, so setModuleData must have run before a tap.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotDefaultDetail", null), "", "", bundle);
            }
        };
        if (holder.view_item_layout != null) {
            holder.view_item_layout.setOnClickListener(openTopic);
        }
        // This initView never finds view_item_report_topic_ll, so this only takes effect where a
        // subclass fills it.
        if (forumClick && holder.view_item_report_topic_ll != null) {
            holder.view_item_report_topic_ll.setOnClickListener(openTopic);
        }
    }
}
