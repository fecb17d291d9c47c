package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A top chart: a tab title and the collection whose products it lists.
 */
public class TopChart {

    @SerializedName("title")
    private String title;
    @SerializedName("collection_id")
    private Long collectionId;

    public String getTitle() {
        return title;
    }

    public Long getCollectionId() {
        return collectionId;
    }
}
