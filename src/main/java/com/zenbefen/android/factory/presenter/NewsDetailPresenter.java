/*
 * Loads article or photo-gallery details through NewsDetailBiz and passes the parsed results to
 * INewsDetailView or IPhotoDetailView. The constructor decides which view is set. The news
 * constructor also creates NewsDetailPresenterHelper; the photo constructor sets only the photo
 * view. The article methods and startLoadImg use mNewsDetailView and the helper without null
 * checks, so they rely on the first constructor. Article responses are read twice, once into a raw
 * JSONObject for the view and once into NewsDetailBean, which the helper then processes. Parse
 * errors are only printed for articles, but galleries show a failure page.
 */
package com.zenbefen.android.factory.presenter;

import android.app.Activity;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.ICommentCountListener;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.callbacks.IDataRequestListener;
import com.zenbefen.android.factory.newsdetialbiz.INewsDetailBiz;
import com.zenbefen.android.factory.newsdetialbiz.NewsDetailBiz;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.IPhotoDetailView;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻或图集详情Presenter
 */
public class NewsDetailPresenter {
    private SimpleBridgeWebView mWebView;
    private INewsDetailView mNewsDetailView;
    /**
     * Created only by the news constructor; startLoadImg and the article loaders dereference it.
     */
    private NewsDetailPresenterHelper mNewsDetailPresenterHelper;
    private IPhotoDetailView mPhotoDetailView;
    private INewsDetailBiz mNewsDetailBiz;

    public NewsDetailPresenter(Activity mActivity, INewsDetailView mNewsDetailView) {
        this.mNewsDetailView = mNewsDetailView;
        // Shares the app-wide FinalDb and the DataRequestUtil singleton with the rest of the app.
        mNewsDetailBiz = new NewsDetailBiz(mActivity, Util.getFinalDb(), DataRequestUtil.getInstance(mActivity));
        mNewsDetailPresenterHelper = new NewsDetailPresenterHelper(mNewsDetailView);
    }

    public NewsDetailPresenter(Activity context, IPhotoDetailView mPhotoDetailView) {
        this.mPhotoDetailView = mPhotoDetailView;
        mNewsDetailBiz = new NewsDetailBiz(context, Util.getFinalDb(), DataRequestUtil.getInstance(context));
    }

    public void getDetailData(String content_show_url) {
        mNewsDetailBiz.getDetailData(content_show_url, new IDataRequestListener() {

            @Override
            public void loadSuccess(Object object, boolean responseFromCache) {
                String s = (String) object;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // A response starting with "[" is read as an array and its first element is
                    // used. An empty array makes getJSONObject(0) throw, which is caught, and the
                    // view is not updated. DetailJsonUtil still receives the original string s.
                    if (s.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(s);
                        jsonObject = jsonArray.getJSONObject(0);
                    } else {
                        jsonObject = new JSONObject(s);
                    }
                    NewsDetailBean mNewsDetailBean = DetailJsonUtil.getNewsDetailContent(s);
                    mNewsDetailView.showSuccessPage(jsonObject, mNewsDetailBean, responseFromCache);
                    // HTML processing runs after the page is shown and gets the same cache flag.
                    mNewsDetailPresenterHelper.handlerHtmlThread(mNewsDetailBean, responseFromCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailure() {
            }
        });
    }

    /**
     * Parses the response the same way as getDetailData, then sends two statistics reports after
     * the page is shown.
     */
    public void getDetailDataOutDB(String content_show_url) {
        mNewsDetailBiz.getDetailDataOutDB(content_show_url, new IDataRequestListener() {

            @Override
            public void loadSuccess(Object object, boolean responseFromCache) {
                String s = (String) object;
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (s.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(s);
                        jsonObject = jsonArray.getJSONObject(0);
                    } else {
                        jsonObject = new JSONObject(s);
                    }
                    NewsDetailBean mNewsDetailBean = DetailJsonUtil.getNewsDetailContent(s);
                    mNewsDetailView.showSuccessPage(jsonObject, mNewsDetailBean, responseFromCache);
                    mNewsDetailPresenterHelper.handlerHtmlThread(mNewsDetailBean, responseFromCache);

                    NewsDetailSimpleUtil.sendStatisticsEventToYichun(mNewsDetailBean,"sw_clicknews",
                            "");
                    // The timestamp is whole seconds since the epoch as a string; for example,
                    // 1234567 ms becomes "1234".
                    String map = NewsReportExtraUtil.getNewYiChunUserInfoParams(
                            "visit",
                            System.currentTimeMillis() / 1000 + "",
                            Variable.SETTING_USER_ID,
                            Variable.DEVICE_TOKEN,
                            Variable.APP_VERSION_NAME,
                            "enter",
                            "文稿详情",
                            "",
                            "",
                            "",
                            "");
                    // An exception while building or sending the reports goes to the same catch
                    // block; the page has already been shown by then.
                    HGLNewsReport.sendNewsReportByPlat("YiChun_statistics",map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void loadFailure() {
            }
        });
    }

    /**
     * 新闻Feeds流详情获取
     */
    public void getNewsFeedsDetailData(String newsContent) {
        // Feed content must be a JSON object; an array string throws here and the error is only
        // printed. The body goes straight to the view's loadWebData and bypasses the presenter
        // helper.
        try {
            JSONObject jsonObject = new JSONObject(newsContent);
            NewsDetailBean mNewsDetailBean = DetailJsonUtil.getNewsDetailContent(newsContent);

            mNewsDetailView.showSuccessPage(jsonObject, mNewsDetailBean, false);
            mNewsDetailView.loadWebData(mNewsDetailBean.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPhotoDetailData(String mPhotoDetailUrl) {
        mNewsDetailBiz.getPhotoDetailData(mPhotoDetailUrl, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object, boolean responseFromCache) {
                String s = (String) object;
                try {
                    PhotosBean mPhotosBean = DetailJsonUtil.getPhotosBean(s);
                    if (mPhotoDetailView != null) {
                        mPhotoDetailView.showSuccessPage(mPhotosBean, responseFromCache);
                    }
                } catch (Exception e) {
                    // Any parse exception turns into the failure page rather than a partially
                    // filled view.
                    if (mPhotoDetailView != null) {
                        mPhotoDetailView.showFailurePage();
                    }
                }

            }

            @Override
            public void loadFailure() {
                if (mPhotoDetailView != null) {
                    mPhotoDetailView.showFailurePage();
                }
            }
        });
    }

    /**
     * 图集Feeds流详情获取
     */
    public void getNewsFeedsPhotoDetailData(String newsContent) {
        try {
            PhotosBean mPhotosBean = DetailJsonUtil.getPhotosBean(newsContent);
            if (mPhotoDetailView != null) {
                // Always passes true as the cache flag, so feed content is treated like a cached
                // response.
                mPhotoDetailView.showSuccessPage(mPhotosBean, true);
            }
        } catch (Exception e) {
            if (mPhotoDetailView != null) {
                mPhotoDetailView.showFailurePage();
            }
        }
    }

    public void getCommentCount(String id, NewsDetailBean mNewsDetailBean, String module_id) {
        mNewsDetailBiz.getCommentCount(id, mNewsDetailBean, module_id, (new ICommentCountListener() {
            @Override
            public void onNext(int comment_count) {
                mNewsDetailView.setCommentCount(comment_count);
            }
        }));
    }

    public void getCommentCount(String mCommentUrl, PhotosBean mNewsDetailBean, String module_id) {
        mNewsDetailBiz.getCommentCount(mCommentUrl, mNewsDetailBean, module_id, (new ICommentCountListener() {
            @Override
            public void onNext(int comment_count) {
                // Unlike the gallery loaders, this callback has no null check on mPhotoDetailView.
                mPhotoDetailView.setCommentCount(comment_count);
            }
        }));
    }

    public void startLoadImg() {
        mNewsDetailPresenterHelper.startLoadImg();
    }

    /**
     * Passes the string through to the helper unchanged.
     */
    public void startLoadImg(String updateImgSuc) {
        mNewsDetailPresenterHelper.startLoadImg(updateImgSuc);
    }

    public void getPhotoRelateData(String mPhotoRelateUrl) {
        mNewsDetailBiz.getPhotoRelateData(mPhotoRelateUrl, new ICommonRequestListenter() {
            @Override
            public void next(String s) {
                ArrayList<PhotosBean> beanList = DetailJsonUtil.getRelateList(s);
                // A null or empty related list leaves the view untouched.
                if (beanList != null && beanList.size() > 0) {
                    mPhotoDetailView.setPhotoRelateData(beanList);
                }
            }
        });
    }

    public void getThirdpartyContentStatistics(String report_api_url, ICommonRequestListenter iCommonRequestListenter) {
        // Pure delegation: the caller's listener receives the result from the business layer.
        mNewsDetailBiz.getThirdpartyContentStatistics(report_api_url, iCommonRequestListenter);
    }
}
