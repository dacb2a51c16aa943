/*
 * Builds a phone-number binding form that sits at 90% of the screen width and drives a two-step
 * flow through MobileLoginUtil. Tapping send-code trims and validates the number, asks the server
 * whether it is already bound, and requests a verification code only when the answer is "0".
 * Tapping submit validates number and code, then sends the bind request. On a "success" result the
 * stored user is rewritten with the new mobile, the Variable session fields are refreshed, and
 * OnBindListener.bindSucess is called. The isBinding flag, set while a request is pending, makes
 * submit and close taps do nothing.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.modhotlinebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class BindPhoneNumberView extends LinearLayout {
    private String mobile;
    /**
     * True from the moment bind() sends its request until its callback runs, whatever the result;
     * while true, both submit and close taps are ignored.
     */
    private boolean isBinding = false;
    private View rootView;
    private RelativeLayout bind_phone_rl;
    private ImageView bind_close;
    private RelativeLayout bind_rl;
    private EditText bind_phone_num;
    private TextView bind_send_code;
    private EditText bind_code;
    private TextView bind_submit;
    private MobileLoginUtil loginUtil;
    private OnBindListener onBindListener;
    private Context mContext;

    public BindPhoneNumberView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The constructor's context is cast to Activity here, so this view can only be built from
        // an Activity context; any other context throws ClassCastException.
        loginUtil = MobileLoginUtil.getInstance((Activity) mContext, 1);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.hotline_bind_tel_layout2, null);
        bind_phone_rl = (RelativeLayout) rootView.findViewById(R.id.bind_phone_rl);
        bind_close = (ImageView) rootView.findViewById(R.id.bind_close);
        bind_rl = (RelativeLayout) rootView.findViewById(R.id.bind_rl);
        bind_phone_num = (EditText) rootView.findViewById(R.id.bind_phone_num);
        bind_send_code = (TextView) rootView.findViewById(R.id.bind_send_code);
        bind_code = (EditText) rootView.findViewById(R.id.bind_code);
        bind_submit = (TextView) rootView.findViewById(R.id.bind_submit);

        bind_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, Color.WHITE, 0, Color.WHITE));
        bind_phone_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, Color.WHITE, 2, 0Xffdbdbdb));
        bind_code.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, Color.WHITE, 2, 0Xffdbdbdb));

        // The theme colour comes from the config map key "attrs/colorScheme", falling back to
        // white; it is used for both the text and the stroke of the two buttons.
        int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        bind_send_code.setTextColor(colorScheme);
        bind_submit.setTextColor(colorScheme);
        loginUtil.setStrokeBg(bind_send_code, colorScheme);
        loginUtil.setStrokeBg(bind_submit, colorScheme);
        // Width is 90% of Variable.WIDTH, truncated to int: with WIDTH 1080 the form is 972 px
        // wide, and the height wraps its content.
        LayoutParams lp = new LinearLayout.LayoutParams (
                (int) (Variable.WIDTH * 0.9), LayoutParams.WRAP_CONTENT);
        setListener();
        this.addView(rootView,lp);
    }

    private void setListener() {
        bind_send_code.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.hideSoftInput(bind_send_code);
                // The trimmed number is kept in the mobile field because checkPhoneNum and its
                // nested callback read it from there instead of taking a parameter; a number
                // rejected by judgeMobile stops the flow before any request.
                mobile = bind_phone_num.getText().toString().trim();
                if (!loginUtil.judgeMobile(mobile))
                    return;
                checkPhoneNum();
            }

        });
        bind_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.hideSoftInput(bind_submit);
                if (isBinding) {
                    return;
                } else {
                    bindByMobile();
                }
            }
        });
        bind_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isBinding) {
                    return;
                } else if (onBindListener != null) {
                    onBindListener.goFinish();
                    onBindListener = null;
                }

            }
        });
    }

    /**
     * Reads both fields as typed, without trimming, and only calls bind when valideJudge accepts
     * the pair; public, so it can also be triggered from outside the submit button.
     */
    public void bindByMobile() {
        String mobile = bind_phone_num.getText().toString();
        String code = bind_code.getText().toString();
        if (!loginUtil.valideJudge(mobile, code))
            return;
        bind(mobile, code);
    }

    private void bind(final String mobile, String code) {
        // Set before the request is sent and cleared as the first step of the callback, so "error"
        // and "fail" results also re-enable submit and close.
        isBinding = true;
        loginUtil.onBindAction(mobile, "shouji", null, null, code, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object o) {
                isBinding = false;
                String result = (String) o;
                // Only a "success" result does anything: the local user is updated first, then the
                // listener receives the bound number.
                if (TextUtils.equals("success", result)) {
                    saveUserInfo(mobile);
                    if (onBindListener != null) {
                        onBindListener.bindSucess(mobile);
                    }

                } else if (TextUtils.equals("error", result)) {
                } else if (TextUtils.equals("fail", result)) {
                }
            }
        }, false);
    }

    /**
     * 存储用户信息
     */
    protected void saveUserInfo(String mobile) {
        // Only the first stored UserBean is updated. If the table is empty, nothing is saved and
        // the Variable fields stay as they were, though bind() still notifies bindSucess
        // afterwards.
        FinalDb finalDb = Util.getFinalDb();
        List<UserBean> list = finalDb.findAll(UserBean.class);
        if (list != null && list.size() > 0) {
            UserBean user = list.get(0);
            if (user != null) {
                save(finalDb, user, mobile);
            }
        }
    }

    private void save(FinalDb db, UserBean user, String mobile) {
        // Copies the stored user into the Variable session fields, taking the mobile from the bind
        // request rather than from the stored record.
        Variable.SETTING_USER_NAME = user.getNick_name();
        Variable.SETTING_USER_TOKEN = user.getAccess_token();
        Variable.SETTING_USER_ID = user.getMember_id();
        Variable.SETTING_USER_AVATAR = user.getAvatar();
        Variable.SETTING_USER_MOBILE = mobile;
        Variable.SETTING_USER_TYPE = user.getType();
        Variable.SETTING_USER_EMAIL = user.getEmail();
        Variable.IS_EXIST_PASSWORD = user.getIs_exist_password();
        user.setMobile(mobile);
        // The Variable fields are already updated at this point, so a null db only skips
        // persistence; otherwise the UserBean rows are cleared and the user is saved again with
        // its new mobile.
        if (db != null) {
            db.deleteByWhere(UserBean.class, null);
            db.save(user);
        }
    }

    /**
     * 检查手机号码是否重复
     */
    private void checkPhoneNum() {
        loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {

            @Override
            public void callBack(Object o) {
                // The check result is compared as text: "0" means the number is not bound yet, so
                // a code is requested with type 4 and the send button passed along. Any other
                // answer shows a toast saying the number is already bound to another account.
                if (TextUtils.equals("0", o.toString())) {
                    loginUtil.sendMobileCode(mobile, 4, null, new MobileLoginUtil.IMobileLogin() {

                        @Override
                        public void callBack(Object o) {
                        }

                    }, bind_send_code);
                } else {
                    CustomToast.showToast(mContext, "该手机号码已被其他账号绑定", 0);
                }

            }
        });
    }


    public void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }

    public interface OnBindListener {
        public void bindSucess(String phoneNum);

        public void goFinish();
    }

}
