/*
 * Stand-in for LeanCloud's LCIMConversation: one client's view of a conversation kept in the in-process
 * cloud (CLOUD). sendMessage hands the message to every other member's client through the handler
 * registered with LCIMMessageManager, then calls back; a client that is not a member is refused.
 */
package cn.leancloud.im.v2;

import cn.leancloud.im.v2.callback.LCIMConversationCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In this stub, sendMessage ignores its option argument and passes the message straight to each
 * other member's registered handler. LeanCloud's client instead sends the message to the service
 * along with the option's settings, such as the receipt request.
 */
public class LCIMConversation {
    static final Map<String, LCIMConversation> CLOUD = new LinkedHashMap<>();

    private final LCIMClient client;
    private final String conversationId;
    private final String name;
    private final Map<String, Object> attributes;
    private final List<String> members;

    LCIMConversation(LCIMClient client, String conversationId, String name, Map<String, Object> attributes,
                     List<String> members) {
        this.client = client;
        this.conversationId = conversationId;
        this.name = name;
        this.attributes = attributes;
        this.members = members;
    }

    LCIMConversation viewFor(LCIMClient client) {
        return new LCIMConversation(client, conversationId, name, attributes, members);
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void join(LCIMConversationCallback callback) {
        if (!client.isOpened()) {
            LCIMClient.post(() -> callback.done(new LCIMException(LCIMException.CLIENT_NOT_OPEN, "client is not open")));
            return;
        }
        if (!members.contains(client.getClientId())) {
            members.add(client.getClientId());
        }
        LCIMClient.post(() -> callback.done(null));
    }

    public void sendMessage(LCIMMessage message, LCIMConversationCallback callback) {
        sendMessage(message, null, callback);
    }

    public void sendMessage(LCIMMessage message, LCIMMessageOption option, LCIMConversationCallback callback) {
        LCIMClient.post(() -> {
            if (!members.contains(client.getClientId())) {
                callback.done(new LCIMException(LCIMException.NOT_A_MEMBER, "not a member of " + conversationId));
                return;
            }
            for (String member : members) {
                LCIMMessageHandler handler = LCIMMessageManager.defaultHandler;
                if (!member.equals(client.getClientId()) && handler != null) {
                    LCIMClient receiver = LCIMClient.getInstance(member);
                    handler.onMessage(message, viewFor(receiver), receiver);
                }
            }
            callback.done(null);
        });
    }
}
