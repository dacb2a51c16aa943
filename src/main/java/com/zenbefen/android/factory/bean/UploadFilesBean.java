/*
 * Describes one picked file as a type number plus either a Bitmap or a path string, and keeps
 * every picked file in one static list. The class is not Serializable, and the static list keeps
 * each Bitmap reachable until its entry is removed or the list is cleared.
 */
package com.zenbefen.android.factory.bean;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class UploadFilesBean {
    private int fileType;
    private String imgDrr;
    private Bitmap mediaBitmap;

    /**
     * The files picked on the event edit screen, in grid order; the screen adds, moves and clears
     * them.
     */
    public static ArrayList<UploadFilesBean> uploadFilesList = new ArrayList<>();

    /**
     * Leaves imgDrr null, so a file built this way has only its bitmap.
     */
    public UploadFilesBean(int fileType, Bitmap mediaBitmap) {
        this.fileType = fileType;
        this.mediaBitmap = mediaBitmap;
    }

    /**
     * Leaves mediaBitmap null; a literal null as the second argument matches both constructors and
     * does not compile without a cast.
     */
    public UploadFilesBean(int fileType, String imgDrr) {
        this.fileType = fileType;
        this.imgDrr = imgDrr;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getImgDrr() {
        return imgDrr;
    }

    public void setImgDrr(String imgDrr) {
        this.imgDrr = imgDrr;
    }

    public Bitmap getMediaBitmap() {
        return mediaBitmap;
    }

    public void setMediaBitmap(Bitmap mediaBitmap) {
        this.mediaBitmap = mediaBitmap;
    }
}
