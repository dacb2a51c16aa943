/*
 * Renders a string as a QR code bitmap. ZXing encodes the text into a BitMatrix at the requested
 * size, and each cell becomes a black or white ARGB pixel. When a logo is given, the bitmap is
 * made mutable and the logo is scaled into a centred box one fifth of each side. Error correction
 * is raised to the highest level only when there is a logo, so the modules it covers can still be
 * recovered.
 */
package com.zenbefen.android.zxingutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes for share images, encoded by ZXing, with the optional logo drawn in the middle.
 */
public class CodeUtils {

    /**
     * A black-on-white QR code of content, scaled to width x height; null when it cannot be encoded.
     */
    public static Bitmap createImage(String content, int width, int height, Bitmap logo) {
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // The quiet zone is two modules wide, not ZXing's default of four, so more of the
            // requested size goes to the code itself.
            hints.put(EncodeHintType.MARGIN, 2);
            if (logo != null) {
                // Level H lets the code still be read with its centre hidden under the logo.
                // Without a logo, ZXing's lower default level keeps the modules larger.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            }
            // Null content is encoded as an empty string, which QRCodeWriter rejects with
            // IllegalArgumentException. So null, empty or unencodable content all end in the null
            // return below.
            matrix = new QRCodeWriter().encode(content == null ? "" : content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row. For example, with width 200 the cell at x 3, y 1
                // goes to index 1 * 200 + 3 = 203.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // A bitmap created from an int array is immutable, which is why the logo branch copies it
        // into a mutable one before drawing on it.
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            int logoW = width / 5;
            int logoH = height / 5;
            // With width and height 200, the logo box is 40 by 40 and runs from 80 to 120 on both
            // axes, centred on the code.
            Rect target = new Rect((width - logoW) / 2, (height - logoH) / 2, (width + logoW) / 2, (height + logoH) / 2);
            // A null source rect draws the whole logo, stretched to fill the target box whatever
            // its own proportions.
            new Canvas(bitmap).drawBitmap(logo, null, target, null);
        }
        return bitmap;
    }
}
