/*
 * Public mutable fields with no equals override, so two beans with the same values are still
 * different objects.
 */
package com.zenbefen.android.library.bean;

/**
 * EventBus message: who sent it (sign), what happened (action) and its payload (object).
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
