/*
 * Classifies files by extension and sizes chunked uploads. getFile_type takes the text after the
 * last dot and maps it, ignoring case, to "image", "contents", "video" or "audio", or else
 * "other". isMedia reuses that mapping to test for video or audio. getFileChunks divides the file
 * length by the chunk size and rounds up.
 */
package com.zenbefen.android.factory.util.file;

import android.text.TextUtils;

import java.io.File;

public class SingleFileUploadUtil {

    public static String getFile_type(String path) {
        String type = "other";

        // A null or empty path, or one with no dot, stays "other".
        if (!TextUtils.isEmpty(path) && path.contains(".")) {
            String[] strArray = path.split("\\.");
            // The last piece after splitting on dots is the extension, so "clip.final.MP4" yields
            // "MP4" and is classed as "video".
            String postfix = strArray[strArray.length - 1];

            if (postfix.equalsIgnoreCase("png") || postfix.equalsIgnoreCase("gif")
                    || postfix.equalsIgnoreCase("jpg") || postfix.equalsIgnoreCase("bmp")
                    || postfix.equalsIgnoreCase("jpeg")) {
                type = "image";
            } else if (postfix.equalsIgnoreCase("doc") || postfix.equalsIgnoreCase("docx")
                    || postfix.equalsIgnoreCase("txt") || postfix.equalsIgnoreCase("pdf")
                    || postfix.equalsIgnoreCase("ppt") || postfix.equalsIgnoreCase("pptx")) {
                type = "contents";
            } else if (postfix.equalsIgnoreCase("m3u8") || postfix.equalsIgnoreCase("rmvb")
                    || postfix.equalsIgnoreCase("avi") || postfix.equalsIgnoreCase("3gp")
                    || postfix.equalsIgnoreCase("mp4") || postfix.equalsIgnoreCase("wmv")) {
                type = "video";
            } else if (postfix.equalsIgnoreCase("mp3") || postfix.equalsIgnoreCase("wav")
                    || postfix.equalsIgnoreCase("m4a") || postfix.equalsIgnoreCase("ape")
                    || postfix.equalsIgnoreCase("ogg") || postfix.equalsIgnoreCase("midi")) {
                type = "audio";
            }
        }

        return type;
    }

    public static boolean isMedia(String fileType) {
        // The argument is treated as a file name or path and classified by its extension, so
        // passing an already computed type string such as "video" returns false.
        return TextUtils.equals(getFile_type(fileType), "video")
                || TextUtils.equals(getFile_type(fileType), "audio");
    }

    /**
     * 分块上传时获取文件的块数
     *
     * @param file
     * @param chunk_size
     * @return 0证明参数有误，否则返回分块上传文件的块数
     */
    public static int getFileChunks(File file, long chunk_size) {
        int chunk = 0;
        try {
            // Directories give 0, the value the Javadoc marks as a bad argument.
            if (file.isDirectory()) {
                return chunk;
            }

            // Any file shorter than one chunk, including an empty file, counts as a single chunk.
            if (file.length() < chunk_size) {
                return 1;
            }

            // A length of 10 with chunk size 4 gives 2.5, which rounds up to 3 chunks; a length of
            // 8 gives exactly 2.
            double d = (double) file.length() * 1.0 / (double) chunk_size;
            chunk = (int) Math.ceil(d);

        } catch (Exception e) {
            // Any exception, such as a null file, leaves chunk at 0, so callers see the same
            // result as for bad arguments.
            e.printStackTrace();
        }

        return chunk;
    }
}
