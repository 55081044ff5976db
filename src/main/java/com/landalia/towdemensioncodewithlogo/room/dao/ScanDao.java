package com.landalia.towdemensioncodewithlogo.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landalia.towdemensioncodewithlogo.room.entity.ScanEntity;

import java.util.List;

@Dao
public interface ScanDao {
    /**
     * Oldest first; the history list shows it bottom up, newest at the top.
     */
    @Query("SELECT * FROM ScanEntity ORDER BY id")
    List<ScanEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(ScanEntity entity);
}
