/*
 * Implements the Room database over five tables. It provides an open helper whose delegate
 * creates, drops and checks the schema, an invalidation tracker over the same tables, a
 * transactional clear of all rows, and lazily built DAO objects. The delegate runs createAllTables
 * on a new file, validateMigration after migrations, and onOpen on every open. onOpen stores the
 * connection and starts invalidation tracking. Each DAO getter builds its DaoImpl once, passing it
 * this database, and returns that same instance on later calls.
 */
package com.galnonor.hisaberkhata.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galnonor.hisaberkhata.model.BackupNameDao;
import com.galnonor.hisaberkhata.model.BackupNameDaoImpl;
import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.DataDaoImpl;
import com.galnonor.hisaberkhata.model.LoginDao;
import com.galnonor.hisaberkhata.model.LoginDaoImpl;
import com.galnonor.hisaberkhata.model.NoteDao;
import com.galnonor.hisaberkhata.model.NoteDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The four DAO fields are volatile. A reference written inside a getter's synchronized block is
   * then seen fully built by threads that read it on the unsynchronized fast path. Null means not
   * yet created.
   */
  private volatile BackupNameDao backupDaoImpl;

  private volatile LoginDao loginDaoImpl;

  private volatile DataDao dataModelDaoImpl;

  private volatile NoteDao noteDaoImpl;

  /**
   * Lists every table the DAOs use, so a write to any of them notifies observers registered with
   * the tracker. A table added to the schema belongs here as well as in the create, drop, clear
   * and validate code.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "backupname","backupapply","datamodel","note","login");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version. The first string passed after the
    // delegate equals the value that createAllTables writes into room_master_table. RoomOpenHelper
    // compares the stored value with it when the file opens, so the two must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every name is quoted in backticks because columns such as check and group are SQL
        // keywords. IF NOT EXISTS leaves an existing table and its rows untouched. Only backupname
        // and backupapply use AUTOINCREMENT, so SQLite never reuses one of their ids after that
        // row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `backupname` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `check` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `backupapply` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `applyname` TEXT, `applycheck` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `datamodel` (`id` INTEGER NOT NULL, `reason` TEXT, `amount` TEXT, `group` TEXT, `date` TEXT, `time` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `note` (`noteid` INTEGER NOT NULL, `subject` TEXT, `details` TEXT, `date` TEXT, `time` TEXT, PRIMARY KEY(`noteid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `login` (`id` INTEGER NOT NULL, `password` TEXT, `question` TEXT, `answer` TEXT, `status` TEXT, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row under the fixed id 42. INSERT OR REPLACE overwrites
        // that row instead of failing when it already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1936c0257d3ce519e9fe3dffe3c90a8b\")");
      }

      // Drops only the five model tables and leaves room_master_table in place, so a following
      // createAllTables simply replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `backupname`");
        _db.execSQL("DROP TABLE IF EXISTS `backupapply`");
        _db.execSQL("DROP TABLE IF EXISTS `datamodel`");
        _db.execSQL("DROP TABLE IF EXISTS `note`");
        _db.execSQL("DROP TABLE IF EXISTS `login`");
      }

      // Passes the first-creation event to each callback registered on the builder, in the order
      // they were added. getInstance registers none, so with that builder nothing runs here.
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
        // mDatabase must be assigned before internalInitInvalidationTracker and the user callbacks
        // run. Both need the open database.
        mDatabase = _db;
        // Starts the tracker over the tables named in createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Builds the expected layout of each table and compares it with what TableInfo.read finds in
      // the open file. The tables are checked in the order backupname, backupapply, datamodel,
      // note, login, and the first mismatch throws IllegalStateException. In each TableInfo.Column
      // the boolean is NOT NULL and the final number is the column's position in the primary key,
      // with 0 meaning not part of it. For example, id is ("INTEGER", true, 1): a non-null integer
      // and the only key column.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBackupname = new HashMap<String, TableInfo.Column>(3);
        _columnsBackupname.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBackupname.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsBackupname.put("check", new TableInfo.Column("check", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackupname = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackupname = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackupname = new TableInfo("backupname", _columnsBackupname, _foreignKeysBackupname, _indicesBackupname);
        final TableInfo _existingBackupname = TableInfo.read(_db, "backupname");
        if (! _infoBackupname.equals(_existingBackupname)) {
          // The message prints both the expected and the found layout, so the column that differs
          // can be read straight from the exception.
          throw new IllegalStateException("Migration didn't properly handle backupname(com.galnonor.hisaberkhata.model.BackupNameModel).\n"
                  + " Expected:\n" + _infoBackupname + "\n"
                  + " Found:\n" + _existingBackupname);
        }
        final HashMap<String, TableInfo.Column> _columnsBackupapply = new HashMap<String, TableInfo.Column>(3);
        _columnsBackupapply.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBackupapply.put("applyname", new TableInfo.Column("applyname", "TEXT", false, 0));
        _columnsBackupapply.put("applycheck", new TableInfo.Column("applycheck", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackupapply = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackupapply = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackupapply = new TableInfo("backupapply", _columnsBackupapply, _foreignKeysBackupapply, _indicesBackupapply);
        final TableInfo _existingBackupapply = TableInfo.read(_db, "backupapply");
        if (! _infoBackupapply.equals(_existingBackupapply)) {
          throw new IllegalStateException("Migration didn't properly handle backupapply(com.galnonor.hisaberkhata.model.BackupApplyModel).\n"
                  + " Expected:\n" + _infoBackupapply + "\n"
                  + " Found:\n" + _existingBackupapply);
        }
        final HashMap<String, TableInfo.Column> _columnsDatamodel = new HashMap<String, TableInfo.Column>(6);
        _columnsDatamodel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDatamodel.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
        _columnsDatamodel.put("amount", new TableInfo.Column("amount", "TEXT", false, 0));
        _columnsDatamodel.put("group", new TableInfo.Column("group", "TEXT", false, 0));
        _columnsDatamodel.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsDatamodel.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDatamodel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDatamodel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDatamodel = new TableInfo("datamodel", _columnsDatamodel, _foreignKeysDatamodel, _indicesDatamodel);
        final TableInfo _existingDatamodel = TableInfo.read(_db, "datamodel");
        if (! _infoDatamodel.equals(_existingDatamodel)) {
          throw new IllegalStateException("Migration didn't properly handle datamodel(com.galnonor.hisaberkhata.model.DataModel).\n"
                  + " Expected:\n" + _infoDatamodel + "\n"
                  + " Found:\n" + _existingDatamodel);
        }
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(5);
        _columnsNote.put("noteid", new TableInfo.Column("noteid", "INTEGER", true, 1));
        _columnsNote.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columnsNote.put("details", new TableInfo.Column("details", "TEXT", false, 0));
        _columnsNote.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsNote.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNote = new TableInfo("note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "note");
        if (! _infoNote.equals(_existingNote)) {
          throw new IllegalStateException("Migration didn't properly handle note(com.galnonor.hisaberkhata.model.Note).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        final HashMap<String, TableInfo.Column> _columnsLogin = new HashMap<String, TableInfo.Column>(5);
        _columnsLogin.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLogin.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsLogin.put("question", new TableInfo.Column("question", "TEXT", false, 0));
        _columnsLogin.put("answer", new TableInfo.Column("answer", "TEXT", false, 0));
        _columnsLogin.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogin = new TableInfo("login", _columnsLogin, _foreignKeysLogin, _indicesLogin);
        final TableInfo _existingLogin = TableInfo.read(_db, "login");
        if (! _infoLogin.equals(_existingLogin)) {
          throw new IllegalStateException("Migration didn't properly handle login(com.galnonor.hisaberkhata.model.LoginModel).\n"
                  + " Expected:\n" + _infoLogin + "\n"
                  + " Found:\n" + _existingLogin);
        }
      }
    }, "1936c0257d3ce519e9fe3dffe3c90a8b", "472c27ed6b451f2e1e41641e6c32bb7c");
    // The helper is configured with configuration.name, which is the file name passed to
    // databaseBuilder. The open callback above handles creation, migration and every open of that
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so whatever factory the builder set is used.
    // getInstance sets none, so Room's default applies.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Removes every row from all five tables but keeps the tables themselves and room_master_table.
   */
  @Override
  public void clearAllTables() {
    // In Room this check returns at once when main-thread queries are allowed, as getInstance
    // allows them. Otherwise it rejects a call made from the main thread.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if needed, which runs the open callback before any
    // delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // setTransactionSuccessful is reached only if all five deletes succeed. endTransaction in
    // finally then commits, or rolls everything back if any delete threw, so the tables are never
    // left partly cleared.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `backupname`");
      _db.execSQL("DELETE FROM `backupapply`");
      _db.execSQL("DELETE FROM `datamodel`");
      _db.execSQL("DELETE FROM `note`");
      _db.execSQL("DELETE FROM `login`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * The unsynchronized null check keeps the common path lock-free. The second check inside
   * synchronized(this) stops two threads that both saw null from each building a
   * BackupNameDaoImpl.
   */
  @Override
  public BackupNameDao backupDao() {
    if (backupDaoImpl != null) {
      return backupDaoImpl;
    } else {
      synchronized(this) {
        if(backupDaoImpl == null) {
          backupDaoImpl = new BackupNameDaoImpl(this);
        }
        return backupDaoImpl;
      }
    }
  }

  /**
   * Same two-check creation as backupDao. All four getters lock on this, so one DAO's first
   * creation can briefly block another's.
   */
  @Override
  public LoginDao loginDao() {
    if (loginDaoImpl != null) {
      return loginDaoImpl;
    } else {
      synchronized(this) {
        if(loginDaoImpl == null) {
          loginDaoImpl = new LoginDaoImpl(this);
        }
        return loginDaoImpl;
      }
    }
  }

  /**
   * Builds the DataDaoImpl once, in the same way, and caches it in dataModelDaoImpl.
   */
  @Override
  public DataDao dataModelDao() {
    if (dataModelDaoImpl != null) {
      return dataModelDaoImpl;
    } else {
      synchronized(this) {
        if(dataModelDaoImpl == null) {
          dataModelDaoImpl = new DataDaoImpl(this);
        }
        return dataModelDaoImpl;
      }
    }
  }

  /**
   * Builds the NoteDaoImpl once, in the same way, and caches it in noteDaoImpl.
   */
  @Override
  public NoteDao noteDao() {
    if (noteDaoImpl != null) {
      return noteDaoImpl;
    } else {
      synchronized(this) {
        if(noteDaoImpl == null) {
          noteDaoImpl = new NoteDaoImpl(this);
        }
        return noteDaoImpl;
      }
    }
  }
}
