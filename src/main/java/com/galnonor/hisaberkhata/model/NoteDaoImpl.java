/*
 * Maps Note objects to and from the note table through a RoomDatabase, keyed by noteid. Insert,
 * update, delete and deleteAll each run one statement prepared in the constructor, inside their
 * own transaction. getAll reads every row into a new list, and a finally block closes the cursor
 * and releases the query.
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
 * NoteDao on table note, in the form Room generates. A repeated noteid aborts the insert.
 */
public final class NoteDaoImpl implements NoteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Note> __insertionAdapterOfNote;

  private final EntityDeletionOrUpdateAdapter<Note> __deletionAdapterOfNote;

  private final EntityDeletionOrUpdateAdapter<Note> __updateAdapterOfNote;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NoteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // noteid is bound as given, with no nullif, so the caller supplies the key; OR ABORT makes
        // a conflicting insert throw.
        return "INSERT OR ABORT INTO `note` (`noteid`,`subject`,`details`,`date`,`time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        // Values bind in column order: noteid, subject, details, date, time fill placeholders 1 to
        // 5.
        SimpleSQLiteQuery.bind(stmt, new Object[]{value.noteid, value.subject, value.details, value.date, value.time});
      }
    };
    this.__deletionAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `note` WHERE `noteid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        // Only noteid is bound; a note whose other fields differ from the stored row is still
        // deleted, and an unknown noteid deletes nothing.
        stmt.bindLong(1, value.noteid);
      }
    };
    this.__updateAdapterOfNote = new EntityDeletionOrUpdateAdapter<Note>(__db) {
      @Override
      public String createQuery() {
        // noteid is both set and matched, so the key never changes. An update whose noteid matches
        // no row changes nothing and raises no error.
        return "UPDATE OR ABORT `note` SET `noteid` = ?,`subject` = ?,`details` = ?,`date` = ?,`time` = ? WHERE `noteid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Note value) {
        // Six values: noteid fills placeholders 1 and 6; subject, details, date and time fill 2 to
        // 5.
        SimpleSQLiteQuery.bind(stmt, new Object[]{value.noteid, value.subject, value.details, value.date, value.time, value.noteid});
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM note";
      }
    };
  }

  @Override
  public void insert(final Note note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNote.insert(note);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only when the insert returned normally; a conflicting noteid rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Note note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNote.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only when the delete returned normally; otherwise it is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Note note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNote.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only when the update returned normally; otherwise it is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is handed back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Note> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM note", 0);
    __db.assertNotSuspendingTransaction();
    // Room's query helper runs the statement; the cursor must be closed, which the finally block
    // does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, so SELECT * order does not matter; a missing
      // column throws.
      final int _cursorIndexOfNoteid = CursorUtil.getColumnIndexOrThrow(_cursor, "noteid");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // The list is sized to the row count; an empty table gives an empty list.
      final List<Note> _result = new ArrayList<Note>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new Note(_cursor.getInt(_cursorIndexOfNoteid), _cursor.getString(_cursorIndexOfSubject),
            _cursor.getString(_cursorIndexOfDetails), _cursor.getString(_cursorIndexOfDate),
            _cursor.getString(_cursorIndexOfTime)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
