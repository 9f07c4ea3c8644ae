/*
 * Stand-in for LeanCloud's LCIMMessageHandler: receives the messages sent to this client's conversations.
 */
package cn.leancloud.im.v2;

public abstract class LCIMMessageHandler {
    public void onMessage(LCIMMessage message, LCIMConversation conversation, LCIMClient client) {
    }
}
