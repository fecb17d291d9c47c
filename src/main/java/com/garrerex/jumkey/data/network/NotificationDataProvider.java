package com.garrerex.jumkey.data.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garrerex.jumkey.data.model.Notification;
import com.garrerex.jumkey.data.model.internal.NotificationWrapper;
import com.garrerex.jumkey.data.network.builder.RetrofitNetworkBuilder;
import com.garrerex.jumkey.data.services.NotificationRetrofitService;
import com.garrerex.jumkey.util.DownloadableCallback;
import com.garrerex.jumkey.util.ErrorHandler;
import com.garrerex.jumkey.util.ReleaseConstants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Notifications sent to the app through OneSignal. The app id is the manifest meta-data
 * "onesignal_app_id" (the one OneSignal's SDK reads); without it the query leaves app_id out.
 */
public class NotificationDataProvider {

    private static final String APP_ID_KEY = "onesignal_app_id";
    private static final String DEFAULT_ERROR = "Something went wrong. Please try again";

    private final NotificationRetrofitService service;
    private final String appId;
    private final List<Call<?>> pendingCalls = new ArrayList<>();

    public NotificationDataProvider(Context context) {
        service = RetrofitNetworkBuilder.createService(NotificationRetrofitService.class, ReleaseConstants.ONESIGNAL_URL);
        appId = readAppId(context);
    }

    public void getNotifications(final DownloadableCallback<List<Notification>> callback) {
        Call<NotificationWrapper> request = service.getNotifications(appId);
        pendingCalls.add(request);
        request.enqueue(new Callback<NotificationWrapper>() {
            @Override
            public void onResponse(Call<NotificationWrapper> call, Response<NotificationWrapper> response) {
                if (response.isSuccessful()) {
                    List<Notification> notifications = response.body() == null ? null : response.body().getContent();
                    callback.success(notifications == null ? new ArrayList<Notification>() : notifications);
                } else {
                    String message = new ErrorHandler().getError(response);
                    callback.failure(TextUtils.isEmpty(message) ? DEFAULT_ERROR : message);
                }
            }

            @Override
            public void onFailure(Call<NotificationWrapper> call, Throwable t) {
                if (!call.isCanceled()) {
                    Log.d("NotificationProvider", "Request failed", t);
                    callback.failure(DEFAULT_ERROR);
                }
            }
        });
    }

    /**
     * Cancels the requests still running; their callbacks are then not called.
     */
    public void cancelRequest() {
        for (Call<?> call : pendingCalls) {
            call.cancel();
        }
        pendingCalls.clear();
    }

    private static String readAppId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(APP_ID_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
