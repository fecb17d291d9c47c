package com.garrerex.jumkey.data.network;

import android.content.Context;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.model.CartDatabase;
import com.garrerex.jumkey.data.model.DealObject;
import com.garrerex.jumkey.data.model.SaleItem;
import com.garrerex.jumkey.data.model.dao.CartDao;
import com.garrerex.jumkey.data.model.internal.DealsWrapper;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.DealsRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ReleaseConstants;
import com.garrerex.jumkey.util.ShortlistDBHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sales and sale products of the app's back end.
 */
public class DealsDataProvider {

    private static final String STORE_NAME = "jumkey";

    private final DealsRetrofitService service;

    public DealsDataProvider() {
        service = RetrofitNetworkBuilder.createService(DealsRetrofitService.class, ReleaseConstants.JUMKEY_BASE_URL);
    }

    /**
     * Sales with the given status ("running" or "upcoming").
     */
    public void getRunningDeals(String status, final DownloadableCallback<List<SaleItem>> callback) {
        service.getRunningDeals(STORE_NAME, status).enqueue(new ProviderCallback<DealsWrapper>(callback) {
            @Override
            boolean accepts(DealsWrapper wrapper) {
                return true;
            }

            @Override
            void onSuccess(DealsWrapper wrapper) {
                callback.success(wrapper == null ? null : wrapper.getContent());
            }
        });
    }

    /**
     * A null filter map is sent as an empty one.
     */
    public void getSaleProducts(int page, String saleId, String sort, Map<String, String> filters,
                                final DownloadableCallback<DealObject> callback) {
        Map<String, String> queryMap = filters == null ? new HashMap<String, String>() : filters;
        service.getSaleProducts(STORE_NAME, saleId, sort, page, queryMap).enqueue(new ProviderCallback<DealObject>(callback) {
            @Override
            void onSuccess(DealObject dealObject) {
                applySalePrices(dealObject.getProducts());
                callback.success(dealObject);
            }
        });
    }

    /**
     * Marks every variant in cart and in shortlist from the local cart table and the local
     * wishlist store. Reads the databases, so it must run off the main thread.
     */
    public List<Product> check(List<Product> products) {
        Context context = JumkeyApplication.getContext();
        CartDatabase cartDatabase = CartDataProvider.getCartDatabase();
        if (products == null || context == null || cartDatabase == null) {
            return products;
        }
        CartDao cartDao = cartDatabase.cartDao();
        ShortlistDBHandler shortlistDBHandler = ShortlistDBHandler.getInstance(context);
        for (Product product : products) {
            if (product == null || product.getVariants() == null) {
                continue;
            }
            for (Variant variant : product.getVariants()) {
                variant.setAvailableInCart(cartDao.checkProductExist(variant.getId()) != null);
                variant.setAvailableInShortlist(shortlistDBHandler.checkShortlistExist(variant.getId()));
            }
        }
        return products;
    }

    /**
     * A sale's products show their sale price as the price (the compare price is kept), as the
     * product screens do with getVariantPrices.
     */
    private void applySalePrices(List<Product> products) {
        if (products == null) {
            return;
        }
        for (Product product : products) {
            if (product == null || product.getVariants() == null) {
                continue;
            }
            for (Variant variant : product.getVariants()) {
                if (variant.isVariantInSale()) {
                    variant.setPrice(variant.getVariantSalePrice());
                }
            }
        }
    }
}
