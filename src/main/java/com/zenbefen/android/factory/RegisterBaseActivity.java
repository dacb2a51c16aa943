/*
 * Drives one screen that serves phone or email registration, text-code login, phone or email
 * binding, and changing a phone number or email, chosen by an integer mode read from the launch
 * bundle. The mode is read in onCreate or onNewIntent, then changeRegisterType sets the title, the
 * visible input rows and the button text for that mode. The next button and the send-code link
 * both branch on the same mode, handing the entered values to the shared MobileLoginUtil. Its
 * callbacks then open the next screen, show a message or close this one. Back presses and closing
 * all go through goBack, which in bind mode may hold the user with a dialog.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GraphCodeBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

/**
 * The views are public or protected and the mode-specific methods are public, so subclasses can
 * restyle the layout or replace a single step.
 */
public class RegisterBaseActivity extends BaseSimpleActivity {
    public LinearLayout register_root, register_edit_mobile_layout;
    public EditText user_name_et, user_code_et;
    public TextView user_send_code;
    private LinearLayout register_edit_email_layout, tel_confirm_graph_code_layout;
    private EditText email_et;
    public Button register_next_btn;
    private TextView login_info;
    private TextView register_by_email;
    private EditText tel_confirm_graph_code_et;
    private ImageView tel_confirm_graph_img;
    /**
     * Created in onCreate and released in onDestroy; every network step and field check in this
     * class goes through it.
     */
    private MobileLoginUtil loginUtil;
    /**
     * Set only when an image code has been fetched; its session id goes with the typed image code
     * when a phone code is requested.
     */
    private GraphCodeBean graphCodeBean;
    private View tel_confirm_graph_view;
    protected View register_base_line0, register_base_line1, register_base_line2;
    /**
     * When true, registering by phone also needs the image code, and a fetched code does not close
     * the screen on its own.
     */
    private boolean is_register_verifycode;

    /**
     * Mode switch: 1 phone register, 2 email register, 3 text-code login, 4 phone bind, 5 email
     * bind, 9 change phone, 10 change email. Any other value leaves the layout as inflated and
     * makes the next button do nothing.
     */
    private int opration_type = 1;
    /**
     * Only picks which "already bound by someone else" message mode 4 shows.
     */
    private boolean isShowSpecialTips;

    /**
     * Must run after setContentView, since every lookup depends on the inflated layout.
     */
    private void assignViews() {
        register_root = findViewById(R.id.register_root);
        register_edit_mobile_layout = (LinearLayout) findViewById(R.id.register_edit_mobile_layout);
        user_name_et = findViewById(R.id.user_name_et);
        user_send_code = findViewById(R.id.user_send_code);
        user_code_et = findViewById(R.id.user_code_et);
        register_edit_email_layout = (LinearLayout) findViewById(R.id.register_edit_email_layout);
        email_et = findViewById(R.id.email_et);
        register_next_btn = findViewById(R.id.register_next_btn);
        login_info = findViewById(R.id.login_info);
        register_by_email = findViewById(R.id.register_by_email);
        tel_confirm_graph_code_layout = findViewById(R.id.tel_confirm_graph_code_layout);
        tel_confirm_graph_code_et = findViewById(R.id.tel_confirm_graph_code_et);
        tel_confirm_graph_img = findViewById(R.id.tel_confirm_graph_img);
        tel_confirm_graph_view = findViewById(R.id.tel_confirm_graph_view);
        register_base_line0 = findViewById(R.id.register_base_line0);
        register_base_line1 = findViewById(R.id.register_base_line1);
        register_base_line2 = findViewById(R.id.register_base_line2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        mContext = this;
        // Kept in the shared login activity list, so other login code can reach this screen.
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.login0_register_base_layout);
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
        assignViews();
        // Without a bundle the defaults stand: mode 1, no special tips, no image code.
        if (this.bundle != null) {
            opration_type = bundle.getInt("opration_type", 1);
            isShowSpecialTips = bundle.getBoolean(Constants.IS_SHOW_SPECIAL_TIPS, false);
            is_register_verifycode = bundle.getBoolean("is_register_verifycode", false);
        }
        initView();
        setListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch brings its own extras, so the mode and flags are read again and the screen
        // rebuilt for it.
        this.bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            opration_type = bundle.getInt("opration_type", 1);
            isShowSpecialTips = bundle.getBoolean(Constants.IS_SHOW_SPECIAL_TIPS, false);
            is_register_verifycode = bundle.getBoolean("is_register_verifycode", false);
        }
        // Views were already bound in onCreate; only the mode layout, colours and listeners are
        // applied again.
        initView();
        setListener();
    }

    private void initView() {
        changeRegisterType();
        // Takes the configured scheme colour, with white as the fallback, for the send-code
        // outline and the agreement link.
        final int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        // Starts disabled; changeRegisterType then hands the button and the fields that mode needs
        // to loginUtil.
        loginUtil.enableButton(register_next_btn, false);
        loginUtil.setStrokeBg(user_send_code, main_color);
        user_send_code.setTextColor(main_color);

        // Sets the tip text, then appends the agreement as a tinted, non-underlined clickable span
        // after it.
        login_info.setText(getString(R.string.quick_login_tip));
        String agreement = mContext.getString(R.string.user_agreement);
        SpannableString spannable = new SpannableString(agreement);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                // Draws the span in the scheme colour instead of the default link colour.
                paint.setColor(main_color);
                paint.setUnderlineText(false);
            }

            @Override
            public void onClick(android.view.View view) {
                System.out.println("onClick");
            }
        }, 0, agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A highlight colour of 0 is transparent, so tapping the link leaves no coloured block
        // behind.
        login_info.setHighlightColor(0);
        login_info.append(spannable);
        // ClickableSpan gets no taps unless the TextView uses a link movement method.
        login_info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only sets what each mode needs shown or changed, so the result depends on what the layout or
     * an earlier mode left visible. Public, because the email/phone toggle calls it again after
     * flipping between modes 1 and 2.
     */
    public void changeRegisterType() {
        switch (opration_type) {
            case 1:// 注册-手机方式
                actionBar.setTitle(mContext.getString(R.string.user_register));
                Util.setVisibility(register_by_email, View.VISIBLE);
                Util.setVisibility(register_edit_email_layout, View.GONE);
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_by_email.setText(mContext.getString(R.string.user_register_by_email));
                // The mobile field gets a numeric keyboard in every phone mode.
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, new EditText[]{user_name_et, user_code_et});
                // The image code row appears only when phone registration asks for it, and a first
                // image is fetched at once.
                if (is_register_verifycode) {
                    getIndentifyImg();
                    Util.setVisibility(tel_confirm_graph_code_layout, View.VISIBLE);
                    Util.setVisibility(tel_confirm_graph_view, View.VISIBLE);
                }
                break;
            case 2:// 注册-邮箱方式
                actionBar.setTitle(mContext.getString(R.string.user_register));
                Util.setVisibility(register_by_email, View.VISIBLE);
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                Util.setVisibility(register_edit_mobile_layout, View.GONE);
                register_by_email.setText(mContext.getString(R.string.user_register_by_mobile));
                // Mode 2 renames the button to a next step, because the code is entered on the
                // email confirm screen.
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                loginUtil.listenEditView(register_next_btn, new EditText[]{email_et});
                break;
            case 3:// 手机快捷登录
                actionBar.setTitle(mContext.getString(R.string.user_login_by_msg));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confirm_and_login));
                // Shows the tip and agreement link built in initView; no other mode shows that
                // view.
                Util.setVisibility(login_info, View.VISIBLE);
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, new EditText[]{user_name_et, user_code_et});

                break;

            case 4:// 手机验证绑定
                actionBar.setTitle(mContext.getString(R.string.user_bind_mobile));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confirm_bind));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, new EditText[]{user_name_et, user_code_et});
                break;

            case 5:// 邮箱验证绑定
                actionBar.setTitle(mContext.getString(R.string.user_bind_email));
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                // Email bind and email change share the email row and differ only in title and
                // hint.
                email_et.setHint(mContext.getString(R.string.user_input_email));
                loginUtil.listenEditView(register_next_btn, new EditText[]{email_et});
                break;

            case 9:// 修改手机
                actionBar.setTitle(mContext.getString(R.string.user_update_mobile));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_confrim_update));
                user_name_et.setHint(mContext.getString(R.string.user_input_new_mobile));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, new EditText[]{user_name_et, user_code_et});
                break;

            case 10:// 修改邮箱
                actionBar.setTitle(mContext.getString(R.string.user_update_email));
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText(mContext.getString(R.string.user_next_step));
                email_et.setHint(mContext.getString(R.string.user_input_new_email));
                loginUtil.listenEditView(register_next_btn, new EditText[]{email_et});
                break;
        }
    }

    /**
     * Attached again on each onNewIntent; every listener reads opration_type when it runs, so it
     * follows the current mode.
     */
    private void setListener() {
        register_next_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                oprationNextStep();
            }
        });
        register_by_email.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Flips only between phone (1) and email (2) registration; in any other mode the
                // value becomes 1.
                opration_type = opration_type == 1 ? 2 : 1;
                changeRegisterType();
            }
        });

        user_send_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String mobile = user_name_et.getText().toString();
                // judgeMobile decides whether the number is usable; if not, nothing is sent.
                if (!loginUtil.judgeMobile(mobile)) return;
                // Text-code login needs no bind check, so the code is requested at once.
                if (opration_type == 3) {//手机快捷登录， 直接发送验证码
                    loginUtil.sendMobileCode(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object o) {
                            // goBack runs here only when loginUtil calls back after sending.
                            goBack();
                        }
                    }, user_send_code);
                } else {//其他场景， 校验bind接口
                    // In every other mode the number is first checked for an existing account; a
                    // reply of "0" means it is not bound yet.
                    loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object o) {
                            if (TextUtils.equals("0", o.toString())) {//未绑定
                                // With image codes on, an empty image code stops the request
                                // before any phone code is sent.
                                if (is_register_verifycode && TextUtils.isEmpty(tel_confirm_graph_code_et.getText().toString())) {
                                    //项目要求输入图形验证码 && 未输入图形验证码
                                    showToast(R.string.user_grahp_code_title, 0);
                                    return;
                                }

                                // Sends the session id of the last fetched image, or an empty
                                // string if none was fetched, with whatever image code was typed.
                                loginUtil.sendMobileCode2(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                                    @Override
                                    public void callBack(Object o) {
                                        // When an image code was needed the screen stays open, so
                                        // the user can finish the form.
                                        if (!is_register_verifycode) {
                                            goBack();
                                        }
                                    }
                                }, user_send_code, graphCodeBean != null ? graphCodeBean.getSession_id() : "", tel_confirm_graph_code_et.getText().toString());
                            } else {//已绑定
                                // A bound number is an error only when binding (mode 4); in
                                // registration modes it means the user should log in instead, so
                                // the screen closes.
                                if (opration_type == 4) {
                                    if (isShowSpecialTips) {
                                        showToast(R.string.user_mobile_bind_by_other_xx, 0);
                                    } else {
                                        showToast(R.string.user_mobile_bind_by_other, 0);
                                    }

                                } else {

                                    showToast(R.string.user_mobile_registed_and_login, 0);
                                    goBack();
                                }
                            }

                        }
                    });
                }
            }
        });
        // Tapping the image fetches a new one and so replaces graphCodeBean.
        tel_confirm_graph_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getIndentifyImg();
            }
        });
    }

    // 操作下一步事件
    private void oprationNextStep() {
        switch (opration_type) {
            case 1:// 手机方式注册
                registerByMobile();
                break;
            case 2:// 邮箱方式注册
                registerByEmail();
                break;
            case 3:// 手机快捷登录
                loginByMobile();
                break;
            case 4:// 手机验证绑定
                bindByMobile();
                break;
            case 5:// 邮箱验证绑定
                bindByEmail();
                break;
            case 9:// 修改手机
                resetByMobile();
                break;
            case 10:// 修改邮箱
                resetByEmail();
                break;
        }
    }

    // 手机注册
    public void registerByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String verifyCode = user_code_et.getText().toString();
        if (!loginUtil.valideJudge(mobile, verifyCode)) {
            return;
        }
        onRegisterAction(mobile, verifyCode);

    }

    // 邮箱注册
    public void registerByEmail() {
        final String email = email_et.getText().toString();
        if (!loginUtil.judgeEmail(email)) {
            return;
        }
        loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object o) {

                // Casts the reply to String, while the phone path calls toString on it.
                if ("0".equals((String) o)) {
                    //未绑定
                    //发送验证码
                    loginUtil.sendEmailCode(email, opration_type, false, null, null);
                    //跳转页面
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    // Tells the confirm screen the flow is email registration.
                    bundle.putInt("opration_type", 2);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
                } else {
                    //已绑定
                    showToast(R.string.user_email_registed_and_login, 0);
                    goBack();
                }
            }
        });
    }

    // 手机快捷登录
    public void loginByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String verifyCode = user_code_et.getText().toString();
        if (!loginUtil.valideJudge(mobile, verifyCode)) {
            return;
        }
        checkVerifyCode(mobile, verifyCode);
    }

    // 手机验证绑定
    public void bindByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String verifyCode = user_code_et.getText().toString();
        if (!loginUtil.valideJudge(mobile, verifyCode)) {
            return;
        }

        loginUtil.onBindAction(mobile, "shouji", verifyCode, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object o) {

                setResult(Activity.RESULT_OK);

            }
        });
    }

    // 邮箱验证绑定
    public void bindByEmail() {
        final String email = email_et.getText().toString();
        if (!loginUtil.judgeEmail(email)) {
            return;
        }
        loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object o) {

                if ("0".equals((String) o)) {
                    //未绑定
                    //发送验证码
                    loginUtil.sendEmailCode(email, opration_type, false, null, null);
                    //跳转页面
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putInt("opration_type", 5);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
                } else {
                    //已绑定
                    showToast(R.string.user_email_binded, 0);
                }
            }
        });
    }


    // 修改手机(重新绑定)
    public void resetByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String verifyCode = user_code_et.getText().toString();
        if (!loginUtil.valideJudge(mobile, verifyCode)) {
            return;
        }
        loginUtil.onMobileRebindAction(mobile, verifyCode, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object o) {
                Variable.SETTING_USER_MOBILE = mobile;
            }
        });

    }

    // 修改邮箱
    public void resetByEmail() {
        final String email = email_et.getText().toString();

        if (!loginUtil.judgeEmail(email)) {
            return;
        }
        //发送验证码
        loginUtil.sendEmailCode(email, opration_type, false, null, null);
        //跳转页面
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putInt("opration_type", 10);
        Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
    }

    /**
     * Sends the back key through goBack, so the forced-bind dialog and the slide-out animation
     * also apply to it; returning true stops the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The code is checked against the server first; only on success does the password screen open
     * with number, code and mode 1, so that screen can finish registration.
     */
    private void onRegisterAction(final String tel, final String verifyCode) {
        MobileLoginUtil.IMobileLogin loginInterFace = new MobileLoginUtil.IMobileLogin() {

            @Override
            public void callBack(Object o) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", tel);
                bundle.putString("code", verifyCode);
                bundle.putInt("opration_type", 1);
                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingDefault", null), null, null, bundle);
            }
        };
        loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, loginInterFace);


    }

    /**
     * Same check and navigation as the two-argument form, but it also passes a password to the
     * password screen.
     */
    private void onRegisterAction(final String tel, final String password, final String verifyCode) {
        MobileLoginUtil.IMobileLogin loginInterFace = new MobileLoginUtil.IMobileLogin() {

            @Override
            public void callBack(Object o) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", tel);
                bundle.putString("code", verifyCode);
                bundle.putString("password", password);
                bundle.putInt("opration_type", 1);
                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingDefault", null), null, null, bundle);
            }
        };
        loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, loginInterFace);


    }

    /**
     * On a confirmed code, logs in with the same number and code.
     */
    private void checkVerifyCode(final String tel, final String verifyCode) {
        MobileLoginUtil.IMobileLogin loginInterFace = new MobileLoginUtil.IMobileLogin() {

            @Override
            public void callBack(Object o) {
                loginUtil.onLoginAction(tel, verifyCode);
            }
        };
        loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, loginInterFace);
    }

    //获取图形验证码
    private void getIndentifyImg() {
        loginUtil.getIndentifyImg(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object o) {
                // A null result keeps the previous bean and image.
                if (o == null) return;
                graphCodeBean = (GraphCodeBean) o;
                // The bean is kept even without an image URL, so its session id still goes with
                // the next code request.
                if (graphCodeBean != null && !TextUtils.isEmpty(graphCodeBean.getImg())) {
                    // Loaded at 60 by 30 dip, converted to pixels by Util.toDip.
                    ImageLoaderUtil.loadingImg(mContext, graphCodeBean.getImg(), tel_confirm_graph_img, Util.toDip(60), Util.toDip(30));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases loginUtil's resources once the activity is gone.
        loginUtil.destory();
    }


    @Override
    public void goBack() {
        // Blocks leaving only in mode 4 when the user has no bound phone and the force flag is
        // non-empty and not "0"; e.g. flag "1", not bound, mode 4 shows the dialog, while flag "0"
        // or "" closes the screen.
        if (!Variable.IS_BIND_MOBILE && !TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND) && !TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND) && opration_type == 4) {
            MMAlert.showAlert(mContext, null, mContext.getString(R.string.user_bind_dialog_title),
                    mContext.getString(R.string.user_tips), mContext.getString(R.string.user_goto_bind), mContext.getString(R.string.cancle),
                    new MMAlert.OnDialogClick() {
                        @Override
                        public void onCancelListener(EditText editText) {
                            // Cancelling a forced bind logs the user out before closing, so no
                            // account stays signed in without a phone.
                            Util.loginOut(mContext);
                            finish();
                        }

                        @Override
                        public void onClickPreListener(EditText editText) {
                        }

                        @Override
                        public void onOkListener(String str) {
                            // The go-to-bind choice does nothing here, so the user stays on the
                            // bind form.
                            return;
                        }
                    }, true);
        } else {
            // Normal exit, with the slide animations set right after finish so the screen leaves
            // to the right.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
