/*
 * Shows VOD items as thumbnail rows, each with a title and an optional "MM月dd日" date, and a tap
 * opens the VOD detail page with the whole bean. setFold and setShowMore control getCount: when
 * folded and not expanded, only the first three items appear. setShowMore refreshes the list at
 * once. setFold only changes the flag, so it takes effect on the next refresh.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class ModMixMediaStyle3VodPlayerListAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;
    /**
     * Thumbnail width is 34.7% of the screen width and its height is 0.569 of that. Example: WIDTH
     * 1080 gives 374 × 212. A single params object built from these is shared by every row's
     * image.
     */
    private int width, hight;
    private String sign;
    /**
     * isShowMore expands a folded list; it has effect only while hasFold is true.
     */
    private boolean isShowMore = false;
    private boolean hasFold = false;
    private LinearLayout.LayoutParams params;
    private boolean showtime;

    public ModMixMediaStyle3VodPlayerListAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        this.sign = ConfigureUtils.getMultiValue(this.module_data, "uniqueid", "");
        width = (int) (Variable.WIDTH * 0.347);
        hight = (int) (width * 0.569);
        params = new LinearLayout.LayoutParams(width, hight);
        // Config "attrs/showTime" defaults to "0" and is converted by ConvertUtils.toBoolean. It
        // decides whether the date line is visible.
        showtime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(this.module_data, "attrs/showTime", "0"));
    }

    /**
     * Does not call notifyDataSetChanged, so the new count appears only at the next refresh.
     */
    public void setFold(boolean hasFold) {
        this.hasFold = hasFold;
    }

    public void setShowMore(boolean isShowMore) {
        this.isShowMore = isShowMore;
        notifyDataSetChanged();
    }

    /**
     * Folded and collapsed returns min(size, 3): 5 items give 3 and 2 items give 2. In any other
     * state all items are counted, and a null list gives 0.
     */
    @Override
    public int getCount() {
        if (items == null) return 0;
        if (hasFold) {
            if (isShowMore) {
                return items.size();
            } else {
                return items.size() < 3 ? items.size() : 3;
            }
        } else {
            return items.size();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.mixmedia3_vod_play_header_list_item, null);
            holder.image_iv = (ImageView) view.findViewById(R.id.image_iv);
            holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            holder.title_time = (TextView) view.findViewById(R.id.title_time);
            // Params are assigned only when the row is created, because every row uses the same
            // size.
            holder.image_iv.setLayoutParams(params);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Visibility is set on every bind because a recycled row may come from before showtime was
        // read.
        Util.setVisibility(holder.title_time, showtime ? View.VISIBLE : View.GONE);
        final VodBean bean = (VodBean) items.get(position);
        holder.title_tv.setText(bean.getTitle());
        String time = "";
        // The create stamp is read as seconds and multiplied by 1000. Any exception while
        // converting leaves the date empty instead of failing the row.
        try {
            time = DataConvertUtil.timestampToString(ConvertUtils.toLong(bean.getCreate_time_stamp()) * 1000, "MM月dd日");
        } catch (Exception e) {
        }
        holder.title_time.setText(time);
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.image_iv, Util.toDip(width), Util.toDip(hight));

        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goVodPalyer(bean);
            }
        });
        return view;
    }

    /**
     * A null bean is ignored. The bundle carries the id and the whole bean as a Serializable, and
     * opens the "ModMixMediaStyle3VodDetail1" page under this sign. The method is protected, so
     * subclasses can replace where a tap leads.
     */
    protected void goVodPalyer(VodBean bean) {
        if (bean == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putSerializable("vod_bean", bean);
        Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle3VodDetail1", null, bundle);
    }

    static class ViewHolder {
        private ImageView image_iv;
        private TextView title_tv;
        private TextView title_time;
    }
}
