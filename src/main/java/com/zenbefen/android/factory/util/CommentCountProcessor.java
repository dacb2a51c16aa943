/*
 * Fetches a comment count asynchronously. The request goes out through DataRequestUtil, the
 * success listener parses the answer when it arrives, and the count is posted to the caller's
 * Handler. The caller reads msg.arg1 in handleMessage when msg.what equals MSG_COMMENT_COUNT.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the comment count of a content.
 */
public class CommentCountProcessor {

    /** Message "what" that carries the count in arg1. */
    public static final int MSG_COMMENT_COUNT = 2000;

    /**
     * Requests the count URL ("total" of the answer) and sends it to the handler as message 2000
     * with the count in arg1. Nothing is sent when the request fails.
     */
    public void getCommentCount(Context context, String url, final Handler handler) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    String s = result == null ? "" : result.trim();
                    // Both shapes of answer are accepted. [{"total":"5"}] uses the first element,
                    // {"total":"5"} is read directly, and both give 5.
                    JSONObject obj = s.startsWith("[") ? new JSONArray(s).optJSONObject(0) : new JSONObject(s);
                    // An empty array leaves obj null, so 0 is sent rather than nothing.
                    int count = obj == null ? 0 : ConvertUtils.toInt(obj.optString("total"));
                    if (handler != null) {
                        // The message is delivered on the handler's own thread, so the receiver
                        // can update views there.
                        Message msg = handler.obtainMessage(MSG_COMMENT_COUNT);
                        msg.arg1 = count;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Text that is not JSON ends here, so no message is sent.
                    Log.w("CommentCountProcessor", "getCommentCount", e);
                }
            }
        }, null);
    }
}
