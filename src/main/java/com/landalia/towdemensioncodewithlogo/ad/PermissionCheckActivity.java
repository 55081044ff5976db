/*
 * Asks for runtime permissions one at a time on API 23 and above, then opens NoSplashActivity once
 * all are granted; below API 23 it goes there at once. requestNextPermission walks the permissions
 * array in order and requests the first one not yet granted. onRequestPermissionsResult then
 * either continues the walk, shows a rationale dialog that retries, or opens the app's settings
 * page. Returning from settings rechecks every item, then either moves on or finishes with a
 * toast. The permissions array is set once in onCreate and read by every later step.
 */
package com.landalia.towdemensioncodewithlogo.ad;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.landalia.towdemensioncodewithlogo.R;

/**
 * 6.0版机型，检查权限并请求用户授权
 */
public class PermissionCheckActivity extends FragmentActivity {
    /**
     * Pairs a permission with the text shown in its rationale dialog and the request code used
     * when asking for it.
     */
    private static class PermissionItem {
        String permission; // 获取的权限
        String explanation; // 权限说明
        int requestCode; // 请求码

        PermissionItem(String permission, String explanation, int requestCode) {
            this.permission = permission;
            this.explanation = explanation;
            this.requestCode = requestCode;
        }
    }

    /**
     * The array stays null below API 23, where onCreate leaves before any request is made.
     */
    private PermissionItem[] permissions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 当手机系统版本低于6.0时，无需检查权限
        if (Build.VERSION.SDK_INT < 23) {
            gotoSplash();
            return;
        }

        // The requests use codes 257, 258 and 260, and the location item uses the general denial
        // tip as its explanation.
        permissions = new PermissionItem[]{
                new PermissionItem(Manifest.permission.READ_PHONE_STATE, getString(R.string.explain_phone_state_permission), 257),
                new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.explain_write_external_storage_permission), 258),
                new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.tips_if_permission_deny), 260)
        };

        setContentView(R.layout.activity_permission_check);
        requestNextPermission();
    }

    private void gotoSplash() {
        startActivity(new Intent(this, NoSplashActivity.class));
        finish();
    }

    /**
     * 请求下一个无权限项进行授权
     */
    private void requestNextPermission() {
        try {
            // Only the first ungranted item in array order is requested on each call. For example,
            // if the phone permission is granted and storage is not, storage is requested with
            // code 258; when all are granted, the splash opens.
            for (PermissionItem item : permissions) {
                if (ContextCompat.checkSelfPermission(this, item.permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PermissionCheckActivity.this, new String[]{item.permission}, item.requestCode);
                    return;
                }
            }
            gotoSplash();
        } catch (Throwable t) {
            // A Throwable is only logged, leaving the activity on its layout with no further
            // request.
            Log.e("PermissionCheckActivity", "", t);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 257:
            case 258:
            case 259:
            case 260:
                // Each request carries exactly one permission, so only index 0 is examined. An
                // interrupted request gives empty arrays and is asked again below.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale should be shown, the dialog's OK button runs the walk
                    // again, which requests the same permission a second time. Otherwise the user
                    // is sent to the settings page.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        new AlertDialog.Builder(this).setTitle(getString(R.string.title_request_permission))
                                .setMessage(getExplanation(permissions[0]))
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestNextPermission();
                                    }
                                }).setCancelable(false).show();
                    } else {
                        Toast.makeText(this, getString(R.string.tips_if_permission_deny), Toast.LENGTH_LONG).show();
                        // 0x1234 is the request code that onActivityResult matches when the user
                        // comes back from settings.
                        openAppSettings(0x1234);
                    }
                    return;
                }

                // 当前权限已请求，继续下一项
                if (this.allPermissionsGranted()) {
                    gotoSplash();
                } else {
                    requestNextPermission();
                }
                break;
        }
    }

    /**
     * 根据权限名找到对应的权限说明
     *
     * @param permission
     * @return 权限说明
     */
    private String getExplanation(String permission) {
        // Returns null when no item matches the given permission name.
        if (permissions != null) {
            for (PermissionItem item : permissions) {
                if (item != null && item.permission != null && item.permission.equals(permission)) {
                    return item.explanation;
                }
            }
        }
        return null;
    }

    /**
     * 检查所有权限已被完全授权
     *
     * @return true
     */
    private boolean allPermissionsGranted() {
        for (PermissionItem item : permissions) {
            if (ContextCompat.checkSelfPermission(this, item.permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 0x1234:
                // On return from settings, any permission that is still missing ends the activity
                // after the toast.
                if (allPermissionsGranted()) {
                    gotoSplash();
                } else {
                    Toast.makeText(this, getString(R.string.tips_if_permission_deny_quite), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 打开应用的设置界面
     *
     * @param requestCode 请求码
     */
    private boolean openAppSettings(int requestCode) {
        try {
            // The package URI opens this app's details page; if starting it throws, the error is
            // logged and false is returned.
            Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
            mIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(mIntent, requestCode);
        } catch (Throwable t) {
            Log.e("PermissionCheckActivity", "", t);
            return false;
        }
        return true;
    }
}
