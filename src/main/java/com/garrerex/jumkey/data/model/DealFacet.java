package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A filter of a sale (e.g. name "Brand", attribute "vendor") with its values. count,
 * previousCount and selected are the filter screen's own state (how many values are chosen, and
 * which filter is open); the back end leaves them out, and they travel with the filters as JSON.
 */
public class DealFacet {

    @SerializedName("name")
    private String name;
    @SerializedName("attribute")
    private String attribute;
    @SerializedName("facets")
    private List<Value> facets;
    @SerializedName("count")
    private int count;
    @SerializedName("previous_count")
    private int previousCount;
    @SerializedName("selected")
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getAttribute() {
        return attribute;
    }

    public List<Value> getFacets() {
        return facets;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPreviousCount() {
        return previousCount;
    }

    public void setPreviousCount(int previousCount) {
        this.previousCount = previousCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
