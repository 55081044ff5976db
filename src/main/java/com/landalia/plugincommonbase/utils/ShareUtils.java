package com.landalia.plugincommonbase.utils;

import android.app.Activity;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Shares through Umeng; the outcome goes to the given listener.
 */
public class ShareUtils {

    /** A link with its title and description (the app's page, for example). */
    public static void shareApp(Activity activity, String url, String title, int thumbResId, String description, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        new ShareAction(activity).withMedia(web).setCallback(listener).open();
    }

    /** An image file, handed to other apps through the FileProvider of the given authority. */
    public static void shareFile(Activity activity, File file, File thumb, String authority, UMShareListener listener) {
        PlatformConfig.setFileProvider(authority);
        new ShareAction(activity).withMedia(new UMImage(activity, file)).setCallback(listener).open();
    }

    public static void shareImageUrl(Activity activity, String imageUrl, UMShareListener listener) {
        new ShareAction(activity).withMedia(new UMImage(activity, imageUrl)).setCallback(listener).open();
    }

    public static void shareText(Activity activity, String text, UMShareListener listener) {
        new ShareAction(activity).withText(text).setCallback(listener).open();
    }
}
