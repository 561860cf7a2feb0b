// Stand-in for Xiaomi MiPush's message (not served by a registry).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String messageId;
    private String content;
    private String topic;
    private String alias;
    private String userAccount;

    public MiPushMessage() {
    }

    /** A message as the push service hands it over: its id and content. */
    public MiPushMessage(String messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }

    public String getMessageId() { return messageId; }
    public String getContent() { return content; }
    public String getTopic() { return topic; }
    public String getAlias() { return alias; }
    public String getUserAccount() { return userAccount; }

    @Override
    public String toString() {
        return "messageId=" + messageId + ",content=" + content + ",topic=" + topic + ",alias=" + alias
                + ",userAccount=" + userAccount;
    }
}
