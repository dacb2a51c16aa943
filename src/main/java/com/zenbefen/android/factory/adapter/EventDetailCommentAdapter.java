/*
 * DataListAdapter subclass that inflates event_detail_comment_item and fills its three text views
 * from whatever bean sits in items. It reads the username, content and create_time fields by name
 * through UIUtil.getBeanString.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.util.UIUtil;

/**
 * Comments under an event sign-up: who wrote it, the text and when.
 */
public class EventDetailCommentAdapter extends DataListAdapter {
    private final Context mContext;

    public EventDetailCommentAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.event_detail_comment_item, parent, false);
        }
        // Left untyped because fields are read by name, so any bean with those fields can be a
        // row. The views are looked up again on each bind.
        Object comment = items.get(position);
        ((TextView) convertView.findViewById(R.id.event_comment_name)).setText(UIUtil.getBeanString(comment, "username"));
        ((TextView) convertView.findViewById(R.id.event_comment_content)).setText(UIUtil.getBeanString(comment, "content"));
        ((TextView) convertView.findViewById(R.id.event_comment_time)).setText(UIUtil.getBeanString(comment, "create_time"));
        return convertView;
    }
}
