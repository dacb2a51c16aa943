/*
 * Parses a news body with Jsoup on a new thread, rewrites every img tag to fit the page width,
 * records their src values, and posts the resulting HTML to the view on the main thread. The
 * recorded addresses are shared between that parsing thread and later callers, and every access
 * takes the list's own lock. startLoadImg snapshots those addresses, or takes a single one, and
 * downloads them one after another through Glide on another background thread, so they land in its
 * cache. Fetching everything only covers the body whose parsing has finished last.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.views.INewsDetailView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares a news body for display: the HTML is tidied off the main thread (pictures scaled to
 * the page width, their addresses collected) and handed to the view; the pictures can then be
 * fetched into the image cache ahead of the page.
 */
public class NewsDetailPresenterHelper {

    private static final String TAG = "NewsDetailHelper";

    private final INewsDetailView view;
    /**
     * Bound to the main looper, so view updates run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> imageUrls = new ArrayList<>();

    public NewsDetailPresenterHelper(INewsDetailView view) {
        this.view = view;
    }

    /** Tidies the body of the news and shows it (fromCache: the news came from the local cache). */
    public void handlerHtmlThread(final NewsDetailBean bean, boolean fromCache) {
        if (bean == null || view == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String html = prepare(bean.getContent());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.loadWebData(html);
                    }
                });
            }
        }, "news-html").start();
    }

    /** Fetches all pictures of the last body into the image cache. */
    public void startLoadImg() {
        final List<String> urls;
        synchronized (imageUrls) {
            // A snapshot taken under the lock lets fetch loop without holding it while a new parse
            // replaces the list.
            urls = new ArrayList<>(imageUrls);
        }
        fetch(urls);
    }

    /** Fetches one picture (e.g. again after it failed) into the image cache. */
    public void startLoadImg(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        List<String> urls = new ArrayList<>();
        urls.add(imageUrl);
        fetch(urls);
    }

    private String prepare(String content) {
        if (TextUtils.isEmpty(content)) {
            // An empty body also clears the addresses, so a later startLoadImg does not fetch
            // pictures from an earlier body.
            synchronized (imageUrls) {
                imageUrls.clear();
            }
            return "";
        }
        // parseBodyFragment wraps the fragment in a full document; the inner HTML of its body is
        // returned at the end.
        Document document = Jsoup.parseBodyFragment(content);
        List<String> urls = new ArrayList<>();
        for (Element img : document.select("img")) {
            String src = img.attr("src");
            // Images without a src are still restyled but are not recorded for fetching.
            if (!TextUtils.isEmpty(src)) {
                urls.add(src);
            }
            // Removing the fixed sizes lets the style scale pictures down to the page width and
            // keep their aspect ratio, e.g. a 1200 by 800 picture on a 400 px wide page becomes
            // 400 by about 267.
            img.attr("style", "max-width:100%;height:auto;");
            img.removeAttr("width");
            img.removeAttr("height");
        }
        synchronized (imageUrls) {
            imageUrls.clear();
            imageUrls.addAll(urls);
        }
        return document.body().html();
    }

    private void fetch(final List<String> urls) {
        if (urls.isEmpty()) {
            return;
        }
        // Uses the application context when the view is a Context, so the download thread does not
        // hold on to the view itself.
        final Context context = view instanceof Context ? ((Context) view).getApplicationContext()
                : BaseApplication.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        // get blocks this background thread until each download ends, so pictures
                        // load one at a time; a failure is logged and the loop moves on to the
                        // next address.
                        Glide.with(context).downloadOnly().load(url).submit().get();
                    } catch (Exception e) {
                        Log.w(TAG, "picture not fetched: " + url, e);
                    }
                }
            }
        }, "news-images").start();
    }
}
