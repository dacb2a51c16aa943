/*
 * Downloads config.zip from the given url into Variable.CONFIG_PATH, unzips it there, reloads
 * configuration through ConfigureUtils.initConfigData and notifies the listener. The error path
 * also reloads and calls downloadsuccess, so the caller always continues with whatever
 * configuration is on disk.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.File;

public class WriteConfigures {
    public static final int success = 1000;

    public static final int failure = 1001;

    public static final String CONFIGZIPNAME = "config.zip";//服务器端配置文件的名称

    public static void downloadConfigures(final Context context, final boolean isDebug, String url, final DownloadConfiguresListener mDownloadConfiguresListener) {
        // The directory must exist before the download writes config.zip into it.
        File file = new File(Variable.CONFIG_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        DataRequestUtil.getInstance(context).downLoad(url, Variable.CONFIG_PATH, CONFIGZIPNAME, new HGLNet.FileResponseListener() {

            @Override
            public void successResponse(File mFile) {
                Log.i("TAG-CONFIG", "下载" + (isDebug ? "debug" : "release") + "配置成功!");
                Log.i("TAG-CONFIG", "保存在：" + mFile.getAbsolutePath());
                // An unzip failure is only logged; the reload still runs and uses the files
                // already present.
                try {
                    Util.upZipFile(mFile, Variable.CONFIG_PATH);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("TAG-CONFIG", "是否为debug ：" + isDebug + " ，下载配置包失败!" + e.getMessage());
                }
                try {
                    ConfigureUtils.initConfigData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mDownloadConfiguresListener != null) {
                    mDownloadConfiguresListener.downloadsuccess();
                }
                // The debug toast appears only after a successful download.
                if (isDebug) {
                    CustomToast.showToast(BaseApplication.getInstance(), "debug" + Util.getString(R.string.pattern) + "，" + Util.getString(R.string.configuration_has_download), 0, 100);
                }

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The error path still reloads and reports downloadsuccess, so the listener cannot
                // tell success from failure.
                Log.i("TAG-CONFIG", "下载" + (isDebug ? "debug" : "release") + "配置失败" + error);
                try {
                    ConfigureUtils.initConfigData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mDownloadConfiguresListener != null) {
                    mDownloadConfiguresListener.downloadsuccess();
                }
            }
        }, null);
    }


    /**
     * The context is ignored; this always returns Variable.CONFIG_PATH.
     */
    public static String getConfigDir(Context mContext) {
        return Variable.CONFIG_PATH;
    }

    public interface DownloadConfiguresListener {
        void downloadsuccess();
    }
}
