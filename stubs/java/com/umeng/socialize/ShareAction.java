// Stand-in for Umeng share: hands the share to Android's ACTION_SEND chooser and reports to the UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.text = web.toString();
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** The chooser tells nothing back, so handing the share to it is reported as the result. */
    public void open() {
        // Every callback names MORE, and the share always goes through Android's chooser; the
        // Umeng SDK sends it to the platform set on the action instead.
        listener.onStart(SHARE_MEDIA.MORE);
        try {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
            if (image != null && image.file != null) {
                send.setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, PlatformConfig.fileProvider, image.file));
            } else if (image != null) {
                text = image.url;
            }
            if (text != null) {
                send.putExtra(Intent.EXTRA_TEXT, text);
            }
            activity.startActivity(Intent.createChooser(send, null));
            listener.onResult(SHARE_MEDIA.MORE);
        } catch (RuntimeException e) {
            listener.onError(SHARE_MEDIA.MORE, e);
        }
    }
}
