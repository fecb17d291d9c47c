package com.garrerex.jumkey.data.network;

import android.content.Context;

import com.garrerex.jumkey.data.model.Searchanise;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.SearchRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Searchanise search: suggestions, facets and the ids of matching products. The API key is the
 * manifest meta-data "searchanise_api_key"; without it the query leaves apiKey out.
 */
public class SearchProvider {

    private static final String API_KEY = "searchanise_api_key";

    private final SearchRetrofitService service;
    private final String apiKey;
    private final PendingCalls pendingCalls = new PendingCalls();

    public SearchProvider(Context context) {
        service = RetrofitNetworkBuilder.createService(SearchRetrofitService.class, ReleaseConstants.SEARCH_BASE_URL);
        apiKey = ManifestMetaData.getString(context, API_KEY);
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
        pendingCalls.cancelAll();
    }

    private void enqueue(Call<Searchanise> request, DownloadableCallback<Searchanise> callback) {
        pendingCalls.add(request).enqueue(ProviderCallback.of(callback));
    }
}
