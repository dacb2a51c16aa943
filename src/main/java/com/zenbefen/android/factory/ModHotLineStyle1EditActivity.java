/*
 * Compose screen for a hotline submission. The user picks a type on a wheel picker and a
 * department, types a title and content, and may add up to 15 images plus one audio or video clip,
 * an address, an SMS-alert flag and an anonymous flag. onCreate reads module configuration, builds
 * the views, then requests the type list and the default department and starts a location lookup.
 * Image paths live in the shared static list Bimp.drr and media thumbnails in videoList; the grid
 * adapter shows images first, then media, and currentCount counts both. Submitting posts the text
 * to ghl_post_create; on success doSth either hands attachments to HotLineUploadService and opens
 * a local details screen, or opens the detail screen directly, then back() clears Bimp and leaves.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineColumnBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.service.HotLineUploadService;
import com.zenbefen.android.factory.ui.views.BindPhoneNumberView;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineProgress;
import com.zenbefen.android.factory.util.HotLineRequestUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RecordImageView;
import com.zenbefen.android.factory.wheel.secondary.ArrayWheelAdapter;
import com.zenbefen.android.factory.wheel.secondary.WheelView3;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMAlert.OnAlertSelectId;
import com.zenbefen.android.factory.widget.MMAlert.OnDialogClick;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet.ErrorResponseListener;
import com.zenbefen.android.util.HGLNet.SuccessResponseListener;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.StringUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.zenbefen.android.util.rom.PermissionUtil.IPermissionCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses members inherited from BaseSimpleActivity, among them module_data, api_data, bundle, sign,
 * mContext, mActivity, mDataRequestUtil and actionBar, none of which are declared here.
 */
@SuppressLint("NewApi")
public class ModHotLineStyle1EditActivity extends BaseSimpleActivity {
    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult; CHOOSE_D is
     * the department picker's result.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CAPTURE_CODE = 12;
    private static final int VIDEO_CODE = 22;
    private static final int CHOOSE_D = 23;
    private static final int AUDIO_CODE = 24;
    /**
     * On API 19 and above, picked video and audio URIs are turned into paths by ImagePathUtil
     * instead of reading the DATA column from a cursor.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    private ScrollView edit_main_sv;
    private LinearLayout edit_main_ll;
    private RelativeLayout hotline_type_rl;
    private TextView hotline_type_tv, post_column_text;
    private ImageView post_column_image;
    private EditText post_edit_title, post_edit_content_tv;
    private LinearLayout post_edit_pic_layout;
    private NoScrollGridView noScrollgridview;
    private TextView post_edit_location_btn, send, cancel;
    private View post_edit_divider02;
    private LinearLayout choose_type;
    private ImageView post_edit_camera_img, post_edit_record_iv, post_edit_video_img;
    private LinearLayout post_edit_record_ll;
    private RecordImageView post_edit_record_btn;
    private RelativeLayout hotline_rl2;
    private TextView hotline_depart_tv;
    private RelativeLayout hotline_bottom_rl;
    private ImageView hotline_checked_iv, submit_anonymously_iv;
    private LinearLayout submit_anonymously_layout;
    private TextView hotline_bind_phone_tip;
    private GridViewAdapter gridViewAdapter;
    /**
     * When showAudioSelectMenu is true, the record icon opens a menu (record or pick a file)
     * instead of going straight to the hold-to-record button; mIsNeedAnonymous controls whether
     * the anonymity toggle is shown.
     */
    private boolean showAudioSelectMenu, mIsNeedAnonymous;
    /**
     * location_is_add is true while an address is displayed, and it turns the location button into
     * a remove action; isFirstIn suppresses the progress dialog for the automatic lookup started
     * from onCreate.
     */
    private boolean location_is_add = false, isFirstIn = true;
    /**
     * Empty latitude/longitude means no fix, and empty audioUrl/videoUrl means no media. Every
     * media entry point checks that both are empty first, so at most one of them is set. duration
     * is divided by 1000 in doSth before it goes to the local detail screen.
     */
    private String latitude = "", longitude = "",
            attachment, bundle_depart_title, fid, notice, id_2, status,
            duration, depart_id, active_type_id, audioUrl = "", videoUrl = "",
            video_file, local_name, local_create_time, local_title,
            local_content, local_type_name, local_avatar, copywriting_credit;
    /**
     * -1 means no media, 0 a video and 1 an audio clip; the grid adapter uses it to decide the
     * play icon for media cells.
     */
    private int currentVideoType = -1;
    /**
     * Thumbnail bitmaps for media attachments; the grid shows them after all images.
     */
    private ArrayList<Bitmap> videoList = new ArrayList<>();
    /**
     * Image count plus media count, recomputed by checkCurrentCount; requestFirst treats any value
     * above 0 as having attachments.
     */
    private int currentCount = 0;
    /**
     * Camera output path, written in showChoice before the camera is launched and read back when
     * IMAGE_CAPTURE_CODE returns.
     */
    private static String imgPath;
    /**
     * Either "image" or "video". MySavePic reads it to choose JPEG quality and to decide whether
     * the saved path becomes video_file or joins Bimp.drr, so it is set just before each task is
     * executed.
     */
    private String savaType = "";
    protected String fileDir;
    private File dir;
    /**
     * sendMSG is the SMS-alert choice, isUploading blocks a second submit while the create request
     * is in flight, and hasAttachment is fixed in requestFirst and read in doSth.
     */
    private boolean sendMSG = false, sendAnonymous = false, isUploading = false,
            hasAttachment;
    /**
     * Menu id of the Done text view added to the action bar; onMenuClick routes it to
     * onSubmitAction.
     */
    public final int POST_SEND = 8;
    private Dialog upLoadDialog, locationDialog;
    /**
     * Filled from the type list response; its indexes match active_types and the wheel positions.
     */
    private ArrayList<HotLineColumnBean> colomn_list = new ArrayList<>();

    /**
     * Type titles for the wheel; the value stays null until the type list loads, and the type row
     * ignores taps until then.
     */
    private String[] active_types = null;
    private TextView wheel_cancel, wheel_title, wheel_confirm;
    private RelativeLayout wheel_main_layout, wheel_title_rl;
    private WheelView3 wheel_parent;
    /**
     * Last confirmed wheel index, restored when the wheel is reopened.
     */
    private int current_type_index = 0;
    private Animation bottomInAnimation, bottomOutAnimation;
    /**
     * departPosition 1 inserts the department row at child index 1, and any other value inserts it
     * at index 7. buttonColor is passed to image selection and to the upload service.
     */
    private int departPosition, buttonColor;
    private View infoContent = null;

    /**
     * The call order matters: views exist before setChecked touches the checkbox, bundle data is
     * read before getDepart checks fid and depart_id, and createDir runs before setViews because
     * the recorder's save path is built from dir.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_edit_layout);
        // Both flags come from module attributes and default to "0" when absent.
        showAudioSelectMenu = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAudioSelectMenu", "0"));
        departPosition = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/departPosition", "0"));
        initViews();
        buttonColor = HotLineConstants.getButtonBg(module_data);
        bottomInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom);
        bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_bottom);
        setChecked(sendMSG);
        getBundleData();
        showEnter();
        createDir();
        setViews();
        initMyActionBar();
        setListener();
        // Runs with isFirstIn still true, so the first lookup shows no progress dialog.
        getLocation();
        checkIsBind();
        // Login registration here is balanced by unregister in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        HotLineRequestUtil.getBaseConfig(mContext, api_data);
        // The type and department requests are asynchronous; until they answer, the type label is
        // empty and submission stops at its first checks.
        getType();
        getDepart();
    }

    private void initViews() {
        edit_main_sv = findViewById(R.id.edit_main_sv);
        edit_main_ll = findViewById(R.id.edit_main_ll);
        hotline_type_rl = findViewById(R.id.hotline_type_rl);
        hotline_type_tv = findViewById(R.id.hotline_type_tv);
        post_edit_title = findViewById(R.id.post_edit_title);
        post_edit_content_tv = findViewById(R.id.post_edit_content_tv);
        post_edit_pic_layout = findViewById(R.id.post_edit_pic_layout);
        noScrollgridview = findViewById(R.id.noScrollgridview);
        post_edit_location_btn = findViewById(R.id.post_edit_location_btn);
        post_edit_divider02 = findViewById(R.id.post_edit_divider02);
        choose_type = findViewById(R.id.choose_type);
        post_edit_camera_img = findViewById(R.id.post_edit_camera_img);
        post_edit_video_img = findViewById(R.id.post_edit_video_img);
        post_edit_record_ll = findViewById(R.id.post_edit_record_ll);
        post_edit_record_btn = findViewById(R.id.post_edit_record_btn);
        post_edit_record_iv = findViewById(R.id.post_edit_record_iv);
        // The department row is inflated on its own so it can be inserted into edit_main_ll at a
        // configurable position; its click listener is attached in setListener.
        View depart = mLayoutInflater.inflate(R.layout.hotline_depart_layout, edit_main_ll, false);
        hotline_rl2 = depart.findViewById(R.id.hotline_rl2);
        hotline_depart_tv = depart.findViewById(R.id.hotline_depart_tv);
        hotline_bottom_rl = findViewById(R.id.hotline_bottom_rl);
        hotline_checked_iv = findViewById(R.id.hotline_checked_iv);
        hotline_bind_phone_tip = findViewById(R.id.hotline_bind_phone_tip);

        wheel_main_layout = findViewById(R.id.wheel_main_layout);
        wheel_title_rl = findViewById(R.id.wheel_title_rl);
        wheel_cancel = findViewById(R.id.wheel_cancel);
        wheel_title = findViewById(R.id.wheel_title);
        wheel_confirm = findViewById(R.id.wheel_confirm);
        wheel_parent = findViewById(R.id.wheel_parent);
        submit_anonymously_layout = findViewById(R.id.hotline_submit_anonymously_layout);
        submit_anonymously_iv = findViewById(R.id.hotline_submit_anonymously_iv);

        // The hold-to-record button is shown only if the menu mode is off and the audio permission
        // is already granted; otherwise the plain icon is shown, and its click asks for the
        // permission first.
        if (showAudioSelectMenu || !PermissionUtil.checkPermission(mContext, PermissionUtil.getAudioPermission())) {
            Util.setVisibility(post_edit_record_btn, View.GONE);
            Util.setVisibility(post_edit_record_iv, View.VISIBLE);
        } else {
            Util.setVisibility(post_edit_record_btn, View.VISIBLE);
            Util.setVisibility(post_edit_record_iv, View.GONE);
            post_edit_record_btn.setLongClickable(true);
        }

        switch (departPosition) {
            case 0:
                edit_main_ll.addView(depart, 7);
                break;
            case 1:
                edit_main_ll.addView(depart, 1);
                break;
            default:
                edit_main_ll.addView(depart, 7);
                break;
        }
    }

    /**
     * Shows the bottom SMS-alert row only for an is_open_sms event whose object is the string "1";
     * the object is cast to String.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "is_open_sms", "is_open_sms") && TextUtils.equals("1", (String) eventBean.object)) {
            Util.setVisibility(hotline_bottom_rl, View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * Loads the hotline types; error responses are ignored, which leaves the picker empty.
     */
    private void getType() {
        String url = ConfigureUtils.getUrl(api_data, "ghl_type_list");
        mDataRequestUtil.request(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {
                try {
                    // An empty body, "[]", a quoted empty string or "null" keeps the current list,
                    // so no type is preselected.
                    if (TextUtils.isEmpty(arg0) || arg0.equals("[]") || arg0.equals("\"\"")
                            || arg0.equalsIgnoreCase("null")) {
                        return;
                    }
                    colomn_list = HotLineJsonParse.getType(arg0);
                    setType();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {

            }
        });

    }

    /**
     * Builds the wheel titles and preselects index 0, so active_type_id is set as soon as any type
     * exists; this matches current_type_index starting at 0.
     */
    protected void setType() {
        if (colomn_list != null && colomn_list.size() > 0) {
            active_types = new String[colomn_list.size()];
            for (int i = 0; i < colomn_list.size(); i++) {
                active_types[i] = colomn_list.get(i).getTitle();
            }
            setTypeText(0);
        }
    }

    /**
     * Fetches a default department only when a forum id was passed in and the bundle lacked either
     * the department id or its name.
     */
    private void getDepart() {
        if (!TextUtils.isEmpty(fid) && (TextUtils.isEmpty(depart_id) || TextUtils.isEmpty(bundle_depart_title))) {
            String url = ConfigureUtils.getUrl(api_data, "ghl_forum_index") + "&fid=" + fid;
            mDataRequestUtil.request(url, new SuccessResponseListener() {
                @Override
                public void successResponse(String arg0) {
                    try {
                        if (TextUtils.isEmpty(arg0) || arg0.equals("[]") || arg0.equals("\"\"")
                                || arg0.equalsIgnoreCase("null")) {
                            return;
                        }
                        // Only the first department in the response is used; its id and title each
                        // replace the current value only when non-empty.
                        ArrayList<HotLineDepartmentBean> mArrays = HotLineJsonParse.getBBSBeanList(arg0);
                        if (mArrays != null && mArrays.size() > 0) {
                            if (!TextUtils.isEmpty(mArrays.get(0).getId())) {
                                depart_id = mArrays.get(0).getId();
                            }
                            if (!TextUtils.isEmpty(mArrays.get(0).getTitle())) {
                                bundle_depart_title = mArrays.get(0).getTitle();
                            }
                        }
                        // The label is set only when both id and title are known, the same rule
                        // getBundleData uses.
                        if (!TextUtils.isEmpty(depart_id)
                                && !TextUtils.isEmpty(bundle_depart_title)) {
                            hotline_depart_tv.setText(bundle_depart_title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new ErrorResponseListener() {
                @Override
                public void errorResponse(String arg0) {

                }
            });
        }

    }

    /**
     * at must be a valid index into colomn_list; setting active_type_id and the label together
     * keeps the submitted id matched with the shown title.
     */
    private void setTypeText(int at) {
        active_type_id = colomn_list.get(at).getId();
        hotline_type_tv.setText(colomn_list.get(at).getTitle());
    }

    private void setViews() {
        if (showAudioSelectMenu) {
            Util.setVisibility(post_edit_record_btn, View.GONE);
            Util.setVisibility(post_edit_record_iv, View.VISIBLE);
        } else {
            Util.setVisibility(post_edit_record_btn, View.VISIBLE);
            Util.setVisibility(post_edit_record_iv, View.GONE);
            post_edit_record_btn.setLongClickable(true);
        }
        // The recorder path is fixed once here: dir plus the current millisecond time plus ".aac".
        if (dir != null) {
            post_edit_record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
            post_edit_record_btn.setRecordType(3);
        }

        // A fully transparent selector removes the pressed highlight from grid cells.
        noScrollgridview.setSelector(new ColorDrawable(0));
        gridViewAdapter = new GridViewAdapter(this);
        // update only posts a refresh message, so the grid is notified after onCreate returns.
        gridViewAdapter.update();
        noScrollgridview.setAdapter(gridViewAdapter);
        post_edit_location_btn.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xfff2f2f2, 1.0, 0, 0xfff2f2f2));
    }


    /**
     * The only place that keeps sendMSG and the checkbox image in step; all toggles go through it.
     */
    private void setChecked(boolean isChecked) {
        sendMSG = isChecked;
        if (isChecked) {
            ThemeUtil.setImageResource(mContext, hotline_checked_iv, R.drawable.hotline_checkbox_check_2x);
        } else {
            ThemeUtil.setImageResource(mContext, hotline_checked_iv, R.drawable.hotline_checkbox_2x);
        }
    }

    private void setListener() {
        post_edit_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                // Tests for equality, so the warning appears when the title length lands exactly
                // on 50.
                if (e.length() == 50) {
                    CustomToast.showToast(mContext, "标题不可超过50字", 100);
                }
            }
        });

        post_edit_content_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                // Same rule for the content, at exactly 1000 characters.
                if (e.length() == 1000) {
                    CustomToast.showToast(mContext, "内容不可超过1000字", 100);
                }
            }
        });
        // Any touch on the scroll view hides the keyboard; returning false lets the scroll still
        // happen.
        edit_main_sv.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideSoftInput(v);
                return false;
            }
        });
        // The SMS checkbox toggles only after a phone number is bound; checkCurrentPhone handles
        // both cases.
        hotline_checked_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCurrentPhone();
            }
        });
        // Once the content passes 50 characters, the parent scroll view is told not to intercept
        // DOWN and MOVE, so drags scroll the text inside the EditText; UP gives interception back.
        // Returning false keeps normal EditText handling.
        post_edit_content_tv.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (post_edit_content_tv.getText().toString().length() > 50) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true); // 拦截父控件的事件
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);// 完成编辑就允许父控件拦截，即可以滑动
                    }
                }
                return false;
            }
        });

        // The same button adds a location or, if one is shown, asks whether to remove it.
        post_edit_location_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getLocation();
            }
        });

        // Video is offered only when neither video nor audio is attached; the camera and audio
        // permissions are requested with request code 18 before the menu opens.
        post_edit_video_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    requestPermission(18, PermissionUtil.getCameraAudioPermission(), new IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            onUploadVideoAction();
                        }

                        @Override
                        public void permissionsDenied() {

                        }
                    });
                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                }

            }
        });
        // Also limited to one medium. With permission granted, menu mode opens the audio menu;
        // otherwise the hold-to-record button takes the icon's place.
        post_edit_record_iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    requestPermission(1, PermissionUtil.getAudioPermission(), new IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            if (showAudioSelectMenu) {
                                onUploadAudioAction();
                            } else {
                                Util.setVisibility(post_edit_record_btn, View.VISIBLE);
                                Util.setVisibility(post_edit_record_iv, View.GONE);
                                post_edit_record_btn.setLongClickable(true);
                            }
                        }

                        @Override
                        public void permissionsDenied() {

                        }
                    });
                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                }

            }
        });
        // In menu mode, a drag on the recorder swaps it back to the icon and turns off its long
        // click, so the next recording goes through the menu again.
        post_edit_record_btn.setOnStateChangedListener(new RecordImageView.OnStateChangedListener() {
            @Override
            public void onMove(boolean view) {
                if (showAudioSelectMenu) {
                    Util.setVisibility(post_edit_record_btn, View.GONE);
                    Util.setVisibility(post_edit_record_iv, View.VISIBLE);
                    post_edit_record_btn.setLongClickable(false);
                }
            }

            @Override
            public void onFailure() {
            }

            /**
             * 录音完毕开始回调
             */
            @Override
            public void onFinish(String filePath, long time) {
            }

            /**
             * 开始录音回调
             */
            @Override
            public void onStart() {

            }
        });
        // A finished recording stores its path and length, adds the audio icon as a media cell
        // with type 1, and refreshes the count and grid.
        post_edit_record_btn.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String s) {
                audioUrl = s;
                duration = post_edit_record_btn.getRecordTime() + "";
                Bitmap bit = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hotline_edit_audio_icon);
                currentVideoType = 1;
                videoList.add(bit);
                checkCurrentCount();
                gridViewAdapter.update();
            }
        });
        // Returning false after the toast leaves the long press unconsumed when media is already
        // attached.
        post_edit_record_btn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    return true;
                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return false;
                }
            }
        });
        // Returning true when media is attached consumes the touch, so the recorder view never
        // sees it and cannot start recording.
        post_edit_record_btn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    return false;
                } else {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return true;
                }
            }
        });
        post_edit_camera_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // At 15 images the camera menu is refused; the same 15 is passed as the selection
                // limit in showChoice.
                if (Bimp.drr != null && Bimp.drr.size() >= 15) {
                    showToast("为保证上传效率，每次提交仅限15张图片", 0);
                    return;
                }
                requestPermission(0, PermissionUtil.getCameraPermission(), new IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        showChoice();
                    }

                    @Override
                    public void permissionsDenied() {

                    }
                });
            }
        });
        // Toggles the type wheel. It opens only when types are loaded, showing five rows at the
        // last confirmed index; the keyboard is hidden first so the wheel is not covered.
        hotline_type_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(v);
                if (wheel_main_layout.getVisibility() == View.VISIBLE) {
                    viewAnimBottomOut();
                } else {
                    if (active_types != null && active_types.length > 0) {
                        wheel_parent.setViewAdapter(new ArrayWheelAdapter<String>(mContext, active_types));
                        wheel_parent.setVisibleItems(5);
                        wheel_parent.setCurrentItem(current_type_index);
                        wheel_title.setText("诉求类型");
                        viewAnimBottomIn();
                    }
                }
            }
        });

        // The empty listener makes the title bar clickable, so it consumes its own touches and
        // they do not fall through to the overlay listener that closes the wheel.
        wheel_title_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Touching the overlay around the wheel closes it; returning false lets child views still
        // handle the event.
        wheel_main_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewAnimBottomOut();
                return false;
            }
        });
        wheel_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewAnimBottomOut();
            }
        });
        // Confirm copies the wheel position into current_type_index and applies it, so cancel
        // leaves the previous type in place.
        wheel_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                current_type_index = wheel_parent.getCurrentItem();
                setTypeText(current_type_index);
                viewAnimBottomOut();
            }
        });
        // A tap on an image opens the image viewer at that position with every image path; taps on
        // media cells, whose positions come after the images, do nothing.
        noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (videoList == null || position < Bimp.drr.size()) {
                    ArrayList<String> al = new ArrayList<>();
                    for (int i = 0; i < Bimp.drr.size(); i++) {
                        al.add(Bimp.drr.get(i));
                    }
                    String[] tempimgs = new String[al.size()];
                    al.toArray(tempimgs);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", tempimgs);
                    bundle.putInt("position", position);
                    bundle.putString("needSave", "0");
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }

            }
        });

        // Adds the forum id to the inherited bundle and opens the department chooser; its answer
        // comes back under CHOOSE_D.
        hotline_rl2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                bundle.putString("fid", fid);
                Go2Util.startDetailActivityForResult(mContext, sign, "HotLineDepartmentChoose", null, bundle, CHOOSE_D);
            }
        });
        // Flips the anonymity choice that requestFirst sends as is_anonymous, and swaps the icon
        // to match.
        submit_anonymously_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnonymous = !sendAnonymous;
                if (sendAnonymous) {
                    ThemeUtil.setImageResource(mContext, submit_anonymously_iv, R.drawable.hotline_icon_no_name_select);
                } else {
                    ThemeUtil.setImageResource(mContext, submit_anonymously_iv, R.drawable.hotline_icon_no_name_unselect);
                }
            }
        });
    }

    private void viewAnimBottomIn() {
        wheel_main_layout.setVisibility(View.VISIBLE);
        wheel_main_layout.startAnimation(bottomInAnimation);
    }

    /**
     * Visibility is set to GONE before the slide-out animation starts.
     */
    private void viewAnimBottomOut() {
        wheel_main_layout.setVisibility(View.GONE);
        wheel_main_layout.startAnimation(bottomOutAnimation);
    }

    /**
     * Recounts on every resume, for example after returning from image selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkImageListCount();
    }

    /**
     * Calls finish() on each entry of the selection screen's static list, then recomputes the
     * attachment count.
     */
    private void checkImageListCount() {
        currentCount = 0;
        if (ImagesSelectionActivity.choicePicsList != null) {
            for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
                ImagesSelectionActivity.choicePicsList.get(i).finish();
            }
        }
        checkCurrentCount();
    }

    /**
     * For example, 3 images and 1 video give currentCount 4, which refreshes the grid and shows
     * the picture area; 0 hides it.
     */
    private void checkCurrentCount() {
        currentCount = 0;
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            currentCount = Bimp.drr.size();
        }
        if (videoList != null && videoList.size() > 0) {
            currentCount = currentCount + videoList.size();
        }
        if (currentCount > 0) {
            gridViewAdapter.update();
            Util.setVisibility(post_edit_pic_layout, View.VISIBLE);
        } else {
            Util.setVisibility(post_edit_pic_layout, View.GONE);
        }
    }


    /**
     * Option 0 takes a photo with the camera, option 1 opens multi-image selection limited to 15
     * with the module button color.
     */
    @SuppressLint("SimpleDateFormat")
    protected void showChoice() {
        MMAlert.showAlert(mContext, "选择图片",
                getResources().getStringArray(R.array.select_img_item), null, new OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The file name is a second-resolution timestamp with a .jpg
                                // suffix, appended directly to the storage path.
                                imgPath = StorageUtils.getPath(BaseApplication.getInstance()) + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                                File file = new File(imgPath);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    ContentValues contentValues = new ContentValues(1);
                                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                } else {
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                }

                                startActivityForResult(intentFromCapture, IMAGE_CAPTURE_CODE);
                                break;
                            case 1:
                                Bundle bundleCamera = new Bundle();
                                bundleCamera.putInt(CameraConfig.camera_button_color, buttonColor);
                                bundleCamera.putInt(CameraConfig.camera_image_max_num, 15);
                                Go2Util.go2ImagesSelection(mContext, bundleCamera);
                                break;
                        }
                    }
                });
    }

    /**
     * Option 0 records a new video, option 1 picks an existing one; both answer in
     * onActivityResult.
     */
    private void onUploadVideoAction() {
        MMAlert.showAlert(mContext, "选择视频", getResources().getStringArray(R.array.select_img_item), null, new OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            // In MediaStore, EXTRA_VIDEO_QUALITY 1 asks for high quality.
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(intent, VIDEO_CAPTURE_CODE);
                        } catch (Exception e) {
                            showToast("该设备没有相机", 100);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("video/*");
                        intent.putExtra("return-data", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, VIDEO_CODE);
                        break;
                }
            }
        });
    }

    /**
     * Option 0 reveals the hold-to-record button; option 1 picks an audio file, which returns
     * under AUDIO_CODE.
     */
    private void onUploadAudioAction() {
        MMAlert.showAlert(mContext, "选择音频", getResources().getStringArray(R.array.select_micor_item), null, new OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        Util.setVisibility(post_edit_record_btn, View.VISIBLE);
                        Util.setVisibility(post_edit_record_iv, View.GONE);
                        post_edit_record_btn.setLongClickable(true);
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("audio/*");
                        intent.putExtra("return-data", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, AUDIO_CODE);
                        break;
                }
            }
        });
    }

    /**
     * Used both at startup and by the location button. With an address shown it only offers
     * removal; otherwise it starts a lookup.
     */
    private void getLocation() {
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null, new OnDialogClick() {

                @Override
                public void onOkListener(String string) {
                    // Removal clears the coordinates and the label, so requestFirst sends neither
                    // address nor coordinates.
                    latitude = "";
                    longitude = "";
                    post_edit_location_btn.setText("");
                    post_edit_location_btn.setHint(" 显示位置");
                    setLeftDrawable(post_edit_location_btn, R.drawable.hotline_edit_location_off);
                    location_is_add = false;
                }

                @Override
                public void onCancelListener(EditText editText) {

                }

                @Override
                public void onClickPreListener(EditText editText) {
                }
            }, true);
        } else {
            // Without a connection nothing is requested, and location_is_add stays false.
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }

            if (!isFirstIn) {
                locationDialog = MMProgress.showProgress(mContext, "正在定位,请稍后...", true);
            }

            // The callback reads coordinates and place names from the shared Variable fields, not
            // from the BDLocation argument.
            LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation bdLocation) {
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    // Coordinates are kept even when no province name arrives; in that case the
                    // label stays empty and location_is_add stays false.
                    longitude = Variable.LNG;
                    latitude = Variable.LAT;
                    if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
                        String address = Variable.LOCATION_PROVINCE_NAME
                                + Variable.LOCATION_CITY_NAME
                                + Variable.LOCATION_DISTRICT_NAME;
                        post_edit_location_btn.setTextColor(Color.parseColor("#22b4f1"));
                        post_edit_location_btn.setText(" " + address);
                        setLeftDrawable(post_edit_location_btn, R.drawable.hotline_edit_location_on);
                        location_is_add = true;
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    CustomToast.showToast(mContext, "获取定位失败", 101);
                }
            });
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to its
     * minimum size first.
     */
    private void setLeftDrawable(TextView tv, int drawabelId) {
        Drawable clear_drawable = getResources().getDrawable(drawabelId);
        clear_drawable.setBounds(0, 0, clear_drawable.getMinimumWidth(),
                clear_drawable.getMinimumHeight());
        tv.setCompoundDrawables(clear_drawable, null, null, null);
    }

    /**
     * Each enabled attachment button also shows the shared divider and the button row. Every
     * button defaults to "1", so all three appear unless configuration turns them off.
     */
    private void showEnter() {
        boolean showPicButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(api_data, "showPicButton", "1"));
        boolean showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(api_data, "showAudioButton", "1"));
        boolean showVideoButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(api_data, "showVideoButton", "1"));
        mIsNeedAnonymous = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isNeedAnonymous", "0"));
        if (showPicButton) {
            Util.setVisibility(post_edit_divider02, View.VISIBLE);
            Util.setVisibility(choose_type, View.VISIBLE);
            Util.setVisibility(post_edit_camera_img, View.VISIBLE);
        }
        if (showAudioButton) {
            Util.setVisibility(post_edit_divider02, View.VISIBLE);
            Util.setVisibility(choose_type, View.VISIBLE);
            Util.setVisibility(post_edit_record_ll, View.VISIBLE);
        }
        if (showVideoButton) {
            Util.setVisibility(post_edit_divider02, View.VISIBLE);
            Util.setVisibility(choose_type, View.VISIBLE);
            Util.setVisibility(post_edit_video_img, View.VISIBLE);
        }
        Util.setVisibility(submit_anonymously_layout, mIsNeedAnonymous ? View.VISIBLE : View.GONE);
    }


    /**
     * 创建根缓存目录
     */
    private void createDir() {
        // Both directories come from StorageUtils.getPath and are created when missing; fileDir is
        // joined directly with file names in MySavePic, as the camera path is in showChoice.
        dir = new File(StorageUtils.getPath(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        fileDir = StorageUtils.getPath(mContext);

        File f = new File(fileDir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }


    /**
     * Missing or empty bundle values become "", which getDepart reads as a cue to fetch a default
     * department.
     */
    private void getBundleData() {
        depart_id = TextUtils.isEmpty(bundle.getString("depart_id")) ? "" : bundle.getString("depart_id");
        bundle_depart_title = TextUtils.isEmpty(bundle.getString("depart_name")) ? "" : bundle.getString("depart_name");
        if (!TextUtils.isEmpty(depart_id) && !TextUtils.isEmpty(bundle_depart_title)) {
            hotline_depart_tv.setText(bundle_depart_title);
        }
        fid = TextUtils.isEmpty(bundle.getString("fid")) ? "" : bundle.getString("fid");
    }

    /**
     * Builds a Done text view on the right and a Cancel view in place of the left back views; both
     * take the module nav title color, falling back to the global one and then to "#ffffff".
     */
    private void initMyActionBar() {
        super.initActionBar();
        send = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(0, 0, Util.dip2px(15), 0);
        send.setText("完成");
        send.setTextSize(15);
        send.setLayoutParams(lp);
        send.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));

        actionBar.addMenu(POST_SEND, send, false);

        cancel = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp2.setMargins(Util.dip2px(15), 0, 0, 0);
        cancel.setText("取消");
        cancel.setTextSize(15);
        cancel.setLayoutParams(lp2);
        cancel.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.removeAllLeftView();
        actionBar.setBackView(cancel);
        // The custom title view starts with empty text and its arrow hidden.
        infoContent = LayoutInflater.from(mContext).inflate(R.layout.hotline_edit_header, null);
        post_column_text = infoContent.findViewById(R.id.post_edit_header_title);
        post_column_image = infoContent.findViewById(R.id.post_edit_header_img);
        post_column_image.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, R.drawable.hotline_edit_title_down));
        LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) post_column_image.getLayoutParams();
        lparam.height = Util.toDip(15);
        lparam.width = Util.toDip(15);
        post_column_image.setLayoutParams(lparam);
        actionBar.setTitleView(infoContent);
        post_column_text.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        post_column_text.setText("");
        post_column_image.setVisibility(View.GONE);
        // An empty listener, so taps on the title do nothing.
        infoContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The keyboard is hidden before any action-bar action.
     */
    @Override
    public void onMenuClick(int menuId, View view) {
        Util.hideSoftInput(getCurrentFocus());
        switch (menuId) {
            case POST_SEND:
                onSubmitAction();
                break;
            // The back view set in initMyActionBar reports this id.
            case HogeActionBar.ACTIONBAR_ICON:
                back();
                break;
            default:
                super.onMenuClick(menuId, view);
                break;
        }
    }

    /**
     * Only RESULT_OK is handled; for a cancelled camera capture, imgPath is never read.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = mContext.getContentResolver();
        if (Activity.RESULT_OK == resultCode) {
            Bitmap bitmap = null;
            switch (requestCode) {
                // The photo is decoded at reduced size from imgPath and saved again as a
                // quality-80 JPEG in fileDir; only that copy's path joins Bimp.drr.
                case IMAGE_CAPTURE_CODE:// 相机返回
                    savaType = "image";
                    bitmap = Bimp.getSmallBitmap(imgPath);
                    MySavePic mySavePic = new MySavePic();
                    mySavePic.execute(bitmap);
                    break;

                // The _ID gives a MediaStore mini thumbnail for the grid, DATA gives the file path
                // to upload, and getVideoThumbnail separately saves a 200 by 200 JPEG that becomes
                // video_file.
                case VIDEO_CAPTURE_CODE:
                    if (data != null) {
                        try {
                            String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                            Cursor cursor = resolver.query(data.getData(), proj, null, null, null);
                            cursor.moveToFirst();
                            String video_id = cursor.getString(cursor.getColumnIndex(proj[0]));
                            videoUrl = cursor.getString(cursor.getColumnIndex(proj[1]));
                            cursor.close();
                            bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(video_id), MediaStore.Video.Thumbnails.MINI_KIND, null);
                            getVideoThumbnail(videoUrl, 200, 200);
                            currentVideoType = 0;
                            videoList.add(bitmap);
                            gridViewAdapter.update();

                        } catch (Exception e) {
                            showToast("视频资源错误，请进入媒体库选择", 0);
                        }
                    }
                    break;
                case VIDEO_CODE:
                    if (data != null) {
                        try {
                            String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                            String srcUri;
                            if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                                videoUrl = data.getData().getPath();
                                bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                            } else {
                                Cursor cursor = resolver.query(data.getData(), proj, null, null, null);
                                if (mIsKitKat) {
                                    videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                                    srcUri = ImagePathUtil.getSelectionId();
                                    if (TextUtils.isEmpty(srcUri)) {
                                        if (cursor == null) {
                                            showToast("视频选择不正确", 0);
                                            return;
                                        }
                                        cursor.moveToFirst();
                                        srcUri = cursor.getString(cursor.getColumnIndex(proj[0]));
                                        cursor.close();
                                    }
                                } else {
                                    if (cursor == null) {
                                        showToast("视频选择不正确", 0);
                                        return;
                                    }
                                    cursor.moveToFirst();
                                    srcUri = cursor.getString(cursor.getColumnIndex(proj[0]));
                                    videoUrl = cursor.getString(cursor.getColumnIndex(proj[1]));
                                    cursor.close();
                                }
                                // Without a numeric id no thumbnail is made, and the video is not
                                // added.
                                if (!TextUtils.isEmpty(srcUri)) {
                                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(srcUri), MediaStore.Video.Thumbnails.MINI_KIND, null);
                                }
                            }
                            // Media is recorded only when a thumbnail exists; without one, the
                            // selection is silently dropped.
                            if (bitmap != null) {
                                getVideoThumbnail(videoUrl, 200, 200);
                                currentVideoType = 0;
                                videoList.add(bitmap);
                                gridViewAdapter.update();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Stores the chosen department id and name and shows the name; these replace any
                // values from the bundle or getDepart.
                case CHOOSE_D:
                    Bundle extras = data.getExtras();
                    depart_id = extras.getString("id");
                    bundle_depart_title = extras.getString("name");
                    hotline_depart_tv.setText(bundle_depart_title);
                    break;
                // Resolves the picked audio to a path, then prepares a MediaPlayer only to read
                // the clip length in milliseconds.
                case AUDIO_CODE:
                    if (data != null) {
                        Uri audioUri = data.getData();
                        String proj[] = {MediaStore.Audio.Media.DATA};
                        if (mIsKitKat) {
                            audioUrl = ImagePathUtil.getPath(mContext, audioUri);
                        } else {
                            Cursor cursor = resolver.query(audioUri, proj, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                audioUrl = cursor.getString(cursor.getColumnIndex(proj[0]));
                            }
                        }
                        if (!StringUtils.isEmpty(audioUrl)) {
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(audioUrl);
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Any non-empty duration string accepts the clip, adds the audio icon
                            // as a type-1 media cell and refreshes the count and grid.
                            duration = ConvertUtils.toString(mediaPlayer.getDuration());
                            if (!StringUtils.isEmpty(duration)) {
                                Bitmap bit = ImageUtils.getBitMapFromResource(mContext, R.drawable.audio_2x);
                                currentVideoType = 1;
                                videoList.add(bit);
                                checkCurrentCount();
                                gridViewAdapter.update();
                            } else {
                                showToast("音频选择不正确", 0);
                            }
                        } else {
                            showToast("音频选择不正确", 0);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Builds a mini thumbnail and center-crops it to width by height; OPTIONS_RECYCLE_INPUT frees
     * the first bitmap. A null result skips the save, leaving video_file unchanged.
     */
    private void getVideoThumbnail(String videoPath, int width, int height) {
        Bitmap tempBit = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        Bitmap bit = ThumbnailUtils.extractThumbnail(tempBit, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (bit != null) {
            // Marks the pending save as a video so MySavePic writes quality 100 and stores the
            // path in video_file.
            savaType = "video";
            MySavePic mySavePic = new MySavePic();
            mySavePic.execute(bit);
        }
    }

    /**
     * Writes one bitmap to fileDir as a JPEG off the main thread, then routes the path on the main
     * thread by savaType.
     */
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        Bitmap bitmap = null;
        String filepath2;

        @Override
        protected String doInBackground(Bitmap... arg0) {
            bitmap = arg0[0];
            // The name follows yyyyMMddHHmmss, 14 digits, so two saves in the same second get the
            // same path.
            filepath2 = fileDir + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
            File file2 = new File(filepath2);

            try {
                FileOutputStream fos = new FileOutputStream(file2.getPath());
                if (TextUtils.equals(savaType, "video")) {
                    // Video thumbnails are kept at quality 100, photos at 80.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                }
                fos.flush();
                fos.close();
                return "Handler Success";
            } catch (Exception e) {
                e.printStackTrace();
                return "Handler Fail";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A video thumbnail path only becomes video_file for the upload service; an image path
            // joins Bimp.drr, and the count and grid are refreshed.
            if (TextUtils.equals(savaType, "video")) {
                video_file = filepath2;
            } else {
                Bimp.drr.add(filepath2);
                checkImageListCount();
                gridViewAdapter.update();
            }

        }
    }

    /**
     * Back goes through back() so the shared image list is cleared; true is returned for every
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return true;
    }

    /**
     * Clears the shared image container before leaving, so the next compose screen starts with no
     * images.
     */
    private void back() {
        Bimp.clearContainer();
        goBackFI_SR();
    }

    /**
     * Overridden with an empty body, so nothing runs when it is called.
     */
    @Override
    protected void left2Right() {

    }

    /**
     * Clears the container again on every finish, including paths that skip back().
     */
    @Override
    public void finish() {
        super.finish();
        Bimp.clearContainer();
    }

    /**
     * The bound state is read from the tip's visibility, which setBindPhoneText sets. If unbound,
     * a toast is shown and the bind dialog opens 800 ms later.
     */
    private void checkCurrentPhone() {
        if (hotline_bind_phone_tip.getVisibility() == View.VISIBLE) {
            setChecked(!sendMSG);
        } else {
            showToast("请先绑定手机号", 0);
            Util.getHandler(mContext).postDelayed(new Runnable() {

                @Override
                public void run() {
                    showBindView();
                }
            }, 800);
        }
    }


    private BindPhoneNumberView bindView;
    private Dialog dialog;

    /**
     * Opens a non-cancelable dialog 90% of screen width. A successful bind checks the SMS box,
     * stores the number in Variable.SETTING_USER_MOBILE and shows it in the tip.
     */
    private void showBindView() {
        bindView = new BindPhoneNumberView(mContext);
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(bindView);
        dialog.setCancelable(false);
        bindView.setLayoutParams(new FrameLayout.LayoutParams((int) (Variable.WIDTH * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        bindView.setOnBindListener(new BindPhoneNumberView.OnBindListener() {
            @Override
            public void goFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void bindSucess(String number) {
                setChecked(true);
                Variable.SETTING_USER_MOBILE = number;
                setBindPhoneText(true, number);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * With no stored number the tip is hidden. Otherwise the server check runs, and a "0" reply
     * clears the stored number and hides the tip.
     */
    private void checkIsBind() {
        final String phone_num = Variable.SETTING_USER_MOBILE;
        if (TextUtils.isEmpty(phone_num)) {
            setBindPhoneText(false, "");
        } else {
            MobileLoginUtil.getInstance(this, 1).checkBind(phone_num, null, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object object) {
                    if (TextUtils.equals("0", object.toString())) {
                        Variable.SETTING_USER_MOBILE = "";
                        setBindPhoneText(false, "");
                    } else {
                        setBindPhoneText(true, phone_num);
                    }
                }
            });
        }
    }

    /**
     * Shows the bound number followed by a blue clickable label that reopens the bind dialog; the
     * spans are placed by string lengths.
     */
    private void setBindPhoneText(boolean isBind, String bindNumber) {
        if (isBind) {
            String bindStrOne = "（已绑定手机号码：" + bindNumber;
            SpannableString ss = new SpannableString(bindStrOne + " 修改 ）");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    showBindView();

                }
            };
            // For example, an 11-digit number makes the prefix 9 + 11 = 20 characters, so the
            // clickable blue span covers 20 to 24 and the closing bracket 24 to 25 stays gray.
            ss.setSpan(clickableSpan, bindStrOne.length(), (bindStrOne + " 修改 ").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00abf0")), bindStrOne.length(), (bindStrOne + " 修改 ").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, bindStrOne.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), (bindStrOne + " 修改 ").length(), (bindStrOne + " 修改 ）").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight keeps the tap from flashing a colored background, and
            // LinkMovementMethod is needed for the ClickableSpan to get clicks.
            hotline_bind_phone_tip.setHighlightColor(Color.TRANSPARENT);
            hotline_bind_phone_tip.setText(ss);
            hotline_bind_phone_tip.setMovementMethod(LinkMovementMethod.getInstance());
            Util.setVisibility(hotline_bind_phone_tip, View.VISIBLE);
        } else {
            Util.setVisibility(hotline_bind_phone_tip, View.GONE);
        }
    }

    /**
     * Checks run in order: an upload in progress, then type, title, content and department; the
     * first failure shows a toast and stops. The type check reads the label, which only
     * setTypeText fills.
     */
    private void onSubmitAction() {
        if (isUploading) {
            showToast("正在上传,请稍后...", 0);
            return;
        }
        if (TextUtils.isEmpty(hotline_type_tv.getText().toString())) {
            showToast("请选择诉求类型", 100);
            return;
        }
        if (TextUtils.isEmpty(post_edit_title.getText().toString())) {
            showToast("请输入标题", 100);
            return;
        }
        if (TextUtils.isEmpty(post_edit_content_tv.getText().toString())) {
            showToast("内容不能为空", 100);
            return;
        }
        if (TextUtils.isEmpty(depart_id)) {
            showToast("请选择诉求部门", 100);
            return;
        }
        // isUploading is set before the request so repeated Done taps are refused.
        isUploading = true;
        upLoadDialog = HotLineProgress.showProgress(mContext, true);
        requestFirst();
    }

    private void requestFirst() {

        // With no attachments, complete_status=1 marks the post complete at creation; otherwise 0
        // leaves it for the upload service to finish.
        if (currentCount > 0) {
            hasAttachment = true;
            attachment = "&complete_status=0";
        } else {
            hasAttachment = false;
            attachment = "&complete_status=1";
        }

        // For example, department 12, type 3 and no attachments give
        // ...&forum_id=12&type_id=3&complete_status=1&is_anonymous=0, plus &is_sms_alert=1 when
        // SMS is checked.
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_create")
                + "&forum_id=" + depart_id + "&type_id=" + active_type_id + attachment;

        if (sendMSG) {
            url = url + "&is_sms_alert=1";
        }
        if (sendAnonymous) {
            url = url + "&is_anonymous=1";
        } else {
            url = url + "&is_anonymous=0";
        }

        // Only non-empty values go in the POST body; the address is sent only while
        // location_is_add is true.
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(post_edit_title.getText().toString())) {
            params.put("title", post_edit_title.getText().toString());
        }
        if (location_is_add) {
            String address = Variable.LOCATION_PROVINCE_NAME
                    + Variable.LOCATION_CITY_NAME
                    + Variable.LOCATION_DISTRICT_NAME;
            if (!TextUtils.isEmpty(address)) {
                params.put("address", address);
            }
        }
        if (!TextUtils.isEmpty(latitude)) {
            params.put("baidu_latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("baidu_longitude", longitude);
        }
        if (!TextUtils.isEmpty(post_edit_content_tv.getText().toString())) {
            params.put("content", post_edit_content_tv.getText().toString());
        }
        mDataRequestUtil.post(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String arg0) {

                // Non-valid responses end the upload and close the dialog; ValidateHelper decides
                // validity.
                if (ValidateHelper.isHogeValidData(mContext, arg0)) {
                    try {
                        JSONObject json = new JSONObject(arg0);
                        id_2 = JsonUtil.parseJsonBykey(json, "order_id");
                        local_name = JsonUtil.parseJsonBykey(json, "user_name");
                        local_create_time = JsonUtil.parseJsonBykey(json, "create_time");
                        local_title = JsonUtil.parseJsonBykey(json, "title");
                        local_content = JsonUtil.parseJsonBykey(json, "content");
                        local_type_name = JsonUtil.parseJsonBykey(json, "type_name");
                        status = JsonUtil.parseJsonBykey(json, "status");
                        notice = JsonUtil.parseJsonBykey(json, "notice");
                        copywriting_credit = JsonUtil.parseJsonBykey(json, "copywriting_credit");
                        // Errors while reading the avatar are caught here, so doSth still runs
                        // without an avatar; the URL joins host, dir, filepath and filename.
                        try {
                            if (json.has("user_info")) {
                                JSONObject user_info = json.getJSONObject("user_info");
                                JSONObject avatar_json = user_info.getJSONObject("avatar");
                                if (avatar_json != null) {
                                    local_avatar = JsonUtil.parseJsonBykey(avatar_json, "host") +
                                            JsonUtil.parseJsonBykey(avatar_json, "dir") +
                                            JsonUtil.parseJsonBykey(avatar_json, "filepath") +
                                            JsonUtil.parseJsonBykey(avatar_json, "filename");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isUploading = false;
                        }
                        doSth(id_2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isUploading = false;
                        CustomToast.showToast(getApplicationContext(), "提交失败", 101);
                    } finally {
                        dissMissUpLoadDialog();
                    }
                } else {
                    isUploading = false;
                    dissMissUpLoadDialog();
                }

            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
                ValidateHelper.showFailureError(mActivity, arg0);
                dissMissUpLoadDialog();
                isUploading = false;
            }
        }, params);
    }

    /**
     * Nulling the field after dismiss means later calls do nothing.
     */
    private void dissMissUpLoadDialog() {
        if (upLoadDialog != null) {
            upLoadDialog.dismiss();
            upLoadDialog = null;
        }
    }

    /**
     * With attachments it starts the upload service and opens the local details screen, filling
     * blank response fields from the form or the logged-in user. Without attachments it toasts the
     * server notice, broadcasts success and opens the detail screen. Both paths then call back().
     */
    protected void doSth(String id) {
        if (hasAttachment) {
            requestUpdate(id);
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            if (TextUtils.isEmpty(local_type_name)) {
                local_type_name = hotline_type_tv.getText().toString();
            }
            bundle.putString("type_name", local_type_name);

            if (TextUtils.isEmpty(local_avatar)) {
                local_avatar = Variable.SETTING_USER_AVATAR;
            }
            bundle.putString("user_head", local_avatar);

            if (TextUtils.isEmpty(local_name)) {
                local_name = Variable.SETTING_USER_NAME;
            }
            bundle.putString("user_name", local_name);

            if (TextUtils.isEmpty(local_create_time)) {
                // The first 10 digits of the millisecond clock give Unix seconds; for example
                // 1700000000123 becomes "1700000000".
                local_create_time = Long.toString(System.currentTimeMillis())
                        .substring(0, 10);
            }
            bundle.putString("create_time", local_create_time);
            if (TextUtils.isEmpty(local_title)) {
                local_title = post_edit_title.getText().toString();
            }
            bundle.putString("post_title", local_title);
            if (TextUtils.isEmpty(local_content)) {
                local_content = post_edit_content_tv.getText().toString();
            }
            bundle.putString("post_content", local_content);
            bundle.putString("forum_id", depart_id);
            bundle.putString("forum_title", bundle_depart_title);
            bundle.putString("videoUrl", videoUrl);
            bundle.putString("audioUrl", audioUrl);
            if (!TextUtils.isEmpty(duration)) {
                // For example, "65000" becomes "65".
                bundle.putString("duration", Long.parseLong(duration) / 1000 + "");
            }
            if (location_is_add) {
                String address = Variable.LOCATION_PROVINCE_NAME
                        + Variable.LOCATION_CITY_NAME
                        + Variable.LOCATION_DISTRICT_NAME;
                if (!TextUtils.isEmpty(address)) {
                    bundle.putString("address", address);
                }
            }
            ArrayList<String> picUrlList = new ArrayList<>();
            picUrlList = Bimp.drr;
            bundle.putStringArrayList("picUrlList", picUrlList);
            bundle.putString("video_file", video_file);
            Go2Util.goTo(mContext, Go2Util.join(sign, "HotLineDetailsLocal", null), "", "", bundle);
        } else {
            Bundle bd = new Bundle();
            String msg = "";
            if (!TextUtils.isEmpty(notice)) {
                msg = notice;
            }
            // Notice and credit text are joined with "，"; the result is shown as one toast.
            if (!TextUtils.isEmpty(copywriting_credit)) {
                msg = msg + "，" + copywriting_credit;
            }
            CustomToast.showToast(mContext, msg, 102);
            sendSucessBroad();
            bd.putString("status", status);
            bd.putString("id", id);
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1", null), "", "", bd);
        }

        back();
    }

    /**
     * Announces a successful submission to any receiver registered for the HotLineNote_Updata
     * action.
     */
    private void sendSucessBroad() {
        Intent intent = new Intent();
        intent.setAction("HotLineNote_Updata");
        intent.putExtra("upload_state", "success");
        sendBroadcast(intent);
    }


    /**
     * Passes the new post id in the update URL, and all attachment data, to HotLineUploadService,
     * which sends it after this screen closes.
     */
    private void requestUpdate(String id) {
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_update") + "&post_id=" + id;
        Intent intent = new Intent(this, HotLineUploadService.class);
        intent.putExtra("uploadUrl", url);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoFile", video_file);
        intent.putExtra("audioUrl", audioUrl);
        intent.putExtra("duration", duration);
        ArrayList<String> picUrlList = new ArrayList<>();
        picUrlList = Bimp.drr;
        intent.putStringArrayListExtra("picUrlList", picUrlList);
        intent.putExtra("buttonColor", buttonColor);
        startService(intent);
    }

    /**
     * Cells are images first, at positions 0 to Bimp.drr.size() - 1, then media thumbnails. update
     * posts a message instead of notifying directly, so the refresh runs on the main looper after
     * the current callback.
     */
    @SuppressLint("HandlerLeak")
    private class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            // For example, 2 images and 1 video give 3 cells, and position 2 maps to videoList
            // index 0.
            return (Bimp.drr.size() + videoList.size());
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Created with the adapter on the main thread, so what 1 calls notifyDataSetChanged there.
         */
        Handler picsHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        gridViewAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_edit_pic_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = convertView.findViewById(R.id.grid_item_image);
                // Thumbnails are square at 22.2% of the screen width, for example 239 px on a 1080
                // px wide screen.
                RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) viewHolder.image
                        .getLayoutParams();
                lay.height = (int) (Variable.WIDTH * 0.222);
                lay.width = (int) (Variable.WIDTH * 0.222);
                viewHolder.image.setLayoutParams(lay);
                viewHolder.delete_image = convertView.findViewById(R.id.grid_item_delete);
                viewHolder.video_icon_image = convertView.findViewById(R.id.grid_item_video_icon);
                ThemeUtil.setImageResource(mContext, viewHolder.video_icon_image, R.drawable.hotline_icon_play);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Image cells hide the play icon, load from the file path and delete by image
            // position.
            if (position < Bimp.drr.size() && position >= 0) {
                Util.setVisibility(viewHolder.video_icon_image, View.GONE);
                ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)),
                        viewHolder.image, ImageLoaderUtil.loading_50);
                viewHolder.delete_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteImage(position);
                    }
                });
            } else {
                // 0: video attachment, 1: audio attachment
                if (currentVideoType == 0) {
                    Util.setVisibility(viewHolder.video_icon_image, View.VISIBLE);
                    viewHolder.delete_image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteAtt(position);
                        }
                    });
                } else if (currentVideoType == 1) {
                    Util.setVisibility(viewHolder.video_icon_image, View.GONE);
                    viewHolder.delete_image.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteAtt(position);
                        }
                    });
                }
                // Media cells index videoList by position minus the image count.
                viewHolder.image.setImageBitmap(videoList.get(position - Bimp.drr.size()));
            }
            return convertView;
        }

        /**
         * Removes the media cell and resets the type and both URLs, which again allows new audio
         * or video.
         */
        protected void deleteAtt(final int position) {
            MMAlert.showAlert(mContext, null, "删除附件?", "提示", null, null, new OnDialogClick() {
                @Override
                public void onOkListener(String string) {
                    videoList.remove(position - Bimp.drr.size());
                    currentVideoType = -1;
                    audioUrl = "";
                    videoUrl = "";
                    checkCurrentCount();
                    gridViewAdapter.update();
                }

                @Override
                public void onCancelListener(EditText editText) {

                }

                @Override
                public void onClickPreListener(EditText editText) {
                }
            }, true);
        }

        /**
         * Removes the image path at this position from the shared list, then recounts and
         * refreshes.
         */
        protected void deleteImage(final int position) {
            MMAlert.showAlert(mContext, null, "删除图片?", "提示", null, null,
                    new OnDialogClick() {
                        @Override
                        public void onOkListener(String string) {
                            Bimp.drr.remove(position);
                            checkCurrentCount();
                            gridViewAdapter.update();
                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }

                        @Override
                        public void onClickPreListener(EditText editText) {
                        }
                    }, true);
        }

        /**
         * what 1 is the only code the handler acts on.
         */
        public void loading() {
            Message message = new Message();
            message.what = 1;
            picsHandler.sendMessage(message);
        }

        /**
         * Cached child views for a recycled cell, stored as the cell's tag.
         */
        private class ViewHolder {
            public ImageView image;
            public ImageView delete_image;
            public ImageView video_icon_image;
        }

    }

}
