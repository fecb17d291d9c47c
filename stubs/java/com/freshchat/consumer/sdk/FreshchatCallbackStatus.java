/* Stand-in for the Freshchat SDK's FreshchatCallbackStatus (not served by any registry): the
 * status passed to UnreadCountCallback; the stand-in always answers STATUS_SUCCESS. */
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus {
    STATUS_SUCCESS
}
