/*
 * Reports a member's action to the credit rules API and shows the credit text it answers with,
 * either in a given TextView or as a centred pop-up animation. creditOpration is the form without
 * a content id. Both forms end in one request whose answer is validated and read from its first
 * object, and the answer is dropped when no credit was earned.
 */
package com.zenbefen.android.factory.util.credit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Member credit (points) for actions such as sharing, praising or watching: tells the credit
 * rules API which operation happened and shows the credit text it answers with.
 */
public class CCMemberCreditUtil {

    public static void creditOpration(String operation, TextView creditView) {
        creditOprationWithParam(operation, null, creditView);
    }

    /**
     * Only for a logged-in member. The credit text goes into creditView when one is given
     * (made visible), otherwise it pops up over the screen.
     *
     * @param contentId the content the action was on, or null
     */
    public static void creditOprationWithParam(String operation, String contentId, final TextView creditView) {
        // Nothing is sent for a guest (no user token) or for an empty operation.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || TextUtils.isEmpty(operation)) {
            return;
        }
        // The application context serves both the request and the pop-up, so callers need not pass
        // a screen context.
        final Context context = BaseApplication.getInstance();
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member_credit_rules_update")
                + "&operation=" + operation;
        if (!TextUtils.isEmpty(contentId)) {
            url += "&content_id=" + contentId;
        }
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(context, response, false)) {
                    return;
                }
                String credit = "";
                try {
                    String s = response.trim();
                    // The answer may be an array or a single object, and an empty array leaves
                    // credit empty. A parse error ends the call without showing anything.
                    JSONObject obj = s.startsWith("[") ? new JSONArray(s).optJSONObject(0) : new JSONObject(s);
                    if (obj != null) {
                        credit = obj.optString("copywriting_credit");
                    }
                } catch (Exception e) {
                    return;
                }
                // An empty value, "0" and "false" all mean no credit was earned, so nothing is
                // shown.
                if (TextUtils.isEmpty(credit) || TextUtils.equals("0", credit) || TextUtils.equals("false", credit)) {
                    return;
                }
                // This only switches the view on; the method never hides it again.
                if (creditView != null) {
                    creditView.setText(credit);
                    creditView.setVisibility(View.VISIBLE);
                } else {
                    ShareCallBack.showScoreAnimofCenterText(context, credit, "", 0, true);
                }
            }
        }, null);
    }
}
