/*
 * Plain holder for one filter category, with getters and setters only and no checks between its
 * fields.
 */
package com.zenbefen.android.factory.view.filter;

import java.util.ArrayList;

/**
 * A filter category: its id (the query key), title, whether several options may be checked, how
 * many options it has and, in a selection result, the options that are checked.
 */
public class FilterGroupBean {
    private String id;
    private String title;
    private boolean multiCheck;
    /**
     * Stored on its own; it is neither derived from nor checked against checkOption.
     */
    private int optionSize;
    /**
     * Null until set. In a selection result it holds the checked options, not all options of the
     * category.
     */
    private ArrayList<FilterOptionBean> checkOption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMultiCheck() {
        return multiCheck;
    }

    public void setMultiCheck(boolean multiCheck) {
        this.multiCheck = multiCheck;
    }

    public int getOptionSize() {
        return optionSize;
    }

    public void setOptionSize(int optionSize) {
        this.optionSize = optionSize;
    }

    public ArrayList<FilterOptionBean> getCheckOption() {
        return checkOption;
    }

    public void setCheckOption(ArrayList<FilterOptionBean> checkOption) {
        this.checkOption = checkOption;
    }
}
