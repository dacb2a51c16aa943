/*
 * Feeds a grid of gallery folders. Each cell shows the folder's name, its count and its first
 * picture as a cover, loaded through ImageLoaderUtil. The adapter keeps the caller's list itself
 * rather than a copy, and it maps each display position to an index counted from the list's end.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.io.File;
import java.util.List;

/**
 * Gallery folders as grid cells (cover, name, picture count), newest folder first: position 0 is
 * the last bucket of the list.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ImageBucket> dataList;

    public ImageBucketAdapter(Activity activity, List<ImageBucket> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of a crash when the grid measures itself.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        // Example with 3 folders: position 0 maps to index 2 and position 2 to index 0.
        return dataList.get(dataList.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the display position, not the index into dataList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, so every field below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.images_bucket_item, parent, false);
        }
        ImageBucket bucket = getItem(position);
        ImageView cover = convertView.findViewById(R.id.images_bucket_cover);
        TextView name = convertView.findViewById(R.id.images_bucket_name);
        TextView count = convertView.findViewById(R.id.images_bucket_count);
        name.setText(bucket.bucketName);
        count.setText(String.valueOf(bucket.count));
        if (bucket.imageList != null && bucket.imageList.size() > 0) {
            // The cover is imageList's first entry, which in AlbumHelper's order is the folder's
            // earliest-modified picture.
            ImageLoaderUtil.loadingImg(activity, new File(bucket.imageList.get(0).imagePath), cover,
                    ImageLoaderUtil.loading_50);
        } else {
            // Clearing matters for recycled cells, which would otherwise keep the cover of the
            // folder they showed before.
            cover.setImageDrawable(null);
        }
        return convertView;
    }
}
