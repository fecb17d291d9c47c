/*
 * Declares the Room operations on the CartProductTemp table, whose rows pair a product_id with a
 * variant_id. Inserts, deletes and updates take whole entities, while the lookup and the count are
 * written as SQL.
 */
package com.garrerex.jumkey.data.model.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.garrerex.jumkey.data.model.CartProductTemp;

import java.util.List;

@Dao
public interface CartDao {
    @Insert
    void insertAll(List<CartProductTemp> cartProducts);

    @Insert
    void insert(CartProductTemp cartProduct);

    @Delete
    void delete(CartProductTemp cartProduct);

    @Update
    void update(CartProductTemp cartProduct);

    @Query("DELETE FROM CartProductTemp")
    void clearData();

    @Query("SELECT * FROM CartProductTemp")
    List<CartProductTemp> getCartProducts();

    /**
     * Returns null when no row matches. LIKE ignores case for ASCII letters and treats any % or _
     * in the argument as a wildcard.
     */
    @Query("SELECT * FROM CartProductTemp WHERE variant_id LIKE :variantId LIMIT 1")
    CartProductTemp checkProductExist(String variantId);

    @Query("SELECT COUNT(*) FROM CartProductTemp")
    int getCount();
}
