package com.landalia.towdemensioncodewithlogo.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved business-card QR: the image file, its vCard text and the save time.
 */
@Entity
public class MyBusinessCardEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String imgPath;
    public String content;
    public String time;
}
