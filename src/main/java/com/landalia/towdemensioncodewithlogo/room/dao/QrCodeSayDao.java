package com.landalia.towdemensioncodewithlogo.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landalia.towdemensioncodewithlogo.room.entity.QrCodeSayEntity;

import java.util.List;

@Dao
public interface QrCodeSayDao {
    @Query("SELECT * FROM QrCodeSayEntity")
    List<QrCodeSayEntity> getAll();

    /**
     * The same cloud ids come again with every page, so a row with the same id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(QrCodeSayEntity entity);

    @Query("DELETE FROM QrCodeSayEntity WHERE img_type = :imgType AND isFavorite = :isFavorite")
    void deleteOne(int imgType, int isFavorite);
}
