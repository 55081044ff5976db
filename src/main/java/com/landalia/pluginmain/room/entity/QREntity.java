package com.landalia.pluginmain.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved QR code: its content, the save time and the image file.
 */
@Entity
public class QREntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String content;
    public String time;
    public String imgPath;
}
