/*
 * Callbacks delivering a server time as a Long with the notification list, or a failure message,
 * with a separate callback for a server-time failure.
 */
package com.garrerex.jumkey.interfaces;

import android.content.Context;

import com.garrerex.jumkey.data.model.Notification;

import java.util.List;

public interface NotificationView {
    void onServerTimeLoad(Long time, List<Notification> notifications);

    void onFailure(String message);

    void onServerTimeFailure(String message);

    Context getContext();
}
