/*
 * Wraps the default EventBus in a lazily created singleton. register and unregister check
 * isRegistered first, so repeated or unmatched calls do nothing. Both post forms send an EventBean
 * that subscribers can filter with isEvent.
 */
package com.zenbefen.android.library;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: events are EventBean (sign = who it is for, action = what happened,
 * object = payload), delivered to @Subscribe methods of registered objects.
 */
public class EventUtil {
    private static EventUtil instance;
    /**
     * This is the default bus, so subscribers are shared with any other code that uses
     * EventBus.getDefault().
     */
    private final EventBus bus;

    private EventUtil() {
        bus = EventBus.getDefault();
    }

    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    /**
     * Registering twice is ignored (objects may also be registered through LoginUtil).
     */
    public void register(Object subscriber) {
        if (subscriber != null && !bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public void post(String sign, String action, Object object) {
        bus.post(new EventBean(sign, action, object));
    }

    public void post(EventBean event) {
        // A null event is dropped here, while the three-argument form always posts a new bean.
        if (event != null) {
            bus.post(event);
        }
    }

    /**
     * True when the event carries the given sign and action.
     */
    public static boolean isEvent(EventBean event, String sign, String action) {
        // TextUtils.equals treats two nulls as equal, so isEvent(e, null, null) is true for an
        // event with neither sign nor action.
        return event != null && android.text.TextUtils.equals(event.sign, sign)
                && android.text.TextUtils.equals(event.action, action);
    }
}
