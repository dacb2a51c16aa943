/*
 * Binds NewsDetailBean items into programme rows and offers bind as a shared helper that the like
 * grid uses too. bind fills title and picture and installs a listener that opens the item through
 * Go2Util; bindHolder then replaces that listener with one posting the item id on sign, so in this
 * strip a tap swaps the programme in place. clearData empties the items and redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;
import com.zenbefen.android.library.EventUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Other programmes of the same channel, in a horizontal strip: picture and title; a tap plays
 * the programme on the same page.
 */
public class VideoDetailStyle11TVProgramAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> {
    private final String sign;

    public VideoDetailStyle11TVProgramAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    /**
     * Empties items and redraws at once so no old rows stay on screen.
     */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_detail11_program_item, parent, false));
    }

    @Override
    protected void bindHolder(RVBaseViewHolder holder, int position) {
        final NewsDetailBean bean = (NewsDetailBean) items.get(position);
        // bind must run first: its listener is replaced by the one set below, and reversing the
        // order would make a tap navigate away instead.
        bind(mContext, sign, holder, bean);
        // A programme of the same channel takes the place of the one on the page
        // (VideoDetailStyle11Activity, event "updateProgram").
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                EventUtil.getInstance().post(sign, "updateProgram", bean.getId());
            }
        });
    }

    /** Shows a programme in a row holding video_detail11_item_img and _title, and opens it on a tap. */
    static void bind(final Context context, final String sign, RVBaseViewHolder holder, final NewsDetailBean bean) {
        holder.setTextView(R.id.video_detail11_item_title, bean.getTitle());
        // The picture is requested on every bind so a recycled row shows this programme's picture,
        // not the previous one's.
        ImageLoaderUtil.loadingImg(context, bean.getIndexpic(), (ImageView) holder.retrieveView(R.id.video_detail11_item_img));
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                // A null or empty module id falls back to sign, e.g. module "" with sign "news"
                // joins the link under news.
                String moduleId = bean.getModule_id() == null || bean.getModule_id().length() == 0 ? sign : bean.getModule_id();
                Go2Util.goTo(context, Go2Util.join(moduleId, "", params), bean.getOutlink(), "", null);
            }
        });
    }
}
