/*
 * Generic holder pairing a group of type G with a list of items of type S, plus a collapsed count
 * and an expanded flag. It does not itself limit what the list shows.
 */
package com.zenbefen.android.factory.view.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the filter list with its options; a collapsed group shows minCount options.
 */
public class FilterTreeListBean<G, S> {
    private G groupDao;
    /**
     * Starts as an empty list, so getSubList returns a list unless null is set.
     */
    private List<S> subList = new ArrayList<>();
    /**
     * 0 by default. expand starts false, so a new group is collapsed.
     */
    private int minCount;
    private boolean expand;

    public G getGroupDao() {
        return groupDao;
    }

    public void setGroupDao(G groupDao) {
        this.groupDao = groupDao;
    }

    public List<S> getSubList() {
        return subList;
    }

    public void setSubList(List<S> subList) {
        this.subList = subList;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
