package com.garrerex.jumkey.data.apicall;

/**
 * Takes the unread support chat count for a screen's chat badge.
 */
public interface FreshChatUnreadCallback {
    void setCount(int count);
}
