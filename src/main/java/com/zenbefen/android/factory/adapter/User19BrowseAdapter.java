/*
 * Binds User19BrowseBean items into one of two holder kinds, chosen from the bean's module id, and
 * routes taps either to navigation through Go2Util or, in edit mode, to a tick list. Ticked beans
 * live in delete_state under the current tab index, so one map can hold selections for several
 * tabs and be handed between adapters with getDelete_state and setDelete_state. Each toggle
 * compares the ticked count with the item count and posts an event on sign only when the
 * all-ticked state flips. setEdit and setDelete_state redraw every row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.User19BaseUI;
import com.zenbefen.android.factory.ui.UserStyle19UI4;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites of one tab of the user center. Pictures sets, videos and specials get the large
 * picture row, other content the news row. In edit mode a tap ticks the row instead of opening
 * it; the ticked rows are kept per tab index in delete_state.
 */
public class User19BrowseAdapter extends BaseSimpleRecycleAdapter<User19BaseUI> {
    /**
     * The two view types; TYPE_LARGE must match what getAdapterItemViewType returns for vod, tuji
     * and special so onCreateViewHolder builds UserStyle19UI4 for them.
     */
    private static final int TYPE_ROW = 0;
    private static final int TYPE_LARGE = 4;

    private final String sign;
    private boolean isEdit;
    private boolean isCollect;
    private int currentPosition;
    /**
     * Tab index to the beans ticked on that tab; lists are created lazily by toggle, and
     * membership is decided by the beans' equals.
     */
    private Map<Integer, List<User19BrowseBean>> delete_state = new HashMap<>();

    public User19BrowseAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public User19BaseUI getViewHolder(View view) {
        return new User19BaseUI(mContext, view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Items are stored untyped, so every element is taken to be a User19BrowseBean; any other
        // type throws ClassCastException here.
        String moduleId = ((User19BrowseBean) items.get(position)).getModule_id();
        if ("vod".equals(moduleId) || "tuji".equals(moduleId) || "special".equals(moduleId)) {
            return TYPE_LARGE;
        }
        return TYPE_ROW;
    }

    @Override
    public User19BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        User19BaseUI ui;
        if (viewType == TYPE_LARGE) {
            ui = new UserStyle19UI4(mContext, parent);
        } else {
            ui = new User19BaseUI(mContext, LayoutInflater.from(mContext).inflate(R.layout.user19_browse_item, parent, false));
        }
        // assignView runs once per new holder, before any bind, for both holder kinds.
        ui.assignView();
        return ui;
    }

    @Override
    public void onBindViewHolder(final User19BaseUI holder, int position, boolean isItem) {
        final User19BrowseBean bean = (User19BrowseBean) items.get(position);
        holder.setImageSize();
        holder.setData(bean, position);
        // Edit state is reapplied on every bind because a recycled holder still shows the previous
        // row's tick.
        holder.setEditState(isEdit, isTicked(bean));
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // isEdit is read at tap time, not bind time, so a row bound before setEdit still
                // follows the current mode.
                if (isEdit) {
                    toggle(bean);
                    // Only this holder is refreshed after a toggle, not the whole list.
                    holder.setEditState(true, isTicked(bean));
                } else {
                    open(holder, bean);
                }
            }
        });
    }

    private void open(User19BaseUI holder, User19BrowseBean bean) {
        Map<String, String> params = new HashMap<>();
        // content_id wins when non-empty; otherwise the bean's own id is used, e.g. content_id ""
        // and id "42" opens 42.
        params.put("id", !TextUtils.isEmpty(bean.getContent_id()) ? bean.getContent_id() : bean.getId());
        // Title and outlink are read back from the holder rather than from the bean.
        params.put("title", holder.getField("title"));
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), holder.getField("outlink"), "", null);
    }

    private boolean isTicked(User19BrowseBean bean) {
        // Looks only in the current tab's list; a tab never toggled has no list and counts as
        // nothing ticked.
        List<User19BrowseBean> ticked = delete_state.get(currentPosition);
        return ticked != null && ticked.contains(bean);
    }

    /** Ticks or unticks a row and tells the screen whether now all rows are ticked. */
    private void toggle(User19BrowseBean bean) {
        List<User19BrowseBean> ticked = delete_state.get(currentPosition);
        if (ticked == null) {
            ticked = new ArrayList<>();
            delete_state.put(currentPosition, ticked);
        }
        // wasAll is taken before the change so an event fires only on a transition. With 3 items:
        // ticking the third (2 to 3) posts change_choose, unticking one of 3 posts
        // change_choosenot, and going from 1 to 2 posts nothing.
        boolean wasAll = ticked.size() == items.size();
        if (ticked.contains(bean)) {
            ticked.remove(bean);
        } else {
            ticked.add(bean);
        }
        boolean isAll = ticked.size() == items.size();
        if (isAll && !wasAll) {
            EventUtil.getInstance().post(sign, "change_choose", null);
        } else if (wasAll && !isAll) {
            EventUtil.getInstance().post(sign, "change_choosenot", null);
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changes made to it need a notify call to show.
     */
    public ArrayList<Object> getItems() {
        return items;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /** The list shows favourites (true) rather than browsing history. */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    /** Index of the tab this list belongs to; the key of its ticked rows in delete_state. */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Map<Integer, List<User19BrowseBean>> getDelete_state() {
        return delete_state;
    }

    public void setDelete_state(Map<Integer, List<User19BrowseBean>> delete_state) {
        // A null map is replaced by an empty one so isTicked and toggle never meet null.
        this.delete_state = delete_state == null ? new HashMap<Integer, List<User19BrowseBean>>() : delete_state;
        notifyDataSetChanged();
    }
}
