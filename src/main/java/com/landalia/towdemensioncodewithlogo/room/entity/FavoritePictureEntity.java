package com.landalia.towdemensioncodewithlogo.room.entity;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A favourite picture: a copy of its QR-say row under its own key.
 */
@Entity
public class FavoritePictureEntity {
    @PrimaryKey(autoGenerate = true)
    public int mId;
    @Embedded
    public QrCodeSayEntity qrCodeSayEntity;
}
