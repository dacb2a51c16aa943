/*
 * Stores three column lists in FinalDb records through Util.find and Util.save: shown
 * ("selected"), hidden and subscribed, each as a JSON array of TagBean fields. Every public method
 * reads its list fresh from the database, changes it and writes it back, so nothing is cached
 * between calls. Subscribing or unsubscribing updates both the subscribed list and the shown list.
 * getComparedList2 reads all three lists and rewrites the shown and hidden ones.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a module's column arrangement in the local database (as JSON under keys named by the
 * module sign): the shown columns in the user's order, the hidden columns, and the columns the
 * user subscribed to. getComparedList2 merges a fresh column list from the server with it.
 */
public class ColumnSortUtil implements IColumnSortUtil {
    private final FinalDb fdb;
    private final String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        // A null sign and an empty sign map to the same keys.
        this.sign = sign == null ? "" : sign;
    }

    private String key(String kind) {
        return "column_sort://" + kind + "/" + sign;
    }

    private ArrayList<TagBean> load(String kind) {
        ArrayList<TagBean> list = new ArrayList<>();
        DBListBean bean = Util.find(fdb, DBListBean.class, key(kind));
        // A missing record or empty data gives an empty, modifiable list, never null.
        if (bean == null || TextUtils.isEmpty(bean.getData())) {
            return list;
        }
        try {
            // optString returns an empty string for absent fields, so records that lack a field
            // still load.
            JSONArray array = new JSONArray(bean.getData());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                TagBean tag = new TagBean(o.optString("id"), o.optString("name"));
                tag.setTitle(o.optString("title"));
                tag.setHaveSecondColumn(o.optString("haveSecondColumn"));
                tag.setIs_dy(o.optString("is_dy"));
                tag.setLinkUrl(o.optString("linkUrl"));
                tag.setSubscribe(o.optString("subscribe"));
                tag.setKeyword(o.optString("keyword"));
                tag.setFid(o.optString("fid"));
                list.add(tag);
            }
        } catch (JSONException e) {
            // Unreadable record: treated as empty.
        }
        // After a parse error midway, the tags read before it are still returned.
        return list;
    }

    private void store(String kind, List<TagBean> tags) {
        JSONArray array = new JSONArray();
        // A null list is stored as an empty array, which clears the record.
        if (tags != null) {
            for (TagBean tag : tags) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("id", tag.getId());
                    o.put("name", tag.getName());
                    o.put("title", tag.getTitle());
                    o.put("haveSecondColumn", tag.getHaveSecondColumn());
                    o.put("is_dy", tag.getIs_dy());
                    o.put("linkUrl", tag.getLinkUrl());
                    o.put("subscribe", tag.getSubscribe());
                    o.put("keyword", tag.getKeyword());
                    o.put("fid", tag.getFid());
                    array.put(o);
                } catch (JSONException e) {
                    // Not reached: keys are plain strings.
                }
            }
        }
        // Replaces the whole stored list for this kind.
        Util.save(fdb, DBListBean.class, array.toString(), key(kind));
    }

    private static int indexOf(List<TagBean> tags, String id) {
        for (int i = 0; i < tags.size(); i++) {
            // Ids are compared with TextUtils.equals, so two null ids match.
            if (TextUtils.equals(tags.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public List<TagBean> getSelectedTags() {
        return load("selected");
    }

    @Override
    public ArrayList<TagBean> getHideColumns() {
        return load("hidden");
    }

    @Override
    public void updateAllColumn(List<TagBean> selected) {
        store("selected", selected);
    }

    @Override
    public void saveAllColumn(ArrayList<TagBean> hidden) {
        store("hidden", hidden);
    }

    @Override
    public boolean isSubscribeColumn(TagBean tag) {
        // A column counts as subscribed if its own subscribe flag is "1" or its id is in the
        // stored subscribed list.
        return tag != null && ("1".equals(tag.getSubscribe()) || isSubscribed(tag.getId()));
    }

    public boolean isSubscribed(String columnId) {
        // Loads the subscribed list from the database again on each call.
        return indexOf(load("subscribed"), columnId) >= 0;
    }

    /** Adds the column to the shown ones (at the end) and remembers it as subscribed. */
    public void saveSubscribeColumn(String columnId, String name) {
        ArrayList<TagBean> subscribed = load("subscribed");
        // Subscribing to a column that is already subscribed does nothing, not even the shown-list
        // update.
        if (indexOf(subscribed, columnId) < 0) {
            TagBean tag = new TagBean(columnId, name);
            tag.setSubscribe("1");
            tag.setIs_dy("1");
            subscribed.add(tag);
            store("subscribed", subscribed);
            List<TagBean> selected = load("selected");
            if (indexOf(selected, columnId) < 0) {
                // The same TagBean, flagged subscribe and is_dy "1", goes into both lists, at the
                // end of each.
                selected.add(tag);
                store("selected", selected);
            }
        }
    }

    /** Removes the subscribed column from the shown ones. */
    public void deleteSubscribeColumn(String columnId) {
        ArrayList<TagBean> subscribed = load("subscribed");
        int index = indexOf(subscribed, columnId);
        // The shown list is cleaned even when the column was not in the subscribed list.
        if (index >= 0) {
            subscribed.remove(index);
            store("subscribed", subscribed);
        }
        List<TagBean> selected = load("selected");
        index = indexOf(selected, columnId);
        if (index >= 0) {
            selected.remove(index);
            store("selected", selected);
        }
    }

    /**
     * Merges the server's columns with the stored arrangement: columns keep the user's order,
     * columns gone from the server are dropped, new server columns are added at the end unless the
     * user hid them, and subscribed columns stay at the end. The location column (localTag) always
     * stays shown. Without sorting (openColumnSort != 1) or without a stored order the server list
     * is used and stored as is.
     */
    public List<TagBean> getComparedList2(ArrayList<TagBean> netList, int openColumnSort, TagBean localTag, String subscribeSign) {
        ArrayList<TagBean> result = new ArrayList<>();
        if (netList == null) {
            // A null server list gives an empty result without touching storage.
            return result;
        }
        List<TagBean> stored = load("selected");
        // Example: with sorting off, server [A,B] and subscribed [S] give [A,B,S], which becomes
        // the stored order.
        if (openColumnSort != 1 || stored.isEmpty()) {
            result.addAll(netList);
            for (TagBean tag : load("subscribed")) {
                if (indexOf(result, tag.getId()) < 0) {
                    result.add(tag);
                }
            }
            store("selected", result);
            return result;
        }
        ArrayList<TagBean> hidden = load("hidden");
        // The user's order first, with the server's current data for each column.
        for (TagBean tag : stored) {
            int index = indexOf(netList, tag.getId());
            if (index >= 0) {
                // Takes the server's object so names and links are current, while the position
                // comes from the stored order.
                result.add(netList.get(index));
            } else if (isSubscribed(tag.getId())) {
                result.add(tag);
            }
        }
        // Then the server's new columns, unless hidden.
        for (TagBean tag : netList) {
            // The location column is exempt from hiding.
            boolean isLocal = localTag != null && TextUtils.equals(localTag.getId(), tag.getId());
            // Example: stored [B,A], server [A,B,C,D] and hidden [D] give [B,A,C], and D stays
            // hidden.
            if (indexOf(result, tag.getId()) < 0 && (isLocal || indexOf(hidden, tag.getId()) < 0)) {
                result.add(tag);
            }
        }
        // Hidden columns the server no longer has are forgotten.
        ArrayList<TagBean> stillHidden = new ArrayList<>();
        for (TagBean tag : hidden) {
            // A hidden column stays hidden only if the server still has it and it did not end up
            // shown, as the location column can.
            if (indexOf(netList, tag.getId()) >= 0 && indexOf(result, tag.getId()) < 0) {
                stillHidden.add(tag);
            }
        }
        store("hidden", stillHidden);
        // Both lists are rewritten on every merge, so the next call starts from this result.
        store("selected", result);
        return result;
    }
}
