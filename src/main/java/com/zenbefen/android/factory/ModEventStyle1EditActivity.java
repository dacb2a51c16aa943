package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.EventColumnBean;
import com.zenbefen.android.factory.bean.EventLocalDataBean;
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.bean.EventSignUpBean;
import com.zenbefen.android.factory.bean.EventTextBean;
import com.zenbefen.android.factory.bean.EventVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.UploadFilesBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.service.EventUploadService;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.EventProgress;
import com.zenbefen.android.factory.views.RecordImageView;
import com.zenbefen.android.factory.wheel.secondary.ArrayWheelAdapter;
import com.zenbefen.android.factory.wheel.secondary.WheelView3;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.DatePicker;
import com.zenbefen.android.factory.widget.EventDragGridView;
import com.zenbefen.android.factory.widget.EventScrollView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.TimePicker;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Draws on members not declared here and so inherited from BaseSimpleActivity: module_data and
 * api_data for settings and endpoints, bundle for launch extras, sign for navigation, fdb for the
 * response cache, mDataRequestUtil for requests, and mContext, mActivity, mLayoutInflater and
 * actionBar.
 */
@SuppressLint("NewApi")
public class ModEventStyle1EditActivity extends BaseSimpleActivity {


    /**
     * Chooses how onActivityResult turns a picked Uri into a file path: on KitKat and later
     * through ImagePathUtil, earlier by querying the content resolver directly.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Request codes told apart in onActivityResult, so each needs a distinct value. The last three
     * answer screens opened with Go2Util.startDetailActivityForResult; the others answer system
     * camera and picker intents.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CAPTURE_CODE = 12;
    private static final int VIDEO_CODE = 22;// 视频
    private static final int AUDIO_CODE = 26;// 音频
    private static final int SET_NUMS = 23;  //活动人数
    private static final int GET_ACTIVE_ADDRESS = 24;  //活动地点
    private static final int SET_OPTIONS = 25;   //活动选项
    /**
     * Menu id given to the done text in initMyActionBar and matched in onMenuClick to start
     * submission.
     */
    public final int POST_SEND = 8;
    private EventScrollView edit_main_sv;
    private LinearLayout post_edit_record_ll;
    private EditText post_edit_title;
    private ImageView post_edit_video_img, post_edit_camera_img, post_edit_record_iv;
    private TextView cancel, send;
    /**
     * Value of postingInterfaceStyle that makes files upload to their own endpoints while the user
     * is still editing; any other value leaves file upload to EventUploadService after the post
     * itself is saved.
     */
    private final int SEPARATE_INTERFACE = 2;
    private GridView choose_plate_grid;
    private View operateView;
    private ImageView post_column_image;
    private TextView wheel_cancel, wheel_title, wheel_confirm;
    private PopupWindow moreOperatePop;
    private LinearLayout mainLayout, itemLayout;
    private TextView post_column_text ;
    private LinearLayout post_edit_title_ll, post_edit_pic_layout, event_options_child_ll;
    private RecordImageView post_edit_record_btn;
    private LinearLayout post_edit_location_layout, choose_type;
    private View post_edit_divider01, post_edit_divider02;
    /**
     * True while a post location is shown; getLocation then offers to remove it instead of
     * locating again.
     */
    private boolean location_is_add = false;
    private RelativeLayout edit_main_rl, event_options_child1_rl, event_options_child2_rl,
            event_options_child3_rl, event_options_child4_rl, event_time_rl;
    private TextView event_time_begain_tv, event_time_end_tv, post_edit_location_btn, event_type_tv,
            event_fee_tv, event_fee_detail_tv, event_address_tv, event_options_child1_tv,
            event_time_begain, event_time_end, event_type, event_fee, event_fee_detail,
            event_address, event_options, event_options_tv, event_options_child1, event_options_child2, event_bottom_tp1,
            event_options_child3, event_options_child4_1, event_options_child4_2, event_bottom_tp2,
            event_options_child2_tv, event_options_child3_tv;
    private RelativeLayout wheel_title_rl, event_type_rl, event_fee_rl, event_fee_detail_rl, event_address_rl;
    private ImageView event_time_begain_iv, event_time_end_iv, event_type_iv, event_fee_iv, event_fee_detail_iv,
            event_address_iv, event_options_iv, event_options_child1_iv, event_options_child2_iv,
            event_options_child4_iv;
    private View event_time_top_view, event_time_center_view, event_time_bottom_view, event_type_top_view,
            event_type_bottom_view, event_fee_top_view, event_fee_bottom_view, event_fee_detail_top_view,
            event_fee_detail_bottom_view, event_address_top_view, event_address_bottom_view, event_options_top_view,
            event_options_bottom_view, event_options_child1_view, event_options_child2_view,
            event_options_child3_view, event_options_child4_view;
    private CheckBox event_bottom_checkbox;
    private RelativeLayout event_options_rl, event_bottom_rl, wheel_main_layout;
    private WheelView3 wheel_parent;
    private TimePicker tp_test;
    private DatePicker dp_test;
    private TextView tv_ok, tv_cancel;
    private PopupWindow pw;
    private Calendar calendar;
    /**
     * Calendar fields of the moment the screen was created, filled by getCurrentTime; the month is
     * 1-based, so January is 1.
     */
    private int current_year = 1990, current_month = 1, current_day = 1, current_hour = 0, current_minute = 0;
    /**
     * Picker bookkeeping. cur_index1_base is today's item on the date wheel, cur_index1 and
     * cur_index2 the committed start and end items that bound the later wheels, cur_hour and
     * cur_mins the time wheel positions, temp1 to temp3 the date item being chosen, and base_hour
     * and base_minute the clock time that sat at the initial wheel positions.
     */
    private int cur_index1 = -1, cur_index1_base, cur_index2 = -1, cur_index3 = -1, cur_hour = -1, cur_mins = -1, temp1,
            temp2, temp3, base_hour, base_minute;
    /**
     * Calendar values of the selection in progress; showDataPicker loads them, the wheel listeners
     * change them and the confirm button commits them.
     */
    private int temp_year, temp_month, temp_day, temp_hour, temp_mins;
    private String selectDate, selectTime;
    /**
     * Each select array holds one committed time: [0] date wheel item, [1] year, [2] month, [3]
     * day, [4] hour wheel position, [5] hour, [6] minute wheel position, [7] minute. The three
     * arrays are the start, the end and the registration deadline.
     */
    private int[] select1 = new int[8];    //活动开始时间
    private int[] select2 = new int[8];    //活动结束时间
    private int[] select3 = new int[8];     //报名截止时间

    private int buttonColor;
    private boolean egis;
    private boolean showPicButton;
    private boolean showAudioButton;
    private boolean showVideoButton;
    private Animation bottomInAnimation, bottomOutAnimation;
    /**
     * Folder where MySavePic writes its JPEG files, set in createDir; the file name is appended to
     * it directly.
     */
    protected String fileDir;
    private File dir;
    /**
     * Target file of the camera intent, set in showChoice and read back when IMAGE_CAPTURE_CODE
     * returns.
     */
    private static String imgPath;
    // 经緯度
    private Dialog locationDialog;
    /**
     * Coordinates of the post's own location, kept apart from the venue's active_latitude and
     * active_longitude; an empty string means none and leaves the key out of the form.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Columns offered in the title popup, filled by getColumns from the network or from its cached
     * copy.
     */
    private List<EventColumnBean> plate = new ArrayList<>();
    /**
     * Id of the chosen column; submission stops with a toast while it is empty.
     */
    private String current_plate_id;
    /**
     * Non-empty only when editing an existing post; getBundleData sets edit from it and
     * requestFirst sends it as post_id.
     */
    private String edit_id;
    /**
     * The pictures of the post being sent, passed on to the detail screen.
     */
    public static List<String> new_drr = new ArrayList<>();
    private GridViewAdapter gridViewAdapter;
    private String title;//版块title
    /**
     * Kind of the attached medium, using the same codes as the grid tiles: 0 video, 1 audio, -1
     * before any or after deletion.
     */
    private int currentVideoType = -1;
    /**
     * Thumbnails of the attached medium; a non-empty list adds to currentCount and may start
     * uploadMediaFile. onSubmitAction replaces it with the media tiles taken from the grid.
     */
    private ArrayList<Bitmap> videoList = new ArrayList<>();
    /**
     * Local path or server source of the attached video or audio. The picture, video and record
     * controls refuse a second medium while either is non-empty, so through them at most one is
     * set.
     */
    private String videoUrl = "";
    private String audioUrl = "";
    /**
     * Length of the audio in milliseconds as text; doSth divides it by 1000, so 125000 becomes
     * 125.
     */
    private String duration;
    /**
     * Video thumbnail for the detail screen: the JPEG saved by MySavePic for a new video, or the
     * sized image URL of a loaded one.
     */
    private String video_file;
    private String video_brief;
    /**
     * Pictures plus media thumbnails counted by the last checkCurrentCount, for example 3 pictures
     * and 1 video give 4; requestFirst treats any value above 0 as having files.
     */
    private int currentCount = 0;
    private boolean edit;
    /**
     * Tells MySavePic what its bitmap is: "video" saves at quality 100 into video_file, anything
     * else saves at 80 and adds a picture tile.
     */
    private String savaType = "";
    private EventMainBean editBean;
    /**
     * Progress dialog shared by loading an edited post and by submitting; the paths that close it
     * also set it to null.
     */
    private Dialog upLoadDialog;
    /**
     * Event fields. After checkResponse the time fields hold millisecond strings, requestFirst
     * overwrites them with the formatted label text, and resovleData with the server's reply,
     * which doSth hands on.
     */
    private String active_type;
    private String active_begain_time;
    private String active_end_time;
    /**
     * Position in fee_arr; requestFirst maps 0, 1 and 2 to charge_type "1", "2" and "3", and only
     * position 1 asks for a per-capita amount.
     */
    private int current_fee_index = 0;
    /**
     * Position in active_type_arr and active_type_list; requestFirst sends the id at this position
     * as type_id.
     */
    private int current_type_index = 0;
    private String active_fee;
    private String active_address;
    private String active_latitude;
    private String active_longitude;
    private String active_nums;
    private String active_registration_deadline;
    private String charge_type = "";
    /**
     * Which list the shared wheel shows: 0 the fees, 1 the event types, -1 before either; the
     * confirm button reads it to know where to store the choice.
     */
    private int wheel_choose_type = -1;
    private String[] fee_arr = {"免费", "活动现场付款", "活动后再AA"};
    /**
     * Names from active_type_list, or null until a type list with at least one entry has arrived;
     * tapping the type row while it is null asks for the list again.
     */
    private String[] active_type_arr = null;
    private ArrayList<EventColumnBean> active_type_list;
    private boolean is_open_audit = false;//是否开启活动审核，true为开启
    // 正式字段
    private ArrayList<String> selected_list = new ArrayList<>(); // 选中的checkbox的id
    private ArrayList<String> selected_text_list = new ArrayList<>();// 选中的自定义需要填写文本的checkbox的文本内容
    private ArrayList<String> list_single = new ArrayList<>(); // 单行文本对应的文本内容
    private ArrayList<String> list_muilText = new ArrayList<>(); // 多行行文本对应的文本内容
    private ArrayList<String> list_attenchment = new ArrayList<>(); // 附件对应的文本内容
    private ArrayList<EventOptionBean> list_radio = new ArrayList<>(); // 单选内容
    private ArrayList<EventOptionBean> list_multiSelect = new ArrayList<>(); // 多选内容
    /**
     * Also used while editing: its size tells how many leading entries of Bimp.drr are already on
     * the server, and deleting one of them records its module_id in delete_pics_ids.
     */
    private ArrayList<ImageData> net_pics = new ArrayList<>();     //已经发布活动的图片
    private ArrayList<String> delete_pics_ids = new ArrayList<>();  //已经发布活动的时候删除图片的id(module_id)
    /**
     * Set when the loaded post had no medium or the user deletes one; requestFirst uses it to pick
     * complete_status and requestUpdate passes it to the upload service.
     */
    private boolean is_delete_video = false;
    /**
     * Upload replies gathered in the separate interface style; once plusvideos is set,
     * uploadMediaFile does not upload again.
     */
    private String plusimages = "", plusvideos = "";

    /**
     * Cached result of the audio permission check, refreshed when the permission request answers.
     */
    private boolean hasAudioPermission = false;
    /**
     * True until the first location result, so the automatic locate at startup runs without a
     * progress dialog.
     */
    private boolean isFirstIn = true;
    /**
     * When true, doSth shows no toast for the server notice; the flag also goes to the upload
     * service.
     */
    private boolean isShowNoticePopup;
    /**
     * When true and no column id was passed in, setColumns selects the first column.
     */
    private boolean isDefaultSelete = false;
    /**
     * 1 by default; only SEPARATE_INTERFACE changes how files are uploaded.
     */
    private int postingInterfaceStyle;
    /**
     * When true the record icon opens a menu to record or pick an audio file; when false the
     * hold-to-record button is shown directly.
     */
    private boolean showAudioSelectMenu;
    /**
     * Video size limit compared in showVidoeDialog with the size FileSize reports and shown with
     * an M in the warning; 0 or less skips the check.
     */
    private Double videoLength;
    /**
     * Grid position drawn invisible during a drag, -1 when none; set by hideView and swapView,
     * reset by showHideView.
     */
    private int hidePosition = -1;
    private EditText post_edit_content_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_edit_layout);
        initViewId();
        // Read before initGradientDrawable, whose selected outline uses this colour.
        buttonColor = EventConstants.getButtonBg(module_data);
        // Module settings with fallbacks: "0" keeps the audio menu off and disables the video size
        // limit.
        showAudioSelectMenu = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAudioSelectMenu", "0"));
        videoLength = ConvertUtils.toDouble(ConfigureUtils.getMultiValue(module_data, "attrs/videoLength", "0"));
        isShowNoticePopup = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNoticePopup", ""));
        isDefaultSelete = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isDefaultSelete", ""));
        postingInterfaceStyle = ConfigureUtils.getMultiNum(module_data, "attrs/postingInterfaceStyle", 1);
        // Must precede initTimePicker: it creates calendar, which getCurrentTime reads, and loads
        // the wheel animations.
        initGradientDrawable();
        showEnter();
        // Must precede setViews, which builds the recording path from dir.
        createDir();
        setViews();
        initTimePicker();
        initTitlePop();
        // Started before getBundleData so the type names may already be in place when edit content
        // arrives; checkResponse only resolves the type index if they are.
        getActiveType();
        // Must precede getBundleData: it creates post_column_text, which setTitle writes to.
        initMyActionBar();
        getBundleData();
        setListener();
    }

    /**
     * Binds every view field to the layout; it runs first in onCreate because each later setup
     * call uses these fields.
     */
    private void initViewId() {
        edit_main_rl = (RelativeLayout) findViewById(R.id.edit_main_rl);
        edit_main_sv = (EventScrollView) findViewById(R.id.edit_main_sv);
        post_edit_title_ll = (LinearLayout) findViewById(R.id.post_edit_title_ll);
        post_edit_title = (EditText) findViewById(R.id.post_edit_title);
        post_edit_divider01 = findViewById(R.id.post_edit_divider01);
        post_edit_content_tv = (EditText) findViewById(R.id.post_edit_content_tv);
        post_edit_pic_layout = (LinearLayout) findViewById(R.id.post_edit_pic_layout);
        noScrollgridview = (EventDragGridView) findViewById(R.id.noScrollgridview);
        post_edit_location_layout = (LinearLayout) findViewById(R.id.post_edit_location_layout);
        post_edit_location_btn = (TextView) findViewById(R.id.post_edit_location_btn);
        post_edit_divider02 = findViewById(R.id.post_edit_divider02);
        choose_type = (LinearLayout) findViewById(R.id.choose_type);
        post_edit_camera_img = (ImageView) findViewById(R.id.post_edit_camera_img);
        post_edit_video_img = (ImageView) findViewById(R.id.post_edit_video_img);
        post_edit_record_ll = (LinearLayout) findViewById(R.id.post_edit_record_ll);
        post_edit_record_btn = (RecordImageView) findViewById(R.id.post_edit_record_btn);
        post_edit_record_iv = (ImageView) findViewById(R.id.post_edit_record_iv);
        event_time_rl = (RelativeLayout) findViewById(R.id.event_time_rl);
        event_time_top_view = findViewById(R.id.event_time_top_view);
        event_time_begain = (TextView) findViewById(R.id.event_time_begain);
        event_time_begain_tv = (TextView) findViewById(R.id.event_time_begain_tv);
        event_time_begain_iv = (ImageView) findViewById(R.id.event_time_begain_iv);
        event_time_center_view = findViewById(R.id.event_time_center_view);
        event_time_end = (TextView) findViewById(R.id.event_time_end);
        event_time_end_tv = (TextView) findViewById(R.id.event_time_end_tv);
        event_time_end_iv = (ImageView) findViewById(R.id.event_time_end_iv);
        event_time_bottom_view = findViewById(R.id.event_time_bottom_view);
        event_type_rl = (RelativeLayout) findViewById(R.id.event_type_rl);
        event_type_top_view = findViewById(R.id.event_type_top_view);
        event_type = (TextView) findViewById(R.id.event_type);
        event_type_tv = (TextView) findViewById(R.id.event_type_tv);
        event_type_iv = (ImageView) findViewById(R.id.event_type_iv);
        event_type_bottom_view = findViewById(R.id.event_type_bottom_view);
        event_fee_rl = (RelativeLayout) findViewById(R.id.event_fee_rl);
        event_fee_top_view = findViewById(R.id.event_fee_top_view);
        event_fee = (TextView) findViewById(R.id.event_fee);
        event_fee_tv = (TextView) findViewById(R.id.event_fee_tv);
        event_fee_iv = (ImageView) findViewById(R.id.event_fee_iv);
        event_fee_bottom_view = findViewById(R.id.event_fee_bottom_view);
        event_fee_detail_rl = (RelativeLayout) findViewById(R.id.event_fee_detail_rl);
        event_fee_detail_top_view = findViewById(R.id.event_fee_detail_top_view);
        event_fee_detail = (TextView) findViewById(R.id.event_fee_detail);
        event_fee_detail_tv = (TextView) findViewById(R.id.event_fee_detail_tv);
        event_fee_detail_iv = (ImageView) findViewById(R.id.event_fee_detail_iv);
        event_fee_detail_bottom_view = findViewById(R.id.event_fee_detail_bottom_view);
        event_address_rl = (RelativeLayout) findViewById(R.id.event_address_rl);
        event_address_top_view = findViewById(R.id.event_address_top_view);
        event_address = (TextView) findViewById(R.id.event_address);
        event_address_tv = (TextView) findViewById(R.id.event_address_tv);
        event_address_iv = (ImageView) findViewById(R.id.event_address_iv);
        event_address_bottom_view = findViewById(R.id.event_address_bottom_view);
        event_options_rl = (RelativeLayout) findViewById(R.id.event_options_rl);
        event_options_top_view = findViewById(R.id.event_options_top_view);
        event_options = (TextView) findViewById(R.id.event_options);
        event_options_tv = (TextView) findViewById(R.id.event_options_tv);
        event_options_iv = (ImageView) findViewById(R.id.event_options_iv);
        event_options_child_ll = (LinearLayout) findViewById(R.id.event_options_child_ll);
        event_options_child1_rl = (RelativeLayout) findViewById(R.id.event_options_child1_rl);
        event_options_child1_view = findViewById(R.id.event_options_child1_view);
        event_options_child1 = (TextView) findViewById(R.id.event_options_child1);
        event_options_child1_tv = (TextView) findViewById(R.id.event_options_child1_tv);
        event_options_child1_iv = (ImageView) findViewById(R.id.event_options_child1_iv);
        event_options_child2_rl = (RelativeLayout) findViewById(R.id.event_options_child2_rl);
        event_options_child2_view = findViewById(R.id.event_options_child2_view);
        event_options_child2 = (TextView) findViewById(R.id.event_options_child2);
        event_options_child2_tv = (TextView) findViewById(R.id.event_options_child2_tv);
        event_options_child2_iv = (ImageView) findViewById(R.id.event_options_child2_iv);
        event_options_child3_rl = (RelativeLayout) findViewById(R.id.event_options_child3_rl);
        event_options_child3_view = findViewById(R.id.event_options_child3_view);
        event_options_child3 = (TextView) findViewById(R.id.event_options_child3);
        event_options_child3_tv = (TextView) findViewById(R.id.event_options_child3_tv);
        event_options_child4_rl = (RelativeLayout) findViewById(R.id.event_options_child4_rl);
        event_options_child4_view = findViewById(R.id.event_options_child4_view);
        event_options_child4_1 = (TextView) findViewById(R.id.event_options_child4_1);
        event_options_child4_2 = (TextView) findViewById(R.id.event_options_child4_2);
        event_options_child4_iv = (ImageView) findViewById(R.id.event_options_child4_iv);
        event_options_bottom_view = findViewById(R.id.event_options_bottom_view);
        event_bottom_rl = (RelativeLayout) findViewById(R.id.event_bottom_rl);
        event_bottom_checkbox = (CheckBox) findViewById(R.id.event_bottom_checkbox);
        event_bottom_tp1 = (TextView) findViewById(R.id.event_bottom_tp1);
        event_bottom_tp2 = (TextView) findViewById(R.id.event_bottom_tp2);
        wheel_main_layout = (RelativeLayout) findViewById(R.id.wheel_main_layout);
        wheel_cancel = (TextView) findViewById(R.id.wheel_cancel);
        wheel_title = (TextView) findViewById(R.id.wheel_title);
        wheel_confirm = (TextView) findViewById(R.id.wheel_confirm);
        wheel_title_rl = (RelativeLayout) findViewById(R.id.wheel_title_rl);
        wheel_parent = (WheelView3) findViewById(R.id.wheel_parent);
    }

    private void initTimePicker() {
        // Needs calendar, which initGradientDrawable creates earlier in onCreate.
        getCurrentTime();
        View infoContent = View.inflate(this, R.layout.event_dialog_select_time, null);
        dp_test = (DatePicker) infoContent.findViewById(R.id.dp_test);
        // On the first build both -1 checks hold, so today's wheel item and the current time
        // become the committed start, end and deadline, and every picker opens at now.
        if (cur_index1 == -1) {
            cur_index1 = dp_test.getCurrentItemIndex();
            cur_index1_base = cur_index1;
            setTimes(cur_index1, current_year, current_month, current_day, current_hour, current_minute);
        }
        tp_test = (TimePicker) infoContent.findViewById(R.id.tp_test);
        if (cur_hour == -1) {
            // base_hour and base_minute pair the clock time with these wheel positions;
            // checkResponse measures a loaded time against that pair to find its wheel position.
            cur_hour = tp_test.getHourCurrentItemIndex();
            base_hour = current_hour;
            cur_mins = tp_test.getMinsCurrentItemIndex();
            base_minute = current_minute;
            setPositions(cur_hour, cur_mins);
        }
        // 底部的确认按钮
        tv_ok = (TextView) infoContent.findViewById(R.id.tv_ok);
        // 底部的取消按钮
        tv_cancel = (TextView) infoContent.findViewById(R.id.tv_cancel);
        // 初始化时间选择器
        pw = new PopupWindow(infoContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With outside touches enabled, the background drawable lets a tap outside the popup
        // dismiss it, which PopupWindow on older platforms only does when a background is set.
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Loads the event types. The list is reset first; on valid data the names go into
     * active_type_arr and the first name is shown as the default label, while active_type itself
     * stays unset until the wheel or an edited post sets it. A failure only toasts when there is
     * no connection.
     */
    private void getActiveType() {
        active_type_list = new ArrayList<>();
        String url = ConfigureUtils.getUrl(api_data, "bbs_type_list") + "&category=2";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String res) {
                if (!ValidateHelper.isValidData(mContext, res, false)) {
                    return;
                }
                active_type_list = EventJsonParse.getColumnData(res);
                if (active_type_list != null && active_type_list.size() > 0) {
                    active_type_arr = new String[active_type_list.size()];
                    for (int i = 0, len = active_type_list.size(); i < len; i++) {
                        active_type_arr[i] = active_type_list.get(i).getName();
                    }
                    event_type_tv.setText(active_type_arr[0]);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    private void getCurrentTime() {
        current_year = calendar.get(Calendar.YEAR);
        current_month = calendar.get(Calendar.MONTH) + 1;
        current_day = calendar.get(Calendar.DAY_OF_MONTH);
        current_hour = calendar.get(Calendar.HOUR_OF_DAY);
        current_minute = calendar.get(Calendar.MINUTE);

    }

    /**
     * Pads a one-digit number with a leading zero: 7 gives "07", 12 stays "12".
     */
    private String getFDate(int i) {
        if (String.valueOf(i).length() == 1) {
            return "0" + i;
        } else {
            return i + "";
        }
    }


    /**
     * 初始化导航条pop
     */
    private void initTitlePop() {
        // The popup is as large as the screen; any touch that reaches its root view closes it, and
        // returning false leaves the event unconsumed.
        operateView = mLayoutInflater.inflate(R.layout.event_edit_pop, null);
        mainLayout = (LinearLayout) operateView.findViewById(R.id.event_edit_pop_mainlayout);
        mainLayout.setAlpha(0.98f);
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
     * Drag-enabled picture grid, bound in initViewId and fed by GridViewAdapter.
     */
    private EventDragGridView noScrollgridview;


    /**
     * Sets the starting record control from showAudioSelectMenu, points the recorder at an .aac
     * file named by the current time, and attaches the grid adapter.
     */
    private void setViews() {
        if (showAudioSelectMenu) {
            Util.setVisibility(post_edit_record_btn, View.GONE);
            Util.setVisibility(post_edit_record_iv, View.VISIBLE);
        } else {
            Util.setVisibility(post_edit_record_btn, View.VISIBLE);
            Util.setVisibility(post_edit_record_iv, View.GONE);
            post_edit_record_btn.setLongClickable(true);
        }
        // dir comes from createDir, which runs before this; the save path is set once here.
        if (dir != null) {
            post_edit_record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
            post_edit_record_btn.setRecordType(3);
        }
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewAdapter = new GridViewAdapter(this);
        // update copies any paths already in Bimp.drr into the tile list before the grid first
        // draws.
        gridViewAdapter.update();
        noScrollgridview.setAdapter(gridViewAdapter);
        post_edit_location_btn.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xfff2f2f2, 1.0, Color.TRANSPARENT, 0xfff2f2f2));
    }

    /**
     * 设置监听相关事件
     */
    private void setListener() {

        // 屏蔽SCROllENTVIEW 嵌套EditText
        post_edit_content_tv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving in the body text, ancestors are asked not to
                // intercept, so the EditText scrolls its own text instead of the page; lifting the
                // finger hands scrolling back.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(
                            true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        edit_main_sv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the page hides the keyboard; returning false keeps scrolling
                // working.
                Util.hideSoftInput(v);
                return false;
            }
        });
        post_edit_location_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds the post location, or asks to remove it when one is shown.
                getLocation();
            }
        });


        // 上传视频
        post_edit_video_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post carries at most one video or audio clip, so the video menu is refused
                // while either is set.
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return;
                }
                onUploadVideoAction();
            }
        });

        post_edit_record_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return;
                }
                // In menu mode the icon offers record or pick; otherwise it reveals the
                // hold-to-record button.
                if (showAudioSelectMenu) {
                    onUploadAudioAction();
                } else {
                    Util.setVisibility(post_edit_record_btn, View.VISIBLE);
                    Util.setVisibility(post_edit_record_iv, View.GONE);
                    post_edit_record_btn.setLongClickable(true);
                }

            }
        });
        post_edit_record_btn.setOnStateChangedListener(new RecordImageView.OnStateChangedListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onMove(boolean state) {
                // Moving during a recording in menu mode switches back to the icon and turns long
                // press off.
                if (showAudioSelectMenu) {
                    Util.setVisibility(post_edit_record_btn, View.GONE);
                    Util.setVisibility(post_edit_record_iv, View.VISIBLE);
                    post_edit_record_btn.setLongClickable(false);
                }

            }

            @Override
            public void onFinish(String path, long duration) {

            }

            @Override
            public void onFailure() {

            }

        });
        post_edit_record_btn.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath) {
                // The recording becomes the audio attachment: its path, its record time as the
                // duration and an audio icon tile of type 1; checkCurrentCount then recounts and,
                // in the separate interface style, uploads it.
                audioUrl = audioPath;
                duration = "" + post_edit_record_btn.getRecordTime();
                Util.setVisibility(post_edit_record_iv, View.VISIBLE);
                Util.setVisibility(post_edit_record_btn, View.GONE);
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.event_edit_audio_icon);
                currentVideoType = 1;
                videoList.add(bitmap);
                UploadFilesBean.uploadFilesList.add(new UploadFilesBean(1, bitmap));
                checkCurrentCount();
                gridViewAdapter.update();
            }
        });
        post_edit_record_btn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed while a medium is already
                // attached.
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return false;
                }
                return true;
            }
        });
        post_edit_record_btn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return false;
                }
                // The permission is checked on the first touch and again after a refusal; a
                // request uses code 1, which onRequestPermissionsResult handles. Returning false
                // lets the button's own touch handling go on.
                if (!hasAudioPermission) {
                    if (PermissionUtil.Audio(mActivity)) {
                        hasAudioPermission = true;
                    } else {
                        hasAudioPermission = false;
                        PermissionUtil.AudioPermission(mActivity, 1);
                    }
                }
                return false;
            }
        });

        // 上传图片
        post_edit_camera_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 15 pictures, the same cap passed to the gallery picker in showChoice.
                if (Bimp.drr != null && Bimp.drr.size() >= 15) {
                    showToast("为保证上传效率，每次提交仅限15张图片", 0);
                    return;
                }
                // showChoice only opens once the camera permission has been granted; a denial does
                // nothing.
                requestPermission(0, com.zenbefen.android.util.rom.PermissionUtil.getCameraPermission(),
                        new com.zenbefen.android.util.rom.PermissionUtil.IPermissionCallBack() {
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

        // 活动选项
        event_options_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands or collapses the optional settings and swaps the arrow; expanding
                // scrolls down so the revealed rows are visible.
                if (event_options_child_ll.getVisibility() == View.GONE) {
                    Util.setVisibility(event_options_child_ll, View.VISIBLE);
                    ThemeUtil.setImageResource(mContext, event_options_iv, R.drawable.event_options_up);
                    scrollToBottom();
                } else {
                    Util.setVisibility(event_options_child_ll, View.GONE);
                    ThemeUtil.setImageResource(mContext, event_options_iv, R.drawable.event_options_down);
                }
            }
        });
        // 字段设置
        event_options_child1_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current sign-up field lists to the settings screen; its SET_OPTIONS
                // answer replaces all of them.
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_edit", edit);
                bundle.putStringArrayList(EventConstants.LIST_SELECTED_IDS, selected_list);
                bundle.putStringArrayList(EventConstants.LIST_SELECTED_TEXT, selected_text_list);
                bundle.putStringArrayList(EventConstants.LIST_SINGLE, list_single);
                bundle.putStringArrayList(EventConstants.LIST_MULTITEXT, list_muilText);
                bundle.putStringArrayList(EventConstants.LIST_ATTENCHMENT, list_attenchment);
                bundle.putParcelableArrayList(EventConstants.LIST_RADIO, list_radio);
                bundle.putParcelableArrayList(EventConstants.LIST_MULTISELECT, list_multiSelect);
                bundle.putString(EventConstants.VIDEO_BRIEF, video_brief);
                Go2Util.startDetailActivityForResult(mContext, sign, "EventOptionalSettings", null, bundle, SET_OPTIONS);
            }
        });
        // 时间设置
        event_options_child2_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker 3 is the registration deadline, bounded by today and the end date.
                showDataPicker(3, event_options_child2_tv);
            }
        });
        // 活动人数
        event_options_child3_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the text screen with TYPE 0 and the current limit; the SET_NUMS answer
                // sets active_nums.
                bundle.putInt(EventConstants.TYPE, 0);
                bundle.putString(EventConstants.BRIEF, active_nums);
                Go2Util.startDetailActivityForResult(mContext, sign, "EventDescribeInfo", null, bundle, SET_NUMS);
            }
        });
        // 审核开关
        event_options_child4_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the audit switch; only the on state is sent, as is_audit=1.
                if (!is_open_audit) {
                    ThemeUtil.setImageResource(mContext, event_options_child4_iv, R.drawable.event_switchon);
                    is_open_audit = true;
                } else {
                    ThemeUtil.setImageResource(mContext, event_options_child4_iv, R.drawable.event_switchoff);
                    is_open_audit = false;
                }
            }
        });
        // 活动开始时间
        event_time_begain_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker 1 is the start time and picker 2 the end time; the label and its arrow
                // open the same picker.
                showDataPicker(1, event_time_begain_tv);
            }
        });
        event_time_begain_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(1, event_time_begain_tv);
            }
        });
        // 活动结束时间
        event_time_end_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(2, event_time_end_tv);
            }
        });
        event_time_end_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(2, event_time_end_tv);
            }
        });
        // 活动类型
        event_type_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without loaded types the tap only requests them again, so the wheel opens on a
                // later tap.
                if (active_type_arr == null) {
                    getActiveType();
                    return;
                }
                wheel_choose_type = 1;
                // Five rows visible, opened at the last chosen type.
                wheel_parent.setViewAdapter(new ArrayWheelAdapter<String>(mContext, active_type_arr));
                wheel_parent.setVisibleItems(5);
                wheel_parent.setCurrentItem(current_type_index);
                wheel_title.setText("活动分类");
                viewAnimBottomIn();
            }
        });
        wheel_title_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //不写详细会取消
            }
        });
        // A touch reaching the dimmed backdrop of the wheel hides it.
        wheel_main_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewAnimBottomOut();
                return false;
            }
        });
        // 活动费用
        event_fee_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fee wheel reuses the same view; wheel_choose_type 0 routes the confirm to
                // the fee fields.
                wheel_choose_type = 0;
                wheel_parent.setViewAdapter(new ArrayWheelAdapter<String>(mContext, fee_arr));
                wheel_parent.setVisibleItems(5);
                wheel_parent.setCurrentItem(current_fee_index);
                viewAnimBottomIn();
            }
        });

        wheel_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewAnimBottomOut();
            }
        });
        wheel_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fee position 1 reveals the per-capita row; the other positions hide it and clear
                // the amount so no stale value remains. For types, active_type takes the chosen
                // name.
                if (wheel_choose_type == 0) {
                    current_fee_index = wheel_parent.getCurrentItem();
                    if (current_fee_index == 1) {
                        Util.setVisibility(event_fee_bottom_view, View.GONE);
                        Util.setVisibility(event_fee_detail_rl, View.VISIBLE);
                    } else {
                        Util.setVisibility(event_fee_bottom_view, View.VISIBLE);
                        Util.setVisibility(event_fee_detail_rl, View.GONE);
                        event_fee_detail_tv.setText("");
                    }
                    event_fee_tv.setText(fee_arr[current_fee_index]);
                } else if (wheel_choose_type == 1) {
                    current_type_index = wheel_parent.getCurrentItem();
                    active_type = active_type_arr[current_type_index];
                    event_type_tv.setText(active_type);
                }
                viewAnimBottomOut();
            }
        });
        // 活动地点
        event_address_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The venue screen answers under GET_ACTIVE_ADDRESS with address and coordinates.
                Go2Util.startDetailActivityForResult(mContext, sign, "EventSelectAddress", null, null, GET_ACTIVE_ADDRESS);
            }
        });
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only picture tiles (type 2) open the viewer, which receives picture paths alone
                // in grid order. z ends as one past the last media tile, and a media tile before
                // the tapped one shifts the index down: tiles [picture, video, picture, picture]
                // with a tap on 2 give z=2, so the viewer opens at 1, the second picture. With
                // [picture, picture, video] a tap on 1 keeps 1.
                if (UploadFilesBean.uploadFilesList.get(position).getFileType() == 2) {
                    ArrayList<String> images = new ArrayList<>();
                    int z = -1;
                    for (int i = 0; i < UploadFilesBean.uploadFilesList.size(); i++) {
                        if (UploadFilesBean.uploadFilesList.get(i).getFileType() == 2) {
                            images.add(UploadFilesBean.uploadFilesList.get(i).getImgDrr());
                        } else {
                            z = i + 1;
                        }
                    }
                    if (z != -1) {
                        if (z <= position) {
                            position = position - 1;
                        }
                    }
                    String[] urls = new String[images.size()];
                    images.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", urls);
                    bundle.putInt("position", position);
                    bundle.putString("needSave", "0");
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the audio request from the record button. Permission counts as granted only
        // when every result is granted; an empty result array leaves it true. The record button
        // shows when granted or in menu mode; otherwise the icon returns and a dialog offers to
        // ask again or close.
        if (requestCode == 1) {
            hasAudioPermission = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    hasAudioPermission = false;
                    break;
                }
            }
            if (hasAudioPermission || showAudioSelectMenu) {
                Util.setVisibility(post_edit_record_btn, View.VISIBLE);
                Util.setVisibility(post_edit_record_iv, View.GONE);
                post_edit_record_btn.setLongClickable(true);
            } else {
                Util.setVisibility(post_edit_record_btn, View.GONE);
                Util.setVisibility(post_edit_record_iv, View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(Util.getString(R.string.app_tip));
                builder.setMessage(Util.getString(R.string.permission_audio));
                builder.setPositiveButton(Util.getString(R.string.app_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtil.AudioPermission((Activity) mContext, 1);
                    }
                });

                builder.setNegativeButton(Util.getString(R.string.hoge_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog exitDialog = builder.create();
                exitDialog.show();
            }
        }
    }

    protected void scrollToBottom() {
        // Posted so the scroll runs after the newly shown rows have been laid out.
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                edit_main_sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    /**
     * Copies one date item and calendar time into the start, end and deadline arrays; the wheel
     * positions in slots 4 and 6 come from setPositions.
     */
    private void setTimes(int cur_index, int year, int month, int day, int hour, int mins) {
        //这里是开始时间
        select1[0] = cur_index;
        select1[1] = year;
        select1[2] = month;
        select1[3] = day;
        select1[5] = hour;
        select1[7] = mins;

        select2[0] = cur_index;
        select2[1] = year;
        select2[2] = month;
        select2[3] = day;
        select2[5] = hour;
        select2[7] = mins;

        select3[0] = cur_index;
        select3[1] = year;
        select3[2] = month;
        select3[3] = day;
        select3[5] = hour;
        select3[7] = mins;

    }

    /**
     * Writes the hour and minute wheel positions into slots 4 and 6 of all three arrays, reading
     * the cur_hour and cur_mins fields.
     */
    private void setPositions(int hour, int mins) {
        select1[4] = cur_hour;
        select2[4] = cur_hour;
        select3[4] = cur_hour;

        select1[6] = cur_mins;
        select2[6] = cur_mins;
        select3[6] = cur_mins;
    }


    /**
     * Commits a start time and mirrors it into temp_*, cur_index1, cur_hour and cur_mins, so after
     * this call the shared picker state equals the start; cur_index1 then bounds the end date
     * wheel.
     */
    private void setSelect1(int temp_1, int temp_year1, int temp_month1, int temp_day1, int hour, int temp_hour1, int mins, int temp_mins1) {
        temp1 = temp_1;
        cur_index1 = temp1;
        select1[0] = cur_index1;
        select1[1] = temp_year = temp_year1;
        select1[2] = temp_month = temp_month1;
        select1[3] = temp_day = temp_day1;
        select1[4] = cur_hour = hour;
        select1[5] = temp_hour = temp_hour1;
        select1[6] = cur_mins = mins;
        select1[7] = temp_mins = temp_mins1;
    }

    /**
     * Commits an end time the same way; cur_index2 then bounds the deadline wheel.
     */
    private void setSelect2(int temp_1, int temp_year1, int temp_month1, int temp_day1, int hour, int temp_hour1, int mins, int temp_mins1) {
        temp2 = temp_1;
        cur_index2 = temp2;
        select2[0] = cur_index2;
        select2[1] = temp_year = temp_year1;
        select2[2] = temp_month = temp_month1;
        select2[3] = temp_day = temp_day1;
        select2[4] = cur_hour = hour;
        select2[5] = temp_hour = temp_hour1;
        select2[6] = cur_mins = mins;
        select2[7] = temp_mins = temp_mins1;
    }

    /**
     * Commits a registration deadline the same way.
     */
    private void setSelect3(int temp_1, int temp_year1, int temp_month1, int temp_day1, int hour, int temp_hour1, int mins, int temp_mins1) {
        temp3 = temp_1;
        cur_index3 = temp3;
        select3[0] = cur_index3;
        select3[1] = temp_year = temp_year1;
        select3[2] = temp_month = temp_month1;
        select3[3] = temp_day = temp_day1;
        select3[4] = cur_hour = hour;
        select3[5] = temp_hour = temp_hour1;
        select3[6] = cur_mins = mins;
        select3[7] = temp_mins = temp_mins1;
    }

    /**
     * Opens the shared date and time popup for one of three times. The matching select array is
     * loaded into the temp_* and cur_* fields and the wheels, then wheel and button listeners
     * capturing index replace those of the previous opening, so the confirm button writes back to
     * the right array and label.
     */
    private void showDataPicker(final int index, final TextView tv) {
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
            case 3:
                dp_test.setCurrentItem(select3[0]);
                temp3 = select3[0];
                temp_year = select3[1];
                temp_month = select3[2];
                temp_day = select3[3];
                temp_hour = select3[5];
                temp_mins = select3[7];
                cur_hour = select3[4];
                cur_mins = select3[6];
                break;
        }
        // Both wheels move to the stored positions; the time wheel reports changes through
        // checkHourMimute.
        tp_test.setHourCurrentItem(cur_hour);
        tp_test.setMinsCurrentItem(cur_mins);
        dp_test.setOnChangeListener(new com.zenbefen.android.factory.widget.DatePicker.OnChangeListener() {
            @Override
            public void onChange(int cur_index, int temp_year1, int temp_month1, int temp_day1, int modey) {
                // Date limits: the start cannot go before today, the end cannot go before the
                // committed start, and the deadline cannot go before today or past the committed
                // end. A scroll out of range snaps the wheel back and leaves the temp fields as
                // they were; with today at item 30, scrolling the start to 28 returns it to 30.
                if (index == 1) {
                    if (cur_index != cur_index1_base && cur_index < cur_index1_base) {
                        dp_test.setCurrentItem(cur_index1_base);
                        return;
                    }
                    temp1 = cur_index;
                } else if (index == 2) {
                    if (cur_index != cur_index1 && cur_index < cur_index1) {
                        dp_test.setCurrentItem(cur_index1);
                        return;
                    }
                    temp2 = cur_index;
                } else if (index == 3) {
                    if (cur_index < cur_index1_base || cur_index > cur_index2) {
                        if (cur_index < cur_index1_base) {
                            dp_test.setCurrentItem(cur_index1_base);
                        } else {
                            dp_test.setCurrentItem(cur_index2);
                        }
                        return;
                    }
                    temp3 = cur_index;
                }
                temp_year = temp_year1;
                temp_month = temp_month1;
                temp_day = temp_day1;
            }
        });
        // Time changes are stored without range checks; the order of start and end is checked on
        // confirm and on submit.
        tp_test.setOnChangeListener(new TimePicker.OnChangeListener() {
            @Override
            public void onChange(int cur_hour, int cur_mins, int temp_hour, int temp_mins) {
                checkHourMimute(index, cur_hour, cur_mins, temp_hour, temp_mins);
            }
        });
        pw.showAtLocation(edit_main_rl, Gravity.BOTTOM, 0, 0);
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formats the pending choice with zero padding and a space after the date: month
                // 3, day 5 at 9:07 gives the year then -03-05 09:07. Both strings are built before
                // the switch, so later changes to temp_* by setSelect2 do not alter the label
                // written at the end.
                selectDate = temp_year + "-"
                        + ((temp_month < 10) ? "0" + temp_month : temp_month) + "-"
                        + ((temp_day < 10) ? "0" + temp_day : temp_day) + " ";
                selectTime = ((temp_hour < 10) ? "0" + temp_hour : temp_hour)
                        + ":"
                        + ((temp_mins < 10) ? "0" + temp_mins : temp_mins);
                switch (index) {
                    case 1:
                        setSelect1(temp1, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);
                        // When an end time is shown, the start must stay strictly before it;
                        // otherwise the end is pushed past the new start and its label rebuilt
                        // from select2. For a start of 10:15 with the end at 10:00, setSelect2
                        // receives minute 16 and the end becomes 10:16 on the same day.
                        if (!TextUtils.isEmpty(event_time_end_tv.getText().toString())) {
                            long start = DataConvertUtil.stringToTimestamp(selectDate + selectTime, "yyyy-MM-dd HH:mm");
                            long end = DataConvertUtil.stringToTimestamp(event_time_end_tv.getText().toString(), "yyyy-MM-dd HH:mm");
                            if (end >= start && end != start) {
                                break;
                            } else {
                                if (temp_mins == 59) {
                                    // At 23:59 the end moves to the next date item at 00:00 with
                                    // both wheel positions advanced by one; when getCustomItem has
                                    // no next item it returns null, the start is committed again
                                    // and select2 stays as it was.
                                    if (temp_hour == 23) {
                                        int[] customItem = dp_test.getCustomItem(temp1 + 1);
                                        if (customItem != null) {
                                            setSelect2(temp1 + 1, customItem[0], customItem[1], customItem[2], cur_hour + 1, 0, cur_mins + 1, 0);
                                        } else {
                                            setSelect1(temp1, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);
                                        }

                                    } else {
                                        setSelect1(temp1, temp_year, temp_month, temp_day, cur_hour + 1, temp_hour + 1, cur_mins + 1, 0);
                                    }
                                } else {
                                    setSelect2(temp1, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins + 1, temp_mins + 1);
                                }
                                String date2 = select2[1] + "-" + ((select2[2] < 10) ? "0" + select2[2] : select2[2]) + "-"
                                        + ((select2[3] < 10) ? "0" + select2[3] : select2[3]) + " ";
                                String time2 = ((select2[5] < 10) ? "0" + select2[5] : select2[5]) + ":"
                                        + ((select2[7] < 10) ? "0" + select2[7] : select2[7]);
                                event_time_end_tv.setText(date2 + time2);
                            }
                        }
                        break;
                    case 2:
                        // The end and deadline are committed as chosen; their order against the
                        // start is checked on submit.
                        setSelect2(temp2, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);
                        break;
                    case 3:
                        setSelect3(temp3, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);
                        break;
                }
                tv.setText(selectDate + selectTime);
                pw.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * Stores the time wheel state for the confirm button to read; the index argument is not used.
     */
    protected void checkHourMimute(int index, int cur_hour, int cur_mins, int temp_hour, int temp_mins) {
        this.cur_hour = cur_hour;
        this.cur_mins = cur_mins;
        this.temp_hour = temp_hour;
        this.temp_mins = temp_mins;
    }

    /**
     * 底部动画
     */
    private void viewAnimBottomIn() {
        // Shows the wheel panel and slides it in from the bottom.
        wheel_main_layout.setVisibility(View.VISIBLE);
        wheel_main_layout.startAnimation(bottomInAnimation);
    }

    /**
     * Hides the panel and runs the slide-out animation on it.
     */
    private void viewAnimBottomOut() {
        wheel_main_layout.setVisibility(View.GONE);
        wheel_main_layout.startAnimation(bottomOutAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts on every return to the screen, which picks up pictures the gallery picker left
        // in Bimp.drr.
        checkImageListCount();
    }

    /**
     * Finishes every gallery picker screen still listed in ImagesSelectionActivity.choicePicsList,
     * then recounts from zero.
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
     * Counts pictures in Bimp.drr plus media thumbnails and calls the upload methods for each kind
     * present, which act only in the separate interface style. A count above zero shows the media
     * area and refreshes the grid 200 ms later; zero hides it. For example, 3 pictures and 1 video
     * give 4 and a visible area.
     */
    private void checkCurrentCount() {
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            currentCount = Bimp.drr.size();
            uploadImageFile();
        }
        if (videoList != null && videoList.size() > 0) {
            currentCount = currentCount + videoList.size();
            uploadMediaFile();
        }
        if (currentCount > 0) {
            Util.setVisibility(post_edit_pic_layout, View.VISIBLE);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridViewAdapter.update();
                }
            }, 200);
        } else {
            Util.setVisibility(post_edit_pic_layout, View.GONE);
        }
    }

    /**
     * 拍照或从相册选择图片
     */
    @SuppressLint("SimpleDateFormat")
    protected void showChoice() {
        // Option 0 photographs into a file named by the current time in the storage folder,
        // answered under IMAGE_CAPTURE_CODE; option 1 opens the gallery picker.
        MMAlert.showAlert(mContext, "选择图片", getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0: {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imgPath = StorageUtils.getPath(BaseApplication.getInstance())
                                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                        File file = new File(imgPath);
                        // From Android N a file Uri may not be handed to another app, so a
                        // MediaStore row carrying the path is inserted and its content Uri is
                        // passed instead; earlier platforms get the file Uri.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mContext.getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        }
                        startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                        break;
                    }
                    // The gallery picker takes the button colour and the 15-picture cap; its picks
                    // come back through Bimp.drr and are counted in onResume.
                    case 1: {
                        Bundle bundle = new Bundle();
                        bundle.putInt(CameraConfig.camera_button_color, buttonColor);
                        bundle.putInt(CameraConfig.camera_image_max_num, 15);
                        Go2Util.go2ImagesSelection(mContext, bundle);
                        break;
                    }
                }
            }
        });
    }

    /**
     * @description:录音按钮点击弹出选择项
     */
    private void onUploadAudioAction() {
        // Option 0 reveals the record button; option 1 opens the system picker for any audio type,
        // answered under AUDIO_CODE.
        MMAlert.showAlert(mContext, "选择音频", getResources().getStringArray(R.array.select_micor_item), null, new MMAlert.OnAlertSelectId() {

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
     * @description:视频按钮点击弹出选择项
     */
    private void onUploadVideoAction() {
        // Uses the same menu labels as the picture chooser.
        String[] mutilItem = getResources().getStringArray(R.array.select_img_item);
        MMAlert.showAlert(mContext, "选择视频", mutilItem, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:// 录制
                        // The recording answers under VIDEO_CAPTURE_CODE; if starting it throws, a
                        // toast follows instead.
                        try {
                            Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            // video Quality high
                            capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(capture, VIDEO_CAPTURE_CODE);
                        } catch (Exception e) {
                            showToast("该设备没有相机", 100);
                        }
                        break;
                    case 1:
                        // Picking from storage answers under VIDEO_CODE.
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
     * 添加位置信息
     */
    private void getLocation() {
        // Works as a toggle. With a location shown, a confirm dialog clears the coordinates and
        // the label. Otherwise it needs a connection, shows a progress dialog except on the first
        // automatic call, and on success copies the coordinates from Variable.LNG and
        // Variable.LAT; the label and location_is_add are only set when a province name is known,
        // so a result without one keeps the coordinates but leaves the label empty.
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String inputText) {
                    latitude = "";
                    longitude = "";
                    post_edit_location_btn.setText("");
                    post_edit_location_btn.setHint(" 显示位置");
                    setLeftDrawable(post_edit_location_btn, R.drawable.event_edit_location_off);
                    location_is_add = false;
                }

                @Override
                public void onCancelListener(EditText editText) {

                }

                @Override
                public void onClickPreListener(EditText mEditText) {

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
            LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    longitude = Variable.LNG;
                    latitude = Variable.LAT;

                    if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
                        String address = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME;
                        post_edit_location_btn.setTextColor(Color.parseColor("#22b4f1"));
                        post_edit_location_btn.setText(" " + address);
                        setLeftDrawable(post_edit_location_btn, R.drawable.event_edit_location_on);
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

    private void setLeftDrawable(TextView view, int resId) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // natural size first.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * @说明：通过XML配置控制，哪些按钮可以展现的，哪些按钮不显示
     */
    private void showEnter() {
        // Each flag defaults to on; any flag that is on reveals the media toolbar and its divider,
        // and nothing here hides a control whose flag is off.
        showPicButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showPicButton", "1"));
        showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showAudioButton", "1"));
        showVideoButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showVideoButton", "1"));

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
    }

    private GradientDrawable selected_nor, selected_pre;

    /**
     * Builds the grey and the button-coloured outlines for the column grid, loads the wheel
     * animations and creates calendar, which initTimePicker needs.
     */
    private void initGradientDrawable() {
        selected_nor = new GradientDrawable();
        selected_nor.setStroke(1, Color.parseColor("#8f8f8f"));
        selected_nor.setCornerRadius(4);
        selected_pre = new GradientDrawable();
        selected_pre.setStroke(1, buttonColor);
        selected_pre.setCornerRadius(4);
        buttonColor = EventConstants.getButtonBg(module_data);
        bottomInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_out);
        calendar = Calendar.getInstance();
    }

    /**
     * 初始化各种文件夹
     */
    private void createDir() {
        // Creates the storage folder if missing; dir holds recordings and fileDir the saved JPEGs,
        // both taken from StorageUtils.getPath.
        dir = new File(StorageUtils.getPath(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileDir = StorageUtils.getPath(mContext);
        File fd = new File(fileDir);
        if (!fd.exists()) {
            fd.mkdirs();
        }
    }

    private String post_type;

    /**
     * Reads the launch extras. With an edit_id the post is fetched under a progress dialog;
     * without one the screen starts a locate, shows the current time as the start, clears the end
     * and selects the first fee. Columns load in both cases.
     */
    private void getBundleData() {
        post_type = bundle.getString("post_type");
        current_plate_id = bundle.getString("id");
        title = bundle.getString("title");
        edit_id = bundle.getString("edit_id");
        if (!TextUtils.isEmpty(edit_id)) {
            upLoadDialog = EventProgress.showProgress(mContext, true);
            getEditContent(edit_id);
            edit = true;
        } else {
            edit = false;
            getLocation();
            getCurrentTime();
            selectDate = current_year + "-"
                    + ((current_month < 10) ? "0" + current_month : current_month) + "-"
                    + ((current_day < 10) ? "0" + current_day : current_day) + " ";
            selectTime = ((current_hour < 10) ? "0" + current_hour : current_hour)
                    + ":"
                    + ((current_minute < 10) ? "0" + current_minute : current_minute);
            event_time_begain_tv.setText(selectDate + selectTime);
            event_time_end_tv.setText("");
            current_fee_index = 0;
            event_fee_tv.setText(fee_arr[0]);
        }
        getColumns();
    }

    /**
     * Fetches the post to edit; checkResponse fills the form on valid data, and on a request error
     * the dialog closes, with a toast when offline.
     */
    private void getEditContent(String id) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_activity_edit_detail") +
                "&post_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String res) {

                if (ValidateHelper.isHogeValidData(mContext, res, false)) {
                    checkResponse(res);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                    upLoadDialog = null;
                }
            }
        });
    }

    /**
     * Fills every form field from the loaded post and seeds the pickers so they open at the stored
     * times. Each parsing step has its own try block, so a bad value leaves that field at its
     * default while the rest still load. The progress dialog closes at the end even when parsing
     * gave no bean.
     */
    protected void checkResponse(String res) {
        editBean = EventJsonParse.getEditContent(res);
        if (editBean != null) {

            current_plate_id = editBean.getForum_id();
            title = editBean.getForum_title();
            // Shows the post's column in the title bar.
            setTitle(current_plate_id, title);

            active_title = editBean.getTitle();
            post_edit_title.setText(active_title);
            active_content = editBean.getContent();
            post_edit_content_tv.setText(active_content);

            // The caret goes to the end of the title but no further than 40: a 55-character title
            // puts it at 40.
            if (!TextUtils.isEmpty(active_title)) {
                int length = active_title.length();
                if (length > 40) {
                    post_edit_title.setSelection(40);
                } else {
                    post_edit_title.setSelection(length);
                }
            }
            //活动开始时间
            String temp1_str = "";
            String[] date_1 = null;
            String[] time_1 = null;
            Date activeBeginTime = null, activeEndTime = null, enrollDeadline = null;
            int day_temp1 = 0, day_temp2 = 0, day_temp3 = 0;
            try {
                // The server sends seconds; appending 000 makes milliseconds, so a 10-digit value
                // becomes 13 digits.
                active_begain_time = editBean.getStart_time() + "000";
                temp1_str = DataConvertUtil.timestampToString(Long.parseLong(active_begain_time), "yyyy-MM-dd HH:mm");
                event_time_begain_tv.setText(temp1_str);
                String[] datetime = temp1_str.split(" ");
                date_1 = datetime[0].split("-");
                time_1 = datetime[1].split(":");
                activeBeginTime = DataConvertUtil.formatTimeToDate(temp1_str, "yyyy-MM-dd HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The day count DataConvertUtil.daysBetween gives from now to the start is added
                // to today's date item so the wheel lands on the start date: 3 days ahead with
                // today at item 30 gives item 33.
                day_temp1 = DataConvertUtil.daysBetween(new Date(), activeBeginTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int hour1 = 0, mins1 = 0;
                // Converts the stored hour into an hour wheel position measured from base_hour:
                // with base_hour 10 at position p, hour 14 gives p + 4 and hour 7 gives 24 - 3 =
                // 21. Minutes follow the same scheme with 60.
                if (ConvertUtils.toInt(time_1[0], 0) > base_hour) {
                    int dif = ConvertUtils.toInt(time_1[0], 0) - base_hour;
                    hour1 = dif + select1[4];
                } else {
                    int dif = base_hour - ConvertUtils.toInt(time_1[0], 0);
                    hour1 = 24 - dif;
                }
                if (ConvertUtils.toInt(time_1[1], 0) > base_minute) {
                    int dif = ConvertUtils.toInt(time_1[1], 0) - base_minute;
                    mins1 = dif + select1[6];
                } else {
                    int dif = base_minute - ConvertUtils.toInt(time_1[1], 0);
                    mins1 = 60 - dif;
                }
                setSelect1(day_temp1 + select1[0], Integer.parseInt(date_1[0]), Integer.parseInt(date_1[1]), Integer.parseInt(date_1[2]), hour1, Integer.parseInt(time_1[0]), mins1, Integer.parseInt(time_1[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //活动结束时间
            String temp2_str = "";
            String[] date_2 = null;
            String[] time_2 = null;
            try {
                // The end time is loaded the same way into select2.
                active_end_time = editBean.getEnd_time() + "000";
                temp2_str = DataConvertUtil.timestampToString(Long.parseLong(active_end_time), "yyyy-MM-dd HH:mm");
                event_time_end_tv.setText(temp2_str);
                String[] datetime = temp2_str.split(" ");
                date_2 = datetime[0].split("-");
                time_2 = datetime[1].split(":");
                activeEndTime = DataConvertUtil.formatTimeToDate(temp2_str, "yyyy-MM-dd HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                day_temp2 = DataConvertUtil.daysBetween(new Date(), activeEndTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int hour2 = 0, mins2 = 0;
                if (ConvertUtils.toInt(time_2[0], 0) > base_hour) {
                    int dif = ConvertUtils.toInt(time_2[0], 0) - base_hour;
                    hour2 = dif + select2[4];
                } else {
                    int dif = base_hour - ConvertUtils.toInt(time_2[0], 0);
                    hour2 = 24 - dif;
                }
                if (ConvertUtils.toInt(time_2[1], 0) > base_minute) {
                    int dif1 = ConvertUtils.toInt(time_2[1], 0) - base_minute;
                    mins2 = dif1 + select2[6];
                } else {
                    int dif1 = base_minute - ConvertUtils.toInt(time_2[1], 0);
                    mins2 = 60 - dif1;
                }
                setSelect2(day_temp2 + select2[0], Integer.parseInt(date_2[0]), Integer.parseInt(date_2[1]), Integer.parseInt(date_2[2]), hour2, Integer.parseInt(time_2[0]), mins2, Integer.parseInt(time_2[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //报名截止时间
            if (!TextUtils.isEmpty(editBean.getEnroll_deadline()) && !TextUtils.equals("0", editBean.getEnroll_deadline())) {
                // Reached only for a deadline other than empty or "0", loaded like the start into
                // select3; otherwise the label is cleared and select3 copies the end time so its
                // picker opens there.
                String temp3_str = "";
                String[] date_3 = null;
                String[] time_3 = null;
                try {
                    active_registration_deadline = editBean.getEnroll_deadline() + "000";
                    temp3_str = DataConvertUtil.timestampToString(Long.parseLong(active_registration_deadline), "yyyy-MM-dd HH:mm");
                    event_options_child2_tv.setText(temp3_str);
                    String[] datetime = temp3_str.split(" ");
                    date_3 = datetime[0].split("-");
                    time_3 = datetime[1].split(":");
                    enrollDeadline = DataConvertUtil.formatTimeToDate(temp3_str, "yyyy-MM-dd HH:mm");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    day_temp3 = DataConvertUtil.daysBetween(new Date(), enrollDeadline);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    int hour3 = 0, mins3 = 0;
                    if (ConvertUtils.toInt(time_3[0], 0) > base_hour) {
                        int dif = ConvertUtils.toInt(time_3[0], 0) - base_hour;
                        hour3 = dif + select3[4];
                    } else {
                        int dif = base_hour - ConvertUtils.toInt(time_3[0], 0);
                        hour3 = 24 - dif;
                    }
                    if (ConvertUtils.toInt(time_3[1], 0) > base_minute) {
                        int dif1 = ConvertUtils.toInt(time_3[1], 0) - base_minute;
                        mins3 = dif1 + select3[6];
                    } else {
                        int dif1 = base_minute - ConvertUtils.toInt(time_3[1], 0);
                        mins3 = 60 - dif1;
                    }

                    setSelect3(day_temp3 + select3[0], Integer.parseInt(date_3[0]), Integer.parseInt(date_3[1]), Integer.parseInt(date_3[2]), hour3, Integer.parseInt(time_3[0]), mins3, Integer.parseInt(time_3[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                event_options_child2_tv.setText("");
                setSelect3(select2[0], select2[1], select2[2], select2[3], select2[4], select2[5], select2[6], select2[7]);
            }

            //活动类型
            active_type = editBean.getType_name();
            event_type_tv.setText(active_type);
            // The type index is only found when the type list has already loaded; otherwise it
            // keeps its previous value.
            if (active_type_list != null && active_type_list.size() > 0) {
                for (int i = 0; i < active_type_list.size(); i++) {
                    if (TextUtils.equals(active_type, active_type_list.get(i).getName())) {
                        current_type_index = i;
                        break;
                    }
                }
            }

            //活动费用
            current_fee_index = ConvertUtils.toInt(editBean.getCharge_type(), 1) - 1;
            // charge_type 1 to 3 becomes fee position 0 to 2, with 1 as the fallback given to
            // ConvertUtils.toInt, so position 0. Position 1 also shows the per-capita amount.
            event_fee_tv.setText(fee_arr[current_fee_index]);
            if (current_fee_index == 1) {
                active_fee = editBean.getPer_capita();
                Util.setVisibility(event_fee_bottom_view, View.GONE);
                Util.setVisibility(event_fee_detail_rl, View.VISIBLE);
                event_fee_detail_tv.setText(TextUtils.isEmpty(active_fee) ? "" : active_fee);
            } else {
                Util.setVisibility(event_fee_bottom_view, View.VISIBLE);
                Util.setVisibility(event_fee_detail_rl, View.GONE);
                event_fee_detail_tv.setText("");
            }
            //活动地点
            active_latitude = editBean.getAct_baidu_latitude();
            active_longitude = editBean.getAct_baidu_longitude();
            active_address = editBean.getAct_address();
            event_address_tv.setText(TextUtils.isEmpty(active_address) ? "" : active_address);

            //活动人数
            active_nums = editBean.getPerson_limit();
            // An empty or "0" limit means no limit: active_nums becomes empty, so no person_limit
            // is sent.
            if (TextUtils.isEmpty(active_nums) || TextUtils.equals("0", active_nums)) {
                active_nums = "";
                event_options_child3_tv.setText("不限");
            } else {
                event_options_child3_tv.setText(active_nums);
            }
            //经纬度
            latitude = editBean.getBaidu_latitude();
            longitude = editBean.getBaidu_longitude();
            // The post location label follows the stored address, independent of the venue.
            if (TextUtils.isEmpty(editBean.getAddress())) {
                post_edit_location_btn.setText("");
                post_edit_location_btn.setHint(" 显示位置");
                setLeftDrawable(post_edit_location_btn, R.drawable.event_edit_location_off);
                location_is_add = false;
            } else {
                post_edit_location_btn.setTextColor(Color.parseColor("#22b4f1"));
                post_edit_location_btn.setText(" " + editBean.getAddress());
                setLeftDrawable(post_edit_location_btn, R.drawable.event_edit_location_on);
                location_is_add = true;
            }
            //审核开关
            is_open_audit = TextUtils.equals("1", editBean.getIs_audit());
            // The switch image follows is_audit, where only "1" counts as on.
            if (is_open_audit) {
                ThemeUtil.setImageResource(mContext, event_options_child4_iv, R.drawable.event_switchon);
            } else {
                ThemeUtil.setImageResource(mContext, event_options_child4_iv, R.drawable.event_switchoff);
            }
            //返回照片集合
            net_pics = editBean.getPicList();
            // Server picture URLs go into Bimp.drr ahead of any later picks; requestUpdate relies
            // on that order to skip them, and gridViewAdapter.update turns them into tiles.
            if (net_pics != null && net_pics.size() > 0) {
                for (int i = 0; i < net_pics.size(); i++) {
                    Bimp.drr.add(net_pics.get(i).getUrl());
                }
            }
            //返回视频集合
            ArrayList<EventVideoBean> videos = editBean.getVideoList();
            // Only the first medium is used. Audio becomes the audio icon as a type 1 tile; video
            // becomes a type 0 tile whose thumbnail comes from its image when that loads, or the
            // default logo when loading fails or there is no image.
            if (videos != null && videos.size() > 0) {
                videoList = new ArrayList<>();
                EventVideoBean video;
                video = videos.get(0);
                if (!TextUtils.isEmpty(video.getIs_audio()) && "1".equals(video.getIs_audio())) { // 是音频
                    audioUrl = video.getSource();
                    duration = video.getTime();
                    currentVideoType = 1;
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.event_edit_audio_icon);
                    videoList.add(bitmap);
                    UploadFilesBean.uploadFilesList.add(new UploadFilesBean(1, bitmap));
                } else { // 是视频
                    // Thumbnail sized to the grid tile, 22.2% of the screen width per side.
                    HashMap<String, Object> videoImgMap = EventCommonUtil.getPicMap(mContext,
                            video.getVideoImg(),
                            (int) (Variable.WIDTH * 0.222),
                            (int) (Variable.WIDTH * 0.222),
                            0);
                    videoUrl = video.getSource();
                    currentVideoType = 0;
                    final Bitmap default_bimp = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.default_logo_50);
                    if (video.getVideoImg() != null) {
                        video_file = ImageLoaderUtil.getImageUrlByWidthHeight(videoImgMap,
                                (int) (Variable.WIDTH * 0.222),
                                (int) (Variable.WIDTH * 0.222));
                        ImageLoaderUtil.loadingImg(mContext, video_file, new LoadingImageListener() {

                            @Override
                            public <T> void onResourceReady(T bitmd) {
                                videoList.add((Bitmap) bitmd);
                                UploadFilesBean.uploadFilesList.add(new UploadFilesBean(0, (Bitmap) bitmd));
                            }

                            @Override
                            public void onLoadFailed() {
                                videoList.add(default_bimp);
                                UploadFilesBean.uploadFilesList.add(new UploadFilesBean(0, default_bimp));
                            }
                        });
                    } else {
                        videoList.add(default_bimp);
                        UploadFilesBean.uploadFilesList.add(new UploadFilesBean(0, default_bimp));
                    }
                }
            }

            // No media in the loaded post marks the video as deleted. Adding media later does not
            // flip this flag back.
            if (videos == null || videos.size() < 1) {
                is_delete_video = true;
            } else {
                is_delete_video = false;
            }
            gridViewAdapter.update();
            //活动字段
            EventSignUpBean bean = editBean.getRuleBean();
            // Sign-up fields are appended to the lists the settings screen edits: custom single
            // lines, single lines, multi lines and the attachment title; radio and multi-select
            // lists and the video text are replaced.
            if (bean != null) {
                ArrayList<EventTextBean> customBeans = bean.getCustom_single_lines();
                if (customBeans != null && customBeans.size() > 0) {
                    for (int i = 0; i < customBeans.size(); i++) {
                        selected_text_list.add(customBeans.get(i).getTitle());
                    }
                }
                ArrayList<EventTextBean> singleBeans = bean.getSingle_lines();
                if (singleBeans != null && singleBeans.size() > 0) {
                    for (int i = 0; i < singleBeans.size(); i++) {
                        list_single.add(singleBeans.get(i).getTitle());
                    }
                }
                ArrayList<EventTextBean> muiltBeans = bean.getMuilt_lines();
                if (muiltBeans != null && muiltBeans.size() > 0) {
                    for (int i = 0; i < muiltBeans.size(); i++) {
                        list_muilText.add(muiltBeans.get(i).getTitle());
                    }
                }
                list_radio = bean.getOptions_single();
                list_multiSelect = bean.getOptions_muilt();
                if (!TextUtils.isEmpty(bean.getAttachment_title())) {
                    list_attenchment.add(bean.getAttachment_title());
                }
                video_brief = bean.getVideo_text();
            }
            // Recount so the media area shows and, in the separate interface style, uploads start.
            checkCurrentCount();
        }
        if (upLoadDialog != null) {
            upLoadDialog.dismiss();
            upLoadDialog = null;
        }
    }

    /**
     * Loads the columns for this post type, caching the response under its URL. On error the
     * cached copy is used if it parses to at least one column; the offline toast only shows when
     * that fails.
     */
    private void getColumns() {
        plate = new ArrayList<>();
        final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_for_post")
                + ((TextUtils.isEmpty(post_type)) ? "" : "&post_type=" + post_type);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String res) {
                Util.save(fdb, DBListBean.class, res, url);
                plate = EventJsonParse.getColumnData(res);
                if (plate != null && plate.size() > 0) {
                    setColumns();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                DBListBean dbBean = Util.find(fdb, DBListBean.class, url);
                if (dbBean != null && !TextUtils.isEmpty(dbBean.getData())) {
                    plate = EventJsonParse.getColumnData(dbBean.getData());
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

    private View infoContent = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setColumns() {
        if (plate != null && plate.size() > 0) {
            if (!TextUtils.isEmpty(current_plate_id)) {
                for (int i = 0, len = plate.size(); i < len; i++) {
                    if (TextUtils.equals(plate.get(i).getId(), current_plate_id)) {
                        setTitle(plate.get(i).getId(), plate.get(i).getTitle());
                    }
                }
            } else {
                if (isDefaultSelete) {
                    setTitle(plate.get(0).getId(), plate.get(0).getTitle());
                }
            }
            choose_plate_grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return plate.size();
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
                public View getView(int position, View convertView, ViewGroup arg2) {
                    if (convertView == null) {
                        convertView = mLayoutInflater.inflate(R.layout.event_edit_select_plate_item, null);
                    }
                    TextView itemText = (TextView) convertView.findViewById(R.id.choose_plate_item_name);
                    LinearLayout.LayoutParams presslayoutparams = (LinearLayout.LayoutParams) itemText.getLayoutParams();
                    // Tiles are 20% of the screen wide and 30% of that high.
                    presslayoutparams.width = (int) (Variable.WIDTH * 0.2);
                    presslayoutparams.height = (int) (Variable.WIDTH * 0.2 * 0.3);
                    EventColumnBean bean = plate.get(position);
                    if (TextUtils.equals(current_plate_id, plate.get(position).getId())) {
                        itemText.setBackgroundDrawable(selected_pre);
                        itemText.setTextColor(buttonColor);
                    } else {
                        itemText.setBackgroundDrawable(selected_nor);
                        itemText.setTextColor(Color.parseColor("#8f8f8f"));
                    }
                    // Longer titles shrink: size 16 minus length with a floor of 5, so 7
                    // characters give 9 and 12 give 5; shorter titles use 13.
                    if (bean.getTitle().length() >= 5) {
                        int size = 16 - bean.getTitle().length();
                        itemText.setTextSize(size > 5 ? size : 5);
                    } else {
                        itemText.setTextSize(13);
                    }
                    itemText.setText(bean.getTitle());
                    return convertView;
                }
            });
            choose_plate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                    // Picking a column sets it and closes the popup.
                    setTitle(plate.get(position).getId(), plate.get(position).getTitle());
                    moreOperatePop.dismiss();
                }
            });
        } else {
            Util.setVisibility(itemLayout, View.GONE);
        }
    }

    /**
     * Overload that stores the column id and title and shows the title in the bar; checkResponse,
     * setColumns and the popup grid call it.
     */
    protected void setTitle(String id, String title) {
        this.current_plate_id = id;
        this.title = title;
        post_column_text.setText(this.title);
    }

    /**
     * 初始化ActionBar
     */
    private void initMyActionBar() {
        // Builds the bar: a done text on the right as menu POST_SEND, a cancel text as the back
        // view, and a title view naming the column. Tapping the title toggles the column popup
        // below the bar, and only opens it once columns have loaded.
        super.initActionBar();
        send = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, 0, Util.dip2px(15), 0);
        send.setText("完成");
        send.setTextSize(15);
        send.setLayoutParams(layoutParams1);
        send.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.addMenu(POST_SEND, send, false);

        cancel = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Util.dip2px(15), 0, 0, 0);
        cancel.setText("取消");
        cancel.setTextSize(15);
        cancel.setLayoutParams(layoutParams);
        cancel.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.removeAllLeftView();
        actionBar.setBackView(cancel);

        infoContent = LayoutInflater.from(mContext).inflate(R.layout.event_edit_header, null);
        post_column_text = (TextView) infoContent.findViewById(R.id.post_edit_header_title);
        post_column_image = (ImageView) infoContent.findViewById(R.id.post_edit_header_img);
        post_column_image.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, R.drawable.event_edit_title_down));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) post_column_image.getLayoutParams();
        lp.height = Util.toDip(15);
        lp.width = Util.toDip(15);
        post_column_image.setLayoutParams(lp);
        actionBar.setTitleView(infoContent);
        post_column_text.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        post_column_text.setText("选择版块");
        infoContent.setOnClickListener(new OnClickListener() {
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

    /**
     * The back icon discards the draft like the back key does.
     */
    @Override
    public void onMenuClick(int menuId, View v) {
        // The keyboard is hidden before either action.
        Util.hideSoftInput(getCurrentFocus());
        switch (menuId) {
            case HogeActionBar.ACTIONBAR_ICON:
                back();
                break;
            case POST_SEND:
                onSubmitAction();
                break;
            default:
                super.onMenuClick(menuId, v);
                break;
        }
    }

    /**
     * Set once a submission passes its checks and cleared by the failure paths; while set, another
     * tap on done only toasts.
     */
    private boolean isUploading;

    /**
     * 提交按钮事件
     */
    private void onSubmitAction() {
        // Checks in order, and the first failure toasts and stops: connection, no running upload,
        // title, body, column, at least one picture, venue, an end time strictly after the start,
        // a deadline in the future, after the start and not after the end, and an amount for fee
        // position 1.
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            return;
        }
        if (isUploading) {
            showToast("正在上传,请稍后...", 0);
            return;
        }

        active_title = post_edit_title.getText().toString().trim();
        active_content = post_edit_content_tv.getText().toString().trim();
        if (TextUtils.isEmpty(active_title)) {
            showToast("请输入活动标题", 0);
            return;
        }
        if (TextUtils.isEmpty(active_content)) {
            showToast("请输入活动内容", 0);
            return;
        }
        if (TextUtils.isEmpty(current_plate_id)) {
            showToast("请选择版块", 0);
            return;
        }
        if (Bimp.drr == null || Bimp.drr.size() == 0) {
            showToast("请至少上传一张图片作为活动封面", 0);
            return;
        }

        if (TextUtils.isEmpty(event_address_tv.getText().toString().trim())) {
            showToast("请添加活动地点", 0);
            return;
        }

        String startTime = event_time_begain_tv.getText().toString();
        long start = 0, end = 0;
        if (!TextUtils.isEmpty(startTime)) {
            start = DataConvertUtil.stringToTimestamp(startTime, "yyyy-MM-dd HH:mm");
        }
        String endTime = event_time_end_tv.getText().toString();
        if (TextUtils.isEmpty(endTime)) {
            showToast("请选择活动结束时间");
            return;
        }
        if (!TextUtils.isEmpty(endTime)) {
            end = DataConvertUtil.stringToTimestamp(endTime, "yyyy-MM-dd HH:mm");
        }
        // Identical labels give one of two messages: an end time already past is reported as such,
        // otherwise the two times are called equal.
        if (end < start || end == start || TextUtils.equals(startTime, endTime)) {
            if (TextUtils.equals(startTime, endTime)) {
                if (end < System.currentTimeMillis()) {
                    showToast("活动结束时间不能早于当前时间");
                } else {
                    showToast("活动开始时间和活动结束时间不能相同");
                }
            } else {
                showToast("活动结束时间需大于活动开始时间");
            }
            return;
        }
        active_registration_deadline = event_options_child2_tv.getText().toString();
        // With a start of 10:00 and an end of 12:00, a future deadline of 11:00 passes while 09:00
        // and 13:00 are refused.
        if (!TextUtils.isEmpty(active_registration_deadline)) {
            long registration_deadline = DataConvertUtil.stringToTimestamp(active_registration_deadline, "yyyy-MM-dd HH:mm");
            if (registration_deadline < System.currentTimeMillis()) {
                showToast("报名截止时间不能早于系统当前时间");
                return;
            }
            if (registration_deadline < start || registration_deadline == start
                    || TextUtils.equals(startTime, active_registration_deadline)) {
                if (TextUtils.equals(startTime, active_registration_deadline)) {
                    showToast("报名截止时间和活动结束时间不能相同");
                } else {
                    showToast("报名截止时间需大于活动开始时间");
                }
                return;
            }
            if (registration_deadline > end) {
                showToast("报名截止时间不能晚于活动结束时间");
                return;
            }
        }
        if (current_fee_index == 1) {
            active_fee = event_fee_detail_tv.getText().toString();
            if (TextUtils.isEmpty(active_fee)) {
                showToast("请输入人均金额", 0);
                return;
            }
        }
        // From here the submission counts as running. Pictures and media are rebuilt from the grid
        // tiles, so Bimp.drr and videoList follow the order the user dragged them into.
        isUploading = true;
        upLoadDialog = EventProgress.showProgress(mContext, true);
        ArrayList<String> picList = new ArrayList<>();
        ArrayList<Bitmap> mediaBitmaps = new ArrayList<>();
        for (UploadFilesBean fileBean : UploadFilesBean.uploadFilesList) {
            if (fileBean.getFileType() == 2) {
                picList.add(fileBean.getImgDrr());
            } else {
                mediaBitmaps.add(fileBean.getMediaBitmap());
            }
        }
        Bimp.drr = picList;
        videoList = mediaBitmaps;

        requestFirst();

    }

    /**
     * Whether files still need uploading after the post is saved, and the matching complete_status
     * query part.
     */
    private String attachment;
    private boolean hasAttachment;
    /**
     * Post id taken from the order_id of the submit reply.
     */
    private String id_2;
    /**
     * Values read back from the submit reply by resovleData and passed on to the detail screen.
     */
    private String my_user_name, my_create_time, my_user_head,
            status, notice, copywriting_credit, active_content, my_audit_num, active_title, is_have_title, time_status, time_status_text;

    /**
     * @description: 第一次提交动作;先判断是否有附件需要上传
     */
    private void requestFirst() {
        // complete_status=0 marks files still to come, 1 none. A new post with any file gets 0. An
        // edit gets 0 when it has more pictures than it loaded, 1 when the medium is untouched, 0
        // when the medium was absent or deleted and one is now attached, else 1; 3 loaded pictures
        // now 4 give 0, now 2 with the medium untouched give 1.
        if (currentCount > 0) {
            if (edit) {
                if (net_pics != null && Bimp.drr.size() > net_pics.size()) {
                    //编辑发布 图片数量变多 有附件
                    hasAttachment = true;
                    attachment = "&complete_status=0";
                } else if (!is_delete_video) {
                    //编辑发布 媒体附件未改动 无附件
                    hasAttachment = false;
                    attachment = "&complete_status=1";
                } else if (videoList != null && videoList.size() > 0) {
                    //编辑发布 重新添加了媒体附件 有附件
                    hasAttachment = true;
                    attachment = "&complete_status=0";
                } else {
                    hasAttachment = false;
                    attachment = "&complete_status=1";
                }
            } else {
                //新发布 有附件
                hasAttachment = true;
                attachment = "&complete_status=0";
            }
        } else {
            //没有图片和媒体 无附件
            hasAttachment = false;
            attachment = "&complete_status=1";
        }
        String url;
        // Editing and creating post to different endpoints, both with the complete_status part.
        if (edit) {
            url = ConfigureUtils.getUrl(api_data, "bbs_activity_edit") + attachment;
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_create") + attachment;
        }
        // Keys are only added for non-empty values, so a cleared field is left out rather than
        // sent empty.
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_activity", "1");
        if (!TextUtils.isEmpty(current_plate_id)) {
            map.put("forum_id", current_plate_id);
        }
        if (!TextUtils.isEmpty(edit_id)) {
            map.put("post_id", edit_id);
        }
        if (!TextUtils.isEmpty(active_title)) {
            map.put("title", active_title);
        }
        if (!TextUtils.isEmpty(active_content)) {
            map.put("content", active_content);
        }
        if (!TextUtils.isEmpty(post_edit_location_btn.getText().toString().trim())) {
            map.put("address", post_edit_location_btn.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(latitude)) {
            map.put("baidu_latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            map.put("baidu_longitude", longitude);
        }

        active_begain_time = event_time_begain_tv.getText().toString();
        if (!TextUtils.isEmpty(active_begain_time)) {
            // The millisecond timestamp is cut to its first 10 characters, the seconds, which
            // holds while it has 13 digits.
            map.put("start_time", ("" + DataConvertUtil.stringToTimestamp(active_begain_time, "yyyy-MM-dd HH:mm")).substring(0, 10));
        }
        active_end_time = event_time_end_tv.getText().toString();
        if (!TextUtils.isEmpty(active_end_time)) {
            map.put("end_time", ("" + DataConvertUtil.stringToTimestamp(active_end_time, "yyyy-MM-dd HH:mm")).substring(0, 10));
        }
        // Fee position 0, 1, 2 becomes charge_type 1, 2, 3; only 2 carries per_capita.
        switch (current_fee_index) {
            case 0:
                charge_type = "1";
                map.put("charge_type", "1");
                break;
            case 1:
                charge_type = "2";
                map.put("charge_type", "2");
                if (!TextUtils.isEmpty(active_fee)) {
                    map.put("per_capita", active_fee);
                }
                break;
            case 2:
                charge_type = "3";
                map.put("charge_type", "3");
                break;
        }
        // The type id is sent only when the type list loaded and the index lies inside it.
        if (active_type_arr != null && current_type_index < active_type_list.size()) {
            map.put("type_id", active_type_list.get(current_type_index).getId());
        }
        if (!TextUtils.isEmpty(active_address)) {
            map.put("act_address", active_address);
        }
        if (!TextUtils.isEmpty(active_latitude)) {
            map.put("act_baidu_latitude", active_latitude);
        }
        if (!TextUtils.isEmpty(active_longitude)) {
            map.put("act_baidu_longitude", active_longitude);
        }
        if (!TextUtils.isEmpty(active_nums)) {
            map.put("person_limit", active_nums);
        }
        active_registration_deadline = event_options_child2_tv.getText().toString();
        if (!TextUtils.isEmpty(active_registration_deadline)) {
            map.put("enroll_deadline", ("" + DataConvertUtil.stringToTimestamp(active_registration_deadline, "yyyy-MM-dd HH:mm")).substring(0, 10));
        }
        // The audit flag is sent only when on.
        if (is_open_audit) {
            map.put("is_audit", "1");
        }

        ArrayList<String> radios = new ArrayList<>();
        ArrayList<String> multiSelects = new ArrayList<>();
        EventOptionBean optionBean;

        if (selected_text_list != null && selected_text_list.size() > 0) {
            map.put("custom", selected_text_list);
        }

        if (list_single != null && list_single.size() > 0) {
            map.put("single_text", list_single);
        }

        if (list_muilText != null && list_muilText.size() > 0) {
            map.put("multiple_text", list_muilText);
        }

        // Each radio question becomes one string: its title followed by every option, each after
        // the separator {/#?#/}; title Size with options S and M becomes Size{/#?#/}S{/#?#/}M.
        // Multi-select questions below use the same form.
        if (list_radio != null && list_radio.size() > 0) {
            for (int i = 0; i < list_radio.size(); i++) {
                optionBean = list_radio.get(i);
                String temp = optionBean.getTitle();
                for (int j = 0, len = optionBean.getSingle_options().size(); j < len; j++) {
                    temp = temp + "{/#?#/}" + optionBean.getSingle_options().get(j);
                }
                radios.add(temp);
            }
            map.put("radio", radios);
        }
        if (list_multiSelect != null && list_multiSelect.size() > 0) {
            for (int i = 0; i < list_multiSelect.size(); i++) {
                optionBean = list_multiSelect.get(i);
                String temp = optionBean.getTitle();
                for (int j = 0, len = optionBean.getMuilt_options().size(); j < len; j++) {
                    temp = temp + "{/#?#/}" + optionBean.getMuilt_options().get(j);
                }
                multiSelects.add(temp);
            }
            map.put("checkbox", multiSelects);
        }

        if (list_attenchment != null && list_attenchment.size() > 0) {
            map.put("attachment", list_attenchment);
        }

        if (!TextUtils.isEmpty(video_brief)) {
            map.put("video_text", video_brief);
        }
        // In the separate interface style the earlier upload replies travel with the post: the
        // picture replies as one JSON array text, the media reply as received.
        if (postingInterfaceStyle == SEPARATE_INTERFACE) {
            if (!ListUtils.isEmpty(plusimageslist)) {
                plusimages = list2json(plusimageslist);
                map.put("plusimages", plusimages);
            }
            if (!TextUtils.isEmpty(plusvideos)) {
                map.put("plusvideos", plusvideos);
            }
        }

        mDataRequestUtil.post(url,

                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // On valid data the reply is parsed and doSth navigates; a throw there
                        // clears isUploading and toasts, and the dialog closes either way. Invalid
                        // data or a request error also clear isUploading.
                        if (ValidateHelper.isHogeValidData(mContext, result)) {
                            try {
                                resovleData(result);
                                doSth();
                            } catch (Exception e) {
                                e.printStackTrace();
                                isUploading = false;
                                CustomToast.showToast(getApplicationContext(), "提交失败", 101);
                            } finally {
                                if (upLoadDialog != null) {
                                    upLoadDialog.dismiss();
                                    upLoadDialog = null;
                                }
                            }
                        } else {
                            isUploading = false;
                            if (upLoadDialog != null) {
                                upLoadDialog.dismiss();
                                upLoadDialog = null;
                            }
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String arg0) {
                        ValidateHelper.showFailureError(mActivity, arg0);
                        if (upLoadDialog != null) {
                            upLoadDialog.dismiss();
                            upLoadDialog = null;
                        }
                        isUploading = false;
                    }
                }, map);
    }

    /**
     * 解析返回数据
     */
    protected void resovleData(String res) {
        // Reads the submit reply's fields into the activity. The avatar URL joins host, dir,
        // filepath and filename; a missing user_info only skips the avatar, and either parse
        // failure also clears isUploading.
        try {
            JSONObject object = new JSONObject(res);
            id_2 = JsonUtil.parseJsonBykey(object, "order_id");
            my_user_name = JsonUtil.parseJsonBykey(object, "user_name");
            my_create_time = JsonUtil.parseJsonBykey(object, "create_time");
            active_title = JsonUtil.parseJsonBykey(object, "title");
            active_content = JsonUtil.parseJsonBykey(object, "content");
            is_have_title = JsonUtil.parseJsonBykey(object, "is_have_title");
            status = JsonUtil.parseJsonBykey(object, "status");
            notice = JsonUtil.parseJsonBykey(object, "notice");
            copywriting_credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
            active_begain_time = JsonUtil.parseJsonBykey(object, "start_time");
            active_end_time = JsonUtil.parseJsonBykey(object, "end_time");
            active_address = JsonUtil.parseJsonBykey(object, "act_address");
            active_fee = JsonUtil.parseJsonBykey(object, "per_capita");
            active_nums = JsonUtil.parseJsonBykey(object, "person_limit");
            active_registration_deadline = JsonUtil.parseJsonBykey(object, "enroll_deadline");
            my_audit_num = JsonUtil.parseJsonBykey(object, "enroll_audit_num");
            time_status = JsonUtil.parseJsonBykey(object, "time_status");
            time_status_text = JsonUtil.parseJsonBykey(object, "time_status_text");
            try {
                JSONObject obj = object.getJSONObject("user_info");
                JSONObject obj1 = obj.getJSONObject("avatar");
                if (obj1 != null) {
                    my_user_head = JsonUtil.parseJsonBykey(obj1, "host")
                            + JsonUtil.parseJsonBykey(obj1, "dir")
                            + JsonUtil.parseJsonBykey(obj1, "filepath")
                            + JsonUtil.parseJsonBykey(obj1, "filename");
                }
            } catch (Exception e) {
                e.printStackTrace();
                isUploading = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            isUploading = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the shared picture and tile containers so the next compose screen starts with
        // none.
        Bimp.clearContainer();
        UploadFilesBean.uploadFilesList.clear();
        super.onDestroy();
    }

    /**
     * 判断是否跳到活动详情
     */
    private void doSth() {
        // Leaves for the detail screen and finishes. With files still to upload, the non-separate
        // style starts EventUploadService first and the detail screen gets an EventLocalDataBean
        // built from local and reply values. Without files, a toast joins the notice and the
        // credit text, the list broadcast goes out and the detail screen gets the id, status and
        // tip.
        if (hasAttachment) {
            if (postingInterfaceStyle != SEPARATE_INTERFACE) {
                // requestUpdate reads Bimp.drr, so it runs before the container is cleared below.
                requestUpdate();
            }
            EventLocalDataBean localBean = new EventLocalDataBean();
            localBean.setId(id_2);
            localBean.setFrom_edit(edit);
            localBean.setForum_id(current_plate_id);
            localBean.setForum_title(title);
            localBean.setStatus(status);
            localBean.setCreate_time(my_create_time);
            localBean.setUserName(my_user_name);
            localBean.setAvatar(my_user_head);
            localBean.setTitle(active_title);
            localBean.setContent(active_content);
            localBean.setStart_time(active_begain_time);
            localBean.setEnd_time(active_end_time);
            localBean.setEnroll_deadline(active_registration_deadline);
            localBean.setAct_address(active_address);
            localBean.setPer_capita(active_fee);
            localBean.setCharge_type(charge_type);
            localBean.setPerson_limit(active_nums);
            localBean.setEnroll_audit_num(my_audit_num);
            localBean.setTime_status(time_status);
            localBean.setTime_status_text(time_status_text);
            if (!TextUtils.isEmpty(duration)) {
                // The duration in milliseconds becomes seconds: 125000 becomes 125.
                localBean.setAudio_duration("" + (Long.parseLong(duration) / 1000));
            }
            localBean.setAudioUrl(audioUrl);
            localBean.setVideoUrl(videoUrl);
            localBean.setVideo_file(video_file);
            localBean.setAddress(post_edit_location_btn.getText().toString());
            ArrayList<String> newPics = new ArrayList<>();
            // new_drr holds the picture paths the last requestUpdate copied before trimming
            // Bimp.drr.
            localBean.setPics((ArrayList<String>) new_drr);
            Bundle bundle = new Bundle();
            bundle.putSerializable("localData", localBean);
            bundle.putString("status", status);
            bundle.putString("id", id_2);
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModEventStyle1Detail1", null), "", "", bundle);
            Bimp.clearContainer();
        } else {
            Bundle bundle = new Bundle();
            String toast_tip;
            if (!TextUtils.isEmpty(notice)) {
                toast_tip = notice;
            } else {
                toast_tip = "";
            }
            if (!TextUtils.isEmpty(copywriting_credit)) {
                // The two texts are joined with a full-width comma; with no notice the tip starts
                // with that comma.
                toast_tip = toast_tip + "，" + copywriting_credit;
            }
            if (!isShowNoticePopup) {
                CustomToast.showToast(mContext, toast_tip, 102);
            }
            sendSucessBroad();
            bundle.putString("status", status);
            bundle.putString("id", id_2);
            bundle.putString("toast_tip", toast_tip);
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModEventStyle1Detail1", null), "", "", bundle);
        }
        finish();
    }

    /**
     * 发送广播通知list更新
     */
    private void sendSucessBroad() {
        // Broadcasts action Event_Updata with upload_state success so listening list screens can
        // refresh.
        Intent i = new Intent();
        i.setAction("Event_Updata");
        i.putExtra("upload_state", "success");
        sendBroadcast(i);
    }

    /**
     * 启动后台服务上传附件
     */
    private void requestUpdate() {
        String uploadUrl;
        // Hands the files to EventUploadService with the post id and the column's update endpoint.
        // Editing sends only new pictures, the deleted picture ids and the media deletion flag; a
        // new post sends every picture. Media paths, thumbnail, duration, colour and the notice
        // flag go in both cases.
        Intent intent = new Intent(this, EventUploadService.class);
        // new_drr collects the paths passed on to the detail screen as its pictures.
        new_drr.clear();
        if (Bimp.drr.size() > 0) {
            new_drr.addAll(Bimp.drr);
        }
        if (edit) {
            uploadUrl = ConfigureUtils.getUrl(api_data, "bbs_activity_edit_update") +
                    "&forum_id=" + current_plate_id;
            //编辑发布 如果有图片且图片数量变多或不变 只上传新增图片
            if (net_pics != null && net_pics.size() > 0) {
                // Loaded pictures sit at the front of Bimp.drr, so the first net_pics.size()
                // entries are dropped, from the back so indexes stay valid: 3 loaded and 5 now
                // leaves the last 2 to upload, equal counts leave none. With fewer pictures than
                // loaded no list is sent.
                if (Bimp.drr.size() > net_pics.size() || Bimp.drr.size() == net_pics.size()) {
                    if (Bimp.drr.size() == net_pics.size()) {
                        Bimp.drr.clear();
                    } else {
                        for (int i = net_pics.size() - 1; i > -1; i--) {
                            Bimp.drr.remove(i);
                        }
                    }
                    if (Bimp.drr.size() > 0) {
                        ArrayList<String> upDrr = new ArrayList<>(Bimp.drr);
                        intent.putStringArrayListExtra("picUrlList", upDrr);
                    }
                }
            } else {
                if (Bimp.drr.size() > 0) {
                    ArrayList<String> upDrr = new ArrayList<>(Bimp.drr);
                    intent.putStringArrayListExtra("picUrlList", upDrr);
                }
            }
            intent.putExtra("is_edit_update", edit);
            intent.putExtra("is_delete_video", is_delete_video);
            if (delete_pics_ids != null && delete_pics_ids.size() > 0) {
                intent.putStringArrayListExtra("delete_pics_ids", delete_pics_ids);
            }
        } else {
            uploadUrl = ConfigureUtils.getUrl(api_data, "bbs_post_update") +
                    "&forum_id=" + current_plate_id;
            ArrayList<String> upDrr = new ArrayList<>(Bimp.drr);
            intent.putStringArrayListExtra("picUrlList", upDrr);
        }
        intent.putExtra("id", id_2);
        intent.putExtra("uploadUrl", uploadUrl);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoFile", video_file);
        intent.putExtra("audioUrl", audioUrl);
        intent.putExtra("duration", duration);
        intent.putExtra("buttonColor", buttonColor);
        intent.putExtra("isShowNoticePopup", isShowNoticePopup);
        startService(intent);
    }


    /**
     * Replies of the separate picture uploads, later sent as plusimages.
     */
    private List<String> plusimageslist;

    /**
     * 上传图片
     */
    private void uploadImageFile() {
        // Separate interface style only. Each path in Bimp.drr is posted on its own with its own
        // progress dialog; plusimageslist is recreated first, so only replies to the latest call
        // are kept, appended in the order they arrive.
        if (ListUtils.isEmpty(Bimp.drr)) {
            return;
        }
        if (postingInterfaceStyle != SEPARATE_INTERFACE) {
            return;
        }
        plusimageslist = new ArrayList<>();
        final HashMap<String, Object> map = new HashMap<>();
        String imgUrl = ConfigureUtils.getUrl(api_data, "separateUploadImage");
        for (int i = 0; i < Bimp.drr.size(); i++) {
            map.put("file", new File(Bimp.drr.get(i)));
            final Dialog upLoadImgDialog = EventProgress.showProgress(mContext, false);
            mDataRequestUtil.postWithProgress(imgUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String res) {
                    plusimageslist.add(res);
                    if (upLoadImgDialog != null) {
                        upLoadImgDialog.dismiss();
                    }
                    isUploading = false;
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String errorString) {
                    ValidateHelper.showFailureError(mActivity, errorString);
                    if (upLoadImgDialog != null) {
                        upLoadImgDialog.dismiss();
                    }
                    isUploading = false;
                }
            }, new HGLNet.ProgressResponseListener() {
                @Override
                public void progressResponse(int result) {

                }
            }, map);
        }
    }

    /**
     * 上传视频或音频
     */
    private void uploadMediaFile() {
        // Separate interface style only, skipped when there is no medium or its reply is already
        // stored. The video path is sent when set, otherwise the audio path, both under videofile;
        // the reply becomes plusvideos.
        if (postingInterfaceStyle != SEPARATE_INTERFACE) {
            return;
        }
        if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
            return;
        }
        if (!TextUtils.isEmpty(plusvideos)) {
            return;
        }
        String vodUrl = ConfigureUtils.getUrl(api_data, "separateUploadVideo");
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(videoUrl)) {
            map.put("videofile", new File(videoUrl));
        } else if (!TextUtils.isEmpty(audioUrl)) {
            map.put("videofile", new File(audioUrl));
        }
        final Dialog upLoadMediaDialog = EventProgress.showProgress(mContext, false);
        mDataRequestUtil.postWithProgress(vodUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String res) {
                plusvideos = res;
                if (upLoadMediaDialog != null) {
                    upLoadMediaDialog.dismiss();
                }
                isUploading = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorString) {
                ValidateHelper.showFailureError(mActivity, errorString);
                if (upLoadMediaDialog != null) {
                    upLoadMediaDialog.dismiss();
                }
                isUploading = false;
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int result) {

            }
        }, map);
    }

    /**
     * Joins the replies into JSON array text without quoting them, so each reply must itself be
     * JSON: {"id":1} and {"id":2} give [{"id":1},{"id":2}]. The last comma is overwritten with the
     * closing bracket; null or empty gives [].
     */
    private String list2json(List<String> tempList) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (tempList != null && tempList.size() > 0) {
            for (String l : tempList) {
                sb.append(l).append(",");
            }
            sb.setCharAt(sb.length() - 1, ']');
        } else {
            sb.append("]");
        }
        return sb.toString();
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = mContext.getContentResolver();
        Bitmap bitmap = null;
        // Cancelled or failed results are ignored.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // The photo is downscaled, then MySavePic saves it as a JPEG at quality 80 and adds it
            // as a picture.
            case IMAGE_CAPTURE_CODE:
                savaType = "image";
                Bitmap smallBitmap = Bimp.getSmallBitmap(imgPath);
                MySavePic task = new MySavePic();
                task.execute(smallBitmap);
                break;

            case VIDEO_CAPTURE_CODE:
                // The returned Uri is queried for the video id and file path and the size limit
                // checked; a mini thumbnail is then saved at quality 100 as video_file and added
                // as a type 0 tile, and the record controls return to the icon. Any failure, such
                // as a null cursor, ends in a toast asking to pick from the library.
                if (data != null) {
                    try {
                        String[] videoProjection = {MediaStore.Video.Media._ID,
                                MediaStore.Video.Media.DATA};
                        Cursor videoCursor = resolver.query(data.getData(), videoProjection,
                                null, null, null);
                        videoCursor.moveToFirst();
                        String id = videoCursor.getString(videoCursor.getColumnIndex(videoProjection[0]));
                        videoUrl = videoCursor.getString(videoCursor.getColumnIndex(videoProjection[1]));
                        videoCursor.close();
                        if (showVidoeDialog()) {
                            bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver,
                                    Long.parseLong(id), MediaStore.Images.Thumbnails.MINI_KIND, null);
                            savaType = "video";
                            MySavePic tempTask = new MySavePic();
                            tempTask.execute(bitmap);
                            currentVideoType = 0;
                            videoList.add(bitmap);
                            UploadFilesBean.uploadFilesList.add(new UploadFilesBean(0, bitmap));
                            gridViewAdapter.update();
                            Util.setVisibility(post_edit_record_iv, View.VISIBLE);
                            Util.setVisibility(post_edit_record_btn, View.GONE);
                        }
                    } catch (Exception e) {
                        showToast("视频资源错误，请进入媒体库选择", 0);
                    }
                }
                break;

            case VIDEO_CODE:
                if (data != null) {
                    try {
                        String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                        // A file Uri gives the path directly and the thumbnail comes from the
                        // file. Otherwise the path and id come from ImagePathUtil on KitKat and
                        // later, falling back to the cursor for the id, or from the cursor alone
                        // on older platforms; a thumbnail needs the id.
                        if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                            videoUrl = data.getData().getPath();
                            bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                        } else {
                            String id1 = "";
                            Cursor cursor = resolver.query(data.getData(), proj, null, null, null);
                            if (mIsKitKat) {
                                videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                                id1 = ImagePathUtil.getSelectionId();
                                if (TextUtils.isEmpty(id1)) {
                                    if (cursor == null) {
                                        showToast("视频选择不正确", 0);
                                        return;
                                    }
                                    cursor.moveToFirst();
                                    id1 = cursor.getString(cursor.getColumnIndex(proj[0]));
                                    cursor.close();
                                }
                            } else {
                                if (cursor == null) {
                                    showToast("视频选择不正确", 0);
                                    return;
                                }
                                cursor.moveToFirst();
                                id1 = cursor.getString(cursor.getColumnIndex(proj[0]));
                                videoUrl = cursor.getString(cursor.getColumnIndex(proj[1]));
                                cursor.close();
                            }

                            if (!TextUtils.isEmpty(id1)) {
                                bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver,
                                        Long.parseLong(id1), MediaStore.Images.Thumbnails.MINI_KIND, null);
                            }
                        }
                        // A tile is only added when a thumbnail exists and the size check passes.
                        if (bitmap != null && showVidoeDialog()) {
                            savaType = "video";
                            MySavePic tempTask = new MySavePic();
                            tempTask.execute(bitmap);
                            currentVideoType = 0;
                            videoList.add(bitmap);
                            UploadFilesBean.uploadFilesList.add(new UploadFilesBean(0, bitmap));
                            gridViewAdapter.update();
                            Util.setVisibility(post_edit_record_iv, View.VISIBLE);
                            Util.setVisibility(post_edit_record_btn, View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case SET_NUMS:
                //人数限制
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && !TextUtils.isEmpty(bundle.getString(EventConstants.BRIEF))) {
                        active_nums = bundle.getString(EventConstants.BRIEF);
                        event_options_child3_tv.setText(bundle.getString(EventConstants.BRIEF));
                    } else {
                        active_nums = "";
                        event_options_child3_tv.setText("不限");
                    }
                } else {
                    active_nums = "";
                    event_options_child3_tv.setText("不限");
                }
                scrollToBottom();
                break;
            case GET_ACTIVE_ADDRESS:
                // A missing answer clears the venue, which submit then requires again.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        active_longitude = bundle.getString("longitude");
                        active_latitude = bundle.getString("latitude");
                        active_address = bundle.getString("address");
                        event_address_tv.setText(active_address);
                    } else {
                        active_longitude = "";
                        active_latitude = "";
                        active_address = "";
                        event_address_tv.setText("");
                    }
                } else {
                    active_longitude = "";
                    active_latitude = "";
                    active_address = "";
                    event_address_tv.setText("");
                }
                break;
            case SET_OPTIONS:
                // Every list is replaced by the answer; a missing key leaves null, which
                // requestFirst checks before sending.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    selected_list = bundle.getStringArrayList(EventConstants.LIST_SELECTED_IDS);
                    selected_text_list = bundle.getStringArrayList(EventConstants.LIST_SELECTED_TEXT);
                    list_single = bundle.getStringArrayList(EventConstants.LIST_SINGLE);
                    list_muilText = bundle.getStringArrayList(EventConstants.LIST_MULTITEXT);
                    list_attenchment = bundle.getStringArrayList(EventConstants.LIST_ATTENCHMENT);
                    list_radio = bundle.getParcelableArrayList(EventConstants.LIST_RADIO);
                    list_multiSelect = bundle.getParcelableArrayList(EventConstants.LIST_MULTISELECT);
                    video_brief = bundle.getString(EventConstants.VIDEO_BRIEF);
                    LogUtil.e("video_brief=" + video_brief);
                }
                break;
            case AUDIO_CODE:
                // The audio path comes from ImagePathUtil on KitKat and later, or from the DATA
                // column of a cursor. MediaPlayer prepares the file to read its length in
                // milliseconds; when that length text is non-empty the audio icon joins as a type
                // 1 tile.
                if (data != null) {
                    Uri audioUri = data.getData();
                    String[] audioArr = {MediaStore.Images.Media.DATA};
                    if (mIsKitKat) {
                        audioUrl = ImagePathUtil.getPath(mContext, audioUri);
                    } else {
                        Cursor audioCursor = resolver.query(audioUri, audioArr, null, null, null);
                        if (audioCursor != null) {
                            audioCursor.moveToFirst();
                            audioUrl = audioCursor.getString(audioCursor
                                    .getColumnIndex(audioArr[0]));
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
                        duration = ConvertUtils.toString(mediaPlayer.getDuration());
                        if (!StringUtils.isEmpty(duration)) {
                            Bitmap bitmap2 = ImageUtils.getBitMapFromResource(mContext, R.drawable.audio_2x);
                            currentVideoType = 1;
                            videoList.add(bitmap2);
                            UploadFilesBean.uploadFilesList.add(new UploadFilesBean(1, bitmap2));
                            gridViewAdapter.update();
                        } else {
                            showToast("音频选择不正确", 0);
                        }
                    } else {
                        showToast("音频选择不正确", 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enforces the video size limit when videoLength is above 0. An oversized file clears
     * videoUrl, shows a dialog naming the limit and returns false, so callers add no tile.
     */
    private boolean showVidoeDialog() {
        if (videoLength > 0) {
            if (FileSize.getFileOrFilesSize(videoUrl, 3) > videoLength) {
                videoUrl = "";
                CustomDialog customDialog = new CustomDialog(mContext);
                customDialog.setTitle(mContext.getString(R.string.app_tip), 17);
                customDialog.setMessage("上传视频不能超过" + videoLength + "M", 15);
                customDialog.addButton("我知道了", null);
                customDialog.show();
                return false;
            }
        }
        return true;
    }

    /**
     * Saves a bitmap as a JPEG named by the current second in fileDir on a worker thread, then on
     * the main thread files the path by savaType: a video thumbnail becomes video_file, a photo
     * joins Bimp.drr and the grid.
     */
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        Bitmap bitmap = null;
        String filepath2;

        @Override
        protected String doInBackground(Bitmap... params) {
            bitmap = params[0];
            filepath2 = fileDir
                    + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                    + ".jpg";

            File file = new File(filepath2);
            try {
                FileOutputStream stream = new FileOutputStream(file.getPath());
                if (TextUtils.equals(savaType, "video")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                }
                stream.flush();
                stream.close();
                return "Handler Success";
            } catch (Exception e) {
                e.printStackTrace();
                return "Handler Fail";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            if (TextUtils.equals(savaType, "video")) {
                video_file = filepath2;
            } else {
                // The tile is added here as well as the path in Bimp.drr; update skips paths that
                // already have a picture tile, so the refresh checkImageListCount schedules adds
                // no second one.
                Bimp.drr.add(filepath2);
                checkImageListCount();
                UploadFilesBean.uploadFilesList.add(new UploadFilesBean(2, filepath2));
                gridViewAdapter.update();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public class GridViewAdapter extends BaseAdapter {

        /**
         * Context given at construction, used for inflating and image loading; inside this class
         * it hides the activity's own mContext.
         */
        private Context mContext;

        public GridViewAdapter(Context context) {
            this.mContext = context;
        }


        public void update() {
            // Pictures from the gallery picker or from the edited post arrive in Bimp.drr only.
            for (String path : Bimp.drr) {
                boolean listed = false;
                for (UploadFilesBean bean : UploadFilesBean.uploadFilesList) {
                    listed |= bean.getFileType() == 2 && TextUtils.equals(path, bean.getImgDrr());
                }
                if (!listed) {
                    UploadFilesBean.uploadFilesList.add(new UploadFilesBean(2, path));
                }
            }
            loading();
        }

        /**
         * Created while the adapter is built in setViews on the main thread, so its messages run
         * there; message 1 redraws the grid.
         */
        Handler picsHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        gridViewAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        @Override
        public int getCount() {
            return UploadFilesBean.uploadFilesList.size();
        }

        @Override
        public Object getItem(int paramInt) {
            return null;
        }

        @Override
        public long getItemId(int paramInt) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder = null;
            if (view == null) {
                // Tiles are squares 22.2% of the screen width per side.
                view = LayoutInflater.from(mContext).inflate(R.layout.event_grid_edit_pic_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) view.findViewById(R.id.grid_item_image);
                viewHolder.delete_image = (ImageView) view.findViewById(R.id.grid_item_delete);
                viewHolder.video_icon_image = (ImageView) view.findViewById(R.id.grid_item_video_icon);
                viewHolder.video_image = (ImageView) view.findViewById(R.id.grid_item_video_image);
                ThemeUtil.setImageResource(mContext, viewHolder.video_icon_image, R.drawable.video_play_icon);
                viewHolder.images_rl = (RelativeLayout) view.findViewById(R.id.images_rl);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.images_rl.getLayoutParams();
                lp.height = (int) (0.222 * Variable.WIDTH);
                lp.width = (int) (0.222 * Variable.WIDTH);
                viewHolder.images_rl.setLayoutParams(lp);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final UploadFilesBean arrBean = UploadFilesBean.uploadFilesList.get(position);
            if (arrBean.getFileType() == 2) {
                String vUrl = arrBean.getImgDrr();
                // Local paths load from the file, http and https URLs from the network at tile
                // size; /sdcard/a.jpg takes the first branch.
                if (!TextUtils.isEmpty(vUrl) && !vUrl.startsWith("http://")
                        && !vUrl.startsWith("https://")) {
                    ImageLoaderUtil.loadingImg(mContext, new File(vUrl), viewHolder.image, ImageLoaderUtil.loading_50);
                } else {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, vUrl, viewHolder.image, (int) (0.222 * Variable.WIDTH), (int) (0.222 * Variable.WIDTH));
                }
                Util.setVisibility(viewHolder.video_image, View.GONE);
                Util.setVisibility(viewHolder.image, View.VISIBLE);
                Util.setVisibility(viewHolder.video_icon_image, View.GONE);
            } else {
                if (arrBean.getFileType() == 0) {
                    Util.setVisibility(viewHolder.video_icon_image, View.VISIBLE);
                    // A video tile shows its play icon and thumbnail unless it is the tile being
                    // dragged.
                    if (position != hidePosition) {
                        Util.setVisibility(viewHolder.video_icon_image, View.VISIBLE);
                        Util.setVisibility(viewHolder.video_image, View.VISIBLE);
                    } else {
                        Util.setVisibility(viewHolder.video_icon_image, View.INVISIBLE);
                        Util.setVisibility(viewHolder.video_image, View.INVISIBLE);
                    }
                } else if (arrBean.getFileType() == 1) {
                    // Audio tiles show the icon bitmap without a play mark.
                    Util.setVisibility(viewHolder.video_icon_image, View.GONE);
                }
                viewHolder.video_image.setImageBitmap(arrBean.getMediaBitmap());
                Util.setVisibility(viewHolder.video_image, View.VISIBLE);
                Util.setVisibility(viewHolder.image, View.GONE);
            }
            // The listener is set on every bind so it captures this tile and position rather than
            // those of the view's earlier use.
            viewHolder.delete_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String alert = arrBean.getFileType() == 2 ? "删除图片?" : "删除附件?";
                    MMAlert.showAlert(mContext, null, alert, "提示", null, null, new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String inputText) {
                            removeView(position);
                            // Deleting the medium resets the media state and reveals the record
                            // button.
                            if (arrBean.getFileType() != 2) {
                                is_delete_video = true;
                                Util.setVisibility(post_edit_record_iv, View.GONE);
                                Util.setVisibility(post_edit_record_btn, View.VISIBLE);
                                currentVideoType = -1;
                                audioUrl = "";
                                videoUrl = "";
                            } else {
                                // A server picture is found by its URL, whatever tiles come before
                                // it. Its module_id is recorded so the edit upload can delete it.
                                for (int i = 0; i < net_pics.size(); i++) {
                                    if (TextUtils.equals(net_pics.get(i).getUrl(), arrBean.getImgDrr())) {
                                        delete_pics_ids.add(net_pics.get(i).getModule_id());
                                        net_pics.remove(i);
                                        break;
                                    }
                                }
                            }
                            // Recount and redraw so the media area hides when the last tile goes.
                            checkCurrentCount();
                            gridViewAdapter.update();
                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }

                        @Override
                        public void onClickPreListener(EditText mEditText) {

                        }

                    }, true);
                }
            });
            // The dragged tile keeps its space but draws nothing, including its delete mark.
            if (position != hidePosition) {
                Util.setVisibility(viewHolder.image, View.VISIBLE);
                Util.setVisibility(viewHolder.delete_image, View.VISIBLE);
            } else {
                Util.setVisibility(viewHolder.image, View.INVISIBLE);
                Util.setVisibility(viewHolder.delete_image, View.INVISIBLE);
            }
            return view;
        }

        /**
         * Hides the tile at pos, as at the start of a drag.
         */
        public void hideView(int pos) {
            hidePosition = pos;
            notifyDataSetChanged();
        }

        /**
         * Shows every tile again.
         */
        public void showHideView() {
            hidePosition = -1;
            notifyDataSetChanged();
        }

        /**
         * The grid entry is removed first. The matching path in Bimp.drr is then removed only for
         * pictures.
         */
        public void removeView(int pos) {
            // Positions past the end are ignored. Bimp.drr loses the first equal path, so with
            // duplicate paths one entry goes per deleted tile.
            if (pos < UploadFilesBean.uploadFilesList.size()) {
                final UploadFilesBean bean = UploadFilesBean.uploadFilesList.get(pos);
                UploadFilesBean.uploadFilesList.remove(pos);
                // 只有图片才需要同步移除图片路径
                if (bean.getFileType() != 1 && bean.getFileType() != 0) {
                    if (Bimp.drr != null) {
                        Bimp.drr.remove(bean.getImgDrr());
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Moves a tile from draggedPos to destPos. Forward, a copy is inserted after the target
         * and the original removed: [A,B,C,D] with 0 to 2 becomes [A,B,C,A,D], then [B,C,A,D].
         * Backward, the copy goes at the target and the shifted original is removed: 3 to 1 gives
         * [A,D,B,C,D], then [A,D,B,C]. The moved tile stays hidden at destPos; equal positions
         * only hide.
         */
        public void swapView(int draggedPos, int destPos) {
            // 从前向后拖动，其他item的position--
            if (draggedPos < destPos) {
                UploadFilesBean.uploadFilesList.add(destPos + 1, UploadFilesBean.uploadFilesList.get(draggedPos));
                UploadFilesBean.uploadFilesList.remove(draggedPos);
            }
            // 从后向前拖动，其他item的position++
            else if (draggedPos > destPos) {
                UploadFilesBean.uploadFilesList.add(destPos, UploadFilesBean.uploadFilesList.get(draggedPos));
                UploadFilesBean.uploadFilesList.remove(draggedPos + 1);
            }
            hidePosition = destPos;
            notifyDataSetChanged();
        }

        /**
         * The redraw is posted, so it runs after the current main-thread work finishes.
         */
        public void loading() {
            Message message = new Message();
            message.what = 1;
            picsHandler.sendMessage(message);
        }

        /**
         * Views of one tile, kept in the view's tag so a recycled view is not searched again.
         */
        private class ViewHolder {
            ImageView image;
            ImageView delete_image;
            ImageView video_icon_image;
            ImageView video_image;
            RelativeLayout images_rl;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return true;
    }

    /**
     * Clears the picture paths, then leaves through the base class's goBackFI_SR.
     */
    private void back() {
        Bimp.clearContainer();
        goBackFI_SR();
    }

    /**
     * Overridden with an empty body, which replaces whatever the base class does in this hook.
     */
    @Override
    protected void left2Right() {
    }
}
