/*
 * Shows one folder's pictures and hands the confirmed ones to the editor through the static lists
 * in Bimp. onCreate reads the extras, takes the folder from AlbumHelper's cached list, builds a
 * CameraGridAdapter with the remaining quota, and wires the count label and the Next and Preview
 * buttons. Next and Preview both read Bimp.tempSelectBitmap. complete copies its paths into
 * Bimp.drr, and both complete and onDestroy clear it, so unconfirmed picks never outlive the
 * screen.
 */
package com.zenbefen.android.factory.images;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CameraGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of one gallery folder (extra "piclistindex" into AlbumHelper's folders). The user
 * ticks up to "max_count" pictures in all (counting those already in Bimp.drr); Next appends the
 * ticked paths to Bimp.drr and closes, and the editor that opened the picker reads them there.
 */
public class ImageGridActivity extends BaseSimpleActivity {
    private CameraGridAdapter adapter;
    private TextView picsNum;
    private TextView picsNext;
    private TextView picsPreview;
    private int buttonColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_pics_groupbuy_images_grid);
        // Without a "sign" extra, the value already held by the base activity stays.
        if (getIntent().getStringExtra("sign") != null) {
            sign = getIntent().getStringExtra("sign");
        }
        // With no "buttonColor" extra the opaque ARGB default is used; it is the colour of the
        // Next and Preview labels whenever something is ticked.
        buttonColor = getIntent().getIntExtra("buttonColor", 0xff22ade6);
        // -1 marks "no limit passed", and in that case the adapter keeps its own limit.
        int maxCount = getIntent().getIntExtra("max_count", -1);
        int index = getIntent().getIntExtra("piclistindex", 0);

        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        // Passing false reuses the cached list, so "piclistindex" counts into AlbumHelper's list
        // as stored, not into the reversed order ImageBucketAdapter displays.
        List<ImageBucket> buckets = helper.getImagesBucketList(false);
        List<ImageItem> dataList = new ArrayList<>();
        // An index out of range leaves an empty grid and the default title.
        if (buckets != null && index >= 0 && index < buckets.size()) {
            // This is the folder's own list, not a copy, so the adapter works on the cached data.
            dataList = buckets.get(index).imageList;
            actionBar.setTitle(buckets.get(index).bucketName);
        }

        GridView gridView = (GridView) findViewById(R.id.groupbuy_gridview);
        picsNum = (TextView) findViewById(R.id.groupbuy_pics_num);
        picsNext = (TextView) findViewById(R.id.groupbuy_pics_next);
        picsPreview = (TextView) findViewById(R.id.groupbuy_pics_preview_bt);
        picsNext.setText("完成");
        picsPreview.setText("预览");

        adapter = new CameraGridAdapter(this, dataList, sign);
        if (maxCount >= 0) {
            // The quota counts pictures already chosen: with max_count 9 and 3 paths in Bimp.drr
            // the grid allows 6; with 10 paths it allows 0 rather than a negative number.
            adapter.setMaxCount(Math.max(0, maxCount - Bimp.drr.size()));
        }
        gridView.setAdapter(adapter);
        adapter.setTextCallbackForHotShot(new CameraGridAdapter.TextCallbackForHotShot() {
            @Override
            public void onListen(int count) {
                picsNum.setText(String.valueOf(count));
                // With nothing ticked the number is hidden and both labels turn grey; with one or
                // more they take buttonColor.
                picsNum.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                int color = count == 0 ? 0xff999999 : buttonColor;
                picsNext.setTextColor(color);
                picsPreview.setTextColor(color);
            }
        });
        picsNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next does nothing until at least one picture is ticked.
                if (Bimp.tempSelectBitmap.size() > 0) {
                    complete();
                }
            }
        });
        picsPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview();
            }
        });
    }

    /** Moves the ticked pictures to Bimp.drr and closes the picker. */
    protected void complete() {
        for (ImageItem item : Bimp.tempSelectBitmap) {
            // Null paths and paths already in drr are skipped; the others are appended in tick
            // order after the existing ones.
            if (item.imagePath != null && !Bimp.drr.contains(item.imagePath)) {
                Bimp.drr.add(item.imagePath);
            }
        }
        // Cleared before finish so the pictures just moved to drr are not also left waiting as
        // unconfirmed ticks.
        Bimp.tempSelectBitmap.clear();
        finish();
    }

    private void preview() {
        // With nothing ticked, Preview opens nothing.
        if (Bimp.tempSelectBitmap.size() == 0) {
            return;
        }
        String[] urls = new String[Bimp.tempSelectBitmap.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = Bimp.tempSelectBitmap.get(i).imagePath;
        }
        Bundle extra = new Bundle();
        extra.putSerializable("urls", urls);
        // The viewer gets the ticked paths as "urls", with "needSave" set to "0".
        extra.putString("needSave", "0");
        Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, extra);
    }

    @Override
    protected void onDestroy() {
        // Pictures ticked but not confirmed are dropped when the screen closes.
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }
}
