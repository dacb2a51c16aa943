/*
 * Shows selectable text cells in a four-column grid and broadcasts the bean of the tapped cell. A
 * tap records its position as the selection and schedules a refresh that recolors the selected
 * cell in the configured scheme color. It also posts a "special_refsh" event on the module's sign,
 * carrying that cell's bean, for other components to react to.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.modspecial5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class Special5GridAdapter extends BaseAdapter {

    /**
     * The list is replaced wholesale by setData; it starts empty, so getCount is zero before data
     * arrives.
     */
    private List<SpecialFloatColumnBean> mList = new ArrayList<>();
    private Context mContext;

    private String sign;

    public Special5GridAdapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
    }

    /**
     * This is the selected position; -1 matches no position, so no cell is highlighted.
     */
    private int mClick = -1;
    public void setClick(int click) {
        this.mClick = click;
        // The refresh is posted 100 ms later on the context's handler rather than run at once, so
        // the redraw comes after the tap handler has also posted its event.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * The given list itself is kept, not copied, so later changes to it show up on the next
     * refresh.
     */
    public void setData(List<SpecialFloatColumnBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override

    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.special5_specialgrid_item, viewGroup, false);
            holder.specialGridText = (TextView) view.findViewById(R.id.special5_grid_text);
            // Each cell gets a quarter of the screen width left after subtracting Util.toDip(60);
            // if Variable.WIDTH is 1080 and Util.toDip(60) yields 180, each cell is 225 wide.
            holder.specialGridText.getLayoutParams().width = (Variable.WIDTH - Util.toDip(60)) / 4;
            // The light gray rounded background is set only when the cell is inflated, and
            // recycled cells keep it.
            ThemeUtil.setSolideBgWithoutPush(holder.specialGridText, Color.parseColor("#f7f7f7"), Util.toDip(17));
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        if(mList.size() > 0){
            holder.specialGridText.setText(mList.get(position).getKey().toString());
        }

        // The color is set on every bind because a recycled cell may carry the highlight from
        // another position.
        if (mClick == position) {
            holder.specialGridText.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E8442B"));
        } else {
            holder.specialGridText.setTextColor(Color.parseColor("#666666"));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setClick(position);
                // 分发事件
                EventUtil.getInstance().post(sign, "special_refsh", mList.get(position));

            }
        });

        return view;
    }

    class Holder {
        private TextView specialGridText;
    }

}
