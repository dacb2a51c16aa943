/*
 * Shows VOD items as text-only rows holding just the item name, reusing recycled row views through
 * a view-tag holder. A tap opens the column detail page for that item under this module's sign,
 * passing its id, name and link URL.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class ModMixMediaStyle3VodNoImageAdapter extends DataListAdapter {
    private Map<String, String> module_data;
    private Context mContext;
    /**
     * width is half of the screen width minus 30 dip, and height is 0.567 of that. Example: WIDTH
     * 1080 at density 3 gives (1080 − 90) / 2 = 495 and height 280.
     */
    private int width;
    private int height;
    private String sign;
    private int horizontalMargin, verticalMargin;

    public ModMixMediaStyle3VodNoImageAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        this.sign = ConfigureUtils.getMultiValue(this.module_data, "uniqueid", "");
        width = (Variable.WIDTH - Util.dip2px(30)) / 2;
        height = (int) (width * 0.567);
        // Both margins equal 5% of the screen width, e.g. 54 px on a 1080 px screen.
        horizontalMargin = (int) (Variable.WIDTH * 0.05);
        verticalMargin = horizontalMargin;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        // A new row and holder are made only when no recycled view is given; otherwise the holder
        // is read back from the tag set here.
        if (view == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false keeps the root's XML layout
            // parameters without adding the row twice.
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.mixmedia3_vod_noimage_layout, arg2, false);
            holder.mixmedia3_name_tv = (TextView) view.findViewById(R.id.mixmedia3_name_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final VodBean vodBean= (VodBean) items.get(position);

        holder.mixmedia3_name_tv.setText(vodBean.getName());

        // The listener is set again on every bind so a recycled row opens its current item, not
        // the one it first showed.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goVodDetail(vodBean);
            }
        });

        return view;
    }

    /**
     * Sends id and name in the bundle and passes the item's link URL to Go2Util.goTo. The target
     * is built from sign and "ModMixMediaStyle3ColumnDetail1" with no extra map.
     */
    private void goVodDetail(VodBean vodBean) {
        Bundle b = new Bundle();
        b.putString("id", vodBean.getId());
        b.putString("name", vodBean.getName());
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle3ColumnDetail1", null), vodBean.getLinkurl(), "", b);
    }

    class ViewHolder {
        TextView mixmedia3_name_tv;
    }
}
