/* Stand-in for the Freshchat SDK's UnreadCountCallback (not served by any registry): the answer of
 * Freshchat.getUnreadCountAsync. */
package com.freshchat.consumer.sdk;

public interface UnreadCountCallback {

    void onResult(FreshchatCallbackStatus status, int unreadCount);
}
