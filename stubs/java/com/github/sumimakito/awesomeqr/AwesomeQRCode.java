// Stand-in for com.github.sumimakito.awesomeqr.AwesomeQRCode: its Renderer draws the ZXing QR matrix on a Canvas with its styling options.
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.HashMap;
import java.util.Map;

public class AwesomeQRCode {
    /** The rendered bitmap or the exception. */
    public interface Callback {
        void onRendered(Renderer renderer, Bitmap bitmap);

        void onError(Renderer renderer, Exception e);
    }

    public static class Renderer {
        private String content;
        private int size = 800, margin = 20, colorDark = Color.BLACK, colorLight = Color.WHITE;
        private float dotScale = 0.3f, logoScale = 0.2f;
        private Bitmap background, logo;
        private boolean whiteMargin = true, autoColor = true, binarize, roundedDots;
        private int binarizeThreshold = 128, logoMargin = 10, logoRadius = 8;

        /** Text to encode. */
        public Renderer contents(String content) { this.content = content; return this; }

        /** Side of the square image in pixels. */
        public Renderer size(int size) { this.size = size; return this; }

        /** Border around the code in pixels. */
        public Renderer margin(int margin) { this.margin = margin; return this; }

        /** Size of the data dots within their module, 0..1 (else 0.3). */
        public Renderer dotScale(float dotScale) { this.dotScale = dotScale; return this; }

        public Renderer colorDark(int colorDark) { this.colorDark = colorDark; return this; }

        public Renderer colorLight(int colorLight) { this.colorLight = colorLight; return this; }

        /** Picture behind the code, or null. */
        public Renderer background(Bitmap background) { this.background = background; return this; }

        /** Keep the border in the light colour instead of the background picture. */
        public Renderer whiteMargin(boolean whiteMargin) { this.whiteMargin = whiteMargin; return this; }

        /** Take the dark colour from the background picture. */
        public Renderer autoColor(boolean autoColor) { this.autoColor = autoColor; return this; }

        /** Round data dots. */
        public Renderer roundedDots(boolean roundedDots) { this.roundedDots = roundedDots; return this; }

        /** Turn the background picture into dark and light only. */
        public Renderer binarize(boolean binarize) { this.binarize = binarize; return this; }

        /** Luminance 0..255 above which a binarized pixel is light. */
        public Renderer binarizeThreshold(int binarizeThreshold) { this.binarizeThreshold = binarizeThreshold; return this; }

        /** Logo in the centre, or null. */
        public Renderer logo(Bitmap logo) { this.logo = logo; return this; }

        /** Light frame around the logo in pixels. */
        public Renderer logoMargin(int logoMargin) { this.logoMargin = logoMargin; return this; }

        /** Corner radius of the logo in pixels. */
        public Renderer logoRadius(int logoRadius) { this.logoRadius = logoRadius; return this; }

        /** Logo side as a part of the code, over 0 up to 0.5 (else 0.2). */
        public Renderer logoScale(float logoScale) { this.logoScale = logoScale; return this; }

        /** Renders on a worker thread and answers the callback there. */
        public Renderer renderAsync(final Callback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap;
                    try {
                        bitmap = render();
                    } catch (Exception e) {
                        callback.onError(Renderer.this, e);
                        return;
                    }
                    callback.onRendered(Renderer.this, bitmap);
                }
            }).start();
            return this;
        }

        /**
         * render() is private in this stub, so only renderAsync can render, while the library also
         * offers a public render() that returns the bitmap directly.
         */
        private Bitmap render() throws WriterException {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            QRCode qr = Encoder.encode(content, ErrorCorrectionLevel.H, hints);
            ByteMatrix matrix = qr.getMatrix();
            int n = matrix.getWidth();
            boolean[][] fixed = fixedModules(n, qr.getVersion().getAlignmentPatternCenters());
            float inner = size - 2f * margin, unit = inner / n;
            float dot = dotScale > 0 && dotScale <= 1 ? dotScale : 0.3f;
            int dark = colorDark, light = colorLight;

            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.drawColor(light);
            if (background != null) {
                Bitmap picture = Bitmap.createScaledBitmap(background, size, size, true);
                if (autoColor) {
                    dark = darkAverage(picture);
                }
                if (binarize) {
                    picture = binarized(picture, dark, light);
                }
                RectF area = whiteMargin ? new RectF(margin, margin, size - margin, size - margin) : new RectF(0, 0, size, size);
                canvas.drawBitmap(picture, null, area, paint);
            }
            for (int y = 0; y < n; y++) {
                for (int x = 0; x < n; x++) {
                    boolean on = matrix.get(x, y) == 1;
                    // Light modules are already light unless a picture lies behind them.
                    if (!on && background == null) {
                        continue;
                    }
                    float inset = fixed[x][y] ? 0 : unit * (1 - dot) / 2;
                    RectF r = new RectF(margin + x * unit + inset, margin + y * unit + inset,
                            margin + (x + 1) * unit - inset, margin + (y + 1) * unit - inset);
                    paint.setColor(on ? dark : light);
                    paint.setAntiAlias(roundedDots && !fixed[x][y]); // whole-pixel squares: no light seams between touching modules
                    if (roundedDots && !fixed[x][y]) {
                        canvas.drawOval(r, paint);
                    } else {
                        canvas.drawRect(r, paint);
                    }
                }
            }
            if (logo != null) {
                float side = inner * (logoScale > 0 && logoScale <= 0.5f ? logoScale : 0.2f);
                float left = (size - side) / 2;
                RectF logoRect = new RectF(left, left, left + side, left + side);
                RectF frame = new RectF(logoRect);
                frame.inset(-logoMargin, -logoMargin);
                paint.setColor(light);
                canvas.drawRoundRect(frame, logoRadius, logoRadius, paint);
                Path clip = new Path();
                clip.addRoundRect(logoRect, logoRadius, logoRadius, Path.Direction.CW);
                canvas.save();
                canvas.clipPath(clip);
                canvas.drawBitmap(logo, null, logoRect, paint);
                canvas.restore();
            }
            return out;
        }

        /** Finder, timing and alignment modules: always drawn whole so readers find the code. */
        private static boolean[][] fixedModules(int n, int[] alignmentCenters) {
            boolean[][] fixed = new boolean[n][n];
            for (int y = 0; y < n; y++) {
                for (int x = 0; x < n; x++) {
                    fixed[x][y] = x == 6 || y == 6 || finder(x, y, n);
                }
            }
            for (int cx : alignmentCenters) {
                for (int cy : alignmentCenters) {
                    if (!finder(cx, cy, n)) {
                        for (int y = cy - 2; y <= cy + 2; y++) {
                            for (int x = cx - 2; x <= cx + 2; x++) {
                                fixed[x][y] = true;
                            }
                        }
                    }
                }
            }
            return fixed;
        }

        private static boolean finder(int x, int y, int n) {
            return (x < 8 || x >= n - 8) && y < 8 || x < 8 && y >= n - 8;
        }

        /** The picture's mean colour, darkened until it reads as dark. */
        private static int darkAverage(Bitmap picture) {
            Bitmap small = Bitmap.createScaledBitmap(picture, 16, 16, true);
            long r = 0, g = 0, bl = 0;
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    int c = small.getPixel(x, y);
                    r += Color.red(c);
                    g += Color.green(c);
                    bl += Color.blue(c);
                }
            }
            float lum = (0.299f * r + 0.587f * g + 0.114f * bl) / 256;
            float k = lum > 80 ? 80 / lum : 1;
            return Color.rgb((int) (r / 256 * k), (int) (g / 256 * k), (int) (bl / 256 * k));
        }

        private Bitmap binarized(Bitmap picture, int dark, int light) {
            int w = picture.getWidth(), h = picture.getHeight();
            int[] pixels = new int[w * h];
            picture.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                pixels[i] = 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c) > binarizeThreshold ? light : dark;
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
    }
}
