/*
 * Loads products for a list of ids from the Shopify Buy client and converts them to the app's own
 * product model. It then fetches variant sale prices and hands the priced list back to the view in
 * the order the ids were requested. Shortlist create and remove calls go through one
 * ShortlistDataProvider, built once from the view's context. Each request ends in a call back to
 * the view, either a success method or onFailure.
 */
package com.garrerex.jumkey.presenter;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.ProductDataProvider;
import com.garrerex.jumkey.data.network.ShortlistDataProvider;
import com.garrerex.jumkey.interfaces.SearchView;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ProductUtil;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Product;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter {

    private SearchView view;
    private ShortlistDataProvider shortlistDataProvider;

    public SearchPresenter(SearchView view) {
        this.view = view;
        shortlistDataProvider = new ShortlistDataProvider(view.getContext());
    }

    public void createShortlist(Shortlist shortlist) {
        shortlistDataProvider.createWishlist(shortlist, new DownloadableCallback<Shortlist>() {
            @Override
            public void success(Shortlist data) {
                view.onSuccess(data);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    public void removeShortList(final Shortlist shortlist) {
        shortlistDataProvider.removeWishlist(shortlist, new DownloadableCallback<String>() {
            @Override
            public void success(String data) {
                view.onShortlistRemove("Product successfully removed from shortlist", shortlist);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    /**
     * If conversion yields null or nothing, the view gets the fixed failure message instead of an
     * empty list. Otherwise the products go on to the price lookup, and the original ids go with
     * them for ordering.
     */
    public void getSearchedProducts(final List<Long> productsIds) {
        JumkeyApplication.getBuyClient().getProducts(productsIds, new Callback<List<Product>>() {
            @Override
            public void success(List<Product> data) {
                List<com.garrerex.jumkey.data.model.shopify.Product> filteredProducts = ProductUtil.getCustomProductObjects(data);

                if (filteredProducts == null || filteredProducts.isEmpty()) {
                    view.onFailure("Failed to get products.Please try again");
                    return;
                }
                getCollectionProductPrices(filteredProducts,productsIds);
            }

            @Override
            public void failure(BuyClientError error) {
                // The Buy client's error object is dropped, and the same fixed message is shown as
                // for an empty result.
                view.onFailure("Failed to get products.Please try again");
            }
        });
    }

    /**
     * Prices are looked up only when ProductUtil yields a variant id string. A null string sends
     * the products to the view as they are, in the order the Buy client returned them, without the
     * id reordering below.
     */
    private void getCollectionProductPrices(final List<com.garrerex.jumkey.data.model.shopify.Product> products, final List<Long> productIds) {
        ProductDataProvider dataProvider = new ProductDataProvider();
        String concatIds = ProductUtil.getVariantIds(products);
        if (concatIds == null) {
            view.onProductSearch(products);
        }
        else
        {
            dataProvider.getVariantPrices(concatIds, new DownloadableCallback<List<Variant>>() {
                @Override
                public void success(List<Variant> data) {
                    // Sale prices from the variant response are applied to the products before
                    // they are sorted into request order.
                    List<com.garrerex.jumkey.data.model.shopify.Product> resultList = ProductUtil.applyVariantSalePrices(products, data);
                    List<com.garrerex.jumkey.data.model.shopify.Product> searchedList = new ArrayList<>();
                    // keep the order of the requested ids
                    for(Long id : productIds)
                    {
                        // Each requested id scans the whole priced list, so ids [7, 3] against
                        // products [3, 7] give [7, 3]. A repeated id adds its product twice, and a
                        // product whose id was not requested is dropped.
                        for(com.garrerex.jumkey.data.model.shopify.Product product : resultList)
                        {
                            // The product id is compared as text against the decimal form of each
                            // Long id.
                            if(String.valueOf(id).contentEquals(product.getId()))
                                searchedList.add(product);
                        }
                    }
                    view.onProductSearch(searchedList);
                }

                @Override
                public void failure(String errorMessage) {
                    view.onFailure(errorMessage);
                }
            });
        }
    }
}
