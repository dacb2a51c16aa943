/*
 * Fetches an image captcha, shows it in a dialog and hands the typed answer back with its session
 * id. getVerifyCode requests the given URL, takes the first object of the JSON array reply, and
 * stores the text after "base64," from its "img" field and its "session_id" in static fields; with
 * no RefreshListener it then opens showVerifyDialog, otherwise it only calls the refresh callback.
 * The dialog decodes that stored image, and its refresh button calls getVerifyCode again with the
 * last URL and a RefreshListener that swaps in the new picture. Because sessionId, imgUrl and
 * verifyUrl are static, every dialog and request shares the latest values.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.votebase.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [图片验证码的获取与输入弹窗]
 */
public class VerifyUtil {
    /**
     * Session id paired with the current captcha; set by each successful fetch or by setSessionId
     * and handed to the listener on confirm.
     */
    private static String sessionId;
    /**
     * Holds only the base64 payload of the captcha image; e.g. "data:image/png;base64,AAAA" leaves
     * "AAAA".
     */
    private static String imgUrl;
    /**
     * Last URL passed to getVerifyCode, reused by the dialog's refresh button.
     */
    private static String verifyUrl;

    public interface VerifyListener {
        /**
         * 验证码输入后回调
         */
        public void onVerifyListener(String v_code, String sid);
        public void onVerifyFail();//验证接口请求失败
        public void onVerifyDlgCallBack();//验证码弹窗显示后回调
    }

    public  interface RefreshListener{
        public void onRefreshListener();
    }


    public static String getImgUrl() {
        return imgUrl;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId){
        VerifyUtil.sessionId = sessionId;
    }

    /**
     * 请求验证码图片；refreshlistener为空时弹出验证码窗口，否则只回调刷新
     */
    public static void getVerifyCode(final Context mContext, String url, final String showAlertString, final VerifyListener verifyListener, final RefreshListener refreshlistener) {
        verifyUrl = url;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty body ends silently, with no dialog, no refresh callback and no
                // onVerifyFail.
                if (Util.isEmpty(response)){
                    return;
                }
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(response);
                    // An empty array throws JSONException here and is reported through
                    // onVerifyFail.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // An "img" value without "base64," is ignored with no callback, leaving the
                    // previous image and session id in place.
                    if (jsonObject != null && JsonUtil.parseJsonBykey(jsonObject, "img").contains("base64,")) {
                        String url = JsonUtil.parseJsonBykey(jsonObject, "img").split("base64,")[1];
                        imgUrl = url;
                        sessionId = JsonUtil.parseJsonBykey(jsonObject, "session_id");
                        if (refreshlistener == null) {
                            showVerifyDialog(mContext, showAlertString, verifyListener);
                        }else {
                            refreshlistener.onRefreshListener();

                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    verifyListener.onVerifyFail();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                verifyListener.onVerifyFail();
            }
        });

    }

    /**
     * 显示弹出窗
     */
    public static void showVerifyDialog(final Context mContext, final String alertString, final VerifyListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        View v = LayoutInflater.from(mContext).inflate(R.layout.verify_layout, null);
        // The dialog content is 80% of Variable.WIDTH wide, e.g. 1080 gives 864, with height
        // wrapping the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (Variable.WIDTH * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView ok = (TextView) v.findViewById(R.id.verify_ok);
        TextView cancel = (TextView) v.findViewById(R.id.verify_cancle);
        final ImageView verify_btn = (ImageView) v.findViewById(R.id.verify_btn);
        final ProgressBar verify_progress = (ProgressBar) v.findViewById(R.id.verify_progress);
        final EditText verify_et = (EditText) v.findViewById(R.id.verify_et);
        final ImageView verify_img = (ImageView) v.findViewById(R.id.verify_img);
        // Expects imgUrl to have been set by a successful getVerifyCode before the dialog is
        // built.
        byte[] adbyte = com.zenbefen.android.util.security.Base64.decode(imgUrl);
        final Bitmap bitmap = BitmapFactory.decodeByteArray(adbyte, 0, adbyte.length);
        verify_img.setImageBitmap(bitmap);
        SharedPreferenceService preferenceService = SharedPreferenceService.getInstance(mContext);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String reply = verify_et.getText().toString();
                // An empty answer keeps the dialog open with a prompt; otherwise the answer and
                // the current sessionId go to the listener before the dialog closes.
                if (TextUtils.isEmpty(reply)) {
                    CustomToast.showToast(mContext, "请输入验证码", 0);
                } else {
                    listener.onVerifyListener(reply, sessionId);
                    dialog.dismiss();
                }

            }
        });
        verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The spinner replaces the image until the refresh callback decodes the new
                // payload that getVerifyCode stored in imgUrl.
                verify_progress.setVisibility(View.VISIBLE);
                verify_img.setVisibility(View.INVISIBLE);
                getVerifyCode(mContext, verifyUrl, alertString, listener, new RefreshListener() {
                    @Override
                    public void onRefreshListener() {
                        verify_progress.setVisibility(View.GONE);
                        verify_img.setVisibility(View.VISIBLE);
                        byte[] adbyte = com.zenbefen.android.util.security.Base64.decode(imgUrl);
                        final Bitmap bitmap1 = BitmapFactory.decodeByteArray(adbyte, 0, adbyte.length);
                        verify_img.setImageBitmap(bitmap1);
                    }
                });
            }
        });


        dialog.addContentView(v, params);
        dialog.show();
        // Called right after show, before the user has entered anything.
        listener.onVerifyDlgCallBack();

    }


}
