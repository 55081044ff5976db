package com.landalia.towdemensioncodewithlogo.recordqr;

import com.landalia.plugincommonbase.BasePresenter;

/**
 * Presenter that turns a recording path plus a description into a voice QR code request.
 */
public interface QrCodeGenerator extends BasePresenter {

    /**
     * 生成二维码
     *
     * @param content           语音地址
     * @param qrcodeDescription 已输入的二维码描述信息
     */
    void generate(String content, String qrcodeDescription);
}
