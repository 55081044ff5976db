package com.landalia.pluginmain.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landalia.pluginmain.room.entity.QREntity;

import java.util.List;

@Dao
public interface QRDao {
    /**
     * Oldest first; HistoryActivity lays the list out bottom up, so the newest shows at the top.
     */
    @Query("SELECT * FROM QREntity ORDER BY id")
    List<QREntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(QREntity entity);

    @Query("DELETE FROM QREntity WHERE imgPath = :imgPath")
    void deleteByImgPath(String imgPath);
}
