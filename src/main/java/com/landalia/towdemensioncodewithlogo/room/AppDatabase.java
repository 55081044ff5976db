package com.landalia.towdemensioncodewithlogo.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.landalia.towdemensioncodewithlogo.room.dao.FavoritePictureDao;
import com.landalia.towdemensioncodewithlogo.room.dao.JokeDao;
import com.landalia.towdemensioncodewithlogo.room.dao.MyBusinessCardDao;
import com.landalia.towdemensioncodewithlogo.room.dao.QrCodeSayDao;
import com.landalia.towdemensioncodewithlogo.room.dao.ScanDao;

/**
 * Jokes, business cards, scans, QR-say pictures and favourites. The implementation is the
 * committed AppDatabase_Impl, which Room.databaseBuilder finds by name.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract JokeDao jokeDao();

    public abstract MyBusinessCardDao myBusinessCardDao();

    public abstract ScanDao scanDao();

    public abstract QrCodeSayDao qrCodeSayDao();

    public abstract FavoritePictureDao favoritePictureDao();

    /**
     * Several screens query on the main thread, so main-thread queries are allowed.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
