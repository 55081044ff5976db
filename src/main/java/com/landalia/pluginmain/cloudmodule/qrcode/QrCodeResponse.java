/*
 * Holds one QR code URL string, set and read through its two accessors.
 */
package com.landalia.pluginmain.cloudmodule.qrcode;

public class QrCodeResponse {
    private String qrcodeUrl;

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }
}
