/*
 * Runs the chat panel of a live interactive page. It shows a chatroom's messages in a list that
 * reloads itself on a timer, and it builds an outgoing message from text, emoji, an image (from
 * the camera or gallery), a recorded audio clip, a camera video and an optional location, then
 * posts it with a progress bar. Control runs from onCreateView to getChatRoomData, which resolves
 * chatroom_id and calls refreshChatList; that queues MSG_REFRESH on handler, which calls
 * onLoadMore, and both of onLoadMore's callbacks call refreshChatList again, so the loop repeats
 * while canAutoRefresh is true. Attachments are kept as path fields filled by activity results,
 * the record button and a broadcast receiver. checkSendButton derives checkSend from those fields
 * and the input, and sendMsg reads them. record_handler plays message audio through one shared
 * MediaPlayer.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.LiveInteractiveChatTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveCompereBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveMessageBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MultiMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.RecordButton;
import com.zenbefen.android.factory.views.emoji.EmojiSelectFaceHelper;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ComLiveInteractiveStyle1ChatFragment extends BaseFragment implements DataLoadListener {
    /**
     * Bottom input bar. onSoftKeyBoardVisible sets its bottom margin to the keyboard height so it
     * stays above the soft keyboard.
     */
    private LinearLayout interactive1_chat_bottom_view;
    private ListViewLayout live_chat_list_layout;
    private LinearLayout compere_layout;
    private CircleImageView compere_header;
    private TextView compere_name,
            compere_brief;
    private ProgressBar send_pressbar;
    private ImageView show_btn,
            reply_emoji;
    private EditText input;
    private RecordButton record_btn;
    private TextView send_btn;
    private View emoji_layout;
    private LinearLayout media_layout;
    private FrameLayout camera_btn,
            photo_btn,
            audio_btn,
            video_btn;
    private ImageView camear_selected,
            photo_selected,
            audio_selected,
            video_selected;
    private ImageView input_loc;
    /**
     * Storage directory from StorageUtils. init creates it and points the record button's save
     * path into it.
     */
    private File dir;
    private EmojiSelectFaceHelper mFaceHelper;
    private LiveInteractiveChatTypeTwoAdapter adapter;

    /**
     * Toggled by input_loc. While true, sendMsg adds latitude, longitude and a location string to
     * the post.
     */
    private boolean isSelectLoc;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int IMAGE_CODE = 21;
    public static final int IMAGE_CAPTURE_CODE = 11;
    public static final int RECORD_CODE = 23;
    /**
     * Message codes for record_handler. STATE_PLAY starts a clip from its URL, STATE_PLAYING
     * resumes the current player or starts one, and STATE_PAUSE pauses it.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;

    /**
     * Path of the attached audio clip; an empty string means no audio. checkSendButton, sendMsg
     * and takeAudio all rely on that empty-means-none rule, and the same holds for video_url and
     * filepath below.
     */
    private String audio_url = "";
    private String video_url = "";
    private String filepath = "";
    private String send_url = "";
    /**
     * Channel id from the constructor, sent as channel_id when the current chatroom is requested.
     */
    private String id_2 = "";
    /**
     * Empty until getChatRoomData parses it. While it is empty, onLoadMore only refetches it and
     * shows the empty state.
     */
    private String chatroom_id = "";
    /**
     * Last playback state written by record_handler ("play", "playing" or "pause").
     */
    private String play = "";
    /**
     * Recording length taken from the record button when a recording finishes, sent as
     * audio_duration.
     */
    private String duration = "";

    /**
     * Selects ImagePathUtil for gallery results on KitKat and newer, and a direct MediaStore query
     * on older systems.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Registered at most once by registerBroadCast. onDestroyView unregisters it and sets it to
     * null, so the next onCreateView registers a fresh one.
     */
    private CameraSelectorReceiver receiver;
    /**
     * Private (host) mode. It sends is_pm=1 instead of 2 in both the load and send requests, shows
     * the host card and lengthens the poll delay.
     */
    private boolean isPrivate = false;
    /**
     * True while the record button replaces the text input, the emoji button and the send button.
     */
    private boolean isRecord = false;
    /**
     * Visibility flags for the media and emoji panels. The click handlers use them so opening one
     * panel closes the other.
     */
    private boolean isMediaShow = false;
    private boolean isEmojiShow = false;
    /**
     * Gate checked by refreshChatList. It is false from onPause until onResume and after
     * onDestroyView, so no new load is scheduled in that time, though a message already queued
     * still runs one load.
     */
    private boolean canAutoRefresh = true;
    private static final int MSG_REFRESH = 0;
    /**
     * Poll delay in milliseconds. It is static and the constructor sets it: 60000 in private mode,
     * 10000 otherwise.
     */
    private static int REFRESH_TIME = 10 * 1000;
    /**
     * Music-stream volume saved when a recording starts; -1 means no recording has started.
     * Recording callbacks and onDestroy restore it.
     */
    private int currentVolume = -1;
    private AudioManager mAM;
    /**
     * Colour from the module config, "#929292" by default. It fills the send progress bar and
     * colours the send text while checkSend is true.
     */
    private int buttonColor;

    /**
     * Directory for video thumbnails, created in init. video_pic_name is the thumbnail's file
     * name, set when a video arrives.
     */
    private String video_pic_path = Variable.FILE_PATH + "video/";
    private String video_pic_name = null;
    /**
     * Host profile that refreshChatList reads in private mode to fill the host card once.
     */
    public static ComLiveInteractiveCompereBean comperebean;
    /**
     * Target path for the camera picture, chosen in takePicture. onActivityResult copies it into
     * filepath on IMAGE_CAPTURE_CODE instead of reading the result intent.
     */
    protected static String imgPath = "";

    /**
     * The single player for message audio. playRecord releases any existing one before creating
     * the next.
     */
    private MediaPlayer player = null;
    private Handler audio_handler;
    private VideoPlayerBase video_layout;
    /**
     * Poll handler. MSG_REFRESH runs onLoadMore with isRefresh false, which reloads the list at
     * its current size.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                onLoadMore(live_chat_list_layout, false);
            }
        }
    };

    /**
     * Leaves id_2, isPrivate and the view references at their defaults; REFRESH_TIME keeps
     * whatever static value it already holds.
     */
    public ComLiveInteractiveStyle1ChatFragment() {

    }

    /**
     * Stores the channel, host mode, module config and statistics bean that the load, send and
     * report code later read.
     */
    public ComLiveInteractiveStyle1ChatFragment(
            Map<String, String> module_data,
            CloudStatisticsShareBean cloudStatisticsShareBean,
            String id_2,
            String chatroom_name,
            boolean isPrivate,
            VideoPlayerBase video_layout,
            Handler audio_handler,
            ImageView audio_top_bg) {
        this.id_2 = id_2;
        this.channle_name = chatroom_name;
        this.isPrivate = isPrivate;
        this.module_data = module_data;
        this.video_layout = video_layout;
        this.audio_handler = audio_handler;
        this.audio_top_bg = audio_top_bg;
        this.cloudStatisticsShareBean = cloudStatisticsShareBean;
        // For example, isPrivate true gives 60 * 1000 = 60000 ms between polls; false gives 10000
        // ms.
        REFRESH_TIME = (isPrivate ? 60 : 10) * 1000;
    }

    /**
     * Builds and wires the view only on the first call. Later calls reuse mContentView and only
     * re-register the receiver and detach the view from its old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive1_chat, null);
            assignViews(mContentView);
            // The list layout calls back into onLoadMore through DataLoadListener for pull
            // refreshes.
            live_chat_list_layout.setListLoadCall(this);
            // Pull-to-load-more is off. New messages come from the timed polls and older ones from
            // pull refresh.
            live_chat_list_layout.setPullLoadEnable(false);
            // The adapter gets record_handler so list items can post play and pause messages for
            // their audio.
            adapter = new LiveInteractiveChatTypeTwoAdapter(mContext, record_handler, sign);
            live_chat_list_layout.setAdapter(adapter);

            buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#929292");
            // Clips the colour from the left edge so the bar fills left to right as progress
            // rises.
            ClipDrawable d = new ClipDrawable(new ColorDrawable(buttonColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            send_pressbar.setProgressDrawable(d);
            // With a max of 100, a progress value of 40 from postWithProgress fills 40% of the
            // bar.
            send_pressbar.setMax(100);

            // init prepares storage and the record path before the listeners that use them.
            // getChatRoomData starts the load chain.
            init();
            setListeners();
            getChatRoomData();
            controlKeyboardLayout();
        }
        // Outside the null check because onDestroyView unregisters the receiver while mContentView
        // is kept for reuse.
        registerBroadCast();
        // A reused view may still belong to the previous container, and Android refuses to add a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Watches every global layout of the window, works out whether the soft keyboard is showing
     * and how tall it is, and passes both to onSoftKeyBoardVisible.
     */
    private void controlKeyboardLayout() {
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                          ViewTreeObserver
                                                                                  .OnGlobalLayoutListener() {
                                                                      @Override
                                                                      public void onGlobalLayout() {
                                                                          Rect r = new Rect();
                                                                          decorView.getWindowVisibleDisplayFrame(r);
                                                                          int visibleHeight = r.bottom - r.top;
                                                                          int totalHeight = decorView.getHeight();
                                                                          // The keyboard counts as shown when less than 80% of
                                                                          // the window is visible. For example, 1200 visible
                                                                          // of 1920 gives 0.625, which counts as shown.
                                                                          boolean visible = (visibleHeight / (double) totalHeight) < 0.8;
                                                                          int statusBarHeight = 0;
                                                                          // Reads the status bar height through the internal
                                                                          // dimension resource by reflection. If that fails,
                                                                          // statusBarHeight stays 0 and the keyboard height
                                                                          // includes the status bar.
                                                                          try {
                                                                              Class<?> c = Class.forName("com.android.internal.R$dimen");
                                                                              Object obj = c.newInstance();
                                                                              Field field = c.getField("status_bar_height");
                                                                              int x = Integer.parseInt(field.get(obj).toString());
                                                                              statusBarHeight = mActivity.getResources().getDimensionPixelSize(x);
                                                                          } catch (Exception e) {
                                                                              e.printStackTrace();
                                                                          }
                                                                          // For example, 1920 - 1200 - 72 = 648 px of bottom
                                                                          // margin. The value is computed even when the
                                                                          // keyboard is hidden, but it is ignored then.
                                                                          int keyBoardHeight = totalHeight - visibleHeight - statusBarHeight;
                                                                          onSoftKeyBoardVisible(visible, keyBoardHeight);
                                                                      }
                                                                  }
        );
    }

    /**
     * When the keyboard is hidden, height is ignored and the margin goes back to 0.
     */
    private void onSoftKeyBoardVisible(boolean visible, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                interactive1_chat_bottom_view.getLayoutParams();
        // Setting the params lays the window out again, which calls this again: an unchanged
        // margin is left alone so the layouts come to rest.
        if (params.bottomMargin == (visible ? height : 0)) {
            return;
        }
        if (visible) {
            params.setMargins(0, 0, 0, height);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        interactive1_chat_bottom_view.setLayoutParams(params);
    }

    /**
     * Must run before any other method touches a view field. Each cast must match the widget type
     * in live_interactive1_chat.
     */
    private void assignViews(View v) {
        live_chat_list_layout = (ListViewLayout) v.findViewById(R.id.live_chat_list_layout);
        compere_layout = (LinearLayout) v.findViewById(R.id.compere_layout);
        compere_header = (CircleImageView) v.findViewById(R.id.compere_header);
        compere_name = (TextView) v.findViewById(R.id.compere_name);
        compere_brief = (TextView) v.findViewById(R.id.compere_brief);
        send_pressbar = (ProgressBar) v.findViewById(R.id.send_pressbar);
        show_btn = (ImageView) v.findViewById(R.id.show_btn);
        reply_emoji = (ImageView) v.findViewById(R.id.reply_emoji);
        input = (EditText) v.findViewById(R.id.input);
        record_btn = (RecordButton) v.findViewById(R.id.record_btn);
        send_btn = (TextView) v.findViewById(R.id.send_btn);
        // Cast to RelativeLayout to match the layout, but held only as a View, since just its
        // visibility is used.
        emoji_layout = (RelativeLayout) v.findViewById(R.id.emoji_layout);
        media_layout = (LinearLayout) v.findViewById(R.id.media_layout);
        camera_btn = (FrameLayout) v.findViewById(R.id.camera_btn);
        camear_selected = (ImageView) v.findViewById(R.id.camear_selected);
        photo_btn = (FrameLayout) v.findViewById(R.id.photo_btn);
        photo_selected = (ImageView) v.findViewById(R.id.photo_selected);
        audio_btn = (FrameLayout) v.findViewById(R.id.audio_btn);
        audio_selected = (ImageView) v.findViewById(R.id.audio_selected);
        video_btn = (FrameLayout) v.findViewById(R.id.video_btn);
        video_selected = (ImageView) v.findViewById(R.id.video_selected);
        input_loc = (ImageView) v.findViewById(R.id.input_loc);
        interactive1_chat_bottom_view = (LinearLayout) v.findViewById(R.id
                .interactive1_chat_bottom_view);
    }

    /**
     * Creates the recording and thumbnail directories and sets where the record button saves.
     */
    private void init() {
        dir = new File(StorageUtils.getPath(mContext
                .getApplicationContext()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The save path is fixed here, once per created view, from the current time in
        // milliseconds plus ".aac".
        record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
        record_btn.setRecordType(3);
        File file = new File(video_pic_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Requests a location with no listener. sendMsg later reads Variable.LAT, Variable.LNG and
        // the location names when isSelectLoc is set.
        LocationUtil.getLocation(BaseApplication.getInstance(), null);
    }

    /**
     * The null check keeps a reused view from registering a second receiver.
     */
    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CameraConfig.camera_broadcast_action);
            receiver = new CameraSelectorReceiver();
            mContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Re-enables polling and queues a delayed load. On the first resume, getChatRoomData later
     * replaces that with an immediate load once chatroom_id is known.
     */
    @Override
    public void onResume() {
        super.onResume();
        canAutoRefresh = true;
        refreshChatList(false);
    }

    /**
     * Only blocks new scheduling; a MSG_REFRESH already in the queue still fires once.
     */
    @Override
    public void onPause() {
        super.onPause();
        canAutoRefresh = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses any clip that is playing, through the same handler the list items use.
        record_handler.sendEmptyMessage(STATE_PAUSE);
        canAutoRefresh = false;
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        // Clears the video that the camera screen stored in CameraConfig, so a later view does not
        // pick it up.
        CameraConfig.cleanContainer();
    }

    /**
     * Handles the screen-capture permission result and the image and audio picker results, then
     * recomputes the send state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first OK screen-capture result is kept, while CAPTUREINTENT is still null. A
        // later one falls into the switch below, where no case matches.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK
                && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
            return;
        }
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = null;
        // A cancelled or failed result changes no attachment and skips checkSendButton.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
//                        case 从相机获取图片
                case IMAGE_CAPTURE_CODE:
                    // The camera wrote its picture to imgPath, chosen in takePicture, so that path
                    // becomes the attached image.
                    filepath = imgPath;
                    Util.setVisibility(camear_selected, View.VISIBLE);
                    break;
//                        case  从相册获取图片
                case IMAGE_CODE:
                    if (data != null && data.getData() != null) {
                        try {
                            Uri thisUri = data.getData();
                            String[] proj = {MediaStore.Images.Media.DATA};
                            if (data.getData() != null && data.getData().toString()
                                    .startsWith("file:///")) {
                                filepath = data.getData().getPath();
                            } else {
                                if (mIsKitKat) {
                                    filepath = ImagePathUtil.getPath(mContext, thisUri);
                                } else {
                                    // Before KitKat, the DATA column of the content URI gives the
                                    // file path.
                                    cursor = resolver.query(thisUri, proj, null, null, null);
                                    cursor.moveToFirst();
                                    filepath = cursor.getString(cursor
                                            .getColumnIndex(proj[0]));
                                }
                            }
                            Util.setVisibility(photo_selected, View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    break;
                // Audio picker result, resolved the same way as the gallery image, into audio_url.
                case RECORD_CODE:
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            if (uri != null && data.getData().toString()
                                    .startsWith("file:///")) {
                                audio_url = data.getData().getPath();
                            } else {
                                cursor = resolver.query(uri, proj, null, null, null);
                                cursor.moveToFirst();
                                audio_url = cursor.getString(cursor
                                        .getColumnIndex(proj[0]));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Util.setVisibility(audio_selected, View.VISIBLE);
                    }
                    break;
            }
            // Runs after every OK result so the send colour follows the new attachment.
            checkSendButton();
        }
    }

    /**
     * Wires the list, the input, the panel toggles, recording, the media buttons and the location
     * toggle. Called once, from the first onCreateView.
     */
    private void setListeners() {
        // A tap on the message list hides the keyboard.
        live_chat_list_layout.getListView().setTapListener(new
                                                                   XListView.ListTapClickListener() {

                                                                       @Override
                                                                       public void onTapClick() {
                                                                           Util.hideSoftInput(input);
                                                                       }
                                                                   }
        );
        send_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                sendMsg();
            }
        });

        // Focusing or tapping the input closes both the media and emoji panels so the keyboard has
        // room.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    media_layout.setVisibility(View.GONE);
                    isMediaShow = false;
                    emoji_layout.setVisibility(View.GONE);
                    isEmojiShow = false;
                }
            }
        });
        input.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                media_layout.setVisibility(View.GONE);
                isMediaShow = false;
                emoji_layout.setVisibility(View.GONE);
                isEmojiShow = false;
            }
        });
        // The keyboard's send action only sends while send_btn is enabled, which is false during
        // an upload. Returning false leaves the keyboard's own handling in place.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (send_btn.isEnabled()) {
                        sendMsg();
                    }
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Keeps checkSend in step with every edit, including emoji inserted by
            // mOnFaceOprateListener.
            @Override
            public void afterTextChanged(Editable s) {
                checkSendButton();
            }
        });
        // Toggles the media panel. Opening it hides the keyboard, closes the emoji panel and
        // leaves record mode by bringing back the input and send button. Closing it shows the
        // keyboard again.
        show_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isMediaShow) {
                    Util.hideSoftInput(input);
                    if (isEmojiShow) {
                        emoji_layout.setVisibility(View.GONE);
                        isEmojiShow = false;
                    }
                    media_layout.setVisibility(View.VISIBLE);
                    if (isRecord) {
                        input.setVisibility(View.VISIBLE);
                        record_btn.setVisibility(View.GONE);
                        reply_emoji.setVisibility(View.VISIBLE);
                        send_btn.setVisibility(View.VISIBLE);
                        isRecord = false;
                    }
                    isMediaShow = true;
                } else {
                    Util.showSoftInput(input);
                    media_layout.setVisibility(View.GONE);
                    isMediaShow = false;
                }
            }
        });
        // Toggles the emoji panel. Opening it hides the keyboard, closes the media panel and
        // leaves record mode. Closing it shows the keyboard again.
        reply_emoji.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isEmojiShow) {
                    Util.hideSoftInput(input);
                    if (isMediaShow) {
                        media_layout.setVisibility(View.GONE);
                        isMediaShow = false;
                    }
                    if (isRecord) {
                        input.setVisibility(View.VISIBLE);
                        record_btn.setVisibility(View.GONE);
                        reply_emoji.setVisibility(View.VISIBLE);
                        isRecord = false;
                    }

                    // The emoji helper is built on the first opening and reused afterwards.
                    if (mFaceHelper == null) {
                        mFaceHelper = new EmojiSelectFaceHelper(mContext, emoji_layout);
                        mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                    }
                    emoji_layout.setVisibility(View.VISIBLE);
                    isEmojiShow = true;
                } else {
                    Util.showSoftInput(input);
                    emoji_layout.setVisibility(View.GONE);
                    isEmojiShow = false;
                }
            }
        });

        record_btn.setRecordListener(new RecordButton.OnRecordListener() {
            @Override
            public void onStart() {
                // Saves the music volume and halves it by integer division while recording. For
                // example, 7 becomes 3.
                mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume / 2,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }

            @Override
            public void onFinish(String audioPath) {
                audio_url = audioPath;
                duration = record_btn.getRecordTime() + "";
                Util.setVisibility(audio_selected, View.VISIBLE);
                media_layout.setVisibility(View.VISIBLE);
                if (isRecord) {
                    input.setVisibility(View.VISIBLE);
                    record_btn.setVisibility(View.GONE);
                    reply_emoji.setVisibility(View.VISIBLE);
                    send_btn.setVisibility(View.VISIBLE);
                    isRecord = false;
                }
                isMediaShow = true;
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                checkSendButton();
            }

            @Override
            public void onCancle() {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                checkSendButton();
            }
        });

        camera_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                takePicture();
            }
        });
        // With no image attached, opens the gallery. With one attached, the dialog's OK only
        // clears the current image (both markers off); the user taps again to pick a new one.
        photo_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                if (Util.isEmpty(filepath)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, IMAGE_CODE);
                } else {
                    MMAlert.showAlert(mContext, null, "图片已存在，继续拍照将替换之前的图片", "提示：", "",
                            "", new MMAlert.OnDialogClick() {

                                @Override
                                public void onOkListener(String callbackStr) {
                                    filepath = "";
                                    Util.setVisibility(photo_selected, View.GONE);
                                    Util.setVisibility(camear_selected, View.GONE);
                                    checkSendButton();
                                }

                                @Override
                                public void onCancelListener(EditText editText) {

                                }

                                @Override
                                public void onClickPreListener(EditText editText) {

                                }
                            }, true);
                }
            }
        });
        audio_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                takeAudio();
            }
        });
        video_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                takeVideo();
            }
        });

        // Toggles whether the next send carries the location, and swaps the icon to match.
        input_loc.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isSelectLoc) {
                    ThemeUtil.setImageResource(mContext, input_loc, R.drawable
                            .live_interactive_input_loc);
                    isSelectLoc = false;
                } else {
                    ThemeUtil.setImageResource(mContext, input_loc, R.drawable
                            .live_interactive_input_loc_seleced);
                    isSelectLoc = true;
                }

            }
        });
    }

    /**
     * Receives the camera screen's broadcast and takes the video path from CameraConfig.video_url.
     * A non-empty path gets a thumbnail file and the video marker.
     */
    private class CameraSelectorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CameraConfig.camera_broadcast_action)) {
                video_url = CameraConfig.video_url;
                if (!TextUtils.isEmpty(video_url)) {
                    // The thumbnail is named by the current time. Its size is 48% of the screen
                    // width by three quarters of that; for example, a WIDTH of 1080 gives 518 by
                    // 388 px.
                    video_pic_name = System.currentTimeMillis() + ".png";
                    MultiMediaUtil.getVideoThumbnail(video_url, video_pic_path + video_pic_name,
                            (int) (Variable.WIDTH * 0.48), (int) (Variable.WIDTH * 0.48
                                    * 0.75));
                    Util.setVisibility(video_selected, View.VISIBLE);
                }
            }
            // Runs for any received intent, so an empty video path also updates the send state.
            checkSendButton();
        }
    }

    /**
     * Asks for camera and audio permission (request code 18). With no video attached it opens the
     * camera screen; otherwise the dialog's OK discards the current video. A denied permission
     * does nothing.
     */
    private void takeVideo() {
        requestPermission(18, PermissionUtil
                .getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                if (Util.isEmpty(video_url)) {
                    // Clears the earlier camera result before opening the camera again, so the
                    // receiver reads only the new video.
                    CameraConfig.cleanContainer();
                    Go2Util.goCamera(mContext, sign, 1, Integer.MAX_VALUE, Integer.MAX_VALUE, false,
                            true, false, 0, false, "", false, false);
                } else {
                    MMAlert.showAlert(mContext, null, "是否删除视频文件?", "提示：", "", "",
                            new MMAlert.OnDialogClick() {

                                @Override
                                public void onOkListener(String callbackStr) {
                                    video_url = "";
                                    Util.setVisibility(video_selected, View.GONE);
                                    checkSendButton();
                                }

                                @Override
                                public void onCancelListener(EditText editText) {
                                }

                                @Override
                                public void onClickPreListener(EditText editText) {
                                }
                            }, true);
                }
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    /**
     * Asks for audio permission. With no clip attached it enters record mode: the record button
     * replaces the input, the send button hides and both panels close. Otherwise the dialog's OK
     * discards the clip.
     */
    private void takeAudio() {
        requestPermission(1, PermissionUtil.getAudioPermission(), new
                PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        if (Util.isEmpty(audio_url)) {
                            input.setVisibility(View.GONE);
                            record_btn.setVisibility(View.VISIBLE);
                            send_btn.setVisibility(View.GONE);
                            isRecord = true;
                            Util.hideSoftInput(input);
                            if (isMediaShow) {
                                media_layout.setVisibility(View.GONE);
                                isMediaShow = false;
                            }
                            if (isEmojiShow) {
                                emoji_layout.setVisibility(View.GONE);
                                isEmojiShow = false;
                            }
                        } else {
                            MMAlert.showAlert(mContext, null, "是否删除音频文件?", "提示：", "", "",
                                    new MMAlert.OnDialogClick() {

                                        @Override
                                        public void onOkListener(String callbackStr) {
                                            audio_url = "";
                                            Util.setVisibility(audio_selected, View.GONE);
                                            checkSendButton();
                                        }

                                        @Override
                                        public void onCancelListener(EditText editText) {
                                        }

                                        @Override
                                        public void onClickPreListener(EditText editText) {
                                        }
                                    }, true);
                        }
                    }

                    @Override
                    public void permissionsDenied() {

                    }
                });
    }

    /**
     * Asks for camera permission and starts a capture into a new file under storage, named by a
     * yyyyMMdd_HHmmss timestamp plus ".jpg". If an image is already attached, a confirmation
     * dialog comes first.
     */
    private void takePicture() {
        requestPermission(0, PermissionUtil.getCameraPermission(), new
                PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        if (Util.isEmpty(filepath)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            imgPath = StorageUtils.getPath(BaseApplication.getInstance()) + new
                                    SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new
                                    Date()) + ".jpg";
                            File file = new File(imgPath);
                            //兼容7.0
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ContentValues contentValues = new ContentValues(1);
                                contentValues.put(MediaStore.Images.Media.DATA, file
                                        .getAbsolutePath());
                                Uri uri = mContext.getContentResolver()
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                contentValues);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            }
                            startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                        } else {
                            MMAlert.showAlert(mContext, null, "图片已存在，继续拍照将替换之前的图片", "提示：", "",
                                    "", new MMAlert.OnDialogClick() {

                                        // Starts a replacement capture. filepath keeps the old
                                        // image until an OK result arrives, so a cancelled capture
                                        // leaves the old image attached.
                                        @Override
                                        public void onOkListener(String callbackStr) {

                                            Intent intent = new Intent(MediaStore
                                                    .ACTION_IMAGE_CAPTURE);
                                            imgPath = StorageUtils.getPath(BaseApplication
                                                    .getInstance()) + new SimpleDateFormat
                                                    ("yyyyMMdd_HHmmss", Locale.CHINA).format(new
                                                    Date()) + ".jpg";
                                            File file = new File(imgPath);
                                            //兼容7.0
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                ContentValues contentValues = new ContentValues(1);
                                                contentValues.put(MediaStore.Images.Media.DATA,
                                                        file.getAbsolutePath());
                                                Uri uri = mContext.getContentResolver().insert
                                                        (MediaStore.Images.Media
                                                                .EXTERNAL_CONTENT_URI,
                                                                contentValues);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                            } else {
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                                        .fromFile(file));
                                            }
                                            startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                                            checkSendButton();
                                        }

                                        @Override
                                        public void onCancelListener(EditText editText) {

                                        }

                                        @Override
                                        public void onClickPreListener(EditText editText) {

                                        }
                                    }, true);
                        }
                    }

                    @Override
                    public void permissionsDenied() {

                    }
                });
    }

    /**
     * Inserts the selected emoji text at the cursor. The insert fires afterTextChanged, so
     * checkSendButton runs.
     */
    EmojiSelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new EmojiSelectFaceHelper
            .OnFaceOprateListener() {

        @Override
        public void onFaceSelected(String text) {
            int startpos = input.getSelectionStart();
            Editable content = input.getText();
            content.insert(startpos, text);
        }

        @Override
        public void onFaceDeleted() {
        }
    };

    /**
     * Builds the post from the text, the attachments and the optional location, and sends it with
     * progress. sendMsgOK or sendMsgFail then restores the button.
     */
    private void sendMsg() {
        // With no user token, starts a login whose success callback calls sendMsg again and then
        // unregisters the login listener.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast("请先登录", 0);
            LoginUtil.getInstance(mContext).register(mContext);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    sendMsg();
                    LoginUtil.getInstance(context).unregister(context);
                }
            });
            return;
        }
        // checkSend is false when the text is blank and no attachment is set, so there is nothing
        // to post.
        if (!checkSend)
            return;

        // Stays disabled until sendMsgOK or sendMsgFail runs. This also blocks the keyboard's send
        // action in the meantime.
        send_btn.setEnabled(false);
        send_btn.setTextColor(0xff999999);
        send_url = ConfigureUtils.getUrl(api_data, "replay_message") + "&chatroom_id=" +
                chatroom_id;
        HashMap<String, Object> data = new HashMap<>();
        String text = input.getText().toString().trim();
        // 1 marks a private message to the host, 2 a public chat message. The load request uses
        // the same values.
        data.put("is_pm", isPrivate ? 1 : 2);
        if (isSelectLoc) {
            data.put("latitude", Variable.LAT);
            data.put("longitude", Variable.LNG);
            // The location is the city, district and street names joined with no separator.
            data.put("location", Variable.LOCATION_CITY_NAME + Variable
                    .LOCATION_DISTRICT_NAME + Variable.LOCATION_STREET);
        }
        // Each part is added only when present, so a post can hold text only, attachments only, or
        // both.
        if (!TextUtils.isEmpty(text)) {
            data.put("message", text);
        }
        if (!TextUtils.isEmpty(filepath)) {
            data.put("imgs[]", new File(filepath));
        }
        if (!TextUtils.isEmpty(audio_url)) {
            data.put("audiofile", new File(audio_url));
            data.put("audio_duration", duration);
        }
        // The video is attached only if its thumbnail file exists; otherwise the post goes without
        // the video.
        if (!TextUtils.isEmpty(video_url) && new File(video_pic_path + video_pic_name)
                .exists()) {
            data.put("videofile", new File(video_url));
            data.put("videoimg[]", new File(video_pic_path + video_pic_name));
        }
        mDataRequestUtil.postWithProgress(send_url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                sendMsgOK(result);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String result) {
                sendMsgFail();
            }
        }, new HGLNet.ProgressResponseListener() {

            @Override
            public void progressResponse(int progress) {
                // The bar is shown on the first progress callback and hidden again by sendMsgOK or
                // sendMsgFail.
                Util.setVisibility(send_pressbar, View.VISIBLE);
                send_pressbar.setProgress(progress);
            }
        }, data);
    }

    /**
     * Re-enables sending and hides the bar. A valid reply that contains "message" counts as sent:
     * the list is reloaded at once and the draft is cleared.
     */
    private void sendMsgOK(String result) {
        send_btn.setEnabled(true);
        Util.setVisibility(send_pressbar, View.GONE);
        // An invalid reply returns early and keeps the draft, so the user can send it again.
        if (!ValidateHelper.isValidData(getActivity(), result, false)) return;
        if (!TextUtils.isEmpty(result) && result.contains("message")) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                String status = jsonObj.getJSONObject("message").getString("status");
                // Status "0" means the message awaits review and "1" means it was published. A
                // parse error is swallowed, and the list is still reloaded and the draft cleared.
                if (TextUtils.equals("0", status)) {
                    showToast("发送成功,请等待审核");
                } else if (TextUtils.equals("1", status)) {
                    showToast("发送成功");
                }
            } catch (Exception e) {
            }
            refreshChatList(true);
            resetSendDate();
            //评论成功 发送统计
            sendCommentStatis();
        }
        checkSendButton();
    }

    /**
     * Reports a comment event for this content through the statistics service, using the share
     * bean from the constructor.
     */
    private void sendCommentStatis() {
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, cloudStatisticsShareBean, String.valueOf(StatsEventType.comment)));
    }

    /**
     * Keeps the text and every attachment, so sending again reposts the same draft.
     */
    private void sendMsgFail() {
        send_btn.setEnabled(true);
        Util.setVisibility(send_pressbar, View.GONE);
        checkSendButton();
    }

    /**
     * Clears the draft, the attachment paths and markers, CameraConfig's video and both panels
     * after a successful send.
     */
    private void resetSendDate() {
        // setText fires afterTextChanged while the paths are still set, so checkSend is forced to
        // false below, after they are cleared.
        input.setText("");
        audio_url = "";
        video_url = "";
        video_pic_name = "";
        filepath = "";
        duration = "";
        checkSend = false;
        CameraConfig.cleanContainer();
        Util.hideSoftInput(input);
        if (isMediaShow) {
            Util.setVisibility(media_layout, View.GONE);
            isMediaShow = false;
        }
        if (isEmojiShow) {
            Util.setVisibility(emoji_layout, View.GONE);
            isEmojiShow = false;
        }
        Util.setVisibility(audio_selected, View.GONE);
        Util.setVisibility(camear_selected, View.GONE);
        Util.setVisibility(photo_selected, View.GONE);
        Util.setVisibility(video_selected, View.GONE);
    }

    /**
     * obj carries the clip URL and arg1 the list position that playRecord passes to the adapter
     * when the clip ends. Errors from playRecord are swallowed, so a failed start leaves play
     * unchanged.
     */
    private Handler record_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    try {
                        playRecord(msg.obj + "", msg.arg1);
                        play = "play";
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:
                    if (player != null) {
                        // Resumes the existing player. With none, it behaves like STATE_PLAY.
                        player.start();
                        play = "playing";
                    } else {
                        try {
                            playRecord(msg.obj + "", msg.arg1);
                            play = "play";
                        } catch (Exception e) {
                        }
                    }
                    break;
                case STATE_PAUSE:
                    // Pausing with no player does nothing.
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * isfirst lets the first non-empty load scroll to the last message, once. isSetCompere lets
     * the host card be filled once.
     */
    private boolean isfirst = true;
    private boolean isSetCompere = true;
    private String channle_name;
    /**
     * Derived by checkSendButton, cleared by resetSendDate and read by sendMsg.
     */
    private boolean checkSend = false;
    private CloudStatisticsShareBean cloudStatisticsShareBean;
    private ImageView audio_top_bg;

    /**
     * Plays one clip from url, replacing any current clip. An empty url does nothing.
     */
    private void playRecord(String url, final int position) throws Exception {
        if (TextUtils.isEmpty(url))
            return;
        // Releases the previous player first, so only one clip plays at a time.
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            // Preparation is asynchronous, so playback starts in onPrepared. Setup errors are only
            // logged, and the listeners are still attached.
            player.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts playback only if this player is still the current one; a player that has
                // since been replaced does not start.
                if (mp == player) {
                    player.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // When a clip ends, starts AudioService with state "playing" and mode "live", and
                // tells the adapter the clip at position has stopped.
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "playing");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                if (adapter != null) {
                    adapter.setPlayState(position);
                }
            }
        });
    }

    /**
     * Resolves the chatroom id for this channel, then schedules the first message load even if
     * parsing fails, delayed when no id was found.
     */
    private void getChatRoomData() {
        String url = ConfigureUtils.getUrl(api_data, "channel_curr_topic") + "&channel_id=" +
                id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // An empty body schedules no load at all; the chain restarts only through onResume
                // or a later call.
                if (!Util.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject infoObj = jsonObject.getJSONObject("info");

                        chatroom_id = JsonUtil.parseJsonBykey(infoObj, "chatroom_id");
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    } finally {
                        // Runs even when parsing fails: with an id the list loads at once, without
                        // one a delayed load retries through onLoadMore.
                        refreshChatList(!TextUtils.isEmpty(chatroom_id));
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String result) {
                // On a request error this only shows a toast. Neither branch schedules a retry.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast("获取聊天室信息失败");
                }
            }
        });
    }

    /**
     * URL of the last message request, also the key under which poll results are cached in fdb.
     */
    private String url;

    /**
     * Queues the next list load: at once when anim is true, after REFRESH_TIME when false. In
     * private mode it also fills the host card the first time comperebean is available.
     */
    private void refreshChatList(boolean anim) {
        if (canAutoRefresh) {
            LogUtil.d((isPrivate ? "@主持人" : "聊天室") + "    " + (anim ? "立即刷新" :
                    "延时刷新"));
            if (isPrivate && isSetCompere) {
                if (comperebean != null) {
                    if (comperebean.getIndexpic() != null) {
                        ImageLoaderUtil.loadingImg(mContext, comperebean.getIndexpic().getUrl(),
                                compere_header, 100, 100);
                    }
                    if (!Util.isEmpty(comperebean.getUsername())) {
                        compere_name.setText(comperebean.getUsername());
                    }
                    if (!Util.isEmpty(comperebean.getBrief())) {
                        compere_brief.setText(comperebean.getBrief());
                    }
                    compere_layout.setVisibility(View.VISIBLE);
                    isSetCompere = false;
                }
            }
            // Removing first keeps at most one pending MSG_REFRESH, so repeated calls never stack
            // polls.
            handler.removeMessages(MSG_REFRESH);
            if (anim) {
                handler.sendEmptyMessage(MSG_REFRESH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIME);
            }
        }
    }

    /**
     * Loads chat messages. Until getChatRoomData has supplied chatroom_id, it only refetches that
     * id and shows the empty state. The id fetch then calls refreshChatList, which retries
     * this method.
     */
    @Override
    public void onLoadMore(DataListView listView, final boolean isRefresh) {
        if (TextUtils.isEmpty(chatroom_id)) {
            getChatRoomData();

            live_chat_list_layout.showEmpty();
            return;
        } else {
            // The spinner shows only for pull refreshes or an empty list, so background polls do
            // not flash it.
            if (isRefresh || adapter == null || adapter.getCount() == 0) {
                live_chat_list_layout.showRefreshProgress((int) (60 * Variable.DESITY));
            }
        }
        url = ConfigureUtils.getUrl(api_data, "get_chatroom_messages") + "&chatroom_id=" +
                chatroom_id + "&is_pm=" + (isPrivate ? 1 : 2);
        // A pull refresh asks for 5 more from the current end. For example, 20 shown gives
        // offset=20 and count=5, and the results are appended.
        if (isRefresh) {
            url += "&count=5&offset=" + adapter.getCount();
        } else {
            // A poll reloads as many messages as are shown, with at least 5. For example, 12 shown
            // gives count=12, and the result replaces the list.
            url += "&count=" + (adapter.getCount() == 0 ? 5 : adapter.getCount());
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String result) {
                        live_chat_list_layout.stopRefresh();
                        // Invalid data keeps the poll going, shows the list and turns off pull
                        // refresh.
                        if (!ValidateHelper.isValidData(mContext, result, false)) {
                            refreshChatList(false);
                            live_chat_list_layout.showData(true);
                            live_chat_list_layout.setPullRefreshEnable(false);
                            return;
                        }
                        if (!isRefresh) {
                            // Only poll results are cached, keyed by the request URL.
                            Util.save(fdb, DBListBean.class, result, url);
                        }
                        List<ComLiveInteractiveMessageBean> list = LiveInteractiveJsonParse
                                .parseInteractiveMessageData(result);
                        if (list != null && list.size() > 0) {
                            // A poll replaces the list; a pull refresh appends to it.
                            if (!isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData((ArrayList<ComLiveInteractiveMessageBean>) list);
                            live_chat_list_layout.setPullRefreshEnable(true);
                        } else {
                            live_chat_list_layout.setPullRefreshEnable(false);
                        }
                        live_chat_list_layout.showData(true);
                        if (isfirst && adapter.getCount() > 0) {
                            live_chat_list_layout.getListView().smoothScrollToPosition
                                    (live_chat_list_layout.getListView().getCount() - 1);
                            isfirst = false;
                        }
                        // Keeps load-more off after showData, matching the setting made at
                        // creation.
                        live_chat_list_layout.setPullLoadEnable(false);
                        // Each successful load schedules the next poll, which keeps the loop
                        // running.
                        refreshChatList(false);
                    }
                },

                new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String result) {
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                        live_chat_list_layout.stopRefresh();
                        // The failure view appears only when nothing is shown; existing messages
                        // stay visible and polling continues.
                        if (adapter == null || adapter.getCount() == 0) {
                            live_chat_list_layout.showFailure();
                        }
                        refreshChatList(false);
                    }
                });
    }

    /**
     * Sets checkSend from the trimmed text and the three attachment paths. For example, text of
     * only spaces with no attachments gives false. The send text is buttonColor when true and gray
     * when false. It does not change send_btn's enabled state.
     */
    private void checkSendButton() {
        if (TextUtils.isEmpty(input.getText().toString().trim()) && TextUtils.isEmpty(filepath) &&
                TextUtils.isEmpty(audio_url)
                && TextUtils.isEmpty(video_url)) {
            checkSend = false;
        } else {
            checkSend = true;
        }
        if (checkSend) {
            send_btn.setTextColor(buttonColor);
        } else {
            send_btn.setTextColor(0xff999999);
        }
    }

    /**
     * Hides the keyboard and restores the music volume if a recording ever started. currentVolume
     * is -1 until one does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.hideSoftInput(input);
        if (mAM != null && currentVolume != -1) {
            mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }
}
