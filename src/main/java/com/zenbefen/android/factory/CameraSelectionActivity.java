/*
 * Reads image paths and folder names from the media store and groups them by folder in first-seen
 * order. Each folder is listed as "name (count)". albumNames and albums are parallel lists, filled
 * once in onCreate, so a row's position indexes both. Tapping a row sends that album's items, plus
 * a copy of the launch bundle, to CameraGridActivity. choicePicsList holds each screen from
 * onCreate to onDestroy, so CameraActivity and the grid can finish them all.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.images.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Albums of the device (picture folders from the media store, newest first) for the camera flow;
 * an album opens CameraGridActivity with its pictures ("imagelist"), passing on the launch data.
 * Open album screens are kept in choicePicsList so the grid can close them when the pick is done
 * or cancelled.
 */
public class CameraSelectionActivity extends BaseSimpleActivity {

    /**
     * Static, so it outlives single screens; an entry is removed only in onDestroy.
     */
    public static List<Activity> choicePicsList = new ArrayList<>();

    private final List<String> albumNames = new ArrayList<>();
    private final List<ArrayList<ImageItem>> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choicePicsList.add(this);
        loadAlbums();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < albumNames.size(); i++) {
            rows.add(albumNames.get(i) + " (" + albums.get(i).size() + ")");
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openAlbum(position);
            }
        });
        setContentView(listView);
        // With no albums the list stays empty and only a toast explains why.
        if (rows.isEmpty()) {
            showToast("没有找到图片");
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("相册");
    }

    private void loadAlbums() {
        // The map keeps insertion order and the cursor runs newest first, so albums are ordered by
        // their newest picture and each album lists its pictures newest first.
        Map<String, ArrayList<ImageItem>> byAlbum = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are skipped.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // Pictures without a folder name go into the album "其他".
                String album = TextUtils.isEmpty(cursor.getString(1)) ? "其他" : cursor.getString(1);
                ArrayList<ImageItem> items = byAlbum.get(album);
                if (items == null) {
                    items = new ArrayList<>();
                    byAlbum.put(album, items);
                }
                ImageItem item = new ImageItem();
                item.imagePath = path;
                items.add(item);
            }
        } catch (Exception e) {
            // A failed query keeps the albums read so far and shows a toast.
            showToast("读取相册失败");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (Map.Entry<String, ArrayList<ImageItem>> entry : byAlbum.entrySet()) {
            albumNames.add(entry.getKey());
            albums.add(entry.getValue());
        }
    }

    private void openAlbum(int position) {
        // The launch bundle is copied so that adding the image list leaves it unchanged; without
        // one, an empty bundle is used.
        Bundle extra = bundle != null ? new Bundle(bundle) : new Bundle();
        extra.putSerializable(CameraGridActivity.EXTRA_IMAGE_LIST, albums.get(position));
        Intent intent = new Intent(this, CameraGridActivity.class);
        intent.putExtra("extra", extra);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        choicePicsList.remove(this);
    }
}
