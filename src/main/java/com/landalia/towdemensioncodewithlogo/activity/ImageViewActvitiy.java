/*
 * Shows one shared QR-code picture passed in through the launching Intent, with its view and like
 * counts, and lets the user download, share or favorite it. onCreate reads the entity from the
 * Intent. initView then binds the views, loads the image with Glide, reports a view to the cloud
 * and checks the local favorites table to decide whether the favorite button stays active.
 * Download, share and favorite all start from onClick. The download result arrives on a network
 * callback and is handed to messageHandler, so the dialog and toast run on the main thread.
 * Favoriting reports a like to the cloud and writes the entity and a favorite row to Room on a
 * background executor.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.StatusBarUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.qrcodesay.QrCodeSayUpdateDataRequest;
import com.landalia.pluginmain.commonui.dialog.LoadingDialog;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.pluginmain.update.PermissionUtils;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.landalia.towdemensioncodewithlogo.room.entity.FavoritePictureEntity;
import com.landalia.towdemensioncodewithlogo.room.entity.QrCodeSayEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class ImageViewActvitiy extends BaseActivity {

    private PhotoView photoView;
    private View favoriteButton;
    private View downloadButton;
    private View shareButton;
    private TextView viewCountText;
    private TextView likeCountText;
    private ImageView favoriteIcon;

    /**
     * Set only from the Intent extra; every action method dereferences it and relies on initView
     * having finished the activity when it is null.
     */
    private QrCodeSayEntity qrCodeSay;
    /**
     * Holds this activity; assigned in onCreate before readIntentData and initView, which use it
     * for Glide, the database and toasts.
     */
    private Activity activity;
    /**
     * Snapshot of the stored favorites, loaded once in initView and used only to decide whether
     * this picture is already a favorite.
     */
    private ArrayList<FavoritePictureEntity> favoritePictures;
    /**
     * Built at the end of initView; shown by downloadImage and dismissed by messageHandler on
     * either download outcome.
     */
    private LoadingDialog progressDialog;

    /**
     * Bound to the main looper so the download callback, which may run on another thread, can hand
     * results back for UI work. Code 10003 carries the saved file path in obj and 10004 carries
     * nothing; both dismiss the progress dialog first.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10003:
                    progressDialog.dismiss();
                    String path = (String) msg.obj;
                    Toast.makeText(activity, activity.getString(R.string.download_success) + path, Toast.LENGTH_LONG).show();
                    break;
                case 10004:
                    progressDialog.dismiss();
                    Toast.makeText(activity, activity.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void readIntentData() {
        Intent intent = getIntent();
        // Without this extra qrCodeSay stays null, which makes initView finish the activity.
        if (intent.hasExtra("EXTRA_QRCODESAYBEAN")) {
            qrCodeSay = (QrCodeSayEntity) intent.getSerializableExtra("EXTRA_QRCODESAYBEAN");
        }
    }

    private void initView() {
        // Returning here leaves the view and dialog fields null, so no click handler is ever
        // attached.
        if (qrCodeSay == null) {
            Log.i("LOG_ImageViewActvitiy", "initView: qrCodeSayEntity == null");
            finish();
            return;
        }
        photoView = findViewById(R.id.img_view);
        favoriteButton = findViewById(R.id.add_to_favorite_button);
        downloadButton = findViewById(R.id.img_download_button);
        shareButton = findViewById(R.id.img_share_button);
        favoriteButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        viewCountText = findViewById(R.id.img_view_count);
        likeCountText = findViewById(R.id.img_like_count);
        favoriteIcon = findViewById(R.id.img_favorite_icon);

        // DiskCacheStrategy.ALL lets Glide keep both the original download and the resized result
        // on disk.
        Glide.with(activity).load(qrCodeSay.getImg_url()).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
        // Both counts come from the entity as received and fill string resources that take one
        // string argument.
        viewCountText.setText(String.format(getString(R.string.viewer_count), String.valueOf(qrCodeSay.getView_numbs())));
        likeCountText.setText(String.format(getString(R.string.like_count), String.valueOf(qrCodeSay.getTap_liked_numbs())));
        reportView();
        favoritePictures = new ArrayList<>();
        favoritePictures.addAll(AppDatabase.getInstance(activity).favoritePictureDao().getAll());
        // Already a favorite: show the marked icon and disable the button
        for (int i = 0; i < favoritePictures.size(); i++) {
            FavoritePictureEntity picture = favoritePictures.get(i);
            if (picture != null) {
                QrCodeSayEntity saveQrCodeSay = picture.qrCodeSayEntity;
                if (saveQrCodeSay != null) {
                    String saveImgUrl = saveQrCodeSay.getImg_url();
                    String imgUrl = qrCodeSay.getImg_url();
                    // A match is by image URL only, not by cloud id, and an empty URL on either
                    // side never matches. The loop has no early exit, so duplicate favorites for
                    // one URL just set the same icon again.
                    if (!TextUtils.isEmpty(saveImgUrl) && !TextUtils.isEmpty(imgUrl)) {
                        if (saveImgUrl.equals(imgUrl)) {
                            favoriteIcon.setBackgroundResource(R.mipmap.icon_add_to_favorite_pl);
                            favoriteButton.setClickable(false);
                        }
                    }
                }
            }
        }

        // The dialog can be cancelled by back press or by touching outside while the download
        // keeps running; messageHandler dismisses it later either way.
        LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
        builder.setMessage(getString(R.string.doing_something));
        builder.setCancelable(true);
        builder.setCancelOutside(true);
        progressDialog = builder.create();
    }

    /**
     * Only the extension is taken from the URL. A URL ending in .gif is saved as the current
     * millisecond count plus .gif; anything else, including .jpg or an upper-case .GIF, is saved
     * with .png. The file goes to the FileDirUtils image directory, and the callback result is
     * cast to the saved path.
     */
    private void downloadImage() {
        String fileName = qrCodeSay.getImg_url();
        if (fileName.endsWith(".gif")) {
            fileName = System.currentTimeMillis() + ".gif";
        } else {
            fileName = System.currentTimeMillis() + ".png";
        }
        progressDialog.show();
        CloudRequestUtils.downloadImageUrlByOKhttp(qrCodeSay.getImg_url(), FileDirUtils.getImageDir(activity).getAbsolutePath(), fileName, new CloudCallback() {
            @Override
            public void onSuccess(int err_code, Object result) {
                String path = (String) result;
                Log.i("LOG_ImageViewActvitiy", "onSuccess: " + path);
                // The path travels in obj to the 10003 branch of messageHandler, which appends it
                // to the success toast.
                Message msg = new Message();
                msg.what = 10003;
                msg.obj = path;
                messageHandler.sendMessage(msg);
                try {
                    // Asks the media scanner to index the new file; any exception is only logged,
                    // and the success message has already been posted.
                    MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
                } catch (Exception e) {
                    Log.e("LOG_ImageViewActvitiy", e.getMessage());
                }
            }

            @Override
            public void onFailure(int err_code, Object result) {
                Log.i("LOG_ImageViewActvitiy", "onFailuer: ");
                // No error detail is passed on; the 10004 branch shows a generic failure toast.
                messageHandler.sendEmptyMessage(10004);
            }
        });
    }

    private void shareImage() {
        // When ActivityGuard reports this activity as blocked, nothing is shared and no message is
        // shown.
        if (ActivityGuard.isBlocked(activity)) {
            return;
        }
        // The listener ignores every outcome, so start, success, error and cancel give no feedback
        // here.
        ShareUtils.shareImageUrl(activity, qrCodeSay.getImg_url(), new UMShareListener() {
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

    /**
     * Updates the UI at once without waiting for the cloud reply, whose result is only logged. The
     * like label shows the stored count plus one, so 7 becomes 8, while the entity's own like
     * field keeps its old value. Making the button unclickable is what stops a second tap from
     * sending another like.
     */
    private void addToFavorite() {

        // Update type 1 reports a like to the cloud
        QrCodeSayUpdateDataRequest request = new QrCodeSayUpdateDataRequest();
        request.setId(qrCodeSay.getCloudId());
        request.setUpdateType(1);
        CloudRequestUtils.qrCodeSayUpdateData(request, new CloudCallback() {
            @Override
            public void onSuccess(int err_code, Object result) {
                String resultStr = (String) result;
                Log.i("LOG_ImageViewActvitiy", "onSuccess err_code = "+err_code+ " result = "+resultStr);
            }

            @Override
            public void onFailure(int err_code, Object result) {
                String resultStr = (String) result;
                Log.i("LOG_ImageViewActvitiy", "onFailuer err_code = "+err_code+ " result = "+resultStr);
            }
        });

        favoriteIcon.setBackgroundResource(R.mipmap.icon_add_to_favorite_pl);
        favoriteButton.setClickable(false);
        int likeCount = qrCodeSay.getTap_liked_numbs();
        likeCount = likeCount + 1;
        likeCountText.setText(String.format(getString(R.string.like_count), String.valueOf(likeCount)));
        Toast.makeText(activity, getString(R.string.add_to_favorite_success), Toast.LENGTH_SHORT).show();
        FavoritePictureEntity favoritePicture = new FavoritePictureEntity();
        // Set before the background insert is queued, so the stored entity records it as a
        // favorite.
        qrCodeSay.setIsFavorite(1);
        AppExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance(activity).qrCodeSayDao().insertOne(qrCodeSay);
            }
        });
        // Assigned before the second task is queued, so the stored favorite row embeds the same
        // entity with isFavorite already 1.
        favoritePicture.qrCodeSayEntity = qrCodeSay;
        AppExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance(activity).favoritePictureDao().insertOne(favoritePicture);
            }
        });
    }

    /**
     * Sends update type 0 with this item's cloud id, as opposed to type 1 for likes. The reply is
     * only logged, and the on-screen view count is not changed.
     */
    private void reportView() {
        QrCodeSayUpdateDataRequest request = new QrCodeSayUpdateDataRequest();
        request.setId(qrCodeSay.getCloudId());
        request.setUpdateType(0);
        CloudRequestUtils.qrCodeSayUpdateData(request, new CloudCallback() {
            @Override
            public void onSuccess(int err_code, Object result) {
                String resultStr = (String) result;
                Log.i("LOG_ImageViewActvitiy", "onSuccess err_code = "+err_code+ " result = "+resultStr);
            }

            @Override
            public void onFailure(int err_code, Object result) {
                String resultStr = (String) result;
                Log.i("LOG_ImageViewActvitiy", "onFailuer err_code = "+err_code+ " result = "+resultStr);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then handles only this screen's three
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_download_button:
                // The whole storage permission group is requested before the file is written. On
                // denial a toast reports missing storage access and nothing is downloaded.
                PermissionUtils p = PermissionUtils.permission(Manifest.permission_group.STORAGE);
                p.callback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        downloadImage();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.show(activity, R.string.share_error_no_sdcard_permission, 1);
                    }
                });
                p.request();
                break;
            case R.id.img_share_button:
                // Sharing goes through the same storage permission gate as downloading, reusing
                // the local variable.
                p = PermissionUtils.permission(Manifest.permission_group.STORAGE);
                p.callback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        shareImage();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.show(activity, R.string.share_error_no_sdcard_permission, 1);
                    }
                });
                p.request();
                break;
            case R.id.add_to_favorite_button:
                // Favoriting needs no permission; after the first tap addToFavorite makes the
                // button unclickable.
                addToFavorite();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views.
        setContentView(R.layout.activity_view_image);
        activity = this;
        // Must run before initView, which finishes the activity when no entity was read; onCreate
        // still goes on to color the status bar in that case.
        readIntentData();
        initView();
        // Opaque black status bar.
        StatusBarUtils.setStatusBarColor(activity, 0xff000000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested on every resume, not only on creation.
        AdManager.showBanner(activity, R.id.ct_banner_ad);
    }
}
