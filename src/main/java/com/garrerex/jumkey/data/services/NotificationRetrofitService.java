package com.garrerex.jumkey.data.services;

import com.garrerex.jumkey.data.model.internal.NotificationWrapper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NotificationRetrofitService {
    /**
     * Relative path under the base URL, filtered by app id.
     */
    @GET("notifications")
    Call<NotificationWrapper> getNotifications(@Query("app_id") String appId);
}
