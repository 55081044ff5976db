/*
 * Turns a voice recording path and an optional description into a QrCodeRequest, then opens
 * LoveRegionStep2Activity with both. With no recording it only shows a toast. An empty description
 * is replaced by the app name.
 */
package com.landalia.towdemensioncodewithlogo.recordqr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.towdemensioncodewithlogo.loveregionactivity.LoveRegionStep2Activity;
import com.landalia.towdemensioncodewithlogo.R;

public class QrCodeGeneratorImpl implements QrCodeGenerator {

    private Context context;

    /**
     * The context must be an Activity, because generate casts it to one to start the next screen.
     */
    public QrCodeGeneratorImpl(Context mContext, RecordPageView baseView){
        context = mContext;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void generate(String content, String qrcodeDescription) {
        String description = qrcodeDescription;
        // Empty or null text becomes the app name, so an empty description box still gives the
        // request a title and a text.
        if (TextUtils.isEmpty(description)) {
            description = context.getString(R.string.app_name);
        }
        // 以下为录音流程
        if (!TextUtils.isEmpty(content)) {
            QrCodeRequest qr = new QrCodeRequest();
            // 语音二维码类型
            qr.setQrType(21);
            qr.setQrText(description);
            qr.setQrTitle(description);
            qr.setQrSource(TimeUtils.getSource(context));
            // Title and text both carry the same description. The recording path travels beside
            // the request rather than inside it.
            LoveRegionStep2Activity.startWithVoiceUrl((Activity) context, qr, content);
        } else {
            ToastUtils.show(context, context.getString(com.landalia.towdemensioncodewithlogo.R.string.lack_of_record_content), Toast.LENGTH_SHORT);
        }
    }
}
