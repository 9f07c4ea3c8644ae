/*
 * Stand-in for LeanCloud's LCIMConversationCallback: the result of a conversation request; e is null on success.
 */
package cn.leancloud.im.v2.callback;

import cn.leancloud.im.v2.LCIMException;

public abstract class LCIMConversationCallback {
    public abstract void done(LCIMException e);
}
