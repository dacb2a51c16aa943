/*
 * DataListAdapter subclass whose items is the screen's own UserMessageBean list when one is given,
 * so appendData and clearData change that same list. Read state is kept per message id in the
 * FinalDb under the "usermessage" module and checked on each bind. A tap saves the read state and
 * redraws before any navigation.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserMessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.util.UIUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * Messages of the message center. The rows live in the list the screen hands in, so the screen
 * sees what is shown. A message already read (ReadedUtil, "usermessage") has a grey title; a tap
 * marks it read and opens its link, if it has one.
 */
public class MessageAdapter extends DataListAdapter {
    /**
     * The same key is used both to check and to save, so a message saved as read shows as read on
     * the next bind.
     */
    private static final String READ_MODULE = "usermessage";

    private final Context mContext;
    private final FinalDb fdb;
    private final String sign;

    public MessageAdapter(Context context, FinalDb fdb, ArrayList<UserMessageBean> list, String sign) {
        this.mContext = context;
        this.fdb = fdb;
        this.sign = sign;
        // With a null list, the empty list from DataListAdapter stays.
        if (list != null) {
            items = list;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_message_item, parent, false);
        }
        final UserMessageBean bean = (UserMessageBean) items.get(position);
        TextView title = convertView.findViewById(R.id.message_title);
        TextView content = convertView.findViewById(R.id.message_content);
        TextView date = convertView.findViewById(R.id.message_date);
        title.setText(UIUtil.getBeanString(bean, "title"));
        content.setText(UIUtil.getBeanString(bean, "content"));
        date.setText(UIUtil.getBeanString(bean, "create_time"));
        boolean read = ReadedUtil.isReaded(fdb, READ_MODULE, bean.getId());
        // Lighter grey for read messages, darker grey for unread ones.
        title.setTextColor(read ? 0xff999999 : 0xff333333);
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ReadedUtil.saveReaded(fdb, READ_MODULE, bean.getId());
                // Redraws so this row's title turns grey at once.
                notifyDataSetChanged();
                String outlink = UIUtil.getBeanString(bean, "outlink");
                // Messages without an outlink are only marked read. A link opens under the module
                // sign passed in.
                if (!TextUtils.isEmpty(outlink)) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "", null), outlink, "", null);
                }
            }
        });
        return convertView;
    }
}
