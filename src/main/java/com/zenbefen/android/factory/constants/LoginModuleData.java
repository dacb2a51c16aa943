/*
 * Lists the attrs/ keys for login settings, including input placeholders, the setting for the
 * username and password encryption key, phone binding and third-party login style.
 */
package com.zenbefen.android.factory.constants;

public class LoginModuleData {

    public static final String shouldNoReplacement = "attrs/shouldNoReplacement";

    /**
     * 输入框提示语：账号
     */
    public static final String loginUserNamePlaceholder = "attrs/loginUserNamePlaceholder";

    /**
     * 输入框提示语：密码
     */
    public static final String loginPasswordPlaceholder = "attrs/loginPasswordPlaceholder";

    /**
     * 用户名密码加密秘钥
     */
    public static final String aes_private_key = "attrs/aes_private_key";

    /**
     * 是否必须绑定手机号码才能登录
     */
    public static final String mustBindPhoneToLogin = "attrs/mustBindPhoneToLogin";

    /**
     * 三方登陆的样式
     */
    public static final String Tripartite_Tick = "attrs/CompLogin/Tripartite_Tick";
    /**
     * This key sits directly under attrs, while Tripartite_Tick above is nested one level deeper
     * under attrs/CompLogin.
     */
    public static final String nav_right_btn_color = "attrs/nav_right_btn_color";

    public static final String showLoginRules = "attrs/showLoginRules";

}
