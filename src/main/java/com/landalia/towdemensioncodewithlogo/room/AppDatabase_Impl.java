/*
 * Implements the app's Room database over five tables: JokeEntity, MyBusinessCardEntity,
 * ScanEntity, QrCodeSayEntity and FavoritePictureEntity. createOpenHelper supplies an open helper
 * whose delegate creates, drops and validates this schema at version 1 and records its identity
 * hash in room_master_table. onOpen then hands the database to the invalidation tracker built by
 * createInvalidationTracker. clearAllTables empties all five tables in one transaction and then
 * compacts the file. Each DAO accessor creates its implementation on first use and returns that
 * same instance afterwards, guarded by double-checked locking on a volatile field.
 */
package com.landalia.towdemensioncodewithlogo.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.landalia.towdemensioncodewithlogo.room.dao.FavoritePictureDao;
import com.landalia.towdemensioncodewithlogo.room.dao.FavoritePictureDao_Impl;
import com.landalia.towdemensioncodewithlogo.room.dao.JokeDao;
import com.landalia.towdemensioncodewithlogo.room.dao.JokeDao_Impl;
import com.landalia.towdemensioncodewithlogo.room.dao.MyBusinessCardDao;
import com.landalia.towdemensioncodewithlogo.room.dao.MyBusinessCardDao_Impl;
import com.landalia.towdemensioncodewithlogo.room.dao.QrCodeSayDao;
import com.landalia.towdemensioncodewithlogo.room.dao.QrCodeSayDao_Impl;
import com.landalia.towdemensioncodewithlogo.room.dao.ScanDao;
import com.landalia.towdemensioncodewithlogo.room.dao.ScanDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances, null until first requested. They are volatile so the unlocked first
   * check in each accessor sees a fully built object published by another thread.
   */
  private volatile JokeDao _jokeDao;

  private volatile MyBusinessCardDao _myBusinessCardDao;

  private volatile ScanDao _scanDao;

  private volatile QrCodeSayDao _qrCodeSayDao;

  private volatile FavoritePictureDao _favoritePictureDao;

  /**
   * Wraps the schema delegate in a RoomOpenHelper, then asks the configured factory for a helper
   * opened under configuration.name. A null name gives an in-memory database.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The two strings after the delegate are the expected
    // identity hash and a legacy hash, which RoomOpenHelper checks against room_master_table when
    // it opens an existing database. The first must equal the value written in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id has no AUTOINCREMENT, so JokeEntity rows keep the id the entity supplies.
        // QrCodeSayEntity works the same way, while the other three tables let SQLite assign their
        // keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JokeEntity` (`id` INTEGER NOT NULL, `title` TEXT, `detail` TEXT, `visit_number` INTEGER NOT NULL, `love_number` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyBusinessCardEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgPath` TEXT, `content` TEXT, `time` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScanEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT, `time` TEXT, `scanTimeStamp` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QrCodeSayEntity` (`id` INTEGER NOT NULL, `img_url` TEXT, `cloudId` INTEGER NOT NULL, `view_numbs` INTEGER NOT NULL, `tap_liked_numbs` INTEGER NOT NULL, `img_type` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Every column except mId is nullable here, unlike the same names in QrCodeSayEntity. The
        // notNull flags in onValidateSchema must agree with this or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoritePictureEntity` (`mId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `img_url` TEXT, `cloudId` INTEGER, `view_numbs` INTEGER, `tap_liked_numbs` INTEGER, `img_type` INTEGER, `isFavorite` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row. Recreating the tables therefore
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '29721350bbca435cb42decd02ad83e53')");
      }

      // Drops only the five entity tables; room_master_table stays and createAllTables rewrites
      // it. Registered callbacks hear of the destructive migration after the drops.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `JokeEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `MyBusinessCardEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ScanEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `QrCodeSayEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoritePictureEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // The tables already exist by now, so this only forwards the creation event to registered
      // callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before the callbacks run, so both
        // find the open database in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration alters the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file. It returns failure at the first table that differs, with a message
      // showing both, and checks Joke, MyBusinessCard, Scan, QrCodeSay and FavoritePicture in that
      // order. Each Column takes name, type, notNull, primary-key position and default. For
      // example, id with true and 1 is a NOT NULL column first in the primary key, while 0 marks a
      // column outside the key.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's initial capacity matches the table's column count, five for this table.
        final HashMap<String, TableInfo.Column> _columnsJokeEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsJokeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJokeEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJokeEntity.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJokeEntity.put("visit_number", new TableInfo.Column("visit_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJokeEntity.put("love_number", new TableInfo.Column("love_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so these sets stay empty and the live table
        // must have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysJokeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJokeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJokeEntity = new TableInfo("JokeEntity", _columnsJokeEntity, _foreignKeysJokeEntity, _indicesJokeEntity);
        final TableInfo _existingJokeEntity = TableInfo.read(_db, "JokeEntity");
        if (! _infoJokeEntity.equals(_existingJokeEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "JokeEntity(com.landalia.towdemensioncodewithlogo.room.entity.JokeEntity).\n"
                  + " Expected:\n" + _infoJokeEntity + "\n"
                  + " Found:\n" + _existingJokeEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsMyBusinessCardEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsMyBusinessCardEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyBusinessCardEntity.put("imgPath", new TableInfo.Column("imgPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyBusinessCardEntity.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyBusinessCardEntity.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyBusinessCardEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyBusinessCardEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyBusinessCardEntity = new TableInfo("MyBusinessCardEntity", _columnsMyBusinessCardEntity, _foreignKeysMyBusinessCardEntity, _indicesMyBusinessCardEntity);
        final TableInfo _existingMyBusinessCardEntity = TableInfo.read(_db, "MyBusinessCardEntity");
        if (! _infoMyBusinessCardEntity.equals(_existingMyBusinessCardEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MyBusinessCardEntity(com.landalia.towdemensioncodewithlogo.room.entity.MyBusinessCardEntity).\n"
                  + " Expected:\n" + _infoMyBusinessCardEntity + "\n"
                  + " Found:\n" + _existingMyBusinessCardEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsScanEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsScanEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanEntity.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanEntity.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScanEntity.put("scanTimeStamp", new TableInfo.Column("scanTimeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScanEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScanEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScanEntity = new TableInfo("ScanEntity", _columnsScanEntity, _foreignKeysScanEntity, _indicesScanEntity);
        final TableInfo _existingScanEntity = TableInfo.read(_db, "ScanEntity");
        if (! _infoScanEntity.equals(_existingScanEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ScanEntity(com.landalia.towdemensioncodewithlogo.room.entity.ScanEntity).\n"
                  + " Expected:\n" + _infoScanEntity + "\n"
                  + " Found:\n" + _existingScanEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsQrCodeSayEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsQrCodeSayEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrCodeSayEntity.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrCodeSayEntity.put("cloudId", new TableInfo.Column("cloudId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrCodeSayEntity.put("view_numbs", new TableInfo.Column("view_numbs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrCodeSayEntity.put("tap_liked_numbs", new TableInfo.Column("tap_liked_numbs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrCodeSayEntity.put("img_type", new TableInfo.Column("img_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQrCodeSayEntity.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQrCodeSayEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQrCodeSayEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQrCodeSayEntity = new TableInfo("QrCodeSayEntity", _columnsQrCodeSayEntity, _foreignKeysQrCodeSayEntity, _indicesQrCodeSayEntity);
        final TableInfo _existingQrCodeSayEntity = TableInfo.read(_db, "QrCodeSayEntity");
        if (! _infoQrCodeSayEntity.equals(_existingQrCodeSayEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "QrCodeSayEntity(com.landalia.towdemensioncodewithlogo.room.entity.QrCodeSayEntity).\n"
                  + " Expected:\n" + _infoQrCodeSayEntity + "\n"
                  + " Found:\n" + _existingQrCodeSayEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsFavoritePictureEntity = new HashMap<String, TableInfo.Column>(8);
        // mId is the only NOT NULL column and the sole key column, matching the CREATE statement
        // for this table.
        _columnsFavoritePictureEntity.put("mId", new TableInfo.Column("mId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritePictureEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritePictureEntity.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritePictureEntity.put("cloudId", new TableInfo.Column("cloudId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritePictureEntity.put("view_numbs", new TableInfo.Column("view_numbs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritePictureEntity.put("tap_liked_numbs", new TableInfo.Column("tap_liked_numbs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritePictureEntity.put("img_type", new TableInfo.Column("img_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritePictureEntity.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoritePictureEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoritePictureEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoritePictureEntity = new TableInfo("FavoritePictureEntity", _columnsFavoritePictureEntity, _foreignKeysFavoritePictureEntity, _indicesFavoritePictureEntity);
        final TableInfo _existingFavoritePictureEntity = TableInfo.read(_db, "FavoritePictureEntity");
        if (! _infoFavoritePictureEntity.equals(_existingFavoritePictureEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoritePictureEntity(com.landalia.towdemensioncodewithlogo.room.entity.FavoritePictureEntity).\n"
                  + " Expected:\n" + _infoFavoritePictureEntity + "\n"
                  + " Found:\n" + _existingFavoritePictureEntity);
        }
        // Reached only when all five tables match what is stored.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "29721350bbca435cb42decd02ad83e53", "a990f66b693771a15025d6fabfca7a07");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only the five listed
    // tables are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "JokeEntity","MyBusinessCardEntity","ScanEntity","QrCodeSayEntity","FavoritePictureEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes share one transaction, so either every table is emptied or, if one delete
      // fails, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `JokeEntity`");
      _db.execSQL("DELETE FROM `MyBusinessCardEntity`");
      _db.execSQL("DELETE FROM `ScanEntity`");
      _db.execSQL("DELETE FROM `QrCodeSayEntity`");
      _db.execSQL("DELETE FROM `FavoritePictureEntity`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, and rolls back when setTransactionSuccessful was not reached.
      super.endTransaction();
      // A full WAL checkpoint moves the emptied pages into the main file. The returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public JokeDao jokeDao() {
    // The first check runs without a lock once the DAO exists. The second check inside
    // synchronized stops two threads that both saw null from building two instances. The other
    // four accessors follow the same pattern.
    if (_jokeDao != null) {
      return _jokeDao;
    } else {
      synchronized(this) {
        if(_jokeDao == null) {
          _jokeDao = new JokeDao_Impl(this);
        }
        return _jokeDao;
      }
    }
  }

  @Override
  public MyBusinessCardDao myBusinessCardDao() {
    if (_myBusinessCardDao != null) {
      return _myBusinessCardDao;
    } else {
      synchronized(this) {
        if(_myBusinessCardDao == null) {
          _myBusinessCardDao = new MyBusinessCardDao_Impl(this);
        }
        return _myBusinessCardDao;
      }
    }
  }

  @Override
  public ScanDao scanDao() {
    if (_scanDao != null) {
      return _scanDao;
    } else {
      synchronized(this) {
        if(_scanDao == null) {
          _scanDao = new ScanDao_Impl(this);
        }
        return _scanDao;
      }
    }
  }

  @Override
  public QrCodeSayDao qrCodeSayDao() {
    if (_qrCodeSayDao != null) {
      return _qrCodeSayDao;
    } else {
      synchronized(this) {
        if(_qrCodeSayDao == null) {
          _qrCodeSayDao = new QrCodeSayDao_Impl(this);
        }
        return _qrCodeSayDao;
      }
    }
  }

  @Override
  public FavoritePictureDao favoritePictureDao() {
    if (_favoritePictureDao != null) {
      return _favoritePictureDao;
    } else {
      synchronized(this) {
        if(_favoritePictureDao == null) {
          _favoritePictureDao = new FavoritePictureDao_Impl(this);
        }
        return _favoritePictureDao;
      }
    }
  }
}
