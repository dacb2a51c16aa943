/*
 * A dialog pinned to the bottom of the screen with a text box for writing a question; submitted
 * text goes to the OnSubmitCallBack passed to the constructor. The constructor stores the context
 * and callback, then init inflates the layout, finds views by ids from the compcomment R class,
 * styles them, sizes the window and wires the listeners. Submit ignores empty text; otherwise it
 * hands the text to the callback and clears the box. The dialog stays open after a submit, and
 * only the close control dismisses it. The submit label darkens while the box holds text.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.variable.Variable;

public class HotLineCreateQuestionDialog extends Dialog {
    private static final String TAG = "HotLineCreateAnswerDial";
    protected LinearLayout mPopLayout;
    protected TextView mSubmitTv;
    protected LinearLayout mSubmitLayout;
    protected TextView mCloseView;
    protected LinearLayout mCloseLayout;
    protected EditText mContent;
    protected TextView mShareTitle;
    protected LinearLayout mCommentEditBg;
    private OnSubmitCallBack callback;
    protected String id_2, fid, content, title;
    protected Bundle bundle;
    protected String sign;
    protected Context mContext;

    public HotLineCreateQuestionDialog(Context context, OnSubmitCallBack callback) {
        // Uses the TimeDialog style; init then sets up the layout and window.
        super(context, R.style.TimeDialog);
        mContext = context;
        this.callback = callback;
        init(context);
    }


    void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.hotline_create_question_layout, null);
        // These ids come from the compcomment module's R class, so the inflated layout must
        // contain views with those ids.
        mSubmitTv = (TextView) root.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_submit_to);
        mCloseView = (TextView) root.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_cancle_btn);
        mSubmitLayout = (LinearLayout) root
                .findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_submit_to_layout);
        mCloseLayout = (LinearLayout) root
                .findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_cancle_btn_layout);
        mPopLayout = (LinearLayout) root.findViewById(com.zenbefen.android.factory.compcomment.R.id.pop_layout);
        mCommentEditBg = (LinearLayout) root
                .findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_edit_bg);
        mShareTitle = (TextView) root.findViewById(com.zenbefen.android.factory.compcomment.R.id.share_title);
        mContent = (EditText) root.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_edit_input);
        // Colours here are given as packed ARGB ints, the form setTextColor and setHintTextColor
        // take.
        mSubmitTv.setTextColor(-5460820);
        mCommentEditBg.setBackgroundResource(R.drawable.share_edit_bg);
        mContent.setHintTextColor(-5460820);
        mContent.setTextColor(-11184811);
        setContentView(root);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window width is set to Variable.WIDTH; the other window attributes are kept.
        lp.width = Variable.WIDTH;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimButton);
        // The keyboard starts hidden, and the window resizes when it opens so the bottom-pinned
        // input stays above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setListener();
    }

    private void setListener() {
        // 拦截点击，不做处理
        mPopLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        mCloseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The only exit wired here; submitting does not dismiss the dialog.
                dismiss();
            }
        });

        // 发送
        mSubmitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                content = mContent.getText().toString();
                // TextUtils.isEmpty checks only null and length, so whitespace-only text is still
                // submitted.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                callback.submitCallBack(content);
                // Clearing the box fires afterTextChanged, which sets the submit label back to the
                // empty-text colour.
                mContent.setText("");
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content = mContent.getText().toString();
                if (content != null && content.length() > 0) {
                    // Text present gives the darker #696969 label; an empty box gives #acacac.
                    mSubmitTv.setTextColor(Color.parseColor("#696969"));
                } else {
                    mSubmitTv.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });
    }


    /**
     * Package-private, so only classes in this package can implement it and pass it to the public
     * constructor.
     */
    interface OnSubmitCallBack {
        void submitCallBack(String content);
    }

}
