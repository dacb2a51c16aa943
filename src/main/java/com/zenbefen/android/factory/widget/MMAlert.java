/*
 * Builds the app's alerts on DialogUtil and CustomDialog and turns their raw clicks into the two
 * callback interfaces. The confirm and input variants create the EditText first, hand it to
 * onClickPreListener so the caller can preset hint, text or type, and add it to the dialog before
 * the buttons. Once the dialog is shown, they return CustomDialog's underlying Dialog. The last
 * showAlert skips CustomDialog and sizes a plain Dialog window itself. Every listener may be null;
 * each click path checks before calling.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.core.dialog.DialogUtil;

/**
 * App alerts: a list of choices reporting the chosen index, confirm dialogs reporting OK or
 * cancel, an input dialog reporting the text entered, and a dialog around a caller's view.
 */
public class MMAlert {

    /** Told the index of the chosen list entry. */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * Buttons of a confirm or input dialog. onClickPreListener gets the input box before the
     * dialog shows (input dialogs only); onOkListener gets the text entered (null without an
     * input box); onCancelListener gets the input box, or null.
     */
    public interface OnDialogClick {
        void onClickPreListener(EditText editText);

        void onOkListener(String text);

        void onCancelListener(EditText editText);
    }

    /** List dialog; a tap on entry i calls onClick(i) and closes it. exit is not shown. */
    public static void showAlert(Context context, String title, String[] items, String exit,
                                 final OnAlertSelectId callback) {
        // which is passed through unchanged as the chosen index.
        DialogUtil.showListDialog(context, title, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list is closed before the callback runs, so a callback that opens another
                // dialog does not stack it on top of this one.
                dialog.dismiss();
                if (callback != null) {
                    callback.onClick(which);
                }
            }
        });
    }

    /**
     * Confirm dialog with an OK and a cancel button (empty texts become 确定 / 取消).
     *
     * @param icon       not shown
     * @param cancelable whether back and a touch outside close it
     */
    public static Dialog showAlert(Context context, Bitmap icon, String message, String title, String okText,
                                   String cancelText, OnDialogClick listener, boolean cancelable) {
        // Delegates with showInput false, so there is no input box and onOkListener receives null.
        return showAlert(context, icon, message, title, okText, cancelText, listener, cancelable, false);
    }

    /**
     * As the confirm dialog above; with showInput an input box sits under the message and its
     * text goes to onOkListener.
     */
    public static Dialog showAlert(Context context, Bitmap icon, String message, String title, String okText,
                                   String cancelText, final OnDialogClick listener, boolean cancelable,
                                   boolean showInput) {
        CustomDialog dialog = new CustomDialog(context).setTitle(title).setMessage(message);
        dialog.setDialogCancleable(cancelable);
        // The button handlers capture this variable, so without showInput cancel passes null and
        // OK passes null text.
        final EditText editText = showInput ? new EditText(context) : null;
        if (editText != null) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            if (listener != null) {
                // Called before addContentView, so any hint or input type the caller sets is
                // already in place when the box joins the dialog.
                listener.onClickPreListener(editText);
            }
            dialog.addContentView(editText);
        }
        // An empty or null cancelText falls back to the default label; cancel is added to
        // CustomDialog before OK.
        dialog.addButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelListener(editText);
                }
            }
        });
        dialog.addButton(TextUtils.isEmpty(okText) ? "确定" : okText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is read at click time, not when the dialog was built, so it holds
                    // what the user typed.
                    listener.onOkListener(editText == null ? null : editText.getText().toString());
                }
            }
        });
        dialog.show();
        // The returned Dialog lets the caller dismiss it; the button handlers in this method do
        // not call dismiss themselves.
        return dialog.getDialog();
    }

    /**
     * Input dialog: optional icon, an input box with hint, OK and cancel.
     *
     * @param inputType an InputType for the box; 0 for plain text
     */
    public static Dialog showInputDialog(Context context, Bitmap icon, String hint, int inputType,
                                         final OnDialogClick listener) {
        // Built first so that the same instance is given to onClickPreListener and captured by
        // both button handlers.
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        // 0 means no type was chosen: passing InputType.TYPE_CLASS_NUMBER keeps the number
        // keyboard, and passing 0 gives plain text.
        editText.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT : inputType);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageBitmap(icon);
            content.addView(iconView);
        }
        // Full width and wrapped height, so the box spans the dialog however short the hint is.
        content.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Here the listener sees the box after it has joined the layout but before the dialog
        // exists.
        if (listener != null) {
            listener.onClickPreListener(editText);
        }
        CustomDialog dialog = new CustomDialog(context);
        dialog.addContentView(content);
        // Unlike the confirm dialog, the labels here are fixed and cannot be passed in.
        dialog.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelListener(editText);
                }
            }
        });
        dialog.addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // editText is never null on this path, so OK always delivers a String,
                    // possibly an empty one.
                    listener.onOkListener(editText.getText().toString());
                }
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /** Shows view in a w x h px dialog and returns it. */
    public static Dialog showAlert(Context context, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(context);
        // No title bar, so the caller's view alone fills the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // One flag drives both back-key and outside-touch cancelling.
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        // getWindow can return null; the dialog is then still shown, but without the transparent
        // background or the size.
        if (window != null) {
            // A transparent window background leaves only the caller's view visible, with no
            // dialog frame drawn around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // width and height are pixels or the LayoutParams constants MATCH_PARENT or
            // WRAP_CONTENT; e.g. 600 and 400 give a 600 by 400 px window.
            window.setLayout(width, height);
        }
        dialog.show();
        return dialog;
    }
}
