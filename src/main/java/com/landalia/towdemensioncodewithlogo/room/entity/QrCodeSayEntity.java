/*
 * Holds one QR-say picture row in public fields that the DAO binds and reads by column. Getters
 * and two setters expose them. equals and hashCode rest on img_url alone, so rows with different
 * ids but the same URL count as equal in sets and maps.
 */
package com.landalia.towdemensioncodewithlogo.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One QR-say picture as the cloud sends it (the field names are the JSON keys). Two pictures are
 * equal when their img_url values match.
 */
@Entity
public class QrCodeSayEntity implements Serializable {
    @PrimaryKey
    public int id;
    public String img_url;
    public int cloudId;
    public int view_numbs;
    public int tap_liked_numbs;
    public int img_type;
    public int isFavorite;

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getCloudId() {
        return cloudId;
    }

    public void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }

    public int getView_numbs() {
        return view_numbs;
    }

    public int getTap_liked_numbs() {
        return tap_liked_numbs;
    }

    public int getImg_type() {
        return img_type;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public int hashCode() {
        // The hash agrees with equals: equal URLs, or two null URLs, give the same hash, and a
        // null URL hashes to 31.
        return (img_url == null ? 0 : img_url.hashCode()) + 31;
    }

    @Override
    public boolean equals(Object obj) {
        // The test is instanceof, so an instance of a subclass with the same URL is equal too.
        if (!(obj instanceof QrCodeSayEntity))
            return false;
        String url = ((QrCodeSayEntity) obj).img_url;
        return img_url == null ? url == null : img_url.equals(url);
    }
}
