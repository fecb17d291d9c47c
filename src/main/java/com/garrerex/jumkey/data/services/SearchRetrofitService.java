package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.Searchanise;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SearchRetrofitService {

    //get searchanise facets
    @GET("search?&facets=true&items=false&suggestions=false")
    Call<Searchanise> getFacets(@Query("apiKey") String key,
                                @Query("q") String query,
                                @QueryMap HashMap<String,String> params);

    //get searchanise suggestions
    @GET("search?maxResults=25&facets=false&items=false&suggestions=true")
    Call<Searchanise> getSuggestions(@Query("apiKey") String key,
                                     @Query("q") String query);

    /**
     * Pages by startIndex, an item offset rather than a page number, in steps of maxResults=25.
     */
    @GET("search?maxResults=25&facets=true&items=true&suggestions=false")
    Call<Searchanise> getProductIds(@Query("apiKey") String key,
                                     @Query("q") String query,
                                     @Query("sortBy") String sortBy,
                                    @Query("sortOrder") String sortOrder,
                                    @Query("startIndex") int index,
                                     @QueryMap HashMap<String,String> params);

}
