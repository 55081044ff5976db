/*
 * Generates an 800 by 800 QR code for the EXTRA_QR_CONTENT text, paints its modules in user-picked
 * dark and light colours, and draws the imgLogoUri logo in the centre at one of three sizes.
 * onCreate reads the extras and calls initViews, which wires the buttons and renders the first
 * code through generateQrCode, encodeQr and overlayLogo. Colour picks change only the fields and
 * previews; the regenerate button redraws with them. Saving writes the bitmap via FileDirUtils,
 * records a QREntity on a background executor and enables sharing of the saved file.
 */
package com.landalia.towdemensioncodewithlogo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogoCodeActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    /**
     * Null until saveToGallery succeeds, and the share button needs it to be non-empty. A later
     * failed save sets it back to null, because it is assigned before the null check.
     */
    private String savedPath ;
    /**
     * The last rendered code. It is null when encodeQr returned null, and it keeps its earlier
     * value when encoding threw WriterException.
     */
    private Bitmap qrBitmap;
    private Button saveButton;
    private Button regenerateButton;


    private String content;
    /**
     * Read from the "size" extra with a default of 0. Only 1, 2 and 3 give overlayLogo a non-zero
     * ratio.
     */
    private int logoSize;
    private Uri logoUri;

    private LinearLayout backButton;
    private LinearLayout shareButton;

    private LinearLayout darkColorButton;
    private LinearLayout lightColorButton;

    private TextView titleText;
    private ImageView darkColorPreview;
    private ImageView lightColorPreview;
    private ImageView qrImageView;
    /**
     * Dark modules start black and light modules white; pickedColor starts red and is remembered
     * as the initial colour of the next picker dialog.
     */
    private int darkColor =0xFF000000;
    private int lightColor =0xFFFFFFFF;
    private int pickedColor =0xFFFF0000;

    /**
     * Weighted luminance of the RGB channels, truncated to an int in roughly 0 to 255. For
     * example, pure green 0xFF00FF00 gives 255 × 0.587 = 149.685, which becomes 149.
     */
    public static int brightness(int color) {
        return (int) (Color.red(color) *.299 + Color.green(color)*.587 +Color.blue(color)*.114);
    }

    private void initViews() {
        darkColorButton = findViewById(R.id.btn_pick_dark_color);
        lightColorButton = findViewById(R.id.btn_pick_light_color);
        darkColorPreview = findViewById(R.id.iv_dark_color_preview);
        lightColorPreview = findViewById(R.id.iv_light_color_preview);
        lightColorPreview.setBackgroundColor(lightColor);
        darkColorPreview.setBackgroundColor(darkColor);
        backButton = findViewById(R.id.btn_back);
        shareButton = findViewById(R.id.btn_share);

        qrImageView = findViewById(R.id.iv_qr_code);
        regenerateButton = findViewById(R.id.btn_regenerate_im);
        saveButton = findViewById(R.id.btn_save);

        darkColorButton.setOnClickListener(this);
        lightColorButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        regenerateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        titleText = findViewById(R.id.text_title);
        titleText.setText(content);
        // The save directory is ensured before the first code is drawn; saving itself goes through
        // FileDirUtils.
        ensureSaveDir();//在sd指定目录生成保存目录
        generateQrCode();
    }

    /**
     * Reads darkColor and lightColor at call time, which is why a new colour only shows after the
     * regenerate button calls this again.
     */
    private void generateQrCode(){
        try {
            qrBitmap = encodeQr( content , 800, 800);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // A null result leaves the image view showing whatever it showed before.
        if ( qrBitmap != null) {
            qrImageView.setImageBitmap( qrBitmap);
        }
    }


    public void ensureSaveDir() {
        // 如果没有sd卡，将提示
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getApplicationContext(), "未安装SD卡无法保存照片", Toast.LENGTH_LONG).show();
            return;
        }
        // 如果目录不存在就创建
        File sdcard = Environment.getExternalStorageDirectory();
        String mDir = sdcard + File.separator + getString(R.string.SAVE_DIRECTORY); // 首选保存路径
        // 创建父路径
        File saveDir = new File(mDir);
        if (!saveDir.exists()) { //如果文件夹不存在
            // mkdir creates only the last path segment, and its boolean result is not checked.
            saveDir.mkdir(); //新建一次
        }
    }

    /**
     * colorTarget 1 sets the light colour and 2 the dark colour; any other value only updates
     * pickedColor.
     */
    private void pickColor(final int colorTarget) {
        ColorPickerDialogBuilder dialogBuilder = ColorPickerDialogBuilder.with(activity);
        dialogBuilder.setTitle(R.string.string_select_color);
        dialogBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        dialogBuilder.initialColor(pickedColor);
        dialogBuilder.density(12);
        dialogBuilder.lightnessSliderOnly();
        dialogBuilder.setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // Only one of the two warnings can show, and neither blocks the choice. For
                // example, green (brightness 149) shows light_color_hint and is still applied.
                if (selectedColor == 0xFFFFFFFF) {
                    Toast.makeText(activity, R.string.conflict_light_color, Toast.LENGTH_LONG).show();
                } else if (brightness(selectedColor) > 127) {
                    Toast.makeText(activity, R.string.light_color_hint, Toast.LENGTH_LONG).show();
                }
                pickedColor = selectedColor;
                if (colorTarget == 1){
                    lightColor = pickedColor;
                    lightColorPreview.setBackgroundColor(pickedColor);
                } else if (colorTarget == 2){
                    darkColor = pickedColor;
                    darkColorPreview.setBackgroundColor(pickedColor);
                }
            }
        });
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        dialogBuilder.showColorEdit(false);
        dialogBuilder.build().show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                if (!TextUtils.isEmpty(savedPath)) {
                    if (ActivityGuard.isBlocked(activity)) return;
                    File shareFileDir =new File(savedPath);
                    File shareThumbFileDir =new File(savedPath);
                    String authority = getPackageName() + ".FileProvider";
                    ShareUtils.shareFile(activity,shareFileDir,shareThumbFileDir,authority, new UMShareListener() {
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
                } else {
                    Toast.makeText(this, getString(R.string.no_image_hint), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_regenerate_im:
                generateQrCode();
                break;
            // Saving requires a rendered code. An IOException, including the one thrown when
            // FileDirUtils returns null, shows save_fail.
            case R.id.btn_save:
                if (qrBitmap != null) {
                    try {
                        saveToGallery(qrBitmap);
                    } catch (IOException e1) {
                        Log.e("bug",e1.toString());
                        Toast.makeText(this, getString(R.string.save_fail), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.no_image_hint), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_pick_dark_color:
                pickColor(2);
                break;
            case R.id.btn_pick_light_color:
                pickColor(1);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_code);
        Intent intent = getIntent();
        logoSize = intent.getIntExtra("size", 0);
        // The logo Uri comes from the raw extras bundle and is cast directly to Uri.
        logoUri = (Uri) intent.getExtras().get("imgLogoUri");
        content = intent.getStringExtra("EXTRA_QR_CONTENT");
        // Must be set before initViews, because encodeQr passes this field to UriPathResolver
        // while rendering the first code.
        activity = this;
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The onPause and onResume calls to MobclickAgent are paired across the lifecycle.
        MobclickAgent.onPause(this); //友盟

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //友盟
        //显示广告
        AdManager.showBanner(this ,R.id.adView_logo);


    }

    public void saveToGallery(final Bitmap bmp) throws IOException {
        savedPath = FileDirUtils.saveBitmap(activity,bmp);
        // A null path is turned into an IOException so that onClick shows the failure toast.
        if (savedPath == null) throw new IOException("not saved");
        titleText.setText(getString(R.string.save_at)+savedPath);
        QREntity entity = new QREntity();
        entity.content = content;
        entity.time = TimeUtils.getCurrentTime();
        entity.imgPath = savedPath;
        //input to db
        AppExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                PluginmainDataBase.getInstance(activity).qrDao().insertOne(entity);
            }
        });

        Toast.makeText(this, getString(R.string.sucess_saved), Toast.LENGTH_LONG).show();
    }

    public Bitmap encodeQr(String qrStr, int width, int height) throws WriterException {
        // Empty content shows no_qr_content and returns null without encoding.
        if(qrStr.equals("")){
            Toast.makeText(this, getString(R.string.no_qr_content), Toast.LENGTH_SHORT).show();
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Error correction level H is the highest QR level, which is what lets the centre logo
        // cover modules and still scan. A margin of 0 drops the quiet-zone border.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);
        com.google.zxing.common.BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode( qrStr, BarcodeFormat.QR_CODE, width, height, hints);

        // Pixels are stored row-major, one int per pixel. For example, with width 800 the pixel at
        // x 3, y 2 sits at index 2 × 800 + 3 = 1603.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
            {
                if(bitMatrix.get(x, y))
                    pixels[y * width + x] = darkColor;
                else
                    pixels[y * width + x] = lightColor;

            }
        }

        try {
            Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels( pixels, 0, width, 0, 0, width, height);
            // If the logo cannot be decoded, the code is returned without it, with a hint.
            Bitmap logo = BitmapFactory.decodeFile(UriPathResolver.getPath(activity,logoUri));
            if (logo == null) {
                Toast.makeText(this, getString(R.string.failed_to_add_logo_img), Toast.LENGTH_SHORT).show();
                return bitmap;
            }
            return overlayLogo( bitmap, logo, logoSize);
        } catch (Exception e) {
            Log.e("bug",e.toString());
            return null;
        }
    }

    /**
     * Copies the code onto a new RGB_565 bitmap of the same size, then scales the whole logo into
     * a centred square; non-square logos are stretched. The centre of 400 and span of 800 match
     * the 800 by 800 size passed in by generateQrCode.
     */
    private Bitmap overlayLogo(Bitmap qrBitmap,Bitmap logoBitmap,int logoSize) {
        Bitmap bmOverlay = Bitmap.createBitmap(qrBitmap.getWidth(), qrBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap( qrBitmap, new Rect(0, 0, qrBitmap.getWidth(), qrBitmap.getHeight()) ,new Rect( 0, 0, qrBitmap.getWidth(), qrBitmap.getHeight()),null);
        // Ratio is the logo's half-width as a share of 800. Size 2 gives 800 × 0.125 = 100, so the
        // rectangle runs from 300 to 500, 200 px wide. Size 1 gives 266 to 533, and size 3 gives
        // 350 to 450.
        float ratio = 0;
        switch (logoSize){
            case 1:
                ratio = 0.16666667f;
                break;
            case 2:
                ratio = 0.125f;
                break;
            case 3:
                ratio = 0.0625f;
                break;
            default:
                break;
        }
        // With a ratio of 0 (size 0 or any other value) all four edges are 400, so the target
        // rectangle is empty and the logo covers no pixels.
        int left =(int)( 400-800*ratio);
        int top =(int)(400-800*ratio);
        int right =(int)(400+800*ratio);
        int bottom =(int)(400+800*ratio);
        canvas.drawBitmap( logoBitmap, new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight()) ,new Rect( left, top, right, bottom),null);
        return bmOverlay;
    }
}
