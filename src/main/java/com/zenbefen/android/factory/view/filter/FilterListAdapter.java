/*
 * Shows filter groups as one flat RecyclerView list: each group takes one header row followed by
 * its visible option rows. The checked state of each option is kept in the option beans
 * themselves. setData copies the groups and seeds mGroupItemStatus from each group's expand flag.
 * getItemCount and getItemStatusByPosition both walk the groups in order to map flat positions, so
 * they must count rows the same way. Header clicks flip a flag, option clicks update beans, both
 * rebind everything, and getSelectOptions gathers the checked options.
 */
package com.zenbefen.android.factory.view.filter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Groups in display order; an entry's index here is the group index used by the status flags
     * and captured by the click listeners.
     */
    private ArrayList<FilterTreeListBean<FilterGroupBean, FilterOptionBean>> mTreeList = new ArrayList<>();
    private ArrayList<FilterGroupBean> selectList = new ArrayList<>();

    /**
     * One expand flag per group, index-aligned with mTreeList; it stays null until the first
     * setData, which keeps getItemCount at zero before data arrives.
     */
    private List<Boolean> mGroupItemStatus;

    /**
     * Three option cells per row; a header shows its check box only when its group has more
     * options than this.
     */
    public static final int GRID_SPAN = 3;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;

        if (viewType == 0) {
            View view = inflater.inflate(R.layout.filter_item_group_layout, parent, false);
            holder = new GroupItemViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.filter_item_child_layout, parent, false);
            holder = new SubItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterItemStatus itemStatus = getItemStatusByPosition(position);

        FilterTreeListBean<FilterGroupBean, FilterOptionBean> item = mTreeList.get(itemStatus.getGroupItemIndex());
        int groupPos = itemStatus.getGroupItemIndex();
        int childPos = itemStatus.getSubItemIndex();

        if (itemStatus.getViewType() == 0) {
            onBindGroupHolder((GroupItemViewHolder) holder, item.getGroupDao(), groupPos, position);
        } else if (itemStatus.getViewType() == 1) {
            try {
                onBindSubHolder((SubItemViewHolder) holder, item.getSubList().get(childPos), childPos, groupPos, position);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mGroupItemStatus == null || mGroupItemStatus.size() == 0) {
            return 0;
        }

        int count = 0;

        for (int i = 0; i < mTreeList.size(); i++) {
            count++;    //父级Item
            int subSize = mTreeList.get(i).getSubList().size();

            // An expanded group shows all its options and a collapsed one at most getMinCount of
            // them, e.g. 5 options with minimum 3 collapsed gives 1 + 3 = 4 rows.
            if (mGroupItemStatus.get(i)) {
                count = count + subSize;
            } else {
                int defaultCount = mTreeList.get(i).getMinCount();
                if (subSize > defaultCount) {
                    subSize = defaultCount;
                }
                count = count + subSize;
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        FilterItemStatus itemStatus = getItemStatusByPosition(position);
        return itemStatus.getViewType();
    }

    public void setData(List<FilterTreeListBean<FilterGroupBean, FilterOptionBean>> list) {
        mTreeList.clear();
        mTreeList.addAll(list);
        // The flags must be rebuilt before the refresh so they line up with the new groups.
        initGroupItemStatus();
        notifyDataSetChanged();
    }

    /**
     * 展开或折叠
     *
     * @param groupIndex group索引
     */
    private void toggleMoreHide(int groupIndex) {
        // Indexes past the last group are ignored; the full refresh is needed because every later
        // row position shifts.
        if (groupIndex < mTreeList.size()) {
            mGroupItemStatus.set(groupIndex, !mGroupItemStatus.get(groupIndex));
            notifyDataSetChanged();
        }
    }

    /**
     * 初始化分类状态
     */
    private void initGroupItemStatus() {
        if (mGroupItemStatus == null) {
            mGroupItemStatus = new ArrayList<>();
        }
        mGroupItemStatus.clear();
        for (FilterTreeListBean<FilterGroupBean, FilterOptionBean> filterTreeListBean : mTreeList) {
            mGroupItemStatus.add(filterTreeListBean.isExpand());
        }
    }

    private void onBindGroupHolder(final GroupItemViewHolder holder, final FilterGroupBean dao, final int groupIndex, final int position) {
        View view = holder.itemView;

        // groupIndex is fixed at bind time; each toggle, selection change and setData rebinds all
        // rows, so it is refreshed before positions change.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                toggleMoreHide(groupIndex);
            }
        });

        TextView filter_group_item_title = view.findViewById(R.id.filter_group_item_title);
        filter_group_item_title.setText(dao.getTitle());

        CheckBox filter_group_item_check = view.findViewById(R.id.filter_group_item_check);
        filter_group_item_check.setVisibility(dao.getOptionSize() > GRID_SPAN ?
                View.VISIBLE : View.GONE);

    }

    private void onBindSubHolder(final SubItemViewHolder holder, final FilterOptionBean optionDao,
                                 final int subItemIndex,
                                 final int groupIndex,
                                 final int position) {

        if (optionDao == null) return;

        final CheckBox mCbSub = holder.itemView.findViewById(R.id.mCbSub);

        mCbSub.setText(optionDao.getName());
        mCbSub.setChecked(optionDao.isCheck());
        //网格布局
        LinearLayout.LayoutParams layoutParams;
        if(mCbSub.getLayoutParams() != null){
            layoutParams = (LinearLayout.LayoutParams)mCbSub.getLayoutParams();
        }else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Fits three cells into 80% of Variable.WIDTH minus four 10-unit gaps. For example, if
        // Variable.WIDTH is 1000 and Util.toDip(10) returns 30, each cell is (800 - 120) / 3 = 226
        // pixels wide.
        layoutParams.width = (int) ((Variable.WIDTH*0.8 - Util.toDip(10)*4)/3);
        layoutParams.height = Util.toDip(32);

        mCbSub.setLayoutParams(layoutParams);

        mCbSub.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The new state is taken from the box, not the bean, because the loop below may
                // already have cleared the bean.
                boolean isChecked = mCbSub.isChecked();

                if (mTreeList.get(groupIndex) != null && mTreeList.get(groupIndex).getGroupDao() != null) {
                    //如果此分类为单选分类，清空其他option
                    if (!mTreeList.get(groupIndex).getGroupDao().isMultiCheck()) {
                        // In a single-choice group every option is unchecked first, so at most one
                        // stays checked afterwards, and clicking the checked one leaves none.
                        for (FilterOptionBean bean : mTreeList.get(groupIndex).getSubList()) {
                            bean.setCheck(false);
                        }
                    }

                    optionDao.setCheck(isChecked);
                    // Rebinding all rows makes the other boxes in the group show their cleared
                    // beans.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public class GroupItemViewHolder extends RecyclerView.ViewHolder {

        GroupItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class SubItemViewHolder extends RecyclerView.ViewHolder {

        SubItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void clearSelectOption() {
        for (FilterTreeListBean<FilterGroupBean, FilterOptionBean> item : mTreeList) {
            for (FilterOptionBean subItem : item.getSubList()) {
                subItem.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 返回已选择的option
     */
    public ArrayList<FilterGroupBean> getSelectOptions() {
        // The same list object is returned on every call and emptied here, so a list kept from an
        // earlier call changes on the next one.
        selectList.clear();

        for (FilterTreeListBean<FilterGroupBean, FilterOptionBean> item : mTreeList) {
            // A new bean per group, so setting its checked options leaves the source group bean
            // untouched.
            FilterGroupBean groupBean = new FilterGroupBean();

            FilterGroupBean bean = item.getGroupDao();
            groupBean.setId(bean.getId());
            groupBean.setTitle(bean.getTitle());

            ArrayList<FilterOptionBean> list = new ArrayList<>();
            for (FilterOptionBean optionBean : item.getSubList()) {
                if (optionBean.isCheck()) {
                    list.add(optionBean);
                }
            }
            // Groups with no checked option are left out of the result.
            if (list.size() > 0) {
                groupBean.setCheckOption(list);
                selectList.add(groupBean);
            }

        }
        return selectList;
    }


    /**
     * Walks the groups in order; index holds the flat position of group i's header. Example: group
     * A has 5 options, minimum 3, collapsed, then group B has 2 options, minimum 3. The rows are A
     * header 0, A options 1 to 3, B header 4, and B options 5 and 6.
     */
    private FilterItemStatus getItemStatusByPosition(int position) {
        FilterItemStatus status = new FilterItemStatus();

        int index = 0;

        int i = 0;
        for (; i < mGroupItemStatus.size(); i++) {
            // 当前位置与index一致时，表示当前是Group位置
            if (index == position) {
                status.setViewType(0);
                status.setGroupItemIndex(i);
                break;
            } else if (index > position) {
                status.setViewType(1);
                status.setGroupItemIndex(i - 1);
                FilterTreeListBean<FilterGroupBean, FilterOptionBean> filterTreeListBean = mTreeList.get(status.getGroupItemIndex());
                int subListCount = filterTreeListBean.getSubList().size();

                int defaultCount = filterTreeListBean.getMinCount();
                // For a collapsed group with more options than its minimum, the extra subtraction
                // of subListCount - defaultCount brings start back to the first option row. In the
                // example, position 2 gives start 4 - 5 = -1 and option index 2 + 1 - 5 + 3 = 1.
                int start = index - subListCount;

                if (!mGroupItemStatus.get(i - 1)) {
                    if(subListCount > defaultCount){
                        status.setSubItemIndex(position - start - subListCount + defaultCount);
                    }else {
                        status.setSubItemIndex(position - start);
                    }

                } else {
                    status.setSubItemIndex(position - start);

                }
                break;   //找到后退出
            }

            FilterTreeListBean<FilterGroupBean, FilterOptionBean> filterTreeListBean = mTreeList.get(i);
            int subListCount = filterTreeListBean.getSubList().size();
            int defaultCount = filterTreeListBean.getMinCount();

            // Moves past group i's header and visible options, adding the hidden rest only when
            // expanded; in the example index goes from 0 to 4.
            index = index + (subListCount > defaultCount ? defaultCount : subListCount) + 1;
            if (mGroupItemStatus.get(i) && subListCount > defaultCount) {
                index = index + subListCount - defaultCount;
            }
        }

        if (i < mGroupItemStatus.size()) return status;

        // Running off the end means the position is among the last group's options; in the
        // example, position 6 ends with index 7, start 7 - 2 = 5 and option index 1.
        status.setViewType(1);
        status.setGroupItemIndex(mGroupItemStatus.size() - 1);
        int subListCount = mTreeList.get(status.getGroupItemIndex()).getSubList().size();
        int defaultCount = mTreeList.get(status.getGroupItemIndex()).getMinCount();
        int start = index - subListCount;

        if (!mGroupItemStatus.get(mGroupItemStatus.size() - 1)) {
            if(subListCount > defaultCount){
                status.setSubItemIndex(position - start - subListCount + defaultCount);
            }else {
                status.setSubItemIndex(position - start);
            }
        } else {
            status.setSubItemIndex(position - start);
        }
        return status;

    }
}
