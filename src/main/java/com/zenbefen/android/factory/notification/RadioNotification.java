/*
 * Builds and posts one ongoing playback-control notification, always under NOTIFICATION_ID, from a
 * custom RemoteViews layout. The constructor registers a silent channel on Android O and later.
 * show() and showSpot() each rebuild the view from saved preference values, wire the play, pause
 * and stop buttons, and then post. show() sends its button taps to the context's own class as a
 * service, while showSpot() sends them as package broadcasts. mRemoteView and mNotification are
 * shared with loadImg's image callback, which re-posts the notification once a remote cover
 * arrives, and remove() cancels it.
 */
package com.zenbefen.android.factory.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

public class RadioNotification {

    /**
     * Every notify, startForeground and cancel call in this class uses this ID, so each post
     * replaces the previous one instead of adding a second notification.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * Created lazily on the first show or showSpot call and then reused, so fields such as
     * contentIntent stay from an earlier call unless that call sets them again.
     */
    private Notification mNotification;
    /**
     * Replaced on every show or showSpot call; the image callback in loadImg writes into whichever
     * instance is current when it runs.
     */
    private RemoteViews mRemoteView;
    private NotificationChannel channel;

    public RadioNotification(Context context) {
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This ID must match the one passed to the builders in show and showSpot; the null
            // sound keeps frequent refreshes from playing a tone.
            channel = new NotificationChannel("RADIO_CHANNEL_ID", "RADIO_CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * A state of 0 shows a wired pause button, and 1 shows a wired play button; any other value
     * wires neither and leaves both at the layout's default visibility. Type chooses which
     * preference keys supply the text and image. A null type throws a NullPointerException at the
     * first equals call.
     */
    public void show(Context cantext, int state, String type, String audioOutlink) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Class<?> clz = null;
            // Building a fresh view drops the click targets and text from the last state; the
            // empty strings keep the slots blank when the preferences are empty.
            mRemoteView = new RemoteViews(cantext.getPackageName(), R.layout.radio_notification_layout);
            mRemoteView.setTextViewText(R.id.notify_title, "");
            mRemoteView.setTextViewText(R.id.notify_desc, "");
            if (type.equals("vod")) {
                setTitleAndDesc(cantext, mSharedPreferenceService.get("vod_play_program", ""), mSharedPreferenceService.get("vod_play_name", ""));
                loadImg(cantext, mSharedPreferenceService.get("vod_play_logo", ""), R.drawable.app_logo);
            } else if (type.equals("live")) {
                setTitleAndDesc(cantext, mSharedPreferenceService.get("live_play_program", ""), mSharedPreferenceService.get("live_play_name", ""));
                loadImg(cantext, mSharedPreferenceService.get("live_play_logo", ""), R.drawable.app_logo);
            } else if (type.equals("audio")) {
                setTitleAndDesc(cantext, mSharedPreferenceService.get("live_play_program", ""), mSharedPreferenceService.get("live_play_name", ""));
            } else if (type.equals("music_center")) {
                setTitleAndDesc(cantext, mSharedPreferenceService.get("musiccenter_paly_name", ""), mSharedPreferenceService.get("musiccenter_paly_singer", ""));
                loadImg(cantext, mSharedPreferenceService.get("musiccenter_paly_indexpic", ""), R.drawable.song_default_pic);
            }
            // State 0 means playing: the visible pause button sends the audiopause action with
            // continue_play set to false.
            if (state == 0) {
                try {
                    // Looking up the runtime class name resolves the same class as
                    // cantext.getClass(), so the intent targets the caller's own component.
                    clz = Class.forName(cantext.getClass().getName());
                    Intent intent = new Intent(cantext, clz);
                    intent.setAction("com.zenbefen.android.factory.audiopause");
                    intent.setPackage(Variable.PACKAGE_NAME);
                    intent.putExtra("outLink", audioOutlink);
                    intent.putExtra("state", "pause");
                    intent.putExtra("continue_play", false);
                    // Request codes 1 for pause, 0 for play and 2 for stop keep the three service
                    // PendingIntents apart. Intents that differ only in extras would otherwise
                    // resolve to one shared PendingIntent.
                    PendingIntent pend = PendingIntent.getService(cantext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mRemoteView.setViewVisibility(R.id.notify_play, View.GONE);
                    mRemoteView.setViewVisibility(R.id.notify_pause, View.VISIBLE);
                    mRemoteView.setOnClickPendingIntent(R.id.notify_pause, pend);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (state == 1) {
                try {
                    clz = Class.forName(cantext.getClass().getName());
                    Intent intent = new Intent(cantext, clz);
                    intent.setAction("com.zenbefen.android.factory.audioplaying");
                    intent.setPackage(Variable.PACKAGE_NAME);
                    intent.putExtra("state", "playing");
                    intent.putExtra("outLink", audioOutlink);
                    PendingIntent pend = PendingIntent.getService(cantext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mRemoteView.setViewVisibility(R.id.notify_play, View.VISIBLE);
                    mRemoteView.setViewVisibility(R.id.notify_pause, View.GONE);
                    mRemoteView.setOnClickPendingIntent(R.id.notify_play, pend);
                } catch (Exception e) {
                }
            }
            // The stop button is wired on every call, whatever the state.
            try {
                clz = Class.forName(cantext.getClass().getName());
                Intent intent = new Intent(cantext, clz);
                intent.setAction("com.zenbefen.android.factory.audiostop");
                intent.setPackage(Variable.PACKAGE_NAME);
                intent.putExtra("state", "stop");
                intent.putExtra("outLink", audioOutlink);
                PendingIntent pend2 = PendingIntent.getService(cantext, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mRemoteView.setOnClickPendingIntent(R.id.notify_cancel, pend2);
            } catch (Exception e) {
            }
            if (mNotification == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mNotification = new NotificationCompat.Builder(cantext, "RADIO_CHANNEL_ID").build();
                } else {
                    mNotification = new Notification();
                }
            }
            mNotification.icon = R.drawable.app_logo;
            // Ongoing together with no-clear keeps the notification from being swiped away or
            // removed by clear-all; remove() takes it down.
            mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            mNotification.contentView = mRemoteView;
            try {
                // For the audio type, a tap opens the NewsDetail activity with outLink as the id.
                // Otherwise outLink must look like sign/module?query. For example, "abc/Vod?id=5"
                // splits into sign "abc", module "Vod" and query "id=5". Any exception is
                // swallowed and leaves the previous contentIntent in place.
                if (!TextUtils.isEmpty(audioOutlink)) {
                    Intent intent = null;
                    if (TextUtils.equals(type, "audio")) {
                        Class<?> cls = ReflectUtil.getClass(Go2Util.getActivityName("NewsDetail"));
                        intent = new Intent(cantext, cls);
                        intent.putExtra("id", audioOutlink);
                    } else if (audioOutlink.contains("/") && audioOutlink.contains("?")) {
                        String[] outLinks = audioOutlink.split("/");
                        // Only the second slash-separated segment is read, so any further segments
                        // are ignored.
                        String[] outParams = outLinks[1].split("\\?");
                        String sign = outLinks[0];
                        String moduleName = outParams[0];
                        Map<String, String> params = Go2Util.parseParams(outParams[1]);
                        Class<?> cls = ReflectUtil.getClass(Go2Util.getActivityName(moduleName));
                        intent = new Intent(cantext, cls);
                        Bundle bundle = new Bundle();
                        bundle.putString("sign", sign);
                        if (params != null) {
                            for (String key : params.keySet()) {
                                bundle.putString(key, params.get(key));
                            }
                        }
                        intent.putExtra("extra", bundle);
                    }
                    if (intent != null) {
                        PendingIntent pen_dismiss = PendingIntent.getActivity(cantext,
                                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mNotification.contentIntent = pen_dismiss;
                    }
                }
            } catch (Exception e) {
            }
            // A Service caller is promoted to the foreground with this notification; any other
            // context just posts it.
            if (cantext instanceof Service) {
                ((Service) cantext).startForeground(NOTIFICATION_ID, mNotification);
            } else {
                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
            }
        }
    }

    /**
     * Works like show(), but it always uses the live_* preferences, sends its buttons as
     * broadcasts on the action "<package>.spotBarBroadcastReceiver", and never calls
     * startForeground.
     */
    public void showSpot(Context cantext, int state, String type, String audioOutlink) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mRemoteView = new RemoteViews(cantext.getPackageName(), R.layout.radio_notification_layout);
            mRemoteView.setTextViewText(R.id.notify_title, "");
            mRemoteView.setTextViewText(R.id.notify_desc, "");
            setTitleAndDesc(cantext, mSharedPreferenceService.get("live_play_program", ""),mSharedPreferenceService.get("live_play_name", ""));
            loadImg(cantext, mSharedPreferenceService.get("live_play_logo", ""), R.drawable.app_logo);
            if (state == 0) {
                try {
                    Intent intent = new Intent(cantext.getPackageName() + ".spotBarBroadcastReceiver");
                    intent.setPackage(Variable.PACKAGE_NAME);
                    intent.putExtra("outLink", audioOutlink);
                    intent.putExtra("state", "pause");
                    // Request code equals state (0 or 1) and stop uses 2, so the three broadcasts
                    // stay distinct. FLAG_UPDATE_CURRENT lets each refresh replace the outLink
                    // extra.
                    PendingIntent pend = PendingIntent.getBroadcast(cantext, state, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mRemoteView.setViewVisibility(R.id.notify_play, View.GONE);
                    mRemoteView.setViewVisibility(R.id.notify_pause, View.VISIBLE);
                    mRemoteView.setOnClickPendingIntent(R.id.notify_pause, pend);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (state == 1) {
                try {
                    Intent intent = new Intent(cantext.getPackageName() + ".spotBarBroadcastReceiver");
                    intent.setPackage(Variable.PACKAGE_NAME);
                    intent.putExtra("outLink", audioOutlink);
                    intent.putExtra("state", "playing");
                    PendingIntent pend = PendingIntent.getBroadcast(cantext, state, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mRemoteView.setViewVisibility(R.id.notify_play, View.VISIBLE);
                    mRemoteView.setViewVisibility(R.id.notify_pause, View.GONE);
                    mRemoteView.setOnClickPendingIntent(R.id.notify_play, pend);
                } catch (Exception e) {
                }
            }
            try {
                Intent intent = new Intent(cantext.getPackageName() + ".spotBarBroadcastReceiver");
                intent.setPackage(Variable.PACKAGE_NAME);
                intent.putExtra("outLink", audioOutlink);
                intent.putExtra("state", "stop");
                PendingIntent pend2 = PendingIntent.getBroadcast(cantext, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mRemoteView.setOnClickPendingIntent(R.id.notify_cancel, pend2);
            } catch (Exception e) {
            }
            if (mNotification == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mNotification = new NotificationCompat.Builder(cantext, "RADIO_CHANNEL_ID").build();
                } else {
                    mNotification = new Notification();
                }
            }
            mNotification.icon = R.drawable.app_logo;
            mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            mNotification.contentView = mRemoteView;

            try {
                // Here outLink is read as sign/module with no query. For example, "abc/Live" gives
                // sign "abc" and module "Live". FLAG_CANCEL_CURRENT drops any matching older
                // activity PendingIntent so that stale extras are not reused.
                if (!Util.isEmpty(audioOutlink)) {
                    if (audioOutlink.contains("/")) {
                        String[] outLinks = audioOutlink.split("/");
                        String sign = outLinks[0];
                        String moduleName = outLinks[1];
                        Class<?> cls = ReflectUtil.getClass(Go2Util.getActivityName(moduleName));
                        Intent intent = new Intent(cantext, cls);
                        Bundle bundle = new Bundle();
                        bundle.putString("sign", sign);
                        intent.putExtra("extra", bundle);
                        PendingIntent pen_dismiss = PendingIntent.getActivity(cantext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        mNotification.contentIntent = pen_dismiss;
                    }
                }
            } catch (Exception e) {
            }
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * An empty value is skipped, leaving the blank text set earlier by the caller.
     */
    private void setTitleAndDesc(Context context, String title, String desc) {
        if (!TextUtils.isEmpty(title)) {
            mRemoteView.setTextViewText(R.id.notify_title, title);
        }
        if (!TextUtils.isEmpty(desc)) {
            mRemoteView.setTextViewText(R.id.notify_desc, desc);
        }
    }

    /**
     * An empty URL sets the default icon at once. Otherwise the image is loaded asynchronously at
     * 55dp square and may arrive after the notification is posted, so the callback re-posts it in
     * the same way show() does. A failed load leaves the icon unchanged.
     */
    private void loadImg(final Context context, final String indexPic, int defaultResId) {
        if (TextUtils.isEmpty(indexPic)) {
            mRemoteView.setImageViewResource(R.id.notify_icon, defaultResId);
        } else {
            ImageLoaderUtil.loadingImg(context, Util.getImageUrlByWidthHeight(indexPic, Util.dip2px(55), Util.dip2px(55)), new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    mRemoteView.setImageViewBitmap(R.id.notify_icon, (Bitmap) resource);
                    if (mNotificationManager != null && mNotification != null) {
                        if (context instanceof Service) {
                            ((Service) context).startForeground(NOTIFICATION_ID, mNotification);
                        } else {
                            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                        }
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

    /**
     * Cancels by the shared ID, so it removes whichever notification show or showSpot last posted.
     */
    public void remove() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

}
