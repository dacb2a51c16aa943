/*
 * Keeps at most one entry view in an activity's decor view, found again by its tag. Each call
 * rereads the playing state and outLink from AudioService and adds or removes the entry to match.
 * The view does not watch that state, so callers must call again to keep it in step.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;

/**
 * The quick entry floating over a screen while audio plays: a round button at the bottom right
 * that opens the player page of the playing audio.
 */
public class FloatViewUtil {
    /** Bundle key telling the player page it was opened from the floating entry. */
    public static final String ISFromFloatView = "ISFromFloatView";
    /** Whether the quick entry is shown at all (switched off when the app restarts). */
    public static boolean OPENSHOWQUICKENTRY = true;
    /**
     * Tag that marks the entry, so a later call finds the same view instead of adding another.
     */
    private static final String TAG = "float_quick_entry";

    /**
     * Adds the entry to the activity's window while audio plays, removes it otherwise. The extras
     * are passed to the player page.
     */
    public static void showFloatView(final Context context, final Bundle extras) {
        // Only an activity has a window to draw into; other contexts are ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        View existing = decor.findViewWithTag(TAG);
        // Shown only when the switch is on, audio is playing and there is a player link to open.
        boolean show = OPENSHOWQUICKENTRY && AudioService.playing && !TextUtils.isEmpty(AudioService.outLink);
        if (!show) {
            if (existing != null) {
                decor.removeView(existing);
            }
            return;
        }
        // Already shown, so it is left as is and repeated calls never stack entries.
        if (existing != null) {
            return;
        }
        // 48dp in pixels; the margins below derive from it.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        TextView entry = new TextView(context);
        entry.setTag(TAG);
        entry.setGravity(Gravity.CENTER);
        entry.setTextColor(0xffffffff);
        entry.setText(R.string.views_a_float_playing);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xcc333333);
        entry.setBackground(bg);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the extras so the added flag does not change the caller's bundle; null
                // extras give an empty bundle.
                Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
                bundle.putBoolean(ISFromFloatView, true);
                Go2Util.goTo(context, AudioService.outLink, "", "", bundle);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        // With 48dp, the right margin is 16dp and the bottom margin 96dp.
        lp.rightMargin = size / 3;
        lp.bottomMargin = size * 2;
        decor.addView(entry, lp);
    }
}
