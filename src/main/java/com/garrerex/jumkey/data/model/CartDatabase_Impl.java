/*
 * Supplies the Room database for the local cart. createOpenHelper builds a SQLite helper whose
 * delegate creates, drops and checks the one CartProductTemp table, and records the database on
 * each open. The invalidation tracker watches that table, clearAllTables empties it, and cartDao
 * hands out a single CartDao_Impl built on first call. Room calls createOpenHelper and
 * createInvalidationTracker while building the database, before any DAO is used.
 */
package com.garrerex.jumkey.data.model;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.garrerex.jumkey.data.model.dao.CartDao;
import com.garrerex.jumkey.data.model.dao.CartDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room-generated implementation; the table SQL must stay in step with the CartProductTemp columns
 * and with the statements of CartDao_Impl.
 */
@SuppressWarnings("unchecked")
public class CartDatabase_Impl extends CartDatabase {
  /**
   * volatile so that the unlocked first check in cartDao sees a DAO fully built by another thread.
   */
  private volatile CartDao _cartDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // variant_id is the NOT NULL primary key, matching the @PrimaryKey @NonNull field;
        // product_id may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CartProductTemp` (`product_id` TEXT, `variant_id` TEXT NOT NULL, PRIMARY KEY(`variant_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash is checked on every open, so it must not change while version is 1.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4a1f0c2b8e6d7a35c9b0e1f2d3c4b5a6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the cart table is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `CartProductTemp`");
      }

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
        // mDatabase is set before the tracker and the callbacks run, so they can use the open
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // The expected shape is two columns, variant_id not null at key position 1 and product_id
      // nullable and outside the key, with no foreign keys or indices; any difference from the
      // table on disk throws with both shapes in the message.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCartProductTemp = new HashMap<String, TableInfo.Column>(2);
        _columnsCartProductTemp.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0));
        _columnsCartProductTemp.put("variant_id", new TableInfo.Column("variant_id", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCartProductTemp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCartProductTemp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCartProductTemp = new TableInfo("CartProductTemp", _columnsCartProductTemp, _foreignKeysCartProductTemp, _indicesCartProductTemp);
        final TableInfo _existingCartProductTemp = TableInfo.read(_db, "CartProductTemp");
        if (! _infoCartProductTemp.equals(_existingCartProductTemp)) {
          throw new IllegalStateException("Migration didn't properly handle CartProductTemp(com.garrerex.jumkey.data.model.CartProductTemp).\n"
                  + " Expected:\n" + _infoCartProductTemp + "\n"
                  + " Found:\n" + _existingCartProductTemp);
        }
      }
    }, "4a1f0c2b8e6d7a35c9b0e1f2d3c4b5a6", "4a1f0c2b8e6d7a35c9b0e1f2d3c4b5a6");
    // The file name comes from the builder, e.g. "cart" as in CartDatabase's note.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "CartProductTemp");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread; the delete itself runs in a transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CartProductTemp`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and, when no outer transaction is open,
      // VACUUM shrink the file; SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CartDao cartDao() {
    // Double-checked: the fast path skips the lock once the DAO exists, and the second check under
    // the lock keeps two threads from building two DAOs.
    if (_cartDao != null) {
      return _cartDao;
    } else {
      synchronized(this) {
        if(_cartDao == null) {
          _cartDao = new CartDao_Impl(this);
        }
        return _cartDao;
      }
    }
  }
}
