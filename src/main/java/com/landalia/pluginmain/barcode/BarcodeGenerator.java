/*
 * generateBitmap requests an 800 by 300 Code 128 matrix from ZXing with a margin of 10. It then
 * paints each module black or white into an ARGB bitmap, using the matrix's own width and height.
 */
package com.landalia.pluginmain.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws text as a Code 128 barcode.
 */
public class BarcodeGenerator {
    private static final BarcodeGenerator INSTANCE = new BarcodeGenerator();

    public static BarcodeGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * @return the barcode, or null when the text cannot be encoded (Code 128 holds ASCII only)
     */
    public Bitmap generateBitmap(String text) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.MARGIN, 10);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 800, 300, hints);
        } catch (Exception e) {
            // Any encoding failure yields null, not only non-ASCII text.
            return null;
        }
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index: with w = 800, module (5, 2) lands at 2 * 800 + 5 = 1605.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
