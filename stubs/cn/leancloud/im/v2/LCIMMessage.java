/*
 * Stand-in for LeanCloud's LCIMMessage: the base of the messages a conversation carries.
 */
package cn.leancloud.im.v2;

public class LCIMMessage {
}
