/*
 * Drives a full-width reply composer in which the user types text, inserts emoji, and attaches
 * images, one video or one voice recording, then submits through the abstract requestFirst,
 * requestUpdate and getButtonColor that subclasses supply. Draft text, media paths and the image
 * list in Bimp.drr are held in static fields, so they outlive each instance until clearData
 * empties them after a submit. One bottom panel shows at a time: showView hides the previous one
 * kept in currentView before showing the next. Voice playback is handed to AudioService through
 * handler messages, and three broadcast receivers feed its state back into the play button and the
 * frame animation.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.CommunityVoiceImageView;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ImageCaptureUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.emoji.EmojiSelectFaceHelper;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.rom.PermissionConstant;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Subclasses supply the network steps and the button colour. The class also implements the
 * EasyPermissions callbacks, so requestPermission can route every result to the one stored
 * callback.
 */
abstract class CreateReplyEditActivity extends Activity implements EasyPermissions.PermissionCallbacks {

    /**
     * In the VIDEO_CODE result branch, this chooses between resolving the picked video's path
     * through ImagePathUtil and reading it from the content cursor.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The 1x pair
     * launches the camera for a photo or a video. VIDEO_CODE opens a content picker.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CAPTURE_CODE = 12;
    private static final int IMAGE_CODE = 21;
    private static final int VIDEO_CODE = 22;

    /**
     * Message codes handled by handler. Each one becomes a single command Intent to AudioService.
     */
    private static final int PLAY = 0;
    private static final int PLAYING = 1;
    private static final int PAUSE = 2;
    private static final int STOP = 3;
    /**
     * Frames that startAnim cycles on the centre voice image at 500 ms each, so one loop lasts 1.5
     * s.
     */
    private int res[] = {R.drawable.comment_voice01, R.drawable.comment_voice02, R.drawable.comment_reply_recorded};

    protected Context mContext;
    protected Activity mActivity;
    /**
     * Storage directory from StorageUtils, created in initVoice. MySavePic appends the thumbnail
     * file name to it with no separator added.
     */
    protected String fileDir;
    /**
     * Module sign taken from the launching intent's "extra" bundle, or empty when the bundle is
     * absent. It selects the module configuration and keys the showCommentLayout event that goBack
     * posts.
     */
    protected String sign;

    /**
     * Progress dialog opened by onSubmmit and kept in this protected field.
     */
    protected Dialog upLoadDialog;

    /**
     * Set by onSubmmit. doSth reads it to choose between requestUpdate and the plain success
     * toast.
     */
    protected boolean hasAttachment;
    /**
     * Set when Send is tapped. goBack reads it to decide between saving the draft text and
     * clearing all draft state.
     */
    private boolean submmit;

    /**
     * All three receivers are created and registered in registerReceiver and unregistered in
     * onDestroy.
     */
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;

    /**
     * Frame animation for the recorded-voice image. initVoice creates it empty and startAnim fills
     * and starts it.
     */
    private AnimationDrawable animation;
    /**
     * Endless rotation that spins voice_iv while a recording runs.
     */
    private Animation mRotateAnim;
    /**
     * Tracks which face the play/pause button shows. renewPlaybtForStart sets it and
     * renewPlaybtForPause clears it.
     */
    private boolean isPlaying;

    private View mContentView;
    private RelativeLayout relpy_main_rl;
    private RelativeLayout reply_click_rl;
    private RelativeLayout reply_menu_rl;
    private ImageView reply_add_menu;
    private ImageView reply_emoji;
    private EditText reply_edit;
    private TextView reply_send;

    private RelativeLayout reply_menu_container;

    private LinearLayout reply_pic_rl;
    private ImageView reply_pic;
    private TextView reply_pic_notice;

    private LinearLayout reply_video_rl;
    private ImageView reply_video;
    private TextView reply_video_notice;

    private LinearLayout reply_voice_rl;
    private ImageView reply_voice;
    private TextView reply_voice_notice;

    private RelativeLayout voice_rl;
    private CommunityVoiceImageView voice_iv;
    private ImageView voice_micro;

    private RelativeLayout result_rl;
    private RelativeLayout result_voice_rl;
    private RelativeLayout result_voice_left_rl;
    private ImageView result_voice_left_iv;
    private TextView result_voice_left_tv;
    private RelativeLayout result_voice_center_rl;
    private ImageView result_voice_center_iv;
    private TextView result_voice_center_tv;
    private RelativeLayout result_voice_right_rl;
    private ImageView result_voice_right_iv;
    private TextView result_voice_right_tv;
    private RelativeLayout result_video_rl;
    private FrameLayout video_item_iv_fl;
    private ImageView video_item_iv;
    private ImageView video_item_delete;
    private RelativeLayout result_pic_rl;
    private NoScrollGridView result_pic_gridview;

    /**
     * Emoji panel. Its EmojiSelectFaceHelper is built on the first emoji tap.
     */
    private View emoji_add_tool;

    /**
     * Along with post_id, forum_id and forum_title, this is filled from the intent extras in
     * onCreate for subclasses to use.
     */
    protected String type_id;

    protected String id_2;
    /**
     * Together with copywriting_credit, this is joined into the success toast in doSth when a
     * reply has no attachment.
     */
    protected String notice;
    protected String copywriting_credit;
    protected String forum_id;
    protected String post_id;
    protected String forum_title;
    /**
     * Trimmed editor text captured by onSubmmit just before requestFirst runs.
     */
    protected String content;
    /**
     * Set by onSubmmit, so a second Send tap while it is true only shows an "uploading" toast.
     */
    protected boolean isUploading = false;

    /**
     * Module configuration looked up by sign. api_data is its "api" entry parsed into a map, or
     * null when the module has no data.
     */
    protected Map<String, String> api_data;
    protected Map<String, String> module_data;

    /**
     * Colour from getButtonColor, handed to the image selector in showChoice.
     */
    protected int buttonColor;
    /**
     * Panel currently shown below the editor, or null before the first showView.
     */
    private View currentView;
    /**
     * Static draft state shared by every instance. duration holds the recorder time as text, which
     * is divided by 1000 before display. video_filepath is the saved video thumbnail. audioUrl and
     * videoUrl are the attachment paths, and editContent is the unsent text. clearData resets all
     * of them.
     */
    static String duration;
    static String video_filepath = "";
    static String audioUrl = "";
    static String videoUrl = "";
    static String editContent = "";
    /**
     * Directory for voice files. initVoice gives voice_iv a new .aac path inside it.
     */
    private File dir;
    /**
     * Full path of the photo requested from the camera in showChoice. onActivityResult adds it to
     * Bimp.drr when the capture succeeds.
     */
    private static String imgPath;
    /**
     * Outcome of the most recent audio permission request.
     */
    private boolean hasAudioPermission;
    private EmojiSelectFaceHelper mFaceHelper;
    private GridViewAdapter gridViewAdapter;
    /**
     * Permissions and callback of the latest requestPermission call. Each new request replaces
     * both, so the EasyPermissions callbacks and onActivityResult always answer the most recent
     * request.
     */
    private String[] permissions;
    private PermissionUtil.IPermissionCallBack permissionCallBack;

    /**
     * Inflates the layout, reads the sign and post identifiers from the "extra" bundle, then sizes
     * and wires the views. initViews must run first because every later step uses the view fields.
     * initVoice creates the animations used by the recorder listeners that setLisener attaches,
     * and it also registers the receivers.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContentView = LayoutInflater.from(this).inflate(R.layout.community_replyedit_layout, null);
        mContext = this;
        mActivity = this;
        this.setContentView(mContentView);

        initViews(mContentView);
        // Without the bundle, sign becomes empty and the post fields stay null.
        Bundle extra = getIntent().getBundleExtra("extra");
        sign = extra != null ? extra.getString("sign") : "";
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        buttonColor = getButtonColor();
        if (extra != null) {
            post_id = extra.getString("id");
            forum_id = extra.getString("forumId");
            forum_title = extra.getString("title");
            type_id = extra.getString("typeId");
        }

        // Each of the following setup calls dereferences view fields that initViews has just
        // filled.
        setFullScreen();
        initViewSize();
        initVoice();
        initGridView();
        setLisener();

        // ADJUST_RESIZE shrinks the layout when the keyboard opens, which keeps the bottom toolbar
        // above it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reply_edit.setFocusable(true);
        reply_edit.setFocusableInTouchMode(true);
        reply_edit.requestFocus();

        // Restores the draft that goBack saved when an earlier instance closed without sending,
        // and places the cursor at its end.
        if (!TextUtils.isEmpty(editContent)) {
            reply_edit.setText(editContent);
            reply_edit.setSelection(editContent.length());
        }
    }

    /**
     * Looks up every view this activity drives. All of them must exist in
     * community_replyedit_layout, because later code uses them without null checks.
     */
    private void initViews(View rootView) {
        relpy_main_rl = rootView.findViewById(R.id.relpy_main_rl);
        reply_click_rl = rootView.findViewById(R.id.reply_click_rl);
        reply_menu_rl = rootView.findViewById(R.id.reply_menu_rl);
        reply_add_menu = rootView.findViewById(R.id.reply_add_menu);
        reply_emoji = rootView.findViewById(R.id.reply_emoji);
        reply_edit = rootView.findViewById(R.id.reply_edit);
        reply_send = rootView.findViewById(R.id.reply_send);

        reply_menu_container = rootView.findViewById(R.id.reply_menu_container);
        reply_pic_rl = rootView.findViewById(R.id.reply_pic_rl);
        reply_pic = rootView.findViewById(R.id.reply_pic);
        reply_video_rl = rootView.findViewById(R.id.reply_video_rl);
        reply_video = rootView.findViewById(R.id.reply_video);
        reply_voice_rl = rootView.findViewById(R.id.reply_voice_rl);
        reply_voice = rootView.findViewById(R.id.reply_voice);
        reply_pic_notice = rootView.findViewById(R.id.reply_pic_notice);
        reply_video_notice = rootView.findViewById(R.id.reply_video_notice);
        reply_voice_notice = rootView.findViewById(R.id.reply_voice_notice);
        voice_rl = rootView.findViewById(R.id.voice_rl);
        voice_iv = rootView.findViewById(R.id.voice_iv);
        voice_micro = rootView.findViewById(R.id.voice_micro);

        result_rl = rootView.findViewById(R.id.result_rl);
        result_voice_rl = rootView.findViewById(R.id.result_voice_rl);
        result_voice_left_rl = rootView.findViewById(R.id.result_voice_left_rl);
        result_voice_left_iv = rootView.findViewById(R.id.result_voice_left_iv);
        result_voice_left_tv = rootView.findViewById(R.id.result_voice_left_tv);
        result_voice_center_rl = rootView.findViewById(R.id.result_voice_center_rl);
        result_voice_center_iv = rootView.findViewById(R.id.result_voice_center_iv);
        result_voice_center_tv = rootView.findViewById(R.id.result_voice_center_tv);
        result_voice_right_rl = rootView.findViewById(R.id.result_voice_right_rl);
        result_voice_right_iv = rootView.findViewById(R.id.result_voice_right_iv);
        result_voice_right_tv = rootView.findViewById(R.id.result_voice_right_tv);
        result_video_rl = rootView.findViewById(R.id.result_video_rl);
        video_item_iv_fl = rootView.findViewById(R.id.video_item_iv_fl);
        video_item_iv = rootView.findViewById(R.id.video_item_iv);
        video_item_delete = rootView.findViewById(R.id.video_item_delete);
        result_pic_rl = rootView.findViewById(R.id.result_pic_rl);
        result_pic_gridview = rootView.findViewById(R.id.result_pic_gridview);

        emoji_add_tool = rootView.findViewById(R.id.emoji_add_tool);
        emoji_add_tool.setBackgroundColor(Color.parseColor("#fbfafa"));
    }

    /**
     * Wires all UI callbacks. Panel buttons hide the keyboard before calling showView or showMenu,
     * so the keyboard is gone by the time a panel appears.
     */
    private void setLisener() {

        reply_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Send turns blue when the raw text is non-empty, counting whitespace, and grey
            // otherwise. The colour does not gate sending; onSubmmit does its own check.
            @Override
            public void afterTextChanged(Editable s) {
                if (reply_edit.getText().toString().length() > 0) {
                    reply_send.setTextColor(0xff007EFF);
                } else {
                    reply_send.setTextColor(0xff999999);
                }
            }
        });

        // A tap outside the composer closes it through goBack, which saves the draft text.
        reply_click_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInput();
                goBack();
            }

        });

        reply_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the editor closes the open panel and stops the voice animation, so the
                // keyboard takes the panel's place.
                stopAnimation();
                Util.setVisibility(currentView, View.GONE);
                Util.showSoftInput(v);
            }
        });

        reply_add_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInput();

                // A second tap while the menu is already visible does nothing, instead of running
                // showMenu again.
                if (reply_menu_container == currentView
                        && reply_menu_container.getVisibility() == View.VISIBLE) {
                    return;
                }
                showMenu();
            }
        });

        reply_emoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideInput();

                if (emoji_add_tool == currentView
                        && emoji_add_tool.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Built on first use and bound to the emoji panel view.
                if (mFaceHelper == null) {
                    mFaceHelper = new EmojiSelectFaceHelper(mContext,
                            emoji_add_tool);
                    mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                }
                showView(emoji_add_tool);
            }
        });

        reply_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submmit = true;
                onSubmmit();
            }
        });

        reply_pic_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With images already chosen, this shows the grid. Otherwise the camera-or-gallery
                // choice opens at once.
                hideInput();
                if (Bimp.drr.size() > 0) {
                    showView(result_pic_rl);
                } else {
                    showChoice();
                }
            }
        });

        reply_video_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInput();
                // Video and voice exclude each other. An existing video reopens with its
                // thumbnail, and an existing recording blocks video with a tip. Only with neither
                // does the camera-and-audio permission flow start.
                if (!TextUtils.isEmpty(videoUrl)) {
                    Util.setVisibility(video_item_iv_fl, View.VISIBLE);
                    if (!TextUtils.isEmpty(video_filepath)) {
                        ImageLoaderUtil.loadingImg(mContext,
                                new File(video_filepath), video_item_iv,
                                ImageLoaderUtil.loading_50);
                    }
                    showView(result_video_rl);
                } else if (!TextUtils.isEmpty(audioUrl)) {
                    CustomToast.showToast(mContext,
                            Util.getString(R.string.comment_reply_tip), 0);
                } else {
                    // Request code 18 picks the rationale text from PermissionConstant and comes
                    // back in the EasyPermissions callbacks.
                    requestPermission(18,
                            PermissionUtil.getCameraAudioPermission(),
                            new PermissionUtil.IPermissionCallBack() {
                                @Override
                                public void permissionsGranted() {
                                    onUploadVideoAction();
                                }

                                @Override
                                public void permissionsDenied() {

                                }
                            });
                }
            }
        });

        video_item_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting the video clears both its path and its thumbnail path, then returns to
                // the menu, whose badges showMenu recomputes.
                videoUrl = "";
                video_filepath = "";
                showMenu();
            }
        });

        reply_voice_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInput();
                String[] mp3Permission = PermissionUtil.getAudioPermission();
                // Once permission is granted, an existing recording is shown with its length and
                // an existing video blocks recording. With neither, the recorder panel opens.
                requestPermission(1, mp3Permission, new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        hasAudioPermission = true;
                        if (!TextUtils.isEmpty(audioUrl)) {
                            if (!TextUtils.isEmpty(duration)) {
                                try {
                                    // duration is divided by 1000 before formatting, so "65000" is
                                    // passed as 65. A non-numeric value leaves the label blank
                                    // instead of crashing.
                                    result_voice_center_tv.setText(DataConvertUtil.getAudioTime(Long.parseLong(duration) / 1000));
                                } catch (NumberFormatException e) {
                                    result_voice_center_tv.setText("");
                                    e.printStackTrace();
                                }
                            }
                            showView(result_voice_rl);
                        } else if (!TextUtils.isEmpty(videoUrl)) {
                            CustomToast.showToast(mContext,
                                    ResourceUtils.getString(R.string.comment_reply_tip), 0);
                        } else {
                            showView(voice_rl);
                        }
                    }

                    @Override
                    public void permissionsDenied() {
                        hasAudioPermission = false;
                    }
                });
            }
        });

        // On start, the microphone appears and the record button spins. Cancel, touch-up and
        // finish each stop the spin, hide the microphone and restore the idle image.
        voice_iv.setOnStartListener(new CommunityVoiceImageView.OnStartListener() {

            @Override
            public void onStartRecord() {
                Util.setVisibility(voice_micro, View.VISIBLE);
                voice_iv.setImageDrawable(ThemeUtil
                        .getDrawable(R.drawable.comment_reply_recording));
                voice_iv.startAnimation(mRotateAnim);
            }
        });

        voice_iv.setOnCancelListener(new CommunityVoiceImageView.OnCancelListener() {

            @Override
            public void onCancel() {
                voice_iv.clearAnimation();
                Util.setVisibility(voice_micro, View.GONE);
                voice_iv.setImageDrawable(ThemeUtil
                        .getDrawable(R.drawable.comment_reply_record));
            }
        });

        voice_iv.setOnTouchUpListener(new CommunityVoiceImageView.OnTouchUpListener() {

            @Override
            public void onTouchUp() {
                voice_iv.clearAnimation();
                Util.setVisibility(voice_micro, View.GONE);
                voice_iv.setImageDrawable(ThemeUtil
                        .getDrawable(R.drawable.comment_reply_record));
            }
        });

        voice_iv.setOnFinishedRecordListener(new CommunityVoiceImageView.OnFinishedRecordListener() {

            @Override
            public void onFinishedRecord(String audioPath) {
                voice_iv.clearAnimation();
                Util.setVisibility(voice_micro, View.GONE);
                voice_iv.setImageDrawable(ThemeUtil
                        .getDrawable(R.drawable.comment_reply_record));
                // The path and raw recording time go into the static draft fields, then the view
                // switches to the playback panel.
                audioUrl = audioPath;
                duration = voice_iv.getRecordTime() + "";
                result_voice_center_tv.setText(DataConvertUtil
                        .getAudioTime(voice_iv.getRecordTime() / 1000));
                showView(result_voice_rl);
            }
        });

        // Returning true reports every long press on the record button as handled.
        voice_iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // Flips the button face first, then playRecord sends the command that matches state. The
        // media-state receivers update the face again when the service reports back.
        result_voice_left_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    renewPlaybtForPause();
                } else {
                    renewPlaybtForStart();
                }
                playRecord();
            }
        });

        // Discarding the recording stops playback if it is active, clears the audio fields and the
        // length label, and returns to the recorder panel.
        result_voice_right_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("play".equals(state) || "playing".equals(state)) {
                    handler.sendEmptyMessage(STOP);
                }
                voice_iv.clearAnimation();
                Util.setVisibility(voice_micro, View.GONE);
                voice_iv.setImageDrawable(ThemeUtil
                        .getDrawable(R.drawable.comment_reply_record));
                audioUrl = "";
                duration = "";
                result_voice_center_tv.setText("");
                renewVoiceIv();
                showView(voice_rl);
            }
        });

    }

    /**
     * Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Stores the permissions and callback first, so the later callbacks can reach them. When all
     * permissions are already held, the callback runs at once. Otherwise the system is asked,
     * using rationale text chosen by requestCode.
     */
    public void requestPermission(int requestCode,
                                  String[] permissionsStr,
                                  PermissionUtil.IPermissionCallBack callBack) {
        permissions = permissionsStr;
        permissionCallBack = callBack;
        if (EasyPermissions.hasPermissions(this, permissionsStr)) {
            callBack.permissionsGranted();
        } else {
            EasyPermissions.requestPermissions(this, PermissionConstant.getPermissionText(mContext, requestCode), requestCode, permissionsStr);
        }
    }

    /**
     * perms lists only the permissions just granted. The callback runs when that list is as long
     * as the requested set: 2 of 2 granted calls it, while 1 of 2 leaves the answer to
     * onPermissionsDenied.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (perms != null
                && permissions.length == perms.size()) {
            permissionCallBack.permissionsGranted();
        }
    }

    /**
     * If any denied permission was refused permanently, the app settings dialog opens and the
     * callback is not told. Otherwise the stored callback hears of the denial.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms != null
                && perms.size() > 0
                && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setPermissionRequestCode(requestCode)
                    .build()
                    .show();
        } else if (permissionCallBack != null) {
            permissionCallBack.permissionsDenied();
        }
    }

    /**
     * Shows the playing state: the frame loop starts, the left button gets the stop icon and pause
     * label, and voice_iv shows the recording image.
     */
    private void renewPlaybtForStart() {
        isPlaying = true;
        startAnim();
        ThemeUtil.setImageResource(mContext, result_voice_left_iv, R.drawable.comment_reply_stop);
        voice_iv.setImageDrawable(ThemeUtil
                .getDrawable(R.drawable.comment_reply_recording));
        result_voice_left_tv.setText(Util.getString(R.string.comment_reply_pause));
    }

    /**
     * Puts the left button back to play and stops the frame loop. The centre image is reset
     * separately by renewVoiceIv.
     */
    private void renewPlaybtForPause() {
        isPlaying = false;
        stopAnimation();
        ThemeUtil.setImageResource(mContext, result_voice_left_iv, R.drawable.comment_reply_play);
        result_voice_left_tv.setText(Util.getString(R.string.comment_reply_play));
    }

    /**
     * Refreshes the three badges before showing the menu. The image badge shows the count, for
     * example "3" for three chosen images. Video and voice show "1" when present, and empty badges
     * are set INVISIBLE.
     */
    private void showMenu() {
        if (Bimp.drr.size() > 0) {
            reply_pic_notice.setText(Bimp.drr.size() + "");
            Util.setVisibility(reply_pic_notice, View.VISIBLE);
        } else {
            Util.setVisibility(reply_pic_notice, View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            reply_video_notice.setText("1");
            Util.setVisibility(reply_video_notice, View.VISIBLE);
        } else {
            Util.setVisibility(reply_video_notice, View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(audioUrl)) {
            reply_voice_notice.setText("1");
            Util.setVisibility(reply_voice_notice, View.VISIBLE);
        } else {
            Util.setVisibility(reply_voice_notice, View.INVISIBLE);
        }

        showView(reply_menu_container);
    }

    /**
     * Null check, because animation is only created in initVoice.
     */
    private void stopAnimation() {
        if (animation != null) {
            animation.stop();
        }
    }

    /**
     * Adds the three frames at 500 ms each, loops them on the centre voice image and starts the
     * loop.
     */
    private void startAnim() {
        stopAnimation();
        for (int i = 0; i < res.length; i++) {
            animation.addFrame(ThemeUtil.getDrawable(res[i]), 500);
        }
        animation.setOneShot(false);
        result_voice_center_iv.setImageDrawable(animation);
        animation.start();
    }

    /**
     * Stops the frame loop and restores the still recorded-voice image.
     */
    private void renewVoiceIv() {
        stopAnimation();
        ThemeUtil.setImageResource(mContext, result_voice_center_iv, R.drawable.comment_reply_recorded);
    }

    /**
     * The single place where panels switch: it hides the previous panel, shows the new one and
     * remembers it. Each switch also stops the voice frame animation.
     */
    private void showView(View view) {
        stopAnimation();
        Util.setVisibility(currentView, View.GONE);
        Util.setVisibility(view, View.VISIBLE);
        currentView = view;
    }

    /**
     * Checks run in order. Text is required only when there is no attachment. Then an upload
     * already running, and then no connection, each stop the submit with a toast. Only after all
     * checks pass is isUploading set, the dialog shown and requestFirst called.
     */
    private void onSubmmit() {

        content = reply_edit.getText().toString().trim();

        // Example: empty text with one chosen image still submits, with hasAttachment set to true.
        if (Bimp.drr.size() > 0 || !TextUtils.isEmpty(audioUrl) || !TextUtils.isEmpty(videoUrl)) {
            hasAttachment = true;
        } else {
            hasAttachment = false;

            if (TextUtils.isEmpty(content)) {
                CustomToast.showToast(mContext,
                        Util.getString(R.string.comment_reply_write_sth), 0);
                return;
            }
        }

        if (isUploading) {
            CustomToast.showToast(mContext,
                    Util.getString(R.string.comment_reply_uploading), 0);
            return;
        }

        if (!Util.isConnected()) {
            CustomToast.showToast(mContext,
                    getResources().getString(R.string.no_connection), 100);
            return;
        }
        isUploading = true;
        upLoadDialog = showProgress(mContext, true);
        requestFirst();
    }

    /**
     * Creates, configures and shows a MyProgressDialog with a fixed message. It returns the dialog
     * so the caller can keep it.
     */
    protected Dialog showProgress(Context context, boolean bCanCanel) {
        Dialog mProgressDiglog = new MyProgressDialog(
                context, R.style.CommunityDialogStyle, true);
        mProgressDiglog.setCancelable(bCanCanel);
        ((MyProgressDialog) mProgressDiglog).setMessage("请稍后...");
        mProgressDiglog.show();
        return mProgressDiglog;
    }

    /**
     * Next step after a request. With attachments, requestUpdate runs. Otherwise the success toast
     * is built and a refresh event is posted for "bbs_sign". Both paths then close through goBack.
     */
    protected void doSth() {
        if (hasAttachment) {
            requestUpdate();
        } else {
            String strNotice = "";

            if (!TextUtils.isEmpty(notice)) {
                strNotice = notice;
            }

            if (!TextUtils.isEmpty(copywriting_credit)) {
                // With notice "Posted" and credit "+5", the toast reads "Posted，+5". With only a
                // credit set, the text begins with the full-width comma.
                strNotice += "，" + copywriting_credit;
            }

            CustomToast.showToast(mContext, strNotice, 102);
            EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "");
        }
        goBack();
    }

    /**
     * Option 0 sends the camera to a timestamped .jpg and option 1 opens the image selector capped
     * at 10. Both switch to the image grid straight away, before any result arrives;
     * onActivityResult or onResume then refreshes it.
     */
    @SuppressLint("SimpleDateFormat")
    protected void showChoice() {

        MMAlert.showAlert(mContext, Util.getString(R.string.choose_picture),
                getResources().getStringArray(R.array.select_img_item), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                String picSavePath = ImageCaptureUtil.getPicSavePath(BaseApplication.getInstance());
                                // Names follow yyyyMMdd_HHmmss.jpg, so two captures in the same
                                // second get the same path.
                                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                String date = sDateFormat.format(new java.util.Date());
                                String picName = date + ".jpg";
                                imgPath = picSavePath + picName;
                                Intent intent = ImageCaptureUtil.getCaptureIntent(mContext, picSavePath, picName);
                                startActivityForResult(intent, IMAGE_CAPTURE_CODE);

                                showView(result_pic_rl);
                                break;

                            case 1:
                                Bundle bundle = new Bundle();
                                bundle.putInt(CameraConfig.camera_button_color, buttonColor);
                                bundle.putInt(CameraConfig.camera_image_max_num, 10);
                                Go2Util.go2ImagesSelection(mContext, bundle);

                                showView(result_pic_rl);
                                break;

                            default:
                                break;
                        }
                    }
                });

    }

    private void onUploadVideoAction() {
        MMAlert.showAlert(mContext, Util.getString(R.string.choose_video),
                getResources().getStringArray(R.array.select_img_item), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                try {
                                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    startActivityForResult(intent, VIDEO_CAPTURE_CODE);
                                } catch (Exception e) {
                                    CustomToast.showToast(mContext,
                                            Util.getString(R.string.no_support_the_function),
                                            100);
                                }
                                break;

                            case 1:
                                Intent intent;

                                intent = new Intent();
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.setType("video/*");
                                intent.putExtra("return-data", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(intent, VIDEO_CODE);
                                break;

                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * A result under request code 16061 only re-checks the stored permissions and tells the stored
     * callback, then returns. Every other result is handled only when it is RESULT_OK.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16061) {
            if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK) {
                // Re-checks the permissions, because the user may have changed them in the system
                // settings.
                if (EasyPermissions.hasPermissions(mContext, permissions)) {
                    permissionCallBack.permissionsGranted();
                } else {
                    permissionCallBack.permissionsDenied();
                }
                return;
            } else if (resultCode == Activity.RESULT_OK) {
                permissionCallBack.permissionsDenied();
                return;
            }
        }

        ContentResolver resolver = mContext.getContentResolver();

        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // imgPath was set when the camera was launched. The grid refresh shows the new
                // entry.
                case IMAGE_CAPTURE_CODE:
                    Bimp.drr.add(imgPath);
                    gridViewAdapter.update();
                    break;

                case VIDEO_CAPTURE_CODE:
                    // Reads the recorded video's id and absolute path from MediaStore, then builds
                    // a thumbnail from the id. A null cursor, a missing thumbnail or any other
                    // failure leaves videoUrl empty, so no video counts as attached.
                    if (data != null) {
                        try {
                            Uri uri = data.getData();
                            String id;
                            String[] videoColumn = {MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DATA};
                            Cursor cursor = resolver.query(uri, videoColumn, null, null, null);
                            cursor.moveToFirst();
                            id = cursor.getString(cursor.getColumnIndex(videoColumn[0]));//video的id
                            videoUrl = cursor.getString(cursor.getColumnIndex(videoColumn[1]));//视频文件的绝对路径
                            cursor.close();

                            Bitmap bmSmallThumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver,
                                    Long.parseLong(id), MediaStore.Video.Thumbnails.MINI_KIND, null);
                            if (bmSmallThumbnail != null) {
                                // Writes the thumbnail off the UI thread. MySavePic then opens the
                                // video panel.
                                new MySavePic().execute(bmSmallThumbnail);
                            } else {
                                videoUrl = "";
                            }
                        } catch (Exception e) {
                            CustomToast.showToast(mContext,
                                    Util.getString(R.string.video_resources_error),
                                    0);
                            videoUrl = "";
                        }

                    }
                    break;

                case VIDEO_CODE:
                    if (data != null) {
                        Bitmap bm = null;
                        try {
                            Uri uri;
                            String id;
                            String[] videoColumn = {MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DATA};
                            if (data.getData() != null && data.getData().toString().startsWith("file:///")) {

                                uri = data.getData();

                                videoUrl = uri.getPath();

                                bm = ThumbnailUtils
                                        .createVideoThumbnail(videoUrl, 2);
                            } else {
                                Cursor cursor = resolver.query(data.getData(), videoColumn, null, null, null);
                                if (mIsKitKat) {
                                    videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                                    id = ImagePathUtil.getSelectionId();

                                    if (TextUtils.isEmpty(id)) {
                                        // Without a cursor the pick is dropped with a toast, and
                                        // the method returns before any thumbnail work.
                                        if (cursor == null) {
                                            CustomToast.showToast(mContext,
                                                    Util.getString(R.string.video_file_does_not_exist),
                                                    0);
                                            return;
                                        }
                                        cursor.moveToFirst();
                                        id = cursor.getString(cursor.getColumnIndex(videoColumn[0]));
                                        cursor.close();
                                    }
                                } else {
                                    if (cursor == null) {
                                        CustomToast.showToast(mContext,
                                                Util.getString(R.string.video_file_does_not_exist),
                                                0);
                                        return;
                                    }
                                    cursor.moveToFirst();
                                    id = cursor.getString(cursor.getColumnIndex(videoColumn[0]));
                                    videoUrl = cursor.getString(cursor.getColumnIndex(videoColumn[1]));
                                    cursor.close();
                                }

                                if (!TextUtils.isEmpty(id)) {
                                    bm = MediaStore.Video.Thumbnails.getThumbnail(resolver,
                                            Long.parseLong(id), MediaStore.Video.Thumbnails.MINI_KIND, null);
                                }
                            }

                            // With no thumbnail the pick is rejected and videoUrl is reset, so a
                            // later submit does not count it.
                            if (bm != null) {
                                new MySavePic().execute(bm);
                            } else {
                                CustomToast.showToast(mContext,
                                        Util.getString(R.string.video_file_does_not_exist),
                                        0);
                                videoUrl = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            videoUrl = "";
                        }

                    }
                    break;
            }
        }
    }

    /**
     * A tap on an image opens its preview at that index. A tap on the trailing add cell, where
     * position equals the list size, opens showChoice.
     */
    private void initGridView() {
        gridViewAdapter = new GridViewAdapter(this);
        gridViewAdapter.update();
        result_pic_gridview.setAdapter(gridViewAdapter);
        result_pic_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position < Bimp.drr.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(CameraConfig.camera_current_position, position);
                    Go2Util.go2ImagesPreview(mContext, bundle);
                } else {
                    showChoice();
                }
            }
        });
    }

    /**
     * Makes sure the storage directory exists and gives voice_iv a .aac file in it, named by the
     * current milliseconds. It then builds the spin, one turn every 2 s around the centre,
     * repeating forever and holding its end state, and registers the playback receivers.
     */
    private void initVoice() {
        fileDir = StorageUtils.getPath(mContext);
        File fileDir2 = new File(fileDir);
        if (!fileDir2.exists()) {
            fileDir2.mkdirs();
        }

        dir = new File(StorageUtils.getPath(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (dir != null) {
            // The path is set once per activity, so later recordings in the same instance reuse
            // it.
            String path = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac";
            voice_iv.setSavePath(path);
        }
        voice_iv.setRecordType(3);
        voice_iv.setShowDialog(false);
        voice_iv.setLongClickable(true);
        animation = new AnimationDrawable();
        mRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnim.setDuration(2000);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(-1);
        mRotateAnim.setFillAfter(true);
        registerReceiver();
    }

    /**
     * Sizes the controls from the screen width Variable.WIDTH. For a width of 1080 px: picture
     * buttons are 181 px, grid cells 239 px, toolbar icons 87 px, the record button 290 px, the
     * video frame 993 by 558 px and the badges 43 px.
     */
    private void initViewSize() {

        int picSize = (int) (Variable.WIDTH * 0.168);
        int gridPicSize = (int) (Variable.WIDTH * 0.222);

        int largeSize = (int) (Variable.WIDTH * 0.08125);
        int width = (int) (Variable.WIDTH * 0.269);
        int mRecordWidth = (int) (Variable.WIDTH * 0.92);
        int videoHeight = mRecordWidth * 9 / 16;
        int recordMicWidth = width * 53 / 258;
        int recordMicHeight = width * 92 / 258;
        int noticeSize = (int) (Variable.WIDTH * 0.04);

        RelativeLayout.LayoutParams tpParams = (RelativeLayout.LayoutParams)reply_add_menu.getLayoutParams();
        tpParams.width = largeSize;
        tpParams.height = largeSize;
        reply_add_menu.setLayoutParams(tpParams);

        tpParams = (RelativeLayout.LayoutParams)reply_emoji.getLayoutParams();
        tpParams.width = largeSize;
        tpParams.height = largeSize;
        reply_emoji.setLayoutParams(tpParams);

        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(picSize,
                picSize);
        reply_pic.setLayoutParams(params);
        reply_pic_rl.getLayoutParams().width = picSize;

        reply_video.setLayoutParams(params);
        reply_video_rl.getLayoutParams().width = picSize;

        reply_voice.setLayoutParams(params);
        reply_voice_rl.getLayoutParams().width = picSize;

        int padddingLeft = Util.dip2px(10);

        // Each badge sits on a button's top-right corner. The first is offset by one button plus
        // 10 dp minus half a badge; each next one adds another button plus 28 dp. At 3 px per dp
        // and a width of 1080 px, the left margins are 190, 455 and 720 px and the top margin is
        // 54 px.
        int picNoticeLeft = picSize + padddingLeft - noticeSize / 2;
        int videoNoticeLeft = picNoticeLeft + picSize + Util.dip2px(28);
        int voiceNoticeLeft = videoNoticeLeft + picSize + Util.dip2px(28);
        int noticeTopMargin = Util.dip2px(25) - noticeSize / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reply_pic_notice.getLayoutParams();
        layoutParams.width = noticeSize;
        layoutParams.height = noticeSize;
        layoutParams.setMargins(picNoticeLeft, noticeTopMargin, 0, 0);
        reply_pic_notice.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) reply_video_notice.getLayoutParams();
        layoutParams.width = noticeSize;
        layoutParams.height = noticeSize;
        layoutParams.setMargins(videoNoticeLeft, noticeTopMargin, 0, 0);
        reply_video_notice.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) reply_voice_notice.getLayoutParams();
        layoutParams.width = noticeSize;
        layoutParams.height = noticeSize;
        layoutParams.setMargins(voiceNoticeLeft, noticeTopMargin, 0, 0);
        reply_voice_notice.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) voice_iv
                .getLayoutParams();
        mParams.height = width;
        mParams.width = width;
        voice_iv.setLayoutParams(mParams);

        mParams = (RelativeLayout.LayoutParams) result_voice_center_iv.getLayoutParams();
        mParams.height = width;
        mParams.width = width;
        result_voice_center_iv.setLayoutParams(mParams);

        // The microphone keeps a 53:92 shape scaled to the record button; for a 290 px button it
        // is 59 by 103 px.
        voice_micro.getLayoutParams().height = recordMicHeight;
        voice_micro.getLayoutParams().width = recordMicWidth;

        video_item_iv_fl.getLayoutParams().width = mRecordWidth;
        video_item_iv_fl.getLayoutParams().height = videoHeight;

        // Tall enough for three rows of grid cells plus 20 dp.
        result_pic_rl.getLayoutParams().height = gridPicSize * 3
                + Util.dip2px(20);

    }

    /**
     * Without a submit, the trimmed text is saved to editContent for the next instance. After a
     * submit, all static draft state is cleared. It then finishes with no exit animation and posts
     * showCommentLayout under sign.
     */
    public void goBack() {
        stopAnimation();

        if (!submmit) {
            editContent = reply_edit.getText().toString().trim();
        } else {
            clearData();
        }
        finish();
        overridePendingTransition(0, 0);
        EventUtil.getInstance().post(sign, "showCommentLayout", null);
    }

    /**
     * Static, so it needs no instance. It resets every draft field and empties the shared image
     * container.
     */
    static void clearData() {
        editContent = "";
        videoUrl = "";
        video_filepath = "";
        audioUrl = "";
        duration = "";
        Bimp.clearContainer();
    }

    /**
     * Saves a video thumbnail as a quality-100 JPEG under fileDir, named by a second-resolution
     * timestamp, and stores its path in video_filepath. It then shows the video panel with that
     * image on the UI thread.
     */
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        Bitmap bitmap = null;


        @Override
        protected String doInBackground(Bitmap... params) {
            bitmap = params[0];
            video_filepath = fileDir + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
            File file = new File(video_filepath);
            FileOutputStream out;
            try {
                out = new FileOutputStream(file.getPath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                return "Handler Success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Handler Fail";
        }

        @Override
        protected void onPostExecute(String result) {
            showView(result_video_rl);
            ImageLoaderUtil.loadingImg(mContext,
                    new File(video_filepath), video_item_iv,
                    ImageLoaderUtil.loading_50);
        }
    }

    /**
     * When the grid is the visible panel, this refreshes it so changes made to Bimp.drr while the
     * activity was away are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentView == result_pic_rl) {
            gridViewAdapter.update();
        }
    }

    /**
     * Sets the window to keep the soft keyboard hidden when it comes back.
     */
    @Override
    protected void onStop() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * First network step. isUploading, content, hasAttachment and the progress dialog are already
     * set when it is called.
     */
    protected abstract void requestFirst();

    /**
     * Called by doSth when the submit carries an attachment.
     */
    protected abstract void requestUpdate();

    /**
     * Read once in onCreate. The result colours the image selector.
     */
    protected abstract int getButtonColor();

    /**
     * peekDecorView returns null before the window has a decor view; in that case nothing is done.
     */
    private void hideInput() {
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Every key event is consumed. Back goes through goBack, so the draft is saved, and no key
     * reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return true;
    }

    /**
     * Stretches the window to the display width and leaves its height as it is.
     */
    private void setFullScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Passing false also stops AudioService, so playback ends with the activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(false);
        super.onDestroy();
    }



    /**
     * Shows the images in Bimp.drr plus one trailing cell, so the count is size + 1. For example,
     * 3 images give 4 cells, the last being the add button. The add button is hidden once 10
     * images are chosen.
     */
    private class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public GridViewAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            notifyDataSetChanged();
        }

        public int getCount() {
            return Bimp.drr.size() + 1;
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.community_replyedit_pic_item, parent, false);
                holder = new ViewHolder();
                holder.grid_item_image = convertView.findViewById(R.id.grid_item_image);

                // New cells are sized once, to the same 0.222-of-width used to compute the grid
                // panel height.
                RelativeLayout.LayoutParams lt = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * 0.222),
                        (int) (Variable.WIDTH * 0.222));
                holder.grid_item_image.setLayoutParams(lt);
                holder.grid_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.grid_item_isselected = convertView.findViewById(R.id.grid_item_isselected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Image cells show the picture and its delete badge. The trailing cell hides the badge
            // and shows the add icon only while fewer than 10 images are chosen.
            if (position < Bimp.drr.size() && position >= 0) {
                Util.setVisibility(holder.grid_item_image, View.VISIBLE);
                Util.setVisibility(holder.grid_item_isselected, View.VISIBLE);
                ImageLoaderUtil.loadingImg(context,
                        new File(Bimp.drr.get(position)),
                        holder.grid_item_image, ImageLoaderUtil.loading_50);
            } else {
                Util.setVisibility(holder.grid_item_isselected, View.GONE);
                if (position == Bimp.drr.size() && Bimp.drr.size() < 10) {
                    Util.setVisibility(holder.grid_item_image, View.VISIBLE);
                    ImageLoaderUtil.loadingImg(context, R.drawable.comment_reply_pic_add,
                            holder.grid_item_image,
                            R.drawable.comment_reply_pic_add);
                } else {
                    Util.setVisibility(holder.grid_item_image, View.GONE);
                }
            }

            // Rebound on every getView, so a recycled view deletes the image at its current
            // position. Removing an image shifts later ones down, and the refresh redraws them.
            holder.grid_item_isselected
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bimp.drr.remove(position);
                            gridViewAdapter.update();
                        }
                    });

            return convertView;
        }

        public class ViewHolder {
            public ImageView grid_item_image;
            public ImageView grid_item_isselected;
        }
    }

    /**
     * Adds the chosen emoji name as text at the end of the editor and moves the cursor past it,
     * whatever the cursor position was before.
     */
    EmojiSelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new EmojiSelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(String name) {
            reply_edit.setText(reply_edit.getText() + name);
            reply_edit.setSelection(reply_edit.length());
        }

        @Override
        public void onFaceDeleted() {

        }
    };

    /**
     * Turns message codes into AudioService commands and records the command name in state. PLAY
     * and PLAYING carry audioUrl; the pause commands do not.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String operation = "";
            switch (msg.what) {
                case PLAY:
                    operation = "play";
                    Intent playIntent = new Intent(mContext, AudioService.class);
                    playIntent.putExtra("state", operation);
                    playIntent.putExtra("url", audioUrl);
                    mContext.startService(playIntent);

                    state = operation;
                    break;

                case PLAYING:
                    operation = "playing";
                    Intent playingIntent = new Intent(mContext, AudioService.class);
                    playingIntent.putExtra("state", operation);
                    playingIntent.putExtra("url", audioUrl);
                    mContext.startService(playingIntent);

                    state = operation;
                    break;

                case PAUSE:
                    operation = "pause";
                    Intent pauseIntent = new Intent(mContext, AudioService.class);
                    pauseIntent.putExtra("state", operation);
                    mContext.startService(pauseIntent);

                    state = operation;
                    break;
                case STOP:
                    operation = "pause";
                    Intent stopIntent = new Intent(mContext, AudioService.class);
                    stopIntent.putExtra("state", operation);
                    mContext.startService(stopIntent);
                    state = operation;
                    break;

                default:
                    break;
            }


            super.handleMessage(msg);
        }
    };
    /**
     * Last known playback state: empty before anything plays, set by handler and by the
     * media-state broadcasts, and emptied when playback completes.
     */
    private String state;

    /**
     * With audio present, an empty state starts with PLAY, an active state pauses, and a paused or
     * stopped state resumes with PLAYING. Example: the first tap sends "play", the second "pause",
     * the third "playing".
     */
    private void playRecord() {
        if (!TextUtils.isEmpty(audioUrl)) {
            if (TextUtils.isEmpty(state)) {
                handler.sendEmptyMessage(PLAY);
            } else if ("play".equals(state) || "playing".equals(state)) {
                handler.sendEmptyMessage(PAUSE);
            } else if ("pause".equals(state) || "stop".equals(state)) {
                handler.sendEmptyMessage(PLAYING);
            } else {
                renewPlaybtForStart();
                CustomToast.showToast(mContext,
                        Util.getString(R.string.comment_reply_choose_audio),
                        100);
            }
        } else {
            renewPlaybtForStart();
            CustomToast.showToast(mContext,
                    Util.getString(R.string.comment_reply_audio_not_exist), 100);
        }
    }

    /**
     * Listens for three actions prefixed with the package name. RECEIVER_NOT_EXPORTED limits them
     * to broadcasts from this app.
     */
    public void registerReceiver() {
        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(mContext.getPackageName() + ".telephone");
        ContextCompat.registerReceiver(mContext, telReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);//TelephoneBroadcastReceiver

        stateReceiver = new MediaStateBroadcastReceiver();
        intentFilter = new IntentFilter(mContext.getPackageName() + ".media.state");
        ContextCompat.registerReceiver(mContext, stateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        completeReceiver = new CompleteBroadCastReceiver();
        intentFilter = new IntentFilter(mContext.getPackageName() + ".complete");
        ContextCompat.registerReceiver(mContext, completeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters all three receivers. false also stops AudioService. true leaves it running and,
     * when Wi-Fi is not active, warns if it is still playing.
     */
    public void unregisterReceiver(boolean isStop) {
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
        if (completeReceiver != null) {
            mContext.unregisterReceiver(completeReceiver);
        }
        if (!isStop) {
            mContext.stopService(new Intent(mContext, AudioService.class));
        } else if (!Util.isWifiActive(mContext)) {
            if (AudioService.playing) {
                //正在播放
                CustomToast.showToast(mContext, mContext.getString(R.string.audio_playing_tip), 100);
            }
        }

    }

    /**
     * Maps the service state to the button: pause and stop reset the images and show play, and
     * playing shows the pause face. The intent must carry a "state" extra.
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            state = intent.getStringExtra("state");
            if (state.equals("pause")) {
                renewVoiceIv();
                renewPlaybtForPause();
            }
            if (state.equals("playing")) {
                renewPlaybtForStart();
            }
            if (state.equals("stop")) {
                renewVoiceIv();
                renewPlaybtForPause();
            }
        }
    }

    /**
     * Playback finished. Clearing state makes the next tap start again with PLAY.
     */
    private class CompleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            state = "";
            renewVoiceIv();
            renewPlaybtForPause();
        }
    }

    /**
     * A phone event resets the centre image and marks state as paused, so the next tap resumes
     * with PLAYING.
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            renewVoiceIv();
            state = "pause";
        }
    }

}
