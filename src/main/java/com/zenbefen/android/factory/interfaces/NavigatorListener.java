/*
 * success hands over the parsed NavBean together with a data string; error carries no detail.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.util.navigator.bean.NavBean;

/**
 * Result of loading a navigator (column bar) configuration.
 */
public interface NavigatorListener {
    void success(NavBean bean, String data);

    void error();
}
