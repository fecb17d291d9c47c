/*
 * Exercises FlashsaleDBHelper as a table with one row for each product id. The test inserts two
 * products and checks that a second insert for the same product is refused. It then reads one back
 * field by field, counts the rows and updates quantity and price. Finally it deletes the other
 * product and checks which ids still exist.
 */
package com.garrerex.jumkey.data.model;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The flash-sale store (job 23): products kept in FlashsaleDBHelper's table and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashsaleDBHelperTest {

    @Test
    public void storedFlashProductsAreReadBackUpdatedAndDeleted() {
        FlashsaleDBHelper store = new FlashsaleDBHelper(RuntimeEnvironment.getApplication());
        // The first argument is the variant id and the second the product id; every later call
        // looks the row up by the product id, 101.
        assertTrue(store.insertProduct(1011L, 101L, "Golden Jhumka Earrings", "Earrings", 799.0, "Jumkey",
                "http://img/101.png", 999.0, 4, 50, 8, 639.2, "2026-12-31T00:00:00Z"));
        // A null image URL and a null valid-till are accepted, and the insert still returns true.
        assertTrue(store.insertProduct(1021L, 102L, "Pearl Drops", "Earrings", 499.0, "Jumkey",
                null, 699.0, 1, 10, 0, 399.2, null));
        // one row a product
        assertFalse(store.insertProduct(1012L, 101L, "Again", "Earrings", 1.0, "Jumkey", null, 1.0, 1, 1, 0, 1.0, null));

        // The lookup is by product id 101, and the stored variant 1011 comes back with it.
        FlashProduct product = store.getProduct(101L);
        assertEquals(1011L, product.getVariantId());
        assertEquals("Golden Jhumka Earrings", product.getProductTitle());
        assertEquals("Earrings", product.getProductType());
        assertEquals(799.0, product.getPrice(), 0);
        assertEquals(999.0, product.getComparePrice(), 0);
        assertEquals(639.2, product.getUpdatedPrice(), 0);
        assertEquals("http://img/101.png", product.getImageurl());
        assertEquals(42, product.getTotalStock());
        assertEquals(4, product.getCurrentQty());
        assertEquals("2026-12-31T00:00:00Z", product.getValidTill());
        // The cursor is closed by try-with-resources; the count is 2 because the duplicate insert
        // for 101 was refused.
        try (Cursor all = store.getAllProducts()) {
            assertEquals(2, all.getCount());
        }

        // updateProduct takes the product id, the new current quantity and the new updated price.
        assertTrue(store.updateProduct(101L, 3, 599.0));
        assertEquals(3, store.getProduct(101L).getCurrentQty());
        assertEquals(599.0, store.getProduct(101L).getUpdatedPrice(), 0);
        assertTrue(store.deleteProduct(102L));
        assertEquals(0, store.checkProductExist(102L));
        assertEquals(1, store.checkProductExist(101L));
        // A product that is not stored still comes back as an object, with product id 0 rather
        // than null.
        assertEquals(0L, store.getProduct(102L).getProductId());
    }
}
