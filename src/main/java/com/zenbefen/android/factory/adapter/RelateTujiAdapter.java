/*
 * Shows related photo sets as a RecyclerView of picture-and-title cards, each tapping through to
 * its set via Go2Util with the set's id and source details. The adapter only holds the list; each
 * holder sizes, loads and wires its own card in setData on every bind.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelateTujiAdapter extends RecyclerView.Adapter<RelateTujiAdapter.TujiRelateViewHolder> {
    private List<PhotosBean> relateListData;
    private Context mContext;

    public RelateTujiAdapter(Context context, List<PhotosBean> list) {
        mContext = context;
        relateListData = list;
    }

    @Override
    public TujiRelateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_pager_relate_list_item, parent, false);

        return new TujiRelateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TujiRelateViewHolder holder, int position) {
        holder.setData(relateListData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before any data arrives.
        return relateListData == null ? 0 : relateListData.size();
    }

    class TujiRelateViewHolder extends RecyclerView.ViewHolder {

        public TujiRelateViewHolder(View v) {
            super(v);
        }

        public void setData(PhotosBean bean) {
            // Card width is half the screen width after a 25dp allowance, and height keeps a 29:22
            // ratio; with WIDTH 1080 and toDip(25) giving 75, width is (1080 - 75) / 2 = 502 and
            // height is 502 * 22 / 29 = 380 after integer division.
            int listGridWith = (Variable.WIDTH - Util.toDip(25)) / 2;
            int listGridHeight = listGridWith * 22 / 29;
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(listGridWith, listGridHeight);
            ImageView pic = itemView.findViewById(R.id.photo_pager_relate_list_pic);
            pic.setLayoutParams(itemParams);
            // A set without a related image passes an empty url instead of null, and the load is
            // requested at the card's pixel size.
            ImageLoaderUtil.loadingImg(mContext, bean.getRelateImg() == null ? "" : bean.getRelateImg().url, pic
                    , ImageLoaderUtil.loading_400, listGridWith, listGridHeight);
            TextView text = itemView.findViewById(R.id.photo_pager_relate_list_pic_text);
            text.setText(bean.getTitle());
            itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Id and source id are always sent; the from, channel and third-party keys are
                    // added only when the set has a non-empty from value.
                    Map<String, String> extra = new HashMap<>();
                    extra.put("id", bean.getId());
                    extra.put("content_fromid", bean.getContent_fromid());
                    if (!TextUtils.isEmpty(bean.getFrom())) {
                        extra.put("from", bean.getFrom());
                        extra.put("channelTag", bean.getChannelTag());
                        extra.put("third_sec_id", bean.getThird_sec_id());
                        extra.put("third_id", bean.getThird_id());
                    }
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", extra), null, null, null);
                }
            });
        }
    }
}
