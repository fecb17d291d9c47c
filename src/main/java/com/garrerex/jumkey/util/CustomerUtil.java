package com.garrerex.jumkey.util;

public class CustomerUtil {

    /**
     * Scans the comma-separated tags and returns the text after the first colon of the first tag
     * containing the marker. It returns null when no tag matches and throws when a matching tag
     * has no colon.
     */
    public static String getFreshChatRestoreId(String tags) {
        String[] tagArr = tags.split(",");
        for (String tag : tagArr) {
            if (tag.contains("FRESHCHAT")) {
                String[] freshchatTag = tag.split(":");
                return freshchatTag[1];
            }
        }
        return null;
    }
}
