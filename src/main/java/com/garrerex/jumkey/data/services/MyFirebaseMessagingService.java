package com.garrerex.jumkey.data.services;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garrerex.jumkey.JumkeyApplication;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages not from Freshchat are ignored here.
        if(Freshchat.isFreshchatNotification(remoteMessage)){
            // Settings.canDrawOverlays exists only from API 23, so below that the bubble is never
            // started. The running check stops a second start.
            if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this) && !JumkeyApplication.isChatServiceRunning(this,
                    FreshChatFloatingViewService.class)) {
                startService(new Intent(this, FreshChatFloatingViewService.class));
            }
            // Handled whether or not the bubble was started, so the notification still shows.
            Freshchat.getInstance(this).handleFcmMessage(remoteMessage);
        }

    }


    @Override
    public void onNewToken(String token) {
        // A new FCM token is forwarded so Freshchat pushes keep reaching this device.
        Freshchat.getInstance(this).setPushRegistrationToken(token);
    }
}
