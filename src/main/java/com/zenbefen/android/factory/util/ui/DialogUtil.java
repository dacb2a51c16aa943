/*
 * Builds and shows the app's dialogs: option lists, bottom action sheets, confirm/cancel prompts,
 * progress indicators, sign-in score popups, location-change prompts, one-time tip and agreement
 * prompts, an update prompt, an image notification and a language-switch prompt. Many methods
 * first check that the Context's activity is still alive, then call dismissProgress, so the static
 * mCusDialog holds only the most recently shown tracked dialog and a new one replaces the old.
 * Button and timer callbacks route back through dismissProgress to close that tracked dialog. The
 * static mDialog and notifyDialog fields act as guards that stop their methods from stacking a
 * second instance while one is still showing. Several prompts store a flag through
 * SharedPreferenceService so they appear only once, and both location prompts wait 5000 ms on a
 * Handler and read the global Variable fields only when the delay ends.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.BaseSimpleAdapter;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.DialogOnClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;

public class DialogUtil {
    /**
     * The tracked dialog that dismissProgress cancels. showListDialog, showMoreDialog,
     * showProgress, showProgressWithCancle, showScoreDialog and showSignInDialog assign it. It is
     * null when nothing is tracked.
     */
    private static Dialog mCusDialog;
    /**
     * Holds the CustomDialog from the eight-argument showCustomDialog while it is on screen. Its
     * buttons reset it to null, and while it is showing, further calls to that method are ignored.
     */
    private static CustomDialog mDialog;
    /**
     * Set to true by showProgress and showProgressWithCancle just before they create their dialog,
     * and set back to false by dismissProgress.
     */
    private static boolean isProgress;
    /**
     * The last dialog created by showNotifyDialog. It is checked so that a second notification is
     * not opened over one that is still showing.
     */
    private static Dialog notifyDialog;

    /**
     * Reports only on mCusDialog. Dialogs held in mDialog or notifyDialog, and the local dialogs
     * from the location, tip, agreement and update methods, do not affect the result.
     */
    public static boolean isShowing() {
        return mCusDialog != null && mCusDialog.isShowing();
    }

    /**
     * Cancels and forgets the tracked dialog. When nothing is tracked it only clears isProgress.
     * Any exception is swallowed, so callers never see a failure, but if cancel throws, the null
     * assignment and the isProgress reset are both skipped.
     */
    public static void dismissProgress() {
        try {
            if (mCusDialog != null) {
                // cancel() rather than dismiss(): on an Android Dialog, cancel also runs any
                // OnCancelListener before the dialog is dismissed.
                mCusDialog.cancel();
                mCusDialog = null;
            }
            isProgress = false;
        } catch (Exception e) {
        }
    }

    /**
     * Shows a plain AlertDialog list. The listener receives the index of the tapped entry in
     * datas. The title row is left out when title is null or empty. The dialog becomes the tracked
     * one, so the next show method or dismissProgress closes it.
     */
    public static void showListDialog(Context context, String title, String[] datas,
                                      android.content.DialogInterface.OnClickListener listener) {
        // Returning before dismissProgress means a destroyed activity leaves any existing tracked
        // dialog untouched.
        if (Util.isActivityDestory(context)) {
            return;
        }
        // Closes the previous tracked dialog before its reference is overwritten. Without this
        // step, the old dialog would stay on screen with no field left to close it through.
        dismissProgress();
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            adb.setTitle(title);
        }
        adb.setItems(datas, listener);
        adb.setCancelable(true);
        mCusDialog = adb.create();
        mCusDialog.setCanceledOnTouchOutside(true);
        mCusDialog.show();
    }

    /**
     * Shows a bottom-anchored sheet of text rows with an optional title and a cancel row. A colour
     * argument of 0 keeps the layout's own colour. Tapping a row closes the sheet and then reports
     * its position, which is the index into list.
     */
    public static void showMoreDialog(Context context, final String[] list, String title,
                                      int title_color, int cancle_color, final int content_color, final DialogOnClickListener listener) {
        if (Util.isActivityDestory(context)) {
            return;
        }
        dismissProgress();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_more_with_cancle_layout, null);
        TextView cancle_tv = v.findViewById(R.id.cancle);
        // Zero means "no override", so fully transparent black (0x00000000) cannot be chosen as a
        // text colour here.
        if (cancle_color != 0) {
            cancle_tv.setTextColor(cancle_color);
        }
        TextView title_tv = v.findViewById(R.id.dialog_title);
        View title_view = v.findViewById(R.id.dialog_title_line);
        // The title text and its divider line are shown or hidden together, so an empty title
        // leaves no stray line at the top.
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
            Util.setVisibility(title_view, View.VISIBLE);
            Util.setVisibility(title_tv, View.VISIBLE);

            if (title_color != 0) {
                title_tv.setTextColor(title_color);
            }
        } else {
            Util.setVisibility(title_view, View.GONE);
            Util.setVisibility(title_tv, View.GONE);
        }
        ListView more_list = v.findViewById(R.id.dialog_more_list);
        // Inline adapter over the captured list array. The row count is list.length, and a row's
        // position is its array index, which is the same number later handed to the listener.
        BaseSimpleAdapter adapter = new BaseSimpleAdapter(context) {

            @Override
            public int getCount() {
                return list.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a row only when the ListView has no recycled view to offer. The text,
                // and the colour when one is given, are set again on every bind, so a reused row
                // never shows stale content.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.dialog_more_with_cancle_item, null);
                }
                String str = list[position];
                TextView tv = ViewHolder.getView(convertView, R.id.dialog_more_list_tv);
                if (content_color != 0) {
                    tv.setTextColor(content_color);
                }
                tv.setText(str);
                return convertView;
            }
        };
        more_list.setAdapter(adapter);

        more_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With a null listener, tapping a row does nothing and the sheet stays open. The
                // cancel row and a touch outside still close it.
                if (listener != null) {
                    // Closing before the callback matters. If the listener opens another dialog
                    // through this class, that dialog becomes mCusDialog; calling dismissProgress
                    // afterwards would cancel it straight away.
                    dismissProgress();
                    listener.onDialogClick(position);
                }
            }
        });

        cancle_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissProgress();
            }
        });

        // Window attributes are changed after create() and before show(), so the sheet first
        // appears at its final size and position.
        AlertDialog.Builder adb = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        adb.setView(v);
        adb.setCancelable(true);
        mCusDialog = adb.create();
        mCusDialog.setCanceledOnTouchOutside(true);
        // The width is 90% of Variable.WIDTH, and the height is the display height in pixels. For
        // example, a width of 1080 gives 972 px. Bottom gravity pins the sheet to the lower edge,
        // and DialogBottomAnim animates it in and out.
        double width = Variable.WIDTH;
        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        wl.width = (int) (width * 0.9);
        wl.height = dm.heightPixels;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        mCusDialog.show();
    }

    /**
     * Same sheet with content_color 0, so the rows keep the layout's default text colour.
     */
    public static void showMoreDialog(Context context, final String[] list, String title,
                                      int title_color, int cancle_color, final DialogOnClickListener listener) {
        showMoreDialog(context, list, title, title_color, cancle_color, 0, listener);
    }

    /**
     * Same sheet with no title (the empty string hides the title and its divider) and default
     * colours throughout.
     */
    public static void showMoreDialog(Context context, final String[] datas, final DialogOnClickListener listener) {
        showMoreDialog(context, datas, "", 0, 0, listener);
    }

    /**
     * Delegates with isOutsideCancle set to true. All other arguments are forwarded unchanged.
     */
    public static void showCustomDialog(Context context, String title, String message, String confirm_text,
                                        final OnDialogClickListener confirmClick, boolean isCancelable, String cancle_text,
                                        final OnDialogClickListener cancleClick, int orientation) {
        showCustomDialog(context, true, title, message, confirm_text, confirmClick, isCancelable, cancle_text, cancleClick, orientation);
    }

    /**
     * Confirm/cancel prompt built on CustomDialog. An Application context is rejected first,
     * because a dialog needs an activity's window.
     */
    public static void showCustomDialog(final Context context, boolean isOutsideCancle, String title, String message, String confirm_text,
                                        final OnDialogClickListener confirmClick, boolean isCancelable, String cancle_text,
                                        final OnDialogClickListener cancleClick, int orientation) {
        if (context instanceof Application) {
            return;
        } else if (Util.isActivityDestory(context)) {
            return;
        }

        dismissProgress();

        if (Util.isActivityDestory(context)) {
            return;
        }
        // An empty title, confirm text or cancel text falls back to the string resources app_tip,
        // app_ok and cancle respectively.
        title = TextUtils.isEmpty(title) ? Util.getString(R.string.app_tip) : title;
        // oDialog is referenced only by this local variable and its click handlers, not by
        // mCusDialog, so isShowing never reports it.
        CustomDialog oDialog = new CustomDialog(context).setTitle(title).setMessage(message);
        oDialog.setDialogCancleable(isOutsideCancle);
        confirm_text = TextUtils.isEmpty(confirm_text) ? Util.getString(R.string.app_ok) : confirm_text;
        // Each button runs the caller's callback first, if one was given, and then calls
        // dismissProgress.
        oDialog.addButton(confirm_text, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmClick != null) {
                    confirmClick.onClick();
                }
                dismissProgress();
            }
        });

        cancle_text = TextUtils.isEmpty(cancle_text) ? Util.getString(R.string.cancle) : cancle_text;
        oDialog.addButton(cancle_text, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancleClick != null) {
                    cancleClick.onClick();
                }
                dismissProgress();
            }
        });
        oDialog.show();
    }

    /**
     * Shows CustomDialog's progress dialog with msg as its text and forwards is_cancle. The
     * returned Dialog becomes the tracked one, so dismissProgress closes it.
     */
    public static void showProgress(Context context, String msg, boolean is_cancle) {
        if (Util.isActivityDestory(context)) {
            return;
        }
        dismissProgress();
        // A null or empty message is replaced by a fixed default text.
        msg = TextUtils.isEmpty(msg) ? "加载中..." : msg;
        isProgress = true;
        mCusDialog = CustomDialog.showProgressDlg(context, null, msg, false, is_cancle, null);
    }

    /**
     * Progress-style dialog that shows msg as its title and has a single cancel button with a
     * fixed label. Its inner Dialog is tracked so that dismissProgress can close it.
     */
    public static void showProgressWithCancle(Context context, String msg, final OnDialogCancleListener cancleClick) {
        if (Util.isActivityDestory(context)) {
            return;
        }
        dismissProgress();
        msg = TextUtils.isEmpty(msg) ? "加载中..." : msg;
        isProgress = true;
        CustomDialog disalog = new CustomDialog(context).setTitle(msg).addButton("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When cancleClick is null, this handler does nothing. Otherwise the tracked
                // dialog is closed before cancel() runs, so any dialog the callback opens is not
                // cancelled straight afterwards.
                if (cancleClick != null) {
                    dismissProgress();
                    cancleClick.cancel();
                }
            }
        });
        // The inner Dialog is stored before show(), so a dismissProgress from elsewhere during
        // showing still reaches it.
        mCusDialog = disalog.getDialog();
        disalog.setDialogCancleable(true);
        disalog.show();
    }


    /**
     * Centred popup that shows a score and a sign-in streak message, then closes itself after 1800
     * ms.
     */
    public static void showScoreDialog(final Context context, String score_count, String single_score_count) {
        if (context instanceof Application) {
            return;
        } else if (Util.isActivityDestory(context)) {
            return;
        }
        dismissProgress();
        if (Util.isActivityDestory(context)) {
            return;
        }
        // A null or empty score is shown as empty text.
        score_count = Util.isEmpty(score_count) ? "" : score_count;

        View v = LayoutInflater.from(context).inflate(R.layout.score_toast_center2, null);
        TextView text = v.findViewById(R.id.score_toast_text);
        TextView hint = v.findViewById(R.id.score_toast_hint);
        text.setText(score_count);
        // Picks the hint. An empty streak, or the value "0", gives a fixed message. Any other
        // value is inserted into the sentence, so "3" produces the message with 3 in it.
        if (Util.isEmpty(single_score_count) || "0".equals(single_score_count)) {
            hint.setText("今日已签到，记得明天再来哦!");
        } else {
            hint.setText("已连续签到" + single_score_count + "天，记得明天再来哦！");
        }
        mCusDialog = new Dialog(context, R.style.MyDialogStyle);
        mCusDialog.setCanceledOnTouchOutside(true);
        mCusDialog.setContentView(v);

        Window dialogWindow = mCusDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogSignInCenterAnim);
        mCusDialog.show();

        // Window settings applied after show(): the decor padding is removed, and the size is set
        // to 90% of Variable.WIDTH and Variable.HEIGHT. For example, 1080×1920 gives 972×1728.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (0.9 * Variable.WIDTH);
        lp.height = (int) (0.9 * Variable.HEIGHT);
        dialogWindow.setAttributes(lp);

        dialogWindow.setGravity(Gravity.CENTER);

        // After 1800 ms, dismissProgress closes whatever is tracked at that moment. The step is
        // skipped if the activity has been destroyed by then.
        Util.getHandler(context).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (Util.isActivityDestory(context)) {
                    return;
                }
                dismissProgress();
            }
        }, 1800);
    }

    /**
     * 签到弹出框
     *
     * @param context
     * @param value
     * @param result  签到是否成功
     */
    public static void showSignInDialog(final Context context, String value, String score_unit, boolean result) {
        // Sign-in result popup. It cannot be dismissed by back or an outside touch; it closes only
        // through the 1800 ms timer below or another dismissProgress call.
        if (context instanceof Application) {
            return;
        } else if (Util.isActivityDestory(context)) {
            return;
        }
        dismissProgress();
        if (Util.isActivityDestory(context)) {
            return;
        }

        View v = LayoutInflater.from(context).inflate(R.layout.score_toast_center3, null);
        ImageView img = v.findViewById(R.id.usercenter_sign_in_img);

        AlertDialog.Builder adb = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        adb.setView(v);
        adb.setCancelable(false);
        mCusDialog = adb.create();

        Window dialogWindow = mCusDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogSignInCenterAnim);
        mCusDialog.show();
        // Cancel-on-outside and cancelable are set again after show(), on top of the builder's
        // setCancelable(false).
        mCusDialog.setCanceledOnTouchOutside(false);
        mCusDialog.setCancelable(false);

        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics metrics = new DisplayMetrics();
        // The context is cast to Activity to read the real display metrics. Only an Application
        // context is excluded above, so any other non-activity context would fail at this cast.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        d.getMetrics(metrics);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The window is sized to the full display width and height in pixels, so the layout covers
        // the whole screen.
        lp.width = metrics.widthPixels;
        lp.height = metrics.heightPixels;

        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        if (result) {
            ThemeUtil.setImageResource(img, R.drawable.usercenter_sign_in_succeed);
            TextView score = v.findViewById(R.id.usercenter_sign_in_score);

            // An empty value is shown as "0", so the span offsets below always have at least one
            // digit to cover.
            if (Util.isEmpty(value)) {
                value = "0";
            }

            // Builds "+value unit" with two spans. For example, value "5" gives "+5 unit": indices
            // 0–1 ("+5") are bold at 22 dp, and index 2 to the end (" unit") is normal at 14 dp.
            // The +1 accounts for the leading "+".
            String text = "+" + value + " " + score_unit;
            Spannable spannable = new SpannableString(text);
            spannable.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, Util.dip2px(22), null, null),
                    0, value.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, Util.dip2px(14), null, null),
                    value.length() + 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            score.setText(spannable);

            // The score view is made visible before its entry animation starts, so the animation
            // can be seen.
            Animation ani = AnimationUtils.loadAnimation(context, R.anim.sign_in_score_in);
            score.setVisibility(View.VISIBLE);
            score.startAnimation(ani);
        } else {
            ThemeUtil.setImageResource(img, R.drawable.usercenter_sign_in_failure);
        }

        // The image entry animation runs for both the success and the failure result.
        Animation ani = AnimationUtils.loadAnimation(context, R.anim.sign_in_img_in);
        img.startAnimation(ani);
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Util.isActivityDestory(context)) {
                    return;
                }
                dismissProgress();
            }
        }, 1800);
    }

    /**
     * 定位切换弹窗
     */
    public static void showLocationChangeDialog(Context context,
                                                boolean isCancelable,
                                                SharedPreferenceService mSharedPreferenceService) {
        // The prompt is off unless config attrs/isShowLocationChangeView is set to a true value.
        // The default is "0".
        String isShow = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isShowLocationChangeView", "0");
        if (!ConvertUtils.toBoolean(isShow)) {
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one. Every check inside runs after 5000 ms, against the Variable values
        // current at that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Util.isActivityDestory(context)) {
                    return;
                }
                // Skipped when no district has been located yet, or when the located city name
                // contains the selected CITY_NAME as a substring.
                if (Util.isEmpty(Variable.LOCATION_DISTRICT_NAME)) {
                    return;
                }
                if (Variable.LOCATION_CITY_NAME.contains(Variable.CITY_NAME)) {
                    return;
                }
                String local_district_name = mSharedPreferenceService.get("LOCATION_DISTRICT_NAME", "");
                // Shown once per new district. The located district is saved before the dialog is
                // shown, so dismissing it does not bring it back for the same district on the next
                // call.
                if (Util.isEmpty(local_district_name)
                        || !TextUtils.equals(local_district_name, Variable.LOCATION_DISTRICT_NAME)) {
                    mSharedPreferenceService.put("LOCATION_DISTRICT_NAME", Variable.LOCATION_DISTRICT_NAME);
                    final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
                    View view = LayoutInflater.from(context).inflate(R.layout.location_change_layout, null);
                    view.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(4), Color.WHITE));
                    TextView name_tv = view.findViewById(R.id.location_change_name_tv);
                    TextView cancle_tv = view.findViewById(R.id.location_change_cancle_tv);
                    TextView switch_tv = view.findViewById(R.id.location_change_switch_tv);

                    String msg = ResourceUtils.getString(R.string.location_tip);
                    String name = Variable.LOCATION_DISTRICT_NAME;
                    // The accent colour comes from config attrs/colorScheme, with "#DB4035" used
                    // when it is not set.
                    int colorAssistArrayStrings = ConfigureUtils.parseColor(
                            ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#DB4035"));

                    // Colour and 1.2× size cover index 5 through to the end of msg + name. For
                    // example, a 7-character msg plus a 3-character name gives a span over indices
                    // 5–9.
                    SpannableString spanBuilder = new SpannableString(msg + name);
                    spanBuilder.setSpan(new ForegroundColorSpan(colorAssistArrayStrings), 5,
                            spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
                    spanBuilder.setSpan(sizeSpan, 5, spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    name_tv.setText(spanBuilder);
                    switch_tv.setTextColor(colorAssistArrayStrings);
                    dialog.setContentView(view);
                    dialog.setCancelable(isCancelable);
                    // Width is scaled from a 375-unit design width. Multiplying first avoids
                    // integer division truncating 240/375 to 0. For example, W=1080 gives
                    // 259200/375 = 691 px.
                    int width = 240 * Variable.WIDTH / 375;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(params);

                    cancle_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    switch_tv.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            // The switch action needs both coordinates. If either one is empty, a
                            // toast is shown instead. The dialog closes in both cases.
                            String lat = Variable.LAT;
                            String lng = Variable.LNG;
                            if (!Util.isEmpty(lat) && !Util.isEmpty(lng)) {
                                MultiAppsConfigureUtil.getAppUUID(context, lat, lng);
                            } else {
                                CustomToast.showToast(context, ResourceUtils.getString(R.string.no_harvest));
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }, 5000);
    }

    /**
     * 悬浮框
     */
    public static void showLocationChangeDialog2(Context context, SharedPreferenceService mSharedPreferenceService) {
        // Gated on the global Variable.isShowLocationChangeView flag rather than the config lookup
        // used by showLocationChangeDialog.
        if (!Variable.isShowLocationChangeView) {
            return;
        }
        //判断切换完城市后的配置
        String key = mSharedPreferenceService.get("LOCATION_CHANGE_CITY", "");
        // A stored switched city means a switch has happened before, so common configurers are
        // added straight away, before the delayed check runs.
        if (!Util.isEmpty(key)) {
            DataRequestUtil.getInstance(context).addCommonConfigers();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Util.isActivityDestory(context)) {
                    return;
                }
                if (Util.isEmpty(Variable.LOCATION_CITY_NAME)) {
                    return;
                }
                // The current city is the previously switched city, or Variable.CITY_NAME when
                // none has been stored.
                String cur_city = mSharedPreferenceService.get("LOCATION_CHANGE_CITY", Variable.CITY_NAME);
                // With attrs/isSpecialProcessArea true (the default is "1"), districts ending in 县
                // or 市 are treated specially; with it false, only 县 is. If such a district
                // contains cur_city, no prompt is shown.
                String isSpecial = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isSpecialProcessArea", "1");
                if (ConvertUtils.toBoolean(isSpecial, false)) {
                    if (!TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME) && (Variable.LOCATION_DISTRICT_NAME.endsWith("县")
                            || Variable.LOCATION_DISTRICT_NAME.endsWith("市")) && Variable.LOCATION_DISTRICT_NAME.contains(cur_city)) {
                        return;
                    }
                } else {
                    if (!TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME) && Variable.LOCATION_DISTRICT_NAME.endsWith("县") &&
                            Variable.LOCATION_DISTRICT_NAME.contains(cur_city)) {
                        return;
                    }
                }
                // A located city name that contains cur_city means the user is already in the
                // chosen city, so nothing is shown.
                if (Variable.LOCATION_CITY_NAME.contains(cur_city)) {
                    return;
                }
                if (!Util.isEmpty(cur_city)) {
                    // MIX8_CITY_NAME is updated with the current city before the dialog is built,
                    // even on paths that later return without showing it.
                    Variable.MIX8_CITY_NAME = cur_city;
                }

                final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
                View view = LayoutInflater.from(context).inflate(R.layout.location_change2_layout, null);
                dialog.setContentView(view);
                // Not cancelable, so only the two buttons close this dialog.
                dialog.setCancelable(false);
                int width = 270 * Variable.WIDTH / 375;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                TextView tv_title = view.findViewById(R.id.tv_title);
                TextView change_cancle = view.findViewById(R.id.change_cancle);
                TextView change_confir = view.findViewById(R.id.change_confir);

                String locationType = ResourceUtils.getString(R.string.location_tips);
                // The location_tips format takes two arguments, and both receive the city name.
                // This title is replaced below in the district-level case.
                String title_str = String.format(locationType,
                        Variable.LOCATION_CITY_NAME,
                        Variable.LOCATION_CITY_NAME);
                boolean isShow = false;
                if (ConvertUtils.toBoolean(isSpecial, false)) {
                    if (!TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME) && (Variable.LOCATION_DISTRICT_NAME.endsWith("县")
                            || Variable.LOCATION_DISTRICT_NAME.endsWith("市"))) {
                        isShow = true;
                    }
                } else {
                    if (!TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME) && Variable.LOCATION_DISTRICT_NAME.endsWith("县")) {
                        isShow = true;
                    }
                }
                String url_config = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/columnLocationLevel", "1");
                // When the district is the special kind, or attrs/columnLocationLevel is "2" (the
                // default is "1"), the prompt is about the district. If cur_city already equals
                // the district exactly, nothing is shown.
                if (isShow || TextUtils.equals("2", url_config)) {
                    if (TextUtils.equals(cur_city, Variable.LOCATION_DISTRICT_NAME)) {
                        return;
                    }
                    locationType = ResourceUtils.getString(R.string.location_tips);
                    title_str = String.format(locationType,
                            Variable.LOCATION_DISTRICT_NAME,
                            Variable.LOCATION_DISTRICT_NAME);
                }
                tv_title.setText(title_str);

                change_cancle.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        dialog.dismiss();
                    }
                });

                // Effectively final copy, so the click listener below can capture it.
                boolean finalIsShow = isShow;
                change_confir.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // Removes a trailing 市 from the global LOCATION_CITY_NAME in place, so
                        // "X市" becomes "X" for every later reader of that field.
                        if (!TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) && Variable.LOCATION_CITY_NAME.endsWith("市")) {
                            Variable.LOCATION_CITY_NAME = Variable.LOCATION_CITY_NAME.substring(0, Variable.LOCATION_CITY_NAME.length() - 1);
                        }
                        // The target name is the district when it is the special kind; otherwise
                        // the local action name when the level is "2"; otherwise the city. It is
                        // saved to MIX8_CITY_NAME, persisted as LOCATION_CHANGE_CITY (the cur_city
                        // of the next call), and posted as a fresh_column_name event.
                        String name = "";
                        if (finalIsShow) {
                            name = Variable.LOCATION_DISTRICT_NAME;
                        } else if (TextUtils.equals("2", url_config)) {
                            name = NewsLocationTabUtil.getLocalActionName();//点击查看新闻的区
                        } else {
                            name = Variable.LOCATION_CITY_NAME;
                        }
                        Variable.MIX8_CITY_NAME = name;
                        mSharedPreferenceService.put("LOCATION_CHANGE_CITY", name);
                        EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", name);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }, 5000);
    }

    /**
     * 长按返回按钮提示
     *
     * @param context
     * @param isCancelable
     * @param mSharedPreferenceService
     */
    public static void showBackLongClickDialog(Context context, boolean isCancelable, SharedPreferenceService mSharedPreferenceService) {
        // One-time tip. The flag is written before the dialog is shown, so the tip appears at most
        // once, however it is closed.
        String back_long_click = mSharedPreferenceService.get("BACK_LONG_CLICK", "");
        if (ConvertUtils.toBoolean(back_long_click)) {
            return;
        }
        mSharedPreferenceService.put("BACK_LONG_CLICK", "1");
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.back_long_click_layout, null);
        view.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(4), Color.WHITE));
        TextView know_tv = view.findViewById(R.id.back_long_click_know_tv);
        int colorAssistArrayStrings = ConfigureUtils.parseColor(
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#DB4035"));
        know_tv.setTextColor(colorAssistArrayStrings);
        dialog.setContentView(view);
        dialog.setCancelable(isCancelable);
        // Fixed size of 300×140 dp, rather than a width scaled from Variable.WIDTH.
        int width = SizeUtils.dp2px(300);
        int height = SizeUtils.dp2px(140);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        view.setLayoutParams(params);

        know_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 签署协议提示
     */
    public static void showAdmissionProtocolTipDialog(Context context, boolean isCancelable,
                                                      final OnDialogClickListener onDialogClickListener,
                                                      final OnDialogCancleListener onDialogCancleListener,
                                                      String title, String content,
                                                      SharedPreferenceService mSharedPreferenceService,
                                                      String url, String sign) {
        // The flag is written only on confirm, so cancelling or closing the dialog in any other
        // way shows it again on the next call.
        String signAgreementTag = "showAdmissionProtocolTip";
        String showAgreement = mSharedPreferenceService.get(signAgreementTag, "");
        if (ConvertUtils.toBoolean(showAgreement)) {
            return;
        }
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.admission_protocol_tip_layout, null);
        view.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), Color.WHITE));
        TextView title_tv = view.findViewById(R.id.admission_protocol_tip_title_tv);
        TextView content_tv = view.findViewById(R.id.admission_protocol_tip_content_tv);
        TextView agreement_tv = view.findViewById(R.id.go_admission_protocol_tv);
        TextView cancel_tv = view.findViewById(R.id.admission_protocol_cancel_tv);
        TextView confir_tv = view.findViewById(R.id.admission_protocol_confirm_tv);

        agreement_tv.setText(ResourceUtils.getString(R.string.go_admission_protocol));
        dialog.setContentView(view);
        dialog.setCancelable(isCancelable);
        // 300 × W / 375 with integer division. For example, W=1080 gives 324000/375 = 864 px.
        int width = 300 * Variable.WIDTH / 375;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        Util.setTextView(title_tv, title);
        Util.setTextView(content_tv, content);

        // Colours index 7 to the end of the agreement text set above in red. For example, a
        // 12-character text has indices 7–11 coloured.
        SpannableString spannableString = new SpannableString(agreement_tv.getText());
        spannableString.setSpan(new ForegroundColorSpan(ColorUtil.getColor("#FF0015")), 7,
                spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement_tv.setText(spannableString);

        cancel_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
                if (onDialogCancleListener != null) {
                    onDialogCancleListener.cancel();
                }
            }
        });

        confir_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
                mSharedPreferenceService.put(signAgreementTag, "1");
                if (onDialogClickListener != null) {
                    onDialogClickListener.onClick();
                }
            }
        });

        // The agreement link opens the About detail screen with ABOUT_TYPE "5", the
        // service-protocol title and the caller's url. The dialog stays open underneath.
        agreement_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle_detail = new Bundle();
                bundle_detail.putString("ABOUT_TYPE", "5");
                bundle_detail.putString("about_title", ResourceUtils.getString(R.string.user_service_protocol));
                bundle_detail.putString("url", url);
                Go2Util.startDetailActivity(context, sign, "About", null, bundle_detail);
            }
        });
        dialog.show();
    }

    /**
     * 签署协议提示
     */
    public static void showAdmissionProtocolTipDialog(Context context, boolean isCancelable, String local_model_key, boolean isSign,
                                                      final OnDialogClickListener onDialogClickListener,
                                                      final OnDialogCancleListener onDialogCancleListener,
                                                      String title, String content,
                                                      SharedPreferenceService mSharedPreferenceService,
                                                      String url, String sign) {
        // Same flow as the overload above, except that the once-only flag is stored under the
        // caller's key, the agreement line uses go_contribute_protocol, and that line is hidden
        // when isSign is false.
        String showAdmissionProtocolTip = mSharedPreferenceService.get(local_model_key, "");
        if (ConvertUtils.toBoolean(showAdmissionProtocolTip)) {
            return;
        }
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.admission_protocol_tip_layout, null);
        view.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), Color.WHITE));
        TextView title_tv = view.findViewById(R.id.admission_protocol_tip_title_tv);
        TextView content_tv = view.findViewById(R.id.admission_protocol_tip_content_tv);
        TextView agreement_tv = view.findViewById(R.id.go_admission_protocol_tv);
        TextView cancel_tv = view.findViewById(R.id.admission_protocol_cancel_tv);
        TextView confir_tv = view.findViewById(R.id.admission_protocol_confirm_tv);

        agreement_tv.setText(ResourceUtils.getString(R.string.go_contribute_protocol));
        dialog.setContentView(view);
        dialog.setCancelable(isCancelable);
        int width = 300 * Variable.WIDTH / 375;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        Util.setTextView(title_tv, title);
        Util.setTextView(content_tv, content);

        SpannableString spannableString = new SpannableString(agreement_tv.getText());
        spannableString.setSpan(new ForegroundColorSpan(ColorUtil.getColor("#FF0015")), 7,
                spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement_tv.setText(spannableString);
        Util.setVisibility(agreement_tv, isSign ? View.VISIBLE : View.GONE);

        cancel_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
                if (onDialogCancleListener != null) {
                    onDialogCancleListener.cancel();
                }
            }
        });

        confir_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
                // Written only on confirm, under local_model_key, so each caller key is tracked
                // separately.
                mSharedPreferenceService.put(local_model_key, "1");
                if (onDialogClickListener != null) {
                    onDialogClickListener.onClick();
                }
            }
        });

        agreement_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle_detail = new Bundle();
                bundle_detail.putString("ABOUT_TYPE", "5");
                bundle_detail.putString("about_title", ResourceUtils.getString(R.string.user_service_protocol));
                bundle_detail.putString("url", url);
                Go2Util.startDetailActivity(context, sign, "About", null, bundle_detail);
            }
        });
        dialog.show();
    }

    /**
     * 版本更新
     */
    public static void updateAppDialog(Context context, boolean isCancelable, String versionCode, String systemRelease,
                                       String updateText, final OnDialogClickListener onDialogClickListener,
                                       final OnDialogCancleListener onDialogCancleListener) {
        // Update prompt with no liveness check and no once-only flag. It appears on every call.
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.update_info_dialog, null);
        TextView message_tv = view.findViewById(R.id.update_info_message);
        LinearLayout top_layout = view.findViewById(R.id.update_top);
        LinearLayout bottom_layout = view.findViewById(R.id.update_bottom);
        TextView version_tv = view.findViewById(R.id.update_version);
        TextView cancel_tv = view.findViewById(R.id.update_cancel_tv);
        TextView confir_tv = view.findViewById(R.id.update_confirm_tv);

        message_tv.setText(updateText);
        // The version is shown with a "V" prefix. For example, "2.3" is displayed as "V2.3".
        version_tv.setText("V" + versionCode);

        dialog.setContentView(view);
        dialog.setCancelable(isCancelable);
        //按数量比例
        int width = 261 * Variable.WIDTH / 375;
        ViewGroup.LayoutParams top_params = top_layout.getLayoutParams();
        top_params.height = (int) (width * 0.53);
        // Only the bottom section gets rounded corners (see getRoundDrawable), so it matches the
        // square-cornered header above it.
        bottom_layout.setBackgroundDrawable(getRoundDrawable());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        cancel_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
                if (onDialogCancleListener != null) {
                    onDialogCancleListener.cancel();
                }
            }
        });

        confir_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onClick();
                }
            }
        });

        dialog.show();
    }

    /**
     * 韩语切换提示
     */
    public static void showSwitchingLanguageDialog(Context mContext, ImageView switchLanguageIv) {
        // Language-switch prompt. The current language is read when the prompt is shown, and that
        // value decides the direction of the toggle when the user confirms.
        if (Util.isActivityDestory(mContext)) {
            return;
        }
        String language = AppLanguageUtils.getAppLanguage(mContext);
        String title = mContext.getResources().getString(R.string.home_switch_language_tip);
        String msg = mContext.getResources().getString(R.string.home_switch_language_msg);
        String ok = mContext.getResources().getString(R.string.home_switch_language);
        String cancel = mContext.getResources().getString(R.string.home_no_switch_language);

        CustomDialog dialog = new CustomDialog(mContext).setTitle(title).setMessage(msg);
        dialog.setDialogCancleable(false);
        dialog.addButton(ok, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the language, then restarts the main activity in a cleared task with no
                // transition, so every screen is rebuilt under the newly saved language.
                // CoreUtils.init runs afterwards.
                switchLanguage(mContext, switchLanguageIv, language, "Korean");
                Intent intent = new Intent(mContext, ConfigureUtils.getMainActivity());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(0, 0);
                CoreUtils.init(mContext);
            }
        });

        // This handler does nothing itself; declining leaves the language unchanged.
        dialog.addButton(cancel, new OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        dialog.show();
    }

    /**
     * 韩语切换提示
     */
    public static void showSwitchingLanguageDialog2(Context mContext, ImageView switchLanguageIv) {
        if (Util.isActivityDestory(mContext)) {
            return;
        }
        // Same prompt as showSwitchingLanguageDialog, but on confirm it reloads the app configures
        // for Variable.MULTI_APP_ID with IS_MAIN_MODULE set to false, instead of restarting the
        // activity.
        final String language = AppLanguageUtils.getAppLanguage(mContext);
        String title = mContext.getResources().getString(R.string.home_switch_language_tip);
        String msg = mContext.getResources().getString(R.string.home_switch_language_msg);
        String ok = mContext.getResources().getString(R.string.home_switch_language);
        String cancel = mContext.getResources().getString(R.string.home_no_switch_language);

        CustomDialog oDialog = new CustomDialog(mContext).setTitle(title).setMessage(msg);
        oDialog.setDialogCancleable(false);
        oDialog.addButton(ok, new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchLanguage(mContext, switchLanguageIv, language, "Korean");
                MultiAppsConfigureUtil.IS_MAIN_MODULE = false;
                MultiAppsConfigureUtil.getAppConfigures(mContext, Variable.MULTI_APP_ID);
                CoreUtils.init(mContext);
            }
        });

        oDialog.addButton(cancel, new OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        oDialog.show();
    }

    /**
     * 处理中韩切换
     */
    public static void switchLanguage(Context context, ImageView imageView, String language, String value) {
        // A current language of "Chinese" switches to value and shows the Korean icon. Any other
        // current language, including null or empty, switches back to "Chinese" and shows the
        // Chinese icon, and value is ignored.
        if (TextUtils.equals("Chinese", language)) {
            AppLanguageUtils.saveAppLanguage(context, value);
            ThemeUtil.setImageResource(context, imageView, R.drawable.switch_korean_icon);
        } else {
            AppLanguageUtils.saveAppLanguage(context, "Chinese");
            ThemeUtil.setImageResource(context, imageView, R.drawable.switch_chinese_icon);
        }
    }

    /**
     * White background whose top corners are square and whose bottom corners have a 10 dp radius.
     */
    public static Drawable getRoundDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        // The radii array holds four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. The four zeros keep the top corners square.
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10),
                SizeUtils.dp2px(10), SizeUtils.dp2px(10)});
        return gradientDrawable;
    }

    /**
     * Confirm/cancel prompt that leaves mCusDialog untouched. When an earlier mDialog is still
     * showing, the new call is dropped, so the first prompt wins.
     */
    public static void showCustomDialog(Context context, boolean isOutsideCancle, String title, String message, String confirm_text,
                                        final OnDialogClickListener confirmClick, String cancle_text,
                                        final OnDialogClickListener cancleClick) {
        if (context instanceof Application) {
            return;
        } else if (Util.isActivityDestory(context)) {
            return;
        } else if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        // An empty title, confirm text or cancel text falls back to app_tip, app_ok and cancle
        // respectively.
        title = TextUtils.isEmpty(title) ? Util.getString(R.string.app_tip) : title;
        mDialog = new CustomDialog(context).setTitle(title).setMessage(message);
        mDialog.setDialogCancleable(isOutsideCancle);
        confirm_text = TextUtils.isEmpty(confirm_text) ? Util.getString(R.string.app_ok) : confirm_text;
        mDialog.addButton(confirm_text, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmClick != null) {
                    confirmClick.onClick();
                }
                // After the callback, the dialog is dismissed and mDialog is reset to null, so the
                // guard at the top lets the next call through.
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });

        cancle_text = TextUtils.isEmpty(cancle_text) ? Util.getString(R.string.cancle) : cancle_text;
        mDialog.addButton(cancle_text, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancleClick != null) {
                    cancleClick.onClick();
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
        mDialog.show();
    }

    /**
     * Full-width image notification that cannot be dismissed with back. The close view reports a
     * cancel, and tapping the image reports a click; both close the dialog first.
     */
    public static void showNotifyDialog(Context context, String notifyImg, final OnDialogClickListener onDialogClickListener,
                                        final OnDialogCancleListener onDialogCancleListener) {
        if (Util.isActivityDestory(context)) {
            return;
        } else if (notifyDialog != null && notifyDialog.isShowing()) {
            return;
        }

        notifyDialog = new Dialog(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.notify_dialog, null);
        ImageView imageView = view.findViewById(R.id.notify_dialog_img);
        View close_view = view.findViewById(R.id.notify_dialog_close);
        notifyDialog.setContentView(view);
        notifyDialog.setCancelable(false);
        // Width is Variable.WIDTH and height is 1.1 times that. For example, 1080 gives 1188 px.
        // The image is loaded at the same size.
        imageView.getLayoutParams().width = Variable.WIDTH;
        imageView.getLayoutParams().height = (int) (Variable.WIDTH * 1.1);
        ImageLoaderUtil.loadingImg(context, notifyImg, imageView, Variable.WIDTH, (int) (Variable.WIDTH * 1.1));

        close_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                notifyDialog.dismiss();
                if (onDialogCancleListener != null) {
                    onDialogCancleListener.cancel();
                }
            }
        });

        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                notifyDialog.dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onClick();
                }
            }
        });
        notifyDialog.show();
    }


    /**
     * Callback with no arguments, run when the user cancels or closes one of these dialogs.
     */
    public interface OnDialogCancleListener {
        void cancel();
    }

    /**
     * Callback with no arguments, run when the user confirms one of these dialogs.
     */
    public interface OnDialogClickListener {
        void onClick();
    }
}
