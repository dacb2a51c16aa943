/*
 * Plain holder describing what one flat list position is, with getters and setters only.
 */
package com.zenbefen.android.factory.view.filter;

/**
 * Where a flat list position falls: view type 0 is a group header, 1 an option; the group index
 * and, for options, the index inside the group.
 */
public class FilterItemStatus {
    /**
     * 0 by default, so an unset status reads as a group header.
     */
    private int viewType;
    private int groupItemIndex;
    /**
     * -1 until set, which is what a group header keeps since it points at no option.
     */
    private int subItemIndex = -1;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getGroupItemIndex() {
        return groupItemIndex;
    }

    public void setGroupItemIndex(int groupItemIndex) {
        this.groupItemIndex = groupItemIndex;
    }

    public int getSubItemIndex() {
        return subItemIndex;
    }

    public void setSubItemIndex(int subItemIndex) {
        this.subItemIndex = subItemIndex;
    }
}
