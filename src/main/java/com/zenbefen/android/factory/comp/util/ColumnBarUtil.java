/*
 * Requests the content-update notification for one column id, parses the reply into a
 * ContentNotifyBean and hands it to a caller-supplied DoNextListener. The call is asynchronous:
 * requestNotification returns at once, and the listener runs later from the success callback, and
 * only when the validated reply text is non-empty. Failures and empty replies never reach the
 * listener.
 */
package com.zenbefen.android.factory.comp.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ContentNotifyBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

public class ColumnBarUtil {

    /**
     * 请求内容更新通知，解析结果交给 listener
     */
    public static void requestNotification(final Context mContext, String column_id, final DoNextListener listener) {
        // Both query values are strings; the time is the current epoch milliseconds as decimal
        // text.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("time", System.currentTimeMillis() + "");
        paramsMap.put("content_id", column_id);

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/content_update_notify", paramsMap);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String flag) {
                String data = ValidateHelper.getValidDataStyle3(mContext, flag, "", false);
                // A null or empty validated result stops here, so the listener is not called.
                if (!TextUtils.isEmpty(data)) {
                    ContentNotifyBean bean = ContentNotifyBean.parse(data);
                    if (listener != null) {
                        listener.doNext(bean);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String flag) {

            }
        });
    }
}
