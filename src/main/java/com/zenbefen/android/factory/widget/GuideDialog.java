/*
 * Shows a full-screen picture once per module and guide name. The drawable is found by name at run
 * time. A "shown" flag per key lives in a private SharedPreferences file. The flag is written as
 * soon as the dialog is shown, so a later call with the same sign and guide name returns early
 * even if the picture was never tapped.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.Map;

/**
 * One-time guide: the first time a module is opened, its guide picture (a drawable of the app)
 * is shown full screen until tapped.
 */
public class GuideDialog {
    private static final String PREFS = "guide_dialog";

    /**
     * Shows the drawable named guideName over the screen unless it was shown before for this
     * module (sign) or the app has no such drawable.
     */
    public static void checkNeedGuide(String sign, Map<String, String> moduleData, Context context, String guideName) {
        // Nothing is built for a null context or for an activity that is finishing, so no dialog
        // is attached to a window that is going away.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // getIdentifier returns 0 when the app has no drawable of that name; the call then ends
        // without writing the flag.
        int resId = context.getResources().getIdentifier(guideName, "drawable", context.getPackageName());
        if (resId == 0) {
            return;
        }
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The key pairs module and picture, e.g. sign "news" with guide "g1" gives "news/g1", so
        // one module can have several guides.
        final String key = sign + "/" + guideName;
        if (prefs.getBoolean(key, false)) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(resId);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        // apply writes the flag asynchronously; the flag is set even if the user never taps the
        // picture.
        prefs.edit().putBoolean(key, true).apply();
    }
}
