/*
 * Reports a share to the credit rules API and, when the reply carries a credit message, shows it
 * to the user. The rest of the file renders score feedback, either as a Toast with a custom view
 * or by handing off to DialogUtil dialogs. shareCallBack's success listener reads the first
 * element of a JSON array, then shows the message either after a delay through the five-argument
 * showScoreAnimofCenterText or at once through the six-argument one. Every
 * showScoreAnimofCenterText overload first replaces a null or finishing Activity context with the
 * application instance, and only then inflates views or shows anything.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareCallBack {
    /**
     * The request URL is built from the api_map entry for the credit rules update, and the reply
     * is handled in the success listener below.
     */
    public static void shareCallBack(final Context context, String callBackUrl) {
        // The operation is joined with '&', so it is added to whatever query string
        // ConfigureUtils.getUrl already returns.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member_credit_rules_update") + "&operation=share";
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                // Parsing stops when ValidateHelper rejects the reply; the localized
                // get-score-failure message is handed to it.
                if (!ValidateHelper.isHogeValidData(context, response, Util.getString(R.string.get_score_failure), false)) {
                    return;
                }
                try {
                    // The reply must be a JSON array and only index 0 is read; an empty array
                    // makes getJSONObject throw, which the outer JSONException handler catches, so
                    // nothing is shown.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // These defaults mean no message appears if reading the fields fails before
                    // credit is set.
                    String credit = "";
                    boolean isSuccess = false;
                    String id = "";
                    // A failure partway through keeps whatever credit, id and isSuccess were read
                    // before it, and the display choice below still runs.
                    try {
                        credit = jsonObject.optString("copywriting_credit");
                        id = jsonObject.optString("id");
                        isSuccess = jsonObject.optBoolean("updatecredit");
                        final String leftScore = jsonObject.optString("lasted");
                        try {
                            int left = ConvertUtils.toInt(leftScore);
                        } catch (Exception e) {

                        }
                        // Each nested level is fetched with optJSONObject and null-checked, so a
                        // missing credit_type, credit1 or img skips the rest without throwing.
                        JSONObject creditTypeObj = jsonObject.optJSONObject("credit_type");
                        if (creditTypeObj != null) {
                            JSONObject creditObj = creditTypeObj.optJSONObject("credit1");
                            if (creditObj != null) {
                                String name = creditObj.optString("title");
                                JSONObject imgObj = creditObj.optJSONObject("img");
                                if (imgObj != null) {
                                    String img = JsonUtil.getIndexPic(imgObj);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The anonymous Runnable can only capture an effectively final local, and
                    // credit is reassigned above, so it is copied here first.
                    final String finalCredit = credit;
                    // Example: updatecredit true with copywriting_credit "X" shows "X" after 2000
                    // ms; updatecredit false with "X" and id "suc" shows it at once with the image
                    // hidden; an empty copywriting_credit shows nothing in either branch.
                    if (isSuccess && !TextUtils.isEmpty(finalCredit)) {
                        // The context is captured now and checked only when the Runnable runs,
                        // where a finishing Activity is swapped for the application context.
                        Util.getHandler(context).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // imgUrl is empty, so no image loads even though show is true; 0
                                // is Toast.LENGTH_SHORT.
                                showScoreAnimofCenterText(context, finalCredit, "", 0, true);
                            }
                        }, 2000);

                    } else {
                        if (!TextUtils.isEmpty(finalCredit)) {
                            // The last argument is true only when id equals "suc", and that makes
                            // the overload set the image view to GONE.
                            showScoreAnimofCenterText(context, finalCredit, "", 0, true, TextUtils.equals("suc", id));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);

    }

    /**
     * The score gets a "+" prefix and a trailing space, so "5" is shown as "+5 ". local goes
     * straight to setDuration, so it should be Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showScoreAnim(Context mContext, String score, String imgUrl, int local) {
        View scoreView = LayoutInflater.from(mContext).inflate(R.layout.score_toast, null);
        ImageView imageView = (ImageView) scoreView.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderUtil.loadingImg(mContext, imgUrl, imageView);
        }
        TextView textView = (TextView) scoreView.findViewById(R.id.score_toast_text);
        textView.setText("+" + score + " ");
        Toast scoreToast = new Toast(mContext);
        // The Toast sits at the bottom centre, offset 12 px horizontally and 40 px vertically.
        scoreToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 12, 40);
        scoreToast.setDuration(local);
        scoreToast.setView(scoreView);
        scoreToast.show();
    }

    /**
     * Works like showScoreAnim but inflates the centred layout and uses Gravity.CENTER with the
     * same 12, 40 offsets.
     */
    public static void showScoreAnimofCenter(Context mContext, String score, String imgUrl, int local) {
        View scoreView = LayoutInflater.from(mContext).inflate(R.layout.score_toast_center, null);
        ImageView imageView = (ImageView) scoreView.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderUtil.loadingImg(mContext, imgUrl, imageView);
        }
        TextView textView = (TextView) scoreView.findViewById(R.id.score_toast_text);
        textView.setText("+" + score + " ");
        Toast scoreToast = new Toast(mContext);
        scoreToast.setGravity(Gravity.CENTER, 12, 40);
        scoreToast.setDuration(local);
        scoreToast.setView(scoreView);
        scoreToast.show();
    }

    /**
     * After the context fallback, only score and imgUrl reach the dialog.
     */
    public static void showScoreAnimofCenterText(Context mContext, String score, String imgUrl, String score1, int local, boolean showImg) {
        // A null context becomes the application instance, so later calls always receive a
        // Context; the same happens for a finishing Activity, so the dialog is not tied to a
        // window that is going away.
        if (mContext == null) {
            mContext = BaseApplication.getInstance();
        }
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
            if (activity.isFinishing()) {
                mContext = BaseApplication.getInstance();
            }
        }
        // 显示积分变更弹框
        DialogUtil.showScoreDialog(mContext, score, imgUrl);
    }

    /**
     * When showImg is true the image view is hidden. Otherwise an image loads only if imgUrl is
     * non-empty and show is true. The score is shown without a "+" prefix, so callers pass the
     * full message.
     */
    public static void showScoreAnimofCenterText(Context mContext, final String score, String imgUrl, int local, boolean show, boolean showImg) {
        if (mContext == null) {
            mContext = BaseApplication.getInstance();
        }
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
            if (activity.isFinishing()) {
                mContext = BaseApplication.getInstance();
            }
        }
        // Screen height in pixels sets the vertical offset: on a 1920 px screen, screenHeight / 8
        // puts the Toast 240 px below centre.
        int screenHeight = mContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        View scoreView = LayoutInflater.from(mContext).inflate(R.layout.score_toast_center, null);
        ImageView imageView = (ImageView) scoreView.findViewById(R.id.score_toast_img);
        if (showImg) {
            Util.setVisibility(imageView, View.GONE);
        } else {
            if (!TextUtils.isEmpty(imgUrl) && show) {
                ImageLoaderUtil.loadingImg(mContext, imgUrl, imageView);
            }
        }
        TextView textView = (TextView) scoreView.findViewById(R.id.score_toast_text);
        textView.setText(score + " ");
        Toast scoreToast = new Toast(mContext);
        scoreToast.setDuration(local);
        scoreToast.setGravity(Gravity.CENTER, 0, screenHeight / 8);
        scoreToast.setView(scoreView);
        // The Toast animation is set before show() so it applies when the Toast appears.
        CustomToast.setToastAnim(scoreToast);
        scoreToast.show();
    }

    /**
     * Same as the six-argument overload without the option to hide the image, so the image view
     * keeps the visibility defined in the layout.
     */
    public static void showScoreAnimofCenterText(Context mContext, final String score, String imgUrl, int local, boolean show) {
        if (mContext == null) {
            mContext = BaseApplication.getInstance();
        }
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
            if (activity.isFinishing()) {
                mContext = BaseApplication.getInstance();
            }
        }
        int screenHeight = mContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        View scoreView = LayoutInflater.from(mContext).inflate(R.layout.score_toast_center, null);
        ImageView imageView = (ImageView) scoreView.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(imgUrl) && show) {
            ImageLoaderUtil.loadingImg(mContext, imgUrl, imageView);
        }
        TextView textView = (TextView) scoreView.findViewById(R.id.score_toast_text);
        textView.setText(score + " ");
        Toast scoreToast = new Toast(mContext);
        scoreToast.setDuration(local);
        scoreToast.setGravity(Gravity.CENTER, 0, screenHeight / 8);
        scoreToast.setView(scoreView);
        CustomToast.setToastAnim(scoreToast);
        scoreToast.show();
    }

    /**
     * The sign-in variant: after the same context fallback, it passes isSign on to
     * DialogUtil.showSignInDialog.
     */
    public static void showScoreAnimofCenterText(Context mContext, String score, String imgUrl, boolean isSign) {
        if (mContext == null) {
            mContext = BaseApplication.getInstance();
        }
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
            if (activity.isFinishing()) {
                mContext = BaseApplication.getInstance();
            }
        }
        DialogUtil.showSignInDialog(mContext, score, imgUrl, isSign);
    }
}
