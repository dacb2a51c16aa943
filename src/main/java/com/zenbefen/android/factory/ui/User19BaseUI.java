/*
 * Binds one favourites row from a User19BrowseBean. Texts are looked up on the bean by property
 * name first, then in the JSON entry string the bean carries; the picture comes only from that
 * entry. assignView must run before setData and setEditState, which touch only the views it found.
 * setImageSize, empty here, has to come before setData so the loader gets the size.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.util.UIUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import org.json.JSONObject;

/**
 * Row of the user-center favourites list: the favourite's title and picture, and a check box
 * shown in edit mode. The row's texts come from the favourite entry as the server sent it.
 */
public class User19BaseUI extends RVBaseViewHolder {
    protected Context mContext;
    protected User19BrowseBean itemBean;
    protected int position;
    protected ImageView index_pic;
    protected TextView title;
    protected CheckBox check;
    protected int imgWidth;
    protected int imgHeight;

    public User19BaseUI(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public void assignView() {
        index_pic = (ImageView) retrieveView(R.id.index_pic);
        title = (TextView) retrieveView(R.id.title);
        check = (CheckBox) retrieveView(R.id.user19_item_check);
    }

    /** Picture size of the style; 0 keeps the size of the layout. */
    public void setImageSize() {
    }

    public void setData(User19BrowseBean itemBean, int position) {
        this.itemBean = itemBean;
        this.position = position;
        if (title != null) {
            title.setText(getField("title"));
        }
        if (index_pic != null) {
            String url = getPicUrl();
            // A missing entry, an unparsable entry or an empty URL hides the picture and skips the
            // load.
            index_pic.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderUtil.loadingImg(mContext, url, index_pic, imgWidth, imgHeight);
            }
        }
    }

    /** Edit mode shows the check box, ticked when the row is selected for deleting. */
    public void setEditState(boolean edit, boolean checked) {
        if (check != null) {
            check.setVisibility(edit ? View.VISIBLE : View.GONE);
            // The tick is set even when edit is false, so a hidden box still holds the selection
            // state passed in.
            check.setChecked(checked);
        }
    }

    /** A field of the favourite: from the bean, else from the entry the server sent. */
    public String getField(String key) {
        // The bean value wins; the entry is consulted only when the bean yields empty text.
        String value = UIUtil.getBeanString(itemBean, key);
        if (TextUtils.isEmpty(value)) {
            JSONObject entry = entry();
            // The entry is parsed again on every call, and a missing or broken entry yields an
            // empty string.
            value = entry == null ? "" : JsonUtil.parseJsonBykey(entry, key);
        }
        // Callers always receive a non-null string, even if the JSON lookup returns null.
        return value == null ? "" : value;
    }

    private String getPicUrl() {
        JSONObject entry = entry();
        if (entry == null) {
            return "";
        }
        JSONObject pic = entry.optJSONObject("indexpic");
        // indexpic may be an object or a plain string. An object goes through
        // JsonUtil.getIndexPic; otherwise optString is used, which returns an empty string when
        // the key is absent.
        return pic != null ? JsonUtil.getIndexPic(pic) : entry.optString("indexpic");
    }

    private JSONObject entry() {
        try {
            // Any failure, including a null or malformed entry string or a missing bean, ends in
            // null. Callers treat null as no entry.
            return new JSONObject(itemBean.getEntry());
        } catch (Exception e) {
            return null;
        }
    }
}
