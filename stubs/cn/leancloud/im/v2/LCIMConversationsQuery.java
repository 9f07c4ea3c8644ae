/*
 * Stand-in for LeanCloud's conversation query: finds the cloud's conversations whose attributes
 * ("attr." keys) equal the given values.
 */
package cn.leancloud.im.v2;

import cn.leancloud.im.v2.callback.LCIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LCIMConversationsQuery {
    private static final String ATTR = "attr.";

    private final LCIMClient client;
    private final Map<String, Object> conditions = new HashMap<>();

    LCIMConversationsQuery(LCIMClient client) {
        this.client = client;
    }

    public LCIMConversationsQuery whereEqualTo(String key, Object value) {
        conditions.put(key, value);
        return this;
    }

    public void findInBackground(LCIMConversationQueryCallback callback) {
        List<LCIMConversation> found = new ArrayList<>();
        for (LCIMConversation conversation : LCIMConversation.CLOUD.values()) {
            boolean matches = true;
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                String key = condition.getKey();
                // Keys lacking "attr." compare against null in this stub, so non-null values never
                // match; LeanCloud's query also compares plain fields such as name.
                Object actual = key.startsWith(ATTR) ? conversation.getAttributes().get(key.substring(ATTR.length())) : null;
                matches &= Objects.equals(actual, condition.getValue());
            }
            if (matches) {
                found.add(conversation.viewFor(client));
            }
        }
        LCIMClient.post(() -> callback.done(found, null));
    }
}
