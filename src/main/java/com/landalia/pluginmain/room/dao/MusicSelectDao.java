package com.landalia.pluginmain.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landalia.pluginmain.room.entity.MusicSelectEntity;

import java.util.List;

@Dao
public interface MusicSelectDao {
    @Query("SELECT * FROM MusicSelectEntity")
    List<MusicSelectEntity> getAll();

    /**
     * The cloud list is saved again on every visit; a music with the same id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(MusicSelectEntity entity);
}
