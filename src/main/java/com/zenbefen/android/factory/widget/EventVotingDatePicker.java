/*
 * A DatePicker subclass with no extra behaviour: the code and XML-inflation constructors only
 * forward to the matching DatePicker constructors.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Date wheel of the voting editor; it works as DatePicker.
 */
public class EventVotingDatePicker extends DatePicker {

    public EventVotingDatePicker(Context context) {
        super(context);
    }

    public EventVotingDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
