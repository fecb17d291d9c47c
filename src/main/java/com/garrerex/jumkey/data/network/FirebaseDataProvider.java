package com.garrerex.jumkey.data.network;

import android.text.TextUtils;
import android.util.Log;

import com.garrerex.jumkey.data.model.TopChart;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Top charts, read through the Firebase realtime database's REST form: GET
 * FIREBASE_BASE_URL + TOP_CHARTS_PARAMS + ".json".
 */
public class FirebaseDataProvider {

    private static final String DEFAULT_ERROR = "Something went wrong. Please try again";

    interface FirebaseRestService {
        @GET
        Call<List<TopChart>> getTopCharts(@Url String url);
    }

    private final FirebaseRestService service;

    public FirebaseDataProvider() {
        service = RetrofitNetworkBuilder.createService(FirebaseRestService.class, ReleaseConstants.FIREBASE_BASE_URL);
    }

    /**
     * An absent node (JSON null) gives an empty list.
     */
    public void getTopCharts(final DownloadableCallback<List<TopChart>> callback) {
        service.getTopCharts(ReleaseConstants.TOP_CHARTS_PARAMS + ".json").enqueue(new Callback<List<TopChart>>() {
            @Override
            public void onResponse(Call<List<TopChart>> call, Response<List<TopChart>> response) {
                if (response.isSuccessful()) {
                    List<TopChart> topCharts = new ArrayList<>();
                    if (response.body() != null) {
                        for (TopChart topChart : response.body()) {
                            if (topChart != null) {
                                topCharts.add(topChart);
                            }
                        }
                    }
                    callback.success(topCharts);
                } else {
                    String message = new ErrorHandler().getError(response);
                    callback.failure(TextUtils.isEmpty(message) ? DEFAULT_ERROR : message);
                }
            }

            @Override
            public void onFailure(Call<List<TopChart>> call, Throwable t) {
                Log.d("FirebaseDataProvider", "Request failed", t);
                callback.failure(DEFAULT_ERROR);
            }
        });
    }
}
