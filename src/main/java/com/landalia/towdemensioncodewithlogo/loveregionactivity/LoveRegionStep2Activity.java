/*
 * Turns a QR request passed in the intent into a styled QR image. On generate, it checks the
 * remaining count and may first upload a local voice recording. It then sends the request to the
 * cloud, builds a query URL from the returned identifier and renders that URL with the user's form
 * options. Network results reach the UI through a main-looper Handler, which either draws the code
 * or shows a failure toast; the first successful response is cached, so later generates redraw
 * without a new request. The rendered bitmap can be saved as a PNG, recorded in the local database
 * and shared from the title bar, and Back returns from the result panel to the form.
 */
package com.landalia.towdemensioncodewithlogo.loveregionactivity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.github.sumimakito.awesomeqr.AwesomeQRCode;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.ad.callback.ActionCallback;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestHelper;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeResponse;
import com.landalia.pluginmain.commonui.dialog.LoadingDialog;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.pluginmain.matisse.Matisse;
import com.landalia.pluginmain.matisse.MimeType;
import com.landalia.pluginmain.matisse.SelectionCreator;
import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;
import com.landalia.pluginmain.network.RequestManager;
import com.landalia.pluginmain.network.UploadListener;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.pluginmain.service.CounterService;
import com.landalia.pluginmain.update.PermissionUtils;
import com.landalia.pluginmain.viewmodel.CountViewModel;
import com.landalia.towdemensioncodewithlogo.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two panels, the input form and the result, and only one of them is visible at a time;
 * render callbacks and the Back key switch between them.
 */
public class LoveRegionStep2Activity extends BaseActivity {

    /**
     * Intent key for the serialized QrCodeRequest; start and startWithVoiceUrl write it and
     * readIntentExtras reads it back.
     */
    private static final String EXTRA_INTENT_REQUEST = "extra_intent_requst";
    /**
     * Request codes passed to pickImage; onActivityResult compares the returned code with them to
     * decide whether the chosen picture becomes the logo or the background.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 822;
    private static final int REQUEST_CODE_PICK_BACKGROUND = 379;
    private static final String EXTRA_INTENT_VOICE_LOCAL_URL = "extra_intent_voice_local_url";
    /**
     * Message codes handled by messageHandler; the success message also carries a QrCodeResponse
     * in msg.obj.
     */
    private static final int MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_SUCCESS = 10001;
    private static final int MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_FAILURE = 10002;
    private static final int MESSAGE_WHAT_COUNT_OUT_OF_COUNT = 10004;
    /**
     * Both permissions are requested together, but requestStoragePermission only tests the write
     * permission to decide whether to ask.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set to this in onCreate before initViews, so the anonymous listeners and callbacks below can
     * use it as their Context.
     */
    private Activity hostActivity;


    // widgets
    private Button pickLogoButton, generateButton, saveButton, clearLogoButton, clearBackgroundButton,pickBackgroundButton;
    private EditText backgroundColorInput, foregroundColorInput, marginInput, logoScaleInput, transparencyInput, backgroundMarginInput, logoMarginInput,pixelSizeInput;
    private CheckBox defaultColorsCheckBox, transparentCheckBox, antiAliasCheckBox,logoRoundedCheckBox;
    private ViewGroup inputPanel, resultPanel;
    private ImageView qrImageView;

    // temp holder
    private LoadingDialog progressDialog;
    /**
     * The last bitmap delivered by the renderer; the save button does nothing while this is null.
     */
    private Bitmap qrBitmap;
    /**
     * A null value means the code is rendered without a logo; the clear-logo button resets it to
     * null.
     */
    private Bitmap logoBitmap = null;
    /**
     * True from the moment renderQrCode starts an async render until one of its callbacks finishes
     * on the UI thread; while true, further render calls return at once.
     */
    private boolean isGenerating = false;
    private Bitmap backgroundBitmap;

    // ui
    private CustomTitle titleBar;
    private TextView logoPathView,backgroundPathView,savedPathView,hintTextView;

    /**
     * Stays empty until saveQrImage writes a file; the title-bar click shares only when this is
     * non-empty.
     */
    String savedFilePath = "";
    private String voiceLocalUrl;// 录音的语音地址


    /**
     * Mirrors the observed view-model count, clamped to zero or more; generateQrCode refuses to
     * run when it is zero or below.
     */
    private int countValue = 0;
    private TextView countTextView;
    private View rewardView;
    /**
     * May be null when the activity was started without the extra; generateQrCode then reports a
     * failure instead of calling the cloud.
     */
    private QrCodeRequest qrRequest;

    private CountViewModel countViewModel;
    /**
     * Filled by the first successful insertQrText call; later generates reuse it, so they send no
     * new request and deduct no count.
     */
    private QrCodeResponse cachedResponse = null;

    // 请求相关
    private Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the main looper, so network callbacks can post here from any
            // thread and the drawing or toasts below still run on the UI thread.
            switch (msg.what) {
                case MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_SUCCESS: {
                    QrCodeResponse response = (QrCodeResponse)msg.obj;
                    drawQrFromResponse(response);
                    break;
                }
                case MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_FAILURE: {
                    showGenerateFailed();
                    break;
                }
                case MESSAGE_WHAT_COUNT_OUT_OF_COUNT:
                    showOutOfCount();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Asks with request code 1 only when the write permission is missing; nothing in this class
     * handles the permission result, and saving asks again through PermissionUtils.
     */
    private void requestStoragePermission(){
        int hasPermissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermissionWrite != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,storagePermissions,1);
        }
    }

    /**
     * Leaves qrRequest and voiceLocalUrl null when there is no intent or the extras are absent.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent == null){
            return;
        }
        qrRequest = (QrCodeRequest)intent.getSerializableExtra(EXTRA_INTENT_REQUEST);
        voiceLocalUrl = intent.getStringExtra(EXTRA_INTENT_VOICE_LOCAL_URL);
    }

    /**
     * Dismisses the loading dialog first, because generateQrCode shows it before most paths that
     * end here.
     */
    private void showGenerateFailed(){
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        Toast.makeText(hostActivity,getString(R.string.generate_failed),Toast.LENGTH_SHORT).show();
    }

    private void showOutOfCount(){
        Toast.makeText(hostActivity,getString(R.string.out_of_count),Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_love_region_step2);
        hostActivity = this;
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, and the earlier logo or background is kept.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                try {
                    // pickImage limits the selection to one item, so index 0 is the only path; an
                    // empty list throws here and ends in the catch, which clears the path text.
                    String path = Matisse.obtainPathResult(data).get(0);
                    logoBitmap = BitmapFactory.decodeFile(path);
                    logoPathView.setText(Matisse.obtainPathResult(data).get(0));
                    Toast.makeText(this, getString(R.string.logo_choose_success), Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                    logoPathView.setText("");
                    Toast.makeText(this,getString(R.string.choose_logo_fail),Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == REQUEST_CODE_PICK_BACKGROUND) {
                try {
                    //返回单个图片的物理路径：
                    try {
                        String path = Matisse.obtainPathResult(data).get(0);
                        backgroundBitmap = BitmapFactory.decodeFile(path);
                        backgroundPathView.setText(Matisse.obtainPathResult(data).get(0));
                    }catch (OutOfMemoryError e){
                        Log.i("LOG_LoveRegionStep2","onActivityResult: " + e.getMessage());
                        // handed on to the catch below, which reports the failure
                        throw new IllegalStateException(e);
                    }
                    // Reached only when decoding did not throw.
                    Toast.makeText(this, getString(R.string.background_choose_success), Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                    backgroundPathView.setText("");
                    Toast.makeText(this,getString(R.string.choose_bg_fail),Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Called for every result, whatever its code, so results this class does not handle still
        // reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the result panel is showing, Back swaps back to the form and consumes the key;
        // only from the form does it fall through to the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && inputPanel.getVisibility() != View.VISIBLE) {
            inputPanel.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up all widgets, wires their listeners, builds the loading dialog, starts observing the
     * count and finally asks for storage permission.
     */
    private void initViews() {
        titleBar = findViewById(R.id.ch_act_qr_title_bar);

        // title
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.finish();
            }
        });
        titleBar.setRightBtnVisible(0);
        // A click anywhere on the title bar shares the last saved PNG, or shows a toast when
        // nothing has been saved yet.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(savedFilePath)) {
                    if (ActivityGuard.isBlocked(hostActivity)){
                        return;
                    }
                    // The provider authority is derived from the package name; for example, a
                    // package a.b.c gives a.b.c.FileProvider.
                    String authority = getPackageName() + ".FileProvider";
                    // The same file is passed twice, and the share listener only logs each stage.
                    ShareUtils.shareFile(hostActivity,new File(savedFilePath), new File(savedFilePath), authority, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            Log.i("LOG_LoveRegionStep2","start");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Log.i("LOG_LoveRegionStep2","onResult");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Log.i("LOG_LoveRegionStep2","onError");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Log.i("LOG_LoveRegionStep2","onCancel");
                        }
                    });
                } else {
                    Toast.makeText(hostActivity,getString(R.string.no_pictures_to_share),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // containers
        inputPanel = findViewById(R.id.layout_input);
        resultPanel = findViewById(R.id.layout_result);
        ScrollView formLayout = findViewById(R.id.container_form);

        // image view
        qrImageView = findViewById(R.id.image_qrcode);

        // EditTexts
        backgroundColorInput = findViewById(R.id.input_background_color);
        foregroundColorInput = findViewById(R.id.input_foreground_color);
        logoScaleInput = findViewById(R.id.input_scale);
        marginInput = findViewById(R.id.input_margin);

        // Buttons
        pickLogoButton = findViewById(R.id.btn_pick_logo);
        pickBackgroundButton = findViewById(R.id.btn_pick_background);
        clearLogoButton = findViewById(R.id.btn_clear_logo);
        clearBackgroundButton = findViewById(R.id.btn_clear_background);
        generateButton = findViewById(R.id.btn_generate);
        saveButton = findViewById(R.id.btn_save_qr_img);

        // CheckBox
        antiAliasCheckBox = findViewById(R.id.checkbox_antialias);
        defaultColorsCheckBox = findViewById(R.id.checkbox_default_colors);
        transparentCheckBox = findViewById(R.id.checkbox_transparent);
        logoRoundedCheckBox = findViewById(R.id.checkbox_rounded);

        // EditText
        transparencyInput = findViewById(R.id.input_transparency);
        backgroundMarginInput = findViewById(R.id.input_background_margin);
        logoMarginInput= findViewById(R.id.input_logo_margin);
        pixelSizeInput = findViewById(R.id.input_pixel_size);
        transparencyInput = findViewById(R.id.input_transparency);

        // TextView
        logoPathView = findViewById(R.id.logo_choosen_path);
        backgroundPathView = findViewById(R.id.background_choosen_path);
        savedPathView = findViewById(R.id.qr_saved_path_view);
        hintTextView = findViewById(R.id.tv_hint);

        // The %s in the hint becomes 10 (Math.abs(-10)), matching the 10 that insertQrText deducts
        // after each successful request.
        hintTextView.setText(getString(R.string.every_genrate_minus).replace("%s",""+Math.abs(-10)));
        // Listeners
        defaultColorsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The colour fields are disabled while default colours are on, because
                // drawQrFromResponse then uses black on white and never reads them.
                backgroundColorInput.setEnabled(!isChecked);
                foregroundColorInput.setEnabled(!isChecked);
            }
        });
        transparentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The transparency field is enabled only while the transparent box is ticked;
                // drawQrFromResponse reads it either way, falling back to 128 when it is empty.
                transparencyInput.setEnabled(isChecked);
            }
        });
        pickLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(REQUEST_CODE_PICK_IMAGE);
            }
        });
        pickBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(REQUEST_CODE_PICK_BACKGROUND);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qrBitmap != null) {
                    saveQrImage(qrBitmap);
                }
            }
        });
        clearLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the next render is affected; an image that is already shown or saved keeps
                // its logo.
                logoBitmap = null;
                logoPathView.setText("");
                Toast.makeText(hostActivity,getString(R.string.logo_cleared),Toast.LENGTH_SHORT).show();
            }
        });
        clearBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundBitmap = null;
                backgroundPathView.setText("");
                Toast.makeText(hostActivity,getString(R.string.background_cleared),Toast.LENGTH_SHORT).show();
            }
        });
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateQrCode();
            }
        });

        countTextView = findViewById(R.id.tv_count);
        // The activity itself is the listener, and its onClick hands the click to the base class.
        countTextView.setOnClickListener(this);
        LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
        builder.setMessage(getString(R.string.generating_text));
        // Because the dialog can be cancelled by the user, a request or render keeps running after
        // it disappears, and its result still arrives through the handler.
        builder.setCancelable(true);
        builder.setCancelOutside(true);
        progressDialog = builder.create();
        AdManager.showBanner(this, R.id.ch_qr_bannerLayout);

        countViewModel = ViewModelProviders.of(this).get(CountViewModel.class);
        countViewModel.getCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Null or negative counts show as 0; for example, -5 displays 0 and makes
                // generateQrCode report out of count.
                if (integer == null || integer<0){
                    integer = 0;
                }
                countValue = integer;
                countTextView.setText(String.valueOf(countValue));
            }
        });
        rewardView = findViewById(R.id.rl_count);
        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onReward changes the count; expose, close and error are left empty.
                AdManager.showRewardVideo(hostActivity, new ActionCallback() {
                    @Override
                    public void onReward(String type, int model) {
                        CounterService.getInstance().changeCount(hostActivity, 10, 999);
                    }

                    @Override
                    public void onExpose() {
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onError(int code) {
                    }
                });
            }
        });

        // The reward entry is hidden when reward video is not enabled, so the count can then only
        // go down here.
        if (!AdManager.isRewardVideoEnabled(hostActivity)){
            rewardView.setVisibility(View.GONE);
        }

        requestStoragePermission();
    }

    /**
     * Runs its checks in order: count, cached response, request present, voice upload. An empty
     * count therefore never shows the dialog, and a cached response is redrawn before the request
     * is checked again.
     */
    private void generateQrCode() {
        if (countValue <= 0){
            messageHandler.sendEmptyMessage(MESSAGE_WHAT_COUNT_OUT_OF_COUNT);
            return;
        }
        progressDialog.show();
        // Returns early with the cached response, so repeated generates with new styling only
        // re-render and do not call the cloud or change the count.
        if (cachedResponse != null){
            Message message = new Message();
            message.what = MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_SUCCESS;
            message.obj = cachedResponse;
            messageHandler.sendMessage(message);
            return;
        }

        if (qrRequest == null){
            Log.i("LOG_LoveRegionStep2","qrCodeRequest == null");
            messageHandler.sendEmptyMessage(MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_FAILURE);
            return;
        }

        // With a voice file the upload runs first, and its success callback calls insertQrText
        // with the remote URL set on the request.
        if (TextUtils.isEmpty(voiceLocalUrl)) {
            insertQrText(qrRequest);
        }else {
            uploadVoice(voiceLocalUrl);
        }
    }

    /**
     * Opens the picker for a single item and returns its result to onActivityResult under the
     * given request code.
     */
    private void pickImage(int requestCode) {
        SelectionCreator selectionBuilder = Matisse.from(this).choose(MimeType.ofAll());
        selectionBuilder.countable(true);
        selectionBuilder.maxSelectable(1);
        selectionBuilder.gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size));
        selectionBuilder.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        selectionBuilder.thumbnailScale(0.85f);
        selectionBuilder.imageEngine(new ImageEngine());
        selectionBuilder.forResult(requestCode);
    }

    /**
     * Reads every form field, falls back to a default for empty numeric fields, then renders the
     * response URL at 800 pixels.
     */
    private void drawQrFromResponse(QrCodeResponse response){
        if (response == null){
            messageHandler.sendEmptyMessage(MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_FAILURE);
            return;
        }

        try {
            String txt = response.getQrcodeUrl();
            // An empty URL is replaced with placeholder text so the renderer always gets some
            // content.
            if (txt.length() == 0) {
                txt = "noting input";
            }

            // For example, an empty margin gives 20, "15" gives 15 and "abc" throws
            // NumberFormatException, which the catch turns into the check-input toast.
            int margin = (marginInput.getText().length() == 0) ? 20 : Integer.parseInt(marginInput.getText().toString());
            float scale = (logoScaleInput.getText().length() == 0) ? 0.3f : Float.parseFloat(logoScaleInput.getText().toString());
            // Color.parseColor throws IllegalArgumentException on text it cannot read, such as an
            // empty field with default colours off, and that also ends in the catch below.
            int foregroundColor = defaultColorsCheckBox.isChecked() ? Color.BLACK : Color.parseColor(foregroundColorInput.getText().toString());
            int backgroundColor = defaultColorsCheckBox.isChecked() ? Color.WHITE : Color.parseColor(backgroundColorInput.getText().toString());
            int transparencyVlaue = (transparencyInput.getText().length() == 0) ? 128 : Integer.parseInt(transparencyInput.getText().toString());
            int backgroundMarginValue  = (backgroundMarginInput.getText().length() == 0) ? 10 : Integer.parseInt(backgroundMarginInput.getText().toString());
            int pixelSize = (pixelSizeInput.getText().length() == 0) ? 8 : Integer.parseInt(pixelSizeInput.getText().toString());
            float logoMargin = (logoMarginInput.getText().length() == 0) ? 10f : Float.parseFloat(logoMarginInput.getText().toString());
            renderQrCode(
                            txt, 800, margin, scale, foregroundColor, backgroundColor, logoBitmap, antiAliasCheckBox.isChecked(),
                            defaultColorsCheckBox.isChecked(), transparentCheckBox.isChecked(),transparencyVlaue,logoRoundedCheckBox.isChecked(),
                            backgroundBitmap,backgroundMarginValue,pixelSize,logoMargin
                    );
        }catch (Exception e){
            // Any parse error dismisses the dialog here, before a render has started, so
            // isGenerating stays false.
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            Toast.makeText(hostActivity,getString(R.string.generate_failed_check_input_params),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Configures the renderer from the given values and renders off the UI thread; both callbacks
     * switch to the UI thread before touching views or the flag.
     */
    private void renderQrCode(String txt, int size, int margin, float logoScale, int foregroundColor, int backgroundColor,
                              Bitmap logoBitmap, boolean antiAliase, boolean defaultColors,
                              boolean transparent, int transparency,boolean roundLogo,Bitmap backgroundBitmap,
                              int backgroundMargin,int pixelSize,float logoMargin) {
        // A second call while a render is in flight is dropped, so only one render runs at a time.
        if (isGenerating) {
            return;
        }
        isGenerating = true;


        AwesomeQRCode.Renderer builder = new AwesomeQRCode.Renderer();
        builder.contents(txt);
        builder.size(size);
        builder.margin(margin);
        builder.dotScale(logoScale);
        builder.colorDark(foregroundColor);
        builder.colorLight(backgroundColor);
        builder.background(backgroundBitmap);
        builder.whiteMargin(antiAliase);
        builder.autoColor(defaultColors);
        builder.roundedDots(roundLogo);
        builder.binarize(transparent);
        builder.binarizeThreshold(transparency);
        builder.logo(logoBitmap);
        builder.logoRadius(backgroundMargin);
        builder.logoMargin(pixelSize);
        builder.logoScale(logoMargin);
        builder.renderAsync(new AwesomeQRCode.Callback() {
            @Override
            public void onRendered(AwesomeQRCode.Renderer builder, Bitmap bitmap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is kept for the save button, and the view switches to the
                        // result panel.
                        qrBitmap = bitmap;
                        qrImageView.setImageBitmap(bitmap);
                        inputPanel.setVisibility(View.GONE);
                        resultPanel.setVisibility(View.VISIBLE);
                        // close the dialog
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        isGenerating = false;
                    }
                });
            }

            @Override
            public void onError(AwesomeQRCode.Renderer builder, Exception error) {
                // On error the form stays visible and no toast is shown; the stack trace is only
                // printed.
                error.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // close the dialog
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        inputPanel.setVisibility(View.VISIBLE);
                        resultPanel.setVisibility(View.GONE);
                        isGenerating = false;
                    }
                });
            }
        });
    }


    /**
     * Saves only after PermissionUtils reports the storage group granted, then writes the bitmap
     * and records it.
     */
    private void saveQrImage(final Bitmap bitmap) {
        final PermissionUtils permission = PermissionUtils.permission(Manifest.permission_group.STORAGE);
        permission.callback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 makes no difference to the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    // The file is named by the current millisecond, so successive saves go to
                    // separate files in the app's save directory.
                    File file = new File(FileDirUtils.getSaveDir(hostActivity), System.currentTimeMillis()+".png");
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(bytes);
                    }
                    // Set only after the write succeeds, so a failed write leaves any earlier
                    // shareable path in place.
                    savedFilePath = file.getAbsolutePath();
                    // 将生成的二维码加入本地数据库
                    final QREntity entity = new QREntity();
                    // The database entry keeps the request text when a request exists, or an empty
                    // string otherwise, along with the time and the file path.
                    if (qrRequest != null){
                        entity.content = qrRequest.getQrText();
                    }else {
                        entity.content = "";
                    }
                    entity.time = TimeUtils.getCurrentTime();
                    entity.imgPath = savedFilePath;
                    // The insert runs on the background executor, off the UI thread; the save path
                    // does not wait for it.
                    AppExecutors.background().execute(new Runnable() {
                        @Override
                        public void run() {
                            PluginmainDataBase.getInstance(hostActivity).qrDao().insertOne(entity);
                        }
                    });

                    // Scanning the new file lets gallery and media apps list it without a device
                    // rescan.
                    MediaScannerConnection.scanFile(hostActivity, new String[]{file.getAbsolutePath()}, null, null);

                    savedPathView.setText(getString(R.string.qr_saved_to100) + savedFilePath);


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(hostActivity,getString(R.string.qr_saved_failed),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDenied() {
                ToastUtils.show(hostActivity, R.string.storage_permission_denied, Toast.LENGTH_LONG);
            }
        });
        // The callback is attached before request is called, so the result has somewhere to go.
        permission.request();
    }


    /**
     * 上传声音，获取声音的远程url，并将其放到qrRequest中
     */
    public void uploadVoice(String path){
        // An empty path returns without posting any message.
        if(TextUtils.isEmpty(path)){
            return;
        }
        RequestManager.getInstance().uploadFile(1, path, new UploadListener() {
            @Override
            public void onProgress(long current, long sumSize) {
            }

            @Override
            public void onSuccess(String callbackUrl) {
                // Called only from generateQrCode after its null check, so qrRequest is set at
                // this point; the uploaded URL is stored on it before the cloud insert.
                qrRequest.setRecord_voice_url(callbackUrl);
                insertQrText(qrRequest);
            }

            @Override
            public void onFailure(String errorInfo, String message) {
                // An upload failure shows this toast and then, through the handler, the generic
                // failure toast.
                ToastUtils.show(hostActivity, R.string.data_error_request, Toast.LENGTH_SHORT);
                messageHandler.sendEmptyMessage(MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_FAILURE);
            }
        });
    }

    private void insertQrText(QrCodeRequest qrCodeRequest){
        // Treats requestId 0 as success and reads data.qrcodeUrl from the JSON string. It caches a
        // response whose URL points at the query endpoint, posts it for drawing and deducts the
        // count; every other outcome posts the failure message.
        CloudRequestUtils.insertSingleQrText(qrRequest, new CloudCallback() {
            @Override
            public void onSuccess(int requestId,final Object responseObj) {
                Log.i("LOG_LoveRegionStep2","CloudRequestUtils.insertSingleQrText onSuccess");
                if (requestId == 0){
                    Log.i("LOG_LoveRegionStep2","CloudRequestUtils.insertSingleQrText ErrorCode.ERROR_CODE_SUCCESS");
                    String responseString = (String)responseObj;
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String qrcodeUrl = dataObject.getString("qrcodeUrl");
                        cachedResponse = new QrCodeResponse();
                        // For example, an identifier abc gives the base URL, then
                        // qrcode/querySingleQrcodeUrl?identifie=abc, then the common parameters
                        // from buildGetCommP(false).
                        String url = CloudRequestHelper.getBaseUrl() + "qrcode/querySingleQrcodeUrl?identifie="+qrcodeUrl + CloudRequestHelper.buildGetCommP(false);
                        cachedResponse.setQrcodeUrl(url);
                        Message message = new Message();
                        message.what = MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_SUCCESS;
                        message.obj = cachedResponse;
                        messageHandler.sendMessage(message);
                        // 请求数据成功，减count
                        CounterService.getInstance().changeCount(hostActivity,-10,-1);

                        // Returns so that the failure message below is not sent after a success.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when requestId is not 0 or when the JSON lacks the expected fields.
                messageHandler.sendEmptyMessage(MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_FAILURE);
            }

            @Override
            public void onFailure(int requestId,Object responseObj) {
                Log.i("LOG_LoveRegionStep2","CloudRequestUtils.insertSingleQrText onFailuer");
                messageHandler.sendEmptyMessage(MESSAGE_WHAT_REQUEST_INSERT_QR_TEXT_FAILURE);
            }
        });
    }

    /**
     * Opens this screen with the given request unless the account check stops it.
     */
    public static void start(Activity aty, QrCodeRequest request){
        // When the account check says a login is needed, nothing is started here.
        if (AccountManager.getInstance().needLogin(aty)){
            return;
        }
        Intent intent = new Intent(aty,LoveRegionStep2Activity.class);
        intent.putExtra(EXTRA_INTENT_REQUEST,request);
        aty.startActivity(intent);
    }

    /**
     * Opens this screen with the given request and a local voice file to upload before generating.
     */
    public static void startWithVoiceUrl(Activity aty,QrCodeRequest request,String voiceUrl){
        if (AccountManager.getInstance().needLogin(aty)){
            return;
        }
        Intent intent = new Intent(aty,LoveRegionStep2Activity.class);
        intent.putExtra(EXTRA_INTENT_REQUEST,request);
        // The extra voice path makes generateQrCode upload the recording before it inserts the
        // request.
        intent.putExtra(EXTRA_INTENT_VOICE_LOCAL_URL,voiceUrl);
        aty.startActivity(intent);
    }
}
