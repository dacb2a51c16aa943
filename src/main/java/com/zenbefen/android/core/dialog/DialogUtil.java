/*
 * Shows and tracks modal dialogs for a screen: SweetAlertDialog progress and confirm boxes, plain
 * AlertDialog item lists, bottom action sheets built from inflated layouts, text-input dialogs and
 * caller-supplied custom views. Two static slots hold the current dialog: mDialog for the
 * SweetAlertDialog kind and mCusDialog for the AlertDialog kind. Most show methods first call
 * dismissProgress, so opening a new dialog closes whatever those slots held. Button and row
 * handlers clear the tracked dialog before calling the caller's listener, so that listener can
 * open a follow-up dialog without it being wiped. The two edit dialogs stay outside the slots and
 * use the shared handler to raise the soft keyboard after showing and to hide it after dismissal.
 */
package com.zenbefen.android.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenbefen.android.core.dialog.bean.DialogItemBean;
import com.zenbefen.android.lib.hgldialog.R;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * Slot for the SweetAlertDialog currently shown by this class, either a progress box or a
     * confirm box; null when none is tracked. Every SweetAlertDialog creator overwrites it, and
     * dismissProgress and dismissWithoutAnimation reset it to null.
     */
    private static SweetAlertDialog mDialog = null;
    /**
     * Shared handler for the delayed keyboard actions of the edit dialogs. It is created when the
     * class is first initialised, so its runnables run on the looper of the thread that first
     * touched this class.
     */
    private static Handler handler = new Handler();
    /**
     * True from the moment a progress box is shown until either dismiss method runs; the
     * confirm-dialog path leaves it untouched, and both dismiss methods reset it to false.
     */
    private static boolean isProgress = false;

    /**
     * Shows a spinner box with a fixed bar colour and replaces any dialog tracked in either slot.
     * cancleable decides whether back press can close it.
     */
    public static void showProgress(Context mContext, String contentMsg, boolean cancleable) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }
        // Closes the previous tracked dialog first; without this the old dialog would lose its
        // only reference while still on screen, and the dismiss methods could no longer close it.
        dismissProgress();
        // A null or empty message falls back to the default loading text, so the title is never
        // blank.
        if (TextUtils.isEmpty(contentMsg)) {
            contentMsg = "加载中...";
        }
        isProgress = true;
        mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        mDialog.setTitleText(contentMsg);
        // When cancleable is true and the user presses back, the box closes but mDialog and
        // isProgress keep their values until the next dismiss call.
        mDialog.setCancelable(cancleable);
        mDialog.show();
    }

    /**
     * Same progress box, but it cannot be closed by back press and has a cancel button that
     * reports to the caller through cancleClick.
     */
    public static void showProgressWithCancle(Context mContext, String contentMsg, final OnDialogCancleListener cancleClick) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }
        dismissProgress();
        if (TextUtils.isEmpty(contentMsg)) {
            contentMsg = "加载中...";
        }
        isProgress = true;
        mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        mDialog.setTitleText(contentMsg);
        mDialog.setCancelText("取消");
        mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // With a null listener the cancel button does nothing, because dismissProgress
                // sits inside this check and the dialog is not cancelable; the box stays up until
                // code elsewhere dismisses it.
                if (cancleClick != null) {
                    // Closes the box and clears the slots before calling the listener, so the
                    // listener can start another progress box without it being closed afterwards.
                    dismissProgress();
                    cancleClick.cancel();
                }
            }
        });
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void setProgress(int progress) {
        if (isProgress) {
        }
    }

    /**
     * Renames whatever SweetAlertDialog is in mDialog, so it works for progress and confirm boxes
     * alike; it is a no-op when nothing is tracked.
     */
    public static void setTitle(String title) {
        if (null != mDialog) {
            mDialog.setTitleText(title);
        }
    }

    /**
     * Convenience overload that makes the confirm dialog cancelable by back press and registers no
     * dismiss listener.
     */
    public static void showCustomDialog(Context activity, String title,
                                        String content, String okText, final OnDialogClickListener confirmListener,
                                        boolean showCancleButton, String cancleText,
                                        final OnDialogClickListener cancleListener, int dialogType) {
        showCustomDialog(activity, true, title, content, okText, confirmListener, showCancleButton, cancleText, cancleListener, dialogType);
    }

    /**
     * Overload that lets the caller choose cancelable while still passing no dismiss listener.
     */
    public static void showCustomDialog(Context activity, boolean cancelable, String title,
                                        String content, String okText, final OnDialogClickListener confirmListener,
                                        boolean showCancleButton, String cancleText,
                                        final OnDialogClickListener cancleListener, int dialogType) {
        showCustomDialog(activity, cancelable, title, content, okText, confirmListener, showCancleButton, cancleText, cancleListener, null, dialogType);
    }

    /**
     * Builds and shows a SweetAlertDialog of the given dialogType with a title, content and
     * confirm button, plus an optional cancel button. Empty title, ok and cancel texts fall back
     * to string resources, and the dialog replaces any tracked one.
     */
    public static void showCustomDialog(Context activity, boolean cancelable, String title,
                                        String content, String okText, final OnDialogClickListener confirmListener,
                                        boolean showCancleButton, String cancleText,
                                        final OnDialogClickListener cancleListener, final DialogInterface.OnDismissListener onDismissListener, int dialogType) {
        // An Application context has no window token, so a dialog shown with it cannot attach to a
        // window; the call is ignored instead.
        if (activity instanceof Application) {
            return;
        }
        if (DialogHelper.isActivityDestory(activity)) {
            return;
        }
        dismissProgress();
        if (DialogHelper.isActivityDestory(activity)) {
            return;
        }
        // Empty or null title falls back to the app_tip resource string; content is passed through
        // as given, even when null.
        mDialog = new SweetAlertDialog(activity, dialogType).setTitleText(TextUtils.isEmpty(title) ? DialogHelper.getString(activity, R.string.app_tip) : title)
                .setContentText(content);
        mDialog.setCancelable(cancelable);
        // Empty okText falls back to the app_ok resource, so the confirm button always has a
        // label.
        mDialog.setConfirmText(
                TextUtils.isEmpty(okText) ? DialogHelper.getString(activity, R.string.app_ok)
                        : okText).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog dialoginterface) {
                // The dialog is dismissed and mDialog cleared before the listener runs. If the
                // order were reversed, a dialog opened by the listener would be stored in mDialog
                // and then closed and nulled here.
                dismissWithoutAnimation();
                if (confirmListener != null) {
                    confirmListener.onClick(dialoginterface);
                }
            }
        });

        // The cancel button appears only when showCancleButton is true; a non-null cancleListener
        // is ignored otherwise. An empty cancleText falls back to the app_cancel resource.
        if (showCancleButton) {
            mDialog.showCancelButton(true)
                    .setCancelText(
                            TextUtils.isEmpty(cancleText) ? DialogHelper.getString(activity, R.string.app_cancel)
                                    : cancleText).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog dialoginterface) {
                    dismissWithoutAnimation();
                    if (cancleListener != null) {
                        cancleListener.onClick(dialoginterface);
                    }
                }
            });
        }
        // The dismiss listener fires for every way the dialog closes, including the confirm and
        // cancel buttons, since both dismiss it.
        if (onDismissListener != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface paramDialogInterface) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(paramDialogInterface);
                    }
                }

            });
        }
        mDialog.show();
    }

    /**
     * Slot for the AlertDialog currently tracked, used by the list dialog, the bottom sheets, the
     * delete dialog and showCustomDialog with a view. It shares the one-at-a-time rule with
     * mDialog.
     */
    private static AlertDialog mCusDialog = null;

    /**
     * Reports only the AlertDialog slot; a progress or confirm box held in mDialog is not counted,
     * so it returns false while one of those is on screen.
     */
    public static boolean isShowing() {
        return (mCusDialog != null && mCusDialog.isShowing());
    }

    /**
     * Closes both slots with cancel and resets the progress flag. It is safe to call repeatedly:
     * after the first call both slots are null and nothing further happens.
     */
    public static void dismissProgress() {
        if (null != mDialog) {
            // cancel runs any cancel listener and then dismisses, unlike dismissWithoutAnimation
            // below, which calls dismiss directly.
            mDialog.cancel();
            mDialog = null;
        }
        if (mCusDialog != null) {
            mCusDialog.cancel();
            mCusDialog = null;
        }
        isProgress = false;
    }

    /**
     * 关闭弹窗并取消弹窗的撤销动画，静默弹窗
     */
    public static void dismissWithoutAnimation() {
        // Mirrors dismissProgress but uses dismiss; the confirm dialog's buttons use this path.
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mCusDialog != null) {
            mCusDialog.dismiss();
            mCusDialog = null;
        }
        isProgress = false;
    }

    /**
     * Callback for the cancel button of showProgressWithCancle; it is invoked after the box is
     * already closed.
     */
    public interface OnDialogCancleListener {
        void cancel();
    }

    /**
     * Callback for confirm-style buttons; the dialog passed in may already be dismissed by the
     * time it is called.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * Receives the text typed into showCustomEditDialog when the confirm button is pressed; it is
     * not called on cancel.
     */
    public interface OnEditDialogClickListener {
        void onClick(String string);
    }

    public interface OnSystemEditDialogClickListener {
        void onClick(String string);
    }

    /**
     * 原生的类似IOS弹出框的ListDialog
     */
    public static void showListDialog(Context mContext, String title, String[] list, DialogInterface.OnClickListener listener) {
        // Shows a platform AlertDialog of plain rows; listener receives the clicked index into
        // list and is invoked by the platform, which also closes the dialog on a tap.
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }
        dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The title is set only when non-empty, so a null title gives a list with no header row at
        // all.
        builder.setItems(list, listener);
        builder.setCancelable(true);
        // Stored in mCusDialog so the next show call or dismissProgress can close it.
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);
        mCusDialog.show();
    }

    /**
     * 底部Dialog
     */
    @SuppressLint("NewApi")
    public static void showMoreDialog(final Context mContext, final String[] list, String title, int titleColor, int cancleColor, final int content_color, final DialogOnClickListener listener) {
        // Array-based bottom sheet: each row shows list[position] and a tap reports that same
        // position to listener. Colour arguments of 0 mean keep the layout's own colour.
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }
        dismissProgress();
        // The layout is inflated with a null parent because the AlertDialog becomes its parent
        // through setView below.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_layout, null);
        TextView cancleBtn = (TextView) v.findViewById(R.id.cancle);
        // 0 is the "keep default" sentinel for all three colour arguments, so pure black with zero
        // alpha cannot be requested.
        if (cancleColor != 0) {
            cancleBtn.setTextColor(cancleColor);
        }
        TextView dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        View dialog_title_line = v.findViewById(R.id.dialog_title_line);
        // With an empty title both the title text and its divider line are hidden, so the list
        // starts at the top of the sheet.
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
            DialogHelper.setVisibility(dialog_title_line, View.VISIBLE);
            DialogHelper.setVisibility(dialog_title, View.VISIBLE);
            if (titleColor != 0) {
                dialog_title.setTextColor(titleColor);
            }
        } else {
            DialogHelper.setVisibility(dialog_title_line, View.GONE);
            DialogHelper.setVisibility(dialog_title, View.GONE);
        }
        ListView lv = (ListView) v.findViewById(R.id.dialog_more_list);
        // Minimal adapter: only getCount and getView matter to the ListView here, and getItem and
        // getItemId return fixed placeholders because clicks are reported by position.
        lv.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as is; since content_color is either always applied or
                // never applied for one sheet, a reused row cannot carry a wrong colour.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_item, null);
                }
                String title = list[position];
                TextView titleTV = (TextView) convertView.findViewById(R.id.dialog_more_list_tv);
                if (content_color != 0) {
                    titleTV.setTextColor(content_color);
                }
                titleTV.setText(title);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return list.length;
            }
        });
        // Row taps close the sheet first and then report the index; with three items, tapping the
        // middle one calls onDialogClick(1).
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> paramAdapterView,
                                    View paramView, int position, long paramLong) {
                dismissProgress();
                if (listener != null) {
                    listener.onDialogClick(position);
                }
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dismissProgress();
            }
        });
        // The MyDialogStyle theme is applied to the builder so the inflated layout is used inside
        // that themed window.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(v);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);

        // Width is derived from the helper's screen width rather than the display metrics; with a
        // 1080-pixel screen, 1080 * 0.95 = 1026 pixels after the int cast.
        double width = DialogHelper.getScreenWidth(mContext);

        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.width = (int) (width * 0.95);
        // Height is set to the full display height, while BOTTOM gravity below anchors the content
        // at the bottom of that window.
        lp.height = dm.heightPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // The AnimBottom style is set before show so the opening animation uses it.
        window.setWindowAnimations(R.style.AnimBottom);

        mCusDialog.show();

    }

    /**
     * 底部Dialog
     */
    public static void showMoreDialog(final Context mContext, final String[] list, String title, int titleColor, int cancleColor, final DialogOnClickListener listener) {
        // Passes 0 for content_color, keeping the item layout's own row colour.
        showMoreDialog(mContext, list, title, titleColor, cancleColor, 0, listener);
    }

    /**
     * 底部Dialog
     */
    public static void showMoreDialog(final Context mContext, final String[] list, final DialogOnClickListener listener) {
        // Untitled sheet with default colours; the empty title hides the header.
        showMoreDialog(mContext, list, "", 0, 0, listener);
    }

    /**
     * Receives either a row index (array sheets) or an item type (bean sheets), depending on which
     * showMoreDialog variant created the sheet.
     */
    public interface DialogOnClickListener {
        void onDialogClick(int position);
    }

    /**
     * Bean-based bottom sheet: hidden beans are dropped, and a tap reports the bean's type instead
     * of its row position. The caller's list is not modified.
     */
    @SuppressLint("NewApi")
    public static void showMoreDialog(final Context mContext, final List<DialogItemBean> columns, final DialogOnClickListener listener) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }

        // Works on a copy so removing hidden beans leaves columns intact. For columns [A,
        // B(hidden), C], list becomes [A, C], and the second row reports C's type.
        List<DialogItemBean> list = new ArrayList<DialogItemBean>();
        list.addAll(columns);
        // The loop walks the original list, so removing from the copy does not shift the indices
        // being read; remove drops the first element equal to the bean.
        for (int i = 0; i < columns.size(); i++) {
            DialogItemBean bean = columns.get(i);
            if (bean.isHide()) {
                list.remove(bean);
            }
        }

        dismissProgress();
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_layout, null);
        TextView cancleBtn = (TextView) v.findViewById(R.id.cancle);
        ListView lv = (ListView) v.findViewById(R.id.dialog_more_list);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_item, null);
                }
                // The bean is looked up in the filtered list by position, so rows never show
                // hidden entries.
                final DialogItemBean bean = list.get(position);
                TextView titleTV = (TextView) convertView.findViewById(R.id.dialog_more_list_tv);
                titleTV.setText(bean.getTitle());

                // The click is bound on the row view itself rather than through the ListView's
                // item listener, and is rebound on every getView call so a recycled row reports
                // its current bean.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        dismissProgress();
                        if (listener != null) {
                            // Reports the type, not the position: two visible beans with the same
                            // type cannot be told apart by the listener.
                            listener.onDialogClick(bean.getType());
                        }
                    }
                });

                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dismissProgress();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(v);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);

        double width = DialogHelper.getScreenWidth(mContext);

        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // This variant uses 90 percent of the screen width; on a 1080-pixel screen that is 972
        // pixels.
        lp.width = (int) (width * 0.9);
        lp.height = dm.heightPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        mCusDialog.show();
    }

    /**
     * Overload without a clear icon; the clear button stays hidden.
     */
    public static void showCustomEditDialog(final Context mContext, String title,
                                            String contentTitle, String hintText, String value, final OnEditDialogClickListener onEditDialogClickListener) {
        showCustomEditDialog(mContext, title, contentTitle, hintText, value, 0, onEditDialogClickListener);
    }

    /**
     * Input dialog with optional title, label, hint and start value; confirm passes the current
     * text to the listener. A clearIcon of 0 means no clear button.
     */
    public static void showCustomEditDialog(final Context mContext, String title,
                                            String contentTitle, String hintText, String value, final int clearIcon, final OnEditDialogClickListener onEditDialogClickListener) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }
        dismissProgress();
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_layout, null);
        final TextView tip = (TextView) v.findViewById(R.id.dialog_tip);
        final TextView content = (TextView) v.findViewById(R.id.dialog_title);
        final EditText edit = (EditText) v.findViewById(R.id.dialog_content_edit);
        TextView dialog_cancel = (TextView) v.findViewById(R.id.dialog_cancel);
        final TextView dialog_confirm = (TextView) v.findViewById(R.id.dialog_confirm);
        final ImageView rightClear = (ImageView) v.findViewById(R.id.dialog_content_clear);
        // When the icon resource is set, the clear button empties the field and hides itself, and
        // a text watcher then shows it only while the field has text.
        if (clearIcon == 0) {
            rightClear.setVisibility(View.GONE);
        } else {
            // If setting the image resource throws, the clear button is hidden and no watcher is
            // attached, so the field works without it.
            try {
                rightClear.setImageResource(clearIcon);
                rightClear.setVisibility(View.VISIBLE);
                rightClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        edit.setText("");
                        rightClear.setVisibility(View.GONE);
                    }
                });
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Visibility follows the text length: "ab" shows the icon, and deleting
                        // both characters hides it.
                        if (edit.getText().toString().length() > 0) {
                            rightClear.setVisibility(View.VISIBLE);
                        } else {
                            rightClear.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                // Because this catch also skips the watcher registration, clearing text by
                // keyboard never toggles the icon afterwards.
                rightClear.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(title)) {
            tip.setText(title);
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentTitle)) {
            content.setText(contentTitle);
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }

        // Null hint and null value both become empty strings, so the field never shows "null".
        edit.setHint(TextUtils.isEmpty(hintText) ? "" : hintText);
        // This setText runs after the watcher is attached, so it fires afterTextChanged once: an
        // empty start value hides the clear icon and a non-empty one shows it.
        edit.setText(TextUtils.isEmpty(value) ? "" : value);

        // The dialog is built by hand instead of through the builder's buttons, because its
        // buttons are inside the inflated layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);

        builder.setView(v);
        builder.setCancelable(true);
        // This dialog is not kept in the static mCusDialog, so dismissProgress and isShowing never
        // see it; only its own buttons and dismiss path close it.
        final AlertDialog editDialog = builder.create();
        editDialog.setCanceledOnTouchOutside(true);

        double width = DialogHelper.getScreenWidth(mContext);
        Window window = editDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.width = (int) (width * 0.9);
        lp.height = dm.heightPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);

        // The button listeners are bound after show; they rely only on the local editDialog
        // reference, so the order makes no difference to them.
        editDialog.show();

        // Cancel closes the dialog without invoking the listener.
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                editDialog.dismiss();
            }
        });
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // The text is read after dismiss; dismissing does not clear the EditText, so the
                // typed value is still there.
                editDialog.dismiss();
                String text = edit.getText().toString();
                if (onEditDialogClickListener != null) {
                    onEditDialogClickListener.onClick(text);
                }
            }
        });
        // The keyboard request waits 400 ms so the dialog window has been shown and focused before
        // DialogHelper.showSoftInput is called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showSoftInput(mContext, edit);
                try {
                    // Places the cursor after the last character, so typing appends to the start
                    // value; any failure here is ignored and leaves the cursor where it was.
                    Editable etext = edit.getText();
                    Selection.setSelection(etext, etext.length());
                } catch (Exception e) {
                }
            }
        }, 400);
        // After any kind of close, a 300 ms delay lets the window go away before checking whether
        // the keyboard is still up.
        editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // mContext is cast to Activity here, so this dialog must be opened with an
                        // Activity context or the delayed check throws ClassCastException.
                        if (DialogHelper.isSoftShowing((Activity) mContext)) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // toggleSoftInput flips the keyboard state, which is why the call is
                            // guarded by the isSoftShowing check: it then only ever hides.
                            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * Plain platform input dialog built around a bare EditText; OK passes the text to the listener
     * and Cancel just closes. It is neither tracked in the slots nor closed by dismissProgress.
     */
    public static void showSystemEditDialog(final Context mContext, String hintText, String title, String value,
                                            final OnSystemEditDialogClickListener onSystemEditDialogClickListener) {
        // With a non-empty value, setSelection(value.length()) places the cursor at the end; for
        // "abc" the cursor lands at index 3.
        final EditText edit = new EditText(mContext);
        edit.setHint(hintText);
        if (!TextUtils.isEmpty(value)) {
            edit.setText(value);
            edit.setSelection(value.length());
        } else {
            edit.setText("");
        }
        // The fully qualified AlertDialog is the same platform class that is already imported.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setTitle(title).setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        String text = edit.getText().toString();
                        if (onSystemEditDialogClickListener != null) {
                            onSystemEditDialogClickListener.onClick(text);
                        }
                    }
                }).setNegativeButton("取消", null);
        // show both creates and displays the dialog, so the dismiss listener below is attached
        // after the dialog is already visible.
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        // Same 400 ms keyboard delay as the custom edit dialog, here without moving the cursor.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showSoftInput(mContext, edit);

            }
        }, 400);
        // As in the custom edit dialog, this casts mContext to Activity after 300 ms, so an
        // Activity context is required.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DialogHelper.isSoftShowing((Activity) mContext)) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * 创建一个底部Dialog(不自动显示)
     */
    public static Dialog showSystemDialog(Context mContext, final View view, boolean cancleable, int width, int height) {
        // Builds an unshown dialog around the caller's view using the MyDialogStyle theme and
        // bottom gravity; it is not tracked in the slots, so the caller owns showing and closing
        // it.
        Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setCancelable(cancleable);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // A width of 0 means full display width, for example 1080 on a 1080-pixel screen.
        lp.width = (width != 0) ? width : dm.widthPixels;
        // A height of 0 means WRAP_CONTENT, so the window sizes itself to the view's height.
        lp.height = (height != 0) ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Returned unshown; the caller must call show.
        return dialog;
    }

    /**
     * 创建一个Dialog(不自动显示),居中显示
     */
    public static AlertDialog showCustomDialog(Context mContext, final View view, boolean cancleable, int width, int height) {
        // Centred overload: gravity 1 selects CENTER in the switch below.
        return showCustomDialog(mContext, view, cancleable, width, height, 1);
    }

    /**
     * 创建一个Dialog(不自动显示)
     *
     * @param gravity 位置， 0头部，1中间，2底部
     */
    public static AlertDialog showCustomDialog(Context mContext, final View view, boolean cancleable, int width, int height, int gravity) {
        // Returns null when view is null or when DialogHelper.isActivityDestory reports true, so
        // callers must check before calling show.
        if (view == null || DialogHelper.isActivityDestory(mContext)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(view);
        builder.setCancelable(cancleable);
        // Stored in mCusDialog although not shown, so dismissProgress and getDialog see it, and
        // the next show call by this class cancels it. dismissProgress is not called first, so an
        // earlier tracked AlertDialog is simply replaced in the slot.
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(cancleable);

        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only when both sizes are 0 do the defaults apply: 90 percent of screen width and full
        // display height. If only one is 0, that 0 is set as the literal size.
        if (width == 0 && height == 0) {
            double windowWidth = DialogHelper.getScreenWidth(mContext);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            lp.width = (int) (windowWidth * 0.9);
            lp.height = dm.heightPixels;
        } else {
            lp.width = width;
            lp.height = height;
        }
        window.setAttributes(lp);
        // Any gravity outside 0 to 2 falls back to CENTER; for example, 3 centres the dialog just
        // like 1.
        switch (gravity) {
            case 0:
                window.setGravity(Gravity.TOP);
                break;
            case 1:
                window.setGravity(Gravity.CENTER);
                break;
            case 2:
                window.setGravity(Gravity.BOTTOM);
                break;
            default:
                window.setGravity(Gravity.CENTER);
                break;
        }
        // Every position, including the top one, uses the same AnimBottom animation style.
        window.setWindowAnimations(R.style.AnimBottom);

        // The dialog is returned unshown; the caller shows it.
        return mCusDialog;
    }

    /**
     * 底部Dialog,使用主题色(最后一项文本使用删除色)
     */
    public static void showMoreDialogWithMainColor(Context mContext, List<DialogItemBean> list, DialogOnClickListener listener) {
        // Default overload paints the last visible item in the delete colour.
        showMoreDialogWithMainColor(mContext, list, true, listener);
    }

    /**
     * 底部Dialog,使用主题色
     *
     * @param isLastRed 最后一项文本是否使用删除色
     */
    @SuppressLint("NewApi")
    public static void showMoreDialogWithMainColor(final Context mContext, final List<DialogItemBean> columns, final boolean isLastRed, final DialogOnClickListener listener) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }

        // Hidden beans are filtered into a copy exactly as in the bean-based showMoreDialog,
        // leaving the caller's list unchanged.
        List<DialogItemBean> list = new ArrayList<DialogItemBean>();
        list.addAll(columns);
        for (int i = 0; i < columns.size(); i++) {
            DialogItemBean bean = columns.get(i);
            if (bean.isHide()) {
                list.remove(bean);
            }
        }

        dismissProgress();
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_layout, null);
        TextView cancleBtn = (TextView) v.findViewById(R.id.cancle);
        // The cancel button always takes the main colour here; there is no colour argument to
        // override it.
        cancleBtn.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        ListView lv = (ListView) v.findViewById(R.id.dialog_more_list);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_more_with_cancle_item, null);
                }
                final DialogItemBean bean = list.get(position);
                TextView titleTV = (TextView) convertView.findViewById(R.id.dialog_more_list_tv);
                titleTV.setText(bean.getTitle());
                // The check uses the filtered list, so the delete colour lands on the last visible
                // item. With [A, B, C(hidden)], B is painted in the delete colour.
                if (position == list.size() - 1 && isLastRed) {
                    titleTV.setTextColor(mContext.getResources().getColor(R.color.app_text_delete));
                } else {
                    // The colour is set in both branches because rows are recycled; a reused row
                    // that was last painted with the delete colour would otherwise keep it.
                    titleTV.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                }
                // As in the bean-based sheet, the click reports the bean's type and is rebound on
                // each getView call to match the recycled row's current bean.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        dismissProgress();
                        if (listener != null) {
                            listener.onDialogClick(bean.getType());
                        }
                    }
                });

                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                dismissProgress();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);
        builder.setView(v);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);

        double width = DialogHelper.getScreenWidth(mContext);

        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.width = (int) (width * 0.9);
        lp.height = dm.heightPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        mCusDialog.show();
    }

    /**
     * Centred confirm dialog built from the delete layout; both buttons close the tracked dialog,
     * and only confirm calls confirmListener.
     */
    public static void showDeleteDialog(Context mContext, String contentStr, final OnDialogClickListener confirmListener) {
        if (DialogHelper.isActivityDestory(mContext)) {
            return;
        }
        dismissProgress();
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_layout, null);
        TextView content = (TextView) v.findViewById(R.id.dialog_content);
        // A null or empty contentStr keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(contentStr)) {
            content.setText(contentStr);
        }

        TextView dialog_cancel = (TextView) v.findViewById(R.id.dialog_delete_cancel);
        TextView dialog_confirm = (TextView) v.findViewById(R.id.dialog_delete_confirm);

        // The click handlers are bound before mCusDialog is assigned, and they read the slot at
        // click time, not at binding time.
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dismissProgress();
            }
        });
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dismissProgress();
                if (confirmListener != null) {
                    confirmListener.onClick(mCusDialog);
                }
            }
        });

        // The dialog is created after the handlers are set; both handlers close it through
        // dismissProgress, which cancels whatever mCusDialog holds when the button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);

        builder.setView(v);
        builder.setCancelable(true);
        mCusDialog = builder.create();
        mCusDialog.setCanceledOnTouchOutside(true);

        double width = DialogHelper.getScreenWidth(mContext);
        Window window = mCusDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.width = (int) (width * 0.9);
        lp.height = dm.heightPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);

        mCusDialog.show();
    }

    /**
     * Returns the currently tracked AlertDialog, or null after any dismiss call; a dialog held in
     * mDialog is never returned here.
     */
    public static AlertDialog getDialog() {
        return mCusDialog;
    }
}
