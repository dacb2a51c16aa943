/*
 * Adds up byte lengths, walking folders recursively; null, missing files and folders that cannot
 * be listed count as 0.
 */
package com.zenbefen.android.util.file;

import java.io.File;

/**
 * Sizes in bytes: getFileSizes for one file, getFileSize for a file or a whole folder.
 */
public class FileSizeHelper {

    public long getFileSizes(File file) {
        // Folders give 0 here, unlike getFileSize.
        return file != null && file.isFile() ? file.length() : 0;
    }

    public long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child may itself be a folder, so the sum recurses down the whole tree.
                size += getFileSize(child);
            }
        }
        return size;
    }
}
