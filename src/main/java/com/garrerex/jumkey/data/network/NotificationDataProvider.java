package com.garrerex.jumkey.data.network;

import android.content.Context;

import com.garrerex.jumkey.data.model.Notification;
import com.garrerex.jumkey.data.model.internal.NotificationWrapper;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.NotificationRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications sent to the app through OneSignal. The app id is the manifest meta-data
 * "onesignal_app_id" (the one OneSignal's SDK reads); without it the query leaves app_id out.
 */
public class NotificationDataProvider {

    private static final String APP_ID_KEY = "onesignal_app_id";

    private final NotificationRetrofitService service;
    private final String appId;
    private final PendingCalls pendingCalls = new PendingCalls();

    public NotificationDataProvider(Context context) {
        service = RetrofitNetworkBuilder.createService(NotificationRetrofitService.class, ReleaseConstants.ONESIGNAL_URL);
        appId = ManifestMetaData.getString(context, APP_ID_KEY);
    }

    public void getNotifications(final DownloadableCallback<List<Notification>> callback) {
        pendingCalls.add(service.getNotifications(appId)).enqueue(new ProviderCallback<NotificationWrapper>(callback) {
            @Override
            boolean accepts(NotificationWrapper wrapper) {
                return true;
            }

            @Override
            void onSuccess(NotificationWrapper wrapper) {
                List<Notification> notifications = wrapper == null ? null : wrapper.getContent();
                callback.success(notifications == null ? new ArrayList<Notification>() : notifications);
            }
        });
    }

    /**
     * Cancels the requests still running; their callbacks are then not called.
     */
    public void cancelRequest() {
        pendingCalls.cancelAll();
    }
}
