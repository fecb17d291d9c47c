/*
 * Read-only model: Gson fills the six strings from their return_* names, and only getters are
 * exposed, so nothing changes a return's progress through this class. Any field is null when the
 * answer leaves it out.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Progress of a return: its status (e.g. "PICKUP_PENDING", "REJECTED"), comments, and the
 * shipment back with its tracking.
 */
public class ReturnDetails {

    /**
     * The status is a free string; this class checks it against no fixed set of values.
     */
    @SerializedName("return_status")
    private String returnStatus;
    @SerializedName("return_comments")
    private String returnComments;
    @SerializedName("return_shipment_status")
    private String returnShipmentStatus;
    /**
     * The three tracking fields arrive independently, so one can be present without the others.
     */
    @SerializedName("return_tracking_company")
    private String returnTrackingCompany;
    @SerializedName("return_tracking_number")
    private String returnTrackingNumber;
    @SerializedName("return_tracking_url")
    private String returnTrackingUrl;

    public String getReturnStatus() {
        return returnStatus;
    }

    public String getReturnComments() {
        return returnComments;
    }

    public String getReturnShipmentStatus() {
        return returnShipmentStatus;
    }

    public String getReturnTrackingCompany() {
        return returnTrackingCompany;
    }

    public String getReturnTrackingNumber() {
        return returnTrackingNumber;
    }

    public String getReturnTrackingUrl() {
        return returnTrackingUrl;
    }
}
