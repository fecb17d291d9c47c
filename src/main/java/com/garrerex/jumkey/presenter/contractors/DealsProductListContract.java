/*
 * Contract between the deals product list screen and its presenter. The View shows a DealObject,
 * loading state, shortlist updates and add-to-cart confirmations. The Presenter loads pages per
 * sale, manages sort and filters, and handles shortlist and cart actions.
 */
package com.garrerex.jumkey.presenter.contractors;

import android.content.Context;

import com.garrerex.jumkey.data.model.DealObject;
import com.garrerex.jumkey.data.model.SaleItem;
import com.garrerex.jumkey.data.model.Shortlist;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.garrerex.jumkey.interfaces.BaseView;

import java.util.List;
import java.util.Map;

public interface DealsProductListContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void displayProducts(DealObject dealsObject);

        void showAccountCreationAlert();

        void onShortlistUpdate(Shortlist shortlist, int position);

        void displayProductAddedToCart(Product product);

        void showNetworkErrorMessage(String error);

    }

    interface Presenter {

        /**
         * Loads one page of a sale's products.
         */
        void loadProducts(String saleId, int page);

        void setSortFilter(String sort_by);

        void clearFilters();

        void constructFilterParam(Map<String, String> filterMap);

        /**
         * Takes the list position alongside the product; View.onShortlistUpdate likewise carries a
         * position with the resulting Shortlist.
         */
        void addToShortlist(String productHandle, Variant variant, int position);

        void addProductToCart(Product product, SaleItem saleItem);

        /**
         * Unlike the other presenter calls, this returns its result directly instead of through
         * the View.
         */
        List<Product> checkCartOrShortlistRemoved(List<Product> productList);

        void storeFilter(Context context, String filter);
    }
}
