package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's column arrangement of a module: the columns shown (in order) and the hidden ones.
 */
public interface IColumnSortUtil {
    /** The shown columns, in the user's order. */
    List<TagBean> getSelectedTags();

    /** The columns the user removed from the bar. */
    ArrayList<TagBean> getHideColumns();

    /** Stores the shown columns in this order. */
    void updateAllColumn(List<TagBean> selected);

    /** Stores the hidden columns. */
    void saveAllColumn(ArrayList<TagBean> hidden);

    /** Whether the column was added by subscribing to it. */
    boolean isSubscribeColumn(TagBean tag);
}
