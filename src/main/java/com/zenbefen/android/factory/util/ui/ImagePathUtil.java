/*
 * Resolves a picked content URI into a file-system path by branching on its kind: a
 * documents-provider URI (external storage, downloads or media), a plain content URI, or a file
 * URI. Most branches end in getDataColumn, which reads the media "_data" column from the first row
 * that matches. getPath and getSelectionId share the static selectionId. getPath blanks it on
 * every call and sets it only when it finds a media-store id, so getSelectionId must be read right
 * after the getPath call it belongs to. Any exception while resolving is logged and gives null.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Turns a picked content URI (documents provider, media store or file URI) into a file path. When
 * the URI named a media-store item, its id is kept for getSelectionId (e.g. for a video
 * thumbnail).
 */
public class ImagePathUtil {

    /**
     * Written by getPath on every call and read by getSelectionId; it holds only the last call's
     * id.
     */
    private static String selectionId;

    /** Media-store id of the item the last getPath resolved, or "" when it had none. */
    public static String getSelectionId() {
        return selectionId == null ? "" : selectionId;
    }

    public static String getPath(Context context, Uri uri) {
        // Reset before any early return, so a null or failed lookup never leaves the previous
        // URI's id behind.
        selectionId = "";
        if (context == null || uri == null) {
            return null;
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // For example, "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
                    // which gives the external storage directory plus "/DCIM/a.jpg". Other volumes
                    // fall through to null.
                    String[] split = docId.split(":");
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // A "raw:" id already carries the path after its four-character prefix, so it
                    // is returned without a query.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    // Ids that are not all digits cannot go through Long.parseLong, so the
                    // document URI itself is queried instead.
                    if (!docId.matches("\\d+")) {
                        return getDataColumn(context, uri, null, null);
                    }
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // A media document id looks like "image:42": the type picks the collection and
                    // "42" becomes the row id.
                    String[] split = docId.split(":");
                    Uri contentUri = null;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // Unknown types or ids without a number part resolve to nothing, and
                    // selectionId stays empty.
                    if (contentUri == null || split.length < 2) {
                        return null;
                    }
                    // Set before the query, so the id is still kept when the query finds no path.
                    selectionId = split[1];
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                    String id = uri.getLastPathSegment();
                    // Only an all-digit last segment counts as a media-store id, so segments that
                    // are names are not kept.
                    if (id != null && id.matches("\\d+")) {
                        selectionId = id;
                    }
                }
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (Exception e) {
            Log.w("ImagePathUtil", "no path for " + uri, e);
        }
        return null;
    }

    /**
     * Asks only for the data column and returns the first row's value, or null when there is no
     * cursor or no row. A missing column throws IllegalArgumentException, which getPath catches.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            // Closes the cursor in the finally block, so it is released on the early return as
            // well.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
