package com.landalia.towdemensioncodewithlogo.personalqr.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 个性化二维码的各种样式：普通、圆点、按比例圆角、可调留白、图片模块，以及叠加 logo。
 * Every bitmap returned is mutable, so overlayLogo can draw into it in place.
 */
public class QRCodeUtils {

    /** Quiet zone, in modules, of the styles without a margin step. */
    private static final int MARGIN = 2;

    public static Bitmap createQrBitmap(String content, int size) {
        return render(content, size, MARGIN, 0f, null);
    }

    /** Round dots. */
    public static Bitmap createSrQrBitmap(String content, int size) {
        return render(content, size, MARGIN, 1f, null);
    }

    /** Dots rounded by ratio: 0 square, 1 round. */
    public static Bitmap createRatioQrBitmap(String content, int size, float ratio) {
        return render(content, size, MARGIN, ratio, null);
    }

    /** Square dots with a quiet zone of moduleSize modules. */
    public static Bitmap createModuleQrBitmap(String content, int size, int moduleSize) {
        return render(content, size, moduleSize, 0f, null);
    }

    /** Round dots with a quiet zone of moduleSize modules. */
    public static Bitmap createModuleQrBitmapAlt(String content, int size, int moduleSize) {
        return render(content, size, moduleSize, 1f, null);
    }

    /** Dark modules drawn with the frame images (frames[0] for the three finder eyes), the logo in the middle. */
    public static Bitmap createLogoQrBitmap(String content, int size, Bitmap[] frames, Bitmap logo) {
        return overlayLogo(render(content, size, MARGIN, 0f, frames), logo, 0.2f);
    }

    /** Draws the logo, scale times the code's width, on a white square in the centre of qr. */
    public static Bitmap overlayLogo(Bitmap qr, Bitmap logo, float scale) {
        float side = qr.getWidth() * scale, left = (qr.getWidth() - side) / 2, top = (qr.getHeight() - side) / 2;
        RectF rect = new RectF(left, top, left + side, top + side);
        Canvas canvas = new Canvas(qr);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(left - side / 10, top - side / 10, left + side * 1.1f, top + side * 1.1f), side / 10, side / 10, paint);
        canvas.drawBitmap(logo, null, rect, paint);
        return qr;
    }

    private static Bitmap render(String content, int size, int margin, float round, Bitmap[] frames) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        ByteMatrix matrix;
        try {
            matrix = Encoder.encode(content, ErrorCorrectionLevel.H, hints).getMatrix();
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int n = matrix.getWidth();
        float unit = size / (float) (n + 2 * margin);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.BLACK);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                if (matrix.get(x, y) != 1) {
                    continue;
                }
                RectF r = new RectF((x + margin) * unit, (y + margin) * unit, (x + margin + 1) * unit, (y + margin + 1) * unit);
                // The finder eyes stay square so that readers still find the code.
                boolean eye = (x < 7 || x >= n - 7) && y < 7 || x < 7 && y >= n - 7;
                if (frames != null) {
                    canvas.drawBitmap(frames[eye ? 0 : 1 + (3 * x + 5 * y) % (frames.length - 1)], null, r, paint);
                } else {
                    float radius = eye ? 0 : round * unit / 2;
                    // Square modules are drawn without anti-aliasing, so neighbours join without seams.
                    paint.setAntiAlias(radius > 0);
                    canvas.drawRoundRect(r, radius, radius, paint);
                }
            }
        }
        return bitmap;
    }
}
