/*
 * A subclass of the package's TimePicker that changes nothing; both constructors forward, so its
 * wheels start at the hour and minute it was built.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Hour and minute wheels of the voting editor; they work as TimePicker.
 */
public class EventVotingTimePicker extends TimePicker {

    public EventVotingTimePicker(Context context) {
        super(context);
    }

    public EventVotingTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
