/*
 * Parcelable bean whose three fields travel through a Parcel. writeToParcel writes them in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An option of the vote editor: its title, picture and, for a linked option, its id. The editor
 * hands it to ModEventVotingStyle1AdvancedVotingActivity and gets it back as a Parcelable.
 */
public class ModOptionPropertiesBean implements Parcelable {

    private ImageData index_pic;
    private String title;
    private String id;

    public ModOptionPropertiesBean() {
    }

    /**
     * The reads must match writeToParcel exactly: picture, then title, then id. Swapping or adding
     * a field on only one side shifts every later value and corrupts the object.
     */
    protected ModOptionPropertiesBean(Parcel in) {
        index_pic = (ImageData) in.readSerializable();
        title = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeSerializable, so ImageData must implement Serializable. A null picture
        // or string is written and then read back as null.
        dest.writeSerializable(index_pic);
        dest.writeString(title);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<ModOptionPropertiesBean> CREATOR = new Creator<ModOptionPropertiesBean>() {
        @Override
        public ModOptionPropertiesBean createFromParcel(Parcel in) {
            return new ModOptionPropertiesBean(in);
        }

        @Override
        public ModOptionPropertiesBean[] newArray(int size) {
            return new ModOptionPropertiesBean[size];
        }
    };

    public ImageData getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(ImageData index_pic) {
        this.index_pic = index_pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
