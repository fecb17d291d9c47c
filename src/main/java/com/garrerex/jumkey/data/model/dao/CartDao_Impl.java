/*
 * Implements CartDao over one RoomDatabase. The constructor builds one reusable adapter for each
 * kind of write, plus a shared DELETE statement. Each write runs inside a transaction that is
 * marked successful only after the statement returns, so a thrown exception makes endTransaction
 * roll the write back. Reads map cursor rows onto new CartProductTemp objects and close the cursor
 * and release the query in finally blocks.
 */
package com.garrerex.jumkey.data.model.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.garrerex.jumkey.data.model.CartProductTemp;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CartDao_Impl implements CartDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfCartProductTemp;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCartProductTemp;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCartProductTemp;
  private final SharedSQLiteStatement __preparedStmtOfClearData;

  /**
   * The adapters are created once here and reused on every call, each from the SQL text of its
   * createQuery.
   */
  public CartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCartProductTemp = new EntityInsertionAdapter<CartProductTemp>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row that breaks a table constraint throw. In insertAll the transaction
        // is then never marked successful, so the whole batch rolls back.
        return "INSERT OR ABORT INTO `CartProductTemp`(`product_id`,`variant_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartProductTemp value) {
        // A null getter value is bound as SQL NULL explicitly, because bindString rejects null.
        if (value.getProductId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductId());
        }
        if (value.getVariantId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVariantId());
        }
      }
    };
    this.__deletionAdapterOfCartProductTemp = new EntityDeletionOrUpdateAdapter<CartProductTemp>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on variant_id alone, so every row with that variant is removed,
        // whatever its product_id. A null variant binds NULL, and = NULL matches nothing.
        return "DELETE FROM `CartProductTemp` WHERE `variant_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartProductTemp value) {
        if (value.getVariantId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVariantId());
        }
      }
    };
    this.__updateAdapterOfCartProductTemp = new EntityDeletionOrUpdateAdapter<CartProductTemp>(__db) {
      @Override
      public String createQuery() {
        // The variant id is bound both as the new value and in the WHERE clause, so only
        // product_id can change. For example, an entity with variant "v1" and product "p2"
        // rewrites the row with variant_id "v1" to product "p2".
        return "UPDATE OR ABORT `CartProductTemp` SET `product_id` = ?,`variant_id` = ? WHERE `variant_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartProductTemp value) {
        if (value.getProductId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductId());
        }
        if (value.getVariantId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVariantId());
        }
        if (value.getVariantId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVariantId());
        }
      }
    };
    // Kept as a SharedSQLiteStatement so that clearData can acquire and reuse one prepared
    // statement on each call.
    this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CartProductTemp";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CartProductTemp> cartProducts) {
    __db.beginTransaction();
    try {
      // The adapter inserts each list element with the same statement. An empty list writes
      // nothing, and the transaction still commits.
      __insertionAdapterOfCartProductTemp.insert(cartProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(CartProductTemp cartProduct) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCartProductTemp.insert(cartProduct);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CartProductTemp cartProduct) {
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the DELETE. Finding no matching row is not an error.
      __deletionAdapterOfCartProductTemp.handle(cartProduct);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CartProductTemp cartProduct) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCartProductTemp.handle(cartProduct);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearData() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearData.release(_stmt);
    }
  }

  @Override
  public List<CartProductTemp> getCartProducts() {
    final String _sql = "SELECT * FROM CartProductTemp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if the
      // table lacks the column.
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfVariantId = _cursor.getColumnIndexOrThrow("variant_id");
      // The list is sized from the row count up front. An empty table yields an empty list, never
      // null.
      final List<CartProductTemp> _result = new ArrayList<CartProductTemp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CartProductTemp _item;
        _item = new CartProductTemp();
        final String _tmpProductId;
        // getString returns null for a NULL column, so items can carry null ids.
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final String _tmpVariantId;
        _tmpVariantId = _cursor.getString(_cursorIndexOfVariantId);
        _item.setVariantId(_tmpVariantId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CartProductTemp checkProductExist(String variantId) {
    final String _sql = "SELECT * FROM CartProductTemp WHERE variant_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (variantId == null) {
      // A null id binds SQL NULL. LIKE NULL is never true, so the lookup then finds no row and
      // returns null.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, variantId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfVariantId = _cursor.getColumnIndexOrThrow("variant_id");
      final CartProductTemp _result;
      // With LIMIT 1, only the first matching row is read. The query does not fix which row that
      // is when several match.
      if(_cursor.moveToFirst()) {
        _result = new CartProductTemp();
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final String _tmpVariantId;
        _tmpVariantId = _cursor.getString(_cursorIndexOfVariantId);
        _result.setVariantId(_tmpVariantId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM CartProductTemp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always yields one row, holding 0 for an empty table. The else branch only covers
      // a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
