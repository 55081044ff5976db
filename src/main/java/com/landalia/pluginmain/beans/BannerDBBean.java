package com.landalia.pluginmain.beans;

import org.litepal.crud.DataSupport;

/**
 * One home banner of the cloud list, cached with LitePal; the field names are the JSON keys.
 */
public class BannerDBBean extends DataSupport {
    private String title;
    private String imgUrl;
    private String articUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getArticUrl() {
        return articUrl;
    }
}
