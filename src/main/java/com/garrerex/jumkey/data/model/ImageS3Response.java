package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One uploaded file of the image upload's "files".
 */
public class ImageS3Response {

    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
