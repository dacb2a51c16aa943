/*
 * Two login operations that return nothing; their results arrive through LoginBiz's listener
 * types.
 */
package com.zenbefen.android.factory.model;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;

/**
 * Login data access (implemented by LoginBiz): the platform list and the login request.
 */
public interface ILoginBiz {
    void getPlatData(LoginBiz.GetPlatListener platListener);

    /**
     * Carries the name, avatar URL, user data, platforms_id and third-party data of one login
     * attempt.
     */
    void onLoginAction(String name, String avatarUrl, UserBean bean, String platforms_id, ThirdBean thirdBean,
                       LoginBiz.LoginListener listener);
}
