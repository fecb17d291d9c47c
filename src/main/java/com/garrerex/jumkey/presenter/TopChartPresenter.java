/*
 * Backs the top-charts screen. Chart definitions come from FirebaseDataProvider. Choosing a chart
 * loads one page of its collection from the Shopify Buy client, keeps only available products,
 * converts them to the app's product model and fills in variant sale prices before the view gets
 * them. Shortlist create and remove requests go through ShortlistDataProvider, with fixed failure
 * messages in place of the provider's. The three providers are created once in the constructor and
 * reused for every call.
 */
package com.garrerex.jumkey.presenter;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.TopChart;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.FirebaseDataProvider;
import com.garrerex.jumkey.data.network.ProductDataProvider;
import com.garrerex.jumkey.data.network.ShortlistDataProvider;
import com.garrerex.jumkey.interfaces.TopChartView;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ProductObjectConverter;
import com.garrerex.jumkey.util.ProductUtil;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Collection;
import com.shopify.buy.model.Product;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopChartPresenter {

    private TopChartView view;
    private FirebaseDataProvider dataProvider;
    private ProductDataProvider productDataProvider;
    private ShortlistDataProvider shortlistDataProvider;

    public TopChartPresenter(TopChartView view) {
        this.view = view;
        dataProvider = new FirebaseDataProvider();
        productDataProvider = new ProductDataProvider();
        shortlistDataProvider = new ShortlistDataProvider(view.getContext());
    }

    public void getTopCharts() {
        dataProvider.getTopCharts(new DownloadableCallback<List<TopChart>>() {
            @Override
            public void success(List<TopChart> data) {

                view.onSuccess(data);
            }

            @Override
            public void failure(String errorMessage) {
                view.onFailure(errorMessage);
            }
        });
    }

    /**
     * pageCount is passed straight to the Buy client as the page to fetch, and the chart's
     * collection id picks the collection. Products are requested in the collection's default sort
     * order.
     */
    public void getCollectionProducts(int pageCount, final TopChart topChart) {

        Set<String> tags = new HashSet<>();
        tags.add("");
        JumkeyApplication.getBuyClient().getProducts(pageCount, topChart.getCollectionId(), tags, Collection.SortOrder.COLLECTION_DEFAULT, new Callback<List<Product>>() {
            @Override
            public void success(List<Product> data) {
                List<com.garrerex.jumkey.data.model.shopify.Product> list = new ArrayList<>();
                // A null or empty page is not treated as an error here; the empty list still goes
                // on to getCollectionProductPrices.
                if (data == null || data.isEmpty()) ;
                else {
                    for (Product product : data) {
                        // Unavailable products are dropped before conversion, so a page can yield
                        // fewer items than the Buy client returned.
                        if (product.isAvailable())
                            list.add(ProductObjectConverter.convert(product));
                    }
                }
                getCollectionProductPrices(list);
            }

            @Override
            public void failure(BuyClientError error) {

                // The BuyClientError is discarded, so the view never sees the client's error
                // details.
                view.onFailure("Failed");
            }
        });
    }

    /**
     * When ProductUtil produces no variant id string, the products go to the view without prices
     * applied. Otherwise a single request fetches prices for all the variants in the list.
     */
    private void getCollectionProductPrices(final List<com.garrerex.jumkey.data.model.shopify.Product> products) {

        String concatIds = ProductUtil.getVariantIds(products);
        if (concatIds == null) {
            view.onCollectionLoad(products);
            return;
        }

        System.out.println(concatIds);
        productDataProvider.getVariantPrices(concatIds, new DownloadableCallback<List<Variant>>() {
            @Override
            public void success(List<Variant> data) {
                // Unlike the search flow, the priced list is passed on in whatever order
                // applyVariantSalePrices returns, with no reordering by id.
                List<com.garrerex.jumkey.data.model.shopify.Product> resultList = ProductUtil.applyVariantSalePrices(products, data);
                view.onCollectionLoad(resultList);
            }

            @Override
            public void failure(String errorMessage) {

                view.onFailure(errorMessage);
            }
        });
    }

    public void removeShortlist(final Shortlist wish) {

        shortlistDataProvider.removeWishlist(wish, new DownloadableCallback<String>() {
            @Override
            public void success(String data) {
                view.onShortlistRemoved("Product successfully removed from shortlist", wish);
            }

            @Override
            public void failure(String errorMessage) {

                // Both shortlist callbacks replace the provider's error text with a fixed message.
                view.onFailure("Failed to remove product from shortlist");
            }
        });
    }

    public void createShortlist(Shortlist shortlist) {

        shortlistDataProvider.createWishlist(shortlist, new DownloadableCallback<Shortlist>() {
            @Override
            public void success(Shortlist data) {
                // The view receives the Shortlist delivered by the provider's callback, not the
                // object that was passed in.
                view.onShortlistCreated(data);
            }

            @Override
            public void failure(String errorMessage) {

                view.onFailure("Failed to add product to shortlist");
            }
        });
    }


}
