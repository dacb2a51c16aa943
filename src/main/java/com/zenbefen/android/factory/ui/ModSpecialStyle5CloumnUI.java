/*
 * Column header row of a special's list. It inflates the column layout and overrides binding and
 * clicks, so only the title shows and taps open nothing.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.modspecial5.R;

/**
 * Column header inside a special's list: the column title; it opens nothing.
 */
public class ModSpecialStyle5CloumnUI extends ModSpecialStyle5BaseUI {

    public ModSpecialStyle5CloumnUI(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.special5_detail_column, viewGroup, false));
    }

    @Override
    public void setData(SpecialContent itemBean, int position) {
        // Unlike the base, brief and picture are left untouched and no image load starts.
        this.itemBean = itemBean;
        this.position = position;
        if (title != null) {
            title.setText(itemBean.getTitle());
        }
    }

    @Override
    public void setListener() {
        // Clears the row listener, so a tap on the header does nothing.
        itemView.setOnClickListener(null);
    }
}
