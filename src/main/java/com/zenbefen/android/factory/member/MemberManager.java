/*
 * Keeps the signed-in member in one static field and mirrors each profile field into the global
 * static settings and the local database. Login, register, profile update, mobile change and
 * logout all set or clear `currentUser`; all but register then go through `saveUserInfo`.
 * `saveUserInfo` either copies the bean into the globals and replaces the stored `UserBean` row,
 * or resets the globals and deletes the row. `getUserInfo` answers either from memory or from the
 * `userInfo/m_member` endpoint, and sends the outcome to a listener.
 */
package com.zenbefen.android.factory.member;

import static com.zenbefen.android.factory.variable.Variable.*;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

public class MemberManager {

    /**
     * Only the `on…` methods below set this in-memory copy. `saveUserInfo`, and so the network
     * path of `getUserInfo`, leaves it unchanged.
     */
    private static UserBean currentUser;

    /**
     * Checks only `SETTING_USER_TOKEN`, not `currentUser`, so it can return true while
     * `getUserInfo(ctx, false, l)` reports an error because `currentUser` is null.
     */
    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(SETTING_USER_TOKEN);
    }

    /**
     * The bean is saved locally first, then posted to `LoginCloudPresenter`. Posting is skipped
     * whenever `IS_DEBUG` is set.
     */
    public static void onUserLogin(Context mContext, UserBean userBean) {
        currentUser = userBean;
        saveUserInfo(userBean);

        if (!IS_DEBUG)
            LoginCloudPresenter.postUserInfo(userBean, DataRequestUtil.getInstance(mContext));
    }

    /**
     * Hands the bean to `Util.saveUserInfo`, not to this class's `saveUserInfo`, and posts nothing
     * to `LoginCloudPresenter`.
     */
    public static void onUserRegister(Context mContext, UserBean userBean) {
        currentUser = userBean;
        Util.saveUserInfo(userBean);
    }

    public static void onUserInfoUpdate(Context mContext, UserBean userBean) {
        currentUser = userBean;
        saveUserInfo(userBean);

        if (!IS_DEBUG)
            LoginCloudPresenter.postUserInfo(userBean, DataRequestUtil.getInstance(mContext));
    }

    /**
     * Does nothing if no member is held in memory. Otherwise it changes the held bean in place and
     * reuses `onUserInfoUpdate`, so the new mobile is saved and posted like any profile edit.
     */
    public static void onUserMobileUpdate(Context mContext, String mobile) {
        if (null != currentUser) {
            currentUser.setMobile(mobile);
            onUserInfoUpdate(mContext, currentUser);
        }
    }

    public static void onUserInfoClear() {
        currentUser = null;
        saveUserInfo(null);
    }

    /**
     * A null bean means logout: every global is reset and the stored row is deleted.
     */
    private static void saveUserInfo(UserBean bean) {
        if (null != bean) {
            SETTING_USER_NAME = bean.getNick_name();
            // Keeps the session when a bean arrives without a token. For example, a profile with
            // an empty token but an existing `SETTING_USER_TOKEN` of "abc" gets "abc" copied into
            // it before it is stored.
            if (!TextUtils.isEmpty(bean.getAccess_token())) {
                SETTING_USER_TOKEN = bean.getAccess_token();
            } else if (!TextUtils.isEmpty(SETTING_USER_TOKEN)) {
                bean.setAccess_token(SETTING_USER_TOKEN);
            }

            // These two flags, and the credit and gold values below, change only when the bean
            // carries a non-empty value. Other fields are overwritten even with empty or null
            // values.
            if (!TextUtils.isEmpty(bean.getIs_bind_mobile())) {
                IS_BIND_MOBILE = ConvertUtils.toBoolean(bean.getIs_bind_mobile());
            }
            if (!TextUtils.isEmpty(bean.getIs_force_mobile_bind())) {
                IS_FORCE_MOBILE_BIND = bean.getIs_force_mobile_bind();
            }
            SETTING_USER_ID = bean.getMember_id();
            SETTING_AUTH_ID = bean.getAuth_id();
            SETTING_USER_AVATAR = bean.getAvatar();
            SETTING_USER_NAME = bean.getNick_name();
            SETTING_USER_TYPE = bean.getType();
            SETTING_USER_MOBILE = bean.getMobile();
            IS_EXIST_PASSWORD = bean.getIs_exist_password();
            IDENTITY_VERIFICATION_ISVERIFY = bean.getIsVerify();
            TUWENOL_SORT_ID = bean.getTuwenol_sort_id();
            SUBSCRIBE_IS_BROADCAST = bean.getSubcribe_is_broadcast();

            if (!Util.isEmpty(bean.getCredit1())) {
                GOLD_OR_JIFEN = bean.getCredit1();
            }
            if (!Util.isEmpty(bean.getGold())) {
                MEMBER_GOLD = bean.getGold();
            }

            // Deletes with a null condition before saving, so the new bean replaces whatever
            // `UserBean` rows were stored.
            Util.getFinalDb().deleteByWhere(UserBean.class, null);
            Util.getFinalDb().save(bean);
        } else {
            // Counters and the force-bind flag reset to "0" rather than to an empty string.
            SETTING_USER_TOKEN = "";
            IS_BIND_MOBILE = false;
            IS_FORCE_MOBILE_BIND = "0";
            SETTING_USER_ID = "";
            SETTING_AUTH_ID = "";
            SETTING_USER_AVATAR = "";
            SETTING_USER_NAME = "";
            SETTING_USER_TYPE = "";
            SETTING_USER_MOBILE = "";
            IS_EXIST_PASSWORD = "";
            IDENTITY_VERIFICATION_ISVERIFY = "";
            TUWENOL_SORT_ID = "";
            SUBSCRIBE_IS_BROADCAST = "";
            GOLD_OR_JIFEN = "0";
            MEMBER_GOLD = "0";

            Util.getFinalDb().deleteByWhere(UserBean.class, null);
        }
        // Runs in both branches, after every field has been written or reset.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).addCommonConfigers();
    }

    public static void getUserInfo(Context mContext, LoadUserInfoListener mLoadUserInfoListener) {
        getUserInfo(mContext, true, mLoadUserInfoListener);
    }

    public static void getUserInfo(final Context mContext, boolean isFromNet, final LoadUserInfoListener mLoadUserInfoListener) {
        // The in-memory path answers at once, without a request. It calls the listener without a
        // null check, unlike the network path.
        if (!isFromNet) {
            if (null != currentUser) {
                mLoadUserInfoListener.success(currentUser);
            } else {
                mLoadUserInfoListener.error();
            }
            return;
        }

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // An invalid response logs the member out of the globals and the database, but
                // `currentUser` stays as it was.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    saveUserInfo(null);

                    if (null != mLoadUserInfoListener) {
                        mLoadUserInfoListener.error();
                    }
                    return;
                }

                UserBean userBean = null;
                try {
                    // An empty list or a bad parse throws. The exception is swallowed, `userBean`
                    // stays null and the listener gets `error()`.
                    userBean = JsonUtil.getSettingList(response).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != userBean) {
                    saveUserInfo(userBean);

                    if (null != mLoadUserInfoListener) {
                        mLoadUserInfoListener.success(userBean);
                    }
                } else {
                    if (null != mLoadUserInfoListener) {
                        mLoadUserInfoListener.error();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String response) {
                // The "no connection" toast appears only when the device is offline. The listener
                // is told of the error in every case.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.no_connection, 0, 100);
                }

                if (null != mLoadUserInfoListener) {
                    mLoadUserInfoListener.error();
                }
            }
        });
    }

}
