package com.zenbefen.android.factory;

/**
 * The password step after a bind when the config's attrs/userLoginType is "6": the same as
 * PasswordSettingStyle1Activity.
 */
public class ForgetPassWordStyle6Activity extends PasswordSettingStyle1Activity {
}
