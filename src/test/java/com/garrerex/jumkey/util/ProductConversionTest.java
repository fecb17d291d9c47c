/*
 * Checks the product conversions in ProductObjectConverter and ProductUtil as plain JUnit tests. A
 * storefront product written as JSON is parsed by Gson into the buy SDK's Product and converted.
 * The test then checks the variant and option fields, how availability and images carry over, and
 * that a Gson round trip loses nothing. The remaining tests build app Variants from JSON through
 * variantWithPrices. They check the comma-joined variant id list, how server prices overwrite
 * matching variants, and when a variant counts as in sale.
 */
package com.garrerex.jumkey.util;

import com.garrerex.jumkey.data.model.shopify.Option;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The product jobs' base: a storefront product of the buy SDK turned into the app's product, the
 * variant ids sent to the price look-up, and the sale prices the look-up gives back.
 */
public class ProductConversionTest {

    /** A storefront product as the BuyClient reads it: two options, three variants, two images. */
    private static final String STOREFRONT_PRODUCT = "{\"product_id\":\"101\",\"title\":\"Tee\","
            + "\"vendor\":\"Acme\",\"product_type\":\"Shirts\",\"handle\":\"tee\",\"tags\":[\"summer\"],"
            + "\"available\":true,"
            + "\"images\":[{\"id\":1,\"product_id\":101,\"src\":\"http://img/1.jpg\",\"position\":1,\"variant_ids\":[1002]},"
            + "{\"id\":2,\"product_id\":101,\"src\":\"http://img/2.jpg\",\"position\":2,\"variant_ids\":[]}],"
            + "\"options\":[{\"id\":1,\"name\":\"Size\",\"position\":1,\"product_id\":101},"
            + "{\"id\":2,\"name\":\"Color\",\"position\":2,\"product_id\":101}],"
            + "\"variants\":["
            + variant(1001, "S", "Red", true) + ","
            + variant(1002, "M", "Red", false) + ","
            + variant(1003, "S", "Blue", true) + "]}";

    /**
     * Every variant gets price 499.00, compare-at 799.00 and position 1; only the id, size, colour
     * and availability differ, and the title reads like "S / Red".
     */
    private static String variant(long id, String size, String color, boolean available) {
        return "{\"id\":" + id + ",\"product_id\":101,\"title\":\"" + size + " / " + color + "\","
                + "\"price\":\"499.00\",\"compare_at_price\":\"799.00\",\"sku\":\"SKU" + id + "\","
                + "\"available\":" + available + ",\"position\":1,\"option_values\":["
                + "{\"option_id\":1,\"name\":\"Size\",\"value\":\"" + size + "\"},"
                + "{\"option_id\":2,\"name\":\"Color\",\"value\":\"" + color + "\"}]}";
    }

    @Test
    public void convertCopiesProductVariantsOptionsAndImages() {
        com.shopify.buy.model.Product sdkProduct =
                new Gson().fromJson(STOREFRONT_PRODUCT, com.shopify.buy.model.Product.class);

        Product product = ProductObjectConverter.convert(sdkProduct);

        assertEquals("101", product.getId());
        assertEquals("Tee", product.getTitle());
        assertEquals("Acme", product.getVendor());
        assertEquals("Shirts", product.getProductType());
        assertEquals("tee", product.getHandle());

        List<Variant> variants = product.getVariants();
        assertEquals(3, variants.size());
        Variant first = variants.get(0);
        assertEquals("1001", first.getId());
        assertEquals("101", first.getProductId());
        assertEquals("499.00", first.getPrice());
        assertEquals("799.00", first.getCompareAtPrice());
        assertEquals("SKU1001", first.getSku());
        assertEquals("S", first.getOption1());
        assertEquals("Red", first.getOption2());
        // The product has only two options, so the third option slot stays null.
        assertNull(first.getOption3());
        assertEquals("Shirts", first.getProductType());
        assertEquals("Acme", first.getVendor());
        // Availability becomes a quantity of 1 or 0.
        assertEquals(1, first.getQuantity());
        // Variant 1002 was built with available false, so its quantity is 0.
        assertEquals(0, variants.get(1).getQuantity());
        // Only a variant named by an image gets that image's URL.
        assertNull(first.getImageUrl());
        // Image 1 lists only variant 1002 and image 2 lists none, so variants 1001 and 1003 get no
        // URL.
        assertEquals("http://img/1.jpg", variants.get(1).getImageUrl());
        assertSame(first, product.getDefaultVariant());

        // Option values are gathered from the variants, first seen first, without repeats.
        List<Option> options = product.getOptions();
        assertEquals(2, options.size());
        assertEquals("Size", options.get(0).getName());
        // The sizes S, M, S collapse to S, M, and the colours Red, Red, Blue collapse to Red,
        // Blue.
        assertEquals(Arrays.asList("S", "M"), options.get(0).getValues());
        assertEquals("Color", options.get(1).getName());
        assertEquals(Arrays.asList("Red", "Blue"), options.get(1).getValues());

        assertEquals("http://img/1.jpg", product.getFirstImageUrl());
        assertEquals("http://img/1.jpg", product.getImage(variants.get(1)).getImageSrc());
        assertEquals(Collections.singletonList(1002L), product.getImage(variants.get(1)).getVariantIds());

        // Screens pass the product on as Gson JSON; nothing may be lost on the way.
        Gson gson = new Gson();
        String json = gson.toJson(product);
        // The second print, made after parsing the first one back, must match it; a field Gson
        // cannot read back would make them differ.
        assertEquals(json, gson.toJson(gson.fromJson(json, Product.class)));
    }

    @Test
    public void variantIdsJoinEveryVariantOfEveryProduct() {
        Product first = product(variantWithPrices("11", null, null, null),
                variantWithPrices("12", null, null, null));
        Product withoutVariants = new Product();
        Product second = product(variantWithPrices("21", null, null, null));

        // The product without variants adds neither ids nor a stray comma, and the ids keep
        // product order and then variant order.
        assertEquals("11,12,21", ProductUtil.getVariantIds(Arrays.asList(first, withoutVariants, second)));
    }

    @Test
    public void variantIdsAreNullWhenNoProductHasVariants() {
        // One product has an empty variant list and the other was never given variants; together
        // they yield null, not an empty string.
        Product empty = product();

        assertNull(ProductUtil.getVariantIds(Arrays.asList(empty, new Product())));
    }

    @Test
    public void salePricesReplacePricesOfMatchingVariants() {
        // All three variants start at 900.00 and 1000.00, and the server prices only 11 and 12.
        Product product = product(variantWithPrices("11", "900.00", "1000.00", null),
                variantWithPrices("12", "900.00", "1000.00", null),
                variantWithPrices("13", "900.00", "1000.00", null));
        List<Variant> fromServer = Arrays.asList(
                variantWithPrices("11", "799.00", "999.00", "499.00"),
                variantWithPrices("12", "650.00", "700.00", null));
        List<Product> products = Collections.singletonList(product);

        // The prices are changed in place on the products passed in, and the same list object
        // comes back.
        List<Product> result = ProductUtil.applyVariantSalePrices(products, fromServer);

        assertSame(products, result);
        List<Variant> variants = product.getVariants();
        // In sale: the sale price; compare-at from the server.
        assertEquals("499.00", variants.get(0).getPrice());
        assertEquals("999.00", variants.get(0).getCompareAtPrice());
        // Not in sale: the server's regular price and compare-at.
        assertEquals("650.00", variants.get(1).getPrice());
        assertEquals("700.00", variants.get(1).getCompareAtPrice());
        // Not priced by the server: unchanged.
        assertEquals("900.00", variants.get(2).getPrice());
        assertEquals("1000.00", variants.get(2).getCompareAtPrice());
    }

    @Test
    public void variantIsInSaleOnlyWithAPositiveSalePriceBelowItsPrice() {
        // 499.00 is positive and below 799.00, so the variant is in sale and reports that sale
        // price.
        Variant belowPrice = variantWithPrices("1", "799.00", null, "499.00");
        assertTrue(belowPrice.isVariantInSale());
        assertEquals("499.00", belowPrice.getVariantSalePrice());

        // A variant with no price at all still counts as in sale when it has a positive sale
        // price.
        assertTrue(variantWithPrices("2", null, null, "499.00").isVariantInSale());
        assertFalse(variantWithPrices("3", "799.00", null, null).isVariantInSale());
        // A zero sale price, a sale price equal to the price, and text that is not a number each
        // leave the variant out of sale.
        assertFalse(variantWithPrices("4", "799.00", null, "0").isVariantInSale());
        assertFalse(variantWithPrices("5", "799.00", null, "799.00").isVariantInSale());
        assertFalse(variantWithPrices("6", "799.00", null, "n/a").isVariantInSale());
    }

    private static Product product(Variant... variants) {
        Product product = new Product();
        // The variants go into a mutable copy, since the list from Arrays.asList has a fixed size.
        product.setVariants(new ArrayList<>(Arrays.asList(variants)));
        return product;
    }

    /** A variant as the back end sends it (the sale price comes only from JSON). */
    private static Variant variantWithPrices(String id, String price, String compareAtPrice, String salePrice) {
        // addProperty with a null string writes a JSON null, which Gson reads back as a null
        // field.
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("price", price);
        json.addProperty("compare_at_price", compareAtPrice);
        json.addProperty("sale_price", salePrice);
        return new Gson().fromJson(json, Variant.class);
    }
}
