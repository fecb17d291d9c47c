/* Stand-in for the Freshchat SDK's ConversationOptions (not served by any registry): which
 * conversations showConversations would list (by tags, under a title). */
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.List;

public class ConversationOptions {

    private List<String> tags = new ArrayList<>();
    private String title;

    public ConversationOptions filterByTags(List<String> tags, String title) {
        this.tags = tags != null ? new ArrayList<>(tags) : new ArrayList<String>();
        this.title = title;
        return this;
    }
}
