/*
 * Stand-in for LeanCloud's LCIMConversationCreatedCallback: the result of creating a conversation; e is null on success.
 */
package cn.leancloud.im.v2.callback;

import cn.leancloud.im.v2.LCIMConversation;
import cn.leancloud.im.v2.LCIMException;

public abstract class LCIMConversationCreatedCallback {
    public abstract void done(LCIMConversation conversation, LCIMException e);
}
