/*
 * Keeps a local SQLite table of flash-sale products, keyed by product id, through Android's
 * SQLiteOpenHelper. insertProduct adds a row and updateProduct changes its stock and price.
 * checkProductExist, getProduct and getAllProducts read rows back, and deleteProduct or
 * deleteDatabase removes them. getProduct reads columns by position, so the column order in
 * onCreate and that method must change together.
 */
package com.garrerex.jumkey.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FlashsaleDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "FlashsaleDBHelper.db";
    private static final String FLASH_TABLE_NAME = "flashsale";
    private static final String FLASH_VARIANT_ID = "variant_id";
    private static final String FLASH_PRODUCT_ID = "product_id";
    private static final String FLASH_PRODUCT_TITLE = "product_title";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, passing the version stored on the
     * device as oldVersion.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String FLASH_PRODUCT_TYPE = "product_type";
    private static final String FLASH_PRODUCT_PRICE = "price";
    private static final String UPDATED_PRICE = "updated_price";
    private static final String FLASH_COMP_PRICE = "compare_price";
    private static final String FLASH_VENDOR = "vendor";
    private static final String FLASH_IMAGE_URL = "img_url";
    private static final String TOTAL_STOCK = "total_stock";
    private static final String CURRENT_QTY = "current_qty";
    private static final String VALID_TILL = "valid_till";


    public FlashsaleDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // product_id is the primary key, so a second row for the same product is rejected. Column
        // order here fixes the indexes that getProduct reads.
        String CREATE_TABLE = "CREATE TABLE "+ FLASH_TABLE_NAME +"("+FLASH_VARIANT_ID+" LONG, "+FLASH_PRODUCT_ID+" LONG PRIMARY KEY, "+FLASH_PRODUCT_TITLE+" TEXT, "+FLASH_PRODUCT_TYPE+" TEXT, "+FLASH_PRODUCT_PRICE+" DOUBLE, "+FLASH_COMP_PRICE+" DOUBLE, "+UPDATED_PRICE+" DOUBLE, "+FLASH_VENDOR+" TEXT, "+FLASH_IMAGE_URL+" TEXT, "+TOTAL_STOCK+" INTEGER, "+CURRENT_QTY+" INTEGER," +VALID_TILL +" STRING"+")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version-1 database is dropped and rebuilt through onCreate, so all of its stored rows
        // are lost.
        if (oldVersion==1){
            db.execSQL("DROP TABLE IF EXISTS " + FLASH_TABLE_NAME);
            this.onCreate(db);
        }else if (oldVersion==2){
            db.execSQL("ALTER TABLE " + FLASH_TABLE_NAME + " ADD COLUMN " + VALID_TILL +" STRING");
        }


    }

    /**
     * Returns false when SQLite rejects the row, for example a product_id already present. insert
     * reports failure by returning -1 rather than throwing.
     */
    public boolean insertProduct(Long varient_id, Long product_id, String product_title,
                                 String product_type, Double price, String vendor,
                                 String image_url, Double comapre_price, int currentQty,
                                 int totalQTY,int originalProduce,Double updatedPrice, String validTill){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(FLASH_VARIANT_ID, varient_id);
        contentValues.put(FLASH_PRODUCT_ID, product_id);
        contentValues.put(FLASH_PRODUCT_TITLE, product_title);
        contentValues.put(FLASH_PRODUCT_TYPE, product_type);
        contentValues.put(FLASH_PRODUCT_PRICE, price);
        contentValues.put(FLASH_VENDOR, vendor);
        contentValues.put(FLASH_IMAGE_URL, image_url);
        contentValues.put(FLASH_COMP_PRICE, comapre_price);
        contentValues.put(CURRENT_QTY, currentQty);
        // Stores total_stock as totalQTY minus originalProduce: 50 and 10 store 40. An
        // originalProduce larger than totalQTY stores a negative number.
        contentValues.put(TOTAL_STOCK, (totalQTY-originalProduce));
        contentValues.put(UPDATED_PRICE, updatedPrice);
        contentValues.put(VALID_TILL, validTill);
        long inserted = db.insert(FLASH_TABLE_NAME, null, contentValues);

        return inserted != -1;
    }

    /**
     * Hands back an open cursor over every column of every row; the caller must close it.
     */
    public Cursor getAllProducts(){
        SQLiteDatabase db = getReadableDatabase();
        Cursor products = db.rawQuery("SELECT * FROM "+ FLASH_TABLE_NAME, null);
        return products;
    }
    /**
     * Drops and recreates the table, which empties it but keeps the schema. The database file and
     * its stored version are left in place.
     */
    public void deleteDatabase(){
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL("DROP TABLE IF EXISTS "+FLASH_TABLE_NAME);
        onCreate(db);
    }

    /**
     * True when at least one row with this product_id was removed; an unknown id gives false.
     */
    public boolean deleteProduct(Long product_id) {
        SQLiteDatabase db = getWritableDatabase();
        int deleted = db.delete(FLASH_TABLE_NAME, FLASH_PRODUCT_ID + " = ? ", new String[]{String.valueOf(product_id)});
        return deleted > 0;
    }

    /**
     * Returns 1 when a row with this product_id exists and 0 otherwise; the cursor is closed
     * before returning.
     */
    public int checkProductExist(Long product_id){
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT "+FLASH_PRODUCT_ID+" FROM " +FLASH_TABLE_NAME+" WHERE "+FLASH_PRODUCT_ID+"="+product_id, null);
        int found =0;
        if (cursor.getCount()>0){
            found = 1;
        }
        cursor.close();
        return found;
    }


    /**
     * Changes only current_qty and updated_price. The id is matched with LIKE as text, and the
     * result is true only when exactly one row changed, so an unknown id gives false.
     */
    public boolean updateProduct(Long product_id, int currentStock, Double updatedPrice) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CURRENT_QTY, currentStock);
        values.put(UPDATED_PRICE, updatedPrice);
        int rows = database.update(FLASH_TABLE_NAME, values, FLASH_PRODUCT_ID+" LIKE ?", new String[]{String.valueOf(product_id)});
        return rows == 1;
    }

    /**
     * Always returns a FlashProduct. When not exactly one row matches, no setter is called on it,
     * so it comes back with its initial values.
     */
    public FlashProduct getProduct(Long productId){
        FlashProduct product = new FlashProduct();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+FLASH_TABLE_NAME +" WHERE "+FLASH_PRODUCT_ID+"="+productId, null);
        if(cursor.getCount()==1){
            while (cursor.moveToNext()){
                // Indexes 0 to 11 follow the onCreate order: variant_id, product_id,
                // product_title, product_type, price, compare_price, updated_price, vendor,
                // img_url, total_stock, current_qty, valid_till.
                product.setVariantId(cursor.getLong(0));
                product.setProductId(cursor.getLong(1));
                product.setProductTitle(cursor.getString(2));
                product.setProductType(cursor.getString(3));
                product.setPrice(cursor.getDouble(4));
                product.setComparePrice(cursor.getDouble(5));
                product.setUpdatedPrice(cursor.getDouble(6));
                product.setVendor(cursor.getString(7));
                product.setImageurl(cursor.getString(8));
                product.setTotalStock(cursor.getInt(9));
                product.setCurrentQty(cursor.getInt(10));
                product.setValidTill(cursor.getString(11));
            }
        }
        cursor.close();
        return product;
    }
}
