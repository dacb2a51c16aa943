/*
 * A plain mutable record with a getter and setter per field and no checks; every field stays 0 or
 * null until it is set.
 */
package com.zenbefen.android.report;

/**
 * One slow request, as HttpParamInterceptor records it: when it started (seconds), its url, the
 * address it reached, how long it took (ms) and the response status. Stored through FinalDb.
 */
public class ReportBean {
    private int id;
    /**
     * requestTime is in seconds and elapsedTime in milliseconds, so convert before combining them;
     * e.g. a start of 1700 s and 2500 ms gives an end at 1702.5 s.
     */
    private long requestTime;
    private String url;
    private String resolveIp;
    private long elapsedTime;
    private int responseStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResolveIp() {
        return resolveIp;
    }

    public void setResolveIp(String resolveIp) {
        this.resolveIp = resolveIp;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }
}
