/*
 * Keeps the wishlist entries in a local SQLite table with one row per variant id. getInstance
 * returns one shared handler per application context. insert writes an entry and replaces any row
 * for the same variant. The read methods rebuild Shortlist objects through readShortlist, and the
 * delete methods remove rows by wishlist id, by variant id, or all at once. Raising the version
 * drops and recreates the table, so the stored entries are lost on upgrade.
 */
package com.garrerex.jumkey.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrerex.jumkey.data.model.Shortlist;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the customer's wishlist, one row per variant, so hearts can be drawn without a
 * request. Inserting a variant already stored replaces its row.
 */
public class ShortlistDBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "shortlist.db";
    /**
     * Raising this runs onUpgrade, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_SHORTLIST = "shortlist";
    /**
     * The primary key of the table, which lets CONFLICT_REPLACE in insert swap a variant's old row
     * for the new one.
     */
    private static final String KEY_VARIANT_ID = "variant_id";
    private static final String KEY_WISHLIST_ID = "wishlist_id";
    private static final String KEY_CUSTOMER_ID = "customer_id";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_PRODUCT_HANDLE = "product_handle";
    private static final String KEY_IS_LIKED = "is_liked";
    private static final String KEY_UPDATED_AT = "updated_at";
    private static final String KEY_IMAGE_URL = "img_url";
    private static final String KEY_SKU = "sku";

    private static ShortlistDBHandler instance;

    private final Context appContext;

    private ShortlistDBHandler(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    public static synchronized ShortlistDBHandler getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The handler is rebuilt only when the application context differs by reference; any
        // Activity of the same app resolves to the same application context and therefore reuses
        // the instance.
        if (instance == null || instance.appContext != appContext) {
            instance = new ShortlistDBHandler(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // is_liked holds 1 or 0, and wishlist_id may be NULL for entries the server has not yet
        // numbered.
        db.execSQL("CREATE TABLE " + TABLE_SHORTLIST + " ("
                + KEY_VARIANT_ID + " TEXT PRIMARY KEY, "
                + KEY_WISHLIST_ID + " INTEGER, "
                + KEY_CUSTOMER_ID + " TEXT, "
                + KEY_PRODUCT_ID + " TEXT, "
                + KEY_PRODUCT_HANDLE + " TEXT, "
                + KEY_IS_LIKED + " INTEGER, "
                + KEY_UPDATED_AT + " TEXT, "
                + KEY_IMAGE_URL + " TEXT, "
                + KEY_SKU + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the data rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHORTLIST);
        onCreate(db);
    }

    /**
     * Entries without a variant id are not stored.
     */
    public void insert(Shortlist shortlist) {
        // The primary key needs a variant id, so entries without one are skipped.
        if (shortlist == null || shortlist.getVariantId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(KEY_VARIANT_ID, shortlist.getVariantId());
        // A null wishlist id is stored as SQL NULL, which readShortlist turns back into null.
        values.put(KEY_WISHLIST_ID, shortlist.getWishlistId());
        values.put(KEY_CUSTOMER_ID, shortlist.getCustomerId());
        values.put(KEY_PRODUCT_ID, shortlist.getProductId());
        values.put(KEY_PRODUCT_HANDLE, shortlist.getProductHandle());
        values.put(KEY_IS_LIKED, shortlist.isLiked() ? 1 : 0);
        values.put(KEY_UPDATED_AT, shortlist.getUpdatedAt());
        values.put(KEY_IMAGE_URL, shortlist.getImageSrc());
        values.put(KEY_SKU, shortlist.getSku());
        // REPLACE deletes the conflicting row and inserts a fresh one, so a re-inserted variant
        // gets a new rowid and is listed after the older rows by getShortlists.
        getWritableDatabase().insertWithOnConflict(TABLE_SHORTLIST, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A null id deletes nothing.
     */
    public void delete(Long wishlistId) {
        if (wishlistId == null) {
            return;
        }
        // Removes every row carrying that wishlist id; the id is bound as text and compared
        // against the INTEGER column.
        getWritableDatabase().delete(TABLE_SHORTLIST, KEY_WISHLIST_ID + " = ?", new String[]{String.valueOf(wishlistId)});
    }

    public void deleteByVariantId(String variantId) {
        if (variantId == null) {
            return;
        }
        getWritableDatabase().delete(TABLE_SHORTLIST, KEY_VARIANT_ID + " = ?", new String[]{variantId});
    }

    /**
     * Empties the table; the database file stays.
     */
    public void deleteDatabase() {
        // The table stays, so later inserts need no onCreate.
        getWritableDatabase().delete(TABLE_SHORTLIST, null, null);
    }

    public boolean checkShortlistExist(String variantId) {
        // Looks the variant up in the local table only.
        return getShortlist(variantId) != null;
    }

    /**
     * Null when the variant is not stored.
     */
    public Shortlist getShortlist(String variantId) {
        if (variantId == null) {
            return null;
        }
        // The limit of one matches the primary key, which allows at most one row per variant.
        Cursor cursor = getReadableDatabase().query(TABLE_SHORTLIST, null, KEY_VARIANT_ID + " = ?",
                new String[]{variantId}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? readShortlist(cursor) : null;
        } finally {
            // The cursor is closed even if readShortlist throws.
            cursor.close();
        }
    }

    public List<Shortlist> getShortlists() {
        List<Shortlist> shortlists = new ArrayList<>();
        // Ordered by rowid, which is insertion order, with replaced rows counted as new.
        Cursor cursor = getReadableDatabase().query(TABLE_SHORTLIST, null, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                shortlists.add(readShortlist(cursor));
            }
        } finally {
            cursor.close();
        }
        return shortlists;
    }

    public int getCount() {
        // Row count of the table, narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_SHORTLIST);
    }

    private Shortlist readShortlist(Cursor cursor) {
        Shortlist shortlist = new Shortlist();
        shortlist.setVariantId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VARIANT_ID)));
        int wishlistIndex = cursor.getColumnIndexOrThrow(KEY_WISHLIST_ID);
        // getLong would return 0 for NULL, so the null check keeps a missing wishlist id as null.
        shortlist.setWishlistId(cursor.isNull(wishlistIndex) ? null : cursor.getLong(wishlistIndex));
        shortlist.setCustomerId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CUSTOMER_ID)));
        shortlist.setProductId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PRODUCT_ID)));
        shortlist.setProductHandle(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PRODUCT_HANDLE)));
        // Any stored value other than 1 reads as not liked.
        shortlist.setLiked(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_IS_LIKED)) == 1);
        shortlist.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow(KEY_UPDATED_AT)));
        shortlist.setImageSrc(cursor.getString(cursor.getColumnIndexOrThrow(KEY_IMAGE_URL)));
        shortlist.setSku(cursor.getString(cursor.getColumnIndexOrThrow(KEY_SKU)));
        return shortlist;
    }
}
