/*
 * Stand-in for LeanCloud's LCIMClientEventHandler: the client's connection events.
 */
package cn.leancloud.im.v2;

public abstract class LCIMClientEventHandler {
    public abstract void onConnectionPaused(LCIMClient client);

    public abstract void onConnectionResume(LCIMClient client);

    public abstract void onClientOffline(LCIMClient client, int code);
}
