/*
 * Callbacks a login presenter makes on its screen: set up the login platforms from a string, apply
 * their configuration list, show and hide progress, and receive the logged-in user.
 */
package com.zenbefen.android.factory.view;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;

import java.util.ArrayList;

/**
 * The login screen as LoginPresenter drives it.
 */
public interface ILoginView {
    void initLoginPlat(String perssena);

    void handlerPlatConfig(ArrayList<UserConfigBean> list);

    void showLoginProgress();

    void hideLoginProgress();

    void loginSuccessToView(UserBean user);
}
