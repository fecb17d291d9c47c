/*
 * Fetches variant prices from the app's back end and product metafields from the Shopify admin
 * API, using two instances of the same Retrofit interface built on different base URLs. Each
 * request is enqueued with a ProviderCallback whose accepts returns true, so any successful answer
 * counts as success, even one without a body. Its onSuccess turns a missing body or list into an
 * empty list. Other answers and failed requests reach the caller's failure through
 * ProviderCallback's message rules.
 */
package com.garrerex.jumkey.data.network;

import com.garrerex.jumkey.data.model.MetaField;
import com.garrerex.jumkey.data.model.ProductVariant;
import com.garrerex.jumkey.data.model.internal.ProductMetaWrapper;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.ProductRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Variant prices (the app's back end) and product metafields (Shopify admin API).
 */
public class ProductDataProvider {

    /**
     * Built on JUMKEY_BASE_URL explicitly, because createService would otherwise pick
     * SHOPIFY_BASE_URL for this interface.
     */
    private final ProductRetrofitService backEndService;
    private final ProductRetrofitService shopifyService;

    public ProductDataProvider() {
        backEndService = RetrofitNetworkBuilder.createService(ProductRetrofitService.class, ReleaseConstants.JUMKEY_BASE_URL);
        shopifyService = RetrofitNetworkBuilder.createService(ProductRetrofitService.class, ReleaseConstants.SHOPIFY_BASE_URL);
    }

    /**
     * Current prices (sale prices included) of the variants whose ids variantIds lists, comma
     * separated.
     */
    public void getVariantPrices(String variantIds, final DownloadableCallback<List<Variant>> callback) {
        backEndService.getVariantPrices(variantIds).enqueue(new ProviderCallback<ProductVariant>(callback) {
            @Override
            boolean accepts(ProductVariant productVariant) {
                // Accepting every body means a 2xx answer with no body gives an empty list instead
                // of a failure.
                return true;
            }

            @Override
            void onSuccess(ProductVariant productVariant) {
                // A null wrapper or null list both become an empty ArrayList, so success never
                // hands the caller null.
                List<Variant> variants = productVariant == null ? null : productVariant.getVariants();
                callback.success(variants == null ? new ArrayList<Variant>() : variants);
            }
        });
    }

    /**
     * Sends productId to the Shopify service; success carries that product's metafields, or an
     * empty list when the answer holds none.
     */
    public void getMetaFields(String productId, final DownloadableCallback<List<MetaField>> callback) {
        shopifyService.getMetaData(productId).enqueue(new ProviderCallback<ProductMetaWrapper>(callback) {
            @Override
            boolean accepts(ProductMetaWrapper wrapper) {
                return true;
            }

            @Override
            void onSuccess(ProductMetaWrapper wrapper) {
                List<MetaField> metaFields = wrapper == null ? null : wrapper.getContent();
                callback.success(metaFields == null ? new ArrayList<MetaField>() : metaFields);
            }
        });
    }
}
