// Stand-in for vivo push's notification message (not served by a registry).
package com.vivo.push.model;

public class UPSNotificationMessage {
    private long msgId;
    private String skipContent;

    public long getMsgId() { return msgId; }
    public String getSkipContent() { return skipContent; }
}
