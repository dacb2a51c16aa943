/*
 * Gifts pass through a FIFO queue guarded by a showing flag. addGift enqueues a gift and starts
 * showNext only when nothing is on screen. Each banner's last end action removes the banner and
 * calls showNext again. The chain stops by clearing showing once the queue is empty, so the next
 * addGift restarts it. One banner takes about 2.6 s: a 300 ms slide, 2000 ms shown and a 300 ms
 * fade.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;

import java.util.LinkedList;

/**
 * Shows the gifts sent in a live room one after another: a banner slides in at the left of the
 * gift area, stays a moment and fades out, then the next queued gift follows.
 */
public class SpotLiveSendGiftAnim {
    private static final long SHOW_TIME = 2000;
    private final Context mContext;
    private final ViewGroup container;
    private final boolean isLandscape;
    /**
     * Gifts not yet shown, oldest first; showNext takes from the head.
     */
    private final LinkedList<SpotGiftContentBean> queue = new LinkedList<>();
    /**
     * True from the first showNext until the queue runs dry; while it is true, addGift only
     * queues.
     */
    private boolean showing;

    /** rootView: the gift area (a ViewGroup); isLandscape: the player is full screen. */
    public SpotLiveSendGiftAnim(Context context, View rootView, boolean isLandscape) {
        this.mContext = context;
        // A rootView that is not a ViewGroup leaves nowhere to add banners, and addGift then
        // ignores every gift.
        this.container = rootView instanceof ViewGroup ? (ViewGroup) rootView : null;
        this.isLandscape = isLandscape;
    }

    public void addGift(SpotGiftContentBean gift) {
        if (container == null || gift == null) {
            return;
        }
        queue.add(gift);
        if (!showing) {
            showNext();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private void showNext() {
        if (queue.isEmpty()) {
            showing = false;
            return;
        }
        showing = true;
        queue.removeFirst();
        final LinearLayout banner = new LinearLayout(mContext);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(dp(20));
        banner.setBackground(bg);
        banner.setPadding(dp(10), dp(4), dp(10), dp(4));
        ImageView icon = new ImageView(mContext);
        icon.setImageResource(R.drawable.spot_tx_icon_gift_default);
        // Full screen uses a smaller icon, 24 dp instead of 32 dp.
        banner.addView(icon, new LinearLayout.LayoutParams(dp(isLandscape ? 24 : 32), dp(isLandscape ? 24 : 32)));
        TextView text = new TextView(mContext);
        text.setTextColor(0xffffffff);
        text.setText(R.string.views_a_gift_sent);
        text.setPadding(dp(6), 0, 0, 0);
        banner.addView(text);
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts 300 dp to the left of its place, so it slides in from the left.
        banner.setTranslationX(-dp(300));
        banner.animate().translationX(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The fade is chained in the slide's end action, so the 2000 ms start delay counts
                // from the moment the banner is in place.
                banner.animate().alpha(0f).setStartDelay(SHOW_TIME).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(banner);
                        // Calling showNext only from this end action keeps one banner on screen at
                        // a time.
                        showNext();
                    }
                }).start();
            }
        }).start();
    }
}
