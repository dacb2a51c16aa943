/*
 * Builds the account login screen and hands every login to LoginPresenter, which calls back
 * through the ILoginView methods. A password login passes the typed name and a UserBean carrying
 * the password. A platform login passes what ThirdPlatUtil returns, moved onto the UI thread.
 * getPlatDataToShow leads to initLoginPlat, which adds a tappable row for each supported platform.
 * On success, the subscriptions and then the followed circles are loaded before the login activity
 * list is cleared and the login event is posted.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.factory.widget.CustomDialog;

import java.util.ArrayList;

/**
 * The login screen that LoginUtil.goLogin opens (login style 1), driven by LoginPresenter: account
 * and password ("userInfo/m_login"), the sign-in platforms of "userInfo/m_plant" through
 * ThirdPlatUtil, and links to the phone registration and the SMS login (RegisterBaseActivity modes
 * 1 and 3), which close it with the rest of the login flow when they sign the user in.
 */
public class LoginStyle1Activity extends BaseSimpleActivity implements ILoginView {

    private LoginPresenter presenter;
    private ThirdPlatUtil platUtil;
    private EditText user_name_et, user_password_et;
    private LinearLayout login_plat_layout;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins LoginConstant.login_activities, the list that loginSuccessToView clears once the
        // login is done.
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.login0_style1_layout);
        actionBar.setTitle(getString(R.string.user_login));
        MobileLoginUtil loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, MobileLoginUtil.LOGIN_STYLE_1);
        user_name_et = findViewById(R.id.user_name_et);
        user_password_et = findViewById(R.id.user_password_et);
        login_plat_layout = findViewById(R.id.login_plat_layout);
        Button login_btn = findViewById(R.id.login_btn);
        // The name field starts with the stored "last_login_name", or empty when none is stored.
        user_name_et.setText(mSharedPreferenceService.get("last_login_name", ""));
        // The button starts disabled, and listenEditView ties its state to the two fields.
        loginUtil.enableButton(login_btn, false);
        loginUtil.listenEditView(login_btn, user_name_et, user_password_et);
        login_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                UserBean user = new UserBean();
                user.setPassword(user_password_et.getText().toString());
                // Only the name and password are given for a password login: no avatar, nickname
                // or platform bean.
                presenter.goLogin(user_name_et.getText().toString(), "", user, null, null);
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Both links open the bind screen with an operation type: mobile registration
                // here, SMS login in the next listener.
                goRegisterBase(MobileLoginUtil.REGISTER_BY_MOBILE);
            }
        });
        findViewById(R.id.login_by_msg).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goRegisterBase(MobileLoginUtil.LOGIN_BY_MOBILE);
            }
        });
        // The platform's sign-in hands back the user's name, avatar, the platform's UserBean (set
        // on tapping it) and the user's id there, on the SDK's thread.
        platUtil = ThirdPlatUtil.getInstance(mActivity, new ThirdPlatUtil.IThirdPlat() {
            @Override
            public void callBack(String name, String icon, String type, String nickName, ThirdBean bean) {
            }

            @Override
            public void callBack(final String name, final String icon, final UserBean userBean, final String nickName,
                                 final ThirdBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.goLogin(name, icon, userBean, nickName, bean);
                    }
                });
            }
        });
        // The presenter is assigned at the end of onCreate. The click listeners and callbacks that
        // use it can only run after onCreate returns.
        presenter = new LoginPresenter(this, fdb, mDataRequestUtil, mContext);
        presenter.getPlatDataToShow();
    }

    private void goRegisterBase(int oprationType) {
        Bundle bundle = new Bundle();
        bundle.putInt(MobileLoginUtil.OPRATION_TYPE, oprationType);
        Go2Util.goBindActivity(mContext, sign, bundle);
    }

    @Override
    public void initLoginPlat(String perssena) {
        // Old rows are removed first, so calling this again does not duplicate platforms.
        login_plat_layout.removeAllViews();
        for (final UserBean plat : JsonUtil.getSettingList(perssena)) {
            final String mark = plat.getMark();
            // Only the platforms ThirdPlatUtil can sign in with.
            if (!"qq".equals(mark) && !"sina".equals(mark) && !"weixin".equals(mark)) {
                // Any other mark is skipped, so a platform list with none of the three shows no
                // rows.
                continue;
            }
            TextView item = new TextView(mContext);
            item.setText(plat.getName());
            item.setPadding(30, 20, 30, 20);
            item.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // The tapped platform's bean is stored in platUtil before the sign-in starts,
                    // so the callback can return it as userBean.
                    platUtil.setUserBean(plat);
                    if ("qq".equals(mark)) {
                        platUtil.getQQData();
                    } else if ("sina".equals(mark)) {
                        platUtil.getSinaData();
                    } else {
                        // Only "weixin" can reach this branch, because other marks were filtered
                        // out above.
                        platUtil.bindOfWeixin();
                    }
                }
            });
            login_plat_layout.addView(item);
        }
    }

    @Override
    public void handlerPlatConfig(ArrayList<UserConfigBean> list) {
    }

    @Override
    public void showLoginProgress() {
        // The dialog is kept in a field so hideLoginProgress can close it.
        mDialog = CustomDialog.showProgressDlg(mContext, "", getString(R.string.logining), false, true, null);
    }

    @Override
    public void hideLoginProgress() {
        // The null check makes hiding safe when no dialog is showing or it was already hidden.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * LoginBiz has stored the user; the subscriptions and followed circles are loaded before the
     * waiting caller hears of the login.
     */
    @Override
    public void loginSuccessToView(UserBean user) {
        // The steps run strictly in order: subscriptions, then circles, then clearing the login
        // activities and posting the event.
        presenter.getMySubscribtion(mContext, new DoNextListener() {
            @Override
            public void doNext() {
                presenter.getMyCommunityCareList(mContext, new DoNextListener() {
                    @Override
                    public void doNext() {
                        LoginConstant.clearLoginActivities();
                        // The success event is posted only when LoginUtil reports that a caller is
                        // waiting for it.
                        if (LoginUtil.getInstance(mContext).needCallback()) {
                            LoginUtil.getInstance(mContext).post(new LoginEvent(getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the platforms' sign-in screens are passed to platUtil so their sign-in can
        // finish and reach the callback.
        platUtil.onActivityResultAction(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The util is shared: other screens' sign-ins must not come back as this screen's login.
        platUtil.setUserBean(null);
    }
}
