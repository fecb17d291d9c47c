/*
 * Carries the "notifications" array from the server as a list of Notification objects. getContent
 * returns that list unchanged, or null when the key is missing.
 */
package com.garrerex.jumkey.data.model.internal;

import com.google.gson.annotations.SerializedName;
import com.garrerex.jumkey.data.model.Notification;
import com.shopify.buy.model.internal.ResponseWrapper;

import java.util.List;

public class NotificationWrapper implements ResponseWrapper<List<Notification>> {

    @SerializedName("notifications")
    private List<Notification> notifications;

    @Override
    public List<Notification> getContent() {
        return notifications;
    }
}
