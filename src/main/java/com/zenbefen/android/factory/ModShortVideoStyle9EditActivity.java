/*
 * Lets the user add a caption and an optional location to a recorded video file, then posts all of
 * it as one upload request to a configured endpoint. onCreate reads the video path and column id
 * from the launch bundle, shows a thumbnail of the file and starts a location lookup at once.
 * Tapping the location row either runs that lookup again or, once an address is attached, offers
 * to remove it. The release menu item checks the caption and calls upLoadData. The network
 * callbacks of upLoadData never touch views; they post coded messages to mHandler, which updates
 * the action bar progress, shows toasts and closes the screen on success.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideo9.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.cert.AuthenticationUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModShortVideoStyle9EditActivity extends BaseSimpleActivity {

    /**
     * Holds a local file path taken from the bundle. It is used for the thumbnail and as the
     * uploaded file, not as a web address.
     */
    private String videoUrl;
    private ImageView short_video9_pic_iv;
    private EditText short_video9_content_et;
    private LinearLayout short_video9_location_layout;
    private ProgressBar short_video9_progress;
    private TextView short_video9_location_tv;

    /**
     * Copied from Variable.LAT and Variable.LNG on a successful fix, set to "0.0" when those are
     * empty, and reset to "" when the user removes the location. They are sent only while
     * location_is_add is true.
     */
    private String latitude;
    private String longitude;
    /**
     * Becomes true only when a fix brings coordinates and a non-empty address. A fix without an
     * address leaves it false, so no location fields are uploaded.
     */
    private boolean location_is_add;

    private String column_id;
    /**
     * Set at the start of upLoadData and cleared by message codes 0, 1 and 3 in mHandler. While it
     * is set, checkData refuses another submit.
     */
    private boolean isUploading;
    /**
     * The id passed to actionBar.addMenu and matched again in onMenuClick to tell the release item
     * apart from other menu clicks.
     */
    private int RELEASE_MENU_ID = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBarProgressBar();
        // Must run before initIndexPic, because the thumbnail is built from the videoUrl read
        // here.
        getDataFromBundle();
        setContentView(R.layout.short_video9_eidt_layout);
        initView();
        initIndexPic();
        setListener();
        // location_is_add is still false at this point, so opening the screen always goes straight
        // to a fresh location lookup rather than the remove dialog.
        onGetLocation();
    }

    private void getDataFromBundle() {
        videoUrl = bundle.getString("videoUrl");
        column_id = bundle.getString("column_id");
        // Falls back to the stored column id. If both are missing, column_id is "" and is sent as
        // sort_id anyway.
        if (TextUtils.isEmpty(column_id)) {
            column_id = SharedPreferenceService.getInstance(mContext).get(Constants.SHORT_VIDEO9_COLUMN_ID, "");
        }
    }

    private void initView() {
        short_video9_content_et = (EditText) findViewById(R.id.short_video9_content_et);
        short_video9_location_layout = (LinearLayout) findViewById(R.id.short_video9_location_layout);
        short_video9_progress = (ProgressBar) findViewById(R.id.short_video9_progress);
        short_video9_location_tv = (TextView) findViewById(R.id.short_video9_location_tv);
        short_video9_pic_iv = (ImageView) findViewById(R.id.short_video9_pic_iv);

    }

    /**
     * 利用获取的bitmap初始化短视频首图
     */
    private void initIndexPic() {
        // When the bundle has no videoUrl, new File(null) throws a NullPointerException; the catch
        // turns that into an error toast. A path that does not exist leaves the image view as the
        // layout set it.
        try {
            File file = new File(videoUrl);
            if (file.exists()) {
                Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                short_video9_pic_iv.setImageBitmap(videoThumbnail);
            }
        } catch (Exception e) {
            CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.video_resources_error));
        }
    }

    private void setListener() {
        short_video9_location_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onGetLocation();
            }
        });
    }

    /**
     * Acts as a toggle. With an address attached it only asks whether to clear it; otherwise it
     * checks the network and starts a new lookup.
     */
    private void onGetLocation() {
        //若存在位置则清除
        if (location_is_add) {
            // Only the OK callback changes state, clearing the coordinates and restoring the
            // prompt text. Cancelling the dialog keeps the attached location.
            MMAlert.showAlert(mContext, null, ResourceUtils.getString(mContext, R.string.short_video_delete_location), ResourceUtils.getString(mContext, R.string.app_tip),
                    null, null, new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String value) {
                            latitude = "";
                            longitude = "";
                            Util.setTextView(short_video9_location_tv, ResourceUtils.getString(mContext, R.string.short_video_show_location));
                            location_is_add = false;
                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }

                        @Override
                        public void onClickPreListener(EditText editText) {

                        }


                    }, true);
            return;
        } else {
            // The connection is checked before the spinner is shown, so an offline tap never
            // leaves the progress bar visible with no callback to hide it.
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }
            // Swaps the label for a spinner. Both location callbacks below swap them back,
            // whichever way the lookup ends.
            Util.setVisibility(short_video9_location_tv, View.GONE);
            Util.setVisibility(short_video9_progress, View.VISIBLE);
            LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation bdLocation) {
                    Util.setVisibility(short_video9_location_tv, View.VISIBLE);
                    Util.setVisibility(short_video9_progress, View.GONE);
                    // Coordinates and address are read from the shared Variable fields, not from
                    // the bdLocation argument.
                    if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
                        latitude = Variable.LAT;
                        longitude = Variable.LNG;
                        if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                            Util.setTextView(short_video9_location_tv, Variable.LOCATION_ADDRESS);
                            location_is_add = true;
                        }
                    } else {
                        // The fallback is stored, but location_is_add stays false and the label is
                        // not changed, so these zeros are never uploaded.
                        latitude = "0.0";
                        longitude = "0.0";
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    // A failed lookup leaves latitude, longitude and location_is_add as they were
                    // and only restores the prompt text.
                    Util.setVisibility(short_video9_location_tv, View.VISIBLE);
                    Util.setVisibility(short_video9_progress, View.GONE);
                    Util.setTextView(short_video9_location_tv, ResourceUtils.getString(mContext, R.string.short_video_show_location));
                }
            });
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.hideDivider();
        actionBar.setBackgroundColor(0xFF222D32);
        TextView mItemTv = Util.getNewTextView(mContext);
        ThemeUtil.setTextFont(mContext, mItemTv);
        mItemTv.setEllipsize(TextUtils.TruncateAt.END);
        // A fixed 60dp-wide slot centred in the action bar, with the single-line text cut off with
        // an ellipsis if it is too long.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(60), ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mItemTv.setLayoutParams(params);
        mItemTv.setSingleLine();
        mItemTv.setGravity(Gravity.CENTER);
        mItemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The title colour comes from this module's data first, then from the global config, and
        // finally falls back to #333333.
        mItemTv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333")));
        mItemTv.setText(R.string.short_video_release);
        actionBar.addMenu(RELEASE_MENU_ID, mItemTv, false);
    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        if (id == RELEASE_MENU_ID) {
            // Validation comes first, so an empty caption or a running upload never reaches
            // upLoadData. The keyboard is hidden only when the upload actually starts.
            if (checkData()) {
                upLoadData();
                Util.hideSoftInput(short_video9_content_et);
            }
        }
    }

    @Override
    public void goBack() {
        Util.hideSoftInput(short_video9_content_et);
        super.goBack();
    }

    /**
     * For example, a caption of three spaces trims to "", so the user sees the empty-content toast
     * and nothing is sent.
     */
    private boolean checkData() {
        if (isUploading) {
            showToast(ResourceUtils.getString(R.string.short_video_uploading), 0);
            return false;
        }
        if (Util.isEmpty(short_video9_content_et.getText().toString().trim())) {
            showToast(ResourceUtils.getString(R.string.short_video_content_null), 0);
            return false;
        }
        return true;
    }

    private void upLoadSuccessCallBack(String copywriting_credit, String copywriting_url) {
        if (!Util.isEmpty(copywriting_credit) && !TextUtils.equals("false", copywriting_credit)) {
            if (TextUtils.equals("0", copywriting_credit)) {
            }
        }
    }

    private int current_count = 0;

    private void upLoadData() {
        // The flag is set before the request starts, so a second tap on release while this request
        // is running is rejected by checkData.
        isUploading = true;
        // Starts the progress count from zero for this upload. Progress messages then overwrite it
        // with each reported percentage.
        current_count = 0;
        HashMap<String, Object> params = new HashMap<>();

        // The file part is added only when a path exists. Otherwise the request carries just the
        // text fields.
        if (!Util.isEmpty(videoUrl)) {
            params.put("videofile", new File(videoUrl));
        }
        // This local variable hides the field of the same name. From here on, videoUrl means the
        // endpoint read from api_data, not the file path.
        String videoUrl = ConfigureUtils.getUrl(api_data, "video_create");
        String title = short_video9_content_et.getText().toString().trim();
        // The same trimmed caption is sent as both content and title.
        params.put("content", short_video9_content_et.getText().toString().trim());
        params.put("title", title);
        params.put("sort_id", column_id);
        // Location fields are added only when attached. The address is read from
        // Variable.LOCATION_ADDRESS at send time, not from the label text.
        if (location_is_add) {
            params.put("addr", Variable.LOCATION_ADDRESS);
            params.put("baidu_latitude", latitude);
            params.put("baidu_longitude", longitude);
        }
        mDataRequestUtil.postWithProgress(videoUrl,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        try {
                            // Responses are sorted by plain substring checks. Text containing "[{"
                            // is parsed as an array, and only its first object is read.
                            if (!Util.isEmpty(s) && s.contains("[{")) {
                                JSONArray json = new JSONArray(s);
                                JSONObject object = json.getJSONObject(0);
                                String id = JsonUtil.parseJsonBykey(object, "id");
                                String msg = JsonUtil.parseJsonBykey(object, "msg");
                                String copywriting_credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                                // Counts as success if msg equals the server's success text or,
                                // failing that, if an id came back. Both paths post code 0
                                // carrying copywriting_credit.
                                if (msg.equals("提交成功")) {
                                    Message message = new Message();
                                    message.obj = copywriting_credit;
                                    message.what = 0;
                                    mHandler.sendMessage(message);
                                } else {
                                    if (!Util.isEmpty(id)) {
                                        Message message = new Message();
                                        message.obj = copywriting_credit;
                                        message.what = 0;
                                        mHandler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.obj = getString(R.string.short_video_upload_fail);
                                        message.what = 3;
                                        mHandler.sendMessage(message);
                                    }
                                }
                            } else if (!Util.isEmpty(s) && (s.contains("ErrorCode") || s.contains("ErrorText"))) {
                                JSONObject jsonObject = new JSONObject(s);
                                String errorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                                String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                                Message message = new Message();

                                if (!Util.isEmpty(errorText))
                                    message.obj = errorText;
                                else if (!Util.isEmpty(errorCode))
                                    message.obj = errorCode;
                                else
                                    message.obj = getString(R.string.short_video_upload_fail);

                                message.what = 3;
                                mHandler.sendMessage(message);

                                AuthenticationUtil.goAuthentication(mContext, s);

                            } else if (!Util.isEmpty(s) && s.contains("msg")) {
                                JSONObject json = new JSONObject(s);
                                String msg = JsonUtil.parseJsonBykey(json, "msg");
                                if (msg.equals("提交成功")) {
                                    mHandler.sendEmptyMessage(0);
                                } else {
                                    Message message = new Message();
                                    message.obj = getString(R.string.short_video_upload_fail);
                                    message.what = 3;
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.obj = getString(R.string.short_video_upload_fail);
                                message.what = 3;
                                mHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.obj = getString(R.string.short_video_upload_fail);
                            message.what = 3;
                            mHandler.sendMessage(message);
                        }

                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String str) {
                        Message message = new Message();
                        message.obj = getString(R.string.short_video_upload_fail);
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }
                }, new HGLNet.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = progress;
                        mHandler.sendMessage(message);
                    }
                }, params);
    }


    /**
     * Created as a field with no Looper argument, so it runs on the thread that builds the
     * activity, and the network callbacks reach the UI only through it. The codes are 0 for
     * success, 2 for progress, and 1 and 3 for failure; code 3 carries its toast text in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    current_count = 0;
                    // isUploading is cleared and finish is called only after the toast and
                    // callback, so the screen closes as soon as the server accepts the upload.
                    showToast(R.string.short_video_upload_success, 102);
                    actionBar.hideProgress();
                    if (msg.obj != null) {
                        upLoadSuccessCallBack((String) msg.obj, "");
                    }
                    isUploading = false;
                    finish();
                    break;
                case 1:
                    current_count = 0;
                    showToast(R.string.short_video_upload_fail, 101);
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                case 2:
                    // Stores the latest percentage and pushes it to the action bar progress bar.
                    // It does not change isUploading.
                    current_count = msg.arg1;
                    actionBar.setProgress(current_count);
                    break;
                case 3:
                    current_count = 0;
                    // Every code 3 sent above sets obj, so this check only guards against an empty
                    // message. hideProgress(false) and the cleared flag let the user press release
                    // again.
                    if (msg.obj != null) {
                        showToast((String) msg.obj, 100);
                    }
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;

                default:
                    break;
            }
        }

    };
}
