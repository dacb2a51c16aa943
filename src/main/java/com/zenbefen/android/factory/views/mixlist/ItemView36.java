/*
 * A news list row that inflates its layout plus a divider, sets its style defaults, and sizes its
 * index image as a fraction of screen width. It always shows a listen mark. The mark uses the
 * "listening" icon when the row's id equals mNowNewsId and the plain icon otherwise. Tapping the
 * mark on any other row clears the shared NEWS_POSITION and passes the bean to one static
 * listener, which every ItemView36 instance shares.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView36 extends BaseItemView {

    /**
     * Static and public, so every row sees the same value; a forwarded listen-mark tap resets it
     * to empty.
     */
    public static String NEWS_POSITION = "";
    /**
     * Static, so one registration serves all ItemView36 rows, and each call to
     * setOnItemViewListener replaces the previous listener.
     */
    private static onItemViewNewsListener mOnItemViewListener;

    public static void setOnItemViewListener(onItemViewNewsListener onItemViewListener) {
        mOnItemViewListener = onItemViewListener;
    }

    public static ItemView36 getInstance(Context context) {
        return new ItemView36(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        // The content is added before the divider, so the divider sits after the row content in
        // this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_36, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view);
        addView(line);

        // These are style defaults for this row type, written into inherited fields once at
        // construction.
        default_line_color = "#cccccc";
        playIconWidth = 16;
        commentNumDisplayMode = 1;
        showTujiNum = 1;
        cornerPicLocationInt = 5;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_showTime = 1;
    }

    public ItemView36(Context context) {
        super(context);
        init();
    }

    @Override
    public void setImageSize() {
        // Worked example: a WIDTH of 1080 gives a width of 270 and a height of 270 / 1.3 = 207.69,
        // which the int cast truncates to 207.
        index_pic_width = (int) (Variable.WIDTH * 0.25);
        index_pic_height = (int) (index_pic_width / 1.3);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        // This is skipped when the holder has no image container. The cast assumes the container's
        // parent is a RelativeLayout.
        if (holder.index_layout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            params.width = index_pic_width;
            params.height = index_pic_height;
            holder.index_layout.setLayoutParams(params);
        }
    }

    @Override
    public boolean showMixListenerMark() {
        return true;
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);
        // The mark is forced visible on every bind; only its icon depends on whether this item is
        // the current one.
        setViewVisibility(holder.mix_item_listen_mark, View.VISIBLE);
        if (itemBaseBean.getId().equals(mNowNewsId)) {
            ThemeUtil.setImageResource(context, holder.mix_item_listen_mark, R.drawable.mix_item_lisenting_news);
        } else {
            ThemeUtil.setImageResource(context, holder.mix_item_listen_mark, R.drawable.mix_item_listen_news);
        }
    }

    @Override
    public void setOnMoreClickListener(ListViewHolder holder, final ItemBaseBean itemBaseBean) {
        super.setOnMoreClickListener(holder, itemBaseBean);
        holder.mix_item_listen_mark.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A tap on the row whose id equals mNowNewsId does nothing, so tapping the current
                // item does not start it again.
                if (itemBaseBean.getId().equals(mNowNewsId)) {
                    return;
                }
                NEWS_POSITION = "";
                mOnItemViewListener.onReadNewsClickListener(itemBaseBean);
            }
        });
    }

    @Override
    public TextView createBottomTextView(LinearLayout.LayoutParams params, int padding_top, int padding_bottom, int padding_right, boolean isRead, int leftOffset) {
        // The caller's leftOffset is discarded and 7 is always passed instead.
        return super.createBottomTextView(params, padding_top, padding_bottom, padding_right, isRead, 7);
    }

    @Override
    public boolean isShowBottomReadLayout() {
        return true;
    }
}
