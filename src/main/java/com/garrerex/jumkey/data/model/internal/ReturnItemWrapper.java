package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.ReturnResponse;

/**
 * ReturnItemWrapper is the wrapper for the returned item
 * in the server result
 */

public class ReturnItemWrapper{

    @SerializedName("return_item")
    private ReturnResponse returnItem;

    /**
     * Returns the "return_item" object, null when absent; this wrapper does not implement
     * ResponseWrapper.
     */
    public ReturnResponse getResult() {
        return returnItem;
    }
}
