package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a Shopify shipping zone: the countries it ships to.
 */
public class ShippingZone {

    @SerializedName("countries")
    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }
}
