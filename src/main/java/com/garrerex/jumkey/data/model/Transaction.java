package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The payment sent with a new order: kind "sale" or "authorization", status, gateway, and the
 * payment id of an online payment as authorization.
 */
public class Transaction {

    @SerializedName("amount")
    private String amount;
    @SerializedName("kind")
    private String kind;
    @SerializedName("status")
    private String status;
    @SerializedName("authorization")
    private String authorization;
    @SerializedName("gateway")
    private String gateway;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
