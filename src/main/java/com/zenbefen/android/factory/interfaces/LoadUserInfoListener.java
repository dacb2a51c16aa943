/*
 * success carries the loaded bean; error carries no detail about what failed.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

/**
 * Result of loading the signed-in member's info.
 */
public interface LoadUserInfoListener {
    void success(UserBean userBean);

    void error();
}
