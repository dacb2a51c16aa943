/*
 * Binds sort-list rows of spot items into a RecyclerView. The constructor reads the module
 * configuration for sign once: image size, title visibility, side margin and the detail page
 * class. Each bind applies those values to the inflated item layout. A row shows the cover image
 * sized to the screen width, an optional title, a viewer count shortened with 万 above ten
 * thousand, and a live or record badge chosen from the time status. Tapping a row opens a detail
 * screen keyed by the bean id, and uses a live-play page when the style is "2".
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

public class Spot7SortListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Configuration map for this module's sign; every attrs/... lookup in the constructor reads
     * from it.
     */
    private Map<String, String> module_data;
    private String sign;
    private boolean isShowTitle;
    private int spotListSideMargin;
    private SparseArray<CountDownTimer> timers;
    private final String className;
    /**
     * Image and cover size in pixels, fixed in the constructor and applied to every bound row.
     */
    private int width = 0;
    private int height = 0;

    public Spot7SortListAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        width = Variable.WIDTH;
        // Default aspect ratio of 0.41, for example a width of 1080 gives 442, since the cast
        // drops the fraction.
        height = (int) (width * 0.41);

        // An optional scale from the config replaces the 0.41 ratio, for example "0.5" on a width
        // of 1080 gives 540.
        String spotListPicScale = ConfigureUtils.getMultiValue(module_data, "attrs/spotListPicScale", "");
        if (!TextUtils.isEmpty(spotListPicScale)) {
            try {
                // An unparseable value makes Float.valueOf throw, and the empty catch keeps the
                // 0.41 height.
                height = (int) (width * Float.valueOf(spotListPicScale));
            } catch (Exception e) {
            }
        }
        // The title is shown unless the config says otherwise, because the default is "1".
        isShowTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showSpotListTitle", "1"));

        // Side margin in dp. Zero, the default, leaves the item's layout margins untouched on
        // bind.
        spotListSideMargin = ConfigureUtils.getMultiNum(module_data, "attrs/spotListSideMargin", 0);
        timers = new SparseArray<>();
        // Detail page opened on tap for any style other than "2". It falls back to
        // ModSpotStyle7LiveDetail2 when not configured.
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle7LiveDetail2");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot7_sort_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final RelativeLayout spot7_sort_list_item = (RelativeLayout) holder.retrieveView(R.id.spot7_sort_list_item);
        ImageView spot7_sort_list_item_img = (ImageView) holder.retrieveView(R.id.spot7_sort_list_item_img);
        View spot7_sort_list_item_cover = holder.retrieveView(R.id.spot7_sort_list_item_cover);
        ImageView spot7_sort_list_item_statu = (ImageView) holder.retrieveView(R.id.spot7_sort_list_item_statu);
        TextView spot7_sort_list_item_person = (TextView) holder.retrieveView(R.id.spot7_sort_list_item_person);
        TextView spot7_sort_list_item_title = (TextView) holder.retrieveView(R.id.spot7_sort_list_item_title);
        // Size is set on every bind, so a recycled view always takes the adapter's dimensions
        // rather than those from the layout file.
        if (spot7_sort_list_item_img.getLayoutParams() != null) {
            spot7_sort_list_item_img.getLayoutParams().width = width;
            spot7_sort_list_item_img.getLayoutParams().height = height;
        }
        if (spot7_sort_list_item_img.getLayoutParams() != null) {
            spot7_sort_list_item_cover.getLayoutParams().width = width;
            spot7_sort_list_item_cover.getLayoutParams().height = height;
        }
        final SpotBean bean = (SpotBean) items.get(position);
        if (isShowTitle) {
            Util.setText(spot7_sort_list_item_title, bean.getTitle());
            Util.setVisibility(spot7_sort_list_item_title, View.VISIBLE);
        } else {
            Util.setVisibility(spot7_sort_list_item_title, View.GONE);
        }
        // Counts above 10000 are shown in units of 万. For example, 12345 becomes 1.2345 before
        // ConvertUtils.round with 1. Exactly 10000 falls to the next branch and shows "10000", and
        // negatives show "0".
        int clickCount = ConvertUtils.toInt(bean.getClickCount());
        String count = "";
        if (clickCount > 10000) {
            count = ConvertUtils.round((float) (1.0 * clickCount / 10000), 1) + "万";
        } else if (clickCount >= 0) {
            count += clickCount;
        } else {
            count = "0";
        }
        Util.setText(spot7_sort_list_item_person, mContext.getResources().getString(R.string.spot7_person_num, count));
        SpotUtil.loadImage(mContext, bean.getIndexPic(), spot7_sort_list_item_img, width, height, 0);
        // Status 1 shows the living badge and 2 the record badge. Any other value leaves the image
        // view's current drawable as it is.
        if (bean.getTime_status() == 1) {
            spot7_sort_list_item_statu.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot7_statue_living));
        } else if (bean.getTime_status() == 2) {
            spot7_sort_list_item_statu.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot7_statue_record));
        }
        // Left and top margins come from Util.toDip and the right margin from Util.dip2px. The
        // bottom margin is 0.
        if (spotListSideMargin > 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(Util.toDip(spotListSideMargin), Util.toDip(spotListSideMargin), Util.dip2px(spotListSideMargin), 0);
            holder.itemView.setLayoutParams(layoutParams);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putString("id", bean.getId());
                // Style "2" goes to the fixed live-play page. Every other style goes to the
                // configured className, and both receive the bean id under "id".
                if (TextUtils.equals(bean.getStyle(), "2")) {
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle7LivePlay", null, mBundle);
                } else {
                    Go2Util.startDetailActivity(mContext, sign, className, null, mBundle);
                }
            }
        });
    }
}
