/*
 * Turns the chamber list into a picker. isSelectable shows the check boxes, and a tap toggles the
 * row's site_id instead of opening the join form. The "确定" menu gathers the picked rows in list
 * order, converts them to SubscribeBean objects, posts them under this module's sign and goes
 * back.
 */
package com.zenbefen.android.factory;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;


/**
 * @Description 商会选择 Fragment
 * The chambers of the module with check boxes; "确定" sends the picked ones to the join form as
 * the event SubscribeSelectData (an ArrayList of SubscribeBean) and closes the screen.
 */
public class ModHarvestStyle5SubscribeSelectFragment extends ModHarvestStyle5SubscribeListFragment {
    private static final int MENU_SURE = 1;

    @Override
    protected boolean isSelectable() {
        return true;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView sure = new TextView(mContext);
        sure.setText("确定");
        sure.setTextSize(15);
        sure.setGravity(Gravity.CENTER_VERTICAL);
        sure.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        // MENU_SURE is the id onMenuClick checks to recognise this button.
        actionBar.addMenu(MENU_SURE, sure, false);
    }

    @Override
    protected void openItem(JSONObject item) {
        mAdapter.toggle(item);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        if (menuId == MENU_SURE) {
            JSONArray selected = mAdapter.getSelected();
            // With nothing picked, an empty list is posted and no JSON is parsed.
            ArrayList<SubscribeBean> beans = selected.length() > 0
                    ? JsonUtil.getJsonList(selected.toString(), SubscribeBean.class)
                    : new ArrayList<SubscribeBean>();
            EventUtil.getInstance().post(sign, "SubscribeSelectData", beans);
            // Posted before goBack, so the join form has the picks by the time it shows again.
            goBack();
            return;
        }
        // Other menu ids, such as the back view, keep the base behaviour.
        super.onMenuClick(menuId, view);
    }
}
