/*
 * Maps LoginModel rows to and from the login table through a RoomDatabase. The insert and update
 * statements are built once in the constructor. Each write runs one statement in its own
 * transaction, and getAll builds a fresh list from a cursor that a finally block closes. All
 * strings, including the password, question and answer, are stored and read back exactly as given.
 */
package com.galnonor.hisaberkhata.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * LoginDao on table login, in the form Room generates. A repeated id aborts the insert.
 */
public final class LoginDaoImpl implements LoginDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LoginModel> __insertionAdapterOfLoginModel;

  private final EntityDeletionOrUpdateAdapter<LoginModel> __updateAdapterOfLoginModel;

  public LoginDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginModel = new EntityInsertionAdapter<LoginModel>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given, so the caller picks it; OR ABORT makes a conflicting insert
        // throw.
        return "INSERT OR ABORT INTO `login` (`id`,`password`,`question`,`answer`,`status`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginModel value) {
        // Values bind in column order: id, password, question, answer, status fill placeholders 1
        // to 5.
        SimpleSQLiteQuery.bind(stmt, new Object[]{value.id, value.password, value.question, value.answer, value.status});
      }
    };
    this.__updateAdapterOfLoginModel = new EntityDeletionOrUpdateAdapter<LoginModel>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so an update rewrites password, question, answer and
        // status for that id. An id with no row changes nothing.
        return "UPDATE OR ABORT `login` SET `id` = ?,`password` = ?,`question` = ?,`answer` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginModel value) {
        // Six values for six placeholders: value.id fills both the first and the last, so the id
        // stays the same.
        SimpleSQLiteQuery.bind(stmt, new Object[]{value.id, value.password, value.question, value.answer, value.status, value.id});
      }
    };
  }

  @Override
  public void insert(final LoginModel loginModel) {
    // Room's guard against a blocking call made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoginModel.insert(loginModel);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only when the insert returned normally; otherwise the insert is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LoginModel loginModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLoginModel.handle(loginModel);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only when handle returned normally; otherwise the update is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public List<LoginModel> getAll() {
    // Takes no arguments, so the acquired query has zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM login", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // An empty table gives an empty list, never null.
      final List<LoginModel> _result = new ArrayList<LoginModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Status comes back as the string stored, not as a boolean.
        _result.add(new LoginModel(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfPassword),
            _cursor.getString(_cursorIndexOfQuestion), _cursor.getString(_cursorIndexOfAnswer),
            _cursor.getString(_cursorIndexOfStatus)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
