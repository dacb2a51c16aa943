/*
 * Sends a manage request for a live thread and reports the outcome as a toast and to the shared
 * static MANAGE_CALLBACK. On success it passes "audit" or "delete", so one listener can tell the
 * two actions apart.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

/**
 * Manage actions on live threads (approve/reject, delete); the outcome goes to MANAGE_CALLBACK.
 */
public class SpotManageUtil {

    /**
     * Read when the response arrives, not when the request is sent, so whichever callback is set
     * at that moment is told; null means only the toast appears.
     */
    public static SpotManageCallBack MANAGE_CALLBACK;

    /** Approves or rejects (the URL carries the new status). */
    public static void doPassOrBack(Context context, String url) {
        request(context, url, "audit");
    }

    public static void doDelete(Context context, String url) {
        request(context, url, "delete");
    }

    private static void request(final Context context, String url, final String type) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Copied to a local so the null check and the call use the same object even if the
                // field changes in between.
                SpotManageCallBack callBack = MANAGE_CALLBACK;
                if (ValidateHelper.isHogeValidData(context, result)) {
                    CustomToast.showToast(context, "操作成功", 0);
                    if (callBack != null) {
                        callBack.manageSuccess(type);
                    }
                } else if (callBack != null) {
                    callBack.manageFailed();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                SpotManageCallBack callBack = MANAGE_CALLBACK;
                CustomToast.showToast(context, "操作失败", 0);
                if (callBack != null) {
                    callBack.manageFailed();
                }
            }
        });
    }
}
