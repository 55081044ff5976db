/*
 * Room queries for FavoritePictureEntity: read all rows at once, or insert one, replacing any row
 * with the same key.
 */
package com.landalia.towdemensioncodewithlogo.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landalia.towdemensioncodewithlogo.room.entity.FavoritePictureEntity;

import java.util.List;

@Dao
public interface FavoritePictureDao {
    @Query("SELECT * FROM FavoritePictureEntity")
    List<FavoritePictureEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(FavoritePictureEntity entity);
}
