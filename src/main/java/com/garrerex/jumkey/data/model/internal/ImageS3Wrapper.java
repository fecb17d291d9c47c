/*
 * Turns the "files" array of a response into a plain list of image URL strings, one for each
 * ImageS3Response, in array order.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.ImageS3Response;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class ImageS3Wrapper implements ResponseWrapper<List<String>> {

    @SerializedName("files")
    private List<ImageS3Response> imageList;

    @Override
    public List<String> getContent() {
        // Each call builds a fresh list, so the result is never null and is empty when "files" is
        // missing or empty.
        List<String> imgUrl = new ArrayList<>();

        if(imageList != null && !imageList.isEmpty()){
            for(ImageS3Response response: imageList){
                imgUrl.add(response.getImageUrl());
            }
        }

        return imgUrl;
    }
}
