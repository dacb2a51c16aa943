/*
 * Foreground service that enqueue starts for each new download. It registers a Watcher with
 * DataChanger, so every change to any download rebuilds the notification from the head of the
 * manager's queue, and the first change that finds the queue empty stops the service. The
 * DownloadManager itself is held statically, apart from the service's lifetime.
 */
package com.zenbefen.android.factory.videocache;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import net.tsz.afinal.db.FinalDb;

/**
 * Keeps the process in the foreground while the video cache downloads, with a notification of
 * the running download's progress, and stops itself when nothing is left to download. The cache
 * itself is the DownloadManager it hands out.
 */
public class DownloadService extends Service {

    private static final String CHANNEL_ID = "video_cache";
    private static final int NOTIFICATION_ID = 2101;

    /**
     * Static so the manager and its lists outlive the service, which stops and starts again
     * between downloads.
     */
    private static DownloadManager downloadManager;
    private static int notificationIcon;

    private NotificationManager notificationManager;
    private final Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            updateNotification();
        }
    };

    /**
     * The app's one video cache; icon is the small icon of the download notification.
     */
    public static synchronized DownloadManager getDownloadManager(Context context, FinalDb db, int icon) {
        // Every call replaces the icon, even when the manager already exists; context and db are
        // used only on the first call.
        notificationIcon = icon;
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context, db);
        }
        return downloadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "视频缓存",
                    NotificationManager.IMPORTANCE_LOW));
        }
        DataChanger.getInstance().addObserver(watcher);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service enters the foreground on every start; updateNotification then stops it at
        // once if the queue is already empty.
        startForeground(NOTIFICATION_ID, buildNotification());
        updateNotification();
        // The system does not restart the service after killing it; unfinished rows are queued
        // again when the manager is next created.
        return START_NOT_STICKY;
    }

    private void updateNotification() {
        if (downloadManager == null || downloadManager.getDownloadQueue().isEmpty()) {
            stopForeground(true);
            stopSelf();
            return;
        }
        notificationManager.notify(NOTIFICATION_ID, buildNotification());
    }

    private android.app.Notification buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(notificationIcon != 0 ? notificationIcon : android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setContentTitle("正在缓存视频");
        if (downloadManager != null && !downloadManager.getDownloadQueue().isEmpty()) {
            // The queue's head is the running download, because the worker takes downloads in
            // queue order.
            DownloadInfo current = downloadManager.getDownloadQueue().get(0);
            builder.setContentText(current.getFileName());
            builder.setProgress(100, current.getProgress(), false);
        }
        return builder.build();
    }

    @Override
    public void onDestroy() {
        DataChanger.getInstance().deleteObserver(watcher);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
