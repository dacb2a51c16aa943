/*
 * Builds and submits an event sign-up form for one post. onCreate finds the fixed containers and
 * wires listeners, then fetches the form rules. setDataToView fills the containers with text rows,
 * radio groups and checkbox groups, plus optional image and video attachment sections. It records
 * each input in lists whose indexes line up with the field titles. Tapping the footer runs
 * onSubmitAction and then requestFirst, which checks the fields in a fixed order, stops at the
 * first failure, and otherwise posts one params map. isUploading and upLoadDialog block a second
 * submit until a reply or a failure clears them. Picked or captured media become JPEG files
 * through MySavePic, and image paths collect in the static Bimp.drr list that GridViewAdapter
 * displays.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.EventDetailCommentAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.bean.EventSignUpBean;
import com.zenbefen.android.factory.bean.EventTextBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.EventProgress;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EventSignUpActivity extends BaseSimpleActivity {

    private View mContentView;
    /**
     * True on API 19 and later; onActivityResult uses it to choose how a picked video URI becomes
     * a file path.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Taken from the "id" entry of the screen's bundle and appended as post_id to both the rules
     * request and the sign-up post.
     */
    private String post_id = "";
    private ScrollView event_signup_scrollView;
    private LinearLayout event_signup_content_layout;
    private LinearLayout event_signup_singleline_layout;
    private LinearLayout event_signup_muiltline_layout;
    private LinearLayout event_signup_single_select_layout;
    private LinearLayout event_signup_muiltline_select_layout;
    private LinearLayout event_signup_attachments_layout;
    private LinearLayout event_signup_attachments_ll;
    private RelativeLayout event_signup_footer_layout;
    private TextView event_signup_attachments_tv;
    private LinearLayout event_signup_video_layout;
    private TextView event_signup_video_tv;
    private RelativeLayout event_signup_video_rl;
    private ImageView event_signup_video_iv;
    private ImageView event_signup_video_image;
    private ImageView event_signup_video_delete;
    private TextView event_signup_single_select_tv;
    private TextView event_signup_muiltline_select_tv;
    private NoScrollGridView event_signup_attachments_noScrollgridview;
    private TextView event_signup_footer_attend_tv;
    private GridViewAdapter gridViewAdapter;
    private Dialog upLoadDialog;
    /**
     * Set when the rules define an attachment title or a video label. requestFirst then needs at
     * least one image or a video before it posts.
     */
    private boolean hasAttachment;
    private String attachment;
    private EventDetailCommentAdapter adapter;
    /**
     * The five field definitions parsed from the rules; setDataToView replaces them, and any of
     * them may be null, so every reader checks for null first.
     */
    private List<EventTextBean> custom_single_lines = new ArrayList<>();
    private List<EventTextBean> single_lines = new ArrayList<>();
    private List<EventTextBean> muilt_lines = new ArrayList<>();
    private List<EventOptionBean> options_single = new ArrayList<>();
    private List<EventOptionBean> options_muilt = new ArrayList<>();
    /**
     * Each inner list holds a group's title followed by its options, for example ["Size","S","M"];
     * requestFirst joins each one into a "radio" entry.
     */
    private List<List<String>> single_option_list = new ArrayList<>();
    /**
     * Same layout as single_option_list, for checkbox groups; requestFirst joins each into a
     * "checkbox" entry.
     */
    private List<List<String>> muilt_option_list = new ArrayList<>();
    /**
     * Field titles kept at the same indexes as the matching EditText lists below, so requestFirst
     * can pair title i with input i.
     */
    private List<String> custom_single_lines_texts = new ArrayList<>();
    private List<String> single_lines_texts = new ArrayList<>();
    private List<String> muilt_lines_texts = new ArrayList<>();
    /**
     * EditTexts in the order their rows were added. Index i here matches index i in the title list
     * of the same kind.
     */
    private ArrayList<EditText> custom_list_single_ets = new ArrayList<>();
    private ArrayList<EditText> list_single_ets = new ArrayList<>();
    private ArrayList<EditText> list_muilt_ets = new ArrayList<>();
    /**
     * Key is the radio group index and value is the checked button id as a string, which equals
     * the option index. Every group starts at "", so the group-0, option-2 choice reads {0:"2"}.
     */
    private HashMap<Integer, String> list_radio_selects = new HashMap<>();
    /**
     * One map per checkbox group, in group order, from option index to that option's id string; an
     * empty map means nothing in that group is ticked.
     */
    private List<HashMap<Integer, String>> list_multi_selects = new ArrayList<>();
    /**
     * Request codes that onActivityResult switches on: camera photo, camera video, gallery image
     * and gallery video.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CAPTURE_CODE = 12;
    private static final int IMAGE_CODE = 21;
    private static final int VIDEO_CODE = 22;
    /**
     * Storage directory from StorageUtils, created in onCreate if missing; MySavePic writes its
     * JPEGs here by joining a timestamp name straight onto this string.
     */
    protected String fileDir;
    /**
     * Path of the last JPEG MySavePic wrote; doInBackground sets it and onPostExecute reads it.
     */
    private String filepath2;
    Cursor cursor;
    /**
     * Output path for the camera photo. It is set before the camera starts and read when
     * IMAGE_CAPTURE_CODE returns, and as a static it is shared by every instance of this activity
     * in the process.
     */
    private static String imgPath;
    public static final int DETAULT_COUNT = 20;
    /**
     * Button colour read from the module config; initView uses it to draw the submit button.
     */
    private int bt_color;
    /**
     * Set by onSubmitAction before checking starts; every failed check and every server reply
     * clears it, except a successful one, which closes the screen instead.
     */
    private boolean isUploading = false;
    /**
     * File path of the chosen video; an empty value means no video, and the delete button clears
     * it.
     */
    private String video_url;
    /**
     * Path of the JPEG thumbnail that MySavePic saved for the video, sent as "videoimages[]".
     */
    private String video_thum_path;
    /**
     * Video section label from the rules; when it is not empty the section is shown and the text
     * is posted as "video_text[]".
     */
    private String video_text;
    /**
     * Either "image" or "video", set just before each MySavePic run so that onPostExecute knows
     * where to put the saved file; the value at the moment the task finishes is the one used.
     */
    private String savaType = "";

    /**
     * Order matters here. assignViews must run before initView and setListener, which use the
     * views it finds; bt_color must be set before initView; and the network fetch comes last so
     * the form fills containers that are already found.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContentView = mLayoutInflater.inflate(R.layout.event_sign_up_layout, null);
        setContentView(mContentView);
        assignViews();
        bt_color = EventConstants.getButtonBg(module_data);
        // this.bundle is the base class's argument bundle, not the saved-state parameter of the
        // same name.
        post_id = this.bundle.getString("id");
        // Keeps the soft keyboard closed when the screen opens, even though the form has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        fileDir = StorageUtils.getPath(mContext);
        // Creates the storage directory up front so MySavePic can open files in it without
        // checking.
        File file = new File(fileDir);
        if (!file.exists())
            file.mkdirs();
        initBaseViews();
        initActionBar();
        initVar();
        initView();
        setListener();
        getSignUpInFoFromNet();
    }

    /**
     * Finds every fixed view by id, then makes the video picker, its frame and its preview squares
     * of Variable.WIDTH * 0.222. For example, a WIDTH of 1080 gives (int) 239.76 = 239 px, the
     * same size GridViewAdapter gives image tiles.
     */
    private void assignViews() {
        event_signup_scrollView = (ScrollView) mContentView.findViewById(R.id.event_signup_scrollView);
        event_signup_content_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_content_layout);
        event_signup_singleline_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_singleline_layout);
        event_signup_muiltline_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_muiltline_layout);
        event_signup_single_select_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_single_select_layout);
        event_signup_single_select_tv = (TextView) mContentView.findViewById(R.id.event_signup_single_select_tv);
        event_signup_muiltline_select_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_muiltline_select_layout);
        event_signup_muiltline_select_tv = (TextView) mContentView.findViewById(R.id.event_signup_muiltline_select_tv);
        event_signup_attachments_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_attachments_layout);
        event_signup_attachments_tv = (TextView) mContentView.findViewById(R.id.event_signup_attachments_tv);
        event_signup_attachments_ll = (LinearLayout) mContentView.findViewById(R.id.event_signup_attachments_ll);
        event_signup_attachments_noScrollgridview = (NoScrollGridView) mContentView.findViewById(R.id.event_signup_attachments_noScrollgridview);
        event_signup_footer_layout = (RelativeLayout) mContentView.findViewById(R.id.event_signup_footer_layout);
        event_signup_footer_attend_tv = (TextView) mContentView.findViewById(R.id.event_signup_footer_attend_tv);

        event_signup_video_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_video_layout);
        event_signup_video_tv = (TextView) mContentView.findViewById(R.id.event_signup_video_tv);
        event_signup_video_rl = (RelativeLayout) mContentView.findViewById(R.id.event_signup_video_rl);
        event_signup_video_iv = (ImageView) mContentView.findViewById(R.id.event_signup_video_iv);
        event_signup_video_image = (ImageView) mContentView.findViewById(R.id.event_signup_video_image);
        event_signup_video_delete = (ImageView) mContentView.findViewById(R.id.event_signup_video_delete);
        // The LayoutParams objects are changed in place before the first layout pass, so
        // setLayoutParams is not called.
        ViewGroup.LayoutParams layoutParams = event_signup_video_iv.getLayoutParams();
        layoutParams.width= (int) (Variable.WIDTH * 0.222);
        layoutParams = event_signup_video_iv.getLayoutParams();
        layoutParams.height= (int) (Variable.WIDTH * 0.222);
        layoutParams = event_signup_video_rl.getLayoutParams();
        layoutParams.width= (int) (Variable.WIDTH * 0.222);
        layoutParams = event_signup_video_rl.getLayoutParams();
        layoutParams.height= (int) (Variable.WIDTH * 0.222);
        layoutParams = event_signup_video_image.getLayoutParams();
        layoutParams.width= (int) (Variable.WIDTH * 0.222);
        layoutParams = event_signup_video_image.getLayoutParams();
        layoutParams.height= (int) (Variable.WIDTH * 0.222);
    }

    private void initView() {
        // The background is built from bt_color, which is why this runs after bt_color is read in
        // onCreate.
        event_signup_footer_attend_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6,bt_color,0,bt_color));
    }


    private void setListener() {
        event_signup_footer_attend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitAction();
            }
        });

        event_signup_video_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadVideoAction();
            }
        });

        // Removing the video hides the preview, shows the picker again and clears both paths, so
        // requestFirst sends no video files. With no images either, it then reports the missing
        // attachment.
        event_signup_video_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event_signup_video_rl.setVisibility(View.GONE);
                event_signup_video_iv.setVisibility(View.VISIBLE);
                video_url="";
                video_thum_path="";
            }
        });
    }

    private void onUploadVideoAction() {
        MMAlert.showAlert(mContext, "选择视频", getResources().getStringArray(R.array.select_img_item),
                null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:// 录制视频
                                try {
                                    Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    startActivityForResult(intent, VIDEO_CAPTURE_CODE);
                                } catch (Exception e1) {
                                    showToast("该设备没有相机", 100);
                                }
                                break;
                            case 1://从媒体库选择
                                Intent intent = new Intent();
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

    private void initVar() {
        gridViewAdapter = new GridViewAdapter(this);
        // A transparent selector removes the tap highlight from the image grid cells.
        event_signup_attachments_noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        event_signup_attachments_noScrollgridview.setAdapter(gridViewAdapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("报名");
    }

    /**
     * Builds the form from the rules JSON. It hides the loading view, shows the footer, and then
     * adds rows for each field kind in a fixed order. It appends to the field lists and containers
     * instead of clearing them, and it is called by both the network success path and the cached
     * fallback.
     */
    @SuppressLint("NewApi")
    private void setDataToView(String data) {
        mRequestLayout.setVisibility(View.GONE);
        Util.setVisibility(event_signup_footer_layout, View.VISIBLE);
        EventSignUpBean signUpBean = EventJsonParse.getEvent_SignUpChoiceList(data);

        // A non-empty attachment title turns on the image attachment section and makes an
        // attachment required at submit.
        if (!TextUtils.isEmpty(signUpBean.getAttachment_title())) {
            hasAttachment = true;
            event_signup_attachments_tv.setText(signUpBean.getAttachment_title());
            event_signup_attachments_layout.setVisibility(View.VISIBLE);
        } else {
            event_signup_attachments_layout.setVisibility(View.GONE);
        }

        custom_single_lines = signUpBean.getCustom_single_lines();
        single_lines = signUpBean.getSingle_lines();
        muilt_lines = signUpBean.getMuilt_lines();
        options_single = signUpBean.getOptions_single();
        options_muilt = signUpBean.getOptions_muilt();

        // Custom single lines come first in the shared single-line container. The last custom row
        // loses its divider only when no ordinary single lines follow: with 2 custom rows and no
        // single lines, row 1 hides its divider.
        if (null != custom_single_lines && custom_single_lines.size() > 0) {
            for (int i = 0; i < custom_single_lines.size(); i++) {
                final View view = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
                TextView event_signup_singleline_name = (TextView) view.findViewById(R.id.event_signup_singleline_name);
                final EditText event_signup_singleline_content_et = (EditText) view.findViewById(R.id.event_signup_singleline_content_et);
                // Adding the EditText and its title at the same step keeps the two lists
                // index-aligned for requestFirst.
                custom_list_single_ets.add(event_signup_singleline_content_et);
                custom_single_lines_texts.add(custom_single_lines.get(i).getTitle());
                event_signup_singleline_name.setText(custom_single_lines.get(i).getTitle());
                if (i == custom_single_lines.size() - 1 && (null == single_lines || single_lines.size() <= 0)) {
                    view.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(View.GONE);
                }
                event_signup_singleline_layout.addView(view);
            }
            Util.setVisibility(event_signup_singleline_layout, View.VISIBLE);

            // Ordinary single lines go after the custom rows in the same container, and the last
            // one hides its divider so the block has no trailing line.
            if (null != signUpBean.getSingle_lines() && signUpBean.getSingle_lines().size() > 0) {
                for (int i = 0; i < single_lines.size(); i++) {
                    final View view = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
                    TextView event_signup_singleline_name = (TextView) view.findViewById(R.id.event_signup_singleline_name);
                    final EditText event_signup_singleline_content_et = (EditText) view.findViewById(R.id.event_signup_singleline_content_et);
                    list_single_ets.add(event_signup_singleline_content_et);
                    single_lines_texts.add(single_lines.get(i).getTitle());
                    event_signup_singleline_name.setText(single_lines.get(i).getTitle());
                    if (i == single_lines.size() - 1) {
                        view.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(View.GONE);
                    }
                    event_signup_singleline_layout.addView(view);
                }
            }
        } else {
            // Same row building as above for when there are no custom lines; the container is
            // hidden only when both kinds are empty.
            if (null != signUpBean.getSingle_lines() && signUpBean.getSingle_lines().size() > 0) {
                for (int i = 0; i < single_lines.size(); i++) {
                    final View view = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
                    TextView event_signup_singleline_name = (TextView) view.findViewById(R.id.event_signup_singleline_name);
                    final EditText event_signup_singleline_content_et = (EditText) view.findViewById(R.id.event_signup_singleline_content_et);
                    list_single_ets.add(event_signup_singleline_content_et);
                    single_lines_texts.add(single_lines.get(i).getTitle());
                    event_signup_singleline_name.setText(single_lines.get(i).getTitle());
                    if (i == single_lines.size() - 1) {
                        view.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(View.GONE);
                    }
                    event_signup_singleline_layout.addView(view);
                }
                Util.setVisibility(event_signup_singleline_layout, View.VISIBLE);
            } else {
                Util.setVisibility(event_signup_singleline_layout, View.GONE);
            }
        }

        // One LayoutParams object is shared by every multi-line EditText and by their wrapper, all
        // full width with vertically centred gravity.
        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_VERTICAL;
        // Multi-line fields are built in code as title and box pairs inside one grey vertical
        // wrapper, and each box shows at least six lines.
        final LinearLayout muilt_lines_ll = new LinearLayout(mContext);
        muilt_lines_ll.setOrientation(LinearLayout.VERTICAL);
        muilt_lines_ll.setBackgroundColor(Color.parseColor("#ebebeb"));
        if (null != muilt_lines && muilt_lines.size() > 0) {
            for (int i = 0; i < signUpBean.getMuilt_lines().size(); i++) {
                TextView title = new TextView(mContext);
                muilt_lines_texts.add(muilt_lines.get(i).getTitle());
                title.setText(muilt_lines.get(i).getTitle());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTextColor(Color.parseColor("#9e9e9e"));
                title.setPadding(Util.toDip(15), Util.toDip(22), Util.toDip(15), Util.toDip(8));
                muilt_lines_ll.addView(title);

                EditText content = new EditText(mContext);
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                content.setBackgroundColor(Color.parseColor("#ffffff"));
                content.setGravity(Gravity.TOP);
                content.setMinLines(6);
                content.setPadding(Util.toDip(15), Util.toDip(8), Util.toDip(15), Util.toDip(8));
                list_muilt_ets.add(content);
                muilt_lines_ll.addView(content, params2);
            }
            event_signup_muiltline_layout.addView(muilt_lines_ll, params2);
            Util.setVisibility(event_signup_muiltline_layout, View.VISIBLE);
        } else {
            Util.setVisibility(event_signup_muiltline_layout, View.GONE);
        }

        if (null != options_single && options_single.size() > 0) {
            for (int i = 0; i < options_single.size(); i++) {
                // Seeding "" for every group means requestFirst can walk keys 0..n-1 and treat an
                // empty value as an unanswered group.
                list_radio_selects.put(i, "");
                LinearLayout options_ll = (LinearLayout) mLayoutInflater.inflate(R.layout.event_sign_up_options_layout, null);
                TextView options_name = (TextView) options_ll.findViewById(R.id.event_signup_select_name);
                RadioGroup radiogroup = (RadioGroup) options_ll.findViewById(R.id.event_signup_select_radiogroup);
                RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, Util.toDip(20), 0, 0);
                final EventOptionBean optionBean = signUpBean.getOptions_single().get(i);
                options_name.setText(optionBean.getTitle());
                options_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                List<String> single_options = optionBean.getSingle_options();
                if (null != single_options && single_options.size() > 0) {
                    for (int j = 0; j < single_options.size(); j++) {
                        RadioButton rb = (RadioButton) mLayoutInflater.inflate(R.layout.event_sign_up_options_radiobutton_layout, null);
                        // The first button keeps its own layout params; later buttons share
                        // params1, which adds a 20dp top margin.
                        if (j != 0)
                            rb.setLayoutParams(params1);
                        // The button id is the option index j, so RadioGroup keeps choices within
                        // a group exclusive by these ids, and the stored value is that index as
                        // text.
                        rb.setId(j);
                        rb.setText(single_options.get(j));
                        radiogroup.addView(rb);
                        final int finalI = i;
                        rb.setOnCheckedChangeListener(
                                new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        // Called for both the newly checked and the unchecked
                                        // button; only the checked one is stored, so the map
                                        // ends with the current choice.
                                        if (b) {
                                            list_radio_selects.put(finalI, compoundButton.getId() + "");
                                        }
                                    }
                                }
                        );
                    }
                    // The group title is inserted at the front of the bean's own option list after
                    // the buttons are built. ["S","M"] becomes ["Size","S","M"], and only groups
                    // that have options are added to single_option_list.
                    single_options.add(0, optionBean.getTitle());
                    single_option_list.add(single_options);
                }
                event_signup_single_select_layout.addView(options_ll);
            }
            Util.setVisibility(event_signup_single_select_layout, View.VISIBLE);
        } else {
            Util.setVisibility(event_signup_single_select_layout, View.GONE);
        }

        // Checkbox groups reuse the options layout. The RadioGroup is hidden and the checkboxes go
        // into the plain LinearLayout beside it.
        if (null != options_muilt && options_muilt.size() > 0) {
            for (int i = 0; i < options_muilt.size(); i++) {
                HashMap<Integer, String> map = new HashMap<>();
                // An empty map is placed at index i, so list_multi_selects has one entry per
                // checkbox group in order.
                list_multi_selects.add(i, map);
                LinearLayout options_ll_muilt = (LinearLayout) mLayoutInflater.inflate(R.layout.event_sign_up_options_layout, null);
                RadioGroup radiogroup = (RadioGroup) options_ll_muilt.findViewById(R.id.event_signup_select_radiogroup);
                LinearLayout event_signup_select_ll = (LinearLayout) options_ll_muilt.findViewById(R.id.event_signup_select_ll);
                TextView options_name = (TextView) options_ll_muilt.findViewById(R.id.event_signup_select_name);
                options_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                Util.setVisibility(radiogroup, View.GONE);
                Util.setVisibility(event_signup_select_ll, View.VISIBLE);
                final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                final EventOptionBean optionBean = options_muilt.get(i);
                options_name.setText(optionBean.getTitle());
                List<String> muilt_options = optionBean.getMuilt_options();
                if (null != muilt_options && muilt_options.size() > 0) {
                    for (int j = 0; j < muilt_options.size(); j++) {
                        CheckBox cb = (CheckBox) mLayoutInflater.inflate(R.layout.event_sign_up_options_checkbox_layout, null);
                        cb.setText(muilt_options.get(j));
                        cb.setId(j);
                        final int finalI = i;
                        final int finalJ = j;
                        cb.setOnCheckedChangeListener(
                                new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        // Ticking adds option j to group i's map and unticking
                                        // removes it. Removing and re-adding at finalI puts the
                                        // same map back in place, so the list order stays as it
                                        // was. For example, ticking 0 and 2 gives {0:"0",2:"2"},
                                        // then unticking 0 gives {2:"2"}.
                                        HashMap<Integer, String> temp = list_multi_selects.get(finalI);
                                        if (b) {
                                            temp.put(finalJ, compoundButton.getId() + "");
                                        } else {
                                            temp.remove(finalJ);
                                        }
                                        list_multi_selects.remove(finalI);
                                        list_multi_selects.add(finalI, temp);
                                    }
                                }
                        );
                        // Every checkbox after the first gets params1 with a 20dp top margin;
                        // params1 is one object shared across the group.
                        if (j != 0) {
                            params1.setMargins(0, Util.toDip(20), 0, 0);
                            cb.setLayoutParams(params1);
                        }
                        event_signup_select_ll.addView(cb);
                    }

                    // As with radio groups, the title goes first so the joined "checkbox" entry
                    // reads title, then the options.
                    muilt_options.add(0, optionBean.getTitle());
                    muilt_option_list.add(muilt_options);
                }
                event_signup_muiltline_select_layout.addView(options_ll_muilt);
            }
            Util.setVisibility(event_signup_muiltline_select_layout, View.VISIBLE);
        } else {
            Util.setVisibility(event_signup_muiltline_select_layout, View.GONE);
        }

        // A video label alone also counts as an attachment. The picker shows until a video is
        // chosen and onActivityResult swaps in the preview.
        video_text = signUpBean.getVideo_text();
        if (!TextUtils.isEmpty(video_text)) {
            hasAttachment = true;
            event_signup_video_tv.setText(video_text);
            Util.setVisibility(event_signup_video_iv, View.VISIBLE);
            Util.setVisibility(event_signup_video_rl, View.GONE);
            Util.setVisibility(event_signup_video_layout, View.VISIBLE);
        } else {
            Util.setVisibility(event_signup_video_layout, View.GONE);
        }
    }

    /**
     * Shows the photo menu. Item 0 starts the camera with a timestamped file under the storage
     * path as output; item 1 opens the in-app image picker with the module's button colour and a
     * limit of 15, the same limit the grid's add tile enforces.
     */
    @SuppressLint("SimpleDateFormat")
    protected void showChoice() {
        MMAlert.showAlert(mContext, "选择图片", getResources().getStringArray(R.array.select_img_item),
                null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:// 拍照
                                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 保存路径
                                imgPath = StorageUtils.getPath(BaseApplication.getInstance()) + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                                File outDir = new File(imgPath);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    ContentValues contentValues = new ContentValues(1);
                                    contentValues.put(MediaStore.Images.Media.DATA, outDir.getAbsolutePath());
                                    Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                } else {
                                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(outDir));
                                }
                                startActivityForResult(openCameraIntent, IMAGE_CAPTURE_CODE);
                                break;
                            case 1:// 从媒体库选择
                                Bundle bundle = new Bundle();
                                bundle.putInt(CameraConfig.camera_button_color, ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff"));
                                bundle.putInt(CameraConfig.camera_image_max_num, 15);
                                Go2Util.go2ImagesSelection(mContext, bundle);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Removes an image path by grid position. Positions outside the list, such as the add tile at
     * position 3 when there are 3 images, are ignored.
     */
    protected void confirmDelete(int position) {
        if (position >= 0 && position < Bimp.drr.size()) {
            Bimp.drr.remove(position);
        }
    }

    /**
     * With no connection it only shows a toast and returns, so no cached copy is tried. On success
     * the reply is validated, saved to the local DB under the request URL, and rendered. A failure
     * in parsing or rendering is caught and only printed.
     */
    private void getSignUpInFoFromNet() {
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
            return;
        }
        Util.setVisibility(mRequestLayout, View.VISIBLE);
        final String url = ConfigureUtils.getUrl(api_data, "bbs_get_enroll_rules") + "&post_id=" + post_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (ValidateHelper.isValidData(mContext, result)) {
                        Util.save(fdb, DBListBean.class, result, url);
                        setDataToView(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    if (!TextUtils.isEmpty(dbListBean.getData())) {
                        setDataToView(dbListBean.getData());
                    }
                } else {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The connectivity check and the re-entry guard come before the flag is set. Every later
     * failure path has to call resetUpDialog, or the screen stays locked with the dialog open.
     */
    private void onSubmitAction() {
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            return;
        }
        if (isUploading) {
            showToast("正在上传,请稍后...", 0);
            return;
        }
        isUploading = true;
        upLoadDialog = EventProgress.showProgress(mContext, true);
        requestFirst();
    }

    /**
     * Checks the fields in a fixed order: custom lines, single lines, multi-line boxes, radio
     * groups, checkbox groups, then attachments. The first failure shows a toast, scrolls toward
     * the field, resets the dialog and returns without posting. Text values are sent as title +
     * "{/#?#/}" + value, for example "Age{/#?#/}30".
     */
    private void requestFirst() {
        HashMap<String, Object> params = new HashMap<>();

        ArrayList<String> list0 = new ArrayList<>();
        ArrayList<String> list1 = new ArrayList<>();
        ArrayList<String> list2 = new ArrayList<>();
        ArrayList<String> list3 = new ArrayList<>();
        ArrayList<String> list4 = new ArrayList<>();
        ArrayList<String> list5 = new ArrayList<>();
        ArrayList<String> list6 = new ArrayList<>();
        String mobile = "";//手机号
        //对自定义文本框内容进行判断
        int index_email = -1;
        int index_age = -1;
        int index_id = -1;

        //判断是否有邮箱、年龄、身份证
        if (null != custom_single_lines && custom_single_lines.size() > 0) {
            for (int i = 0; i < custom_single_lines.size(); i++) {
                String custom_text = custom_single_lines.get(i).getTitle().trim();
                if (TextUtils.equals(custom_text, "邮箱")) {
                    index_email = i;
                } else if (TextUtils.equals(custom_text, "年龄")) {
                    index_age = i;
                } else if (TextUtils.equals(custom_text, "身份证")) {
                    index_id = i;
                }
            }
        }

        if (null != custom_list_single_ets && custom_list_single_ets.size() > 0) {
            for (int i = 0; i < custom_list_single_ets.size(); i++) {
                EditText custom_content_et = custom_list_single_ets.get(i);
                String custom_content_text = custom_content_et.getText().toString();
                if (TextUtils.isEmpty(custom_content_text)) {
                    showToast("请完善报名信息", 100);
                    resetUpDialog();
                    int[] location1 = new int[2];
                    // The field's on-screen y is used directly as the scroll offset, to bring the
                    // empty field roughly into view.
                    custom_content_et.getLocationOnScreen(location1);
                    event_signup_scrollView.scrollTo(0, location1[1]);
                    return;
                }
                // The custom row at index 1 is always checked as an 11-digit mobile number,
                // whatever its title. A valid value becomes the mobile URL parameter, and with
                // fewer than two custom rows mobile stays "".
                if (i == 1) {
                    if (!EventCommonUtil.isMobileNO(custom_content_text)) {
                        showToast("请输入11位手机号码", 100);
                        resetUpDialog();
                        int[] location2 = new int[2];
                        custom_content_et.getLocationOnScreen(location2);
                        event_signup_scrollView.scrollTo(0, location2[1]);
                        return;
                    } else {
                        mobile = custom_content_text;
                    }
                }

                // These format checks form one else-if chain after the mobile check, so one row
                // gets at most one of the email, age or ID checks.
                if (i == index_email) {
                    if (!CheckUtil.checkEMAIL(custom_content_text)) {
                        showToast("邮箱格式不正确，请重新输入", 100);
                        resetUpDialog();
                        int[] location2 = new int[2];
                        custom_content_et.getLocationOnScreen(location2);
                        event_signup_scrollView.scrollTo(0, location2[1]);
                        return;
                    }
                } else if (i == index_age) {
                    if (!EventCommonUtil.isNumeric(custom_content_text)) {
                        showToast("年龄输入有误，请重新输入", 100);
                        resetUpDialog();
                        int[] location2 = new int[2];
                        custom_content_et.getLocationOnScreen(location2);
                        event_signup_scrollView.scrollTo(0, location2[1]);
                        return;
                    }
                } else if (i == index_id) {
                    if (!EventCommonUtil.checkID(custom_content_text)) {
                        showToast("请输入有效的身份证号码", 100);
                        resetUpDialog();
                        int[] location2 = new int[2];
                        custom_content_et.getLocationOnScreen(location2);
                        event_signup_scrollView.scrollTo(0, location2[1]);
                        return;
                    }
                }
                list0.add(custom_single_lines_texts.get(i) + "{/#?#/}" + custom_content_text);
            }
            params.put("custom", list0);
        }

        //判断是否有邮箱
        int index_emails = -1;
        // Among ordinary single lines only the email format is checked, and the title is compared
        // without trimming, unlike the custom rows.
        if (null != single_lines && single_lines.size() > 0) {
            for (int i = 0; i < single_lines.size(); i++) {
                String single_line_text = single_lines.get(i).getTitle();
                if (TextUtils.equals(single_line_text, "邮箱")) {
                    index_emails = i;
                }
            }
        }

        if (null != list_single_ets && list_single_ets.size() > 0) {
            for (int i = 0; i < list_single_ets.size(); i++) {
                EditText single_content_et = list_single_ets.get(i);
                String single_content_text = single_content_et.getText().toString();
                if (TextUtils.isEmpty(single_content_text)) {
                    if (null != single_lines_texts) {
                        showToast("请完善报名信息", 100);
                    }
                    resetUpDialog();
                    int[] location1 = new int[2];
                    single_content_et.getLocationOnScreen(location1);
                    event_signup_scrollView.scrollTo(0, location1[1]);
                    return;
                } else {
                    if (i == index_emails) {
                        if (!CheckUtil.checkEMAIL(single_content_text)) {
                            showToast("邮箱格式不正确，请重新输入", 100);
                            resetUpDialog();
                            int[] location2 = new int[2];
                            single_content_et.getLocationOnScreen(location2);
                            event_signup_scrollView.scrollTo(0, location2[1]);
                            return;
                        }
                    }
                }
                list1.add(single_lines_texts.get(i) + "{/#?#/}" + single_content_text);
            }
            params.put("single_text", list1);
        }

        if (null != list_muilt_ets && list_muilt_ets.size() > 0) {
            for (int i = 0; i < list_muilt_ets.size(); i++) {
                EditText muilt_content_et = list_muilt_ets.get(i);
                String muilt_content_text = muilt_content_et.getText().toString();
                if (TextUtils.isEmpty(muilt_content_text)) {
                    showToast("请完善报名信息", 100);
                    resetUpDialog();
                    int[] location1 = new int[2];
                    muilt_content_et.getLocationOnScreen(location1);
                    // The scroll target adds 300dp for each box index to the on-screen y; for
                    // example, box 1 scrolls to y plus 600dp.
                    event_signup_scrollView.scrollTo(0, location1[1] + Util.toDip(300) * (1 + i));
                    return;
                }
                list2.add(muilt_lines_texts.get(i) + "{/#?#/}" + muilt_content_text);
            }
            params.put("multiple_text", list2);
        }

        // Once any radio group has options, every recorded group must have a selection before the
        // post can go out.
        boolean hasSingleSelect = false;//单选是否必选
        if (null != single_option_list && single_option_list.size() > 0) {
            hasSingleSelect = true;
            for (int i = 0; i < single_option_list.size(); i++) {
                List<String> item = single_option_list.get(i);
                int itemSize = item.size();
                String itemStr = "";
                // Joins one group's list with the separator: ["Size","S","M"] becomes
                // "Size{/#?#/}S{/#?#/}M".
                for (int j = 0; j < itemSize; j++) {
                    if (j == 0) {
                        itemStr = item.get(j);
                    } else {
                        itemStr += "{/#?#/}" + item.get(j);
                    }
                }
                list3.add(itemStr);
            }
            params.put("radio", list3);
        }

        // Same rule as hasSingleSelect: once any checkbox group has options, each group needs at
        // least one tick.
        boolean hasMuiltSelect = false;//多选是否必选
        if (null != muilt_option_list && muilt_option_list.size() > 0) {
            hasMuiltSelect = true;
            for (int i = 0; i < muilt_option_list.size(); i++) {
                List<String> item = muilt_option_list.get(i);
                int itemSize = item.size();
                String itemStr = "";
                for (int j = 0; j < itemSize; j++) {
                    if (j == 0) {
                        itemStr = item.get(j);
                    } else {
                        itemStr += "{/#?#/}" + item.get(j);
                    }
                }
                list4.add(itemStr);
            }
            params.put("checkbox", list4);
        }

        if (null != list_radio_selects && !list_radio_selects.isEmpty() && list_radio_selects.size() > 0) {
            // Keys run from 0 to size-1 because setDataToView seeded each group index in turn.
            // Each chosen option index is added in group order, for example ["2","0"].
            for (int i = 0; i < list_radio_selects.size(); i++) {
                String select = list_radio_selects.get(i);
                if (TextUtils.isEmpty(select) && hasSingleSelect) {
                    showToast("请完善报名单选选项", 100);
                    resetUpDialog();
                    // Child 1+i is used because the container's first child comes before the group
                    // rows.
                    View single_child_view = event_signup_single_select_layout.getChildAt(1 + i);
                    int[] location3 = new int[2];
                    single_child_view.getLocationOnScreen(location3);
                    event_signup_scrollView.scrollTo(0, location3[1] + Util.toDip(300) * (1 + i));
                    return;
                }

                list5.add(select);
            }
            params.put("radio_select", list5);
        } else {
            if (hasSingleSelect) {
                showToast("请完善报名单选选项", 100);
                resetUpDialog();
                int[] location4 = new int[2];
                event_signup_single_select_tv.getLocationOnScreen(location4);
                event_signup_scrollView.scrollTo(0, location4[1] + Util.toDip(300));
                return;
            }
        }

        if (null != list_multi_selects && list_multi_selects.size() > 0) {
            for (int i = 0; i < list_multi_selects.size(); i++) {
                HashMap<Integer, String> select = list_multi_selects.get(i);
                if ((null == select || select.isEmpty()) && hasMuiltSelect) {
                    showToast("请完善报名多选选项", 100);
                    resetUpDialog();
                    View muilt_child_view = event_signup_muiltline_select_layout.getChildAt(1 + i);
                    int[] location5 = new int[2];
                    muilt_child_view.getLocationOnScreen(location5);
                    event_signup_scrollView.scrollTo(0, location5[1] + Util.toDip(300) * (1 + i));
                    return;
                }
                String selectStr = "";
                int j = 0;
                // HashMap iteration order decides the joined order, so indexes appear in the map's
                // order rather than the order they were ticked. {0:"0",2:"2"} joins to a string
                // such as "0{/#?#/}2".
                for (Integer key : select.keySet()) {
                    String value = select.get(key);
                    if (j == 0) {
                        selectStr = value;
                        j++;
                    } else {
                        selectStr += "{/#?#/}" + value;
                    }
                }
                list6.add(selectStr);
            }
            params.put("checkbox_select", list6);
        } else {
            if (hasMuiltSelect) {
                showToast("请完善报名多选选项", 100);
                resetUpDialog();
                int[] location5 = new int[2];
                event_signup_muiltline_select_tv.getLocationOnScreen(location5);
                event_signup_scrollView.scrollTo(0, location5[1] + Util.toDip(300));
                return;
            }
        }

        ArrayList<String> list7 = new ArrayList<>();
        // When an attachment is required, the attachment title is always sent, and at least one
        // image path or a video path must exist. Image paths go as a list of Files under "photos",
        // and empty paths are skipped.
        if (hasAttachment) {
            list7.add(event_signup_attachments_tv.getText().toString());
            params.put("attachment", list7);

            if (Bimp.drr.size() <= 0 && TextUtils.isEmpty(video_url)) {
                attachment = "&complete_status=1";
                showToast("请上传附件", 100);
                resetUpDialog();
                return;
            } else {
                attachment = "&complete_status=0";
                ArrayList<File> fileList = new ArrayList<>();
                for (int i = 0, len = Bimp.drr.size(); i < len; i++) {
                    String path = Bimp.drr.get(i);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        fileList.add(file);
                    }
                }
                params.put("photos", fileList);

                // The video file and, when it exists, its saved thumbnail are added under
                // array-style keys; a cleared video leaves both out.
                if (!TextUtils.isEmpty(video_url)) {
                    if (!TextUtils.isEmpty(video_thum_path)) {
                        params.put("videoimages[]", new File(video_thum_path));
                    }
                    params.put("videofiles[]", new File(video_url));
                }
            }

        }

        // The video label is sent whenever the rules defined one, even if only images were
        // attached.
        if (!Util.isEmpty(video_text)) {
            params.put("video_text[]", video_text);
        }

        // The mobile number goes in the query string rather than in params, and it is "" when no
        // mobile row was checked.
        String url = ConfigureUtils.getUrl(api_data, "bbs_enroll_create") + "&post_id=" + post_id + "&mobile=" + mobile;

        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // On a valid reply resovleData closes the screen only if the reply holds "notice";
                // otherwise it clears isUploading and closes the dialog.
                if (ValidateHelper.isHogeValidData(mContext, s)) {
                    resovleData(s);
                } else {
                    isUploading = false;
                    if (upLoadDialog != null) {
                        upLoadDialog.dismiss();
                        upLoadDialog = null;
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                com.zenbefen.android.util.CustomToast.showToast(getApplicationContext(), "报名失败", 101);
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                    upLoadDialog = null;
                }
                isUploading = false;
            }
        }, params);
    }

    /**
     * Clears both parts of the submit lock together; if either is left set, the next tap is
     * refused or the dialog stays on screen.
     */
    private void resetUpDialog() {
        isUploading = false;
        if (upLoadDialog != null) {
            upLoadDialog.dismiss();
            upLoadDialog = null;
        }
    }

    /**
     * Only a reply that contains "notice" counts as done. Its notice text is shown, result code
     * 111 goes back to the caller, and the screen closes with isUploading still set. A parse
     * failure unlocks submit, and any other reply just resets the dialog.
     */
    private void resovleData(String data) {
        if (data.contains("notice")) {
            try {
                JSONObject obj = new JSONObject(data);
                String check = JsonUtil.parseJsonBykey(obj, "notice");
                showToast(check, 102);
                setResult(111);
                goBackFI_SR();
            } catch (JSONException e) {
                e.printStackTrace();
                com.zenbefen.android.util.CustomToast.showToast(getApplicationContext(), "报名失败", 101);
                isUploading = false;
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                    upLoadDialog = null;
                }
            }
        } else {
            resetUpDialog();
        }
    }

    /**
     * Handles the camera and picker results for photos and videos. Each one ends in a MySavePic
     * run that turns a bitmap into a JPEG, and savaType decides whether that file joins Bimp.drr
     * or becomes the video thumbnail.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = mContext.getContentResolver();
        // Cancelled or failed pickers are ignored.
        if (RESULT_OK == resultCode) {
            // Column 0 is the media row id, used for thumbnail lookup, and column 1 is the file
            // path.
            String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:
                    // Loads a downscaled bitmap from the camera file at imgPath; MySavePic then
                    // writes it as a new JPEG, and that path is what joins the grid.
                    Bitmap bit = Bimp.getSmallBitmap(imgPath);
                    savaType = "image";
                    new MySavePic().execute(bit);
                    break;
                case VIDEO_CAPTURE_CODE:
                    if (null != data) {
                        try {
                            // Reads the recorded video's id and path from the returned URI, then
                            // makes a MINI_KIND thumbnail from the id. A null cursor or a missing
                            // column throws into the catch below, which suggests picking from the
                            // library instead. This local cursor hides the field of the same name.
                            Cursor cursor = resolver.query(data.getData(), proj, null, null, null);
                            cursor.moveToFirst();
                            String id = cursor.getString(cursor.getColumnIndex(proj[0]));
                            video_url = cursor.getString(cursor.getColumnIndex(proj[1]));
                            cursor.close();

                            Bitmap bit1 = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(id), MediaStore.Images.Thumbnails.MINI_KIND, null);
                            savaType = "video";
                            new MySavePic().execute(bit1);
                            event_signup_video_rl.setVisibility(View.VISIBLE);
                            event_signup_video_iv.setVisibility(View.GONE);
                            event_signup_video_image.setImageBitmap(bit1);

                        } catch (Exception e) {
                            showToast("视频资源错误，请进入媒体库选择", 0);
                        }
                    }
                    break;
                case VIDEO_CODE:
                    if (null != data) {
                        try {
                            Bitmap bitmap = null;
                            if (null != data.getData() && data.getData().toString().startsWith("file:///")) {
                                video_url = data.getData().getPath();
                                bitmap = ThumbnailUtils.createVideoThumbnail(video_url, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                            } else {
                                String videoId = "";
                                Cursor cursor = resolver.query(data.getData(), proj, null, null, null);
                                try {
                                    // On API 19 and later the picked URI may be a document URI, so
                                    // ImagePathUtil resolves the path and an id. The cursor is
                                    // used only when that id is empty.
                                    if (mIsKitKat) {
                                        video_url = ImagePathUtil.getPath(mContext, data.getData());
                                        videoId = ImagePathUtil.getSelectionId();
                                        if (TextUtils.isEmpty(videoId)) {
                                            if (null == cursor) {
                                                CustomToast.showToast(mContext, "视频选择不正确", 0);
                                                return;
                                            }
                                            cursor.moveToFirst();
                                            videoId = cursor.getString(cursor.getColumnIndex(proj[0]));
                                            cursor.close();

                                        }
                                    } else {
                                        // Before API 19 the cursor is the only source of both the
                                        // id and the path; with no cursor the method returns after
                                        // a toast.
                                        if (null == cursor) {
                                            CustomToast.showToast(mContext, mContext.getString(com.zenbefen.android.factory.compbase.R.string.video_file_does_not_exist), 0);
                                            return;
                                        }
                                        cursor.moveToFirst();
                                        videoId = cursor.getString(cursor.getColumnIndex(proj[0]));
                                        video_url = cursor.getString(cursor.getColumnIndex(proj[1]));
                                        cursor.close();
                                    }
                                } catch (Exception e) {
                                    // 取不到视频id时，下面改用文件路径生成缩略图
                                }
                                // The thumbnail is taken from the media id when one was found, and
                                // made from the file path otherwise.
                                if (!TextUtils.isEmpty(videoId)) {
                                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(videoId), MediaStore.Images.Thumbnails.MINI_KIND, null);
                                }
                                if (null == bitmap) {
                                    bitmap = ThumbnailUtils.createVideoThumbnail(video_url, MediaStore.Images.Thumbnails.MINI_KIND);
                                }
                            }
                            // The preview is swapped in and the thumbnail saved only when a bitmap
                            // was produced.
                            if (null != bitmap) {
                                event_signup_video_rl.setVisibility(View.VISIBLE);
                                event_signup_video_iv.setVisibility(View.GONE);
                                event_signup_video_image.setImageBitmap(bitmap);
                                savaType = "video";
                                new MySavePic().execute(bitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on every return to this screen, including back from the image picker and the viewer, so
     * the grid shows what is now in Bimp.drr.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkImageListCount();
    }

    /**
     * Finishes every activity held in ImagesSelectionActivity.choicePicsList, then refreshes the
     * grid.
     */
    private void checkImageListCount() {
        if (null != ImagesSelectionActivity.choicePicsList) {
            for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
                ImagesSelectionActivity.choicePicsList.get(i).finish();
            }
        }
        checkCurrentCount();
    }

    /**
     * Refreshes the grid only when Bimp.drr has at least one path; with an empty list this method
     * does nothing.
     */
    private void checkCurrentCount() {
        int count = 0;
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            count = Bimp.drr.size();
        }

        if (count > 0) {
            gridViewAdapter.update();
        }
    }

    @Override
    public void finish() {
        super.finish();
        Util.hideSoftInput(mContentView);
    }

    @Override
    protected void onDestroy() {
        Bimp.clearContainer();
        super.onDestroy();
    }

    /**
     * The empty body stops the base class's left2Right behaviour from running on this screen.
     */
    @Override
    protected void left2Right() {
    }

    // 将图片压缩保存为jpg文件
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        Bitmap bitmap = null;

        /**
         * Runs off the main thread. It writes the bitmap as JPEG at quality 80 to fileDir plus a
         * timestamp to the second, and stores that path in filepath2. The returned status string
         * is not read by onPostExecute.
         */
        @Override
        protected String doInBackground(Bitmap... params) {
            bitmap = params[0];
            String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            filepath2 = fileDir + time + ".jpg";
            File f = new File(filepath2);

            try {
                FileOutputStream fos = new FileOutputStream(f.getPath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos); // 压缩后写入文件
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "Handler Fail";
            }
            return "Handler Success";
        }

        /**
         * Runs on the main thread. A video save records the file as the thumbnail to upload; any
         * other save adds it to Bimp.drr and schedules a grid refresh.
         */
        @Override
        protected void onPostExecute(String unused) {
            if (TextUtils.equals(savaType, "video")) {
                video_thum_path = filepath2;
            } else {
                Bimp.drr.add(filepath2);
                gridViewAdapter.update();
            }
        }
    }

    /**
     * Shows one cell per image path in Bimp.drr plus a trailing add tile. Images open the viewer
     * when tapped and have a delete badge; the add tile opens showChoice until 15 images exist.
     * Refreshes go through update, which delays notifyDataSetChanged by 300ms.
     */
    @SuppressLint("HandlerLeak")
    private class GridViewAdapter extends BaseAdapter {
        private Context context;

        public GridViewAdapter(Context context) {
            this.context = context;
        }

        public void update() {
            loading();
        }

        /**
         * One extra cell for the add tile: 3 images give 4 cells, with positions 0-2 as images and
         * 3 as the add tile.
         */
        public int getCount() {
            return Bimp.drr.size() + 1;
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Recycled cells reuse their holder, and the listeners are set again on every bind, so a
         * reused cell always acts on its current position. The image tile is sized to
         * Variable.WIDTH * 0.222 to match the video preview.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.event_signup_edit_pic_item, parent, false);
                holder = new ViewHolder();
                holder.grid_item_image = (ImageView) convertView.findViewById(R.id.grid_item_image);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.grid_item_image.getLayoutParams();
                layoutParams.height= (int) (Variable.WIDTH * 0.222);
                layoutParams.width= (int) (Variable.WIDTH * 0.222);
                holder.grid_item_image.setLayoutParams(layoutParams);
                holder.grid_item_isselected = (ImageView) convertView.findViewById(R.id.grid_item_isselected);
                holder.grid_item_video_icon = (ImageView) convertView.findViewById(R.id.grid_item_video_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position < Bimp.drr.size() && position >= 0) {
                holder.grid_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Util.setVisibility(holder.grid_item_image, View.VISIBLE);
                Util.setVisibility(holder.grid_item_isselected, View.VISIBLE);
                Util.setVisibility(holder.grid_item_video_icon, View.GONE);
                ImageLoaderUtil.loadingImg(context, new File(Bimp.drr.get(position)),
                        holder.grid_item_image, ImageLoaderUtil.loading_50);
                holder.grid_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes every current path and the tapped position to the ImageViewer
                        // route, so the viewer can start on this image.
                        Bundle bundle = new Bundle();
                        String[] picArry = new String[Bimp.drr.size()];
                        Bimp.drr.toArray(picArry);
                        bundle.putSerializable("urls", picArry);
                        bundle.putInt("position", position);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer",
                                null), "", "", bundle);
                    }
                });
                holder.grid_item_isselected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the path and then schedules a refresh; until that runs, the cell
                        // still shows the old list.
                        confirmDelete(position);
                        gridViewAdapter.update();
                    }
                });
            } else if (position < getCount()) {
                Util.setVisibility(holder.grid_item_video_icon, View.GONE);
                Util.setVisibility(holder.grid_item_isselected, View.GONE);
                Util.setVisibility(holder.grid_item_image, View.VISIBLE);
                ImageLoaderUtil.loadingImg(context, R.drawable.event_edit_pic_add,
                        holder.grid_item_image, 0);
                holder.grid_item_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the photo menu only while fewer than 15 images are attached; at 15
                        // it shows a toast instead.
                        if (null == Bimp.drr || Bimp.drr.size() < 15) {
                            showChoice();
                        } else {
                            showToast("为保证上传效率，每次提交仅限15张图片", 0);
                        }
                    }
                });
            } else {
                Util.setVisibility(holder.grid_item_image, View.GONE);
                Util.setVisibility(holder.grid_item_video_icon, View.GONE);
                Util.setVisibility(holder.grid_item_isselected, View.GONE);
            }
            return convertView;
        }

        /**
         * Waits 300ms, then sends message 1 to picsHandler. Several quick calls each send their
         * own message, so the grid may refresh more than once.
         */
        public void loading() {
            final Message message = new Message();
            message.what = 1;
            picsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    picsHandler.sendMessage(message);
                }
            }, 300);
        }

        /**
         * Created when the adapter is built in initVar on the main thread, so its messages run
         * there. Message 1 redraws the grid from Bimp.drr.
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

        /**
         * Holds the three views of a cell so getView does not search for them again on recycled
         * cells.
         */
        public class ViewHolder {
            ImageView grid_item_image;
            ImageView grid_item_isselected;
            ImageView grid_item_video_icon;
        }
    }
}
