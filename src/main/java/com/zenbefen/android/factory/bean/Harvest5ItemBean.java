/*
 * Serializable holder for extend_tag_lt, a click_num kept as text and a child_datas string list,
 * each stored and returned unchanged.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class Harvest5ItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String extend_tag_lt;
    private String click_num;
    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * the getter. Since the field is declared only as List, the concrete list must itself be
     * serializable when this bean is serialized.
     */
    private List<String> child_datas;

    public String getExtend_tag_lt() {
        return extend_tag_lt;
    }

    public void setExtend_tag_lt(String extend_tag_lt) {
        this.extend_tag_lt = extend_tag_lt;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public List<String> getChild_datas() {
        return child_datas;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }
}
