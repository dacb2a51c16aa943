/*
 * Blurs a bitmap in two steps: a filtered downscale by scaleRatio, then a separable box blur made
 * of one horizontal and one vertical pass over ARGB ints. The result keeps the reduced size and is
 * a separate copy, so the source bitmap is not modified.
 */
package com.zenbefen.android.factory.ui.views.blur;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap for backgrounds: scales it down, then applies a box blur.
 */
public class FastBlurUtil {
    private static final int RADIUS = 8;

    /**
     * @param scaleRatio the bitmap is first shrunk by this factor (2 halves each side)
     * @return a new, blurred bitmap; null for a null source
     */
    public static Bitmap toBlur(Bitmap source, int scaleRatio) {
        if (source == null) {
            return null;
        }
        // Ratios below 1 are treated as 1, and each side keeps at least 1 px; for example, 300×200
        // at ratio 4 gives 75×50.
        int ratio = Math.max(1, scaleRatio);
        int w = Math.max(1, source.getWidth() / ratio);
        int h = Math.max(1, source.getHeight() / ratio);
        // The copy gives a mutable ARGB_8888 bitmap, which setPixels requires.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Rows are blurred into tmp, then columns back into pixels; two 17-tap passes act like one
        // 17×17 box.
        boxBlur(pixels, tmp, w, h, true);
        boxBlur(tmp, pixels, w, h, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One pass of a box blur along rows (horizontal) or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window reaches RADIUS on each side and is clipped at the edges. In a 100 px
                // line, i = 3 averages k 0 to 11 (n = 12), while i = 50 averages 42 to 58 (n =
                // 17).
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha non-negative. Each channel is averaged on its
                    // own with integer division, which rounds down.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
