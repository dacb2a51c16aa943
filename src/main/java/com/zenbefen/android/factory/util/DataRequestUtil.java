/*
 * Thin wrappers that send GET, POST and download requests through HGLNet, passing the instance's
 * context with each one so HGLNet.cancel can drop them by context. getInstance builds a fresh
 * instance on every call, so instances share nothing except the static monitorReport flag. Every
 * error listener goes through monitor, which adds a log line with the failed url once
 * initMonitorReport has been called. The short request overload and requestForNavi only fill in
 * the default timeout and forward.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.report.ReportBean;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/**
 * Requests of one screen (or service): each call is tagged with the context it was made for, so
 * cancel(context) drops what that screen still waits for. All answers arrive on the main thread.
 */
public class DataRequestUtil {
    private static final String TAG = "DataRequestUtil";

    /**
     * Static, so one initMonitorReport call switches logging on for every instance; nothing here
     * switches it off again.
     */
    private static boolean monitorReport;

    private final Context mContext;

    private DataRequestUtil(Context context) {
        mContext = context;
    }

    public static DataRequestUtil getInstance(Context context) {
        return new DataRequestUtil(context);
    }

    /**
     * The common request values (user token, device token, API key, site) are read from Variable
     * for each request by HttpParamInterceptor, so a change is picked up without a refresh here.
     */
    public void addCommonConfigers() {
    }

    /** Keeps a slow request's report in the local database. */
    public void saveReportDataIntoDb(ReportBean bean) {
        try {
            // A RuntimeException from the save is logged and swallowed, so the caller carries on.
            Util.getFinalDb().save(bean);
        } catch (RuntimeException e) {
            Log.w(TAG, "report not saved", e);
        }
    }

    /**
     * From now on failed requests are reported in the log with their url.
     */
    public void initMonitorReport() {
        monitorReport = true;
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        request(url, HGLNet.DEFAULT_TIMEOUT_MS, success, error);
    }

    /**
     * GET with its own timeout in ms.
     */
    public void request(String url, int timeout, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        HGLNet.get(mContext, url, timeout, null, success, monitor(url, error));
    }

    /**
     * GET of the navigator data.
     */
    public void requestForNavi(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        request(url, success, error);
    }

    public void post(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error, Map<String, ?> params) {
        HGLNet.post(mContext, url, params, null, success, monitor(url, error), null);
    }

    /**
     * POST reporting the upload progress in percent; File values are sent as multipart parts.
     */
    public void postWithProgress(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                                 HGLNet.ProgressResponseListener progress, Map<String, ?> params) {
        HGLNet.post(mContext, url, params, null, success, monitor(url, error), progress);
    }

    /**
     * Saves url as dir/fileName.
     */
    public void downLoad(String url, String dir, String fileName, HGLNet.FileResponseListener success,
                         HGLNet.ErrorResponseListener error, HGLNet.ProgressResponseListener progress) {
        HGLNet.download(mContext, url, dir, fileName, success, monitor(url, error), progress);
    }

    /**
     * Cancels the requests tagged with the given context, which need not be this instance's own
     * mContext.
     */
    public void cancel(Context context) {
        HGLNet.cancel(context);
    }

    /**
     * The flag is read when the request is issued: a request started before initMonitorReport
     * keeps the bare listener and is not logged, even if it fails later.
     */
    private static HGLNet.ErrorResponseListener monitor(final String url, final HGLNet.ErrorResponseListener error) {
        if (!monitorReport) {
            return error;
        }
        return new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // The failure is logged before the caller's listener runs, and a null listener
                // still gets the log line.
                Log.w(TAG, "request failed: " + url + " : " + message);
                if (error != null) {
                    error.errorResponse(message);
                }
            }
        };
    }
}
