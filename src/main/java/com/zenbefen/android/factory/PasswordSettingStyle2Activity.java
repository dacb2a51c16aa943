package com.zenbefen.android.factory;

/**
 * The password step after a bind when the login screens are of style 2 (MobileLoginUtil made by
 * BindTypeTwoActivity): the same as PasswordSettingStyle1Activity.
 */
public class PasswordSettingStyle2Activity extends PasswordSettingStyle1Activity {
}
