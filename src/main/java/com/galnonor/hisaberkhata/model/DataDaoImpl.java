/*
 * Maps DataModel entries to and from the datamodel table through a RoomDatabase. Insert, update,
 * delete and clear each run one statement prepared in the constructor, inside their own
 * transaction. getAll and findByGroup differ only in the SQL they acquire; both hand it to the
 * private query method, which turns the cursor into DataModel objects and releases the statement.
 * count reads a single aggregate value the same way, but on its own.
 */
package com.galnonor.hisaberkhata.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
 * DataDao on table datamodel, in the form Room generates. A repeated id aborts the insert.
 */
public final class DataDaoImpl implements DataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DataModel> __insertionAdapterOfDataModel;

  private final EntityDeletionOrUpdateAdapter<DataModel> __deletionAdapterOfDataModel;

  private final EntityDeletionOrUpdateAdapter<DataModel> __updateAdapterOfDataModel;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public DataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataModel = new EntityInsertionAdapter<DataModel>(__db) {
      @Override
      public String createQuery() {
        // Unlike backupname, the id is bound exactly as given, with no nullif, so the caller
        // chooses every id.
        return "INSERT OR ABORT INTO `datamodel` (`id`,`reason`,`amount`,`group`,`date`,`time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataModel value) {
        // Values bind in column order: id, reason, amount, group, date, time fill placeholders 1
        // to 6.
        SimpleSQLiteQuery.bind(stmt, new Object[]{value.id, value.reason, value.amount, value.group, value.date, value.time});
      }
    };
    this.__deletionAdapterOfDataModel = new EntityDeletionOrUpdateAdapter<DataModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `datamodel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataModel value) {
        // Only the id matters for a delete; the other fields are ignored, and an id with no
        // matching row deletes nothing.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfDataModel = new EntityDeletionOrUpdateAdapter<DataModel>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so an update can change every column but the id itself;
        // an id with no row updates nothing.
        return "UPDATE OR ABORT `datamodel` SET `id` = ?,`reason` = ?,`amount` = ?,`group` = ?,`date` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataModel value) {
        // Seven values for seven placeholders: value.id fills both the first (SET id) and the
        // seventh (WHERE id). For example, id 8 writes 8 back to the row whose id is 8.
        SimpleSQLiteQuery.bind(stmt, new Object[]{value.id, value.reason, value.amount, value.group, value.date, value.time, value.id});
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM datamodel";
      }
    };
  }

  @Override
  public void insert(final DataModel dataModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataModel.insert(dataModel);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when the insert returned normally; a duplicate id throws
      // before setTransactionSuccessful and rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DataModel dataModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDataModel.handle(dataModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DataModel dataModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDataModel.handle(dataModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after it ends, so a later
    // clearAll can reuse the same compiled statement.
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
  public List<DataModel> getAll() {
    // The acquired statement passes to query(), which releases it; no other code may use it
    // afterwards.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM datamodel", 0));
  }

  @Override
  public List<DataModel> findByGroup(final String group) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM datamodel WHERE `group` = ?", 1);
    // The group is bound as a parameter and matched by plain equality, so findByGroup("income")
    // returns only rows whose group column equals "income".
    _statement.bindString(1, group);
    return query(_statement);
  }

  @Override
  public int count() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM datamodel", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row even on an empty table, giving 0; the moveToFirst check returns 0
      // if no row comes back at all.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Takes ownership of the statement: it runs it, builds a new list, then closes the cursor and
   * releases the statement in finally, even on error.
   */
  private List<DataModel> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, so the order of SELECT * does not matter; a
      // missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<DataModel> _result = new ArrayList<DataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Amount, date and time are all read as strings, just as they are stored; only id is read
        // as an int.
        _result.add(new DataModel(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfReason),
            _cursor.getString(_cursorIndexOfAmount), _cursor.getString(_cursorIndexOfGroup),
            _cursor.getString(_cursorIndexOfDate), _cursor.getString(_cursorIndexOfTime)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
