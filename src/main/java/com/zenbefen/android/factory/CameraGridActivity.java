/*
 * Shows a grid of album images passed in through the launch bundle and lets the user pick,
 * preview, confirm or cancel a selection. Pending picks live in the static list
 * Bimp.tempSelectBitmap, which is shared with other screens, and confirming copies their paths
 * into CameraConfig.allPictures. The adapter reports the selected count through a callback, which
 * shows or hides the count badge, and the finish button only acts while that badge is visible.
 * Cancel and confirm both finish every activity in CameraSelectionActivity.choicePicsList and
 * empty the pending list. Confirm then closes the camera screen and either sends a broadcast or
 * opens a configured next screen.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.adapter.CameraGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.AlbumHelper;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机胶卷
 */
@SuppressLint("NewApi")
public class CameraGridActivity extends BaseSimpleActivity {
    /**
     * Bundle key under which the caller passes the serializable list of images to display.
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";

    private CameraGridAdapter adapter;// 自定义的适配器

    private GridView groupbuyGridview;
    private RelativeLayout groupbuyBottomLayout;
    private TextView groupbuyPicsPreviewBt;

    private TextView groupbuyPicsNum;
    private TextView groupbuyPicsNext;

    private AlbumHelper helper;

    private List<ImageItem> dataList;
    protected String fileDir;

    private Dialog mDialog;
    /**
     * Set on the first accepted finish click so repeated taps cannot start a second completion.
     * Nothing in this class sets it back to false.
     */
    private boolean loading = false;

    /**
     * Optional class name of the screen to open after confirming. When it is empty, a broadcast is
     * sent instead.
     */
    private String next_className;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.v_pics_groupbuy_images_grid);
        assignViews();
        // Unchecked cast of the serialized extra. If the key is absent, dataList stays null and is
        // handed to the adapter unchanged.
        dataList = (List<ImageItem>) bundle.getSerializable(
               EXTRA_IMAGE_LIST);
        next_className = bundle.getString(CameraConfig.camera_next_className);
        actionBar.setTitle("相机胶卷");

        groupbuyGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        groupbuyPicsNum.setBackground(ViewBackGroundUtil.myCustomShape(40,
                0xFF22ADE6, 0, 0xFF22ADE6));
        initTools();

        setListener();

    }

    private void assignViews() {
        groupbuyGridview = (GridView) findViewById(R.id.groupbuy_gridview);
        groupbuyBottomLayout = (RelativeLayout) findViewById(R.id.groupbuy_bottom_layout);
        groupbuyPicsPreviewBt = (TextView) findViewById(R.id.groupbuy_pics_preview_bt);
        groupbuyPicsNum = (TextView) findViewById(R.id.groupbuy_pics_num);
        groupbuyPicsNext = (TextView) findViewById(R.id.groupbuy_pics_next);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter and count callback are built on every resume, so the grid is recreated
        // each time the screen returns to the foreground.
        adapter = new CameraGridAdapter(mContext, dataList, sign);
        groupbuyGridview.setAdapter(adapter);
        adapter.setTextCallbackForHotShot(new CameraGridAdapter.TextCallbackForHotShot() {

            @Override
            public void onListen(int count) {
                Util.setVisibility(groupbuyPicsNext, View.VISIBLE);
                // A count of zero hides the badge and greys both buttons. Because the finish
                // handler tests the badge's visibility, this is also what disables finishing.
                if (count == 0) {
                    groupbuyPicsNum.setVisibility(View.GONE);
                    groupbuyPicsPreviewBt.setTextColor(0xff999999);
                    groupbuyPicsNext.setTextColor(0xff999999);
                    groupbuyPicsNum.setText(count + "");
                } else {
                    groupbuyPicsNum.setText(count + "");
                    groupbuyPicsNum.setVisibility(View.VISIBLE);
                    groupbuyPicsPreviewBt.setTextColor(0xff22ade6);
                    groupbuyPicsNext.setTextColor(0xff22ade6);
                }

            }

        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView actionBack = Util.getNewTextView(mContext);
        actionBack.setText("取消");
        actionBack.setPadding(0, 0, Util.toDip(14.0F), 0);
        actionBack.setGravity(Gravity.CENTER_VERTICAL);
        actionBack.setTextColor(ConfigureUtils.getMultiColor(
                ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));

        // Menu id 6 is the key that onMenuClick checks to recognise this cancel item.
        actionBar.addMenu(6, actionBack, false);

    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        // Cancel closes the chained selection screens and discards the pending picks.
        // CameraConfig.allPictures is left unchanged.
        if (id == 6) {
            if (CameraSelectionActivity.choicePicsList != null)
                for (int i = 0; i < CameraSelectionActivity.choicePicsList
                        .size(); i++) {
                    CameraSelectionActivity.choicePicsList.get(i).finish();
                }

            Bimp.tempSelectBitmap.clear();
            finish();
        }
    }

    private void initTools() {
        // Makes sure the storage directory exists before AlbumHelper is initialised.
        fileDir = StorageUtils.getPath(mContext);

        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

    }

    private void setListener() {
        // 完成按钮
        groupbuyPicsNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A hidden badge means the last reported count was zero, so the click is ignored.
                if (groupbuyPicsNum.getVisibility() == View.GONE) {

                } else {
                    // The progress dialog must be assigned before complete() runs, because
                    // complete() reads mDialog without a null check.
                    if (loading) {
                        return;
                    }
                    loading = true;
                    mDialog = MMProgress.showProgress(mContext, "正在获取图片...",
                            false);
                    complete();
                }
            }
        });

        groupbuyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The adapter is only refreshed here, so any change in selection state is left to
                // the adapter.
                adapter.notifyDataSetChanged();
            }

        });
        // 预览按钮
        groupbuyPicsPreviewBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no pending picks there is nothing to preview.
                if (Bimp.tempSelectBitmap.size() == 0) {
                    return;
                }

                ArrayList<String> imgList = new ArrayList<>();
                String[] picImgUrls;
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    imgList.add(
                            Bimp.tempSelectBitmap.get(i).imagePath);
                }
                picImgUrls = imgList.toArray(new String[imgList.size()]);
                Bundle bundle = new Bundle();
                // Passes the pending image paths as a String array under "urls", in selection
                // order, to the screen reached through Go2Util under the name "ImageViewer".
                bundle.putSerializable("urls", picImgUrls);
                bundle.putString("needSave", "0");
                Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null,
                        bundle);

            }
        });
    }

    private void complete() {
        // Finishes each selection screen still registered in the shared list before this screen
        // closes.
        List<Activity> choicePicsList = CameraSelectionActivity.choicePicsList;
        if (choicePicsList != null)
            for (int i = 0; i < CameraSelectionActivity.choicePicsList.size(); i++) {
                CameraSelectionActivity.choicePicsList.get(i).finish();
            }
        // Bimp.selectBitmap is emptied, while CameraConfig.allPictures is appended to rather than
        // replaced. For example, 2 earlier paths plus 3 new picks leaves 5.
        Bimp.selectBitmap.clear();
        if (Bimp.tempSelectBitmap.size() != 0) {
            for (int j = 0; j < Bimp.tempSelectBitmap.size(); j++) {
                String image_path = Bimp.tempSelectBitmap.get(j).getImagePath();
                CameraConfig.allPictures.add(image_path);
            }
        }
        // Cleared even when nothing was picked, so the next selection starts empty.
        Bimp.tempSelectBitmap.clear();//无论最后是否选图成功都清空选图的临时列表
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The camera is closed and the flow moves on only if a video URL is set or at least one
        // picture has been collected so far, including ones added on earlier passes.
        if (!TextUtils.isEmpty(CameraConfig.video_url)
                || CameraConfig.allPictures.size() > 0) {
            if (CameraActivity.instance != null) {
                CameraActivity.instance.finish();// 关闭相机
            }

            // With no next class, a broadcast limited to the app's own package reports the result.
            // Otherwise the next screen is opened through Go2Util.
            if (TextUtils.isEmpty(next_className)) {
                Intent localIntent = new Intent(CameraConfig.camera_broadcast_action);
                localIntent.setPackage(Variable.PACKAGE_NAME);
                sendBroadcast(localIntent);
            } else {
                String target = Go2Util.join(sign, next_className, null);
                Go2Util.goTo(mContext, target, "", "", null);
            }

        }

        // This screen finishes whether or not anything was collected.
        finish();

    }

}
