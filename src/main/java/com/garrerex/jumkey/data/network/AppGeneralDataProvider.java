/*
 * Loads the landing page layouts from the app's back end and hands the unwrapped Shop list to the
 * caller's callback. Each provider builds its Retrofit service once against JUMKEY_BASE_URL, and
 * the call runs asynchronously through enqueue.
 */
package com.garrerex.jumkey.data.network;

import com.garrerex.jumkey.data.model.Shop;
import com.garrerex.jumkey.data.model.internal.ShopWrapper;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.AppGeneralRetrofitService;
import com.garrerex.jumkey.interfaces.AppGeneralService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.List;

/**
 * Landing page layouts of the app's back end.
 */
public class AppGeneralDataProvider implements AppGeneralService {

    private final AppGeneralRetrofitService service;

    public AppGeneralDataProvider() {
        service = RetrofitNetworkBuilder.createService(AppGeneralRetrofitService.class, ReleaseConstants.JUMKEY_BASE_URL);
    }

    /**
     * Success hands over the layouts as the back end lists them, null when it sends none.
     */
    @Override
    public void getHomePageData(final DownloadableCallback<List<Shop>> callback) {
        service.getHomePageData().enqueue(new ProviderCallback<ShopWrapper>(callback) {
            @Override
            boolean accepts(ShopWrapper wrapper) {
                // Every body is accepted, null included, so an answer without content still
                // reaches onSuccess rather than being reported as a failure.
                return true;
            }

            @Override
            void onSuccess(ShopWrapper wrapper) {
                callback.success(wrapper == null ? null : wrapper.getContent());
            }
        });
    }
}
