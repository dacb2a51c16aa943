/*
 * Reads the address and operation type from the launch bundle, then the next button passes the
 * typed code to confirm, which picks the MobileLoginUtil call for that operation. The screen joins
 * LoginConstant.login_activities and uses a MobileLoginUtil built for login style 1 with the app
 * database.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The e-mail code step: RegisterBaseActivity sent a code to "email" and opens this with
 * "opration_type" 2 (register), 5 (bind) or 10 (change). The code typed in is checked and the
 * registration goes on to its password (PasswordSettingDefault), or the address is bound
 * (MobileLoginUtil.onBindAction) or made the account's new one (onEmailRebindAction).
 */
public class EmailConfirmStyle1Activity extends BaseSimpleActivity {

    private MobileLoginUtil loginUtil;
    private EditText codeEt;
    private String email;
    private int oprationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.login0_email_confirm_layout);
        actionBar.setTitle(getString(R.string.user_email_confirm));
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, MobileLoginUtil.LOGIN_STYLE_1);
        email = bundle.getString("email");
        oprationType = bundle.getInt(MobileLoginUtil.OPRATION_TYPE);
        ((TextView) findViewById(R.id.email_confirm_tip)).setText(getString(R.string.user_email_code_sent, email));
        codeEt = findViewById(R.id.email_code_et);
        findViewById(R.id.email_next_btn).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                confirm(codeEt.getText().toString());
            }
        });
    }

    private void confirm(final String code) {
        // An empty code shows a toast and makes no request.
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.user_validatecode_empty, 0);
            return;
        }
        // Operation types other than the three handled here do nothing.
        switch (oprationType) {
            case MobileLoginUtil.REGISTER_BY_EMAIL:
                // The phone argument is null because this step checks an e-mail code.
                loginUtil.onValidateCodeAction(null, email, code, oprationType, new MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object result) {
                        // A null result means the code was not accepted, so the user stays on this
                        // screen.
                        if (result == null) {
                            return;
                        }
                        // The password screen gets the address, the checked code and the register
                        // type so it can finish the registration.
                        Bundle next = new Bundle();
                        next.putString("email", email);
                        next.putString("code", code);
                        next.putInt(MobileLoginUtil.OPRATION_TYPE, MobileLoginUtil.REGISTER_BY_EMAIL);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingDefault", null), null, null, next);
                    }
                });
                break;
            case MobileLoginUtil.BIND_BY_EMAIL:
                // Binding takes no callback; "email" names the kind of account being bound.
                loginUtil.onBindAction(email, "email", code, null);
                break;
            case MobileLoginUtil.RESET_BY_EMAIL:
                loginUtil.onEmailRebindAction(email, code, new MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object result) {
                        // Any callback from the rebind stores the new address as the user's e-mail
                        // setting; the result itself is not read.
                        Variable.SETTING_USER_EMAIL = email;
                    }
                });
                break;
        }
    }
}
