/*
 * Timeline row for a post the user wrote. It reuses the shared trends layout and changes only the
 * type text the base shows.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modusercenterstyle19.R;

import java.util.Map;

/**
 * Trends row: a post the user wrote.
 */
public class UserStyle19TrendsUI1 extends UserStyle19TrendsBaseUI {

    public UserStyle19TrendsUI1(Context context, ViewGroup parent, Map<String, String> module_data) {
        super(context, LayoutInflater.from(context).inflate(R.layout.user19_trends_item, parent, false), module_data);
    }

    @Override
    protected String getTypeText() {
        // The base setData puts this text into the type view of every row of this kind.
        return "发布了帖子";
    }
}
