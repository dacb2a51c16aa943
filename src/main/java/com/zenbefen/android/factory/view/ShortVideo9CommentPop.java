/*
 * Builds a bottom popup 60% of the screen high. Its vertical layout holds a title bar that closes
 * it, a one-line empty message, the comment list and a bar that opens the composer. initParams
 * must run before use: it stores the video and module sign that writeComment later needs, requests
 * the first page of comments and fills the shared adapter from the response. Until initParams
 * runs, the write bar does nothing.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ShortVideo9CommentListAdapter;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ShortVideo9Bean;
import com.zenbefen.android.factory.modshortvideo9.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bottom sheet with the comments of a short video (api_map "comment/comment_url", first page)
 * and a "write a comment" bar that opens the comment composer.
 */
public class ShortVideo9CommentPop extends PopupWindow {
    /**
     * Sent as both mod_uniqueid and app_uniqueid, in the comment request and in the composer's
     * bundle, so the two always match.
     */
    private static final String MODULE = "contribute";

    private final Activity activity;
    private final ShortVideo9CommentListAdapter adapter;
    private final TextView emptyView;
    private ShortVideo9Bean bean;
    private String sign;

    public ShortVideo9CommentPop(Activity activity) {
        super(activity);
        this.activity = activity;
        // Fixed once at construction from the screen height; e.g. 1920 px high gives (int)(1920 ×
        // 0.6) = 1152 px.
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.6f);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        // Focusable, with a background set and outside touches allowed, so the popup takes key
        // input and a tap outside the sheet can dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar(activity.getString(R.string.short_video9_comments), 0xff333333, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ShortVideo9CommentListAdapter(activity);
        list.setAdapter(adapter);
        emptyView = new TextView(activity);
        emptyView.setText(R.string.short_video9_no_comments);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(0xff999999);
        emptyView.setVisibility(View.GONE);
        // The empty message sits between the title bar and the list, 60 dp high, and stays hidden
        // until a response or an error decides.
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(60)));
        // Height 0 with weight 1 lets the list take all the height left between the two fixed 48
        // dp bars and the empty message.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar(activity.getString(R.string.short_video9_write_comment), 0xff999999, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeComment();
            }
        }));
        setContentView(root);
    }

    /** The video whose comments are shown; loads its first page of comments. */
    public void initParams(ShortVideo9Bean bean, String sign, DataRequestUtil dataRequestUtil) {
        // bean must not be null, because its id goes straight into the request. Only offset 0 is
        // requested, so the list shows the first page only.
        this.bean = bean;
        this.sign = sign;
        Map<String, String> params = new HashMap<>();
        params.put("cid", bean.getId());
        params.put("offset", "0");
        params.put("mod_uniqueid", MODULE);
        params.put("app_uniqueid", MODULE);
        // The request URL comes from the "comment/comment_url" entry of ConfigureUtils.api_map,
        // with these four query parameters.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<CommentBean> comments = null;
                // A response that fails to parse is handled like one with no comments, so the list
                // ends empty and the empty message shows.
                try {
                    comments = JsonUtil.getCommentBeanList(response);
                } catch (Exception e) {
                    comments = null;
                }
                // Clearing before appending makes a second initParams replace the earlier comments
                // rather than add to them.
                adapter.clearData();
                if (comments != null) {
                    adapter.appendData(comments);
                }
                // E.g. zero parsed comments gives an item count of 0 and the message shows; one
                // comment hides it.
                emptyView.setVisibility(adapter.getAdapterItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a failed request the adapter is left as it was, so comments from an earlier
                // load stay and the message shows only when the list is empty.
                emptyView.setVisibility(adapter.getAdapterItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void writeComment() {
        // Before initParams there is no video, so tapping the write bar does nothing.
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content_id", bean.getId());
        bundle.putString("content_title", bean.getTitle());
        bundle.putString("mod_uniqueid", MODULE);
        bundle.putString("app_uniqueid", MODULE);
        bundle.putString("moduleSignForApi", sign);
        // The composer gets the video's id and title, the module ids and the sign. The popup
        // closes after starting it so it does not stay over the composer.
        Go2Util.startDetailActivity(activity, sign, "ModShortVideoStyle9CreateComment", null, bundle);
        dismiss();
    }

    /**
     * A full-width row 48 dp high, with 15 sp text and 15 dp side padding; used for both the title
     * bar and the write bar.
     */
    private TextView bar(String text, int color, View.OnClickListener listener) {
        TextView bar = new TextView(activity);
        bar.setText(text);
        bar.setTextColor(color);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(15), 0, dp(15), 0);
        bar.setOnClickListener(listener);
        bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return bar;
    }

    private int dp(int value) {
        // Truncates, so e.g. density 2.75 gives dp(15) = (int) 41.25 = 41 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }
}
