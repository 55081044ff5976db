/*
 * Implements FavoritePictureDao against the database, where each entity is a row holding mId next
 * to the seven flattened fields of its embedded QrCodeSayEntity. insertOne binds those fields
 * through a prepared INSERT OR REPLACE inside a transaction. getAll walks a cursor over the whole
 * table and rebuilds the embedded entity column by column.
 */
package com.landalia.towdemensioncodewithlogo.room.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.landalia.towdemensioncodewithlogo.room.entity.FavoritePictureEntity;
import com.landalia.towdemensioncodewithlogo.room.entity.QrCodeSayEntity;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FavoritePictureDao_Impl implements FavoritePictureDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavoritePictureEntity> __insertionAdapterOfFavoritePictureEntity;

  public FavoritePictureDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoritePictureEntity = new EntityInsertionAdapter<FavoritePictureEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an mId of 0 as NULL so the table assigns the key; any other mId replaces
        // the row with that key.
        return "INSERT OR REPLACE INTO `FavoritePictureEntity` (`mId`,`id`,`img_url`,`cloudId`,`view_numbs`,`tap_liked_numbs`,`img_type`,`isFavorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoritePictureEntity value) {
        // Indexes 1 to 8 follow the column list in the query; changing one without the other puts
        // values in the wrong columns.
        stmt.bindLong(1, value.mId);
        final QrCodeSayEntity _tmpQrCodeSayEntity = value.qrCodeSayEntity;
        if(_tmpQrCodeSayEntity != null) {
          stmt.bindLong(2, _tmpQrCodeSayEntity.id);
          if (_tmpQrCodeSayEntity.img_url == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpQrCodeSayEntity.img_url);
          }
          stmt.bindLong(4, _tmpQrCodeSayEntity.cloudId);
          stmt.bindLong(5, _tmpQrCodeSayEntity.view_numbs);
          stmt.bindLong(6, _tmpQrCodeSayEntity.tap_liked_numbs);
          stmt.bindLong(7, _tmpQrCodeSayEntity.img_type);
          stmt.bindLong(8, _tmpQrCodeSayEntity.isFavorite);
        } else {
          stmt.bindNull(2);
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
      }
    };
  }

  @Override
  public void insertOne(final FavoritePictureEntity entity) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in finally rolls the insert back unless setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoritePictureEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FavoritePictureEntity> getAll() {
    final String _sql = "SELECT * FROM FavoritePictureEntity";
    // Zero bind arguments; the pooled statement is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, not copied.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by name and throws if the column is missing, so the table must
      // keep these names.
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
      final int _cursorIndexOfViewNumbs = CursorUtil.getColumnIndexOrThrow(_cursor, "view_numbs");
      final int _cursorIndexOfTapLikedNumbs = CursorUtil.getColumnIndexOrThrow(_cursor, "tap_liked_numbs");
      final int _cursorIndexOfImgType = CursorUtil.getColumnIndexOrThrow(_cursor, "img_type");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      // Sized to the row count up front.
      final List<FavoritePictureEntity> _result = new ArrayList<FavoritePictureEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoritePictureEntity _item;
        final QrCodeSayEntity _tmpQrCodeSayEntity;
        // The embedded entity is null only when all seven of its columns are NULL; one non-null
        // column is enough to build it.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImgUrl) && _cursor.isNull(_cursorIndexOfCloudId) && _cursor.isNull(_cursorIndexOfViewNumbs) && _cursor.isNull(_cursorIndexOfTapLikedNumbs) && _cursor.isNull(_cursorIndexOfImgType) && _cursor.isNull(_cursorIndexOfIsFavorite))) {
          _tmpQrCodeSayEntity = new QrCodeSayEntity();
          _tmpQrCodeSayEntity.id = _cursor.getInt(_cursorIndexOfId);
          _tmpQrCodeSayEntity.img_url = _cursor.getString(_cursorIndexOfImgUrl);
          _tmpQrCodeSayEntity.cloudId = _cursor.getInt(_cursorIndexOfCloudId);
          _tmpQrCodeSayEntity.view_numbs = _cursor.getInt(_cursorIndexOfViewNumbs);
          _tmpQrCodeSayEntity.tap_liked_numbs = _cursor.getInt(_cursorIndexOfTapLikedNumbs);
          _tmpQrCodeSayEntity.img_type = _cursor.getInt(_cursorIndexOfImgType);
          _tmpQrCodeSayEntity.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        }  else  {
          _tmpQrCodeSayEntity = null;
        }
        _item = new FavoritePictureEntity();
        // mId is read for every row, whether or not the embedded entity exists.
        _item.mId = _cursor.getInt(_cursorIndexOfMId);
        _item.qrCodeSayEntity = _tmpQrCodeSayEntity;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the statement returned to its
      // pool.
      _cursor.close();
      _statement.release();
    }
  }
}
