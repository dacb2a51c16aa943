/*
 * Callbacks a presenter uses to fill a news detail screen: the parsed detail, its HTML body and
 * the comment count.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.NewsDetailBean;

import org.json.JSONObject;

/**
 * A news detail screen as the NewsDetailPresenter drives it.
 */
public interface INewsDetailView {
    /** The detail arrived (from the cache when fromCache). */
    void showSuccessPage(JSONObject jsonObject, NewsDetailBean bean, boolean fromCache);

    /** Shows the article body (HTML). */
    void loadWebData(String content);

    void setCommentCount(int commentCount);
}
