package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;

/**
 * CODResponse is an returned-object from server
 * telling whether cash on delivery is available
 */

public class CODResponse {

    /**
     * Gson fills this from the JSON key "is_cod_available"; a missing key leaves it false.
     */
    @SerializedName("is_cod_available")
    private boolean isCodAvailable;

    public boolean isCodAvailable() {
        return isCodAvailable;
    }

    public void setCodAvailable(boolean codAvailable) {
        isCodAvailable = codAvailable;
    }
}
