/*
 * Asks the user to confirm through two dialogs in turn and, once both are accepted, sends the
 * logout request and reports success through LoginCancleListense. loginCancle opens the first
 * alert, whose OK opens a second "是否注销?" prompt, whose OK calls loginCancleNet. The reply is
 * checked by ValidateHelper.isHogeValidData, and request errors go to
 * ValidateHelper.showFailureError, so mContext must be an Activity for that path.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

/**
 * [登出接口，统一调用的接口]
 */
public class UserLoginCancleUtil {

    public static void loginCancle(final Context mContext, final Map<String, String> api_data, final LoginCancleListense cancleListense) {
        UserLoginCancleAlert.showAlert(mContext, new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String s) {
                // Opened only from the first alert's OK; cancelling either dialog ends the flow
                // with no request sent and no callback.
                MMAlert.showAlert(mContext, null, "是否注销?", ResourceUtils.getString(mContext, R.string.app_tip), "注销", null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String s) {
                        loginCancleNet(mContext, api_data, cancleListense);
                    }

                    @Override
                    public void onCancelListener(EditText editText) {
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }
                }, false);
            }

            @Override
            public void onCancelListener(EditText editText) {

            }

            @Override
            public void onClickPreListener(EditText editText) {

            }
        });
    }
    private static void loginCancleNet(final Context mContext, Map<String, String> map, final LoginCancleListense cancleListense) {
        // The token is read from Variable.SETTING_USER_TOKEN when the request is built and is
        // appended after the configured endpoint URL.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/user_logout")+ "&token=" + Variable.SETTING_USER_TOKEN;
        DataRequestUtil.getInstance(mContext).request(url,new HGLNet.SuccessResponseListener(){
            @Override
            public void successResponse(String response) {
                // A reply rejected by the validator ends here without calling the listener; any
                // toast or redirect comes from the validator itself.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                if (cancleListense != null){
                    cancleListense.succsee();
                }
            }
        },new HGLNet.ErrorResponseListener(){
            @Override
            public void errorResponse(String errorMessage) {
                // The cast throws ClassCastException if mContext is not an Activity.
                ValidateHelper.showFailureError((Activity) mContext, errorMessage);
            }
        });
    }

    public interface  LoginCancleListense{
        public void succsee();
    }
}
