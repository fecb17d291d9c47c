/*
 * Presents sale products. It pages through a sale's products via DealsDataProvider using the sort
 * and filter values stored on this presenter, adds products to the cart, and toggles shortlist
 * entries. The sort and filter fields are set by separate calls and only take effect on the next
 * loadProducts. Cart and shortlist actions need a customer saved in JumkeyPreference; without one
 * the view shows the account creation alert and no request is made. Each request turns the loading
 * indicator on, and both of its callbacks turn it off before reporting.
 */
package com.garrerex.jumkey.presenter;

import android.content.Context;

import com.garrerex.jumkey.JumkeyApplication;
import com.garrerex.jumkey.data.model.Customer;
import com.garrerex.jumkey.data.model.DealObject;
import com.garrerex.jumkey.data.model.JumkeyPreference;
import com.garrerex.jumkey.data.model.SaleItem;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.data.network.CartDataProvider;
import com.garrerex.jumkey.data.network.DealsDataProvider;
import com.garrerex.jumkey.data.network.ShortlistDataProvider;
import com.garrerex.jumkey.presenter.contractors.DealsProductListContract;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ShortlistDBHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealsProductListPresenter implements DealsProductListContract.Presenter {

    private DealsProductListContract.View dealsView;

    private DealsDataProvider dataProvider;

    private CartDataProvider cartDataProvider;

    private ShortlistDataProvider shortlistDataProvider;

    /**
     * Null until setSortFilter is called; it is passed to the provider as is.
     */
    private String sortType;

    /**
     * Null until constructFilterParam or clearFilters sets it. The field holds the caller's map by
     * reference, so the caller's later changes to that map are seen by the next load.
     */
    private Map<String, String> filterParams;

    public DealsProductListPresenter(DealsProductListContract.View view) {
        this.dealsView = view;
        // The presenter registers itself on the view from the constructor, so building the
        // presenter is enough to wire it to the view.
        dealsView.setPresenter(this);

        dataProvider = new DealsDataProvider();
        cartDataProvider = new CartDataProvider();
        shortlistDataProvider = new ShortlistDataProvider(JumkeyApplication.getContext());
    }

    @Override
    public void loadProducts(String saleId, int page) {
        dealsView.setLoadingIndicator(true);

        dataProvider.getSaleProducts(page,
                saleId,
                sortType,
                filterParams, new DownloadableCallback<DealObject>() {
                    @Override
                    public void success(DealObject response) {
                        dealsView.setLoadingIndicator(false);
                        dealsView.displayProducts(response);
                    }

                    @Override
                    public void failure(String errorMessage) {
                        dealsView.setLoadingIndicator(false);
                        dealsView.showNetworkErrorMessage(errorMessage);
                    }
                });
    }

    @Override
    public void setSortFilter(String sortString) {
        this.sortType = sortString;
    }

    @Override
    public void addProductToCart(Product product, SaleItem saleItem) {
        JumkeyPreference jumkeyPreference = new JumkeyPreference(JumkeyApplication.getContext());
        Customer customer = jumkeyPreference.getCustomer();
        if (customer == null) {
            dealsView.showAccountCreationAlert();
            return;
        }

        dealsView.setLoadingIndicator(true);
        // The request sends the product built by cartDataProvider.getProduct from the given
        // product, and the view is shown the provider's response.
        Product cartProduct = cartDataProvider.getProduct(product);

        cartDataProvider.addProductToCart(cartProduct, customer.getId(), new DownloadableCallback<Product>() {
            @Override
            public void success(Product response) {
                dealsView.setLoadingIndicator(false);
                dealsView.displayProductAddedToCart(response);
            }

            @Override
            public void failure(String errorMessage) {
                dealsView.setLoadingIndicator(false);
                dealsView.showNetworkErrorMessage(errorMessage);
            }
        });
    }

    @Override
    public void constructFilterParam(Map<String, String> params) {
        this.filterParams = params;
    }

    @Override
    public void clearFilters() {
        // Clearing replaces the map with an empty one rather than null.
        filterParams = new HashMap<>();
    }

    @Override
    public void addToShortlist(String productHandle, final Variant variant, final int position) {
        JumkeyPreference jumkeyPreference = new JumkeyPreference(JumkeyApplication.getContext());
        Customer customer = jumkeyPreference.getCustomer();
        if (customer == null) {
            dealsView.showAccountCreationAlert();
            return;
        }

        dealsView.setLoadingIndicator(true);

        final ShortlistDBHandler shortlistDBHandler = ShortlistDBHandler.getInstance(JumkeyApplication.getContext());

        // The toggle is decided by the local ShortlistDBHandler table. A variant not found there
        // is created on the server as a liked entry; one found there is removed using the stored
        // record. The local table is only read here, never written.
        if (!shortlistDBHandler.checkShortlistExist(variant.getId())) {
            Shortlist shortlist = constructShortlist(variant);
            shortlist.setCustomerId(String.valueOf(customer.getId()));
            shortlist.setProductHandle(productHandle);
            shortlistDataProvider.createWishlist(shortlist, new DownloadableCallback<Shortlist>() {
                @Override
                public void success(Shortlist response) {
                    dealsView.setLoadingIndicator(false);
                    dealsView.onShortlistUpdate(response, position);
                }

                @Override
                public void failure(String errorMessage) {
                    dealsView.setLoadingIndicator(false);
                    dealsView.showNetworkErrorMessage(errorMessage);
                }
            });
        } else {
            final Shortlist shortlist = shortlistDBHandler.getShortlist(variant.getId());
            // The stored record is marked not liked before the request, and that same object goes
            // to onShortlistUpdate, so the view sees liked false together with the position.
            shortlist.setLiked(false);
            shortlist.setCustomerId(String.valueOf(customer.getId()));
            shortlistDataProvider.removeWishlist(shortlist, new DownloadableCallback<String>() {
                @Override
                public void success(String response) {
                    dealsView.setLoadingIndicator(false);
                    dealsView.onShortlistUpdate(shortlist, position);
                }

                @Override
                public void failure(String errorMessage) {
                    dealsView.setLoadingIndicator(false);
                    dealsView.showNetworkErrorMessage(errorMessage);
                }
            });
        }

    }

    @Override
    public List<Product> checkCartOrShortlistRemoved(List<Product> products) {
        // Delegates wholly to DealsDataProvider.check and returns its list.
        return dataProvider.check(products);
    }

    @Override
    public void storeFilter(Context context, String filterString) {
        JumkeyPreference jumkeyPreference = new JumkeyPreference(context);
        // The full filter string is saved under ORIGINALFILTER and any SELECTEDFILTER value is
        // removed, so each stored filter set starts without a saved selection.
        jumkeyPreference.addStringPreference("ORIGINALFILTER", filterString);
        jumkeyPreference.removePreference("SELECTEDFILTER");
    }

    private Shortlist constructShortlist(Variant variant) {
        Shortlist shortlist = new Shortlist();
        shortlist.setLiked(true);
        String image = variant.getImageUrl();
        // The image source is only set when the variant has an image URL, so a null URL leaves the
        // Shortlist default.
        if (image != null) {
            shortlist.setImageSrc(image);
        }
        shortlist.setSku(variant.getSku());
        shortlist.setProductId(variant.getProductId());
        shortlist.setVariantId(variant.getId());

        return shortlist;
    }
}
