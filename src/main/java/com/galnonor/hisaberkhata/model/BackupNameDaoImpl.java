/*
 * Maps BackupNameModel objects to and from the backupname table through a RoomDatabase. The insert
 * and clear statements are built once in the constructor and reused on every call. Each write runs
 * one statement inside its own transaction. The read builds a fresh list from a cursor, and a
 * finally block closes the cursor and releases the query.
 */
package com.galnonor.hisaberkhata.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * BackupNameDao on table backupname, in the form Room generates. An id of 0 is bound as null, so
 * SQLite assigns the next id.
 */
public final class BackupNameDaoImpl implements BackupNameDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BackupNameModel> __insertionAdapterOfBackupNameModel;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public BackupNameDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackupNameModel = new EntityInsertionAdapter<BackupNameModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a row that breaks a constraint makes the insert throw, so insert() never
        // reaches setTransactionSuccessful and nothing is committed.
        return "INSERT OR ABORT INTO `backupname` (`id`,`name`,`check`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackupNameModel value) {
        // Values bind in the column order of the query above: id to the first placeholder, name to
        // the second, check to the third.
        SimpleSQLiteQuery.bind(stmt, new Object[]{value.id, value.name, value.check});
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM backupname";
      }
    };
  }

  @Override
  public void insert(final BackupNameModel backupNameModel) {
    // Room's guard against a blocking call made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBackupNameModel.insert(backupNameModel);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; after an exception the insert
      // is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in finally after
    // it ends, so the next clearAll can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<BackupNameModel> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM backupname", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "check");
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<BackupNameModel> _result = new ArrayList<BackupNameModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The constructor takes only name and check, so the id read from the row is assigned
        // afterwards.
        final BackupNameModel _item = new BackupNameModel(_cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfCheck));
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
