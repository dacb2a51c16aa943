/*
 * Shows a horizontal row of HelpRadioBean dates, where the chosen entry gets a darker text colour
 * and a visible indicator view. replaceDate loads the list and picks the entry matching today's
 * day and month, or else the last entry, then asks the callback to scroll there. markPrev,
 * markNext and markCurrent only report a target through CB.onClick. The highlight moves only when
 * markChosen is called.
 */
package com.zenbefen.android.factory.helpmodule;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modcommunitystyle1.R;

import java.util.ArrayList;
import java.util.List;

public class HelpListRadioDateAdapter extends RecyclerView.Adapter<HelpListRadioDateAdapter.VH> {

    public interface CB {
        void scrollToPosition(int position, HelpRadioBean bean);

        void onClick(int position, HelpRadioBean bean);
    }

    private List<HelpRadioBean> datas = new ArrayList<>();

    /**
     * Index into datas of the highlighted entry; -1 means none.
     */
    private int chosen = -1;//初始状态下，-1表示未选中

    private int chosenColor = Color.parseColor("#999999");
    private int defaultColor = Color.parseColor("#D6D6D6");

    public void setCB(CB CB) {
        this.CB = CB;
    }

    private CB CB;

    class VH extends RecyclerView.ViewHolder {

        TextView tvDate;
        View tri;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tri = itemView.findViewById(R.id.tri);
        }
    }

    /**
     * Dates are matched as strings against String.valueOf of the current day and month, so "5"
     * matches but "05" does not. chosen is set only while it is still -1, so an earlier selection
     * survives a reload. With ten entries and no match, chosen becomes 9. With an empty list it
     * stays -1 and no scroll is requested.
     */
    public void replaceDate(List<HelpRadioBean> list) {
        datas.clear();
        datas.addAll(list);

        int curDate = InternalDateUtil.getCurrentDate();
        int curMonth = InternalDateUtil.getCurrentMonth();

        for (int i = 0; i < list.size(); i++) {
            HelpRadioBean item = list.get(i);
            String month = item.getMonth();
            String date = item.getDate();

            if (!String.valueOf(curDate).equals(date)) continue;
            if (!String.valueOf(curMonth).equals(month)) continue;

            if(chosen == -1) chosen = i;

            break;
        }

        if(chosen == -1) chosen = list.size() - 1;

        // The range check matters because a chosen index kept from an earlier, longer list can
        // point past the new list's end.
        if (CB != null && chosen > -1 && chosen < list.size()) {
            CB.scrollToPosition(chosen, list.get(chosen));
        }
        notifyDataSetChanged();
    }

    public void markChosen(int position) {
        chosen = position;
        notifyDataSetChanged();
    }

    /**
     * 选中上一个
     */
    public void markPrev() {
        // The index is clamped to the list's range. The chosen index is not changed here; only the callback is
        // told, and it can call markChosen.
        if (datas.size() == 0) return;
        // With chosen at 0 or -1 the target clamps to 0, and a chosen index left past the end
        // clamps to the last entry.
        int newIndex = chosen - 1;
        if (newIndex > datas.size() - 1) {
            newIndex = datas.size() - 1;
        }
        if (newIndex < 0) {
            newIndex = 0;
        }

        if (CB != null) {
            CB.onClick(newIndex, datas.get(newIndex));
        }
    }

    /**
     * 选中当前传入的某个
     */
    public boolean markCurrent() {
        // Returns true only when a callback exists and chosen is a valid index.
        if (datas.size() == 0) return false;

        if (chosen > -1 && chosen < datas.size()) {
            if (CB != null) {
                CB.onClick(chosen, datas.get(chosen));
                return true;
            }
        }
        return false;
    }

    /**
     * 选中下一个
     */
    public void markNext() {
        if (datas.size() == 0) return;
        // Only the upper bound needs a clamp here: chosen -1 gives 0, and chosen at the last index
        // stays on the last index.
        int newIndex = chosen + 1;
        if (newIndex > datas.size() - 1) {
            newIndex = datas.size() - 1;
        }

        if (CB != null) {
            CB.onClick(newIndex, datas.get(newIndex));
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the item layout's root are not applied; the
        // RecyclerView supplies default params.
        View itemView = View.inflate(parent.getContext(), R.layout.community_item_radio_date, null);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        HelpRadioBean bean = datas.get(position);
        holder.tvDate.setText(bean.getDate());

        if (position == chosen) {
            holder.tvDate.setTextColor(chosenColor);
            holder.tri.setVisibility(View.VISIBLE);
        } else {
            holder.tvDate.setTextColor(defaultColor);
            holder.tri.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on every bind, capturing this bind's position and bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CB != null) {
                    CB.onClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
