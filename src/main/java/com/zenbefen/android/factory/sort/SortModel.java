/*
 * Plain mutable holder without logic; every field is null until its setter runs, and getters
 * return exactly what was set.
 */
package com.zenbefen.android.factory.sort;

import com.zenbefen.android.factory.bean.HotLineDepartmentBean;

/**
 * A row of an alphabetic list: its name, the index letter it is filed under and, for department
 * lists, the department it stands for.
 */
public class SortModel {
    private String name;
    private String sortLetters;
    private HotLineDepartmentBean bbsBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public HotLineDepartmentBean getBbsBean() {
        return bbsBean;
    }

    public void setBbsBean(HotLineDepartmentBean bbsBean) {
        this.bbsBean = bbsBean;
    }
}
