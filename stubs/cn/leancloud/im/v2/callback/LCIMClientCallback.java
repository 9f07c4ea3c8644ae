/*
 * Stand-in for LeanCloud's LCIMClientCallback: the result of opening a client; e is null on success.
 */
package cn.leancloud.im.v2.callback;

import cn.leancloud.im.v2.LCIMClient;
import cn.leancloud.im.v2.LCIMException;

public abstract class LCIMClientCallback {
    public abstract void done(LCIMClient client, LCIMException e);
}
