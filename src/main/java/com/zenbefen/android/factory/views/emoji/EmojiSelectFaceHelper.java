/*
 * Replaces the panel's children with a vertical scroll of emoji keys in rows of seven, ending with
 * a delete key. The keys are built once in the constructor. Each key holds its own text and
 * whether it is the delete key, and looks up the listener only when tapped, so
 * setFaceOpreateListener may be called before or after construction. Without a listener, taps do
 * nothing.
 */
package com.zenbefen.android.factory.views.emoji;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Emoji keyboard put into the given panel (a ViewGroup): rows of emoji and a delete key. A tap
 * gives the emoji text (or the delete) to the listener.
 */
public class EmojiSelectFaceHelper {
    /**
     * Keys per row; every row, including the padded last one, has exactly this many cells of equal
     * width.
     */
    private static final int COLUMNS = 7;
    /**
     * Unicode code points, one per key, in display order.
     */
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F616,
            0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F625, 0x1F628, 0x1F62D, 0x1F631, 0x1F632,
            0x1F633, 0x1F637, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F494, 0x1F339,
            0x1F389, 0x1F525};

    public interface OnFaceOprateListener {
        void onFaceSelected(String text);

        void onFaceDeleted();
    }

    private final Context mContext;
    private OnFaceOprateListener listener;

    public EmojiSelectFaceHelper(Context context, View panel) {
        this.mContext = context;
        // A panel that is not a ViewGroup gets nothing, and no keys are built.
        if (panel instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) panel;
            // Earlier contents are removed, so building a second helper on the same panel does not
            // double the keys.
            group.removeAllViews();
            ScrollView scroll = new ScrollView(context);
            scroll.addView(buildKeys());
            group.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        this.listener = listener;
    }

    private LinearLayout buildKeys() {
        LinearLayout rows = new LinearLayout(mContext);
        rows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // Runs one step past the table to add the delete key: 42 emoji give 43 keys, rows begin at
        // 0, 7, …, 42, so the seventh row holds only the delete key.
        for (int i = 0; i <= EMOJI.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                rows.addView(row);
            }
            final boolean delete = i == EMOJI.length;
            // Character.toChars yields a surrogate pair for code points above 0xFFFF, so most keys
            // hold two chars; 0x2764 holds one.
            final String text = delete ? "\u232B" : new String(Character.toChars(EMOJI[i]));
            TextView key = new TextView(mContext);
            key.setText(text);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mContext.getResources().getDisplayMetrics());
            key.setPadding(0, pad, 0, pad);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (delete) {
                        listener.onFaceDeleted();
                    } else {
                        listener.onFaceSelected(text);
                    }
                }
            });
            // Zero width with weight 1 splits the row width evenly among its cells.
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the keys of the last row as wide as the others.
        while (row.getChildCount() < COLUMNS) {
            // In the example above, the last row gets six blank cells after the delete key.
            row.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1));
        }
        return rows;
    }
}
