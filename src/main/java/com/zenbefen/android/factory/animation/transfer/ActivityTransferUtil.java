/*
 * Starts and finishes activities with a transition chosen from a global switch and an integer
 * type. When Variable.openTranslationAnimation is 1, startActivity reads the type from the bundle,
 * forcing a zoom for NewsDetailStyle screens, and maps it to an enter/exit animation pair.
 * Otherwise it uses type 0, which lands on the default slide. finishActivity adds an exit
 * animation for two result codes.
 */
package com.zenbefen.android.factory.animation.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.variable.Variable;

public class ActivityTransferUtil {
    /**
     * The context is cast to Activity, so any other context throws ClassCastException.
     */
    public static Bundle getCompatBundle(Context context, Pair pair) {
        return ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair).toBundle();
    }

    public static void startActivity(Context context, String screenName, Intent intent, Bundle bundle) {
        int transferType;
        // A non-Activity context cannot override pending transitions, so the intent is just
        // started.
        if (!(context instanceof Activity)) {
            context.startActivity(intent);
            return;
        }
        if (Variable.openTranslationAnimation == 1) {
            // The bundle must be non-null on this path; a missing ActivityTransferType key gives
            // 0.
            transferType = bundle.getInt("ActivityTransferType", 0);
            if (screenName.startsWith("NewsDetailStyle")) {
                transferType = 4;
            }
        } else {
            transferType = 0;
        }
        // Type 5 on API 16+ passes the nested ActivityTransferName bundle as scene-transition
        // options and suppresses the slide. Below API 16, type 5 falls to the default pair.
        if (transferType == 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent, bundle.getBundle("ActivityTransferName"));
            ((Activity) context).overridePendingTransition(0, 0);
            return;
        }
        // overridePendingTransition applies to the startActivity call just before it, so this
        // order matters.
        context.startActivity(intent);
        switch (transferType) {
            case 1:
                ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return;
            case 2:
                ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                return;
            case 3:
                ((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                return;
            case 4:
                ((Activity) context).overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
                return;
            case 5:
            // Type 0, unlisted values such as 9, and type 5 below API 16 get slide-in-right /
            // slide-out-left.
            default:
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            case 6:
                ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.anim_zoom_out);
                return;
            case 7:
                ((Activity) context).overridePendingTransition(0, 0);
                return;
        }
    }

    public static void finishActivity(Activity activity, int code) {
        if (Variable.openTranslationAnimation == 0) {
            return;
        }
        // Only code 102 (bottom-out) and code 106 (zoom exit) animate; any other code keeps the
        // platform default.
        if (code != 102) {
            if (code == 106) {
                activity.overridePendingTransition(0, R.anim.anim_zoom_exit);
                return;
            }
            return;
        }
        activity.overridePendingTransition(0, R.anim.anim_bottom_out);
    }
}
