/*
 * Shows a grid of image buckets from AlbumHelper and opens an image grid for the bucket that is
 * tapped. onCreate reads launch options from the bundle, initialises the helper, loads the bucket
 * list, builds the grid and then requests camera permission, closing the screen if it is refused.
 * The options read in getParams_2 are passed unchanged to the next screen, which is
 * ImageGroupBuyGridActivity when the group-buy flag is set and ImageGridActivity otherwise. The
 * back key and the menu click both empty Bimp's two shared lists before leaving through
 * goBackFI_SR.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagesSelectionActivity extends BaseSimpleActivity {

    private boolean isCallImageItem;
    private boolean isFromGroupBuy;
    private int buttonColor;
    private int max_count;
    private GridView gridView;
    private ImageBucketAdapter adapter;
    private AlbumHelper helper;
    private List<ImageBucket> dataList;
    /**
     * Static, so it outlives this instance; every tap on a bucket adds this activity again, so the
     * same activity can appear in it more than once.
     */
    public static List<Activity> choicePicsList = new ArrayList<>();
    /**
     * Static bitmap decoded from a drawable in initData and replaced each time initData runs.
     */
    public static Bitmap bimap;
    public static final String EXTRA_IMAGE_LIST = "imagelist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_image_bucket);
        // Must run before initView, because the item click listener forwards buttonColor,
        // max_count, isCallImageItem and sign as read here.
        getParams_2();
        helper = AlbumHelper.getHelper();
        // The helper is initialised with the application context before initData asks it for the
        // bucket list.
        helper.init(getApplicationContext());

        actionBar.setTitle(ResourceUtils.getString(R.string.picture_title_tv));

        initData();
        initView();
        reqForPermissions();

    }

    private void reqForPermissions() {

        // Request code 0; a grant needs no action, while a denial shows a toast and closes the
        // screen.
        requestPermission(0,PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {//成功

            }

            @Override
            public void permissionsDenied() {//失败

                showToast(R.string.permission_camera_audio, 0);

                finish();
            }
        });

    }

    private void getParams_2() {
        // If bundle is null or a read throws, the exception is only printed and the fields not yet
        // read keep their earlier values (false or 0 on first creation), so max_count is not -1 in
        // that case.
        try {
        buttonColor = bundle.getInt(CameraConfig.camera_button_color, -14379022);
        max_count = bundle.getInt(CameraConfig.camera_image_max_num, -1);
        isFromGroupBuy = bundle.getBoolean(CameraConfig.camera_is_from_groupbuy, false);
        isCallImageItem = bundle.getBoolean(CameraConfig.camera_is_callback_item, false);
        sign = bundle.getString("sign", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        dataList = helper.getImagesBucketList(true);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.pics_icon_addpic_unfocused);
    }


    @Override
    public void onMenuClick(int tag, View v) {
        super.onMenuClick(tag, v);

        // Each Bimp list is cleared only when it is not null, then the screen is left through
        // goBackFI_SR; onKeyDown repeats the same steps for the back key.
        if (Bimp.tempSelectBitmap != null) {
            Bimp.tempSelectBitmap.clear();//清空选择文件夹
        }

        if (Bimp.cameradrr != null) {
            Bimp.cameradrr.clear();//清空拍照文件夹
        }
        goBackFI_SR();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK){

            if (Bimp.tempSelectBitmap != null) {
                Bimp.tempSelectBitmap.clear();//清空选择文件夹
            }

            if (Bimp.cameradrr != null) {
                Bimp.cameradrr.clear();//清空拍照文件夹
            }

            goBackFI_SR();
        }
        return true;
    }

    /**
     * 初始化view视图
     */
    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new ImageBucketAdapter(ImagesSelectionActivity.this, dataList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing while the bucket list is null or empty.
                if (dataList != null && dataList.size() > 0) {
                    Intent intent;
                    if (isFromGroupBuy) {
                        intent = new Intent(ImagesSelectionActivity.this, ImageGroupBuyGridActivity.class);
                    } else {
                        intent = new Intent(ImagesSelectionActivity.this, ImageGridActivity.class);
                    }
                    // Grid positions map to the bucket list in reverse: with 5 buckets, position 0
                    // gives index 4 and position 4 gives index 0.
                    int piclistindex = dataList.size() - 1 - position;
                    intent.putExtra("buttonColor", buttonColor);
                    intent.putExtra("max_count", max_count);
                    intent.putExtra("piclistindex", piclistindex);
                    intent.putExtra("isCallImageItem", isCallImageItem);
                    intent.putExtra("sign", sign);
                    startActivity(intent);
                    // The activity is recorded only after startActivity has been called for the
                    // chosen bucket.
                    choicePicsList.add(ImagesSelectionActivity.this);
                }
            }
        });
    }
}
