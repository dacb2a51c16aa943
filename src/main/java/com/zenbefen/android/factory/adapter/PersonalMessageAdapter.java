/*
 * Binds message beans from the inherited items list into list rows, showing each message's date,
 * title and body, and opens the message's outbound link when its row is tapped. Rows are recycled
 * through convertView, so each call rebinds the text and replaces the click listener for the row's
 * current position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;

import java.util.Map;

public class PersonalMessageAdapter extends DataListAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private Map<String, String> module_data;

    public PersonalMessageAdapter(Context context, Map<String, String> module_data) {
        this.module_data = module_data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.personal_message_item, null);
        }
        // The cast requires every element of items to be a MessageBean; bean is final so the click
        // listener below captures this row's message rather than whatever the recycled view shows
        // later.
        final MessageBean bean = (MessageBean) items.get(position);
        TextView date = (TextView) ViewHolder.getView(convertView, R.id.message_date);
        TextView title = (TextView) ViewHolder.getView(convertView, R.id.message_title);
        TextView content = (TextView) ViewHolder.getView(convertView, R.id.message_content);
        date.setText(bean.getCreate_time_show());
        title.setText(bean.getTitle());
        content.setText(bean.getContent());


        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {

                // Navigation happens only for a non-empty link that does not begin with "message";
                // for an empty link or one with that prefix the tap does nothing.
                if (!Util.isEmpty(bean.getOutlink()) && !bean.getOutlink().startsWith("message")) {
                    Go2Util.goTo(context, "", bean.getOutlink(), "", null);
                }
            }
        });

        return convertView;
    }

}
