package com.garrerex.jumkey.data.network;

import android.text.TextUtils;
import android.util.Log;

import com.garrerex.jumkey.data.model.Shop;
import com.garrerex.jumkey.data.model.internal.ShopWrapper;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.AppGeneralRetrofitService;
import com.garrerex.jumkey.interfaces.AppGeneralService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Landing page layouts of the app's back end.
 */
public class AppGeneralDataProvider implements AppGeneralService {

    private static final String DEFAULT_ERROR = "Something went wrong. Please try again";

    private final AppGeneralRetrofitService service;

    public AppGeneralDataProvider() {
        service = RetrofitNetworkBuilder.createService(AppGeneralRetrofitService.class, ReleaseConstants.JUMKEY_BASE_URL);
    }

    /**
     * Success hands over the layouts as the back end lists them, null when it sends none.
     */
    @Override
    public void getHomePageData(final DownloadableCallback<List<Shop>> callback) {
        service.getHomePageData().enqueue(new Callback<ShopWrapper>() {
            @Override
            public void onResponse(Call<ShopWrapper> call, Response<ShopWrapper> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body() == null ? null : response.body().getContent());
                } else {
                    String message = new ErrorHandler().getError(response);
                    callback.failure(TextUtils.isEmpty(message) ? DEFAULT_ERROR : message);
                }
            }

            @Override
            public void onFailure(Call<ShopWrapper> call, Throwable t) {
                Log.d("AppGeneralDataProvider", "Request failed", t);
                callback.failure(DEFAULT_ERROR);
            }
        });
    }
}
