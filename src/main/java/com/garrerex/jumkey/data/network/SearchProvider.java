package com.garrerex.jumkey.data.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garrerex.jumkey.data.model.Searchanise;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.SearchRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searchanise search: suggestions, facets and the ids of matching products. The API key is the
 * manifest meta-data "searchanise_api_key"; without it the query leaves apiKey out.
 */
public class SearchProvider {

    private static final String API_KEY = "searchanise_api_key";
    private static final String DEFAULT_ERROR = "Something went wrong. Please try again";

    private final SearchRetrofitService service;
    private final String apiKey;
    private final List<Call<?>> pendingCalls = new ArrayList<>();

    public SearchProvider(Context context) {
        service = RetrofitNetworkBuilder.createService(SearchRetrofitService.class, ReleaseConstants.SEARCH_BASE_URL);
        apiKey = readApiKey(context);
    }

    /**
     * Facets of the products matching query, narrowed by params (facet filters).
     */
    public void getFacets(String query, HashMap<String, String> params, DownloadableCallback<Searchanise> callback) {
        enqueue(service.getFacets(apiKey, query, params == null ? new HashMap<String, String>() : params), callback);
    }

    public void getSuggestions(String query, DownloadableCallback<Searchanise> callback) {
        enqueue(service.getSuggestions(apiKey, query), callback);
    }

    /**
     * Up to 25 matching products from startIndex on, with the facets, in sortBy/sortOrder order.
     */
    public void getProductIds(String query, String sortBy, String sortOrder, int startIndex,
                              HashMap<String, String> params, DownloadableCallback<Searchanise> callback) {
        enqueue(service.getProductIds(apiKey, query, sortBy, sortOrder, startIndex,
                params == null ? new HashMap<String, String>() : params), callback);
    }

    /**
     * Cancels the requests still running; their callbacks are then not called.
     */
    public void cancelRequest() {
        for (Call<?> call : pendingCalls) {
            call.cancel();
        }
        pendingCalls.clear();
    }

    private void enqueue(Call<Searchanise> request, final DownloadableCallback<Searchanise> callback) {
        pendingCalls.add(request);
        request.enqueue(new Callback<Searchanise>() {
            @Override
            public void onResponse(Call<Searchanise> call, Response<Searchanise> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.success(response.body());
                } else {
                    String message = new ErrorHandler().getError(response);
                    callback.failure(TextUtils.isEmpty(message) ? DEFAULT_ERROR : message);
                }
            }

            @Override
            public void onFailure(Call<Searchanise> call, Throwable t) {
                if (!call.isCanceled()) {
                    Log.d("SearchProvider", "Request failed", t);
                    callback.failure(DEFAULT_ERROR);
                }
            }
        });
    }

    private static String readApiKey(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(API_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
