/*
 * Stand-in for the LeanCloud IM client (cn.leancloud.im.v2), which no registry here serves, together with
 * its cloud service, in process: clients by id, conversations kept in LCIMConversation's table, callbacks
 * on the main thread as the real client gives them.
 */
package cn.leancloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import cn.leancloud.im.v2.callback.LCIMClientCallback;
import cn.leancloud.im.v2.callback.LCIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LCIMClient {
    private static final Map<String, LCIMClient> CLIENTS = new HashMap<>();
    private static LCIMClientEventHandler clientEventHandler;

    private final String clientId;
    private boolean opened;

    private LCIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized LCIMClient getInstance(String clientId) {
        return CLIENTS.computeIfAbsent(clientId, LCIMClient::new);
    }

    public static void setClientEventHandler(LCIMClientEventHandler handler) {
        clientEventHandler = handler;
    }

    /**
     * The handler that connection events go to.
     */
    public static LCIMClientEventHandler getClientEventHandler() {
        return clientEventHandler;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(LCIMClientCallback callback) {
        // Opening always succeeds here with no connection, and this stub never calls the event
        // handler, unlike LeanCloud, which can fail to open and reports paused, resumed or offline
        // connections.
        opened = true;
        post(() -> callback.done(this, null));
    }

    /**
     * The creator becomes a member beside the given members.
     */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   LCIMConversationCreatedCallback callback) {
        if (!opened) {
            post(() -> callback.done(null, new LCIMException(LCIMException.CLIENT_NOT_OPEN, "client is not open")));
            return;
        }
        List<String> all = new ArrayList<>(members);
        all.add(clientId);
        LCIMConversation stored = new LCIMConversation(null, UUID.randomUUID().toString(), name,
                new HashMap<>(attributes), all);
        LCIMConversation.CLOUD.put(stored.getConversationId(), stored);
        post(() -> callback.done(stored.viewFor(this), null));
    }

    public LCIMConversationsQuery getConversationsQuery() {
        return new LCIMConversationsQuery(this);
    }

    boolean isOpened() {
        return opened;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
