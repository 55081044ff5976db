package com.landalia.pluginmain.beans;

import org.litepal.crud.DataSupport;

/**
 * A saved QR code in LitePal: content, save time and image file.
 */
public class QRDBBean extends DataSupport {
    private String content;
    private String time;
    private String imgPath;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
