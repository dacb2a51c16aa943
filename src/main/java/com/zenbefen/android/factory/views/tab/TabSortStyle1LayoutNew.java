/*
 * Shows the same two-list tab sorting as TabSortStyle1Layout, built on TabSortBaseViewNew, with
 * its colour read from the request configuration. Hidden tags move into tagList on tap and back to
 * hideList on delete when their is_dy flag is "1". Unlike the older style, dragAdapter receives
 * columnLockNum, and a plain tap goes to mTabItemClickListener instead of closing the panel.
 * Deleting removes the tag by object rather than by index. Both leaving delete mode and confirming
 * a reset call save(true, position, false). resetTextAfterSave puts the finish button back to its
 * delete label.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.factory.views.recycledrag.OnRecyclerItemClickListener;
import com.zenbefen.android.factory.widget.CustomDialog;

/**
 * 这个模板使用颜色请求配置颜色方式
 */

public class TabSortStyle1LayoutNew extends TabSortBaseViewNew {

    private TextView tabFinish;
    private TextView tabReset;

    public static TabSortStyle1LayoutNew getInstance(Context context) {
        return new TabSortStyle1LayoutNew(context);
    }

    public TabSortStyle1LayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSortStyle1LayoutNew(Context context) {
        super(context);
    }

    @Override
    public void initBaseView() {
        // tabSortView is set before the super call so the inherited initialisation uses this
        // style's layout.
        tabSortView = LayoutInflater.from(mContext).inflate(R.layout.tab_sort_layout2, null);
        super.initBaseView();
    }

    public void setAdapter() {
        // columnSortUtil and both adapters are rebuilt on each call, with the hidden list read
        // fresh from it.
        columnSortUtil = new ColumnSortUtil(fdb, sign);
        hideList = columnSortUtil.getHideColumns();
        customAdapter = new TabDragRecycleAdapter(hideList, false);
        customRecycleView.setAdapter(customAdapter);
        customRecycleView.addOnItemTouchListener(new OnRecyclerItemClickListener(customRecycleView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Ignores taps beyond the current hidden list. For example, position 2 with two
                // items returns early.
                if (hideList == null || hideList.size() == 0 || position >= hideList.size()) {
                    return;
                }
                TagBean item = hideList.get(position);
                // Flag "1" records that the tag came from the hidden list, which dragDelete checks
                // before returning it there.
                item.setIs_dy("1");
                hideList.remove(position);
                customAdapter.updateItems(hideList);
                tagList.add(item);
                dragAdapter.updateItems(tagList);

            }
        });
        dragAdapter = new TabDragRecycleAdapter(tagList);
        // The lock count from the base class is handed to the adapter before it is attached to the
        // list.
        dragAdapter.setParams(columnLockNum);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallBack(dragAdapter));
        itemTouchHelper.attachToRecyclerView(dragRecycleView);
        dragRecycleView.setAdapter(dragAdapter);
        dragAdapter.setDragItemListener(new DragBaseRecyclerAdapter.DragDeleteListener() {
            @Override
            public void onClick(int position) {
                if (!dragAdapter.isShowDelete()) {
                    // Outside delete mode a tap is only forwarded, and only when a tab-item
                    // listener has been set. The panel stays as it is.
                    if (mTabItemClickListener != null) {
                        mTabItemClickListener.onTabItemClick(position);
                    }

                }
            }

            @Override
            public void dragDelete(int position, TagBean item) {
                // Only tags flagged "1" return to hideList. Others are removed from tagList and
                // shown in neither list.
                if ("1".equals(item.getIs_dy())) {
                    item.setIs_dy("0");
                    hideList.add(item);
                }
                // Subscribed columns have their subscribe value cleared on removal.
                if (columnSortUtil.isSubscribeColumn(item)) {
                    item.setSubscribe("");
                }
                item.setIs_dy("0");
                // Removing by object means a stale position has no effect. A tag missing from
                // tagList leaves it unchanged, and any exception is swallowed so both adapters
                // still refresh.
                try {
                    tagList.remove(item);
                } catch (Exception e) {
                }
                dragAdapter.updateItems(tagList);
                customAdapter.updateItems(hideList);
            }

            @Override
            public void onLongClick() {
                // A long press enters delete mode and switches the finish button to its finish
                // label.
                if (!dragAdapter.isShowDelete()) {
                    dragAdapter.showDelete();
                    tabFinish.setText(Util.getString(R.string.app_finish));
                }
            }

            @Override
            public void onTouch(RecyclerView.ViewHolder vh) {
                // Drag reordering is allowed only while delete mode is on.
                if (dragAdapter.isShowDelete()) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
    }

    @Override
    protected void resetTextAfterSave() {
        // This override puts the finish button back to its delete label.
        tabFinish.setText(Util.getString(R.string.sort_delete));
    }

    @Override
    public void setTabSortVisibility(boolean visibile, int position, ITabSort listener) {
        // This only delegates to the base class, with no icon rotation or padding change as in
        // TabSortStyle1Layout.
        super.setTabSortVisibility(visibile, position, listener);
    }

    @Override
    public void initHeaderView(View headView) {
        // The base header setup runs first, then this style's buttons are bound once under the
        // null check.
        super.initHeaderView(headView);
        if (tabFinish == null) {

            tabFinish = (TextView) headView.findViewById(R.id.tab_finish);
            tabReset = (TextView) headView.findViewById(R.id.tab_reset);
            // Button colour comes from "attrs/colorScheme", falling back to black.
            int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#000000");
            tabFinish.setTextColor(color);
            ThemeUtil.setStrokeBg(tabFinish, color, Util.toDip(20));
            tabReset.setTextColor(color);
            ThemeUtil.setStrokeBg(tabReset, color, Util.toDip(20));
            tabFinish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dragAdapter.isShowDelete()) {
                        dragAdapter.hideDelete();
                        // Leaving delete mode saves with save(true, position, false) and then
                        // restores the delete label.
                        save(true, position,false);
                        tabFinish.setText(Util.getString(R.string.sort_delete));
                    } else {
                        dragAdapter.showDelete();
                        tabFinish.setText(Util.getString(R.string.app_finish));
                    }

                }
            });
            tabReset.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomDialog builder = new CustomDialog(mContext);
                    builder.setTitle(Util.getString(R.string.reset_state) + "？");
                    builder.addButton(Util.getString(R.string.app_cancel), null);
                    builder.addButton(Util.getString(R.string.app_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The rebuilt lists become tagList and hideList so later taps and
                            // deletes edit the adapters' own lists. The reset is saved straight
                            // away.
                            columnSortUtil.updateAllColumn(netList);
                            dragAdapter.updateItems(columnSortUtil.getSelectedTags());
                            customAdapter.updateItems(columnSortUtil.getHideColumns());
                            tagList = dragAdapter.getItems();
                            hideList = customAdapter.getItems();
                            save(true, position,false);
                        }
                    });
                    builder.show();
                }
            });
        }
        // The label goes back to the delete text on every header initialisation, not only the
        // first.
        tabFinish.setText(Util.getString(R.string.sort_delete));
    }


}
