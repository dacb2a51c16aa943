/*
 * Shows a bottom-anchored popup with three choices and a cancel entry, and reports the tapped
 * entry to a listener as an index. The constructor sets window behaviour, inflates the layout,
 * finds the four text views and then wires them to onClick, in that order. showPopupWindow dims
 * the host activity's window and restores full opacity when the popup is dismissed. onClick turns
 * each view id into 0 to 3 and forwards it to the OnSelectedListener if one is set; it does not
 * dismiss the popup itself.
 */
package com.zenbefen.android.factory.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;

public class EnterApplyTypePopupWindow extends PopupWindow implements View.OnClickListener {
    private OnSelectedListener mOnSelectedListener;
    protected Context mContext;
    protected View root_view;
    private TextView enter_apply_type1,enter_apply_type2,enter_apply_type3,enter_apply_cancel;

    public EnterApplyTypePopupWindow(Context context) {
        super(context);
        mContext = context;

        initFirst();
        // root_view must be assigned here, before initView and initListener run, because both read
        // its children.
        root_view = setContentView();
        setContentView(root_view);
        initView();
        initData();
        initListener();
        initOther();
    }


    private void initFirst() {
        // Gives the popup a non-null background; on older Android versions PopupWindow dismisses
        // on an outside touch or the back key only when a background is set.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),
                (Bitmap) null));
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopAnimBottom);
        this.setTouchable(true);
        // Focus lets the popup's content receive key events, which the back-key listener installed
        // in showPopupWindow depends on.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * This private no-argument overload is separate from PopupWindow.setContentView(View). It
     * inflates with a null parent, so the root's layout attributes are not resolved against a
     * container.
     */
    private View setContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.usercenter0_enter_apply_type_pop_layout, null);
    }

    private void initView() {
        enter_apply_type1 = (TextView) root_view.findViewById(R.id.enter_apply_type1);
        enter_apply_type2 = (TextView) root_view.findViewById(R.id.enter_apply_type2);
        enter_apply_type3 = (TextView) root_view.findViewById(R.id.enter_apply_type3);
        enter_apply_cancel = (TextView) root_view.findViewById(R.id.enter_apply_cancel);
    }

    private void initData() {

    }

    private void initListener() {
        enter_apply_type1.setOnClickListener(this);
        enter_apply_type2.setOnClickListener(this);
        enter_apply_type3.setOnClickListener(this);
        enter_apply_cancel.setOnClickListener(this);
    }

    private void initOther() {

    }

    public void showPopupWindow(final Activity activity, View rootView) {
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        // Dims the whole activity window to 70% while the popup is up. The dismiss listener below
        // sets alpha to 1, so any different alpha the window had before is not restored.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        // PopupWindow keeps a single dismiss listener, so this replaces any set earlier by a
        // caller.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow()
                        .getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        // Consumes back-key events on the content view so they close the popup instead of reaching
        // the activity.
        root_view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopupWindow();

                    return true;
                }
                return false;
            }
        });
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopupWindow() {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Maps type1 to 0, type2 to 1, type3 to 2 and cancel to 3; clicks from any other view are
        // ignored.
        int i = v.getId();

        if (i == R.id.enter_apply_type1) {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.OnSelected(v, 0);
            }

        } else if (i == R.id.enter_apply_type2) {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.OnSelected(v, 1);
            }

        } else if (i == R.id.enter_apply_type3) {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.OnSelected(v, 2);
            }

        } else if (i == R.id.enter_apply_cancel) {
            if (mOnSelectedListener != null) {
                mOnSelectedListener.OnSelected(v, 3);
            }

        }
    }


    public interface OnSelectedListener {
        void OnSelected(View view, int position);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns the callbacks off.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }
}
