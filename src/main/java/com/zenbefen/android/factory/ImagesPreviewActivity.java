/*
 * Feeds the editor's chosen pictures into the picture viewer, starting at the tapped one.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;

/**
 * The editor's chosen pictures (Bimp.drr) in the picture viewer, opened at the tapped one
 * (CameraConfig.camera_current_position), as Go2Util.go2ImagesPreview opens it.
 */
public class ImagesPreviewActivity extends ImageViewerActivity {

    @Override
    protected String[] getUrls() {
        // The array is built when the screen opens, so later changes to Bimp.drr do not reach the
        // pager.
        return Bimp.drr.toArray(new String[0]);
    }

    @Override
    protected int getPosition() {
        return bundle.getInt(CameraConfig.camera_current_position);
    }
}
