/*
 * Offers a single password field with a next button and passes a non-empty entry to save.
 * Subclasses override save to send the password somewhere else. Each instance adds itself to
 * LoginConstant.login_activities, so clearing that list also closes this screen along with the
 * rest of the login flow.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;

/**
 * Password of an account bound without one (MobileLoginUtil.onBindAction when the answer's
 * is_exist_password is not "1"; extras "name", "code", "opration_type" 8): the password typed in
 * is set through MobileLoginUtil.setPassword ("userInfo/m_third_band_modify"), which closes the
 * screens of the login flow.
 */
public class PasswordSettingStyle1Activity extends BaseSimpleActivity {

    private EditText passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before anything else, so even a screen that fails later is closed when the login
        // activities are cleared.
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.login0_password_setting_layout);
        actionBar.setTitle(getString(R.string.user_set_password));
        passwordEt = findViewById(R.id.user_password_et);
        findViewById(R.id.password_next_btn).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Only an empty field is refused; the text is passed to save exactly as typed.
                String password = passwordEt.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.user_password_empty, 0);
                    return;
                }
                save(password);
            }
        });
    }

    /**
     * Default target: a style 1 MobileLoginUtil sets the password. Subclasses replace this whole
     * method, so this call does not run for them.
     */
    protected void save(String password) {
        MobileLoginUtil.getInstance(mActivity, MobileLoginUtil.LOGIN_STYLE_1).setPassword(password);
    }
}
