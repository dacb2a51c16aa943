/*
 * Backs the settings page of one module. Each bind method reads a stored value into a widget and
 * installs a listener that writes changes back; the two reading settings also post an event under
 * the sign given at construction. The font size is kept in the cache database through Util.find
 * and Util.save, while night mode and the push switch are kept in SharedPreferenceService. The
 * push switch is also mirrored into Variable.IS_RECEIVE_NOTIFY. The other actions start activities
 * from the held context, and goCheckUpdate uses compareVersion to choose between opening the
 * download link and showing a toast.
 */
package com.zenbefen.android.factory.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * The entries of the settings page: cache size and clearing, article font size and night mode,
 * push switch, logout, about, rating, recommending the app and the version check.
 */
public class UserSettingUtil {

    /** Preference keys of the reading settings and the push switch. */
    public static final String KEY_NIGHT_MODE = "news_night_mode";
    /**
     * Both keys are read and written only through the preferences instance passed to the
     * constructor.
     */
    public static final String KEY_RECEIVE_NOTIFY = "is_receive_notify";
    /** Where the article font size is stored (a DBDetailBean), shared with the font page. */
    private static final String FONT_KEY = "myFontUrl";
    /** Font size codes of the buttons from small to extra large, as the font page stores them. */
    private static final String[] FONT_CODES = {"0", "4", "2", "3"};

    /**
     * Used for every toast, activity start and size format, so a non-activity context is
     * acceptable wherever FLAG_ACTIVITY_NEW_TASK is added.
     */
    private final Context context;
    private final FinalDb fdb;
    private final SharedPreferenceService preferences;
    /**
     * Key for the module's events, about page and share page; it is passed unchanged to EventUtil,
     * Go2Util and ConfigureUtils.getModuleData.
     */
    private final String sign;

    /**
     * Called by goLoginOut only after the local logout has reported success.
     */
    public interface LoginOutExtraActionListener {
        void loginOutExtraAction();
    }

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService preferences, String sign) {
        this.context = context;
        this.fdb = fdb;
        this.preferences = preferences;
        this.sign = sign;
    }

    /** Shows the size of the cached files: the image cache (cache dirs) and the saved images. */
    public void getCacheSize(TextView sizeView) {
        // Without a view there is nowhere to show the size, so the directory walk is skipped.
        if (sizeView == null) {
            return;
        }
        // Adds up three trees: internal cache, external cache when storage is mounted, and the
        // image folder when it is configured and exists. For example, 2 MB plus 3 MB plus 1 MB is
        // formatted as about 6 MB.
        long size = CacheUtil.getFileSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += CacheUtil.getFileSize(external);
        }
        File images = new File(Variable.IMAGE_PATH);
        if (!TextUtils.isEmpty(Variable.IMAGE_PATH) && images.exists()) {
            size += CacheUtil.getFileSize(images);
        }
        sizeView.setText(Formatter.formatFileSize(context, size));
    }

    /** Clears the cache (files and read data) and shows the new size. */
    public void clearCacheSize(TextView sizeView) {
        // Clearing goes through CacheUtil with the database as well, so the read data goes with
        // the files.
        CacheUtil.clearCacheSize(fdb, context);
        if (sizeView != null) {
            // Shows zero instead of measuring again, so the shown value does not depend on what
            // clearing actually left behind.
            sizeView.setText(Formatter.formatFileSize(context, 0));
        }
    }

    /**
     * Binds the font size buttons (the group's radio buttons, small to extra large) to the stored
     * article font size; a change is stored and posted ("news_font_size") under the module's sign.
     */
    public void setNewsDetailFont(RadioGroup group, final RadioGroup.OnCheckedChangeListener listener) {
        if (group == null) {
            return;
        }
        // Only RadioButton children count, so dividers or labels in the group do not shift the
        // index-to-code mapping.
        final List<RadioButton> buttons = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == View.NO_ID) {
                    // A button without an id could never equal the checkedId the listener
                    // receives, so an id is generated for it.
                    child.setId(View.generateViewId());
                }
                buttons.add((RadioButton) child);
            }
        }
        // With no buttons there is nothing to check or store.
        if (buttons.isEmpty()) {
            return;
        }
        DBDetailBean saved = Util.find(fdb, DBDetailBean.class, FONT_KEY);
        // With no stored row the code defaults to FONT_CODES[1], so the second button is checked.
        String code = saved == null ? FONT_CODES[1] : saved.getData();
        // Stops at the shorter of the two lists, so extra buttons are ignored and a group with
        // fewer than four buttons leaves its upper codes unreachable.
        for (int i = 0; i < buttons.size() && i < FONT_CODES.length; i++) {
            if (TextUtils.equals(FONT_CODES[i], code)) {
                buttons.get(i).setChecked(true);
            }
        }
        // The listener is installed after the initial setChecked, so loading the saved value
        // neither stores it again nor posts it.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                for (int i = 0; i < buttons.size() && i < FONT_CODES.length; i++) {
                    if (buttons.get(i).getId() == checkedId) {
                        // Util.save updates the row under FONT_KEY, or creates it on the first
                        // change, and replaces its data with the chosen code.
                        Util.save(fdb, DBDetailBean.class, FONT_CODES[i], FONT_KEY);
                        // The codes are digit strings, so parseInt cannot fail here; subscribers
                        // receive the number, such as 4, and not the string.
                        EventUtil.getInstance().post(sign, "news_font_size", Integer.parseInt(FONT_CODES[i]));
                    }
                }
                // The caller's listener runs after the value is stored and posted, and also for a
                // checkedId that matched no button.
                if (listener != null) {
                    listener.onCheckedChanged(radioGroup, checkedId);
                }
            }
        });
    }

    /** Binds the night mode switch to its preference; a change is posted ("news_change_nightmode"). */
    public void setNewsDetailNeight(CheckBox nightBox) {
        if (nightBox == null) {
            return;
        }
        // Defaults to off when the preference has never been written.
        nightBox.setChecked(preferences.get(KEY_NIGHT_MODE, false));
        nightBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written before the event is posted, so a subscriber that reads
                // it already sees the new value.
                preferences.put(KEY_NIGHT_MODE, isChecked);
                EventUtil.getInstance().post(sign, "news_change_nightmode", isChecked);
            }
        });
    }

    /** Binds the push switch to Variable.IS_RECEIVE_NOTIFY and its preference. */
    public void setPushSwitcher2(CheckBox pushBox) {
        if (pushBox == null) {
            return;
        }
        // Before the first toggle the current global is used as the default, so the checkbox shows
        // whatever the process already holds.
        pushBox.setChecked(preferences.get(KEY_RECEIVE_NOTIFY, Variable.IS_RECEIVE_NOTIFY));
        pushBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The global is updated as well as the preference, so code in this process that
                // reads Variable.IS_RECEIVE_NOTIFY sees the change without reloading preferences.
                Variable.IS_RECEIVE_NOTIFY = isChecked;
                preferences.put(KEY_RECEIVE_NOTIFY, isChecked);
            }
        });
    }

    /**
     * Logs out: tells the server ("userInfo/m_logout"), then clears the member here and runs the
     * page's extra action. When the server cannot be reached the member is still logged out if
     * exitWhenFailed, otherwise a failure toast is shown.
     */
    public void goLoginOut(final LoginOutExtraActionListener listener, Map<String, String> api_data,
                           final boolean exitWhenFailed) {
        // One callback object is shared by both logout paths, so the extra action runs in the same
        // way after a server success and after a forced exit.
        final LoginOutListener done = new LoginOutListener() {
            @Override
            public void loginOutSuccess() {
                if (listener != null) {
                    listener.loginOutExtraAction();
                }
            }
        };
        // The logout endpoint is looked up in ConfigureUtils.api_map under the key
        // "userInfo/m_logout".
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_logout");
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The server's reply body is not inspected; any successful response is followed by
                // the local logout.
                LoginBaseUtil.loginOut(context, false, done);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // When exitWhenFailed is false the user stays logged in locally and only the toast
                // is shown, so the extra action does not run.
                if (exitWhenFailed) {
                    LoginBaseUtil.loginOut(context, false, done);
                } else {
                    Toast.makeText(context, R.string.util_logout_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Opens the "about us" page of the module: its attrs/aboutUsLink. */
    public void goAboutUs() {
        Bundle bundle = new Bundle();
        // The link is read from this module's own data; a missing link is passed on as an empty
        // url.
        bundle.putString("url", ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/aboutUsLink", ""));
        Go2Util.goTo(context, Go2Util.join(sign, "About", null), "", "", bundle);
    }

    /** Opens the app's page in an app market to rate it. */
    public void goScoreAction() {
        // The market scheme opens whichever installed app handles it for this package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed because context may not be an Activity; without it startActivity from an
        // application context fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.util_setting_no_market, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the share panel with a recommendation of the app and its download link. */
    public void goRecommendbyShare() {
        // The visible app label is used both as the share title and inside the recommendation
        // text.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // Variable.SHARE_URL_DEFAULT is used when the app config has no share link.
        String link = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/share_app_url",
                Variable.SHARE_URL_DEFAULT);
        Bundle bundle = new Bundle();
        bundle.putString("title", appName);
        bundle.putString("content", context.getString(R.string.util_setting_recommend, appName));
        bundle.putString("content_url", link);
        Go2Util.goShareActivity(context, sign, bundle, null);
    }

    /**
     * Compares this version with the newest one of the app config ("attrs/versionName"); opens its
     * download link ("attrs/downloadUrl") when newer, otherwise says the app is up to date.
     */
    public void goCheckUpdate() {
        String newest = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/versionName", "");
        String link = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/downloadUrl", "");
        // A missing newest version, a missing link or a version that is not greater than the
        // installed one all lead to the same "latest version" toast. For example, "2.3.0" against
        // an installed "2.3" compares equal.
        if (TextUtils.isEmpty(newest) || TextUtils.isEmpty(link)
                || compareVersion(newest, Util.getVersionName(context)) <= 0) {
            Toast.makeText(context, R.string.util_setting_latest_version, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can open the link, the link itself is shown for a longer time so the
            // user can still see it.
            Toast.makeText(context, link, Toast.LENGTH_LONG).show();
        }
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"). */
    private static int compareVersion(String a, String b) {
        // Null counts as a version with no parts, so a null compared with "0" or "0.0" gives
        // equal.
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A missing part counts as 0. For example, "1.2" against "1.2.1" reaches 0 against 1
            // and returns -1.
            int p = i < x.length ? toInt(x[i]) : 0;
            int q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) {
                // Returns at the first differing part, so "1.10" against "1.9" compares 10 with 9
                // and returns 1 without looking further.
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String value) {
        try {
            // Non-digits are removed before parsing, so "3b" gives 3. An empty result, or a number
            // too big for an int, throws NumberFormatException and counts as 0.
            return Integer.parseInt(value.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
