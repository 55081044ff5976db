/*
 * Room database holding the four entity tables, opened once per process through getInstance and
 * shared by every caller; Room generates the DAO accessors.
 */
package com.landalia.pluginmain.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.landalia.pluginmain.room.dao.GetInviteMeUserInfoResponseDao;
import com.landalia.pluginmain.room.dao.GetInvitedUserListResponseDao;
import com.landalia.pluginmain.room.dao.MusicSelectDao;
import com.landalia.pluginmain.room.dao.QRDao;
import com.landalia.pluginmain.room.entity.GetInviteMeUserInfoResponse;
import com.landalia.pluginmain.room.entity.GetInvitedUserListResponse;
import com.landalia.pluginmain.room.entity.MusicSelectEntity;
import com.landalia.pluginmain.room.entity.QREntity;

/**
 * The saved QR history and the cached cloud replies (music list, inviter, invited friends).
 */
@Database(entities = {QREntity.class, MusicSelectEntity.class, GetInviteMeUserInfoResponse.class,
        GetInvitedUserListResponse.class}, version = 1, exportSchema = false)
public abstract class PluginmainDataBase extends RoomDatabase {
    // Marked volatile so that a thread that sees it non-null also sees the fully built database;
    // getInstance checks it twice, the second time under the class lock, so only one build
    // happens.
    private static volatile PluginmainDataBase instance;

    public abstract QRDao qrDao();

    public abstract MusicSelectDao musicSelectDao();

    public abstract GetInviteMeUserInfoResponseDao getInviteMeUserInfoResponseDao();

    public abstract GetInvitedUserListResponseDao getInvitedUserListResponseDao();

    /**
     * The history and the cached lists are read on the main thread too, so that is allowed.
     */
    public static PluginmainDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginmainDataBase.class) {
                if (instance == null) {
                    // The application context is kept, so the shared instance never holds on to
                    // the activity that first asked. Changing an entity's columns needs a raised
                    // version with a migration, or Room refuses to open the file.
                    instance = Room.databaseBuilder(context.getApplicationContext(), PluginmainDataBase.class, "pluginmain.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
