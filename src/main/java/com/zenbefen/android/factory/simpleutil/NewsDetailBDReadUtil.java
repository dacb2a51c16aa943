/*
 * Controls a text-to-speech reading service that is reached only by reflection: each call names a
 * method on the class at mReflectServices_Path and is forwarded through ReflectUtil.invoke without
 * a target instance. The initReadNewsService overloads bind the service and store readNewsStyle,
 * which every icon update then uses to pick between two drawable sets. The "mCidEqualId" query
 * decides whether the given news id is the one being read, and its result is kept in mFlages. The
 * setReadContent variants first check "ExitsSpeechFile" and offer a download dialog, then show a
 * toast, start reading or ask for overlay permission.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

/**
 * 添加百度朗读功能
 */
public class NewsDetailBDReadUtil {

    private Context mContext;
    /**
     * Every reflective call resolves its method on this class by name and parameter types, so
     * renaming or changing a signature there breaks these calls without a compile error.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    /**
     * Latest "mCidEqualId" result; only a non-null Boolean true counts as "this id is being read",
     * while null or false shows the idle image.
     */
    private Object mFlages;
    /**
     * Style 1 selects the news_detail_listen/listening images and any other value selects
     * reading_no/reading_read; it stays 0 until an initReadNewsService overload runs.
     */
    private int readNewsStyle;

    public NewsDetailBDReadUtil(Context context) {
        this.mContext = context;
    }

    public void initReadNewsService(String cid, int readNewsStyle) {
        this.readNewsStyle = readNewsStyle;
        ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{Context.class, int.class, String.class}, mContext, readNewsStyle, cid);
    }

    /**
     * Same as the two-argument overload, but the six-type signature makes the reflective lookup
     * pick the service method that also takes the three flags, which are passed through unchanged.
     */
    public void initReadNewsService(String cid, int readNewsStyle, boolean MvisToyInitialized, boolean MvisRight, boolean MvisOffline) {
        this.readNewsStyle = readNewsStyle;
        ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{Context.class, int.class, String.class, boolean.class, boolean.class, boolean.class}, mContext, readNewsStyle, cid, MvisToyInitialized, MvisRight, MvisOffline);

    }

    public void unbindReadNewsService() {
        ReflectUtil.invoke(mReflectServices_Path, "UnBindServices", new Class[]{Context.class}, mContext);
    }

    public void setReadFlag(ImageView icon, String id) {
        mFlages = ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class}, id);
        if (mFlages != null && (Boolean) mFlages) {
            ThemeUtil.setImageResource(mContext, icon, readNewsStyle == 1 ? R.drawable.news_detail_listening : R.drawable.reading_read);
        } else {
            ThemeUtil.setImageResource(mContext, icon, readNewsStyle == 1 ? R.drawable.news_detail_listen : R.drawable.reading_no);
        }
    }

    public void onEventMainThreadAction(EventBean event, ImageView icon, String id) {
        // "finsh_state" always resets to the idle image, "refrash_icon" asks the service again as
        // setReadFlag does, and any other event leaves the icon alone.
        if (EventUtil.isEvent(event, "ReadNewsService", "finsh_state")) {
            ThemeUtil.setImageResource(mContext, icon, readNewsStyle == 1 ? R.drawable.news_detail_listen : R.drawable.reading_no);
        } else if (EventUtil.isEvent(event, "ReadNewsService", "refrash_icon")) {
            mFlages = ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class}, id);
            if (mFlages != null && (Boolean) mFlages) {
                ThemeUtil.setImageResource(mContext, icon, readNewsStyle == 1 ? R.drawable.news_detail_listening : R.drawable.reading_read);
            } else {
                ThemeUtil.setImageResource(mContext, icon, readNewsStyle == 1 ? R.drawable.news_detail_listen : R.drawable.reading_no);
            }
        }

    }

    public void setReadContent(ImageView icon, NewsDetailBean nDetailBean, String id, FragmentManager fm) {
        // "ExitsSpeechFile" is called twice; only a non-null false opens the download dialog, and
        // a null result falls through as if the speech files were present.
        if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null &&
                !((boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]))) {
            ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, fm);
            return;
        } else {
            // The reading image is set before the branches below, so it is shown even when the
            // toast or the permission request runs instead.
            ThemeUtil.setImageResource(mContext, icon, readNewsStyle == 1 ? R.drawable.news_detail_listening : R.drawable.reading_read);
            mFlages = ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class}, id);
            if (mFlages != null && (Boolean) mFlages) {
                CustomToast.showToast(mContext, "当前新闻正在读", 0);
            } else if (nDetailBean != null && FloatPermissionUtil.checkPermission(mContext)) {
                ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, id, nDetailBean.getColumn_id());
            } else {
                FloatPermissionUtil.applyPermission(mContext);
            }
        }
    }

    /**
     * @return 需要申请悬浮窗权限时返回 false
     */
    public boolean setReadContentForNews11(NewsDetailBean detailBean, String id, FragmentManager fm, boolean isClick) {
        // Returns false only when isClick is true and overlay permission is missing; the
        // download-dialog, toast and null-detailBean paths all return true, and nothing is started
        // when detailBean is null.
        if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null &&
                !((boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]))) {
            ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, fm);
            return true;
        } else {
            mFlages = ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class}, id);
            if (mFlages != null && (Boolean) mFlages) {
                CustomToast.showToast(mContext, "当前新闻正在读", 0);
            } else if (detailBean != null) {
                if (isClick) {
                    if (FloatPermissionUtil.checkPermission(mContext)) {
                        ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, id, detailBean.getColumn_id());
                    } else {
                        FloatPermissionUtil.applyPermission(mContext);
                        return false;
                    }
                } else {
                    ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, id, detailBean.getColumn_id());
                }
            }
        }
        return true;
    }

    public void setReadContentWithoutFloat(NewsDetailBean nDetailBean) {
        // Reads the title, a comma, then content_read, falling back to content run through
        // HtmlUtil.htmlDecode when content_read is null or empty; e.g. title "A" with content_read
        // "B" sends "A,B". nDetailBean must not be null.
        StringBuilder sb = new StringBuilder();
        sb.append(nDetailBean.getTitle()).append(",");
        if (!TextUtils.isEmpty(nDetailBean.getContent_read())) {
            sb.append(nDetailBean.getContent_read());
        } else {
            sb.append(HtmlUtil.htmlDecode(nDetailBean.getContent()));
        }
        ReflectUtil.invoke(mReflectServices_Path, "readContent", new Class[]{String.class}, sb.toString());
    }

    public void resume() {
        ReflectUtil.invoke(mReflectServices_Path, "resume", new Class[0]);
    }

    public void stop() {
        ReflectUtil.invoke(mReflectServices_Path, "stop", new Class[0]);
    }

    public void pause() {
        ReflectUtil.invoke(mReflectServices_Path, "pause", new Class[0]);
    }

    public void destory() {
        ReflectUtil.invoke(mReflectServices_Path, "destory", new Class[0]);
    }


}
