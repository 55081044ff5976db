/*
 * Checks whether Alipay is installed by looking up its package, and opens Alipay's scanner on a
 * pay-code address through the alipayqr scheme, returning false instead of throwing when no app
 * handles the link.
 */
package com.landalia.plugincommonbase.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens Alipay on a pay code.
 */
public class AlipayUtils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens Alipay's scan page on https://qr.alipay.com/&lt;payCode&gt;; false when it could not be opened. */
    public static boolean startAlipayPayCode(Activity activity, String payCode) {
        // The full qr.alipay.com address is percent-encoded so its colon and slashes stay inside
        // the qrcode query parameter instead of breaking up the outer URI.
        String qr = Uri.encode("https://qr.alipay.com/" + payCode);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + qr));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
