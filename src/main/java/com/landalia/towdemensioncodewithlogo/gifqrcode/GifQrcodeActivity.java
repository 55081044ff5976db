/*
 * Builds an animated QR code from a picked image and typed content. writeGif runs on a background
 * executor: it decodes the file as a GIF, stamps a translucent QR code over every frame and
 * encodes the result into the save folder. The new path is stored with the content and time as a
 * QREntity row. Then, on the main thread, the path becomes savedPath, is shown as text and plays
 * through Glide. A pick must set gifPath before generating, and a finished generation must set
 * savedPath before sharing does anything.
 */
package com.landalia.towdemensioncodewithlogo.gifqrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.pluginmain.matisse.Matisse;
import com.landalia.pluginmain.matisse.MimeType;
import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.towdemensioncodewithlogo.R;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Draws a QR code of the typed content over every frame of a picked GIF, saves the animated result
 * (file and history row), shows it and shares it.
 */
public class GifQrcodeActivity extends BaseActivity {
    /**
     * Links the Matisse pick to its result in onActivityResult.
     */
    private static final int REQUEST_PICK_GIF = 4001;
    /** Width and height of the made GIF. */
    private static final int SIZE = 400;
    private Activity activity;
    private EditText contentInput;
    private TextView gifPathText;
    private TextView savedPathText;
    private ImageView gifImage;
    /**
     * Null until an image is picked; makeGif won't start without it.
     */
    private String gifPath;
    /**
     * Set only on the main thread after a successful generation; shareGif reads it.
     */
    private String savedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_qrcode);
        activity = this;
        CustomTitle titleBar = findViewById(R.id.title_bar);
        titleBar.setRightBtnVisible(View.VISIBLE);
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGif();
            }
        });
        contentInput = findViewById(R.id.edt_qr_content);
        gifPathText = findViewById(R.id.txt_path);
        savedPathText = findViewById(R.id.txt_img_path);
        gifImage = findViewById(R.id.gif_img);
        findViewById(R.id.btn_select).setOnClickListener(this);
        findViewById(R.id.btn_generate).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.showBanner(this, R.id.ad_layout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_select) {
            // The picker accepts any image type, one selection at a time; a non-GIF is only
            // rejected later, when writeGif fails to decode it.
            Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(1)
                    .imageEngine(new ImageEngine()).forResult(REQUEST_PICK_GIF);
        } else if (v.getId() == R.id.btn_generate) {
            makeGif(contentInput.getText().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_GIF && resultCode == RESULT_OK) {
            // With one selectable image, the picked path is the first entry.
            gifPath = Matisse.obtainPathResult(data).get(0);
            gifPathText.setText(gifPath);
        }
    }

    private void makeGif(final String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.null_qrcode_create, Toast.LENGTH_SHORT).show();
            return;
        }
        if (gifPath == null) {
            Toast.makeText(this, R.string.gif_pick_first, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, R.string.generating, Toast.LENGTH_SHORT).show();
        // Decoding, encoding and the database insert run off the main thread; only the view
        // updates are posted back.
        AppExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                final QREntity entity = new QREntity();
                try {
                    entity.imgPath = writeGif(content, gifPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(activity, R.string.gif_read_fail);
                    return;
                }
                entity.content = content;
                entity.time = TimeUtils.getCurrentTime();
                PluginmainDataBase.getInstance(activity).qrDao().insertOne(entity);
                AppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        savedPath = entity.imgPath;
                        savedPathText.setText(getString(R.string.file_stored_address) + savedPath);
                        // asGif plays the written file as an animation rather than only its first
                        // frame.
                        Glide.with(activity).asGif().load(new File(savedPath)).into(gifImage);
                    }
                });
            }
        });
    }

    /**
     * Reads every frame of the source GIF, draws it scaled to SIZE with the QR code on top (dark
     * modules nearly black, light ones half white, so the animation shows through) and writes the
     * frames to a new GIF in the save folder. Returns its path.
     */
    private String writeGif(String content, String sourcePath) throws Exception {
        RandomAccessFile source = new RandomAccessFile(sourcePath, "r");
        // The whole file is read into memory because StandardGifDecoder.read takes a byte array.
        byte[] bytes = new byte[(int) source.length()];
        source.readFully(bytes);
        source.close();
        // The provider lends the decoder its frame bitmaps and buffers from Glide's shared pools.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(
                Glide.get(this).getBitmapPool(), Glide.get(this).getArrayPool()));
        // A status other than STATUS_OK, or zero frames, throws, and makeGif turns that into the
        // read-failure toast.
        if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IllegalArgumentException("not a GIF: " + sourcePath);
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H restores about 30 percent of damaged modules, which leaves room for the
        // animation to show through. MARGIN 2 is the quiet zone in modules, and QRCodeWriter pads
        // the leftover pixels of the 400 px square as unset, light pixels.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // With alphas of 230 and 180 out of 255, a source channel of 100 ends near 100 ×
                // 25/255 ≈ 10 under a dark module and near 100 + 155 × 180/255 ≈ 209 under a light
                // one.
                pixels[y * SIZE + x] = matrix.get(x, y) ? 0xE6000000 : 0xB4FFFFFF;
            }
        }
        // createBitmap copies the colours, so the same pixels array is then reused to read back
        // each composed frame.
        Bitmap qr = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Named by the current time in milliseconds, inside the app's save folder.
        File file = new File(FileDirUtils.getSaveDir(this), System.currentTimeMillis() + ".gif");
        FileOutputStream out = new FileOutputStream(file);
        // The last argument is the loop count; 0 in the GIF looping extension means the animation
        // repeats forever.
        GifEncoder encoder = new GifEncoder(out, SIZE, SIZE, 0);
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            // advance must come first: it moves the decoder onto the next frame (the first one on
            // the first pass), and getNextDelay then gives that frame's own delay.
            decoder.advance();
            Bitmap sourceFrame = decoder.getNextFrame();
            // Clearing to white keeps transparent parts of a source frame from showing the
            // previous composed frame.
            canvas.drawColor(Color.WHITE);
            // The source frame is scaled to fill the whole square, so a non-square GIF is
            // stretched.
            canvas.drawBitmap(sourceFrame, null, new Rect(0, 0, SIZE, SIZE), null);
            canvas.drawBitmap(qr, 0, 0, null);
            frame.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
            encoder.addImage(pixels, SIZE, new ImageOptions().setDelay(decoder.getNextDelay(), TimeUnit.MILLISECONDS));
        }
        // finishEncoding completes the GIF before the stream is closed.
        encoder.finishEncoding();
        out.close();
        return file.getAbsolutePath();
    }

    private void shareGif() {
        if (TextUtils.isEmpty(savedPath)) {
            Toast.makeText(this, R.string.no_image_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (ActivityGuard.isBlocked(activity)) return;
        // The authority has to match the FileProvider declared for the app, which is named by the
        // package name plus .FileProvider.
        String authority = getPackageName() + ".FileProvider";
        ShareUtils.shareFile(activity, new File(savedPath), new File(savedPath), authority, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
    }
}
