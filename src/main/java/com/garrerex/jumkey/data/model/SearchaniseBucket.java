package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bucket of a Searchanise facet: a value with its product count, or a price range from..to.
 * checked is the filter screen's own state.
 */
public class SearchaniseBucket {

    @SerializedName("value")
    private String value;
    @SerializedName("count")
    private String count;
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    private boolean checked;

    public String getValue() {
        return value;
    }

    public String getCount() {
        return count;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
