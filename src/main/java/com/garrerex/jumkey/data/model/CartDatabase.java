/*
 * Declares the Room database that holds the CartProductTemp table at schema version 1 and hands
 * out its CartDao.
 */
package com.garrerex.jumkey.data.model;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.garrerex.jumkey.data.model.dao.CartDao;

/**
 * Local cart table, opened with Room.databaseBuilder(context, CartDatabase.class, "cart").
 */
@Database(entities = {CartProductTemp.class}, version = 1)
public abstract class CartDatabase extends RoomDatabase {

    public abstract CartDao cartDao();
}
