/*
 * Stand-in for LeanCloud's LCIMMessageManager: keeps the handler that incoming messages go to.
 */
package cn.leancloud.im.v2;

public class LCIMMessageManager {
    static LCIMMessageHandler defaultHandler;

    public static void registerDefaultMessageHandler(LCIMMessageHandler handler) {
        defaultHandler = handler;
    }
}
