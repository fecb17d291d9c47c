/*
 * Loads one product through the application's Shopify buy client, converts it to the app's own
 * Product model, then asks ProductDataProvider for current variant prices and writes sale or
 * regular prices into that same object. The view can therefore get onSuccess twice for one load:
 * once with the converted prices and again after the price request has overwritten them. Shortlist
 * add and remove go through ShortlistDataProvider, built from the view's context, and cancel stops
 * its request. getProduct builds a cart entry from a variant without any request.
 */
package com.garrerex.jumkey.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.model.CartProductTemp;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.ProductDataProvider;
import com.garrerex.jumkey.data.network.ShortlistDataProvider;
import com.garrerex.jumkey.interfaces.ProductDetailView;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ProductObjectConverter;
import com.garrerex.jumkey.util.ProductUtil;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Product;

import java.util.Collections;
import java.util.List;

public class ProductDetailPresenter {

    private ProductDetailView view;
    private ShortlistDataProvider shortlistDataProvider;
    private ProductDataProvider productDataProvider;

    public ProductDetailPresenter(ProductDetailView view) {
        this.view = view;
        shortlistDataProvider = new ShortlistDataProvider(view.getContext());
        productDataProvider = new ProductDataProvider();
    }

    public void getProductDetail(Long id){
        JumkeyApplication.getBuyClient().getProduct(id, new Callback<Product>() {
            @Override
            public void success(Product product) {
                // An unavailable product never reaches the price lookup; the view gets a fixed
                // out-of-stock message instead.
                if(product.isAvailable()) {
                    com.garrerex.jumkey.data.model.shopify.Product newProduct = ProductObjectConverter.convert(product);
                    // newProduct is handed to the view right after this call and is also changed
                    // in place by the price callback, so the object the view holds can change its
                    // prices after display.
                    getProductSalePrices(newProduct);
                    view.onSuccess(newProduct);
                }else {
                    view.onFailure("Product is out of stock");
                }
            }

            @Override
            public void failure(BuyClientError error) {
                Log.d("Product ID", new Gson().toJson(error));
                view.onFailure("Failed to get product detail");
            }
        });
    }

    private void getProductSalePrices(final com.garrerex.jumkey.data.model.shopify.Product product){

        // Sends the variant ids of just this one product, wrapped in a single-element list for
        // ProductUtil.getVariantIds.
        productDataProvider.getVariantPrices(ProductUtil.getVariantIds(Collections.singletonList(product)), new DownloadableCallback<List<Variant>>() {
            @Override
            public void success(List<Variant> variants) {
                List<Variant> productVariants = product.getVariants();

                if(productVariants != null && !productVariants.isEmpty()) {
                    Variant saleVariant;

                    // Each local variant is matched by id in the fetched list; an in-sale match
                    // supplies its sale price, any other match its regular price, and compare-at
                    // price is copied either way. A variant with no match keeps its converted
                    // prices, e.g. local variants 1 and 2 with only 1 returned update just variant
                    // 1.
                    for (Variant variant : productVariants) {
                        saleVariant = ProductUtil.getVariant(variants, variant.getId());
                        if (saleVariant != null) {
                            if (saleVariant.isVariantInSale()) {
                                variant.setPrice(saleVariant.getVariantSalePrice());
                            } else {
                                variant.setPrice(saleVariant.getPrice());
                            }
                            variant.setCompareAtPrice(saleVariant.getCompareAtPrice());
                        }
                    }
                }
                // Runs even when the product has no variants, so a successful price request always
                // ends in a second onSuccess.
                view.onSuccess(product);
            }

            @Override
            public void failure(String error) {
                // A price failure goes to onFailure even though the product itself loaded.
                view.onFailure(error);
            }
        });
    }

    public void addToShortlist(String productHandle, Long userId, Variant variant){

        Log.d("Variant", new Gson().toJson(variant));

        Shortlist shortlist = new Shortlist();
        // Ids are stored as text on the Shortlist, and liked is set to true for a new entry.
        shortlist.setCustomerId(String.valueOf(userId));
        shortlist.setLiked(true);
        shortlist.setImageSrc(variant.getImageUrl());
        shortlist.setSku(variant.getSku());
        shortlist.setProductHandle(productHandle);
        shortlist.setProductId(String.valueOf(variant.getProductId()));
        shortlist.setVariantId(String.valueOf(variant.getId()));

        shortlistDataProvider.createWishlist(shortlist, new DownloadableCallback<Shortlist>() {
            @Override
            public void success(Shortlist shortlist) {
                view.onShortlistSuccess(shortlist);
            }

            @Override
            public void failure(String error) {
                view.onFailure(error);
            }
        });
    }

    public void removeShortlist(final Shortlist shortlist){
        // liked is cleared on the caller's object before the request, so it stays false even if
        // the removal fails.
        shortlist.setLiked(false);

        shortlistDataProvider.removeWishlist(shortlist, new DownloadableCallback<String>() {
            @Override
            public void success(String response) {
                view.onShortlistRemoved("Product successfully removed from shortlist", shortlist);
            }

            @Override
            public void failure(String error) {
                view.onFailure(error);
            }
        });
    }

    public void cancel(){
        shortlistDataProvider.cancel();
    }

    /**
     * Copies only product id, variant id and the selected quantity; no price is carried.
     */
    public CartProductTemp getProduct(Variant variant){
        CartProductTemp product = new CartProductTemp();
        product.setProductId(variant.getProductId());
        product.setVariantId(variant.getId());
        product.setVariantQuantity(variant.getSelectedQuantity());
        return product;
    }

}
