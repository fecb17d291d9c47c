/*
 * Fetches one page of a collection's products from the Shopify buy client and converts them into
 * the app's own Product model. It then looks up variant prices through ProductDataProvider and
 * applies sale prices before handing the list to the view. The two requests are chained: the price
 * lookup only starts from the first request's success, and either failure ends at view.onFailure.
 * Shortlist add and remove go straight to ShortlistDataProvider and report back through dedicated
 * view callbacks.
 */
package com.garrerex.jumkey.presenter;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.ProductDataProvider;
import com.garrerex.jumkey.data.network.ShortlistDataProvider;
import com.garrerex.jumkey.interfaces.CollectionView;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ProductUtil;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Collection;
import com.shopify.buy.model.Product;

import java.util.HashSet;
import java.util.List;

public class CollectionPresenter {

    private CollectionView view;

    private ShortlistDataProvider shortlistDataProvider;

    private ProductDataProvider productDataProvider;

    public CollectionPresenter(CollectionView view) {
        this.view = view;
        shortlistDataProvider = new ShortlistDataProvider(view.getContext());
        productDataProvider = new ProductDataProvider();
    }

    public void getCollectionProducts(final int page, Long collectionId, Collection.SortOrder sortOrder) {
        // An empty product type set is passed to getProducts, so the request names no product
        // types.
        HashSet<String> productTypes = new HashSet<>();

        JumkeyApplication.getBuyClient().getProducts(page, collectionId, productTypes, sortOrder, new Callback<List<Product>>() {
            @Override
            public void success(List<Product> productList) {
                final List<com.garrerex.jumkey.data.model.shopify.Product> products = ProductUtil.getCustomProductObjects(productList);

                // With no converted products there are no variants to price, so the view receives
                // the null or empty list directly.
                if (products == null || products.isEmpty()) {
                    view.onSuccess(products);
                    return;
                }

                getCollectionProductPrices(products);

            }

            @Override
            public void failure(BuyClientError error) {
                // The client error details are discarded; the view always gets this fixed message.
                view.onFailure("Failed to get products.Please try again");
            }
        });
    }

    private void getCollectionProductPrices(final List<com.garrerex.jumkey.data.model.shopify.Product> products) {

        // A null id string from ProductUtil ends the chain with the unpriced products instead of
        // making a request.
        String variantIdsString = ProductUtil.getVariantIds(products);
        if (variantIdsString == null) {
            view.onSuccess(products);
            return;
        }
        System.out.println(variantIdsString);
        productDataProvider.getVariantPrices(variantIdsString, new DownloadableCallback<List<Variant>>() {
            @Override
            public void success(List<Variant> variants) {

                // ProductUtil.applyVariantSalePrices merges the returned variants into the
                // products, and the view gets the list it returns.
                List<com.garrerex.jumkey.data.model.shopify.Product> productListWithPrices = ProductUtil.applyVariantSalePrices(products, variants);
                view.onSuccess(productListWithPrices);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    public void removeShortlist(final Shortlist shortlist) {

        shortlistDataProvider.removeWishlist(shortlist, new DownloadableCallback<String>() {
            @Override
            public void success(final String response) {
                view.onShortlistRemoved("Product successfully removed from shortlist", shortlist);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });

    }

    public void createShortlist(Shortlist shortlist) {

        shortlistDataProvider.createWishlist(shortlist, new DownloadableCallback<Shortlist>() {
            @Override
            public void success(Shortlist savedShortlist) {
                view.onShortlistCreated(savedShortlist);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });

    }

    /**
     * Only shortlistDataProvider is cancelled; nothing here stops the product fetch or the price
     * lookup.
     */
    public void cancel() {
        shortlistDataProvider.cancel();
    }

}
