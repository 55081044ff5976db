/*
 * Carries the text, names, date, source, music id and voice address of one QR page, filled through
 * setters. Only qrText can be read back. Being Serializable, a filled object can be passed whole,
 * for example as an Intent extra.
 */
package com.landalia.pluginmain.cloudmodule.qrcode;

import java.io.Serializable;

/**
 * The text of a love-region (or voice) QR page, stored in the cloud under an id.
 */
public class QrCodeRequest implements Serializable {
    /**
     * Each field keeps its Java default (null or 0) until its setter is called, so any field left
     * unset goes out empty.
     */
    private String qrTitle;
    private String qrText;
    private int qrType;
    private String qrUserName1;
    private String qrUserName2;
    private String qrTogetherDate;
    private String qrSource;
    private int musicID;
    private String record_voice_url;

    public void setQrTitle(String qrTitle) {
        this.qrTitle = qrTitle;
    }

    /**
     * The only getter, so qrText is the one value a caller can read back after filling the
     * request.
     */
    public String getQrText() {
        return qrText;
    }

    public void setQrText(String qrText) {
        this.qrText = qrText;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public void setQrUserName1(String qrUserName1) {
        this.qrUserName1 = qrUserName1;
    }

    public void setQrUserName2(String qrUserName2) {
        this.qrUserName2 = qrUserName2;
    }

    public void setQrTogetherDate(String qrTogetherDate) {
        this.qrTogetherDate = qrTogetherDate;
    }

    public void setQrSource(String qrSource) {
        this.qrSource = qrSource;
    }

    public void setMusicID(int musicID) {
        this.musicID = musicID;
    }

    public void setRecord_voice_url(String record_voice_url) {
        this.record_voice_url = record_voice_url;
    }
}
