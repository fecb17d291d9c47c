/*
 * Fetches home page sections from AppGeneralDataProvider and passes on only those marked
 * layout-visible. The view instead gets an error message when nothing arrives or the request
 * fails.
 */
package com.garrerex.jumkey.presenter;

import com.garrerex.jumkey.data.model.Shop;
import com.garrerex.jumkey.data.network.AppGeneralDataProvider;
import com.garrerex.jumkey.interfaces.ShopFragmentContractor;
import com.garrerex.jumkey.util.DownloadableCallback;

import java.util.ArrayList;
import java.util.List;

public class ShopFragmentPresenter implements ShopFragmentContractor.Presenter {

    private ShopFragmentContractor.View view;
    private AppGeneralDataProvider dataProvider;

    public ShopFragmentPresenter(ShopFragmentContractor.View view) {
        this.view = view;
        dataProvider = new AppGeneralDataProvider();
    }

    @Override
    public void getHomePageData() {
        dataProvider.getHomePageData(new DownloadableCallback<List<Shop>>() {
            @Override
            public void success(List<Shop> data) {
                // Both callbacks return early without touching anything if the view field is null.
                if (view == null) return;
                if(data == null || data.isEmpty()){
                    view.displayErrorMessage("No content found to display");
                    return;
                }
                // Hidden sections are removed while the server order is kept. If every section is
                // hidden, the view gets an empty list rather than the error message.
                List<Shop> filteredList = new ArrayList<>();
                for(Shop widget : data){
                    if(widget.getLayoutVisible())
                        filteredList.add(widget);
                }
                view.displayShopData(filteredList);
            }

            @Override
            public void failure(String errorMessage) {
                if(view == null) return;
                view.displayErrorMessage(errorMessage);
            }
        });
    }
}
