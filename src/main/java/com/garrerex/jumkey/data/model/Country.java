package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a shipping zone's country with its provinces (states).
 */
public class Country {

    @SerializedName("name")
    private String name;
    @SerializedName("provinces")
    private List<Province> provinces;

    public String getName() {
        return name;
    }

    public List<Province> getProvinces() {
        return provinces;
    }
}
