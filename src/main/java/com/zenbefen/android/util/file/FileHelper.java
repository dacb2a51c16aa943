/*
 * Deletes and measures files and folders, checks and reads assets, and reads whole files into
 * memory; readAll is the shared loop that drains a stream into a byte array. Read failures are
 * logged at debug level and turned into "" or null rather than thrown.
 */
package com.zenbefen.android.util.file;

import android.content.Context;

import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * File and asset helpers.
 */
public class FileHelper {

    private static final String TAG = "FileHelper";

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a folder that is not empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the folder cannot be listed; the folder's own delete then
            // fails and is only logged.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        if (!file.delete()) {
            LogUtil.d(TAG, "could not delete " + file);
        }
    }

    /**
     * Size of a file or folder as text, e.g. "512B", "12.3KB", "4.5MB", "1.2GB".
     */
    public static String getFileSize(File file) {
        long size = new FileSizeHelper().getFileSize(file);
        // "#.#" keeps at most one decimal and drops a trailing zero: 12600 bytes gives "12.3KB",
        // 2048 gives "2KB". The decimal mark follows the default locale.
        DecimalFormat df = new DecimalFormat("#.#");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static boolean isAssetsExists(String name) {
        Context context = CoreUtils.getContext();
        if (context == null) {
            return false;
        }
        try {
            // Existence is tested by opening the asset and closing the stream at once.
            InputStream in = context.getAssets().open(name);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A UTF-8 asset as text, "" when it cannot be read.
     */
    public static String readAssetFile(Context context, String name) {
        // context must not be null; try-with-resources closes the asset stream on both paths.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.d(TAG, "no asset " + name);
            return "";
        }
    }

    /**
     * The bytes of a file, null when it cannot be read.
     */
    public static byte[] File2byte(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            // The whole file is held in memory at once.
            return readAll(in);
        } catch (IOException e) {
            LogUtil.d(TAG, "cannot read " + path);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
