package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.Country;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

/**
 * CountryWrapper is an wrapper for the API returned List of Country
 * countries
 */

public class CountryWrapper implements ResponseWrapper<List<Country>> {

    /**
     * Both accessors return this same list instance, so a change made through one shows in the
     * other.
     */
    @SerializedName("countries")
    private List<Country> countries;

    /**
     * Returns the list as Gson built it, null if the "countries" key is absent.
     */
    @Override
    public List<Country> getContent() {
        return countries;
    }

    public List<Country> getCountries() {
        return countries;
    }
}
