/*
 * Binds a grid of gallery pictures whose ticked state lives in the shared static list
 * Bimp.tempSelectBitmap rather than in the adapter. Anything else using that list therefore sees
 * the same selection. Each bind recomputes an item's isSelected from the list by matching image
 * paths. A tap toggles membership within maxCount, redraws the tick and reports the new list size
 * to the callback.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.io.File;
import java.util.List;

/**
 * Gallery grid: a tap on a picture ticks or unticks it in Bimp.tempSelectBitmap and reports the
 * number ticked to the count callback.
 */
public class CameraGridAdapter extends BaseAdapter {

    /** Told the number of pictures ticked after each change. */
    public interface TextCallbackForHotShot {
        void onListen(int count);
    }

    private final Context mContext;
    private final List<ImageItem> dataList;
    /**
     * Optional; while null, no count is reported.
     */
    private TextCallbackForHotShot textCallback;
    /** Most pictures that may be ticked; -1 for no limit. */
    private int maxCount = -1;

    /** sign: the module the picker was opened for. */
    public CameraGridAdapter(Context context, List<ImageItem> dataList, String sign) {
        this.mContext = context;
        this.dataList = dataList;
    }

    /** Sets the callback and tells it the current count at once. */
    public void setTextCallbackForHotShot(TextCallbackForHotShot callback) {
        this.textCallback = callback;
        if (callback != null) {
            callback.onListen(Bimp.tempSelectBitmap.size());
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.images_grid_item, parent, false);
        }
        final ImageItem item = getItem(position);
        ImageView image = convertView.findViewById(R.id.images_grid_image);
        final ImageView check = convertView.findViewById(R.id.images_grid_check);
        ImageLoaderUtil.loadingImg(mContext, new File(item.imagePath), image, ImageLoaderUtil.loading_50);
        // isSelected is recomputed from the shared list on every bind, so the tick follows the
        // list rather than a stale flag left on the item.
        item.isSelected = isTicked(item);
        showCheck(check, item.isSelected);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is told the count even when toggle refused a pick at the limit; in
                // that case the count is unchanged.
                toggle(item);
                showCheck(check, item.isSelected);
                if (textCallback != null) {
                    textCallback.onListen(Bimp.tempSelectBitmap.size());
                }
            }
        });
        return convertView;
    }

    private void toggle(ImageItem item) {
        if (isTicked(item)) {
            // Walks backwards so that removing index i does not shift entries still to be checked.
            // It removes every entry with the same path, not only the first.
            for (int i = Bimp.tempSelectBitmap.size() - 1; i >= 0; i--) {
                if (samePicture(Bimp.tempSelectBitmap.get(i), item)) {
                    Bimp.tempSelectBitmap.remove(i);
                }
            }
            item.isSelected = false;
        } else if (maxCount >= 0 && Bimp.tempSelectBitmap.size() >= maxCount) {
            Toast.makeText(mContext, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            Bimp.tempSelectBitmap.add(item);
            item.isSelected = true;
        }
    }

    private static boolean isTicked(ImageItem item) {
        for (ImageItem ticked : Bimp.tempSelectBitmap) {
            if (samePicture(ticked, item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean samePicture(ImageItem a, ImageItem b) {
        // Pictures match by path alone, and a ticked entry whose path is null matches nothing.
        return a.imagePath != null && a.imagePath.equals(b.imagePath);
    }

    private static void showCheck(ImageView check, boolean ticked) {
        check.setImageResource(ticked ? R.drawable.favor_checkbox_choosed : R.drawable.favor_checkbox_unchoose);
    }
}
