/*
 * Downloads a list of image URLs one at a time into a local cache directory, naming each file by
 * the MD5 of its URL, and tells a listener per image whether it is available. setImageUrls resets
 * the cursor, and startLoadImage takes the URL at that cursor. Each outcome (a cached file, a skip
 * when there is no Wi-Fi, a download success or a download error) calls startLoadImage again,
 * which walks the list in order. The walk continues only while a listener is given.
 * startLoadSingleImage fetches one URL outside that sequence.
 */
package com.zenbefen.android.factory.presenter;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.util.ArrayList;

public class NewsDetailMediaUtil {
    private ArrayList<String> imgUrls;
    /**
     * Position of the next URL to load; downLoadImage advances it before any asynchronous work
     * starts.
     */
    private int index;
    /**
     * The cache directory is resolved once, when the object is created.
     */
    protected String path= StorageUtils.getPath(CoreUtils.getContext());
    public void setImageUrls(ArrayList<String> imgUrls) {
        index=0;
        this.imgUrls=imgUrls;
    }

    public void startLoadImage(INewsDetailDisplayImgListener listener) {
        // Stops once index reaches the list size. With three URLs, positions 0, 1 and 2 are loaded
        // and the fourth call does nothing.
        if (imgUrls!=null&&imgUrls.size()>0&&imgUrls.size()>index){
            downLoadImage(imgUrls.get(index),path,false,listener);
        }
    }

    private void downLoadImage(final String url, String path, boolean asyn,final INewsDetailDisplayImgListener listener) {
        // An empty URL returns before index is advanced and without a callback, so the sequence
        // stops here and later entries are not loaded.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // Advancing before the download means the startLoadImage calls in the callbacks pick up
        // the following entry.
        index++;
        // The same URL always maps to the same file name, so a repeated request finds the cached
        // file.
        final String filename = EncodeUtils.md5(url);
        File dir=new File(path);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file=new File(path,filename);
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists()&&file.length()>0){
            if (listener!=null){
                listener.loadimgSuccess(url,filename);
                startLoadImage(listener);
            }
            return;
        }
        // Images are skipped when Wi-Fi is off and NO_WIFI_NO_PIC is set, unless asyn is true.
        // startLoadImage always passes false, so this check applies to every image in the
        // sequence.
        if (!Util.isWifiActive(CoreUtils.getContext())  && Variable.NO_WIFI_NO_PIC && !asyn){
            if (listener!=null){
                listener.loadimgFailed(url,filename);
                startLoadImage(listener);
            }
            return;
        }
        DataRequestUtil.getInstance(CoreUtils.getContext()).downLoad(url, path, filename, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                if (listener!=null){
                    listener.loadimgSuccess(url,filename);
                    startLoadImage(listener);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (listener!=null){
                    listener.loadimgFailed(url,filename);
                    startLoadImage(listener);
                }
            }
        }, null);
    }

    /**
     * Does not touch index and applies no Wi-Fi check. On a cache hit it also calls
     * startLoadImage, which resumes the sequence at the current index; the download callbacks
     * below do not.
     */
    public void startLoadSingleImage(final String url, final INewsDetailDisplayImgListener listener){
        if(TextUtils.isEmpty(url)){
            return;
        }
        final String filename = EncodeUtils.md5(url);
        File dir=new File(path);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file=new File(path,filename);
        if (file.exists()&&file.length()>0){
            if (listener!=null){
                listener.loadimgSuccess(url,filename);
                startLoadImage(listener);
            }
            return;
        }
        DataRequestUtil.getInstance(CoreUtils.getContext()).downLoad(url, path, filename, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                if (listener!=null){
                    listener.loadimgSuccess(url,filename);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (listener!=null){
                    listener.loadimgFailed(url,filename);
                }
            }
        }, null);
    }

    /**
     * filenName is the MD5-based file name inside the cache directory, not a full path.
     */
    public interface INewsDetailDisplayImgListener{
        void loadimgSuccess(String imgUrl,String filenName);
        void loadimgFailed(String imgUrl,String filenName);
    }
}
