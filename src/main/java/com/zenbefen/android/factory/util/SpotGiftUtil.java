/*
 * Tracks whether a live is running a shake round and ties that state to a button. getSpotShake
 * requests the round for a live id and parses the answer. setExist then stores the flag and shows
 * or hides the button. The click listener set in the constructor calls openShake, which opens the
 * shake page only while the flag is set. shakeId and shakeTitle are written by the parse step and
 * read by openShake, so a tap before any successful poll does nothing.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The "shake" gift (a prize round) of a live: polled while the live is open; while one runs the
 * shake button shows, and a tap opens the shake page for it.
 */
public class SpotGiftUtil {

    private final Context context;
    private final DataRequestUtil dataRequestUtil;
    private final Map<String, String> api_data;
    private final String sign;
    private final int mainColor;
    private final View rootLayout;
    private final ImageView shakeButton;

    private boolean existGift;
    private String shakeId;
    private String shakeTitle;

    public SpotGiftUtil(Context context, DataRequestUtil dataRequestUtil, Map<String, String> api_data, String sign,
                        int mainColor, View rootLayout, ImageView shakeButton) {
        this.context = context;
        this.dataRequestUtil = dataRequestUtil;
        this.api_data = api_data;
        this.sign = sign;
        this.mainColor = mainColor;
        this.rootLayout = rootLayout;
        this.shakeButton = shakeButton;
        // A null button is allowed: no listener is set, and setExist then only updates the flag.
        if (shakeButton != null) {
            shakeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShake();
                }
            });
        }
    }

    /** Whether a shake round is running in the live. */
    public boolean isEixstGift() {
        return existGift;
    }

    /**
     * Asks whether the live has a running shake round ("tuwenol_shake": id, title, status 1 while
     * it runs) and shows or hides the shake button.
     */
    public void getSpotShake(String spotId) {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_shake") + "&id=" + spotId;
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                boolean running = false;
                try {
                    // The answer may be an array or a single object, and only the first array
                    // element counts. Example: [{"id":"12","title":"T","status":"1"}] sets shakeId
                    // to "12" and shows the button. An object with any ErrorCode key, or a status
                    // other than "1", hides it.
                    String s = result == null ? "" : result.trim();
                    JSONObject obj = s.startsWith("[") ? new JSONArray(s).optJSONObject(0)
                            : (s.startsWith("{") ? new JSONObject(s) : null);
                    if (obj != null && !obj.has("ErrorCode") && TextUtils.equals("1", obj.optString("status"))) {
                        // The id and title are overwritten only for a running round; older values
                        // stay in the fields, but openShake ignores them once existGift is false.
                        shakeId = obj.optString("id");
                        shakeTitle = obj.optString("title");
                        running = !TextUtils.isEmpty(shakeId);
                    }
                } catch (Exception e) {
                    // A parse failure leaves running false, so the button is hidden.
                    Log.w("SpotGiftUtil", "getSpotShake", e);
                }
                setExist(running);
            }
        }, null);
    }

    private void setExist(final boolean exist) {
        // The flag changes at once, while the visibility change is posted to the button so it runs
        // on the UI thread whatever thread delivers the response.
        existGift = exist;
        if (shakeButton != null) {
            shakeButton.post(new Runnable() {
                @Override
                public void run() {
                    shakeButton.setVisibility(exist ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    private void openShake() {
        if (!existGift) {
            return;
        }
        Bundle bundle = new Bundle();
        // The same id is passed under two keys to the shake page.
        bundle.putString("shake_id", shakeId);
        bundle.putString("shake_activity_id", shakeId);
        bundle.putString("shake_activity_title", shakeTitle);
        Go2Util.goTo(context, Go2Util.join(sign, "ShakeRadiovisorInteraction", null), "", "", bundle);
    }
}
