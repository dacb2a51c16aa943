package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's BaseMediaObject: the title and link shared with a media object.
 */
public class BaseMediaObject {
    public String title;
    public String actionUrl;
}
