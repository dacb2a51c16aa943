/*
 * Interprets server replies in several envelope formats and turns them into a pass/fail flag, a
 * payload string or an error text, with side effects along the way. Most parsing methods first
 * reject empty-looking bodies ("", "[]", "\"\"", "null", "{}"), then parse a JSON object through
 * JsonUtil.parseJsonBykey only when the raw text contains "ErrorText" or "ErrorCode". A code or
 * text of NOT_BIND_MOBILE starts LoginUtil's phone-binding flow and calls
 * IValidateListener.doNextAction once binding succeeds. Other failures may show a toast and
 * schedule a Go2Util.goTo redirect from the "goto" and "delay" fields. Style3, Style4 and
 * getXXValidData read differently named fields, and two format checks cover phone numbers and
 * e-mail addresses.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateHelper {

    public static final String ValidateHelperTag = "ValidateHelper";

    /**
     * 校验数据，支持对ErrorText及ErrorCode的解析并自动进行页面跳转
     *
     * @param c    Context
     * @param json 请求的json数据
     * @return  错误返回false, 成功返回true
     */
    public static boolean isValidData(Context c, String json) {
        // Delegates with the default error message, toast enabled and no bind listener.
        return isHogeValidData(c, json, null, true, null);
    }

    /**
     * 校验数据，支持对ErrorText及ErrorCode的解析并自动进行页面跳转
     *
     * @param c    Context
     * @param json 请求的json数据
     * @param isToast 是否需要echo
     * @return  错误返回false, 成功返回true
     */
    public static boolean isValidData(Context c, String json, boolean isToast) {
        return isHogeValidData(c, json, null, isToast, null);
    }

    /**
     * 校验数据，支持对ErrorText及ErrorCode的解析并自动进行页面跳转
     *
     * @param c    Context
     * @param json 请求的json数据
     * @return ErrorCode为0时返回data字段，否则返回空字符串
     */
    public static String getValidDataStyle2(Context c, String json) {
        // The toast flag passed here only affects the empty-body debug toast; a server error text
        // is toasted by the Style2 path regardless.
        return isHogeValidDataStyle2(c, json, null,true, null);
    }

    /**
     * 校验数据，支持对ErrorText及ErrorCode的解析并自动进行页面跳转
     *
     * @param c    Context
     * @param json 请求的json数据
     * @return 接口失败 false, 成功 true
     */
    public static boolean isHogeValidData(Context c, String json) {
        return isHogeValidData(c, json, null,true, null);
    }
    /**
     * 校验数据，支持对ErrorText及ErrorCode的解析并自动进行页面跳转
     *
     * @param c    Context
     * @param json 请求的json数据
     * @return 接口失败 false, 成功 true
     */
    public static boolean isHogeValidData(Context c, String json, IValidateListener iValidateListener) {
        return isHogeValidData(c, json, null,true, iValidateListener);
    }
    /**
     * 校验数据，支持对ErrorText及ErrorCode的解析并自动进行页面跳转
     *
     * @param c    Context
     * @param json 请求的json数据
     * @return 接口失败 false, 成功 true
     */
    public static boolean isHogeValidData(Context c, String json,String toastDesc) {
        return isHogeValidData(c, json,toastDesc,true, null);
    }
    /**
     * 校验数据，支持对ErrorText及ErrorCode的解析并自动进行页面跳转
     *
     * @param c    Context
     * @param json 请求的json数据
     * @param isToast 是否echo
     * @return 接口失败 false, 成功 true
     */
    public static boolean isHogeValidData(Context c, String json, boolean isToast) {
        return isHogeValidData(c, json, null,isToast, null);
    }
    /**
     * 校验数据，支持对ErrorText及ErrorCode的解析并自动进行页面跳转
     *
     * @param c    Context
     * @param json 请求的json数据
     * @param isToast 是否echo
     * @return 接口失败 false, 成功 true
     */
    public static boolean isHogeValidData(Context c, String json,String toastDesc,boolean isToast) {
        return isHogeValidData(c, json, toastDesc, isToast, null);
    }

    /**
     * Passes a null message so the default built from R.string.data_exception and
     * R.string.try_again_later is used for the debug toast.
     */
    public static String getXXValidData(Context c, String json){
        return getXXValidData(c, json, null);
    }

    /**
     * Returns false for a null context, an empty-looking body, a NOT_BIND_MOBILE reply or any
     * other error reply, and true when ErrorText is "SUCCESS" or ErrorCode is "0". A body
     * containing neither keyword, such as a plain data array, is accepted without parsing, and so
     * is a body whose parsing or handling throws.
     */
    public static boolean isHogeValidData(Context c, String json, String toastDesc,boolean isToast, IValidateListener iValidateListener) {
        if (c == null) {
            return false;
        }

        if (TextUtils.isEmpty(toastDesc)) {
            // The default is joined with a full-width comma and is only ever shown by the
            // debug-only empty-body toast below.
            toastDesc = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        //不符合规则的json
        if (TextUtils.isEmpty(json) || json.equals("[]") || json.equals("\"\"") || json.equalsIgnoreCase("null") || json.equals("{}")) {
            // Empty-looking bodies stay silent when Variable.IS_DEBUG is false, even with isToast
            // true.
            if (isToast && Variable.IS_DEBUG) {
                CustomToast.showToast(c, toastDesc, 101);
            }
            return false;
        }
        // A plain substring check: a nested key named ErrorCode, or the word inside any value,
        // also sends the body through the parser.
        if(json.contains("ErrorText")|| json.contains("ErrorCode")){
            try {
                JSONObject jsonObject = new JSONObject(json);
                String error = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");

                // Binding takes priority over every other code and the method reports failure at
                // once; the caller's follow-up runs only later through doNextAction if binding
                // succeeds.
                if(TextUtils.equals("NOT_BIND_MOBILE", errorCode) || TextUtils.equals("NOT_BIND_MOBILE", error)){
                    LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener(){

                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }

                        @Override
                        public void onBindSuccess(Context mContext) {
                            if(iValidateListener != null){
                                iValidateListener.doNextAction();
                            }
                        }

                    });
                    return false;
                }

                String textError = "";
                // ErrorText wins over ErrorCode, and the literal string "null" counts as absent;
                // e.g. {"ErrorText":"null","ErrorCode":"E1"} yields the text "E1".
                if (!TextUtils.isEmpty(error) && !TextUtils.equals(error, "null")) {
                    textError = error;
                } else if (!TextUtils.isEmpty(errorCode) && !TextUtils.equals(errorCode, "null")) {
                    textError = errorCode;
                }

                // Either success marker alone is enough, so
                // {"ErrorText":"SUCCESS","ErrorCode":"5"} still returns true.
                if (error.equals("SUCCESS") || errorCode.equals("0")) {
                    return true;
                } else {
                    // Both a raw NO_ACCESS_TOKEN code and any text containing the no_member_id
                    // resource string are shown as the no_access_token message.
                    if (textError.equalsIgnoreCase("NO_ACCESS_TOKEN") || textError.contains(c.getString(R.string.no_member_id))) {
                        textError = c.getString(R.string.no_access_token);
                    }
                    if (isToast&&!Util.isEmpty(textError)) {
                        CustomToast.showToast(c, textError, 100);
                    }

                    // The redirect is scheduled even when the toast is suppressed, and runs on the
                    // handler from Util.getHandler.
                    final String goTo = JsonUtil.parseJsonBykey(jsonObject, "goto");
                    if (!TextUtils.isEmpty(goTo)){
                        String s = JsonUtil.parseJsonBykey(jsonObject, "delay");
                        long delay = 0;
                        try {
                            // "delay" is in seconds here: "3" waits 3000 ms, while a missing or
                            // non-numeric value falls back to 0 and redirects with no wait.
                            delay = Long.parseLong(s);
                        } catch (Exception e) {
                        }
                        Util.getHandler(c).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Go2Util.goTo(c, null,goTo, null, null);
                            }
                        },delay * 1000);

                    }

                    return false;
                }

            } catch (Exception e) {
                // Falls through to the final return true, so a body that mentions ErrorCode but
                // cannot be handled as a JSON object is accepted.
                e.printStackTrace();
            }

        }
        return true;
    }

    public static String getHogeValidData(Context c, String json){
        return getHogeValidData(c, json, null);
    }
    /**
     * Returns null for a null context or empty-looking body, "bind" when phone binding starts,
     * "success" when the body has neither keyword or cannot be parsed, and otherwise the error
     * text, which for a good reply is the success marker itself, e.g. {"ErrorCode":"0"} gives "0".
     * "{}" is not rejected here and reaches the final "success".
     */
    public static String getHogeValidData(Context c, String json, final IValidateListener iValidateListener) {
        if (c == null) {
            return null;
        }
        //不符合规则的json
        if (TextUtils.isEmpty(json) || json.equals("[]") || json.equals("\"\"") || json.equalsIgnoreCase("null")) {
            return null;
        }
        if(json.contains("ErrorText")|| json.contains("ErrorCode")){
            try {
                JSONObject jsonObject = new JSONObject(json);
                String error = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");

                if(TextUtils.equals("NOT_BIND_MOBILE", errorCode) || TextUtils.equals("NOT_BIND_MOBILE", error)){
                    LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener(){

                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }

                        @Override
                        public void onBindSuccess(Context mContext) {
                            if(iValidateListener != null){
                                iValidateListener.doNextAction();
                            }
                        }

                    });
                    return "bind";
                }

                if (!TextUtils.isEmpty(error) && !TextUtils.equals(error, "null")) {
                    return error;
                } else if (!TextUtils.isEmpty(errorCode) && !TextUtils.equals(errorCode, "null")) {
                    return errorCode;
                }
                // Both fields empty or "null" gives null, the same value as an empty body.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "success";
    }

    /**
     * Shows nothing for a null or finishing activity or an empty or "null" message; when
     * Util.isConnected reports no connection, the connection-error string replaces the server
     * message.
     */
    public static void showFailureError(Activity activity, String error) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        if ("null".equalsIgnoreCase(error) || TextUtils.isEmpty(error)) {
            return;
        }
        if (!Util.isConnected()) {
            CustomToast.showToast(activity, R.string.error_connection, 100);
            return;
        }
        CustomToast.showToast(activity, error, 100);
    }

    /**
     * Extracts the display text with no toast, redirect or binding: "" for empty-looking or
     * keyword-free bodies and on parse failure, otherwise ErrorText before ErrorCode.
     */
    public static String getErrorText(String json){
        String textError = "";
        if (TextUtils.isEmpty(json) || json.equals("[]") || json.equals("\"\"") || json.equalsIgnoreCase("null") || json.equals("{}")) {
            return textError;
        }
        if(json.contains("ErrorText")|| json.contains("ErrorCode")){
            try {
                JSONObject jsonObject = new JSONObject(json);
                String error = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");

                if (!TextUtils.isEmpty(error) && !TextUtils.equals(error, "null")) {
                    textError = error;
                } else if (!TextUtils.isEmpty(errorCode) && !TextUtils.equals(errorCode, "null")) {
                    textError = errorCode;
                }
                // Only the exact NO_ACCESS_TOKEN code is mapped here; the no_member_id substring
                // rule of isHogeValidData is not applied.
                if (textError.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                    textError = ResourceUtils.getString(R.string.no_access_token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return textError;
    }

    /**
     * Returns the "data" field only when ErrorCode equals "0"; ErrorText is not consulted for
     * success. Every other outcome, including a null context, empty body, keyword-free body, bind
     * flow or parse failure, returns "".
     */
    public static String isHogeValidDataStyle2(Context c, String json, String toastDesc, boolean isToast, final IValidateListener iValidateListener) {
        if (c == null) {
            return "";
        }
        if (TextUtils.isEmpty(toastDesc)) {
            toastDesc = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        //不符合规则的json
        if (TextUtils.isEmpty(json) || json.equals("[]") || json.equals("\"\"") || json.equalsIgnoreCase("null") || json.equals("{}")) {
            if (isToast && Variable.IS_DEBUG) {
                CustomToast.showToast(c, toastDesc, 101);
            }
            return "";
        }
        if(json.contains("ErrorText")|| json.contains("ErrorCode")){
            try {
                JSONObject jsonObject = new JSONObject(json);
                String error = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");

                if(TextUtils.equals("NOT_BIND_MOBILE", errorCode) || TextUtils.equals("NOT_BIND_MOBILE", error)){
                    LoginUtil.getInstance(c).goBind("userinfo", new ILoginListener(){

                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }

                        @Override
                        public void onBindSuccess(Context mContext) {
                            if(iValidateListener != null){
                                iValidateListener.doNextAction();
                            }
                        }

                    });
                    return "";
                }

                String data = "";
                if (TextUtils.equals("0", errorCode)) {
                    data =  JsonUtil.parseJsonBykey(jsonObject, "data");
                    return data;
                } else {
                    // ErrorText is toasted whatever isToast says, shown as is with no
                    // token-message mapping.
                    CustomToast.showToast(c, error, 101);
                    final String goTo = JsonUtil.parseJsonBykey(jsonObject, "goto");
                    if (!TextUtils.isEmpty(goTo)){
                        String s = JsonUtil.parseJsonBykey(jsonObject, "delay");
                        long delay = 0;
                        try {
                            delay = Long.parseLong(s);
                        } catch (Exception e) {
                        }
                        // Unlike isHogeValidData, the parsed delay is passed straight to
                        // postDelayed as milliseconds, so "3" waits 3 ms.
                        Util.getHandler(c).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Go2Util.goTo(c, null,goTo, null, null);
                            }
                        },delay);

                    }
                    return "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * 用于处理返回结果里errorCode等字段被改名的情况
     * @param context
     * @param json
     * @param toastDesc 解析失败时的提示信息
     * @param isToast 是否提示toast
     * @param errorCode
     * @param errorMessage
     * @param resultData
     * @return
     */
    public static String getSpecialValidData(Context context, String json, String toastDesc, boolean isToast, String errorCode, String errorMessage, String resultData){
        // The caller names the code, message and payload keys; the payload comes back only when
        // the code field reads "0", and every other path returns null.
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(toastDesc)) {
            toastDesc = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        if (Util.isEmpty(toastDesc)) {
            if (isToast &&Variable.IS_DEBUG) {
                CustomToast.showToast(context, toastDesc, 101);
            }
            return null;
        }

        // No empty-body check precedes parsing; a body that is not a JSON object throws inside the
        // try and ends in the final null return.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives "" for a missing key and the text form of other values, so a numeric
            // code 0 still compares equal to "0".
            String errorCodeStr   =  jsonObject.optString(errorCode);
            String errorMessageStr     =  jsonObject.optString(errorMessage);
            String resultDataStr  =  jsonObject.optString(resultData);

            if(TextUtils.equals("0",errorCodeStr)){
                return resultDataStr;
            }else{
                // With no message the code itself is toasted, e.g. {"error_code":"E7"} through
                // Style3 shows "E7".
                if( TextUtils.isEmpty(errorMessageStr)) {
                    errorMessageStr = errorCodeStr;
                }
                CustomToast.showToast(context, errorMessageStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getValidDataStyle3(Context c, String json, String toastDesc, boolean isToast){

        // Style3 reads the snake_case keys error_code, error_message and data.
        return getSpecialValidData(c,json,toastDesc,isToast,"error_code","error_message","data");
    }
    public static String getValidDataStyle4(Context c, String json, String toastDesc, boolean isToast){

        // Style4 reads the camelCase keys errorCode, errorMessage and result.
        return getSpecialValidData(c,json,toastDesc,isToast,"errorCode","errorMessage","result");
    }

    /**
     * Reads the error_code/error_message/result envelope and returns result only when error_code
     * is "0"; failures return "" and toast error_message when it is present.
     */
    public static String getXXValidData(Context c, String json, String toastDesc){
        if (c == null) {
            return "";
        }
        if (TextUtils.isEmpty(toastDesc)) {
            toastDesc = Util.getString(R.string.data_exception) + "，" + Util.getString(R.string.try_again_later);
        }
        //不符合规则的json
        if (TextUtils.isEmpty(json) || json.equals("[]") || json.equals("\"\"") || json.equalsIgnoreCase("null") || json.equals("{}")) {
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(c, toastDesc, 101);
            }
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            String errorCode = JsonUtil.parseJsonBykey(jsonObject, "error_code");
            String errorMessage = JsonUtil.parseJsonBykey(jsonObject, "error_message");
            String data = "";
            if (TextUtils.equals("0", errorCode)) {
                data =  JsonUtil.parseJsonBykey(jsonObject, "result");
                return data;
            } else {
                if (!Util.isEmpty(errorMessage)) {
                    CustomToast.showToast(c, errorMessage, 101);
                }
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is toasted even when Variable.IS_DEBUG is false, unlike the
            // empty-body case above.
            CustomToast.showToast(c, "数据解析异常", 101);
        }
        return "";
    }

    /**
     * Returns false only when ErrorText or ErrorCode equals NO_ACCESS_TOKEN ignoring case;
     * keyword-free bodies and parse failures count as a valid token.
     */
    public static Boolean tokenValidate(String json){
        if (json.contains("ErrorText") || json.contains("ErrorCode")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String error = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");

                if (error.equalsIgnoreCase("NO_ACCESS_TOKEN") || errorCode.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }


    /**
     * Callback for the NOT_BIND_MOBILE path: doNextAction runs from onBindSuccess after phone
     * binding completes, not from onLoginSuccess.
     */
    public static interface IValidateListener {
        /**
         * 绑定手机回调
         */
        public void doNextAction();
    }

    /**
     * [验证手机号是否符合手机号的规则]
     *
     * @param mobileNO
     * @return
     */
    public static boolean isMobileNO(String mobileNO) {
        // Accepts exactly 11 digits beginning 13, 14, 15, 17 or 18, e.g. "13912345678" passes
        // while "16912345678" and "1391234567" fail.
        Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobileNO);
        return m.matches();
    }

    /**
     * [验证邮箱是否符合邮箱的规则]
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        if (email == null || "".equals(email)) {
            return false;
        }
        // Requires word characters, an "@" and at least one dot-separated suffix, e.g.
        // "a.b@mail-host.cn" passes and "a@b" fails.
        Pattern regex = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");// 匹配的规则
        return regex.matcher(email).matches();
    }

}
