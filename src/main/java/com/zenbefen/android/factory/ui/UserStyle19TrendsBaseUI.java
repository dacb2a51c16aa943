/*
 * Binds one row of the user's activity timeline from a User19TrendsBean and the bean just before
 * it. The day header appears only when this row's day differs from the previous row's, so the
 * caller must pass the preceding item, or null for the first row. Subclasses change only the type
 * text through getTypeText. Fields are read by JSON name via UIUtil.getBeanString, and taps route
 * to a forum detail page under the sign found in module_data.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.User19TrendsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.util.UIUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Row of the user's trends timeline: the day (shown only on the first row of that day), what
 * kind of activity it was, its title and text. A tap opens the post.
 */
public class UserStyle19TrendsBaseUI extends RVBaseViewHolder {
    protected Context mContext;
    /**
     * This map is read only for its sign entry when a row is tapped, and it may be null.
     */
    protected Map<String, String> module_data;
    protected TextView dateView;
    protected TextView typeView;
    protected TextView title;
    protected TextView brief;

    public UserStyle19TrendsBaseUI(Context context, View itemView, Map<String, String> module_data) {
        super(itemView);
        this.mContext = context;
        this.module_data = module_data;
    }

    public void assignView() {
        dateView = (TextView) retrieveView(R.id.user19_trends_date);
        typeView = (TextView) retrieveView(R.id.user19_trends_type);
        title = (TextView) retrieveView(R.id.title);
        brief = (TextView) retrieveView(R.id.brief);
    }

    public void setImageSize() {
    }

    /** What the row says the user did, e.g. "发布了帖子". */
    protected String getTypeText() {
        // Empty here, so a row of the base type shows no type text.
        return "";
    }

    public void setData(User19TrendsBean data, User19TrendsBean lastData, int position) {
        if (dateView != null) {
            String day = getDay(data);
            // Days are compared as strings: rows whose create_time shares its first ten characters
            // count as one day, and two rows with no time also match.
            boolean firstOfDay = lastData == null || !TextUtils.equals(day, getDay(lastData));
            dateView.setText(day);
            // An empty day is never shown, even on the first row.
            dateView.setVisibility(firstOfDay && !TextUtils.isEmpty(day) ? View.VISIBLE : View.GONE);
        }
        if (typeView != null) {
            typeView.setText(getTypeText());
        }
        if (title != null) {
            title.setText(UIUtil.getBeanString(data, "title"));
        }
        if (brief != null) {
            String content = UIUtil.getBeanString(data, "content");
            brief.setText(content);
            // An empty content hides the brief entirely.
            brief.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
    }

    /** A tap opens the post the activity belongs to. */
    public void setListener(final User19TrendsBean data) {
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A post id that is empty or "0" opens nothing.
                if (TextUtils.isEmpty(data.getPost_id()) || "0".equals(data.getPost_id())) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("id", data.getPost_id());
                // Without module data the sign passed to the join is null.
                String sign = module_data == null ? null : module_data.get("sign");
                // Every activity type routes to the same ModCommunityStyle1ForumDetail1 page,
                // carrying only the post id.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", params), "", "", null);
            }
        });
    }

    /** yyyy-MM-dd of the activity's time ("create_time"), or "" when unknown. */
    private static String getDay(User19TrendsBean data) {
        String time = UIUtil.getBeanString(data, "create_time");
        // Keeps the first ten characters, the yyyy-MM-dd part when the time starts with one.
        // Shorter values, including an empty string, come back whole.
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }
}
