package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of a failed request: a code such as "INVALID_PARAMETER" and a message.
 */
public class ErrorResponse {

    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
