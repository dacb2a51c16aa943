/*
 * Describes one option question: a title, the single_options and muilt_options choice lists, and
 * options_result. It can travel by Java serialization or as an Android Parcelable. The Parcelable
 * path writes and reads the four fields in one fixed order.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

public class EventOptionBean implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private String title;
    private List<String> single_options;
    private List<String> muilt_options;
    private List<String> options_result;

    public EventOptionBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: title, single_options, muilt_options, then
     * options_result. Reordering one side without the other shifts each value into the wrong
     * field.
     */
    protected EventOptionBean(Parcel in) {
        title = in.readString();
        // createStringArrayList returns an ArrayList, or null when a null list was written, so
        // null fields stay null across a parcel round trip.
        single_options = in.createStringArrayList();
        muilt_options = in.createStringArrayList();
        options_result = in.createStringArrayList();
    }

    /**
     * Android looks up this field by the name CREATOR, so it must stay public, static and keep
     * that name.
     */
    public static final Creator<EventOptionBean> CREATOR = new Creator<EventOptionBean>() {
        @Override
        public EventOptionBean createFromParcel(Parcel in) {
            return new EventOptionBean(in);
        }

        @Override
        public EventOptionBean[] newArray(int size) {
            return new EventOptionBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, meaning no file descriptors, which holds because only strings and string
        // lists are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringList(single_options);
        dest.writeStringList(muilt_options);
        dest.writeStringList(options_result);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getSingle_options() {
        return single_options;
    }

    public void setSingle_options(List<String> single_options) {
        this.single_options = single_options;
    }

    public List<String> getMuilt_options() {
        return muilt_options;
    }

    public void setMuilt_options(List<String> muilt_options) {
        this.muilt_options = muilt_options;
    }

    public List<String> getOptions_result() {
        return options_result;
    }

    public void setOptions_result(List<String> options_result) {
        this.options_result = options_result;
    }
}
