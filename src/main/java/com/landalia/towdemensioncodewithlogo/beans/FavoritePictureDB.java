/*
 * LitePal-persisted, Serializable holder for a single QrCodeSayBean reference, exposed through a
 * getter and setter; its toString embeds the wrapped bean's own string form.
 */
package com.landalia.towdemensioncodewithlogo.beans;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class FavoritePictureDB extends DataSupport implements Serializable {

    private QrCodeSayBean qrCodeSayBean;

    public QrCodeSayBean getQrCodeSayBean() {
        return qrCodeSayBean;
    }

    public void setQrCodeSayBean(QrCodeSayBean qrCodeSayBean) {
        this.qrCodeSayBean = qrCodeSayBean;
    }

    @Override
    public String toString() {
        return "FavoritePictureDB{" +
                "qrCodeSayBean=" + qrCodeSayBean +
                '}';
    }
}
