/*
 * Converts the recursive byte size from FileSizeHelper into bytes, KB, MB or GB as a double, with
 * 1024 between units; a null or empty path gives 0.
 */
package com.zenbefen.android.widget.fimg.viewimgs;

import com.zenbefen.android.util.file.FileSizeHelper;

import java.io.File;

/**
 * Size of a file or folder in a chosen unit: 1 bytes, 2 KB, 3 MB, 4 GB.
 */
public class FileSize {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static double getFileOrFilesSize(String path, int sizeType) {
        if (path == null || path.length() == 0) {
            return 0;
        }
        long bytes = new FileSizeHelper().getFileSize(new File(path));
        switch (sizeType) {
            case SIZETYPE_KB:
                // For example 1536 bytes in KB gives 1.5.
                return bytes / 1024.0;
            case SIZETYPE_MB:
                return bytes / (1024.0 * 1024);
            case SIZETYPE_GB:
                return bytes / (1024.0 * 1024 * 1024);
            // SIZETYPE_B and any unknown type return plain bytes.
            default:
                return bytes;
        }
    }
}
