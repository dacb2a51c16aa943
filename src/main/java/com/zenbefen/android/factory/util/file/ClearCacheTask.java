/*
 * Clears the app's caches off the UI thread and then reports back. onPreExecute optionally shows a
 * "cleaning" toast. doInBackground clears the image loader cache, empties both preference stores,
 * and deletes the image directory and the "uniapp" directory under the base app path.
 * onPostExecute then runs on the UI thread and calls the listener's clearNext, if a listener was
 * given.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.os.AsyncTask;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.FilePathUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SPUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileHelper;

import java.io.File;

public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    private ClearListener mClearListener;
    /**
     * Controls only whether the toast appears before the work starts; the clearing itself always
     * runs.
     */
    private boolean showTosat;

    public ClearCacheTask(Context context,boolean showTosat, ClearListener clearListener) {
        this.mContext = context;
        this.showTosat = showTosat;
        this.mClearListener = clearListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ImageLoaderUtil.clearImageCache(mContext);
        SharedPreferenceService.getInstance(mContext).clear();
        SPUtils.getInstance().clear();
        FileHelper.deleteFile(new File(Variable.IMAGE_PATH));
        // The path is built as the base app path followed by "/uniapp/".
        FileHelper.deleteFile(new File(String.format("%s/uniapp/", FilePathUtil.getBaseAppPath())));
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // With a null listener the task finishes without notifying anyone.
        if (mClearListener != null) {
            mClearListener.clearNext();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(showTosat){
            CustomToast.showToast(mContext, mContext.getString(R.string.cleanning), 0, 0);
        }
    }

    /**
     * Callback fired once, after all the background clearing has returned.
     */
    public interface ClearListener {

        void clearNext();

    }

}
