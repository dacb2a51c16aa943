/*
 * Lets a user compose and submit a vote post. The user picks a forum column, writes a title and
 * description, and attaches pictures or a single video or audio clip. They also set begin and end
 * times, per-person and per-day vote limits, and multi-select bounds, and fill in one of three
 * option kinds: plain text, title with picture, or options edited on a separate screen. onCreate
 * reads module configuration, binds views, builds the date/time popup and the column popup, then
 * loads columns over the network with a cached fallback. Attachments arrive through onResume,
 * onActivityResult and the record button, and all land in drrContainer and videoList, which
 * GridViewAdapter draws and checkCurrentCount counts. submmit validates and posts the form; update
 * then opens a detail screen and, for attachments, either starts ModEventVotingUploadService or
 * relies on media already uploaded separately when postingInterfaceStyle is 2.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModEventVotingColumnBean;
import com.zenbefen.android.factory.bean.ModEventVotingDetailBean;
import com.zenbefen.android.factory.bean.ModOptionPropertiesBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.ModEventVotingUploadService;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModEventVotingJsonParse;
import com.zenbefen.android.factory.util.ModEventVotingUtil;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RecordImageView;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.EventVotingDatePicker;
import com.zenbefen.android.factory.widget.EventVotingTimePicker;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.StringUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.widget.fimg.viewimgs.FileSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Uses inherited members such as module_data, api_data, bundle, sign, mContext, mDataRequestUtil,
 * fdb and actionBar throughout; all form state lives in the fields below and is read again by
 * submmit.
 */
public class ModEventVotingStyle1EditActivity extends BaseSimpleActivity {
    private ScrollView editMainSv;
    private LinearLayout editTitleLl;
    private EditText editTitle;
    private View postEditDivider01;
    private EditText editContentTv;
    private LinearLayout editPicLayout;
    private NoScrollGridView noScrollgridview;
    private LinearLayout editLocationLayout;
    private TextView editLocationBtn;
    private View editDivider02;
    private LinearLayout chooseType;
    private ImageView editCameraImg;
    private ImageView editVideoImg;
    private LinearLayout editRecordLl;
    private RecordImageView editRecordBtn;
    private ImageView editRecordIv;
    private RelativeLayout timeRl;
    private View timeTopView;
    private TextView timeBegainTv;
    private ImageView timeBegainIv;
    private View timeCenterView;
    private TextView timeEndTv;
    private ImageView timeEndIv;
    private EditText totalNumberPerPerson;
    private TextView tvTips1;
    private TextView tvTips2;
    private CheckBox supportMultiselectCheckBox;
    private LinearLayout supportMultiselectLl;
    private EditText mostCount;
    private EditText leastCount;
    private CheckBox needBindCheckBox;
    private EditText totalNumberPerDay;
    private TextView function_1_tv;
    private TextView function_2_tv;
    private TextView function_3_tv;
    private TextView funtion_add_tv;
    private LinearLayout function_1_ll;
    private LinearLayout function_2_ll;
    private LinearLayout function_3_ll;
    private RelativeLayout function_1_rl;
    private RelativeLayout function_2_rl;
    private RelativeLayout function_3_rl;
    private ImageView function_1_iv;
    private ImageView function_2_iv;
    private ImageView function_3_iv;
    private RelativeLayout editMainRl;
    private LinearLayout mainLayout;
    private LinearLayout itemLayout;
    private GridView choose_plate_grid;
    private GridViewAdapter gridViewAdapter;
    private GradientDrawable selected_nor;
    private GradientDrawable selected_pre;
    private Calendar calendar;
    private TextView tv_ok;
    private TextView tv_cancel;
    /**
     * Placeholder values that getCurrentTime overwrites before they are used to fill the begin
     * time field.
     */
    private int current_year = 1990;
    private int current_month = 1;
    private int current_day = 1;
    private int current_hour = 0;
    private int current_minute = 0;
    /**
     * Working date-picker item index for the begin time while the popup is open; temp2 plays the
     * same role for the end time.
     */
    private int temp1;
    private int cur_index1 = -1;
    /**
     * Date-picker item index of the current day, captured once in initTimePicker; the begin date
     * may not scroll before it.
     */
    private int cur_index1_base;
    private int temp2;
    private int cur_index2 = -1;
    private EventVotingDatePicker dp_test;
    private EventVotingTimePicker tp_test;
    /**
     * Picker item indexes for hour and minute, not clock values; -1 means initTimePicker has not
     * yet read them from the time picker.
     */
    private int cur_hour = -1;
    private int cur_mins = -1;
    /**
     * Stored begin and end selections: slot 0 date item index, 1 year, 2 month, 3 day, 4 hour item
     * index, 5 hour, 6 minute item index, 7 minute.
     */
    private int[] select1 = new int[8];
    private int[] select2 = new int[8];
    /**
     * Working clock values edited while the popup is open and turned into text when OK is pressed.
     */
    private int temp_year;
    private int temp_month;
    private int temp_day;
    private int temp_hour;
    private int temp_mins;
    private int base_hour;
    private int base_minute;
    private String selectDate;
    private String selectTime;
    private PopupWindow pw;
    private List<ModEventVotingColumnBean> plate = new ArrayList<>();
    private String current_plate_id;
    private View operateView;
    private PopupWindow moreOperatePop;
    private TextView post_column_text;
    private ImageView post_column_image;
    private String title;
    protected String fileDir;
    private String savaType;
    private File dir;
    /**
     * Chooses whether picked video and audio Uris are resolved through ImagePathUtil or through a
     * content query in onActivityResult.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Request codes that onActivityResult switches on: camera photo, camera video, picked video
     * and picked audio.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CAPTURE_CODE = 12;
    /**
     * Routes a chosen image: 0 appends it to the attachment grid, 1 makes it the picture of the
     * picture option at function2_index.
     */
    private int typeOfSelector = 0;
    private int function2_index = 0;
    private static final int VIDEO_CODE = 22;
    private static final int AUDIO_CODE = 23;
    /**
     * Static so the path of the photo being taken is still known when onActivityResult reads it
     * back.
     */
    private static String imgPath;
    /**
     * Kind of the media tile: -1 none, 0 video, 1 audio; drives the grid icon and the delete
     * dialog title.
     */
    private int currentVideoType = -1;
    /**
     * Menu id of the send button added in initMyActionBar and matched in onMenuClick.
     */
    public final int POST_SEND = 8;
    /**
     * Thumbnails of the attached video or the icon for attached audio; the grid draws them after
     * all images.
     */
    private ArrayList<Bitmap> videoList = new ArrayList<>();
    /**
     * Which option kind is showing (0, 1 or 2); starts at -1 so the first setFunction(0) is not
     * skipped.
     */
    private int currentFunctionIndex = -1;
    /**
     * True while a location is attached, turning the location button into a remove action.
     */
    private boolean location_is_add = false;
    /**
     * Suppresses the progress dialog for the automatic location request made while the screen
     * opens.
     */
    private boolean isFirstIn = true;
    /**
     * Set while a create request is in flight so the send button is ignored.
     */
    private boolean isUploading = false;
    /**
     * Number of attached images plus media tiles; 0 means the post is sent as complete and no
     * upload follows.
     */
    private int currentCount = 0;
    /**
     * Path of the JPEG thumbnail saved for the chosen video, passed on with the media to the next
     * screens.
     */
    private String video_file;
    private String latitude = "";
    private String longitude = "";
    private String videoUrl = "";
    private String audioUrl = "";
    /**
     * Defaults that submmit overwrites with the parsed field values before checking them.
     */
    private int totalCountPer = 1;
    private int daily_times = 1;
    private int max = 2;
    private int min = 2;
    /**
     * Maximum video file size from configuration; 0 turns the check in showVidoeDialog off.
     */
    private Double videoLength;
    private Dialog locationDialog;
    /**
     * Backing data for the three option kinds, kept while switching tabs; each row's index must
     * match its position here.
     */
    private List<String> function1_list = new ArrayList<>();
    private List<ModOptionPropertiesBean> function2_list = new ArrayList<>();
    private List<ModOptionPropertiesBean> function3_list = new ArrayList<>();
    private boolean isDefaultSelete;
    private String duration;
    /**
     * Local paths of attached images in grid order; the source for uploads and for the local
     * detail screen.
     */
    private ArrayList<String> drrContainer = new ArrayList<>();
    private boolean isNeedBindTel;
    private String plusimages = "";
    /**
     * Server responses collected by uploadImageFile, sent as plusimages in the separate-upload
     * style.
     */
    private List<String> plusimageslist;
    /**
     * Server response of the separate media upload; once set, uploadMediaFile does not send again.
     */
    private String plusvideos = "";
    private boolean isSupportMultiSelect;
    /**
     * Value of postingInterfaceStyle under which media are uploaded ahead of the post instead of
     * by the upload service.
     */
    private final int SEPARATE_INTERFACE = 2;
    private int postingInterfaceStyle;
    private boolean hasAudioPermission = false;
    private View infoContent;
    private String post_type;
    private String begain_time;
    private String end_time;
    private ModEventVotingDetailBean detailBean;
    private Dialog uploadingDialog;
    private boolean isShowNoticePopup;
    private boolean showAudioSelectMenu;
    /**
     * Row of the advanced option being edited, so the returned result replaces the right entry.
     */
    private int function3_selected_position;
    /**
     * Theme button color from configuration, used for highlights, tab underlines and number
     * fields.
     */
    private int btColor;

    /**
     * Picks up images chosen on the image-selection screen, which hands them back through the
     * static Bimp.drr list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (drrContainer == null) {
            drrContainer = new ArrayList<>();
        }
        if (Bimp.drr.size() > 0) {
            // Type 0 appends every returned path to the grid; type 1 uses only the first path as
            // the option picture and rebuilds the picture-option rows.
            if (typeOfSelector == 0) {
                for (int i = 0; i < Bimp.drr.size(); i++) {
                    drrContainer.add(Bimp.drr.get(i));
                }
            } else if (typeOfSelector == 1
                    && function2_index < function2_list.size()) {
                ImageData imageData = new ImageData();
                imageData.setUrl(Bimp.drr.get(0));
                function2_list.get(function2_index).setIndex_pic(imageData);
                addViews2Function2(function2_list);
            }
            // Clearing the shared list keeps the same paths from being added again on the next
            // resume.
            Bimp.clearContainer();
        }

        // The recount runs 500 ms later on the handler instead of inline. It finishes the
        // selection screens, refreshes the grid and may start separate uploads.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                checkImageListCount();
            }
        }, 500);
    }

    /**
     * Finishes every activity recorded in ImagesSelectionActivity.choicePicsList and then recounts
     * attachments; the recorded list itself is left as is.
     */
    private void checkImageListCount() {
        currentCount = 0;
        if (ImagesSelectionActivity.choicePicsList != null) {
            for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size();
                 i++) {
                ImagesSelectionActivity.choicePicsList.get(i).finish();
            }
        }
        checkCurrentCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Receives the result of the advanced-option screen opened by addView2Function3, only while
     * the third option kind is showing and the event carries this screen's sign.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (currentFunctionIndex == 2
                && EventUtil.isEvent(eventBean, sign, "EVENTBUS_ACTION_ADVANCEVOTING")) {
            Bundle bundle = (Bundle) eventBean.object;
            String type = bundle.getString("type");
            // The entry at function3_selected_position is replaced. When type is "0" a blank bean
            // is inserted only if fewer than three rows are showing; otherwise the list shrinks by
            // one. Any other type inserts the returned parcelable.
            if (function3_list.size() > function3_selected_position) {
                function3_list.remove(function3_selected_position);
                if (TextUtils.equals("0", type)) {
                    if (function_3_ll.getChildCount() < 3) {
                        function3_list.add(function3_selected_position, new ModOptionPropertiesBean());
                    }
                } else {
                    ModOptionPropertiesBean optionPropertiesBean = bundle.getParcelable("advanceVotingData");
                    function3_list.add(function3_selected_position, optionPropertiesBean);
                }
                // Rebuilding renumbers the rows so the index captured by each row matches the list
                // again.
                addViews2Function3(function3_list);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_edit_layout);
        // Configuration flags are read first because showEnter, setViews and the listeners branch
        // on them; missing keys fall back to the given defaults.
        showAudioSelectMenu = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAudioSelectMenu", "0"));
        videoLength = ConvertUtils.toDouble(ConfigureUtils.getMultiValue(module_data, "attrs/videoLength", "0"));
        isShowNoticePopup = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNoticePopup", ""));
        isDefaultSelete = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isDefaultSelete", ""));
        postingInterfaceStyle = ConfigureUtils.getMultiNum(module_data, "attrs/postingInterfaceStyle", 1);
        // Order matters here. initGradientDrawable sets btColor and calendar, which assignViews
        // and initTimePicker read. createDir must come before setViews, which builds the record
        // save path from dir. initTitlePop and initMyActionBar must come before getBundleData,
        // whose column load ends in setColumns and setTitle using the popup grid and the title
        // text.
        initGradientDrawable();
        assignViews();
        showEnter();
        createDir();
        setViews();
        initTimePicker();
        initTitlePop();
        initMyActionBar();
        getBundleData();
        setListener();
        // Registration enables onEventMainThread; onDestroy unregisters.
        EventUtil.getInstance().register(this);
    }

    private void setListener() {
        // The three tab rows switch the option kind; setFunction ignores a tap on the tab already
        // selected.
        function_1_rl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Util.hideSoftInput(v);
                setFunction(0);
            }
        });

        function_2_rl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Util.hideSoftInput(v);
                setFunction(1);
            }
        });
        function_3_rl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Util.hideSoftInput(v);
                setFunction(2);
            }
        });
        // While a finger is on the description field the parent is told not to intercept, so the
        // field scrolls its own text inside the ScrollView. Releasing hands scrolling back, and
        // returning false keeps normal editing.
        editContentTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Any touch on the outer ScrollView hides the keyboard; returning false leaves scrolling
        // intact.
        editMainSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideSoftInput(v);
                return false;
            }
        });
        editLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });
        // The begin text and its icon both open the picker in mode 1, and the end pair uses mode
        // 2. The TextView passed in receives the formatted result when OK is pressed.
        timeBegainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(1, timeBegainTv);
            }
        });
        timeBegainIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(1, timeBegainTv);
            }
        });
        timeEndTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(2, timeEndTv);
            }
        });
        timeEndIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(2, timeEndTv);
            }
        });
        // Adds a blank entry to the current kind's list and appends a row whose index is the
        // current child count. That index matches the new entry's position as long as rows and
        // list were in step.
        funtion_add_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                switch (currentFunctionIndex) {
                    case 0:
                        function1_list.add("");
                        addView2Index(function_1_ll, function_1_ll.getChildCount(), "", "", true);
                        break;
                    case 1:
                        function2_list.add(new ModOptionPropertiesBean());
                        addView2Index(function_2_ll, function_2_ll.getChildCount(), "", "", true);
                        break;
                    case 2:
                        function3_list.add(new ModOptionPropertiesBean());
                        addView2Function3(function_3_ll, function_3_ll.getChildCount(), "");
                        break;

                }
            }
        });
        // The checkbox state is what submmit reads, and the max/min fields are only shown and
        // checked while it is on.
        supportMultiselectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSupportMultiSelect = isChecked;
                if (isChecked) {
                    supportMultiselectLl.setVisibility(View.VISIBLE);
                } else {
                    supportMultiselectLl.setVisibility(View.GONE);
                }
            }
        });
        needBindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isNeedBindTel = isChecked;
            }
        });
        // Video and audio are mutually exclusive. With nothing attached the video source menu
        // opens; existing audio gets a toast asking to delete it first; an existing video goes
        // through showSelect(0) before being replaced.
        editVideoImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    onUploadVideoAction();
                } else {
                    if (!TextUtils.isEmpty(audioUrl)) {
                        showToast("视频和录音只能上传一个，请先删除音频文件", 0);
                    } else {
                        showSelect(0);
                    }
                }
            }
        });
        // Mirrors the video button. With nothing attached, showAudioSelectMenu chooses between a
        // source menu and showing the long-press record button directly; an existing video blocks
        // recording with a toast.
        editRecordIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(videoUrl)
                        && TextUtils.isEmpty(audioUrl)) {
                    if (showAudioSelectMenu) {
                        onUploadAudioAction();
                    } else {
                        Util.setVisibility(editRecordBtn, View.VISIBLE);
                        Util.setVisibility(editRecordIv, View.GONE);
                        editRecordBtn.setLongClickable(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        showToast("视频和录音只能上传一个，请先删除视频文件", 0);
                    } else {
                        showSelect(1);
                    }
                }
            }
        });
        // Checks the record permission until it is known to be granted. Without it, the request
        // uses code 1, which onRequestPermissionsResult handles. Returning false leaves the view's
        // own touch handling in effect.
        editRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!hasAudioPermission) {
                    if (!PermissionUtil.Audio(mActivity)) {
                        hasAudioPermission = false;
                        PermissionUtil.AudioPermission(mActivity, 1);
                        return false;
                    } else {
                        hasAudioPermission = true;
                    }
                }

                return false;
            }
        });
        editRecordBtn.setOnStateChangedListener(new RecordImageView.OnStateChangedListener() {
            @Override
            public void onMove(boolean needCancel) {
                // In menu mode, moving the finger during recording swaps the button back to the
                // icon and turns long-press off.
                if (showAudioSelectMenu) {
                    Util.setVisibility(editRecordIv, View.VISIBLE);
                    Util.setVisibility(editRecordBtn, View.GONE);
                    editRecordBtn.setLongClickable(false);
                }
            }

            @Override
            public void onStart() {
            }

            // A finished recording becomes the audio attachment. Its path and time go to audioUrl
            // and duration, and videoList is reset to a single audio icon so the grid shows one
            // media tile after the images.
            @Override
            public void onFinish(final String filePath, long time) {
                audioUrl = filePath;
                duration = time + "";
                Util.setVisibility(editRecordIv, View.VISIBLE);
                Util.setVisibility(editRecordBtn, View.GONE);
                Bitmap icon_bitmap = BitmapFactory.decodeResource(
                        mContext.getResources(), R.drawable.voting_edit_audio_icon);
                currentVideoType = 1;
                if (videoList != null && videoList.size() > 0) {
                    videoList.clear();
                }
                videoList.add(icon_bitmap);
                checkCurrentCount();
                gridViewAdapter.update();

            }

            @Override
            public void onFailure() {
            }
        });
        editRecordBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true only when no video or audio is attached; otherwise returns false,
                // with a toast when a video is what blocks recording.
                if (TextUtils.isEmpty(videoUrl)
                        && TextUtils.isEmpty(audioUrl)) {
                    return true;
                } else {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        showToast("视频和录音只能上传一个，请先删除视频文件", 0);
                    }
                    return false;
                }
            }
        });
        editCameraImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 15 pictures per post. The selector gets the remaining slots, so 9
                // attached images allow 6 more; typeOfSelector 0 routes the result to the grid.
                if (drrContainer != null
                        && drrContainer.size() >= 15) {
                    showToast("为保证上传效率，每次提交仅限15张图片", 0);
                    return;
                }
                typeOfSelector = 0;
                showChoice(15 - drrContainer.size());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request made through PermissionUtil.AudioPermission. Permission counts as
        // granted only if every result is 0 (PackageManager.PERMISSION_GRANTED); an empty result
        // array also leaves it true.
        if (requestCode == 1) {
            hasAudioPermission = true;
            for (int grantResult : grantResults) {
                if (grantResult != 0) {
                    hasAudioPermission = false;
                    break;
                }
            }
            // On refusal in direct-record mode the record button is hidden and a dialog offers to
            // ask again; in every other case the long-press record button is shown.
            if (!hasAudioPermission && !showAudioSelectMenu) {
                Util.setVisibility(editRecordBtn, View.GONE);
                Util.setVisibility(editRecordIv, View.VISIBLE);
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle(Util.getString(R.string.app_tip));
                dialog.setMessage(Util.getString(R.string.permission_audio));
                dialog.setPositiveButton(Util.getString(R.string.app_continue), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtil.AudioPermission((Activity) mContext, 1);
                    }

                });
                dialog.setNegativeButton(
                        Util.getString(R.string.hoge_exit), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        });
                dialog.create().show();
            } else {
                Util.setVisibility(editRecordBtn, View.VISIBLE);
                Util.setVisibility(editRecordIv, View.GONE);
                editRecordBtn.setLongClickable(true);
            }
        }
    }

    /**
     * Asks before replacing an attachment: index 0 for video, 1 for audio. Confirming video
     * reopens the video source menu. Confirming audio only shows the record button again, so the
     * old audio path stays until a new recording overwrites audioUrl.
     */
    protected void showSelect(int index) {
        String content = "删除附件？";
        String title = "";
        if (index == 0) {
            title = "你已经选择过视频了";
            content = "继续将会覆盖当前的视频，确认继续吗？";
        } else if (index == 1) {
            title = "你已经选择过音频了";
            content = "继续将会覆盖当前的音频，确认继续吗？";
        }
        MMAlert.showAlert(mContext, null, content, title, "继续",
                "取消", new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String content) {
                        if (index == 0) {
                            onUploadVideoAction();
                        } else if (index == 1) {
                            Util.setVisibility(editRecordBtn, View.VISIBLE);
                            Util.setVisibility(editRecordIv, View.GONE);
                        }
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
     * Offers camera or gallery. max_num is passed to the selection screen as the pick limit; the
     * camera branch always yields one photo.
     */
    protected void showChoice(final int max_num) {
        MMAlert.showAlert(mContext, "选择图片", getResources()
                        .getStringArray(R.array.select_img_item),
                null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // The photo goes to a .jpg in the storage directory, named by the
                                // current date and time to the second.
                                imgPath = StorageUtils.getPath(BaseApplication
                                        .getInstance())
                                        + new SimpleDateFormat("yyyyMMdd_HHmmss")
                                        .format(new Date()) + ".jpg";
                                File imgFile = new File(imgPath);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    ContentValues contentValues = new ContentValues(1);
                                    contentValues.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
                                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            contentValues);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                } else {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(imgFile));
                                }
                                startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                                break;
                            case 1:
                                Bundle bundle = new Bundle();
                                bundle.putInt(CameraConfig.camera_button_color, btColor);
                                bundle.putInt(CameraConfig.camera_image_max_num, max_num);
                                Go2Util.go2ImagesSelection(mContext, bundle);
                                break;
                        }
                    }
                });
    }

    /**
     * Lets the user record or pick a video; results return to onActivityResult under
     * VIDEO_CAPTURE_CODE or VIDEO_CODE.
     */
    private void onUploadVideoAction() {
        MMAlert.showAlert(mContext, "选择视频", getResources()
                .getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            // EXTRA_VIDEO_QUALITY 1 asks the camera app for high quality. If no
                            // app can handle the intent, startActivityForResult throws and the
                            // catch shows a toast.
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(intent, VIDEO_CAPTURE_CODE);
                        } catch (Exception e) {
                            showToast("该设备没有相机", 100);
                        }
                        break;
                    case 1:
                        // The gallery branch asks any app for a video through ACTION_GET_CONTENT.
                        Intent mIntent = new Intent();
                        mIntent.setAction(Intent.ACTION_GET_CONTENT);
                        mIntent.setType("video/*");
                        mIntent.putExtra("return-data", true);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(mIntent, VIDEO_CODE);
                        break;
                }
            }
        });
    }

    /**
     * Offers recording, which shows the long-press record button, or picking an audio file, whose
     * result returns under AUDIO_CODE.
     */
    private void onUploadAudioAction() {
        MMAlert.showAlert(mContext, "选择音频", getResources()
                .getStringArray(R.array.select_micor_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        Util.setVisibility(editRecordBtn, View.VISIBLE);
                        Util.setVisibility(editRecordIv, View.GONE);
                        editRecordBtn.setLongClickable(true);
                        break;
                    case 1:
                        Intent mIntent = new Intent();
                        mIntent.setAction(Intent.ACTION_GET_CONTENT);
                        mIntent.setType("audio/*");
                        mIntent.putExtra("return-data", true);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(mIntent, AUDIO_CODE);
                        break;
                }
            }
        });
    }

    /**
     * Opens the date/time popup for the begin time (index 1) or the end time (index 2). It loads
     * that side's stored selection into the working fields and pickers and installs listeners that
     * keep those fields current. On OK it writes yyyy-MM-dd HH:mm into tv. Listeners are
     * reinstalled on every call, so they always act on the latest index and tv.
     */
    private void showDataPicker(final int index, final TextView tv) {
        Util.hideSoftInput(tv);

        switch (index) {
            case 1:
                temp1 = select1[0];
                dp_test.setCurrentItem(select1[0]);
                temp_year = select1[1];
                temp_month = select1[2];
                temp_day = select1[3];
                temp_hour = select1[5];
                temp_mins = select1[7];
                cur_hour = select1[4];
                cur_mins = select1[6];
                break;
            case 2:
                dp_test.setCurrentItem(select2[0]);
                temp2 = select2[0];
                temp_year = select2[1];
                temp_month = select2[2];
                temp_day = select2[3];
                temp_hour = select2[5];
                temp_mins = select2[7];
                cur_hour = select2[4];
                cur_mins = select2[6];
                break;
            default:
                break;
        }
        // cur_hour and cur_mins were just loaded from the chosen selection array and are picker
        // item indexes, not clock values.
        tp_test.setHourCurrentItem(cur_hour);
        tp_test.setMinsCurrentItem(cur_mins);
        dp_test.setOnChangeListener(new EventVotingDatePicker.OnChangeListener() {

            @Override
            public void onChange(int position, int year, int month, int day,
                                 int dayOfWeek) {
                // The begin date cannot scroll before today's item (cur_index1_base), and the end
                // date cannot scroll before the committed begin item (cur_index1). An earlier
                // position snaps the picker back and returns without changing the working date.
                switch (index) {
                    case 1:
                        if (position != cur_index1_base) {
                            if (position < cur_index1_base) {
                                dp_test.setCurrentItem(cur_index1_base);
                                return;
                            } else temp1 = position;
                        } else {
                            temp1 = position;
                        }
                        break;
                    case 2:
                        if (position != cur_index1) {
                            if (position < cur_index1) {
                                dp_test.setCurrentItem(cur_index1);
                                return;
                            } else temp2 = position;
                        } else {
                            temp2 = position;
                        }
                        break;
                    default:
                        break;
                }
                temp_year = year;
                temp_month = month;
                temp_day = day;
            }
        });

        tp_test.setOnChangeListener(new EventVotingTimePicker.OnChangeListener() {
            @Override
            public void onChange(int hourIndex, int minsIndex, int hour, int mins) {
                checkHourMimute(index, hourIndex, minsIndex, hour, mins);
            }
        });

        pw.showAtLocation(editMainRl, Gravity.BOTTOM, 0, 0);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pads single digits so the text matches the pattern it is parsed with later;
                // month 3 and day 7 become 03 and 07. The trailing space separates date from time.
                selectDate = temp_year + "-"
                        + (temp_month < 10 ? "0" + temp_month : temp_month)
                        + "-"
                        + (temp_day < 10 ? "0" + temp_day : temp_day)
                        + " ";

                selectTime = (temp_hour < 10 ? "0" + temp_hour : temp_hour)
                        + ":"
                        + (temp_mins < 10 ? "0" + temp_mins : temp_mins);
                switch (index) {
                    case 1:
                        // Commits the begin time; setSelect1 also updates cur_index1, the lower
                        // bound for the end date.
                        setSelect1(temp1, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);

                        // If an end time is set and is not later than the new begin, it is pushed
                        // forward. Normally the end becomes one minute after begin on the same
                        // day, so begin 10:30 gives end 10:31. At 23:59 the end moves to 00:00 on
                        // the next picker day when getCustomItem returns one; at minute 59 before
                        // 23:00 the begin selection is rewritten with hour plus one and minute 0.
                        if (!TextUtils.isEmpty(timeEndTv.getText().toString())) {
                            long temp_begain = DataConvertUtil.stringToTimestamp(selectDate + selectTime,
                                    "yyyy-MM-dd HH:mm");
                            long temp_end = DataConvertUtil.stringToTimestamp(timeEndTv.getText().toString(),
                                    "yyyy-MM-dd HH:mm");
                            if (temp_end < temp_begain || temp_end == temp_begain) {
                                if (temp_mins == 59) {
                                    if (temp_hour == 23) {
                                        int[] times = dp_test.getCustomItem(temp1 + 1);
                                        if (times != null) {
                                            setSelect2(temp1 + 1, times[0], times[1], times[2], cur_hour + 1, 0, cur_mins + 1, 0);
                                        } else {
                                            setSelect1(temp1, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);
                                        }
                                    } else {
                                        setSelect1(temp1, temp_year, temp_month, temp_day, cur_hour + 1, temp_hour + 1, cur_mins + 1, 0);
                                    }
                                } else {
                                    setSelect2(temp1, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins + 1, temp_mins + 1);
                                }
                                // The end text is rebuilt from select2 with the same zero padding
                                // as above.
                                String time_year = select2[1] + "-";
                                String time_month = (select2[2] < 10 ? "0" + select2[2] : select2[2]) + "-";
                                String time_day = (select2[3] < 10 ? "0" + select2[3] : select2[3]) + " ";
                                String time_hour = select2[5] < 10 ? "0" + select2[5] : select2[5] + "";
                                String time_mins = select2[7] < 10 ? "0" + select2[7] : select2[7] + "";
                                String selectTime2 = time_hour + ":" + time_mins;
                                String selectDate2 = time_year + time_month + time_day;
                                timeEndTv.setText(selectDate2 + selectTime2);
                            }
                        }
                        break;
                    case 2:
                        setSelect2(temp2, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);
                        break;
                    default:
                        break;
                }

                // tv gets the text built from the working values before any of the adjustments
                // above.
                tv.setText(selectDate + selectTime);
                pw.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * Stores both the time picker's item indexes and its clock values into the shared working
     * fields.
     */
    protected void checkHourMimute(int index, int curHour,
                                   int curMins, int tempHour, int tempMins) {
        this.cur_hour = curHour;
        this.cur_mins = curMins;
        temp_hour = tempHour;
        temp_mins = tempMins;
    }

    /**
     * Rebuilds the text-option rows from the list, padding an empty list with two blank entries so
     * at least two options always show. All rows are removed and re-added so each row's captured
     * index equals its list position after a deletion; this kind's container becomes the only
     * visible one.
     */
    private void addViews2Function1(List<String> function1_list) {
        if (function1_list == null || function1_list.size() == 0) {
            for (int i = 0; i < 2; i++) {
                function1_list.add("");
            }
        }
        this.function1_list = function1_list;
        if (function_1_ll.getChildCount() > 0) {
            function_1_ll.removeAllViews();
        }
        for (int i = 0; i < function1_list.size(); i++) {
            addView2Index(function_1_ll, function_1_ll.getChildCount(), function1_list.get(i), "", false);
        }
        Util.setVisibility(function_1_ll, View.VISIBLE);
        Util.setVisibility(function_2_ll, View.GONE);
        Util.setVisibility(function_3_ll, View.GONE);
    }

    /**
     * Same rebuild for picture options. Each row gets its option picture's local path, or null
     * when no picture is set.
     */
    private void addViews2Function2(List<ModOptionPropertiesBean> function2_list) {
        if (function2_list == null || function2_list.size() == 0) {
            for (int i = 0; i < 2; i++) {
                function2_list.add(new ModOptionPropertiesBean());
            }
        }
        this.function2_list = function2_list;
        if (function_2_ll.getChildCount() > 0) {
            function_2_ll.removeAllViews();
        }
        for (int i = 0; i < function2_list.size(); i++) {
            String path = function2_list.get(i).getIndex_pic() == null ? null : function2_list.get(i).getIndex_pic().getUrl();
            addView2Index(function_2_ll, function_2_ll.getChildCount(), function2_list.get(i).getTitle(), path, false);
        }
        Util.setVisibility(function_2_ll, View.VISIBLE);
        Util.setVisibility(function_1_ll, View.GONE);
        Util.setVisibility(function_3_ll, View.GONE);
    }

    /**
     * Same rebuild for advanced options, showing each title or a hint when the title is empty.
     */
    private void addViews2Function3(List<ModOptionPropertiesBean> function3_list) {
        if (function3_list == null || function3_list.size() == 0) {
            for (int i = 0; i < 2; i++) {
                function3_list.add(new ModOptionPropertiesBean());
            }
        }
        this.function3_list = function3_list;
        if (function_3_ll.getChildCount() > 0) {
            function_3_ll.removeAllViews();
        }
        for (int i = 0; i < function3_list.size(); i++) {
            addView2Function3(function_3_ll, function_3_ll.getChildCount(), function3_list.get(i).getTitle());
        }
        Util.setVisibility(function_3_ll, View.VISIBLE);
        Util.setVisibility(function_2_ll, View.GONE);
        Util.setVisibility(function_1_ll, View.GONE);
    }

    /**
     * Inflates one option row for kind 0 or 1, labelled index plus one. index is captured by the
     * delete, picture and text listeners, so it must equal the entry's position in function1_list
     * or function2_list. isNeedFocus moves focus into a row added with the add button.
     */
    private void addView2Index(LinearLayout parent, final int index, String s, final String path, boolean isNeedFocus) {
        View view = mLayoutInflater.inflate(R.layout.voting_function_item, null);
        final EditText funtion_content = (EditText) view.findViewById(R.id.funtion_content);
        ImageView function_delete_icon = (ImageView) view.findViewById(R.id.function_delete_icon);
        final ImageView function_indexPic = (ImageView) view.findViewById(R.id.function_indexPic);
        TextView function_index_tv = (TextView) view.findViewById(R.id.function_index);
        function_index_tv.setText("选项" + (index + 1));
        // Text options allow 15 characters and picture options 10; the same limit drives the toast
        // in afterTextChanged.
        int maxLength = 15;
        if (currentFunctionIndex == 0) {
            funtion_content.setHint("写下你的选项内容噢（15字以内）");
            funtion_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            Util.setVisibility(function_indexPic, View.GONE);
        } else if (1 == currentFunctionIndex) {
            Util.setVisibility(function_indexPic, View.VISIBLE);
            maxLength = 10;
            funtion_content.setHint("写下你的标题（10字以内）");
            funtion_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            if (!TextUtils.isEmpty(path)) {
                ImageLoaderUtil.loadingImg(mContext, new File(path), function_indexPic, ImageLoaderUtil.loading_50);
            }
            // Tapping the picture opens a single-pick chooser; typeOfSelector 1 and
            // function2_index route the chosen image into this option.
            function_indexPic.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    typeOfSelector = 1;
                    function2_index = index;
                    showChoice(1);
                }
            });
        }
        function_delete_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With more than two options, delete removes the entry and rebuilds, renumbering
                // the rest. With two or fewer, the entry is blanked in place so two rows remain; a
                // picture option also gets its add icon back.
                if (currentFunctionIndex == 0) {
                    if (function1_list.size() > 2) {
                        function1_list.remove(index);
                        addViews2Function1(function1_list);
                    } else {
                        function1_list.remove(index);
                        function1_list.add(index, "");
                        funtion_content.setText("");
                    }

                } else {
                    if (currentFunctionIndex == 1) {
                        if (function2_list.size() > 2) {
                            function2_list.remove(index);
                            addViews2Function2(function2_list);
                        } else {
                            if (function2_list.size() > index) {
                                function2_list.remove(index);
                                function2_list.add(index, new ModOptionPropertiesBean());
                            }
                            ThemeUtil.setImageResource(mContext, function_indexPic, R.drawable.voting_add_icon);
                            funtion_content.setText("");
                        }
                    }
                }
            }
        });
        // The text is set before the watcher is attached, so filling existing values does not
        // write back into the list or trigger the toast.
        funtion_content.setText(TextUtils.isEmpty(s) ? "" : s);
        final int length = maxLength;
        funtion_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Each edit replaces the stored entry at index; for picture options only the title
                // changes, so any picture is kept.
                if (currentFunctionIndex == 0) {
                    if (function1_list.size() > index) {
                        function1_list.remove(index);
                        function1_list.add(index, content);
                    }
                } else {
                    if (1 == currentFunctionIndex) {
                        function2_list.get(index).setTitle(s.toString());
                    }
                }
                // The LengthFilter stops input at the limit, so this fires when the text reaches
                // it, for example when the 15th character of a text option is typed.
                if (s.length() == length) {
                    CustomToast.showToast(mContext, "选项描述字数已达" + length + "(不能超过" + length + "字)", 100);
                }

            }
        });

        parent.addView(view);
        if (isNeedFocus) {
            funtion_content.setFocusable(true);
            funtion_content.setFocusableInTouchMode(true);
            funtion_content.requestFocus();
        }
    }

    /**
     * Builds a read-only row for an advanced option. Tapping records the row in
     * function3_selected_position and opens the advanced-option screen with the current bean; its
     * result arrives in onEventMainThread.
     */
    private void addView2Function3(LinearLayout parent, final int index, String s) {
        View view = mLayoutInflater.inflate(R.layout.voting_function3_item, null);
        final TextView function_index = (TextView) view.findViewById(R.id.function_index);
        final TextView function_content = (TextView) view.findViewById(R.id.function_content);
        final TextView function_tip = (TextView) view.findViewById(R.id.function_tip);
        function_index.setText("选项" + (index + 1));
        if (!TextUtils.isEmpty(s)) {
            function_content.setText(s);
            Util.setVisibility(function_content, View.VISIBLE);
            Util.setVisibility(function_tip, View.GONE);
        } else {
            Util.setVisibility(function_content, View.GONE);
            Util.setVisibility(function_tip, View.VISIBLE);
        }
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                function3_selected_position = index;
                Bundle bundle = new Bundle();
                String optionText = function_index.getText().toString();
                bundle.putString("optionText", optionText);
                bundle.putInt("index", index);
                if (function3_list.get(index) != null)
                    bundle.putParcelable("advanceVotingData", (Parcelable) function3_list.get(index));
                Go2Util.startDetailActivity(mContext, sign, "ModEventVotingStyle1AdvancedVoting", null, bundle);
            }
        });
        parent.addView(view);

    }

    /**
     * Reads the post type, the preselected column id and its title from the launch bundle, then
     * fills the time fields and loads the columns.
     */
    private void getBundleData() {
        post_type = bundle.getString("post_type");
        current_plate_id = bundle.getString("id");
        title = bundle.getString("title");
        // Runs while isFirstIn is still true, so this automatic request shows no progress dialog.
        getLocation();
        // calendar was captured in initGradientDrawable and is not reassigned in this file, so
        // this gives the same instant initTimePicker used.
        getCurrentTime();

        selectDate = current_year + "-"
                + (current_month < 10 ? "0" + current_month : current_month)
                + "-"
                + (current_day < 10 ? "0" + current_day : current_day)
                + " ";

        selectTime = (current_hour < 10 ? "0" + current_hour : current_hour)
                + ":"
                + (current_minute < 10 ? "0" + current_minute : current_minute);
        // The begin field starts at the current time and the end field empty; submmit refuses an
        // empty end time.
        timeBegainTv.setText(selectDate + selectTime);
        timeEndTv.setText("");
        getColumns();
    }


    /**
     * Requests the column list, adding post_type to the URL only when it is set. Success caches
     * the raw response in fdb under the URL. Failure falls back to that cache and shows a
     * connection toast only when no usable cache exists and the device is offline.
     */
    private void getColumns() {
        plate = new ArrayList<>();
        final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_for_post") + (TextUtils.isEmpty(post_type) ? "" : ("&post_type=" + post_type));
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                Util.save(fdb, DBListBean.class, result, url);
                plate = ModEventVotingJsonParse.getColumnData(result);
                if (plate != null && plate.size() > 0) {
                    setColumns();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                DBListBean cashe = Util.find(fdb, DBListBean.class, url);
                if (cashe != null && !TextUtils.isEmpty(cashe.getData())) {
                    plate = ModEventVotingJsonParse.getColumnData(cashe.getData());
                    if (plate != null && plate.size() > 0) {
                        setColumns();
                        return;
                    }
                }
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Without a preset id, the first column is chosen only when isDefaultSelete is on; with an id,
     * the matching column's title is shown. The grid then lists every column.
     */
    private void setColumns() {
        if (plate == null || plate.size() <= 0) {
            Util.setVisibility(itemLayout, View.GONE);
        } else {
            if (TextUtils.isEmpty(current_plate_id)) {
                if (isDefaultSelete) {
                    setTitle(plate.get(0).getId(), plate.get(0).getTitle());
                }
            } else {
                for (int i = 0; i < plate.size(); i++) {
                    if (TextUtils.equals(plate.get(i).getId(), current_plate_id)) {
                        setTitle(plate.get(i).getId(), plate.get(i).getTitle());
                    }
                }
            }
            choose_plate_grid.setAdapter(new BaseAdapter() {

                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    if (convertView == null) {
                        convertView = mLayoutInflater.inflate(
                                R.layout.voting_edit_select_plate_item, null);
                    }
                    TextView choose_plate_item = ((TextView) convertView
                            .findViewById(R.id.choose_plate_item_name));
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) choose_plate_item
                            .getLayoutParams();
                    // Cells are 20% of the screen width wide and 30% of that high; on a 1080 px
                    // wide screen that is 216 by 64 px after truncation.
                    lp.width = (int) (Variable.WIDTH * 0.2);
                    lp.height = (int) (Variable.WIDTH * 0.2 * 0.3);
                    ModEventVotingColumnBean bean = plate.get(position);
                    // The chosen column gets the btColor-stroked background and text color; the
                    // others get the grey ones.
                    if (TextUtils.equals(current_plate_id, plate.get(position).getId())) {
                        choose_plate_item.setBackgroundDrawable(selected_pre);
                        choose_plate_item.setTextColor(btColor);
                    } else {
                        choose_plate_item.setBackgroundDrawable(selected_nor);
                        choose_plate_item.setTextColor(Color
                                .parseColor("#8f8f8f"));
                    }
                    // Titles of five or more characters shrink to 16 minus the length in sp, with
                    // a floor of 5. An 8-character title gives 8 sp, a 12-character title gives 5
                    // sp, and shorter titles use 13 sp.
                    if (bean.getTitle().length() >= 5) {
                        int size = 16 - bean.getTitle().length();
                        float textSize = size > 5 ? size : 5;
                        choose_plate_item.setTextSize(textSize);
                    } else {
                        choose_plate_item.setTextSize(13);
                    }
                    choose_plate_item.setText(bean.getTitle());
                    return convertView;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public int getCount() {
                    return plate.size();
                }
            });
            // Choosing a cell sets the column and closes the popup.
            choose_plate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setTitle(plate.get(position).getId(), plate.get(position).getTitle());
                    moreOperatePop.dismiss();
                }
            });
        }
    }

    /**
     * Records the column id that submmit sends as forum_id and shows its title in the action bar.
     */
    protected void setTitle(String id, String title) {
        current_plate_id = id;
        this.title = title;
        post_column_text.setText(this.title);
    }

    /**
     * Acts as a toggle. With a location attached it asks to remove it and clears the coordinates,
     * text and icon. Otherwise it needs a connection and shows a progress dialog except on the
     * first automatic call.
     */
    private void getLocation() {
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null,
                    new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String content) {
                            latitude = "";
                            longitude = "";
                            editLocationBtn.setText("");
                            editLocationBtn.setHint(" 显示位置");
                            setLeftDrawable(editLocationBtn, R.drawable.voting_edit_location_off);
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
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }

            if (!isFirstIn) {
                locationDialog = MMProgress.showProgress(mContext, "正在定位,请稍后...", true);
            }

            CurrentLocationListener listener = new CurrentLocationListener() {

                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    // Coordinates come from the global Variable fields, not from the location
                    // argument. The address and the attached state are set only when a province
                    // name exists.
                    longitude = Variable.LNG;
                    latitude = Variable.LAT;
                    if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
                        String cityName = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME;
                        editLocationBtn.setTextColor(Color.parseColor("#22b4f1"));
                        editLocationBtn.setText(" " + cityName);
                        setLeftDrawable(editLocationBtn, R.drawable.voting_edit_location_on);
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
            };

            LocationUtil.getLocation(BaseApplication.getInstance(), listener);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; with empty bounds the icon would draw nothing.
     */
    private void setLeftDrawable(TextView textView, int drawableId) {
        Drawable locationIcon = getResources().getDrawable(drawableId);
        locationIcon.setBounds(0, 0, locationIcon.getMinimumWidth(), locationIcon.getMinimumHeight());
        textView.setCompoundDrawables(locationIcon, null, null, null);
    }

    /**
     * Adds the send item (id POST_SEND) and a custom title view that shows the chosen column with
     * a down arrow.
     */
    private void initMyActionBar() {

        TextView send = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, Util.dip2px(15), 0);
        send.setText("完成");
        send.setTextSize(15);
        send.setLayoutParams(params);
        send.setTextColor(ModEventVotingUtil.getTitleColor(module_data));
        actionBar.addMenu(POST_SEND, send, false);
        infoContent = LayoutInflater.from(mContext).inflate(
                R.layout.voting_edit_header, null);
        post_column_text = (TextView) infoContent
                .findViewById(R.id.post_edit_header_title);
        post_column_image = (ImageView) infoContent
                .findViewById(R.id.post_edit_header_img);
        post_column_image.setImageBitmap(ImageUtils.getBitMapFromResource(
                mContext, R.drawable.voting_edit_title_down));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) post_column_image
                .getLayoutParams();
        lp.height = Util.toDip(15);
        lp.width = Util.toDip(15);
        post_column_image.setLayoutParams(lp);
        actionBar.setTitleView(infoContent);
        post_column_text.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        post_column_text.setText("选择版块");
        // Tapping the title toggles the column popup, which only opens once columns have loaded.
        infoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                } else {
                    if (plate != null && plate.size() > 0) {
                        Util.hideSoftInput(v);
                        moreOperatePop.showAsDropDown(actionBar);
                    }
                }

            }
        });

    }

    @Override
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            case POST_SEND:
                // Blocks a second submit while the create request is in flight; both response
                // callbacks clear the flag.
                if (isUploading) return;
                submmit();
                break;
            default:
                super.onMenuClick(menuId, view);
                break;
        }
    }

    /**
     * Counts how many of the three option kinds hold any content. Each loop breaks at its first
     * hit, so each kind adds at most one, and a picture option counts if it has either a picture
     * or a title. For example, a filled text option plus an advanced option with an id counts 2
     * and fails.
     */
    private boolean checkSelectedOptions() {
        int function1_list_count = 0;
        for (int i = 0; i < function1_list.size(); i++) {
            if (!TextUtils.isEmpty(function1_list.get(i))) {
                function1_list_count++;
                break;
            }
        }
        for (int i = 0; i < function2_list.size(); i++) {
            if (function2_list.get(i).getIndex_pic() != null || !TextUtils.isEmpty(function2_list.get(i).getTitle())) {
                function1_list_count++;
                break;
            }

        }
        for (int i = 0; i < function3_list.size(); i++) {
            if (!TextUtils.isEmpty(function3_list.get(i).getId())) {
                function1_list_count++;
                break;
            }
        }
        return function1_list_count <= 1;
    }

    /**
     * Validates the form in order and stops with a toast at the first failure, building params
     * along the way, then posts to bbs_post_create. Only the selected option kind is sent, and
     * checkSelectedOptions has already ensured the others are empty.
     */
    private void submmit() {
        boolean valid = checkSelectedOptions();
        if (!valid) {
            CustomToast.showToast(mContext, "只能填写一种类型的投票哦", 0);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(current_plate_id)) {
            CustomToast.showToast(mContext, "请选择所属版块", 0);
            return;
        } else {
            params.put("forum_id", current_plate_id);
        }

        if (TextUtils.isEmpty(editTitle.getText().toString().trim())) {
            CustomToast.showToast(mContext, "请输入投票标题", 0);
            return;
        } else {
            params.put("title", editTitle.getText().toString());
        }
        if (TextUtils.isEmpty(editContentTv.getText().toString())) {
            CustomToast.showToast(mContext, "请输入投票描述内容", 0);
            return;
        } else {
            params.put("content", editContentTv.getText().toString());
        }
        // Per-person and per-day limits must both be at least 1, and the daily limit may not
        // exceed the total; for example, total 3 with daily 5 is refused.
        totalCountPer = ConvertUtils.toInt(totalNumberPerPerson.getText().toString());
        if (totalCountPer < 1) {
            CustomToast.showToast(mContext, "请设置每人投票总次数", 0);
            return;
        }

        daily_times = ConvertUtils.toInt(totalNumberPerDay.getText().toString());

        if (daily_times < 1) {
            CustomToast.showToast(mContext, "请设置每人每天投票总次数", 0);
            return;
        }
        if (daily_times > totalCountPer) {
            CustomToast.showToast(mContext, "每人每天投票总次数不可大于每人投票总次数", 0);
            return;
        }

        params.put("times", totalCountPer + "");
        params.put("daily_times", daily_times + "");
        params.put("is_multi_select", isSupportMultiSelect ? "1" : "0");
        // vote_type is the option kind plus one, so picture options send "2"; a negative kind
        // sends "1".
        params.put("vote_type", currentFunctionIndex < 0 ? "1" : (currentFunctionIndex + 1) + "");
        int validOptionNum = 0;
        switch (currentFunctionIndex) {
            case 0:
                // Blank text options are skipped and the rest numbered densely: entries A, empty,
                // B send option[title][0]=A and option[title][1]=B.
                for (int i = 0; i < function1_list.size(); i++) {
                    if (!TextUtils.isEmpty(function1_list.get(i))) {
                        params.put("option[title][" + validOptionNum + "]", function1_list.get(i));
                        validOptionNum++;
                    }
                }
                break;
            case 1:
                for (int i = 0; i < function2_list.size(); i++) {
                    ImageData imageData = function2_list.get(i).getIndex_pic();
                    // Once a picture option has either a title or a picture it must have both; a
                    // half-filled one aborts with a toast naming its 1-based number. The picture
                    // is sent as a File under indexpic with the same number as its title.
                    if (!TextUtils.isEmpty(function2_list.get(i).getTitle()) || imageData != null) {
                        if (imageData == null || TextUtils.isEmpty(function2_list.get(i).getTitle())) {
                            showToast("请完善选项" + (i + 1));
                            return;
                        }
                        params.put("option[title][" + validOptionNum + "]", function2_list.get(i).getTitle());
                        String picurl = imageData.getUrl();
                        File file = picurl == null ? null : TextUtils.isEmpty(picurl) ? null : new File(picurl);
                        params.put("indexpic[" + validOptionNum + "]", TextUtils.isEmpty(picurl) ? "" : file);
                        validOptionNum++;
                    }
                }
                break;
            case 2:
                String optionIds = "";
                // Advanced options are sent as their ids joined by commas; a two-entry list with
                // ids a and b gives a,b.
                for (int i = 0; i < function3_list.size(); i++) {
                    if (!TextUtils.isEmpty(function3_list.get(i).getId())) {
                        optionIds += function3_list.get(i).getId() + (i == function3_list.size() - 1 ? "" : ",");
                        validOptionNum++;
                    }

                }
                params.put("option_ids", optionIds);
                break;
        }

        // Fewer than two non-empty options of the chosen kind is refused.
        if (validOptionNum < 2) {
            showToast("选项数不可低于两个");
            return;
        }
        // Multi-select bounds: max must be at least 2 and at most the option count; min at least 1
        // and at most max. With 4 options, max 3 and min 1 pass, while max 5 fails.
        if (isSupportMultiSelect) {
            max = ConvertUtils.toInt((mostCount.getText().toString()));
            if (max < 2) {
                CustomToast.showToast(mContext, "最多可选项数需大于1", 0);
                return;
            }
            if (max > validOptionNum) {
                showToast("最多可选项数不可超出总选项数");
                return;
            }
            min = ConvertUtils.toInt((leastCount.getText().toString()));
            if (min < 1) {
                CustomToast.showToast(mContext, "最少可选项不能为空", 0);
                return;
            }
            if (min > max) {
                CustomToast.showToast(mContext, "最少可选项数不可大于最多可选项数", 0);
                return;
            }
            params.put("max", max);
            params.put("min", min);
        }
        // Begin and end are parsed with the same yyyy-MM-dd HH:mm pattern they were written with;
        // an empty begin stays 0.
        begain_time = timeBegainTv.getText().toString();
        long create_time = 0;
        if (!TextUtils.isEmpty(begain_time)) {
            create_time = DataConvertUtil.stringToTimestamp(begain_time, "yyyy-MM-dd HH:mm");
        }
        end_time = timeEndTv.getText().toString();
        long end_time_long = 0;
        if (TextUtils.isEmpty(end_time)) {
            showToast("请选择投票结束时间");
            return;
        } else {
            if (!TextUtils.isEmpty(end_time)) {
                end_time_long = DataConvertUtil.stringToTimestamp(end_time, "yyyy-MM-dd HH:mm");
            }
            // An end that is not after the begin is refused. Identical texts get their own
            // message, which depends on whether that time has already passed.
            if (end_time_long < create_time || end_time_long == create_time) {
                if (TextUtils.equals(begain_time, end_time)) {
                    if (end_time_long < System.currentTimeMillis()) {
                        showToast("投票结束时间不能早于当前时间");
                        return;
                    } else {
                        showToast("投票开始时间和投票结束时间不能相同");
                        return;
                    }
                } else {
                    showToast("投票结束时间需大于投票开始时间");
                    return;
                }
            }
        }

        // The server gets seconds: keeping the first ten digits of a 13-digit millisecond
        // timestamp drops the last three, so both values need at least ten digits.
        params.put("start_time", (create_time + "").substring(0, 10));
        params.put("end_time", (end_time_long + "").substring(0, 10));
        // complete_status is 0 when any image, video or audio is attached and 1 otherwise; update
        // uses the same count to decide whether media follow.
        params.put("complete_status", currentCount > 0 ? "0" : "1");
        params.put("is_activity", "2");
        if (!TextUtils.isEmpty(editLocationBtn.getText().toString())) {
            params.put("address", editLocationBtn.getText().toString());
        }

        if (!TextUtils.isEmpty(latitude))
            params.put("baidu_latitude", latitude);

        if (!TextUtils.isEmpty(longitude))
            params.put("baidu_longitude", longitude);

        params.put("is_bind_mobile", isNeedBindTel ? "1" : "0");
        // In the separate-upload style the already uploaded image and media responses go with the
        // post itself.
        if (postingInterfaceStyle == SEPARATE_INTERFACE) {
            if (!ListUtils.isEmpty(plusimageslist)) {
                plusimages = list2json(plusimageslist);
                params.put("plusimages", plusimages);
            }
            if (!TextUtils.isEmpty(plusvideos)) {
                params.put("plusvideos", plusvideos);
            }
        }
        // The flag and the progress dialog are cleared by whichever callback runs.
        isUploading = true;
        uploadingDialog = ModEventVotingUtil.showProgress(mContext, true);
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_create");
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                isUploading = false;
                if (uploadingDialog != null && uploadingDialog.isShowing()) {
                    uploadingDialog.dismiss();
                }
                // A response that ValidateHelper does not accept stops here, leaving the screen
                // open for another attempt.
                if (!ValidateHelper.isHogeValidData(mContext, result)) return;
                update(result);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                isUploading = false;
                if (uploadingDialog != null && uploadingDialog.isShowing()) {
                    uploadingDialog.dismiss();
                }
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        }, params);
    }

    /**
     * Decides what follows a successful create. Without a parsed detail or an order id it only
     * toasts and closes.
     */
    private void update(String data) {
        Bundle bundle = new Bundle();
        detailBean = ModEventVotingJsonParse.getCommunityDetailList(data);
        if (detailBean == null) {
            showToast("发布成功");
            goBack();
            return;
        }
        String orderId = detailBean.getOrder_id();
        String tip = detailBean.getNotice();
        bundle.putString("id", orderId);
        bundle.putString("status", detailBean.getStatus());
        tip = TextUtils.isEmpty(tip) ? "发布成功" : tip;
        if (TextUtils.isEmpty(orderId)) {
            showToast(tip);
            goBack();
            return;
        }

        // Without attachments the detail screen opens at once with the tip; the toast is skipped
        // when the notice popup is configured.
        if (currentCount == 0) {
            if (!isShowNoticePopup) {
                showToast(tip);
            }
            bundle.putString("toast_tip", tip);
            Go2Util.startDetailActivity(mContext, sign, "ModEventVotingStyle1Detail1", null, bundle);
            goBack();
            return;
        }
        // With attachments, a local detail screen is opened with the local media paths so it can
        // show them before upload finishes.
        if (!TextUtils.isEmpty(videoUrl)) {
            detailBean.setVideo_file(video_file);
            detailBean.setVideoUrl(videoUrl);
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            detailBean.setAudioUrl(audioUrl);
            detailBean.setAudio_duration(duration);
        }
        detailBean.setPicListLocal(drrContainer);

        bundle.putSerializable("detailBean", detailBean);
        Go2Util.startDetailActivity(mContext, sign, "ModEventVotingStyle1LocalDetail", null, bundle);

        // In the separate-upload style the media already went up with the post, so no upload
        // service is started.
        if (postingInterfaceStyle == SEPARATE_INTERFACE) {
            goBack();
            return;
        }

        // Otherwise ModEventVotingUploadService gets the order id, the update URL and every media
        // path, and takes over the upload after this screen closes.
        String upLoadPostUrl = ConfigureUtils.getUrl(api_data, "bbs_post_update");
        Intent intent = new Intent(this, ModEventVotingUploadService.class);
        intent.putExtra("id", orderId);
        intent.putExtra("uploadUrl", upLoadPostUrl);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoFile", video_file);
        intent.putExtra("audioUrl", audioUrl);
        intent.putExtra("duration", duration);
        intent.putStringArrayListExtra("picUrlList", drrContainer);
        intent.putExtra("buttonColor", btColor);
        intent.putExtra("isShowNoticePopup", isShowNoticePopup);
        startService(intent);
        goBack();
    }

    /**
     * Used only in the separate-upload style. Posts each image in drrContainer to
     * separateUploadImage as its own request and collects the responses into a fresh
     * plusimageslist in arrival order. The same params map is reused with its file key replaced
     * per image. Because checkCurrentCount calls this on every recount, all images are sent again
     * each time.
     */
    private void uploadImageFile() {
        if (ListUtils.isEmpty(drrContainer)) return;
        if (postingInterfaceStyle != SEPARATE_INTERFACE) return;
        plusimageslist = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        String url = ConfigureUtils.getUrl(api_data, "separateUploadImage");
        for (int i = 0; i < drrContainer.size(); i++) {

            params.put("file", new File(drrContainer.get(i)));

            final Dialog upLoadImgDialog = ModEventVotingUtil.showProgress(mContext, false);
            mDataRequestUtil.postWithProgress(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    plusimageslist.add(result);
                    if (upLoadImgDialog != null && upLoadImgDialog.isShowing()) {
                        upLoadImgDialog.dismiss();
                    }
                    isUploading = false;
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String ex) {
                    ValidateHelper.showFailureError(mActivity, ex);
                    if (upLoadImgDialog != null && upLoadImgDialog.isShowing()) {
                        upLoadImgDialog.dismiss();
                    }
                    isUploading = false;
                }
            }, new HGLNet.ProgressResponseListener() {
                @Override
                public void progressResponse(int progress) {
                }
            }, params);
        }
    }

    /**
     * Used only in the separate-upload style. Sends the video, or the audio if there is no video,
     * to separateUploadVideo. Once plusvideos holds a response, later calls return without
     * sending.
     */
    private void uploadMediaFile() {
        if (postingInterfaceStyle != SEPARATE_INTERFACE) return;
        final Dialog upLoadMediaDialog;
        if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl))
            return;
        if (!TextUtils.isEmpty(plusvideos)) return;
        String url = ConfigureUtils.getUrl(api_data, "separateUploadVideo");
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(videoUrl)) {
            params.put("videofile", new File(videoUrl));
        } else if (!TextUtils.isEmpty(audioUrl)) {
            params.put("videofile", new File(audioUrl));
        }
        upLoadMediaDialog = ModEventVotingUtil.showProgress(mContext, false);
        mDataRequestUtil.postWithProgress(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                plusvideos = result;
                if (upLoadMediaDialog != null && upLoadMediaDialog.isShowing()) {
                    upLoadMediaDialog.dismiss();
                }
                isUploading = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                ValidateHelper.showFailureError(mActivity, ex);
                if (upLoadMediaDialog != null && upLoadMediaDialog.isShowing()) {
                    upLoadMediaDialog.dismiss();
                }
                isUploading = false;
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {

            }
        }, params);
    }

    /**
     * Joins the strings with commas inside brackets without quoting them: a and b give [a,b], and
     * null or empty gives []. The last comma is overwritten by the closing bracket.
     */
    private String list2json(List<String> uploadImgUrlList) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (uploadImgUrlList != null && uploadImgUrlList.size() > 0) {
            for (String s : uploadImgUrlList) {
                sb.append(s);
                sb.append(",");
            }
            sb.setCharAt(sb.length() - 1, ']');
        } else
            sb.append("]");

        return sb.toString();
    }


    /**
     * Builds the full-screen column popup sized from Variable.WIDTH and HEIGHT; a touch that
     * reaches its content view closes it.
     */
    private void initTitlePop() {
        operateView = mLayoutInflater.inflate(R.layout.voting_edit_pop, null);
        mainLayout = (LinearLayout) operateView.findViewById(R.id.event_edit_pop_mainlayout);
        itemLayout = (LinearLayout) operateView.findViewById(R.id.event_edit_pop_itemlayout);
        choose_plate_grid = (GridView) operateView.findViewById(R.id.choose_plate_grid);
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setFocusable(true);
        operateView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                return false;
            }
        });
        moreOperatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Creates the date/time popup. On the first run, marked by -1, it records today's date item as
     * both the begin index and its lower bound. It seeds select1 and select2 with the current date
     * and time and copies the picker's initial hour and minute indexes into both arrays.
     */
    private void initTimePicker() {
        getCurrentTime();
        View view = View.inflate(this, R.layout.voting_dialog_select_time, null);
        dp_test = (EventVotingDatePicker) view.findViewById(R.id.dp_test);
        if (cur_index1 == -1) {
            cur_index1 = dp_test.getCurrentItemIndex();
            cur_index1_base = cur_index1;
            setTimes(cur_index1, current_year, current_month, current_day, current_hour, current_minute);
        }
        tp_test = (EventVotingTimePicker) view.findViewById(R.id.tp_test);
        if (cur_hour == -1) {
            cur_hour = tp_test.getHourCurrentItemIndex();
            base_hour = current_hour;
            cur_mins = tp_test.getMinsCurrentItemIndex();
            base_minute = current_minute;
            setPositions();
        }
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        // A background drawable is set so that setOutsideTouchable also closes the popup on older
        // platform versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
     */
    private void getCurrentTime() {
        current_year = calendar.get(Calendar.YEAR);
        current_month = calendar.get(Calendar.MONTH) + 1;
        current_day = calendar.get(Calendar.DAY_OF_MONTH);
        current_hour = calendar.get(Calendar.HOUR_OF_DAY);
        current_minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Ensures both the storage path used for recordings and Variable.FILE_PATH, where MySavePic
     * writes JPEGs, exist.
     */
    private void createDir() {
        dir = new File(StorageUtils.getPath(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileDir = Variable.FILE_PATH;
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * In menu mode the record icon shows first and the record button appears after a menu choice;
     * otherwise the long-press record button shows directly. The recording path is fixed once here
     * with a millisecond-timestamp .aac name.
     */
    private void setViews() {

        if (showAudioSelectMenu) {
            Util.setVisibility(editRecordBtn, View.GONE);
            Util.setVisibility(editRecordIv, View.VISIBLE);
        } else {
            Util.setVisibility(editRecordBtn, View.VISIBLE);
            Util.setVisibility(editRecordIv, View.GONE);
            editRecordBtn.setLongClickable(true);
        }
        if (dir != null) {
            editRecordBtn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
            editRecordBtn.setRecordType(3);
        }
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewAdapter = new GridViewAdapter(this);
        gridViewAdapter.update();
        noScrollgridview.setAdapter(gridViewAdapter);
        editLocationBtn.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xfff2f2f2, 1d, 0, 0xfff2f2f2));
        // currentFunctionIndex starts at -1, so this call passes the early return in setFunction
        // and builds the text-option rows.
        setFunction(0);
    }

    /**
     * Highlights the chosen tab in btColor, dims the others, shows its underline and rebuilds that
     * kind's rows from its list; the other lists keep their content.
     */
    private void setFunction(int index) {
        if (currentFunctionIndex == index) return;
        currentFunctionIndex = index;
        switch (index) {
            case 0:
                function_1_tv.setTextColor(btColor);
                function_2_tv.setTextColor(0xff333333);
                function_3_tv.setTextColor(0xff333333);
                Util.setVisibility(function_1_iv, View.VISIBLE);
                Util.setVisibility(function_2_iv, View.INVISIBLE);
                Util.setVisibility(function_3_iv, View.INVISIBLE);
                addViews2Function1(function1_list);
                break;
            case 1:
                function_2_tv.setTextColor(btColor);
                function_1_tv.setTextColor(0xff333333);
                function_3_tv.setTextColor(0xff333333);
                Util.setVisibility(function_2_iv, View.VISIBLE);
                Util.setVisibility(function_1_iv, View.INVISIBLE);
                Util.setVisibility(function_3_iv, View.INVISIBLE);
                addViews2Function2(function2_list);
                break;
            case 2:
                function_3_tv.setTextColor(btColor);
                function_2_tv.setTextColor(0xff333333);
                function_1_tv.setTextColor(0xff333333);
                Util.setVisibility(function_3_iv, View.VISIBLE);
                Util.setVisibility(function_2_iv, View.INVISIBLE);
                Util.setVisibility(function_1_iv, View.INVISIBLE);
                addViews2Function3(function3_list);
                break;
        }
    }

    /**
     * Each flag defaults to "1". Any enabled button also shows the shared divider and button bar;
     * with all flags off they keep the layout's visibility.
     */
    private void showEnter() {
        boolean showPicButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showPicButton", "1"));
        boolean showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAudioButton", "1"));
        boolean showVideoButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVideoButton", "1"));
        if (showPicButton) {
            Util.setVisibility(editDivider02, View.VISIBLE);
            Util.setVisibility(chooseType, View.VISIBLE);
            Util.setVisibility(editCameraImg, View.VISIBLE);
        }

        if (showAudioButton) {
            Util.setVisibility(editDivider02, View.VISIBLE);
            Util.setVisibility(chooseType, View.VISIBLE);
            Util.setVisibility(editRecordLl, View.VISIBLE);
        }

        if (showVideoButton) {
            Util.setVisibility(editDivider02, View.VISIBLE);
            Util.setVisibility(chooseType, View.VISIBLE);
            Util.setVisibility(editVideoImg, View.VISIBLE);
        }

    }

    /**
     * btColor is read here before assignViews and setFunction color views with it. The two
     * drawables are the unselected and selected column cell backgrounds.
     */
    private void initGradientDrawable() {
        btColor = ModEventVotingUtil.getButtonBg(module_data);
        selected_nor = new GradientDrawable();
        selected_nor.setStroke(1, Color.parseColor("#8f8f8f"));
        selected_nor.setCornerRadius(4);

        selected_pre = new GradientDrawable();
        selected_pre.setStroke(1, btColor);
        selected_pre.setCornerRadius(4);
        calendar = Calendar.getInstance();
    }

    /**
     * currentCount is recomputed from zero as the image count plus videoList.size(). Callers such
     * as checkImageListCount zero it first.
     */
    private void checkCurrentCount() {
        currentCount = 0;
        if (drrContainer != null && drrContainer.size() > 0) {
            currentCount = drrContainer.size();
            // Each recount also starts the separate-style image upload.
            uploadImageFile();
        }
        if (videoList != null && videoList.size() > 0) {
            currentCount += videoList.size();
            uploadMediaFile();
        }
        if (currentCount > 0) {
            Util.setVisibility(editPicLayout, View.VISIBLE);
            // The grid refresh runs 200 ms later on the handler, after the layout has been made
            // visible.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridViewAdapter.update();
                }
            }, 200);
        } else {
            Util.setVisibility(editPicLayout, View.GONE);
        }
    }

    /**
     * Binds the layout's views and applies btColor, which must already be set, to the add label,
     * the tab underlines and the number fields.
     */
    private void assignViews() {
        funtion_add_tv = (TextView) findViewById(R.id.funtion_add_tv);
        funtion_add_tv.setTextColor(btColor);
        function_1_rl = (RelativeLayout) findViewById(R.id.function_1_rl);
        function_1_ll = (LinearLayout) findViewById(R.id.function_1_ll);
        function_1_tv = (TextView) findViewById(R.id.function_1_tv);
        function_1_iv = (ImageView) findViewById(R.id.function_1_iv);
        function_2_rl = (RelativeLayout) findViewById(R.id.function_2_rl);
        function_2_ll = (LinearLayout) findViewById(R.id.function_2_ll);
        function_2_tv = (TextView) findViewById(R.id.function_2_tv);
        function_2_iv = (ImageView) findViewById(R.id.function_2_iv);
        function_3_rl = (RelativeLayout) findViewById(R.id.function_3_rl);
        function_3_ll = (LinearLayout) findViewById(R.id.function_3_ll);
        function_3_tv = (TextView) findViewById(R.id.function_3_tv);
        function_3_iv = (ImageView) findViewById(R.id.function_3_iv);
        function_1_iv.setBackgroundColor(btColor);
        function_1_iv.setImageDrawable(null);
        function_2_iv.setBackgroundColor(btColor);
        function_2_iv.setImageDrawable(null);
        function_3_iv.setBackgroundColor(btColor);
        function_3_iv.setImageDrawable(null);
        editMainRl = (RelativeLayout) findViewById(R.id.edit_main_rl);
        editMainSv = (ScrollView) findViewById(R.id.edit_main_sv);
        editTitleLl = (LinearLayout) findViewById(R.id.edit_title_ll);
        editTitle = (EditText) findViewById(R.id.edit_title);
        postEditDivider01 = findViewById(R.id.post_edit_divider01);
        editContentTv = (EditText) findViewById(R.id.edit_content_tv);
        editPicLayout = (LinearLayout) findViewById(R.id.edit_pic_layout);
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        editLocationLayout = (LinearLayout) findViewById(R.id.edit_location_layout);
        editLocationBtn = (TextView) findViewById(R.id.edit_location_btn);
        editDivider02 = findViewById(R.id.edit_divider02);
        chooseType = (LinearLayout) findViewById(R.id.choose_type);
        editCameraImg = (ImageView) findViewById(R.id.edit_camera_img);
        editVideoImg = (ImageView) findViewById(R.id.edit_video_img);
        editRecordLl = (LinearLayout) findViewById(R.id.edit_record_ll);
        editRecordBtn = (RecordImageView) findViewById(R.id.edit_record_btn);
        editRecordIv = (ImageView) findViewById(R.id.edit_record_iv);
        timeRl = (RelativeLayout) findViewById(R.id.time_rl);
        timeTopView = findViewById(R.id.time_top_view);
        timeBegainTv = (TextView) findViewById(R.id.time_begain_tv);
        timeBegainIv = (ImageView) findViewById(R.id.time_begain_iv);
        timeCenterView = findViewById(R.id.time_center_view);
        timeEndTv = (TextView) findViewById(R.id.time_end_tv);
        timeEndIv = (ImageView) findViewById(R.id.time_end_iv);
        totalNumberPerPerson = (EditText) findViewById(R.id.total_number_perPerson);
        totalNumberPerPerson.setTextColor(btColor);
        tvTips1 = (TextView) findViewById(R.id.tv_tips1);
        totalNumberPerDay = (EditText) findViewById(R.id.total_number_perDay);
        totalNumberPerDay.setTextColor(btColor);
        tvTips2 = (TextView) findViewById(R.id.tv_tips2);
        supportMultiselectCheckBox = (CheckBox) findViewById(R.id.support_multiselect_checkBox);
        supportMultiselectLl = (LinearLayout) findViewById(R.id.support_multiselect_ll);
        mostCount = (EditText) findViewById(R.id.most_count);
        leastCount = (EditText) findViewById(R.id.least_count);
        mostCount.setTextColor(btColor);
        leastCount.setTextColor(btColor);
        needBindCheckBox = (CheckBox) findViewById(R.id.need_bind_checkBox);
    }

    /**
     * Draws images first, then media tiles: positions below drrContainer.size() are images and the
     * rest index videoList. With 3 images and 1 video, getCount is 4 and position 3 shows
     * videoList.get(0).
     */
    private class GridViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public GridViewAdapter(Context context) {
            super();
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Defers notifyDataSetChanged through picsHandler, so the refresh runs on a later turn of
         * the main looper.
         */
        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            return drrContainer.size() + videoList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.voting_grid_edit_pic_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.grid_item_image);
                holder.delete_image = (ImageView) convertView
                        .findViewById(R.id.grid_item_delete);
                holder.video_icon_image = (ImageView) convertView
                        .findViewById(R.id.grid_item_video_icon);
                holder.video_image = (ImageView) convertView
                        .findViewById(R.id.grid_item_video_image);
                ThemeUtil.setImageResource(mContext, holder.video_icon_image,
                        R.drawable.video_play_icon);
                holder.images_rl = (RelativeLayout) convertView
                        .findViewById(R.id.images_rl);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.images_rl
                        .getLayoutParams();
                // Tiles are squares of 22.2% of the screen width, about 239 px on a 1080 px wide
                // screen.
                lp.height = (int) (Variable.WIDTH * 0.222);
                lp.width = (int) (Variable.WIDTH * 0.222);
                holder.images_rl.setLayoutParams(lp);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position < drrContainer.size() && position >= 0) {
                String path = drrContainer.get(position);
                // Empty and http(s) paths go through the URL loader at tile size; any other path
                // is loaded as a local File.
                if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, path,
                            holder.image, (int) (Variable.WIDTH * 0.222), (int) (Variable.WIDTH * 0.222));
                } else {
                    ImageLoaderUtil.loadingImg(mContext, new File(path),
                            holder.image, ImageLoaderUtil.loading_50);
                }
                // The delete listener is rebound on every getView because a recycled cell carries
                // the previous position.
                holder.delete_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteImage(position);
                    }
                });
                Util.setVisibility(holder.video_image, View.GONE);
                Util.setVisibility(holder.image, View.VISIBLE);
                Util.setVisibility(holder.video_icon_image, View.GONE);
            } else {
                // A video tile shows the play icon and an audio tile only its icon bitmap; the
                // media index is the position minus the image count.
                if (currentVideoType == 0) {
                    Util.setVisibility(holder.video_icon_image, View.VISIBLE);
                    holder.delete_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteAtt(position);
                        }
                    });
                } else if (currentVideoType == 1) {
                    Util.setVisibility(holder.video_icon_image, View.GONE);
                    holder.delete_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteAtt(position);
                        }
                    });
                }
                holder.video_image.setImageBitmap(videoList.get(position - drrContainer.size()));
                Util.setVisibility(holder.video_image, View.VISIBLE);
                Util.setVisibility(holder.image, View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView image;
            ImageView delete_image;
            ImageView video_image;
            ImageView video_icon_image;
            RelativeLayout images_rl;
        }

        /**
         * After confirmation, removes the media tile and clears videoUrl, audioUrl and the media
         * type, shows the record button again and recounts.
         */
        protected void deleteAtt(final int position) {
            String title = "删除附件？";
            if (currentVideoType == 0)
                title = "删除视频？";
            else if (currentVideoType == 1)
                title = "删除录音？";
            MMAlert.showAlert(mContext, null, title, "提示", null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String content) {
                    Util.setVisibility(editRecordIv, View.GONE);
                    Util.setVisibility(editRecordBtn, View.VISIBLE);
                    videoList.remove(position - drrContainer.size());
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
         * After confirmation, removes the image at position, recounts and refreshes the grid.
         */
        protected void deleteImage(final int position) {
            MMAlert.showAlert(mContext, null, "删除图片?", "提示", null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String content) {
                    drrContainer.remove(position);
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
         * A Handler made without a Looper binds to the thread that creates the adapter, the main
         * thread here, so message 1 refreshes on the UI thread.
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

        public void loading() {
            Message message = new Message();
            message.what = 1;
            picsHandler.sendMessage(message);
        }
    }

    /**
     * Seeds the date and clock slots of both selections with the same values; slots 4 and 6 hold
     * picker indexes and are filled by setPositions.
     */
    private void setTimes(int cur_index, int current_year, int current_month, int current_day, int current_hour, int current_minute) {
        select1[0] = cur_index;
        select1[1] = current_year;
        select1[2] = current_month;
        select1[3] = current_day;
        select1[5] = current_hour;
        select1[7] = current_minute;

        select2[0] = cur_index;
        select2[1] = current_year;
        select2[2] = current_month;
        select2[3] = current_day;
        select2[5] = current_hour;
        select2[7] = current_minute;
    }

    private void setPositions() {
        select1[4] = cur_hour;
        select2[4] = cur_hour;

        select1[6] = cur_mins;
        select2[6] = cur_mins;
    }

    /**
     * Stores a committed begin selection and copies it into the working fields. cur_index1 becomes
     * the lower bound for the end date picker.
     */
    private void setSelect1(int cur_select_1, int year, int month, int day, int currentHour, int temp_hour2, int currentMinute, int temp_min2) {
        temp1 = cur_select_1;
        cur_index1 = cur_select_1;
        select1[0] = cur_index1;
        select1[1] = temp_year = year;
        select1[2] = temp_month = month;
        select1[3] = temp_day = day;
        select1[4] = cur_hour = currentHour;
        select1[5] = temp_hour = temp_hour2;
        select1[6] = cur_mins = currentMinute;
        select1[7] = temp_mins = temp_min2;
    }

    /**
     * Stores a committed end selection and copies it into the same shared working fields.
     */
    private void setSelect2(int cur_select_2, int year, int month, int day, int currentHour, int temp_hour2, int currentMinute, int temp_min2) {
        temp2 = cur_select_2;
        cur_index2 = cur_select_2;
        select2[0] = cur_index2;
        select2[1] = temp_year = year;
        select2[2] = temp_month = month;
        select2[3] = temp_day = day;
        select2[4] = cur_hour = currentHour;
        select2[5] = temp_hour = temp_hour2;
        select2[6] = cur_mins = currentMinute;
        select2[7] = temp_mins = temp_min2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = mContext.getContentResolver();
        // Only RESULT_OK is handled; a cancelled picker leaves all state unchanged.
        if (Activity.RESULT_OK == resultCode) {
            Bitmap image = null;
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:
                    savaType = "image";
                    // The photo is downsized by Bimp.getSmallBitmap and saved by MySavePic;
                    // onPostExecute then adds it to the grid or to an option, depending on
                    // typeOfSelector.
                    Bitmap bitmap = Bimp.getSmallBitmap(imgPath);
                    new MySavePic().execute(bitmap);
                    break;
                case VIDEO_CAPTURE_CODE:
                    if (data != null) {
                        try {
                            // The returned Uri is queried for its row id, used for the thumbnail,
                            // and its file path, used as videoUrl. Any failure, such as a null
                            // cursor, ends in the catch toast.
                            String[] proj = {"_id", "_data"};
                            Cursor cursor = resolver.query(data.getData(),
                                    proj, null, null, null);
                            cursor.moveToFirst();
                            String id = cursor.getString(cursor.getColumnIndex(proj[0]));
                            videoUrl = cursor.getString(cursor
                                    .getColumnIndex(proj[1]));
                            cursor.close();
                            // showVidoeDialog rejects oversize files and clears videoUrl. An
                            // accepted video's thumbnail is saved as video_file and becomes the
                            // only media tile, and the record icon replaces the record button.
                            if (showVidoeDialog()) {
                                Bitmap p = MediaStore.Video.Thumbnails
                                        .getThumbnail(resolver,
                                                Long.parseLong(id),
                                                MediaStore.Images.Thumbnails.MINI_KIND,
                                                null);
                                savaType = "video";
                                new MySavePic().execute(p);
                                currentVideoType = 0;
                                if (videoList != null && videoList.size() > 0)
                                    videoList.clear();
                                videoList.add(p);
                                gridViewAdapter.update();
                                Util.setVisibility(editRecordIv, View.VISIBLE);
                                Util.setVisibility(editRecordBtn, View.GONE);
                            }
                        } catch (Exception e) {
                            showToast("视频资源错误，请进入媒体库选择", 0);
                        }
                    }
                    break;
                case VIDEO_CODE:
                    if (data != null) {
                        try {
                            String id;
                            String[] proj = {"_id", "_data"};
                            if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                                videoUrl = data.getData().getPath();
                                image = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                            } else {
                                Cursor cursor = resolver.query(data.getData(), proj, null,
                                        null, null);
                                if (mIsKitKat) {
                                    videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                                    id = ImagePathUtil.getSelectionId();
                                    if (TextUtils.isEmpty(id)) {
                                        if (cursor == null) {
                                            showToast("视频选择不正确", 0);
                                            return;
                                        }
                                        cursor.moveToFirst();
                                        id = cursor.getString(cursor
                                                .getColumnIndex(proj[0]));
                                        cursor.close();
                                    }
                                } else {
                                    if (cursor == null) {
                                        showToast("视频选择不正确", 0);
                                        return;
                                    }
                                    cursor.moveToFirst();
                                    id = cursor.getString(cursor
                                            .getColumnIndex(proj[0]));
                                    videoUrl = cursor.getString(cursor
                                            .getColumnIndex(proj[1]));
                                    cursor.close();
                                }

                                if (!TextUtils.isEmpty(id)) {
                                    image = MediaStore.Video.Thumbnails
                                            .getThumbnail(resolver,
                                                    Long.parseLong(id),
                                                    MediaStore.Images.Thumbnails.MINI_KIND,
                                                    null);
                                }
                            }
                            // The video is kept only if a thumbnail was obtained and the size
                            // check passes.
                            if (image != null && showVidoeDialog()) {
                                savaType = "video";
                                new MySavePic().execute(image);
                                currentVideoType = 0;
                                if (videoList != null && videoList.size() > 0)
                                    videoList.clear();
                                videoList.add(image);
                                gridViewAdapter.update();
                                Util.setVisibility(editRecordIv, View.VISIBLE);
                                Util.setVisibility(editRecordBtn, View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("视频资源错误", 0);
                        }
                    }
                    break;
                case AUDIO_CODE:
                    if (data != null) {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Audio.Media.DATA};
                        // KitKat and later resolve the path through ImagePathUtil; older versions
                        // read the DATA column.
                        if (mIsKitKat) {
                            audioUrl = ImagePathUtil.getPath(mContext, data.getData());
                        } else {
                            Cursor cursor = resolver.query(uri, proj, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(proj[0]);
                                audioUrl = cursor.getString(columnIndex);
                            }
                        }

                        if (!StringUtils.isEmpty(audioUrl)) {
                            // MediaPlayer is prepared only to read the clip length in
                            // milliseconds. Unlike the video branches, the audio icon is appended
                            // to videoList without clearing it.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(audioUrl);
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            int duration1 = mediaPlayer.getDuration();
                            duration = ConvertUtils.toString(duration1);
                            if (!StringUtils.isEmpty(duration)) {
                                final Bitmap audioImage = ImageUtils.getBitMapFromResource(mContext, R.drawable.audio_2x);
                                currentVideoType = 1;
                                videoList.add(audioImage);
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
     * Returns true when no limit is configured (0 or less) or the size from
     * FileSize.getFileOrFilesSize is within it. With a limit of 20 and a size of 25.3 it returns
     * false, clears videoUrl and shows a dialog naming the limit.
     */
    private boolean showVidoeDialog() {
        if (videoLength > 0) {
            double size = FileSize.getFileOrFilesSize(videoUrl, 3);
            if (size > videoLength) {
                videoUrl = "";
                CustomDialog dialog = new CustomDialog(mContext);
                dialog.setTitle(mContext.getString(R.string.app_tip), 17.0F);
                dialog.setMessage("上传视频不能超过" + videoLength + "M", 15.0F);
                dialog.addButton("我知道了", null);
                dialog.show();
                return false;
            }
        }
        return true;
    }

    /**
     * 保存到sd卡
     */
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        /**
         * Bitmap and output path are kept as fields so onPostExecute can use the path chosen in
         * the background step.
         */
        Bitmap bitmap = null;
        String filepath2 = null;

        /**
         * Writes the bitmap as a JPEG named by the current second in fileDir: quality 100 for
         * video thumbnails, 80 for photos. A write failure is logged and reported in the result
         * string.
         */
        protected String doInBackground(Bitmap... params) {
            bitmap = params[0];

            filepath2 = fileDir
                    + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
                    .format(new Date()) + ".jpg";
            File file = new File(filepath2);
            try {
                FileOutputStream fOut = new FileOutputStream(file.getPath());
                if (TextUtils.equals(savaType, "video")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                }
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "Handler Fail";
            }
            return "Handler Success";
        }

        /**
         * Runs on the main thread and reads savaType as it is now, not as it was when the task
         * started. A video thumbnail only records video_file. A photo either joins the grid and
         * triggers a recount (typeOfSelector 0) or becomes option function2_index's picture.
         */
        protected void onPostExecute(String result) {
            if (TextUtils.equals(savaType, "video")) {
                video_file = filepath2;
            } else {
                if (typeOfSelector == 0) {
                    drrContainer.add(filepath2);
                    checkImageListCount();
                    gridViewAdapter.update();
                } else {
                    if (typeOfSelector == 1 && function2_index < function2_list.size()) {
                        ImageData imageData = new ImageData();
                        imageData.setUrl(filepath2);
                        function2_list.get(function2_index).setIndex_pic(imageData);
                        addViews2Function2(function2_list);
                    }
                }
            }
        }
    }

}
