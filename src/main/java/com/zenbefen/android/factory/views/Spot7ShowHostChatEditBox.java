/*
 * Provides a chat input bar: an edit field plus a send button that is enabled only while the field
 * holds text. Every constructor runs init, which inflates the layout, wires the click and text
 * listeners and adds the view to this frame. A tap on send passes the trimmed text to
 * ChatMessageSendListener and then clears the field, which disables the button again.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

public class Spot7ShowHostChatEditBox extends FrameLayout implements View.OnClickListener {

    private EditText et_content;
    private Button btn_send;

    /**
     * The listener may be set at any time. While it is null, onClick returns early, so nothing is
     * sent and the field keeps its text.
     */
    public void setListener(ChatMessageSendListener listener) {
        this.listener = listener;
    }

    private ChatMessageSendListener listener;

    public Spot7ShowHostChatEditBox(Context context) {
        super(context);
        init(context);
    }

    public Spot7ShowHostChatEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Spot7ShowHostChatEditBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.spot7_tx_live_view_chat_message_edit, null);
        btn_send = (Button) view.findViewById(com.zenbefen.android.factory.modspotstyle7.R.id.btn_send);
        et_content = (EditText) view.findViewById(com.zenbefen.android.factory.modspotstyle7.R.id.et_content);
        et_content.setHint(R.string.xx_commont_edit_text1);
        et_content.setFocusable(true);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its full-screen extract editor in
        // landscape.
        et_content.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        btn_send.setOnClickListener(this);
        // The button starts disabled because the field starts empty.
        setSendOff();
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character enables the button, including spaces. A spaces-only entry
                // therefore gets past the button and is caught by the trim in onClick, which shows
                // the toast.
                if (s.length() > 0) {
                    setSendOn();
                } else {
                    setSendOff();
                }
            }
        });
        this.addView(view);
    }

    @Override
    public void onClick(View v) {
        if (listener == null)
            return;

        if (v.getId() == btn_send.getId()) {
            String text = et_content.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                listener.sendMessage(text);
                // Clearing the text fires afterTextChanged with length 0, which calls setSendOff.
                et_content.setText("");
            } else {
                CustomToast.showToast(getContext(), ResourceUtils.getString(R.string.content_cannot_null), 0);
            }
        }
    }

    public void setSendOn() {
        btn_send.setEnabled(true);
        btn_send.setTextColor(Color.parseColor("#1D1D1D"));
    }

    public void setSendOff() {
        btn_send.setEnabled(false);
        btn_send.setTextColor(Color.parseColor("#ffffff"));
    }

    /* 让输入框获取焦点 */
    public void requestEditFocus() {
        // This only moves focus and does not show the soft keyboard.
        et_content.requestFocus();
    }

    public interface ChatMessageSendListener {
        void sendMessage(String text);
    }
}
