/*
 * Reads the gallery once and caches it in a process-wide singleton. Callers get the instance with
 * getHelper, give it a ContentResolver with init, and then ask for the folder list, which is
 * rebuilt only on the first read or when refresh is true. readBuckets queries the MediaStore in
 * DATE_MODIFIED order and groups the rows by folder name into ImageBucket objects holding
 * ImageItem entries. init must come before the first read: with no resolver the read returns an
 * empty list, and that empty list is cached until a refresh.
 */
package com.zenbefen.android.factory.images;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the phone's pictures from the MediaStore, grouped by folder.
 */
public class AlbumHelper {
    private static final String TAG = "AlbumHelper";
    /**
     * Shared by every screen, so a list read by one picker screen is what the next screen gets
     * without a refresh.
     */
    private static AlbumHelper instance;

    private ContentResolver resolver;
    private List<ImageBucket> buckets;

    private AlbumHelper() {
    }

    /**
     * synchronized so that two threads calling at once still create only one instance.
     */
    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * The folders with their pictures, in MediaStore order; refresh re-reads the MediaStore
     * instead of returning the folders read before.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (buckets == null || refresh) {
            buckets = readBuckets();
        }
        return buckets;
    }

    private List<ImageBucket> readBuckets() {
        // LinkedHashMap keeps folders in the order their first picture appears; with the ascending
        // DATE_MODIFIED sort, the folder holding the oldest picture comes first.
        LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<>();
        if (resolver == null) {
            return new ArrayList<>();
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED);
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(2);
                // No separate thumbnail is looked up, so the thumbnail path is the full picture's
                // path.
                item.thumbnailPath = item.imagePath;
                String name = cursor.getString(1);
                // A row with no folder name gives a null key, which LinkedHashMap allows, so such
                // pictures share one folder named null.
                ImageBucket bucket = map.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    map.put(name, bucket);
                }
                bucket.imageList.add(item);
                // count is raised in step with imageList, so it always equals the list's size.
                bucket.count++;
            }
        } catch (Exception e) {
            // A failure part-way through keeps the folders read so far, and those are returned and
            // cached.
            Log.w(TAG, "reading the gallery failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(map.values());
    }
}
