/*
 * Builds a white dialog entirely in code as a vertical column: title, message, optional extra
 * views and a row of equal-width buttons, in a window 80% of the screen width. The setters return
 * this so calls chain, and each one changes the live views, so it works before or after show().
 * Extra views and the checkbox are slotted just above the button row, in the order they are added.
 * Every button click goes through dismiss(), which does nothing if the dialog is not showing.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog: a title, an optional message, an optional "do not remind again" box and a row
 * of buttons. Every button closes the dialog after running its listener (which may be null).
 */
public class CustomDialog {
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonRow;
    private CheckBox chkNoLongerReminding;

    public CustomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Must be requested before setContentView, which comes at the end of the constructor.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // dp converts with the screen density, so 16 becomes 32 px at density 2.
        int pad = dp(16);
        root.setPadding(pad, pad, pad, dp(8));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xff333333);
        titleView.setGravity(Gravity.CENTER);
        // The title and message start hidden, and their setters show them only for non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(0xff666666);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(10), 0, 0);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setPadding(0, dp(14), 0, 0);
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        // The window is used only when present; its transparent background lets the white root be
        // the visible box.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80% of the screen's pixel width, e.g. 864 px on a 1080 px screen, with the height
            // wrapping the content.
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows a spinner dialog (ProgressDialog.show with the same arguments).
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    public CustomDialog setTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the view, so it takes no room.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Title with its text size in sp. */
    public CustomDialog setTitle(String title, float textSize) {
        setTitle(title);
        // Sets the size after setTitle, so it applies whether or not the text is empty.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return this;
    }

    public CustomDialog setMessage(String message) {
        messageView.setText(message);
        // A null or empty message collapses the message view and its top padding.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Message with its text size in sp. */
    public CustomDialog setMessage(String message, float textSize) {
        setMessage(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return this;
    }

    /** Adds a button; the dialog closes after listener (which may be null) has run. */
    public CustomDialog addButton(String text, final View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(0xff1e90ff);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(10), 0, dp(10));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, while the dialog is still showing, so it can
                // still read the checkbox or an added input view.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        // Width 0 with weight 1 gives every button an equal share of the row, in the order they
        // were added.
        buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    /** Adds the "do not remind again" box above the buttons. */
    public CustomDialog setCheckBox() {
        // Repeated calls reuse the box already added instead of adding a second one.
        if (chkNoLongerReminding == null) {
            chkNoLongerReminding = new CheckBox(context);
            chkNoLongerReminding.setText("不再提醒");
            chkNoLongerReminding.setTextColor(0xff666666);
            LinearLayout root = (LinearLayout) buttonRow.getParent();
            // Inserting at the button row's index places the box directly above the buttons and
            // below anything added before.
            root.addView(chkNoLongerReminding, root.indexOfChild(buttonRow));
        }
        return this;
    }

    /** Adds a view of the caller's (e.g. an input box) above the buttons. */
    void addContentView(View view) {
        LinearLayout root = (LinearLayout) buttonRow.getParent();
        // Each added view lands just above the buttons, so several appear in call order.
        root.addView(view, root.indexOfChild(buttonRow));
    }

    /** The "do not remind again" box; null unless setCheckBox was called. */
    public CheckBox getChk_no_longer_reminding() {
        return chkNoLongerReminding;
    }

    /** Whether back and a touch outside close the dialog. */
    public CustomDialog setDialogCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // One flag drives both the back key and an outside touch, so they cannot be set apart
        // here.
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes repeated dismiss calls harmless, e.g. a button click after the
        // dialog was already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
