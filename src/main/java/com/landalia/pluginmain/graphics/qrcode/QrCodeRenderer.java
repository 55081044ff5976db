package com.landalia.pluginmain.graphics.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code into a cropped part of a picture: the crop shows through the code, darkened
 * under the dark modules (tinted with the colour when colorize is set) and lightened under the
 * light ones, and the result is put back over the crop rect of the source.
 */
public class QrCodeRenderer {

    /**
     * @param rect   the crop in source pixels
     * @param matrix the matrix the crop was cut with (Bitmap.createBitmap(source, x, y, w, h, matrix, filter)), or null
     * @return a copy of source with the code in the crop rect, or null when the content cannot be encoded
     */
    public static Bitmap render(String content, Bitmap crop, boolean colorize, int color, Rect rect, Matrix matrix, Bitmap source) {
        int w = crop.getWidth(), h = crop.getHeight();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[w * h];
        crop.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
                if (code.get(x, y)) {
                    if (colorize) {
                        r = (Color.red(color) * 3 + r) / 4;
                        g = (Color.green(color) * 3 + g) / 4;
                        b = (Color.blue(color) * 3 + b) / 4;
                    }
                    pixels[y * w + x] = Color.rgb(r * 2 / 5, g * 2 / 5, b * 2 / 5);
                } else {
                    pixels[y * w + x] = Color.rgb(255 - (255 - r) / 4, 255 - (255 - g) / 4, 255 - (255 - b) / 4);
                }
            }
        }
        Bitmap qr = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

        // Undo the crop's matrix: crop pixels -> source pixels inside the rect.
        Matrix toSource = new Matrix();
        if (matrix != null) {
            RectF bounds = new RectF(0, 0, rect.width(), rect.height());
            matrix.mapRect(bounds);
            toSource.setTranslate(bounds.left, bounds.top);
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            toSource.postConcat(inverse);
        }
        toSource.postTranslate(rect.left, rect.top);

        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(qr, toSource, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
