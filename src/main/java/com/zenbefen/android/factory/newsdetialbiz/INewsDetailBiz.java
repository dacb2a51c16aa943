/*
 * Request contract of the detail screens. Every method takes a URL, some also a base URL, column
 * id or bean, and reports through a listener instead of returning data. IDataRequestListener
 * serves detail and list loads, ICommonRequestListenter serves actions and small lookups, and
 * ICommentCountListener and IMultiParamsRequestListenter serve counts.
 */
package com.zenbefen.android.factory.newsdetialbiz;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.callbacks.IMultiParamsRequestListenter;

/**
 * Data access of the news/photo/video detail screens (implemented by NewsDetailBiz).
 */
public interface INewsDetailBiz {

    void getDetailData(String url, IDataRequestListener listener);

    void getDetailDataOutDB(String url, IDataRequestListener listener);

    /**
     * Overloads choose the count source by bean type: a news detail here and a photo set below,
     * both with the same base URL and cmid.
     */
    void getCommentCount(String base_url, NewsDetailBean bean1, String cmid, ICommentCountListener listener);

    void getCommentCount(String base_url, PhotosBean bean, String cmid, ICommentCountListener listener);

    void getPhotoRelateData(String url, ICommonRequestListenter listenter);

    void getAboutNews(String url, ICommonRequestListenter listener);

    /**
     * Same base URL, URL and column id as getCommentList at the end, but results go to an
     * ICommonRequestListenter.
     */
    void getHotCommentList(String base_url, String url, String column_id, ICommonRequestListenter callback);

    void getMoreChildCommentList(String url, ICommonRequestListenter callback);

    void getThirdpartyContentStatistics(String url, ICommonRequestListenter callback);

    void rewardOfLogin(String url, ICommonRequestListenter listener);

    void loadDiggInfo(String url, ICommonRequestListenter listener);

    void loadPariseInfo(String url, ICommonRequestListenter listener);

    void commentZanAction(String url, ICommonRequestListenter listener);

    void getPhotoDetailData(String url, IDataRequestListener listener);

    /**
     * needDB comes first here but last in getVideoDetailData, so argument order differs between
     * the two.
     */
    void getNewsRelateData(boolean needDB, String url, IDataRequestListener listener);

    /**
     * Takes a URL the caller has prepared; cancelPraiseAction below has the same shape.
     */
    void praiseAction(String url, ICommonRequestListenter listener);

    void cancelPraiseAction(String url, ICommonRequestListenter listener);

    void getVideoDetailData(String url, IDataRequestListener listener, boolean needDB);

    void diggOfLogin(String url, ICommonRequestListenter listenter);

    void getContents(String finalUrl, IDataRequestListener listener);

    void getColumn_contents(boolean isRefresh, String url, IDataRequestListener listener);

    void getPariseNumData(String url, IMultiParamsRequestListenter listenter);

    /**
     * Same arguments as getHotCommentList, with results going to an IDataRequestListener.
     */
    void getCommentList(String base_url, String url, String column_id, IDataRequestListener callback);
}
