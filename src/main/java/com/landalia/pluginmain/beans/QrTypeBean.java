package com.landalia.pluginmain.beans;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One love-page (H5) type of the cloud list, cached with LitePal; the field names are the JSON
 * keys. QrTypeAdapter shows these and hands the selected one back.
 */
public class QrTypeBean extends DataSupport implements Serializable {
    public int qr_type_id;
    public String type_desc;
    public int weight;
    public String pre_url;
    public String pre_img_url;

    public int getQr_type_id() {
        return qr_type_id;
    }

    public String getType_desc() {
        return type_desc;
    }

    public int getWeight() {
        return weight;
    }
}
