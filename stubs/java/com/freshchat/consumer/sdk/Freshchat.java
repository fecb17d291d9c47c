/* Stand-in for the Freshchat SDK's Freshchat client (not served by any registry): holds the unread
 * message count of the support chat on this device. A chat push counts one unread message, opening
 * the conversations marks them read; each change sends the local broadcast
 * "com.freshchat.consumer.sdk.MessageCountChanged" that the app's receivers listen to. There is no
 * chat screen: showConversations starts nothing. */
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class Freshchat {

    private static final String ACTION_MESSAGE_COUNT_CHANGED = "com.freshchat.consumer.sdk.MessageCountChanged";
    private static Freshchat instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int unreadCount;
    private String pushRegistrationToken;

    private Freshchat(Context context) {
        this.context = context;
    }

    public static synchronized Freshchat getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new Freshchat(appContext);
        }
        return instance;
    }

    /**
     * True when the push's data names the chat service as its source ("source": "freshchat").
     */
    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage != null ? remoteMessage.getData() : null;
        return data != null && "freshchat".equalsIgnoreCase(data.get("source"));
    }

    /**
     * Files the message, then reports the new count from the main thread, as the client does
     * after storing it; a bubble started by the same push is there to hear it.
     */
    public void handleFcmMessage(RemoteMessage remoteMessage) {
        synchronized (this) {
            unreadCount++;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                countChanged();
            }
        });
    }

    public void setPushRegistrationToken(String token) {
        pushRegistrationToken = token;
    }

    /**
     * Answers on the main thread with STATUS_SUCCESS and the unread count held.
     */
    public void getUnreadCountAsync(final UnreadCountCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int count;
                synchronized (Freshchat.this) {
                    count = unreadCount;
                }
                callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count);
            }
        });
    }

    public static void showConversations(Context context) {
        getInstance(context).markAllRead();
    }

    public static void showConversations(Context context, ConversationOptions options) {
        getInstance(context).markAllRead();
    }

    private void markAllRead() {
        synchronized (this) {
            unreadCount = 0;
        }
        countChanged();
    }

    private void countChanged() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_MESSAGE_COUNT_CHANGED));
    }
}
