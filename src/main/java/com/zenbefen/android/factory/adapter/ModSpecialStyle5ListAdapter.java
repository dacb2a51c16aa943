/*
 * Lists special topics as rows with a wide cover image and a title. A tap opens the
 * "ModSpecialStyle5Detail1" page for that topic, passing its id and title. The constructor loads
 * module config by sign once and fixes a single image size from the screen width and a configured
 * aspect ratio. Every bind applies that size to the cover view before loading the image.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.modspecial5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class ModSpecialStyle5ListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    private int picWidth;
    private int picHeight;
    /**
     * Height-to-width ratio of the cover, from "attrs/specialListImageScale", with a default of
     * "0.362".
     */
    private float speicialListImageScale;

    public ModSpecialStyle5ListAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.module_data = ConfigureUtils.getModuleData(sign);

        // The cover spans the screen width minus 30 dip. Example: WIDTH 1080 at density 3 gives
        // 990 px wide and 990 × 0.362 = 358 px high.
        picWidth = Variable.WIDTH - Util.toDip(30);
        speicialListImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/specialListImageScale", "0.362"));
        picHeight = (int) (picWidth * speicialListImageScale);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        // All rows use one layout, so viewType is not consulted.
        View view = LayoutInflater.from(mContext).inflate(R.layout.special5_list_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, int position, boolean isItem) {
        super.onBindViewHolder(viewHolder, position, isItem);
        final SpecialBean bean = (SpecialBean) items.get(position);
        //        这里单独设置图片的宽高
        ImageView overview = viewHolder.retrieveView(R.id.special5_list_indexpic);
        // The cast requires the cover's parent to be a ConstraintLayout. New params are made only
        // if the view has none, and width and height are overwritten on every bind so recycled
        // rows keep the computed size.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) overview.getLayoutParams();
        if (params == null) {
            params = new ConstraintLayout.LayoutParams(picWidth, picHeight);
        }
        params.width = picWidth;
        params.height = picHeight;
        overview.setLayoutParams(params);

        // Same view id as above, fetched again for the image load.
        ImageView indexPicView = viewHolder.retrieveView(R.id.special5_list_indexpic);
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), indexPicView);

        viewHolder.setTextView(R.id.special5_list_title, bean.getTitle());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target page gets id and title through the map given to Go2Util.join; no
                // bundle or extra URL is passed.
                Map<String, String> data = new HashMap<>();
                data.put("id", bean.getId());
                data.put("title", bean.getTitle());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpecialStyle5Detail1", data), "", "", null);
            }
        });
    }
}
