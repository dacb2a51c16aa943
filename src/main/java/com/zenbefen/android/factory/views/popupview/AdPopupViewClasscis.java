/*
 * Arranges the inherited ad image and a round close control in a vertical column centred in this
 * frame. The control only forwards to the base close(), so the listener decides how the popup goes
 * away.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Classic ad popup: the ad picture in the middle and a round close button under it.
 */
public class AdPopupViewClasscis extends AdPopupViewBase {

    public AdPopupViewClasscis(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // Same width that renderImage requests, the screen width less 70dp, so the loaded picture
        // fills this slot and keeps its ratio through adjustViewBounds.
        column.addView(adImage, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels - dp(70),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView closeButton = new TextView(context);
        closeButton.setText("\u2715");
        closeButton.setTextColor(0xffffffff);
        closeButton.setGravity(Gravity.CENTER);
        // An oval with only a 1dp stroke and no fill draws a ring around the glyph on the 32dp
        // square.
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(dp(1), 0xffffffff);
        closeButton.setBackground(ring);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(dp(32), dp(32));
        closeParams.topMargin = dp(20);
        column.addView(closeButton, closeParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reaches the listener only if one was set on the base.
                close();
            }
        });
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
