/*
 * assignView must run before setData, which fills only the views assignView found and skips null
 * ones. imgWidth and imgHeight stay 0 unless an override of setImageSize assigns them, and they
 * are passed on as the picture size. Bean values are read by key through UIUtil.getBeanString, so
 * no getter of the bean is used.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotLineMix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.util.UIUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Row of the hotline home list (one style per cssid, HotLine1ModMixListStyle12UI<cssid>): the
 * question's title, its time and picture; a tap opens the question.
 */
public class HotLine1ModMixListStyle12BaseUI extends RVBaseViewHolder {
    protected Context mContext;
    protected String sign;
    protected HotLineMix12Bean itemBean;
    protected int position;
    protected OnItemRemoveListener removeListener;
    protected TextView title;
    protected TextView brief;
    protected ImageView index_pic;
    protected int imgWidth;
    protected int imgHeight;

    public HotLine1ModMixListStyle12BaseUI(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public void setParams(String sign) {
        this.sign = sign;
    }

    public void assignView() {
        title = (TextView) retrieveView(R.id.title);
        brief = (TextView) retrieveView(R.id.brief);
        index_pic = (ImageView) retrieveView(R.id.index_pic);
    }

    /**
     * Empty here, so the picture size stays 0 by 0 unless a subclass overrides it.
     */
    public void setImageSize() {
    }

    public void setData(HotLineMix12Bean itemBean, int position) {
        this.itemBean = itemBean;
        this.position = position;
        if (title != null) {
            title.setText(UIUtil.getBeanString(itemBean, "title"));
        }
        if (brief != null) {
            // The brief view shows the creation time, not a summary.
            brief.setText(UIUtil.getBeanString(itemBean, "create_time"));
        }
        if (index_pic != null) {
            String url = UIUtil.getBeanString(itemBean, "indexpic");
            // An empty picture url hides the image with GONE, freeing its space, and loads
            // nothing.
            index_pic.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderUtil.loadingImg(mContext, url, index_pic, imgWidth, imgHeight);
            }
        }
    }

    /** The row may drop itself from the list through listener; a tap opens the question. */
    public void setListener(OnItemRemoveListener listener) {
        removeListener = listener;
        // itemBean and sign are read at click time, so a recycled holder opens the row it shows
        // now.
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", UIUtil.getBeanString(itemBean, "id"));
                // The target is joined from sign and ModHotLineStyle1Detail1; the bundle carries
                // only the question id.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1", null), "", "", bundle);
            }
        });
    }
}
