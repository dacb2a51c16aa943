/*
 * Runs as a started service that draws one banner in a system overlay window. Each start command
 * replaces the current banner with one built from the intent and restarts a five-second timer.
 * When the timer fires, or the banner is tapped, the service stops itself and onDestroy removes
 * the window. windowManager and banner are the shared state; banner is set only after the window
 * was added, so removal never touches a view that was not shown.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a received push as a banner floating at the top of the screen (needs the overlay
 * permission): picture, title and text. A tap opens the pushed content; the banner goes away by
 * itself after a few seconds, and the service stops with it.
 * Intent extras: id, outlink, module_id, title, content, indexpic, isEixstPic, notifyId.
 */
public class PushFloatService extends Service {
    /**
     * How long a banner stays, in milliseconds, counted from the latest start command.
     */
    private static final long SHOW_TIME = 5000;
    private WindowManager windowManager;
    private View banner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stopping the service is how the banner disappears, because onDestroy does the removal.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves nothing to show, so the service ends at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A newer push replaces the banner on screen instead of stacking a second window.
        removeBanner();
        showBanner(intent);
        // The timer is reset so each banner gets the full SHOW_TIME, not what was left of the
        // previous one's.
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, SHOW_TIME);
        return START_NOT_STICKY;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void showBanner(Intent intent) {
        final String id = intent.getStringExtra("id");
        final String outlink = intent.getStringExtra("outlink");
        final String moduleId = intent.getStringExtra("module_id");
        final String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String indexPic = intent.getStringExtra("indexpic");
        // The picture appears only when this flag is true and indexpic is not empty; otherwise the
        // text fills the row.
        boolean hasPic = intent.getBooleanExtra("isEixstPic", false);

        final Context context = this;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xf0ffffff);
        layout.setPadding(dp(12), dp(10), dp(12), dp(10));
        if (hasPic && !TextUtils.isEmpty(indexPic)) {
            ImageView pic = new ImageView(context);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(pic, new LinearLayout.LayoutParams(dp(48), dp(48)));
            ImageLoaderUtil.loadingImg(context, indexPic, pic, dp(48), dp(48));
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(10), 0, 0, 0);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xff333333);
        titleView.setSingleLine();
        texts.addView(titleView);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(0xff666666);
        contentView.setMaxLines(2);
        texts.addView(contentView);
        // Zero width with weight 1 gives the text column all the width left after the picture.
        layout.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only id and title are passed on; the module id and outlink go to Go2Util as the
                // target.
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("title", title);
                Go2Util.goTo(context, Go2Util.join(moduleId, "", params), outlink, "", null);
                // Stopping after the tap removes the banner through onDestroy.
                stopSelf();
            }
        });

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // From Android 8.0 on, apps must use TYPE_APPLICATION_OVERLAY for such windows; older
        // versions take TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Full width and sized to its content; FLAG_NOT_FOCUSABLE leaves key input with the app
        // underneath, and TRANSLUCENT allows the slightly transparent background.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        try {
            windowManager.addView(layout, lp);
            // Recorded only after addView succeeds, so removeBanner always has a real window to
            // remove.
            banner = layout;
        } catch (RuntimeException e) {
            // No overlay permission: nothing to show.
            stopSelf();
        }
    }

    private void removeBanner() {
        // Both are null before the first banner and banner is null after a removal, which makes a
        // second call do nothing.
        if (banner != null && windowManager != null) {
            windowManager.removeView(banner);
            banner = null;
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending timer so it cannot fire after the service is gone.
        handler.removeCallbacks(hide);
        removeBanner();
        super.onDestroy();
    }
}
