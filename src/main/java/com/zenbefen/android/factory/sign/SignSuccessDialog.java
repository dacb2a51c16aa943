/*
 * Shows a sign-in result dialog that stays open on outside touches; initSignSuccessDialog fills
 * its title and message. An optional listener is notified when the close view is tapped. The
 * constructors run init, which sets the layout before looking up views, so initSignSuccessDialog
 * must be called after construction.
 */
package com.zenbefen.android.factory.sign;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;

public class SignSuccessDialog extends Dialog implements View.OnClickListener {

    private TextView close, tvTitle, tvMessage;
    private SignSuccessDialogClickListener listener;

    public SignSuccessDialog(Context context) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        super(context, 0);
        init();
    }

    public SignSuccessDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        initFirst();
        // The layout must be set before initView, otherwise findViewById returns null and the
        // close listener cannot be attached.
        if (setContentView() > 0) {
            super.setContentView(setContentView());
        }
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initListener();
        initOther();
    }

    private void initFirst() {
    }

    private int setContentView() {
        return R.layout.usercenter0_sign_dialog_layout;
    }

    private void initView() {
        close = (TextView) findViewById(R.id.close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        close.setOnClickListener(this);
    }

    private void initData() {

    }

    private void initListener() {
    }

    private void initOther() {
    }

    @Override
    public void onClick(View v) {
        // Only the close view reports onCancel, but any click routed here dismisses the dialog.
        if (v == close) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        dismiss();
    }

    public void initSignSuccessDialog(String title, String message, SignSuccessDialogClickListener listener) {
        // An empty title or message keeps the text defined in the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
        this.listener = listener;
    }

    public interface SignSuccessDialogClickListener {
        void onCancel();
    }
}
