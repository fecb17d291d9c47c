package com.garrerex.jumkey.data;

import com.garrerex.jumkey.data.model.ErrorResponse;
import com.garrerex.jumkey.util.ResponseWrapper;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of the app's back end: {"error": {"code": ..., "message": ...}}.
 */
public class ErrorResponseWrapper implements ResponseWrapper<ErrorResponse> {

    @SerializedName("error")
    private ErrorResponse error;

    @Override
    public ErrorResponse getContent() {
        return error;
    }
}
