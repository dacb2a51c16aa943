/*
 * Process-wide singleton holding at most one pending login or bind flow. goLogin or goBind store
 * the listener and action, post stamps the event and routes it, and deliver clears that state
 * before calling the listener. Starting a second flow before the first is delivered replaces the
 * first listener, which is then never called. Navigation and callbacks use the last context passed
 * to getInstance, or the application context once that screen has been collected.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Runs a login or bind flow for a caller and reports its outcome to the caller's ILoginListener.
 * The login screen ends by posting a LoginEvent (post); the screen that started the flow (named by
 * the event's action) receives it on the event bus and hands it back here (onEventMainThread),
 * which calls the listener once. With setUnregister(true) the caller is no subscriber, and the
 * event goes straight to the listener.
 */
public class LoginUtil {
    /** opration_type of the bind-phone screen (RegisterBaseActivity). */
    private static final int BIND_BY_MOBILE = 4;

    /**
     * Created lazily under the class lock in getInstance and never reset.
     */
    private static LoginUtil instance;

    /**
     * Weak so a remembered screen can still be garbage-collected; starts empty so context() falls
     * back to appContext.
     */
    private WeakReference<Context> lastContext = new WeakReference<>(null);
    private Context appContext;
    private ILoginListener listener;
    private String action;
    private boolean unregister;

    private LoginUtil() {
    }

    /**
     * Each call with a non-null context replaces the remembered one, so later callbacks go to the
     * screen that asked last; a null context keeps the previous one.
     */
    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil();
        }
        if (context != null) {
            instance.lastContext = new WeakReference<>(context);
            instance.appContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Subscribes the screen to the event bus (it receives LoginEvents through its base class).
     */
    public void register(Object subscriber) {
        EventUtil.getInstance().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventUtil.getInstance().unregister(subscriber);
    }

    /**
     * true: the next flow's outcome goes to its listener directly, not over the event bus.
     */
    public void setUnregister(boolean unregister) {
        this.unregister = unregister;
    }

    public void goLogin(String sign, ILoginListener loginListener) {
        goLogin(sign, null, loginListener);
    }

    /**
     * Opens the login screen (LoginStyle1Activity); className names the screen that handles the
     * outcome (null: any).
     * A signed-in user gets onLoginSuccess at once.
     */
    public void goLogin(String sign, String className, ILoginListener loginListener) {
        // A non-empty token means already signed in: the listener fires at once and no pending
        // state is stored, so a later post finds no listener.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (loginListener != null) {
                loginListener.onLoginSuccess(context());
            }
            return;
        }
        listener = loginListener;
        action = className;
        Go2Util.startDetailActivity(context(), sign, "LoginStyle1", null, null);
    }

    /**
     * Opens the bind-phone screen.
     */
    public void goBind(String sign, ILoginListener loginListener) {
        start(sign, null, loginListener, BIND_BY_MOBILE);
    }

    /**
     * Unlike goLogin, this never short-circuits for a signed-in user; the bind screen reads the
     * operation type from opration_type.
     */
    private void start(String sign, String className, ILoginListener loginListener, int oprationType) {
        listener = loginListener;
        action = className;
        Bundle bundle = new Bundle();
        bundle.putInt("opration_type", oprationType);
        Go2Util.goBindActivity(context(), sign, bundle);
    }

    /**
     * True while a flow waits for its outcome.
     */
    public boolean needCallback() {
        return listener != null;
    }

    /**
     * Announces the outcome of the flow to the screen that started it.
     */
    public void post(LoginEvent event) {
        if (event == null) {
            return;
        }
        // Stamped before routing, so both the bus path and the direct path carry the class name of
        // the starting screen.
        event.setAction(action);
        // Direct path after setUnregister(true); deliver clears the flag again, so it covers one
        // flow only.
        if (unregister) {
            onEventMainThread(event);
        } else {
            EventBus.getDefault().post(event);
        }
    }

    public void onEventMainThread(LoginEvent event) {
        deliver(event, context());
    }

    public void onEventMainThread(LoginEvent event, Fragment fragment) {
        // Prefers the fragment's hosting activity and falls back to the remembered or application
        // context when the fragment is detached.
        Context context = fragment != null && fragment.getActivity() != null ? fragment.getActivity() : context();
        deliver(event, context);
    }

    /**
     * Copies and clears the pending state before the callback, so a second event for the same flow
     * is ignored and a listener that starts a new flow from inside its callback keeps that new
     * flow.
     */
    private void deliver(LoginEvent event, Context context) {
        ILoginListener current = listener;
        if (event == null || current == null) {
            return;
        }
        listener = null;
        action = null;
        unregister = false;
        switch (event.getState()) {
            case LOGIN_SUCCESS:
                current.onLoginSuccess(context);
                break;
            case BIND_SUCCESS:
                current.onBindSuccess(context);
                break;
            case LOGIN_FAILURE:
                current.onLoginFailure(context);
                break;
            case LOGIN_CANCEL:
                current.onLoginCancel(context);
                break;
        }
    }

    private Context context() {
        Context context = lastContext.get();
        return context != null ? context : appContext;
    }
}
