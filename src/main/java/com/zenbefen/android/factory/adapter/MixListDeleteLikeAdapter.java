/*
 * Shows a list of reason tags in a RecyclerView that the user can switch on and off, and reports
 * the picked ones back. The constructor gives every list position a false flag in a position-keyed
 * map. It also takes the selected colour from the module's button background attribute, or from
 * the app main colour when that attribute is empty. Each bind paints a tag's text and rounded
 * border from its flag, and a tap flips the flag, redraws all rows and hands the new selected
 * count to the listener. getTags and getTagLists read the flags to collect the chosen beans, as a
 * comma-joined string or as a list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MixListDeleteLikeAdapter extends RecyclerView.Adapter<MixListDeleteLikeAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<ReasonBean> delete_like_list = new ArrayList<ReasonBean>();
    private OnItemClickListener onItemClickListener;
    /**
     * Keyed by list position from 0 to size-1; its size bounds every selection loop and the
     * position checks in binding and tapping.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();//判断标签是否被选择的
    private int border_select_color;
    private int border_unselect_color;
    private int text_select_color;
    private int text_unselect_color;
    private int button_color;
    /**
     * Both getTags and getTagLists append the selected beans to this same list.
     */
    private ArrayList<ReasonBean> select_delete_like_list = new ArrayList<>();
    /**
     * Reassigned on every bind with a new border shape, so it only holds the background of the row
     * bound last.
     */
    private Drawable drawable;

    public MixListDeleteLikeAdapter(Map<String, String> module_data, Context context, ArrayList<ReasonBean> delete_like_list) {
        this.context = context;
        this.delete_like_list = delete_like_list;
        // The map is sized once here from the list, so a row whose position has no entry is drawn
        // without selection colours and ignores taps.
        for (int i = 0; i < delete_like_list.size(); i++) {
            map.put(i, false);
        }
        // The colour chosen here, configured or fallback, is used for both the selected border and
        // the selected text.
        String color = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "");
        if (!TextUtils.isEmpty(color)) {
            button_color = ColorUtil.getColor(color);
        } else {
            button_color = Variable.MAIN_COLOR;
        }
        border_select_color = button_color;
        // Unselected tags use fixed grey border and text colours whatever colour the module
        // configures.
        border_unselect_color = ConfigureUtils.parseColor("#E6E6E6");
        text_select_color = button_color;
        text_unselect_color = ConfigureUtils.parseColor("#333333");
    }


    /**
     * Walks the flags in position order, appends each selected bean, then joins the list with
     * commas using each bean's string form; with beans A and B picked the result is A, a comma,
     * then B.
     */
    public String getTags() {
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                select_delete_like_list.add(delete_like_list.get(i));
            }
        }
        //转换成字符串
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < select_delete_like_list.size(); j++) {
            // The last element gets no separator, so n beans yield n-1 commas.
            if (j == select_delete_like_list.size() - 1) {
                sb.append(select_delete_like_list.get(j));
            } else {
                sb.append(select_delete_like_list.get(j) + ",");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Runs the same selection walk as getTags but returns the adapter's own list object instead of
     * a string.
     */
    public ArrayList<ReasonBean> getTagLists() {
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                select_delete_like_list.add(delete_like_list.get(i));
            }
        }
        return select_delete_like_list;
    }

    /**
     * Counts the true flags, e.g. 3 when positions 0, 2 and 5 are on; this is the value handed to
     * the listener after each tap.
     */
    private int getSelectSize() {
        int num = 0;
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                num++;
            }
        }
        return num;
    }

    /**
     * Receives the number of selected tags after a toggle, not the tapped position.
     */
    public interface OnItemClickListener {
        void setOnItemClickListener(int num);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MixListDeleteLikeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mix_list_delete_like_list_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MixListDeleteLikeAdapter.MyViewHolder holder, final int position) {
        // Stops binding when the position lies past the end of the list.
        if (position >= delete_like_list.size()) {
            return;
        }
        final String title = delete_like_list.get(position).getReason();
        holder.mix_list_delete_like_tv.setText(title);

        // Both branches build a white rounded rectangle with a 4dp radius and a 0.8dp border; only
        // the border and text colours differ.
        if (position < map.size()) {
            if (map.get(position) == true) {
                holder.mix_list_delete_like_tv.setTextColor(text_select_color);
                drawable = ShapeUtil.getDrawable(SizeUtils.dp2px(4), ConfigureUtils.parseColor("#ffffff"), SizeUtils.dp2px(0.8F), border_select_color);
                holder.itemView.setBackgroundDrawable(drawable);
            } else {
                holder.mix_list_delete_like_tv.setTextColor(text_unselect_color);
                drawable = ShapeUtil.getDrawable(SizeUtils.dp2px(4), ConfigureUtils.parseColor("#ffffff"), SizeUtils.dp2px(0.8F), border_unselect_color);
                holder.itemView.setBackgroundDrawable(drawable);
            }
        }
        // The click handler keeps this bind's position; since every tap calls
        // notifyDataSetChanged, all visible rows are bound again with current positions.
        holder.mix_list_delete_like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < map.size()) {
                    if (map.get(position)) {
                        map.put(position, false);
                    } else {
                        map.put(position, true);
                    }
                }
                // Redraws every row so the flipped flag's colours show, and only then reports the
                // fresh count.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(getSelectSize());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return delete_like_list != null ? delete_like_list.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mix_list_delete_like_tv;
        private LinearLayout mix_list_delete_like_ll;

        public MyViewHolder(View view) {
            super(view);
            mix_list_delete_like_tv = (TextView) view.findViewById(R.id.mix_list_delete_like_tv);
            mix_list_delete_like_ll = (LinearLayout) view.findViewById(R.id.mix_list_delete_like_ll);
        }
    }
}
