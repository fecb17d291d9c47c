/*
 * Pairs a shop-screen Presenter that requests home-page data with a View that shows the Shop list
 * or an error.
 */
package com.garrerex.jumkey.interfaces;

import com.garrerex.jumkey.data.model.Shop;

import java.util.List;

public interface ShopFragmentContractor {
    interface Presenter{
        void getHomePageData();
    }
    interface View{
        void displayShopData(List<Shop>shops);
        void displayErrorMessage(String msg);
    }
}
