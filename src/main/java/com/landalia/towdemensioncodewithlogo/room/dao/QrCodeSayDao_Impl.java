/*
 * Implements the QR-say DAO on a RoomDatabase with two statements built once in the constructor.
 * An INSERT OR REPLACE adapter serves insertOne, and a shared DELETE statement serves deleteOne.
 * Each write runs in its own transaction, and getAll reads every row, in no stated order, into new
 * entities. All three methods block the caller.
 */
package com.landalia.towdemensioncodewithlogo.room.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.landalia.towdemensioncodewithlogo.room.entity.QrCodeSayEntity;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class QrCodeSayDao_Impl implements QrCodeSayDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QrCodeSayEntity> __insertionAdapterOfQrCodeSayEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

  public QrCodeSayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQrCodeSayEntity = new EntityInsertionAdapter<QrCodeSayEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `QrCodeSayEntity` (`id`,`img_url`,`cloudId`,`view_numbs`,`tap_liked_numbs`,`img_type`,`isFavorite`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QrCodeSayEntity value) {
        stmt.bindLong(1, value.id);
        if (value.img_url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.img_url);
        }
        // These fields are ints and cannot be null, so only img_url needs a null branch.
        stmt.bindLong(3, value.cloudId);
        stmt.bindLong(4, value.view_numbs);
        stmt.bindLong(5, value.tap_liked_numbs);
        stmt.bindLong(6, value.img_type);
        stmt.bindLong(7, value.isFavorite);
      }
    };
    // One compiled DELETE is reused across calls; deleteOne acquires it before binding and
    // releases it afterwards.
    this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QrCodeSayEntity WHERE img_type = ? AND isFavorite = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertOne(final QrCodeSayEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQrCodeSayEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOne(final int imgType, final int isFavorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOne.acquire();
    int _argIndex = 1;
    // Both arguments are rebound on every call, replacing the values the shared statement held
    // from the previous call. Example: deleteOne(2, 0) removes every row with img_type 2 and
    // isFavorite 0, and rows with any other pair stay.
    _stmt.bindLong(_argIndex, imgType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, isFavorite);
    __db.beginTransaction();
    try {
      // The count of removed rows is discarded, and a call that matches nothing is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, even on failure, so the next
      // deleteOne can take it again.
      __preparedStmtOfDeleteOne.release(_stmt);
    }
  }

  @Override
  public List<QrCodeSayEntity> getAll() {
    final String _sql = "SELECT * FROM QrCodeSayEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
      final int _cursorIndexOfViewNumbs = CursorUtil.getColumnIndexOrThrow(_cursor, "view_numbs");
      final int _cursorIndexOfTapLikedNumbs = CursorUtil.getColumnIndexOrThrow(_cursor, "tap_liked_numbs");
      final int _cursorIndexOfImgType = CursorUtil.getColumnIndexOrThrow(_cursor, "img_type");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final List<QrCodeSayEntity> _result = new ArrayList<QrCodeSayEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QrCodeSayEntity _item;
        _item = new QrCodeSayEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.img_url = _cursor.getString(_cursorIndexOfImgUrl);
        _item.cloudId = _cursor.getInt(_cursorIndexOfCloudId);
        _item.view_numbs = _cursor.getInt(_cursorIndexOfViewNumbs);
        _item.tap_liked_numbs = _cursor.getInt(_cursorIndexOfTapLikedNumbs);
        _item.img_type = _cursor.getInt(_cursorIndexOfImgType);
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
