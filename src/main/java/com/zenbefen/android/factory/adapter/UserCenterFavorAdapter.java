/*
 * Shows a user's favorites as recycled rows whose layout class is chosen at run time, and handles
 * a check-box selection mode for deleting them. Selected content ids are kept in delete_state,
 * keyed by currentPosition, so each tab keeps its own selection. setEdit switches the mode and
 * clears the selection when leaving it. While editing, binding a row sets its check box from
 * delete_state and attaches a listener that updates the map. The listener also tells the screen
 * about select-all changes through EventUtil events under sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenbefen.android.factory.ModUserCenterDefaultFavoriteActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.FavorBaseItemView;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterFavorAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Map<String, String> module_data;
    private Context mContext;
    /**
     * Shows whether rows display the delete check box; it is read on every bind.
     */
    private boolean isEdit = false;//是否处于删除状态
    /**
     * Event channel name used with every EventUtil post in this adapter.
     */
    private String sign;
    /**
     * 每个item的选中状态
     */
    private Map<Integer, List<String>> delete_state;
    private OnClickEffectiveListener listener;
    /**
     * Tab index. It picks both the view type of non-vote rows and the key into delete_state, so it
     * should be set before the rows are bound.
     */
    private int currentPosition = 0;

    public UserCenterFavorAdapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        this.module_data = module_data;
        delete_state = new HashMap<>();
    }

    public Map<Integer, List<String>> getDelete_state() {
        return delete_state;
    }

    public void setDelete_state(Map<Integer, List<String>> delete_state) {
        this.delete_state = delete_state;
        // Rebinds every row so the check boxes show the new selection map.
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        if (!isEdit) {
            // Leaving edit mode drops the selections of all tabs, not only the current one.
            delete_state.clear();
        }
        notifyDataSetChanged();
    }

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The cast assumes every item is a FavorBean.
        FavorBean bean = (FavorBean) items.get(position);
        // Items whose app_uniqueid is "contribute" get type 3 whatever the tab is.
        boolean isVote = TextUtils.equals("contribute", bean.getApp_uniqueid());
        int defaultType = 1;
        if (isVote) {
            defaultType = 3;
        } else {
            // Tab 0 gives 1 and tab 1 gives 2; any other tab keeps the default 1, so with
            // currentPosition 2 a normal item is type 1.
            switch (currentPosition) {
                case 0:
                    defaultType = 1;
                    break;
                case 1:
                    defaultType = 2;
                    break;
            }
        }
        return defaultType;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean viewCached) {
        // The row class comes from the view type, so a type 2 row is an instance of the class
        // named FavorItemView2.
        FavorBaseItemView view = getViewByType(viewType);
        view.setModuleDate(module_data);
        // initView gets its own holder over the view, separate from the one returned below.
        view.initView(this, new RVBaseViewHolder(view), Util.getFinalDb());
        view.setImageSize();
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        // After the base bind, a position outside the list leaves the row unbound and without
        // check box handling.
        if (items == null || items.size() <= position) {
            return;
        }
        FavorBaseItemView rootView = (FavorBaseItemView) holder.itemView;
        FavorBean bean = (FavorBean) items.get(position);
        ((FavorBaseItemView) holder.itemView).setData(holder, bean);
        rootView.setVideoListener(listener, position);
        // Only layouts that contain both the check box and its container get selection handling.
        if (holder.retrieveView(R.id.user_center_favor_checkbox) != null && holder.retrieveView(R.id.user_center_favor_checkbox_rl) != null) {
            initCheckBox(holder, bean);
        }
    }


    public FavorBaseItemView getViewByType(int viewType) {
        FavorBaseItemView view = null;
        // The int is turned into the class name suffix, for example 3 becomes "3".
        String type = viewType + "";
        if (!TextUtils.isEmpty(type)) {
            // The class name and a Context constructor are passed, along with a static
            // getInstance(Context) as a second option; the result is cast, so that class has to
            // extend FavorBaseItemView.
            view = (FavorBaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.FavorItemView" + type,
                    new Class[]{Context.class}, new Object[]{mContext},
                    "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        }
        return view;
    }


    public void initCheckBox(RVBaseViewHolder holder, FavorBean mData) {
        if (isEdit) {
            holder.setVisibility(R.id.user_center_favor_checkbox_rl, View.VISIBLE);
            ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_unchoose);
            checkedChange(holder, mData);
        } else {
            holder.setVisibility(R.id.user_center_favor_checkbox_rl, View.GONE);
        }
    }


    /**
     * 选择或撤销选择
     */
    public void checkedChange(final RVBaseViewHolder holder, FavorBean mData) {
        boolean isChecked = false;
        List<String> choosed = delete_state.get(currentPosition);
        // With no list for this tab nothing is checked and no event is sent; with a list that
        // lacks this id, binding itself clears the screen's choose flag and posts
        // change_choosenot.
        if (null != choosed) {
            if (choosed != null && choosed.contains(mData.getContent_id())) {
                isChecked = true;
                ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_choosed);
            } else {
                ModUserCenterDefaultFavoriteActivity.setChoose(false);
                EventUtil.getInstance().post(sign, "change_choosenot", null);
            }
        }

        // The bean is kept on the check box so the listener reads the row's current bean when
        // clicked, not the one captured at an earlier bind.
        holder.retrieveView(R.id.user_center_favor_checkbox).setTag(mData);
        ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setChecked(isChecked);
        ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Recycled views get a new listener on each bind, and the tag points at the latest
                // bean.
                FavorBean bean = (FavorBean) holder.retrieveView(R.id.user_center_favor_checkbox).getTag();
                List<String> selectedIds;
                if (isChecked) {
                    ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_choosed);
                    //更新已经选择的删除状态
                    selectedIds = delete_state.get(currentPosition);
                    if (null == selectedIds) {
                        selectedIds = new ArrayList<>();
                    }
                    // Checking an id already in the list does not add it twice, so the count below
                    // stays one per item.
                    if (!selectedIds.contains(bean.getContent_id())) {
                        selectedIds.add(bean.getContent_id());
                    }

                    //添加新元素
                    delete_state.put(currentPosition, selectedIds);

                    //判断是否全选
                    int size = delete_state.get(currentPosition).size();
                    // Example: with 5 items, checking the fifth distinct id makes size 5 and posts
                    // change_choose with the whole map.
                    if (size == items.size()) {
                        EventUtil.getInstance().post(sign, "change_choose", delete_state);
                    }
                } else {
                    // Any uncheck clears the select-all state, even if the list held other ids.
                    ModUserCenterDefaultFavoriteActivity.setChoose(false);
                    EventUtil.getInstance().post(sign, "change_choosenot", null);
                    ((CheckBox) holder.retrieveView(R.id.user_center_favor_checkbox)).setButtonDrawable(R.drawable.favor_checkbox_unchoose);
                    selectedIds = delete_state.get(currentPosition);
                    if (null != selectedIds) {
                        selectedIds.remove(bean.getContent_id());
                    }
                    // Puts back the same list, or null when this tab had no list.
                    delete_state.put(currentPosition, selectedIds);
                }
            }
        });
    }


}
