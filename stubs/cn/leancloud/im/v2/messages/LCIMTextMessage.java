/*
 * Stand-in for LeanCloud's LCIMTextMessage: a message carrying text.
 */
package cn.leancloud.im.v2.messages;

import cn.leancloud.im.v2.LCIMMessage;

public class LCIMTextMessage extends LCIMMessage {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
