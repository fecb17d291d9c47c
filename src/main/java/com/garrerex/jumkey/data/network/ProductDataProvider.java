package com.garrerex.jumkey.data.network;

import android.text.TextUtils;
import android.util.Log;

import com.garrerex.jumkey.data.model.MetaField;
import com.garrerex.jumkey.data.model.ProductVariant;
import com.garrerex.jumkey.data.model.internal.ProductMetaWrapper;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.ProductRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Variant prices (the app's back end) and product metafields (Shopify admin API).
 */
public class ProductDataProvider {

    private static final String DEFAULT_ERROR = "Something went wrong. Please try again";
    private static final String TAG = "ProductDataProvider";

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
        backEndService.getVariantPrices(variantIds).enqueue(new Callback<ProductVariant>() {
            @Override
            public void onResponse(Call<ProductVariant> call, Response<ProductVariant> response) {
                if (response.isSuccessful()) {
                    List<Variant> variants = response.body() == null ? null : response.body().getVariants();
                    callback.success(variants == null ? new ArrayList<Variant>() : variants);
                } else {
                    callback.failure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ProductVariant> call, Throwable t) {
                callback.failure(getFailureMessage(t));
            }
        });
    }

    public void getMetaFields(String productId, final DownloadableCallback<List<MetaField>> callback) {
        shopifyService.getMetaData(productId).enqueue(new Callback<ProductMetaWrapper>() {
            @Override
            public void onResponse(Call<ProductMetaWrapper> call, Response<ProductMetaWrapper> response) {
                if (response.isSuccessful()) {
                    List<MetaField> metaFields = response.body() == null ? null : response.body().getContent();
                    callback.success(metaFields == null ? new ArrayList<MetaField>() : metaFields);
                } else {
                    callback.failure(getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ProductMetaWrapper> call, Throwable t) {
                callback.failure(getFailureMessage(t));
            }
        });
    }

    private String getErrorMessage(Response<?> response) {
        String message = new ErrorHandler().getError(response);
        return TextUtils.isEmpty(message) ? DEFAULT_ERROR : message;
    }

    private String getFailureMessage(Throwable t) {
        Log.d(TAG, "Request failed", t);
        return DEFAULT_ERROR;
    }
}
