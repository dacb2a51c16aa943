/*
 * Lists the downloads that the DownloadManager still counts as downloading, with their number in
 * the title. A Watcher registered with the DataChanger singleton refreshes both the title and the
 * list whenever download data changes. It is removed in onDestroy, so the singleton stops calling
 * into a finished screen. The adapter keeps no copy and reads the manager on every call, so a
 * notify is enough to show the current state.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.videocache.DataChanger;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.Watcher;

/**
 * The videos of the video cache still downloading (or failed), each with its progress, following
 * the downloads as they change; the cache screens open it from their "downloading" row.
 */
public class VideoCacheActivity extends BaseSimpleActivity {

    private DownloadManager downloadManager;
    private BaseAdapter adapter;

    /**
     * The watcher is created with the field, so the same instance is added and later removed. The
     * adapter is set before the watcher is registered, so the callback never finds it null.
     */
    private final Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            showCount();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fdb is the database handle from the base class; the manager is looked up through the
        // download service with the application context.
        downloadManager = DownloadService.getDownloadManager(BaseApplication.getInstance(), fdb, R.drawable.app_logo);
        ListView list = new ListView(this);
        adapter = new DownloadingAdapter();
        list.setAdapter(adapter);
        setContentView(list);
        showCount();
        DataChanger.getInstance().addObserver(watcher);
    }

    private void showCount() {
        // The count is formatted into video_cache_my_download; for example, 3 downloading items
        // give that text with 3 in place.
        actionBar.setTitle(getString(R.string.video_cache_my_download, downloadManager.getDownloadingInfosCount()));
    }

    @Override
    protected void onDestroy() {
        DataChanger.getInstance().deleteObserver(watcher);
        super.onDestroy();
    }

    private class DownloadingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count and items both come from the manager, so the rows stay in step only while
            // getDownloadingInfos() holds at least as many entries as getDownloadingInfosCount()
            // reports.
            return downloadManager.getDownloadingInfosCount();
        }

        @Override
        public Object getItem(int position) {
            return downloadManager.getDownloadingInfos().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled: a row is inflated only when the list has none to reuse, and
                // both texts are then overwritten for the new position.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cache_finish_item, parent, false);
            }
            DownloadInfo info = (DownloadInfo) getItem(position);
            ((TextView) convertView.findViewById(R.id.cache_title)).setText(info.getFileName());
            // The stored state int is mapped back to an xUtils HttpHandler.State. A failed
            // download shows the failure text; any other state shows its progress, so 42 shows
            // "42%".
            boolean failed = HttpHandler.State.valueOf(info.getState_int()) == HttpHandler.State.FAILURE;
            ((TextView) convertView.findViewById(R.id.cache_state)).setText(failed
                    ? getString(R.string.video_cache_failed) : info.getProgress() + "%");
            return convertView;
        }
    }
}
