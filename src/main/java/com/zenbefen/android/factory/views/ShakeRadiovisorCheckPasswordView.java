/*
 * Shows a pass-phrase dialog and checks the entered code against the server, then opens the
 * matching activity page. The submit handler checks for input, a login token and the network
 * before it calls the static checkKeys, which other code can also call directly. checkKeys builds
 * the module's "activity" API URL with the password, sends it and sorts the reply into five cases:
 * an empty reply, a server error, an outlink, incomplete data, or a full activity. A full activity
 * is packed into a Bundle and opens the turn-prize page or the shake-interaction page.
 * OnCheckListener is told to stop loading on every outcome, and on success it also gets goFinish
 * before the page opens and afterFinish after. Only the five-argument constructor builds the child
 * views.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VibratorUtil;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电台关键字口令view
 */
public class ShakeRadiovisorCheckPasswordView extends LinearLayout {

    private LinearLayout bind_ll;
    private TextView bind_tip;
    private EditText bind_code;
    private TextView bind_cancel, bind_submit;
    private Context mContext;
    private boolean checking = false;
    /**
     * Both click handlers read this field when a click happens, so a listener set after
     * construction still takes effect; null is allowed and is checked before every call.
     */
    private OnCheckListener onCheckListener;
    private boolean isShakeTurnPrize; //为 true 时进入转盘抽奖，否则进入摇一摇互动
    private View rootView;
    private String title, contentId;
    /**
     * Module sign: it selects the module's API configuration, is handed to the login flow, and
     * prefixes the group id of the target page.
     */
    private String sign;

    public ShakeRadiovisorCheckPasswordView(Context context) {
        super(context);
    }

    /**
     * The fields are assigned before initView because initView reads title to fill the tip text.
     */
    public ShakeRadiovisorCheckPasswordView(Context context, String sign, String title, String contentId, boolean isShakeTurnPrize) {
        super(context);
        mContext = context;
        this.title = title;
        this.contentId = contentId;
        this.sign = sign;
        this.isShakeTurnPrize = isShakeTurnPrize;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the layout root's XML layout params, so the width is
        // supplied later in addView.
        rootView = LayoutInflater.from(context).inflate(R.layout.bind_tel_layout2, null);
        bind_ll = (LinearLayout) rootView.findViewById(R.id.bind_ll);
        bind_tip = (TextView) rootView.findViewById(R.id.bind_tip);
        if (!TextUtils.isEmpty(title)) {
            bind_tip.setText(title);
        }
        bind_code = (EditText) rootView.findViewById(R.id.bind_code);
        bind_code.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, Color.WHITE, 2, 0xffb4b4b4));

        bind_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(15, Color.WHITE, 0, Color.WHITE));
        bind_cancel = (TextView) rootView.findViewById(R.id.bind_cancel);
        bind_submit = (TextView) rootView.findViewById(R.id.bind_submit);
        // The card is 75% of Variable.WIDTH, truncated by the cast: for example, 1080 gives 810,
        // and 1001 gives 750.
        LinearLayout.LayoutParams layoutParams = new LayoutParams((int) (Variable.WIDTH * 0.75), LayoutParams.WRAP_CONTENT);
        setListener();
        addView(rootView, layoutParams);
    }


    private void setListener() {
        bind_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a code of only spaces counts as empty and gets the prompt
                // instead of a request.
                String keys = bind_code.getText().toString().trim();
                if (TextUtils.isEmpty(keys)) {
                    CustomToast.showToast(mContext, "请输入通关密码", 0);
                    return;
                }
                // Without a user token no request is made; the login screen opens 1000 after the
                // toast, so the toast appears first.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 0);
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, 1000);
                    return;
                }

                // checkKeys repeats this connectivity check because it is public and can be
                // reached without this view.
                if (Util.isConnected()) {
                    checkKeys(mContext, sign, keys, contentId, isShakeTurnPrize, onCheckListener);
                } else {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }
            }
        });


        // Cancel only notifies the listener and does not remove the view; with no listener the tap
        // does nothing.
        bind_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckListener != null) {
                    onCheckListener.goFinish();
                }

            }
        });
    }

    /**
     * On most outcomes checkKeys calls stopLoading(true); it passes false only when the server
     * reports NO_ACCESS_TOKEN. afterFinish has an empty default and is called only after a
     * successful navigation.
     */
    public abstract static class OnCheckListener {
        public abstract void stopLoading(boolean isShowDialog);

        public void afterFinish() {
        }

        ;

        public abstract void goFinish();
    }

    /**
     * 校验通关密码，成功后进入对应的活动页面
     *
     * @param keys               网络请求时所携带的密码参数
     */
    public static void checkKeys(final Context mContext, final String sign, final String keys, final String content_id, final boolean isShakeTurnPrize, final OnCheckListener onCheckingListener) {
        if (!Util.isConnected()) {
            CustomToast.showToast(mContext, R.string.error_connection, 100);
            return;
        }

        String newUrl = "";
        Map<String, String> comUrl = null;
        // When the module has no data, comUrl stays null and is passed to getUrl as null.
        if (ConfigureUtils.getModuleData(sign) != null) {
            comUrl = ConfigureUtils.toMap(ConfigureUtils.getModuleData(sign).get("api"));
        }
        newUrl = ConfigureUtils.getUrl(comUrl, "activity");

        // The password is URL encoded, so characters such as '&' or '#' in it do not change the
        // query.
        newUrl += "&password=" + Uri.encode(keys);
        // activity_id is added only for a non-empty content_id, so otherwise the query carries
        // only the password.
        if (!TextUtils.isEmpty(content_id)) {
            newUrl += "&activity_id=" + content_id;
        }
        // The first listener handles a reply body and the second handles request failures; each
        // path ends by calling stopLoading if a listener exists.
        DataRequestUtil.getInstance(mContext).request(newUrl, 10000, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // The four shapes treated as an empty reply are an empty or null string, "[]", a
                // quoted empty string, and null in any letter case.
                if (TextUtils.isEmpty(result) || result.equals("[]") || result.equals("\"\"") || result.equalsIgnoreCase(("null"))) {
                    VibratorUtil.Vibrate((Activity) (mContext), 500);
                    CustomToast.showToast(mContext, "网络异常，请重试", 100);
                    if (onCheckingListener != null) {
                        onCheckingListener.stopLoading(true);
                    }
                    return;
                }
                // This is a substring test on the raw text. If the text then fails to parse as a
                // JSON object, the exception is swallowed and control falls through to the normal
                // parsing below.
                if (result.contains("ErrorText") || result.contains("ErrorCode")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String errorText = jsonObject.optString("ErrorText");
                        String errorCode = jsonObject.optString("ErrorCode");
                        // ErrorText wins over ErrorCode. For example, {"ErrorCode":"X"} gives
                        // error "X", and a reply with both fields shows only ErrorText.
                        String error = "";
                        if (!Util.isEmpty(errorText)) {
                            error = errorText;
                        } else if (!Util.isEmpty(errorCode)) {
                            error = errorCode;
                        }
                        VibratorUtil.Vibrate((Activity) (mContext), 500);
                        // An expired token opens login after 1500 and calls stopLoading(false).
                        // Any other error is shown as it came and calls stopLoading(true).
                        if (error.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                            CustomToast.showToast(mContext, "请重新登录", 100);
                            Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                        @Override
                                        public void onLoginSuccess(Context context) {
                                        }
                                    });
                                }
                            };
                            handler.sendEmptyMessageDelayed(0, 1500);
                            if (onCheckingListener != null) {
                                onCheckingListener.stopLoading(false);
                            }
                        } else {
                            CustomToast.showToast(mContext, error, 100);
                            if (onCheckingListener != null) {
                                onCheckingListener.stopLoading(true);
                            }
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Each field defaults to empty, and a notice_type of -1 marks "no notice". Fields
                // read before a JSONException keep their values, because parsing stops at the
                // first failure.
                String aid = "", title = "", brief = "", alink = "", notice_content = "", detail_link = "", lotteryBgPics = "", co_request_probality = "";
                ArrayList<String> unaward_feedback = new ArrayList<String>();
                int notice_type = -1;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    aid = JsonUtil.parseJsonBykey(jsonObject, "id");
                    alink = JsonUtil.parseJsonBykey(jsonObject, "outlink");
                    detail_link = JsonUtil.parseJsonBykey(jsonObject, "detail_link");
                    co_request_probality = JsonUtil.parseJsonBykey(jsonObject, "co_request_probality");

                    title = JsonUtil.parseJsonBykey(jsonObject, "title");
                    brief = JsonUtil.parseJsonBykey(jsonObject, "brief");
                    notice_type = JsonUtil.parseIntJsonBykey(jsonObject, "notice_type");
                    notice_content = JsonUtil.parseJsonBykey(jsonObject, "notice_content");
                    if (jsonObject.has("unaward_feedback")) {
                        unaward_feedback = ShakeRadiovisorJsonUtil.analyzeJsonToArray(jsonObject);
                    }
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "act_detail"))) {
                        // getJSONObject throws when act_detail or lottery_bg is not an object. The
                        // catch below then resets notice_type, so the notice is dropped even when
                        // it was read first.
                        JSONObject sonObject = jsonObject.getJSONObject("act_detail");
                        if (sonObject != null && !Util.isEmpty(JsonUtil.parseJsonBykey(sonObject, "lottery_bg"))) {
                            lotteryBgPics = ShakeRadiovisorJsonUtil.parseIndexpic(sonObject.getJSONObject("lottery_bg"));
                        }
                    }
                } catch (JSONException e) {
                    // 解析失败时不携带公告信息
                    notice_type = -1;
                    e.printStackTrace();
                }

                // An outlink takes priority over everything else. Only stopLoading(true) is called
                // here, not goFinish or afterFinish, and the link opens through Go2Util.
                if (!TextUtils.isEmpty(alink)) {
                    if (onCheckingListener != null) {
                        onCheckingListener.stopLoading(true);
                    }
                    Go2Util.goTo(mContext, "", alink, "", null);
                    return;
                }

                // 如果返回的数据为空
                if (
                        TextUtils.isEmpty(aid) ||
                                TextUtils.isEmpty(title)
                ) {
                    // Both id and title must be present. For example, a reply with an id but no
                    // title vibrates and shows the retry toast.
                    VibratorUtil.Vibrate((Activity) (mContext), 500);
                    CustomToast.showToast(mContext, "网络异常，请重试", 100);
                    if (onCheckingListener != null) {
                        onCheckingListener.stopLoading(true);
                    }
                } else {
                    // These keys are the contract with the destination page. Optional values are
                    // added only when non-empty, so the receiver must handle missing keys.
                    Bundle data = new Bundle();
                    data.putString("shake_activity_id", aid);
                    data.putString("co_attend_password", keys);  //通关密码
                    data.putString("shake_activity_title", title);
                    data.putString("shake_activity_brief", brief);
                    if (!Util.isEmpty(detail_link)) {
                        data.putString("shake_detail_link", detail_link);   //活动详情接口
                    }
                    if (!TextUtils.isEmpty(co_request_probality)) {
                        data.putString("co_request_probality", co_request_probality);   //摇一摇基础概率
                    }
                    if (!Util.isEmpty(lotteryBgPics)) {
                        data.putString("shake_lottery_bg", lotteryBgPics);
                    }
                    // The listener is told to stop loading and finish before navigation.
                    // afterFinish comes only after goTo has been called.
                    if (onCheckingListener != null) {
                        onCheckingListener.stopLoading(true);
                        onCheckingListener.goFinish();
                    }
                    if (unaward_feedback != null && unaward_feedback.size() > 0) {
                        data.putStringArrayList("shake_unaward_feedback", unaward_feedback);
                    }
                    // -1 is the sentinel for "no notice", so a notice needs both keys or neither
                    // is added.
                    if (notice_type != -1) {
                        data.putInt("shake_notice_type", notice_type);
                        data.putString("shake_notice_content", notice_content);
                    }
                    if (!TextUtils.isEmpty(content_id)) {
                        data.putString("shake_id", content_id);
                    }

                    // The flag selects the target group, which is joined from sign and the page
                    // name; both branches pass the same Bundle.
                    if (isShakeTurnPrize) {
                        String groupId = Go2Util.join(sign, "ShakeTurnPrize", null);
                        Go2Util.goTo(mContext, groupId, "", "", data);
                    } else {
                        String groupId = Go2Util.join(sign, "ShakeRadiovisorInteraction", null);
                        Go2Util.goTo(mContext, groupId, "", "", data);
                    }
                    if (onCheckingListener != null) {
                        onCheckingListener.afterFinish();
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // Connectivity is rechecked so that an offline failure gets the connection
                // message, while any other failure vibrates and asks the user to retry.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                } else {
                    VibratorUtil.Vibrate((Activity) (mContext), 500);
                    CustomToast.showToast(mContext, "网络异常，请重试", 100);
                }
                if (onCheckingListener != null) {
                    onCheckingListener.stopLoading(true);
                }
            }
        });
    }


    /**
     * Despite its name, this focuses the code field and shows the soft keyboard. It does nothing
     * on a view built with the one-argument constructor, where bind_code stays null.
     */
    public void setFilters() {
        if (bind_code != null) {
            bind_code.setFocusableInTouchMode(true);
            bind_code.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) bind_code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(bind_code, 0);
        }
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }


}
