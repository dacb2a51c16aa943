/*
 * Serializable holder of ad entries sorted into seven lists, one per slot named by its field.
 * Accessors store and return the same list objects, so a change made through a getter shows in the
 * bean, and each list is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdBaseBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized beans readable while the fields keep their
     * names and types; renaming a field makes its old value read back as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each list holds AdBean entries; an empty list and null both mean no entries, and callers
     * have to handle both.
     */
    private ArrayList<AdBean> start_bean;
    private ArrayList<AdBean> pause_bean;
    private ArrayList<AdBean> roll_bean;
    private ArrayList<AdBean> insert_bean;
    private ArrayList<AdBean> logo_bean;
    private ArrayList<AdBean> float_bean;
    private ArrayList<AdBean> end_bean;

    public ArrayList<AdBean> getStart_bean() {
        return start_bean;
    }

    public void setStart_bean(ArrayList<AdBean> start_bean) {
        this.start_bean = start_bean;
    }

    public ArrayList<AdBean> getPause_bean() {
        return pause_bean;
    }

    public void setPause_bean(ArrayList<AdBean> pause_bean) {
        this.pause_bean = pause_bean;
    }

    public ArrayList<AdBean> getRoll_bean() {
        return roll_bean;
    }

    public void setRoll_bean(ArrayList<AdBean> roll_bean) {
        this.roll_bean = roll_bean;
    }

    public ArrayList<AdBean> getInsert_bean() {
        return insert_bean;
    }

    public void setInsert_bean(ArrayList<AdBean> insert_bean) {
        this.insert_bean = insert_bean;
    }

    public ArrayList<AdBean> getLogo_bean() {
        return logo_bean;
    }

    public void setLogo_bean(ArrayList<AdBean> logo_bean) {
        this.logo_bean = logo_bean;
    }

    public ArrayList<AdBean> getFloat_bean() {
        return float_bean;
    }

    public void setFloat_bean(ArrayList<AdBean> float_bean) {
        this.float_bean = float_bean;
    }

    public ArrayList<AdBean> getEnd_bean() {
        return end_bean;
    }

    public void setEnd_bean(ArrayList<AdBean> end_bean) {
        this.end_bean = end_bean;
    }
}
