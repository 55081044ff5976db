/*
 * Turns typed text into a QR code image in user-chosen colors, saves it to external storage,
 * records it in a local database and shares the saved file. onCreate inflates the layout, stores
 * the activity reference and calls initViews, which wires every control to the single onClick
 * dispatcher. The color pickers only update the foregroundColor and backgroundColor fields;
 * createQrBitmap reads them at the next Generate, so changing a color does not recolor a code
 * already on screen. Saving needs a generated bitmap plus storage permission, and sharing needs
 * the path set by a successful save, so the working order is generate, then save, then share.
 */
package com.landalia.towdemensioncodewithlogo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.pluginmain.update.PermissionUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One onClick method handles every button and layout; the view id picks the action.
 */
public class NormalCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bgPreview;
    private ImageView fgPreview;
    private EditText contentInput;
    private ImageView qrImage;
    private LinearLayout fgColorLayout;
    private LinearLayout bgColorLayout;
    private LinearLayout backLayout;
    private LinearLayout shareLayout;
    private Button generateButton;
    private Button saveButton;
    private TextView pathText;
    /**
     * Stays null until a generate succeeds. An empty input sets it back to null, but the old image
     * stays on screen because setImageBitmap is skipped.
     */
    private Bitmap qrBitmap;//生成的二维码图片
    private int foregroundColor = Color.BLACK;//二维码前景色
    private int backgroundColor = Color.WHITE;//二维码背景色
    /**
     * Shared by both pickers, so either dialog opens on the last color chosen, whether that was
     * for the foreground or the background.
     */
    private int pickedColor = Color.RED;
    /**
     * Set in onCreate before initViews, because the listeners and anonymous callbacks use it as
     * their context.
     */
    private Activity activity;
    /**
     * Null until saveBitmap succeeds; the share action checks it, so sharing only works after a
     * save.
     */
    private String savedPath;//储存路径

    private void initViews() {
        fgColorLayout = findViewById(R.id.fg_color_layout);
        bgColorLayout = findViewById(R.id.bg_color_layout);
        fgPreview = findViewById(R.id.img_show_front_color);
        bgPreview = findViewById(R.id.img_show_back_color);
        backLayout = findViewById(R.id.back_layout);
        shareLayout = findViewById(R.id.share_layout);
        contentInput = findViewById(R.id.edt_input);
        qrImage = findViewById(R.id.img_code);
        generateButton = findViewById(R.id.generate_button);
        saveButton = findViewById(R.id.save_button);
        pathText = findViewById(R.id.txt_img_path);
        fgColorLayout.setOnClickListener(this);
        bgColorLayout.setOnClickListener(this);

        // The previews start out showing the default colors: white for the background and black
        // for the foreground.
        bgPreview.setBackgroundColor(backgroundColor);
        fgPreview.setBackgroundColor(foregroundColor);
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        generateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Runs once at startup, before the storage permission is ever requested in the save path.
        createSaveDirectory();
    }


    /**
     * 保存路径的创建
     */
    public void createSaveDirectory() {
        //判断SD卡状态
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage it only warns and creates no folder.
            Toast.makeText(getApplicationContext(), "未安装SD卡无法保存照片", Toast.LENGTH_LONG).show();
            return;
        }
        // The folder is the external storage root, a separator, and a folder name taken from a
        // string resource.
        String blessingPath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.file_stored_folder_1);

        //存放照片的文件夹
        File fileFolder = new File(blessingPath);
        if (!fileFolder.exists()) { //如果目录不存在，则创建一个目录
            // The result of mkdir is not checked, and mkdir creates only the last level of the
            // path.
            fileFolder.mkdir();
        }
    }


    /**
     * 点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {

        // Code 2 means foreground and 1 means background; showColorPicker checks these same
        // values.
        int pickType;
        switch (v.getId()) {
            case R.id.fg_color_layout:
                pickType = 2;
                showColorPicker(pickType);
                break;
            case R.id.bg_color_layout:
                pickType = 1;
                showColorPicker(pickType);
                break;
            case R.id.back_layout://返回键
                finish();
                break;
            case R.id.generate_button:
                //获取输入的内容生成二维码并显示在图像窗口
                try {
                    // The code is encoded at 800 by 800 pixels. On WriterException the stack trace
                    // is printed and qrBitmap keeps its previous value, so the older image is
                    // shown again.
                    qrBitmap = createQrBitmap(contentInput.getText().toString(), 800, 800);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                if (qrBitmap != null) {
                    qrImage.setImageBitmap(qrBitmap);
                }
                break;
            case R.id.share_layout://分享
                if (savedPath != null && !TextUtils.isEmpty(savedPath)) {
                    // When ActivityGuard reports the activity as blocked, the share is dropped
                    // without any message.
                    if (ActivityGuard.isBlocked(activity)) {
                        return;
                    }
                    // With the file-sharing provider, this authority string must match a provider
                    // declared for the app, or handing out the file fails.
                    String authority = getPackageName() + ".FileProvider";
                    //分享
                    ShareUtils.shareFile(activity, new File(savedPath), new File(savedPath), authority
                            , new UMShareListener() {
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
                    Toast.makeText(this, getString(R.string.qr_null_info), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.save_button:
                if (qrBitmap != null) {
                    //请求相关权限
                    final PermissionUtils permissionUtils =
                            PermissionUtils.permission(Manifest.permission_group.STORAGE);
                    // The callback is registered before request() below, so the permission result
                    // can reach it.
                    permissionUtils.callback(new PermissionUtils.PermissionCallback() {

                        @Override
                        public void onGranted() {
                            try {
                                // Saves whatever qrBitmap holds when permission is granted, which
                                // may be a code generated after the button was pressed.
                                saveBitmap(qrBitmap);
                            } catch (IOException e) {
                                Log.e("NormalCodeActivity", e.toString());
                                // This also catches the "not saved" IOException that saveBitmap
                                // throws when no path comes back.
                                Toast.makeText(activity, getString(R.string.save_fail), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.show(activity, R.string.first_save_request, Toast.LENGTH_LONG);
                        }
                    });
                    permissionUtils.request();
                } else {
                    Toast.makeText(this, getString(R.string.qr_null_info), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_normal_content);
        activity = this;
        initViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        //封装的banner广告
        AdManager.showBanner(activity, R.id.banner_container_in_normal_code_activity);
    }


    /**
     * Opens a color dialog whose OK action writes the chosen color into the field selected by
     * pickType (1 background, 2 foreground) and into its preview.
     */
    private void showColorPicker(final int pickType) {
        //默认选中色为上次选择的颜色
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder
                .with(activity)
                .setTitle(R.string.select_qrcode_color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .initialColor(pickedColor)
                .density(12);
        //选择回调事件
        builder.lightnessSliderOnly();
        builder.setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
            // White and colors brighter than 127 only trigger a warning, and the check runs for
            // background picks too. The color is applied anyway, because the assignment below runs
            // in every branch. Example: yellow (255,255,0) gives 76.245+149.685 = 225 after
            // truncation, so the user is warned but the color is kept.
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                //检查是否选择了白色
                if (selectedColor == Color.WHITE) {
                    //如果用户选择了白色则提示
                    Toast.makeText(activity, R.string.opaque_color, Toast.LENGTH_LONG).show();
                }
                //二维码的前景色不能太亮
                else if (getBrightness(selectedColor) > 127) {
                    //提示用户选择的颜色不适当
                    Toast.makeText(activity, R.string.color_style, Toast.LENGTH_LONG).show();
                }
                pickedColor = selectedColor;//记录选择的颜色

                if (pickType == 1) {//为1时是背景颜色
                    //按钮显示选择的颜色
                    backgroundColor = pickedColor;
                    bgPreview.setBackgroundColor(pickedColor);
                } else if (pickType == 2) {//是2时是二维码颜色
                    //按钮显示选择的颜色
                    foregroundColor = pickedColor;
                    fgPreview.setBackgroundColor(pickedColor);
                }
            }

        });
        //取消事件处理
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    // Cancel leaves every color field and preview unchanged.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );

        // Hides the text field for editing the color value, so colors can only be picked from the
        // wheel and slider.
        builder.showColorEdit(false);
        builder.build().show();

    }


    /***
     * 读取颜色亮度
     * @param color 颜色值
     * @return 亮度(0-255)
     */
    public static int getBrightness(int color) {
        // Weighted luma with the BT.601 weights, truncated by the int cast. Pure red (255,0,0)
        // gives 0.299*255 = 76.245, which becomes 76.
        return (int) (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color));
    }

    /**
     * Saves through FileDirUtils, shows the path, queues a database record and shows a toast. A
     * null path throws and also clears savedPath, which disables sharing even after an earlier
     * save.
     */
    public void saveBitmap(Bitmap bitmap) throws IOException {
        //将bitmap保存到储存空间
        savedPath = FileDirUtils.saveBitmap(activity, bitmap);
        if (savedPath == null) throw new IOException("not saved");
        pathText.setText(getString(R.string.file_stored_address) + savedPath);

        //插入文件信息到本地数据库
        final QREntity qrEntity = new QREntity();
        //内容
        qrEntity.content = contentInput.getText().toString();
        //时间
        qrEntity.time = TimeUtils.getCurrentTime();
        //图片路径
        qrEntity.imgPath = savedPath;
        // The insert runs on a background executor. The success toast below does not wait for it,
        // so it appears even if the insert later fails.
        AppExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                PluginmainDataBase.getInstance(activity).qrDao().insertOne(qrEntity);
            }
        });

        Toast.makeText(this, getString(R.string.file_save_success), Toast.LENGTH_LONG).show();


    }

    /**
     * 使用zxing开源库生成二维码的方法
     *
     * @param content 内容
     * @param Width   宽度
     * @param height  高度
     * @return 生成的二维码图片，内容为空时返回null
     * @throws WriterException 编码失败时抛出
     */
    public Bitmap createQrBitmap(String content, int Width, int height) throws WriterException {
        // 内容为空时提示
        if (content.equals("")) {
            Toast.makeText(this, this.getString(R.string.null_qrcode_create), Toast.LENGTH_SHORT).show();
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // 字符转码格式设置
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 容错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // 空白边距设置
        hints.put(EncodeHintType.MARGIN, 0);
        // 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content,
                com.google.zxing.BarcodeFormat.QR_CODE, Width, height, hints);
        // 二位矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[Width * height];
        // Row-major layout, index = y*Width+x. For example, x=5, y=2 with width 800 gives index
        // 1605.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < Width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * Width + x] = foregroundColor;
                } else {
                    pixels[y * Width + x] = backgroundColor;
                }
            }
        }
        // ARGB_8888 keeps the full 32-bit color of both chosen colors. A stride of Width matches
        // the row-major layout of the pixels array.
        Bitmap bitmap = Bitmap.createBitmap(Width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, Width, 0, 0, Width, height);
        return bitmap;
    }


}
