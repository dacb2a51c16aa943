/*
 * A date-picker panel with a title, an OK button and a cancel button around a WheelDate built on
 * the inflated picker view. The buttons are told apart by tag strings in one shared click handler,
 * and results go to an OnDateSelectListener: cancel calls goFinish, OK passes the wheel's year,
 * month and day.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;

public class BirthDataView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    WheelDate wheelTime;
    private View btnSubmit, btnCancel;
    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_SUBMIT = "submit";
    private OnDateSelectListener dateSelectListener;
    public static final int MIN_YEAR = 1930;
    public static final int MIN_MONTH = 1;
    public static final int MIN_DAY = 1;
    private TextView dialog_title;

    public BirthDataView(Context context, String title) {
        super(context);
        initView(context, title);
    }

    private void initView(Context context, String title) {
        // Inflated with no parent and then added as this layout's only child.
        rootView = LayoutInflater.from(context).inflate(R.layout.usercenter0_birth_data_layout, null);
        btnSubmit = rootView.findViewById(R.id.dialog_ok_btn);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = rootView.findViewById(R.id.dialog_cancel_btn);
        btnCancel.setTag(TAG_CANCEL);
        dialog_title = (TextView) rootView.findViewById(R.id.dialog_title);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        dialog_title.setText(title);
        View timepickerview = rootView.findViewById(R.id.timepicker);
        wheelTime = new WheelDate(timepickerview);
        // The wheel is given the screen height stored in Variable.HEIGHT.
        wheelTime.screenheight = Variable.HEIGHT;
        addView(rootView);
    }

    public void setTime(int year, int month, int day) {
        wheelTime.setPicker(year, month, day);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view whose tag is not "cancel" counts as submit; with no listener set,
        // clicks do nothing.
        if (((String) v.getTag()).equals(TAG_CANCEL)) {
            if (dateSelectListener != null) {
                dateSelectListener.goFinish();
            }
        } else {
            if (dateSelectListener != null) {
                // The values are passed on as the strings that the WheelDate getters return.
                dateSelectListener.onDateSelect(wheelTime.getYear(), wheelTime.getMonth(), wheelTime.getDay());
            }
        }
    }


    public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public interface OnDateSelectListener {
        public void goFinish();

        public void onDateSelect(String year, String month, String day);

    }
}
