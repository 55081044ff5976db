package com.landalia.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import com.github.sumimakito.awesomeqr.a_2.a_3;
import com.github.sumimakito.awesomeqr.a_2.b;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.landalia.pluginmain.barcode.BarcodeGenerator;
import com.landalia.pluginmain.graphics.qrcode.QrCodeRenderer;
import com.landalia.pluginmain.matisse.Matisse;
import com.landalia.pluginmain.matisse.MimeType;
import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;
import com.landalia.towdemensioncodewithlogo.personalqr.qrcode.QRCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class RenderTest {
    private static final String TEXT = "http://127.0.0.1/querySingleQrcodeUrl?identifie=42";

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    private static Bitmap solid(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Renders the way MyBusinessCardActivity does and waits for the callback's answer. */
    private static Object render(b builder) throws InterruptedException {
        final Object[] answer = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        builder.a(new a_3() {
            @Override
            public void a(b renderer, Bitmap bitmap) {
                answer[0] = bitmap;
                done.countDown();
            }

            @Override
            public void a(b renderer, Exception e) {
                answer[0] = e;
                done.countDown();
            }
        });
        done.await(30, TimeUnit.SECONDS);
        return answer[0];
    }

    @Test
    public void awesomeQrDecodesBackPlainWithLogoAndOverPicture() throws Exception {
        b builder = new b();
        builder.a(TEXT);
        builder.g(600);
        builder.f(20);
        builder.a(0.3f);
        builder.c(true);
        assertEquals(TEXT, decode((Bitmap) render(builder)));

        builder.b(solid(120, Color.RED));
        builder.b(10f); // out of range: the default logo scale
        assertEquals(TEXT, decode((Bitmap) render(builder)));

        Bitmap picture = solid(200, Color.rgb(250, 200, 120));
        builder.a(picture);
        builder.a(true);
        assertEquals(TEXT, decode((Bitmap) render(builder)));

        builder.a((String) null);
        assertTrue(render(builder) instanceof Exception);
    }

    @Test
    public void personalQrStylesDecodeBack() throws Exception {
        Bitmap[] frames = new Bitmap[7];
        for (int i = 0; i < 7; i++) {
            frames[i] = solid(48, Color.rgb(20 * i, 40, 90));
        }
        Bitmap[] codes = {QRCodeUtils.createSrQrBitmap(TEXT, 600), QRCodeUtils.createRatioQrBitmap(TEXT, 600, 0.5f),
                QRCodeUtils.createModuleQrBitmapAlt(TEXT, 600, 10), QRCodeUtils.createLogoQrBitmap(TEXT, 600, frames, solid(96, Color.DKGRAY)),
                QRCodeUtils.overlayLogo(QRCodeUtils.createQrBitmap(TEXT, 600), solid(96, Color.BLUE), 0.2f)};
        for (Bitmap code : codes) {
            assertEquals(TEXT, decode(code));
        }
    }

    @Test
    public void barcodeDecodesBackAndRefusesWhatCode128CannotHold() throws Exception {
        assertEquals("RENDER-128", decode(BarcodeGenerator.getInstance().generateBitmap("RENDER-128")));
        assertNull(BarcodeGenerator.getInstance().generateBitmap("二维码"));
    }

    @Test
    public void posterQrIsDrawnIntoTheCropRect() throws Exception {
        Bitmap source = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                source.setPixel(x, y, Color.rgb(x * 255 / 400, y * 255 / 400, 128));
            }
        }
        Rect rect = new Rect(100, 80, 340, 320);
        Matrix half = new Matrix();
        half.setScale(0.5f, 0.5f);
        for (Matrix matrix : new Matrix[]{null, half}) {
            Bitmap crop = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
            Bitmap result = QrCodeRenderer.render("i love u.", crop, true, Color.RED, rect, matrix, source);
            assertEquals("i love u.", decode(Bitmap.createBitmap(result, rect.left, rect.top, rect.width(), rect.height())));
            assertEquals(source.getPixel(20, 390), result.getPixel(20, 390));
        }
    }

    @Test
    public void pickerHandsOnToAndroidAndReturnsThePickedPicturesPath() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(1).imageEngine(new ImageEngine()).forResult(10001);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertEquals(10001, started.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(40, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        String path = Matisse.obtainPathResult(new Intent().setData(picked)).get(0);
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(path).toPath()));
    }
}
