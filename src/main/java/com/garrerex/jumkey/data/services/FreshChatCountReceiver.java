package com.garrerex.jumkey.data.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.garrerex.jumkey.data.apicall.FreshChatUnreadCallback;

/**
 * Asks Freshchat for the unread count on each broadcast and hands the result to the callback.
 */
public class FreshChatCountReceiver extends BroadcastReceiver {

    /**
     * Static, so the last count is shared by every instance and stays readable after the receiver
     * is gone.
     */
    public static int unreadCount;
    private FreshChatUnreadCallback callback;

    public FreshChatCountReceiver(FreshChatUnreadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Freshchat.getInstance(FacebookSdk.getApplicationContext()).getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus status, int count) {
                // The count is stored whatever the callback status is, so a failed lookup still
                // overwrites it.
                unreadCount = count;
                callback.setCount(count);
            }
        });
    }
}
