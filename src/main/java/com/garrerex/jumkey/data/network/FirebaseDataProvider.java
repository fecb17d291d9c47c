/*
 * Fetches the top charts with a one-method Retrofit interface whose path is given per call, then
 * passes the callback a fresh list holding only the non-null charts of the answer.
 */
package com.garrerex.jumkey.data.network;

import com.garrerex.jumkey.data.model.TopChart;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Top charts, read through the Firebase realtime database's REST form: GET
 * FIREBASE_BASE_URL + TOP_CHARTS_PARAMS + ".json".
 */
public class FirebaseDataProvider {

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
        // The relative path resolves against FIREBASE_BASE_URL given to the builder, and the .json
        // suffix asks the REST form for JSON.
        service.getTopCharts(ReleaseConstants.TOP_CHARTS_PARAMS + ".json").enqueue(new ProviderCallback<List<TopChart>>(callback) {
            @Override
            boolean accepts(List<TopChart> body) {
                return true;
            }

            @Override
            void onSuccess(List<TopChart> body) {
                // Copying into a new list drops null entries of the JSON array, so callers never
                // receive a null chart.
                List<TopChart> topCharts = new ArrayList<>();
                if (body != null) {
                    for (TopChart topChart : body) {
                        if (topChart != null) {
                            topCharts.add(topChart);
                        }
                    }
                }
                callback.success(topCharts);
            }
        });
    }
}
