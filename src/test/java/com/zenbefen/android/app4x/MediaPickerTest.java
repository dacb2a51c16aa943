/*
 * Drives the two picture pickers over a media store served by Gallery from a fixed table. phone()
 * registers Gallery under MediaStore's authority and empties the static selection holders.
 * forget() clears those holders and the remaining static lists afterwards, because they outlive
 * each test. Tests open the screens through Go2Util as the app does, tap folders and grid cells,
 * and check where the chosen paths end up. The image picker puts them in Bimp.drr; the camera roll
 * puts them in CameraConfig.allPictures and then starts the module's next screen.
 */
package com.zenbefen.android.app4x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.zenbefen.android.factory.CameraActivity;
import com.zenbefen.android.factory.CameraGridActivity;
import com.zenbefen.android.factory.CameraSelectionActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageGridActivity;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Image picker (ImagesSelection, as the editors open it through Go2Util.go2ImagesSelection) and
 * the camera roll (CameraGrid, reached from the camera screen of Go2Util.goCamera), on a phone
 * gallery of three pictures in two folders.
 */
public class MediaPickerTest extends DetailBaseTest {

    /** The phone's media store: path and folder of each picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Two pictures share the Camera folder, so the folders read Camera (2) and Harbour (1).
         */
        static final String[][] PICTURES = {{"/sdcard/DCIM/Camera/quay.jpg", "Camera"},
                {"/sdcard/DCIM/Camera/boats.jpg", "Camera"}, {"/sdcard/Pictures/Harbour/lights.jpg", "Harbour"}};

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready for queries.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, so any column order works. Ids are 1-based
            // strings, so the third row gets "3". Unknown columns come back null. Selection, args
            // and sort are ignored, so every query sees all three pictures.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < PICTURES.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    row[c] = MediaStore.Images.Media._ID.equals(column) ? String.valueOf(i + 1)
                            : MediaStore.Images.Media.DATA.equals(column) ? PICTURES[i][0]
                            : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? PICTURES[i][1] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phone() {
        // Registered before each test so the pickers' MediaStore queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Bimp.clearContainer();
        CameraConfig.allPictures.clear();
    }

    @After
    public void forget() {
        Bimp.clearContainer();
        Bimp.tempSelectBitmap.clear();
        CameraConfig.allPictures.clear();
        ImagesSelectionActivity.choicePicsList.clear();
    }

    /**
     * Granted first, because the second test shows the image picker closes without the camera
     * permission.
     */
    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static void tapCell(Activity a, int gridId, int position) {
        GridView grid = a.findViewById(gridId);
        // GridView cells exist only after measure and layout. The 1000 x 4000 frame leaves room
        // for every cell, so getChildAt(position) finds the cell that was asked for.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        grid.getChildAt(position).performClick();
    }

    @Test
    public void pickerOpensAFolderAndHandsTheTickedPicturesToTheEditor() {
        grantCamera();
        Activity from = start();
        Bundle bundle = new Bundle();
        // The picker may hand at most 2 pictures to the editor.
        bundle.putInt(CameraConfig.camera_image_max_num, 2);
        Go2Util.go2ImagesSelection(from, bundle);
        Activity albums = open(nextStarted(from));
        assertTrue(albums instanceof ImagesSelectionActivity);
        find(albums, "Albums");
        // Newest folder first.
        find(albums, "Harbour");
        find(albums, "Camera");
        // The Camera folder shows its count of 2.
        find(albums, "2");

        GridView folders = albums.findViewById(R.id.gridview);
        // Screen position 1 is Camera, because Harbour is listed first. The intent still carries
        // piclistindex 0, so the list index differs from the screen position.
        folders.performItemClick(null, 1, 1);
        Intent pick = nextStarted(albums);
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(0, pick.getIntExtra("piclistindex", -1));
        Activity grid = open(pick);
        find(grid, "Camera");
        tapCell(grid, R.id.groupbuy_gridview, 0);
        tapCell(grid, R.id.groupbuy_gridview, 1);
        // The counter shows 2 after two cells are ticked.
        find(grid, "2");
        // Next closes the grid and puts the ticked paths into Bimp.drr.
        grid.findViewById(R.id.groupbuy_pics_next).performClick();
        assertTrue(grid.isFinishing());
        assertEquals(2, Bimp.drr.size());
        assertTrue(Bimp.drr.contains("/sdcard/DCIM/Camera/quay.jpg"));
        assertTrue(Bimp.drr.contains("/sdcard/DCIM/Camera/boats.jpg"));
    }

    @Test
    public void thePickerKeepsToTheLimitAndClosesWithoutTheCamera() {
        grantCamera();
        Activity from = start();
        // One picture is already chosen, so with a limit of 2 only one more may be ticked. The
        // second tap brings the limit toast, and tempSelectBitmap stays at 1.
        Bimp.drr.add("/sdcard/DCIM/Camera/old.jpg");
        Bundle bundle = new Bundle();
        bundle.putInt(CameraConfig.camera_image_max_num, 2);
        Go2Util.go2ImagesSelection(from, bundle);
        Activity albums = open(nextStarted(from));
        ((GridView) albums.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        Activity grid = open(nextStarted(albums));
        tapCell(grid, R.id.groupbuy_gridview, 0);
        tapCell(grid, R.id.groupbuy_gridview, 1);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Bimp.tempSelectBitmap.size());

        // Without the camera permission the picker says why and closes.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Permission denied with the rationale flag set. The picker then answers the denied result
        // with a toast and finishes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // An empty bundle is enough, since only the permission handling is checked here.
        Go2Util.go2ImagesSelection(from, new Bundle());
        Activity denied = open(nextStarted(from));
        // The result is delivered by hand with request code 0.
        denied.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("The camera permission is needed to pick pictures", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void cameraRollPassesThePicturesToTheNextScreenOfTheModule() {
        Activity from = start();
        // Arguments are passed as they stand. The sign "contribute" and the target
        // "ModContributeStyle6Edit" reappear in the intent started at the end.
        Go2Util.goCamera(from, "contribute", 0, 9, 0, false, true, false, 1, false,
                "ModContributeStyle6Edit", true, true, true);
        Activity camera = open(nextStarted(from));
        assertTrue(camera instanceof CameraActivity);
        find(camera, "相册").performClick();
        Activity albums = open(nextStarted(camera));
        assertTrue(albums instanceof CameraSelectionActivity);
        find(albums, "Camera (2)");
        ((android.widget.ListView) find(albums, "Harbour (1)").getParent()).performItemClick(null, 1, 1);
        Intent roll = nextStarted(albums);
        assertEquals(CameraGridActivity.class.getName(), roll.getComponent().getClassName());
        Activity grid = open(roll);
        find(grid, "相机胶卷");

        // Next does nothing until a picture is ticked.
        grid.findViewById(R.id.groupbuy_pics_next).performClick();
        assertFalse(grid.isFinishing());
        tapCell(grid, R.id.groupbuy_gridview, 0);
        grid.findViewById(R.id.groupbuy_pics_next).performClick();
        assertTrue(grid.isFinishing());
        assertEquals(1, CameraConfig.allPictures.size());
        // Harbour's only picture is the one handed on.
        assertEquals("/sdcard/Pictures/Harbour/lights.jpg", CameraConfig.allPictures.get(0));
        Intent next = nextStarted(grid);
        assertEquals("com.zenbefen.android.factory.ModContributeStyle6EditActivity", next.getComponent().getClassName());
        assertEquals("contribute", next.getBundleExtra("extra").getString("sign"));
        // Finishing the chain also closes the camera screen that started it.
        assertTrue(camera.isFinishing());
    }
}
