/*
 * LitePal-persisted, Serializable record for one QR-code picture entry, carrying its URL, type,
 * counters, cloud id and an int favorite flag through plain accessors. Identity for equals and
 * hashCode rests on img_url alone. Two beans with the same URL but different ids or counts
 * therefore compare equal and share a hash bucket.
 */
package com.landalia.towdemensioncodewithlogo.beans;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class QrCodeSayBean extends DataSupport implements Serializable {
    /**
     * The fixed serialVersionUID keeps Java serialization from rejecting instances when the
     * class's computed UID would otherwise change.
     */
    private static final long serialVersionUID = -5662379209310590717L;
    //id
    private int id;
    private int img_type;
    private String img_url;
    private int view_numbs;
    private int tap_liked_numbs;
    private int cloudId;
    private int isFavorite;

    public int getCloudId() {
        return cloudId;
    }

    public void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getImg_type() {
        return img_type;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getView_numbs() {
        return view_numbs;
    }

    public void setView_numbs(int view_numbs) {
        this.view_numbs = view_numbs;
    }

    public int getTap_liked_numbs() {
        return tap_liked_numbs;
    }

    public void setTap_liked_numbs(int tap_liked_numbs) {
        this.tap_liked_numbs = tap_liked_numbs;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }



    @Override
    public int hashCode() {
        // Built only from img_url, matching equals: a null URL hashes to 31, and any other URL
        // hashes to its String hash plus 31.
        return (img_url==null ? 0 : img_url.hashCode())+31;
    }

    /**
     * Ignores id, counters, cloudId, img_type and isFavorite; equal when both URLs are null or
     * both are equal strings, so collections treat entries with the same URL as duplicates.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==null)
            return false;
        if(!(obj instanceof QrCodeSayBean))
            return false;
        QrCodeSayBean url=(QrCodeSayBean)obj;
        if(img_url==null){
            return url.getImg_url()==null;
        }
        if(img_url.equals(url.getImg_url())){
            return true;
        }
        return false;
    }

    /**
     * img_type and isFavorite are left out of the printed form.
     */
    @Override
    public String toString() {
        return "QrCodeSayBean{" +
                "id='" + id + "'" +
                "img_url='" + img_url + '\'' +
                ", view_numbs=" + view_numbs +
                ", tap_liked_numbs=" + tap_liked_numbs +
                ", cloudId=" + cloudId +
                '}';
    }
}
