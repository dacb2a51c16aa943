/*
 * Turns text into a square QR bitmap by passing the size as both width and height to
 * CodeUtils.createImage, with null as its last argument.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;

import com.zenbefen.android.zxingutil.CodeUtils;

/**
 * QR codes, encoded by ZXing through CodeUtils.
 */
public class EncodingHandler {

    /**
     * A square bitmap of the given size (px) holding the QR code of the text; null when it cannot
     * be encoded.
     */
    public static Bitmap createQRCode(String text, int size) {
        return CodeUtils.createImage(text, size, size, null);
    }
}
