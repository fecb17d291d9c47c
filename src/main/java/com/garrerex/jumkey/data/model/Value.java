package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A value of a sale filter: a name (e.g. a brand), or a price range when minimum or maximum is
 * not 0. selected is the filter screen's own state.
 */
public class Value {

    @SerializedName("name")
    private String name;
    @SerializedName("minimum")
    private int minimum;
    @SerializedName("maximum")
    private int maximum;
    @SerializedName("selected")
    private boolean selected;

    public String getName() {
        return name;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
