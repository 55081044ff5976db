/*
 * Lets the user pick a photo, crop it to a square and render the QR content received in the intent
 * over it in a chosen color, then save and share what the crop view shows. The select button
 * checks storage permission and opens the Matisse picker with request code 1. onActivityResult
 * decodes and rotates the photo and clears the cached crop. The color button opens a picker dialog
 * whose buttons call generateQrCode. generateQrCode captures the crop once per photo on the UI
 * thread, renders in the background and shows the result. The title bar's right button saves the
 * displayed bitmap and shares it once storage permission is granted.
 */
package com.landalia.towdemensioncodewithlogo.postqrcode;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.StatusBarUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.pluginmain.graphics.qrcode.QrCodeRenderer;
import com.landalia.pluginmain.matisse.Matisse;
import com.landalia.pluginmain.matisse.MimeType;
import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;
import com.landalia.pluginmain.update.PermissionUtils;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.view.cropper.CropImageView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class PostQrcodeActivity extends BaseActivity {

	private static final String TAG = "LOG_PostQrcodeActivity";
	private CropImageView cropImageView;
	private CustomTitle titleBar;

	/**
	 * Set true while the background render runs and false once its result is shown.
	 */
	private boolean processing;
	/**
	 * Replaced in onCreate by the EXTRA_QR_CONTENT extra, which is null when the starting intent
	 * has none.
	 */
	private String content = "i love u.";

	/**
	 * Together with cropParams, a cache of the crop made on the first render after a pick. Null
	 * means it is taken again from the view. Later color changes therefore reuse the same region
	 * even though the view then shows the rendered result with its frame hidden.
	 */
	private Bitmap cropBitmap;
	private Bitmap sourceBitmap;
	private Bitmap resultBitmap;
	private CropImageView.CropParams cropParams;

	private Activity activity;

	/**
	 * Starting color of the picker dialog. OK updates it; cancel leaves it as it was.
	 */
	private int foregroundColor = Color.RED;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is the one the select button passes. Only the first path and URI are read, since
		// the picker allows a single selection.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			final String picturePath = Matisse.obtainPathResult(data).get(0);
			sourceBitmap = BitmapFactory.decodeFile(picturePath);
			// Replaces sourceBitmap with a rotated copy when MediaStore reports an orientation;
			// otherwise the decoded bitmap stays.
			applyExifRotation(sourceBitmap, Matisse.obtainResult(data).get(0));
			cropImageView.setImageBitmap(sourceBitmap);
			// Cleared so the next render crops the new photo instead of the old cached one.
			cropParams = null;
			cropBitmap = null;
			// The frame comes back so the user can place the crop on the new photo; a render hides
			// it again.
			cropImageView.setShowSelectFrame(true);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		setContentView(R.layout.post_qrcode_activity);
		titleBar = findViewById(R.id.title_bar);
		titleBar.setRightBtnVisible(View.VISIBLE);
		titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shares whatever the crop view currently holds: the raw photo before any render,
				// the rendered code after. It does nothing while the view is empty.
				final Bitmap bitmap = cropImageView.getDrawable() == null ? null : ((BitmapDrawable) cropImageView.getDrawable()).getBitmap();
				if (bitmap == null) {
					return;
				}
				if (ActivityGuard.isBlocked(activity)) {
					return;
				}
				PermissionUtils permission = PermissionUtils.permission(Manifest.permission_group.STORAGE);
				permission.callback(new PermissionUtils.PermissionCallback() {
					@Override
					public void onGranted() {
						// The same saved file is passed as both file arguments to
						// ShareUtils.shareFile, with an authority of the package name plus
						// ".FileProvider".
						String result = FileDirUtils.saveBitmap(activity, bitmap);
						String authority = getPackageName() + ".FileProvider";
						ShareUtils.shareFile(activity, new File(result), new File(result), authority, new UMShareListener() {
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

					@Override
					public void onDenied() {
						ToastUtils.show(activity, R.string.storage_permission_denied, Toast.LENGTH_LONG);
					}
				});
				// The callback is registered before the request so the grant or denial reaches it.
				permission.request();
			}
		});
		Intent intent = getIntent();
		content = intent.getStringExtra("EXTRA_QR_CONTENT");
		findViewById(R.id.select_qr_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same code goes into the permission request, so onRequestPermissionsResult
				// can open the picker afterward under the code onActivityResult expects.
				pickImageIfPermitted(1);
			}
		});
		findViewById(R.id.color_pick_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rendering crops sourceBitmap, so coloring without a picked photo is refused.
				if (sourceBitmap == null) {
					Toast.makeText(activity, R.string.select_img_first, Toast.LENGTH_SHORT).show();
					return;
				}
				showColorPicker();
			}
		});

		cropImageView = findViewById(R.id.cropIV);
		// Keeps the crop frame square.
		cropImageView.setFixedAspectRatio(true);
		StatusBarUtils.setStatusBarColor(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 0 equals PackageManager.PERMISSION_GRANTED. Only the first result is checked, and on a
		// grant the picker opens at once, without a second tap.
		if (grantResults.length > 0 && grantResults[0] == 0) {
			Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
			// resume tasks needing this permission
			pickImage(requestCode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.showBanner(this, R.id.barrier);
	}

	/**
	 * Weighted sum of the red, green and blue channels in 0 to 255, ignoring alpha. Pure red gives
	 * 0.299*255 = 76. Yellow gives 76.245 + 149.685 = 225.93, truncated to 225.
	 */
	public static int luminance(int color) {
		return (int) (0.299 * Color.red(color) + 0.587 * Color.green(color) +
				0.114 * Color.blue(color));
	}

	private void pickImage(int requestCode) {
		launchImagePicker(requestCode);
	}

	private void pickImageIfPermitted(int requestCode) {
		if (checkStoragePermission(requestCode)) {
			pickImage(requestCode);
		}
	}

	private void launchImagePicker(int requestCode) {
		Matisse.from(this)
				.choose(MimeType.ofImage())
				.countable(true)
				.maxSelectable(1)
				.gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
				.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
				.thumbnailScale(0.85f)
				.imageEngine(new ImageEngine())
				.forResult(requestCode);
	}

	private void showColorPicker() {
		ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(activity);
		builder.setTitle(R.string.s_choose_color);
		builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
		builder.initialColor(foregroundColor);
		builder.density(12);
		builder.lightnessSliderOnly();
		builder.setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
				// A fully transparent color gets its own message instead of the brightness check;
				// either way the color is still kept and applied.
				if (Color.alpha(selectedColor) == 0) {
					Toast.makeText(activity, R.string.qr_code_forecolor_transparent, Toast.LENGTH_LONG).show();
				} else {
					// Above the midpoint of 127 the user is warned: yellow (225) triggers it, red
					// (76) does not.
					if (luminance(selectedColor) > 127) {
						Toast.makeText(activity, R.string.qr_code_forecolor_too_light, Toast.LENGTH_LONG).show();
					}
				}
				// Saved even after a warning, so the dialog reopens on the color the user chose.
				foregroundColor = selectedColor;

				generateQrCode(true, selectedColor);

			}
		});
		// Cancel still renders, in black, without changing foregroundColor.
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 重新计算并设置为黑色像素
				generateQrCode(true, Color.BLACK);
			}
		});
		builder.showColorEdit(false);
		builder.build().show();
	}

	public boolean checkStoragePermission(int requestCode) {
		// The runtime check applies only from API 23 through 32. For example, on API 30 without
		// the grant it requests the permission and returns false; the picker then opens from
		// onRequestPermissionsResult.
		if (android.os.Build.VERSION.SDK_INT >= 23 && android.os.Build.VERSION.SDK_INT < 33) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				Log.v(TAG, "Permission is granted");
				return true;
			} else {
				Log.v(TAG, "Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
				return false;
			}
		} else { //granted on sdk<23 upon installation; from 33 the system picker needs no storage permission
			Log.v(TAG, "Permission is granted");
			return true;
		}
	}

	/**
	 * onPreExecute runs on the UI thread before doInBackground, so the crop is read from the view
	 * there and the background step only reads fields. onPostExecute shows the result back on the
	 * UI thread. Both callers pass colorize as true.
	 */
	private void generateQrCode(final boolean colorize, final int color) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				processing = true;
				// Runs off the main thread; the result reaches the view only through
				// onPostExecute.
				resultBitmap = QrCodeRenderer.render(content, cropBitmap, colorize, color, cropParams.rect, cropParams.matrix, sourceBitmap);
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Each value is computed only when null, which happens after a new pick or on the
				// first render.
				cropBitmap = cropBitmap == null ? cropImageView.getCropBitmap(sourceBitmap) : cropBitmap;
				cropParams = cropParams == null ? cropImageView.getCropParams(sourceBitmap) : cropParams;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				cropImageView.setImageBitmap(resultBitmap);
				// The frame is hidden because the view now shows rendered output, not the photo to
				// crop.
				cropImageView.setShowSelectFrame(false);
				processing = false;
			}
		};
		task.execute();
	}

	/**
	 * Looks up the ORIENTATION column for the picked URI. When a row is found it rotates bitmap
	 * and stores the result directly in sourceBitmap instead of returning it. With no cursor or no
	 * row, sourceBitmap is left unchanged. The cursor is closed whenever one was returned.
	 */
	public void applyExifRotation(Bitmap bitmap, Uri source) {
		final String[] orientationColumn = {MediaStore.Images.ImageColumns.ORIENTATION};
		Cursor cursor = getContentResolver().query(source, orientationColumn, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int orientation = cursor.getInt(cursor.getColumnIndex(orientationColumn[0]));
			sourceBitmap = QrCodeRenderer.rotateBitmap(bitmap, orientation);
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
