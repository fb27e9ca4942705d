/*
 * Room database implementation with one table, AbsensiHeader, which holds an integer ID primary
 * key and a nullable IsSubmitted integer. createOpenHelper passes create, drop and open callbacks
 * through RoomOpenHelper at schema version 1 to the configured SQLite helper factory. On open it
 * records the connection and starts change tracking, which createInvalidationTracker limits to
 * AbsensiHeader. clearAllTables empties that table in one transaction, and absensiheaderDao lazily
 * builds a single DAO that all callers share.
 */
package com.lanrivio.absensi.data.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // Written once under the lock in absensiheaderDao; volatile lets threads that read it without
  // the lock see the finished DAO.
  private volatile AbsensiDao _absensiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version, and the two strings that follow are passed to
    // RoomOpenHelper as its identity hash and legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AbsensiHeader` (`ID` INTEGER NOT NULL, `IsSubmitted` INTEGER, PRIMARY KEY(`ID`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AbsensiHeader`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened connection for the base RoomDatabase and starts change tracking on it,
        // so observers of AbsensiHeader hear about writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3f6b1c0d5e24f7e9c8b7a6d5e4f3a2b", "0b9c8d7e6f5a4b3c2d1e0f9a8b7c6d5e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AbsensiHeader");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread, unless main-thread queries are
    // allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so it commits whole or not at all; endTransaction in
      // finally rolls back if setTransactionSuccessful was never reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AbsensiHeader`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AbsensiDao absensiheaderDao() {
    // Double-checked locking: the read without the lock serves every call after the first, and the
    // second null check under the lock stops two threads from each building an AbsensiDao_Impl.
    if (_absensiDao != null) {
      return _absensiDao;
    } else {
      synchronized(this) {
        if (_absensiDao == null) {
          _absensiDao = new AbsensiDao_Impl(this);
        }
        return _absensiDao;
      }
    }
  }
}
