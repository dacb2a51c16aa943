/*
 * Reuses the ItemView9 row and changes only where a tap leads. The owner hands in a sign string,
 * and itemGoto builds the target from the item's module id and a map of id, title and
 * content_fromid, with the sign carried in a Bundle under sign_of_draft. A tap before setSign
 * passes a null sign.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Style 37: the text-and-thumbnail row of style 9, told the sign of the list module and the list
 * it sits in; a tap opens the item under that sign.
 */
public class ItemView37 extends ItemView9 {
    private String sign;
    private DataListView dataListView;

    public ItemView37(Context context) {
        super(context);
    }

    public static ItemView37 getInstance(Context context) {
        return new ItemView37(context);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setDataListView(DataListView dataListView) {
        this.dataListView = dataListView;
    }

    @Override
    protected void itemGoto(ItemBaseBean itemBaseBean) {
        // The item's outlink is not in this map; Go2Util.goTo receives it separately, next to the
        // joined module target.
        Map<String, String> map = new HashMap<>();
        map.put("id", itemBaseBean.getId());
        map.put("title", itemBaseBean.getTitle());
        map.put("content_fromid", itemBaseBean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("sign_of_draft", sign);
        Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", bundle);
    }
}
