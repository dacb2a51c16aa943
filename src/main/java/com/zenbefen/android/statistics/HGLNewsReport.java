/*
 * Every report goes through send. send merges any pending extras, stamps platform, customer id and
 * a seconds timestamp, then queues an HTTP POST on one background thread. Collector settings come
 * only from the Bundle given to initStatistics. Reports made before that, or while the domain is
 * not an http or https URL, are logged and discarded. Page timing keeps a start time per page name
 * until onPageEnd removes it. All state is static and shared by the whole process.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Content statistics. initStatistics gives the collector's address and keys (statcollectDomain,
 * statcollectKey, statcollectId, customerId, sendDataPlatform); each report is then POSTed there
 * as one JSON object on a background thread. Reports made before a collector address is known
 * are logged and dropped.
 */
public class HGLNewsReport {

    private static final String TAG = "HGLNewsReport";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One thread, so reports leave in the order send queued them.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    /**
     * Keyed by page name; a second onPageStart for the same name overwrites the first start time.
     */
    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static Bundle config = new Bundle();
    private static Map<String, ?> extraDatas;
    private static OkHttpClient client;

    public static void initStatistics(Context context, Bundle params) {
        // A copy, so later changes to the caller's Bundle do not alter the settings; null leaves
        // no collector, which drops every report.
        config = params == null ? new Bundle() : new Bundle(params);
    }

    public static void onAppStart() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("event", "app_start");
        sendNewsReportWithDict(data);
    }

    public static void onPageStart(String pageName) {
        pageStarts.put(pageName, System.currentTimeMillis());
    }

    /**
     * Reports the page with the time spent on it since onPageStart, plus any given values.
     */
    public static void onPageEnd(String pageName, Map<String, ?> values) {
        // The caller's map is copied, so the keys added below do not change it, and they replace
        // any event or page value it carried.
        HashMap<String, Object> data = values == null ? new HashMap<String, Object>() : new HashMap<String, Object>(values);
        data.put("event", "page_view");
        data.put("page", pageName);
        // remove makes each start usable once; without a matching onPageStart no duration is sent.
        // E.g. a start at 10000 ms and an end at 74500 ms give a duration of 64 whole seconds.
        Long start = pageStarts.remove(pageName);
        if (start != null) {
            data.put("duration", (System.currentTimeMillis() - start) / 1000);
        }
        sendNewsReportWithDict(data);
    }

    /**
     * Extra values added to the next report only.
     */
    public static void setExtraDatas(Map<String, ?> extras) {
        extraDatas = extras;
    }

    public static void sendNewsReportWithDict(Map<String, ?> data) {
        if (data == null) {
            return;
        }
        send(new JSONObject(data), config.getString("sendDataPlatform", ""));
    }

    /**
     * A report in one platform's own format, given as JSON text.
     */
    public static void sendNewsReportByPlat(String platform, String jsonData) {
        JSONObject report;
        try {
            // Null or empty text becomes an empty object; text that is not a JSON object is
            // wrapped whole, e.g. "abc" becomes {"data":"abc"}.
            report = TextUtils.isEmpty(jsonData) ? new JSONObject() : new JSONObject(jsonData);
        } catch (JSONException e) {
            report = new JSONObject();
            try {
                report.put("data", jsonData);
            } catch (JSONException ignored) {
                // Not reachable for a String value.
            }
        }
        send(report, platform);
    }

    private static void send(JSONObject report, String platform) {
        try {
            // Read and cleared first, so the extras go out with exactly one report, even when that
            // report is then dropped for lack of a collector.
            Map<String, ?> extras = extraDatas;
            extraDatas = null;
            if (extras != null) {
                for (Map.Entry<String, ?> entry : extras.entrySet()) {
                    // Extras are put after the caller's data, so they win on a shared key, and the
                    // fixed keys below win over both.
                    report.put(entry.getKey(), entry.getValue());
                }
            }
            report.put("platform", platform);
            report.put("customer_id", config.getString("customerId", ""));
            report.put("report_time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            LogUtil.e(TAG, "bad report data: " + e);
        }
        final String domain = config.getString("statcollectDomain", "");
        if (TextUtils.isEmpty(domain) || !(domain.startsWith("http://") || domain.startsWith("https://"))) {
            LogUtil.d(TAG, "no collector, report dropped: " + report);
            return;
        }
        // Built on the calling thread; only the network call runs on SENDER. Key or id settings
        // that are missing go out as empty headers.
        final Request request = new Request.Builder()
                .url(domain)
                .header("X-Statcollect-Key", config.getString("statcollectKey", ""))
                .header("X-Statcollect-Id", config.getString("statcollectId", ""))
                .post(RequestBody.create(JSON, report.toString()))
                .build();
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response; the HTTP code is only logged, so a
                // rejected report is not retried.
                try (Response response = getClient().newCall(request).execute()) {
                    LogUtil.d(TAG, "report sent: HTTP " + response.code());
                } catch (IOException e) {
                    LogUtil.d(TAG, "report not sent: " + e);
                }
            }
        });
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
