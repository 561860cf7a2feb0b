// Stand-in for Meizu push's message (not served by a registry).
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String title;
    private String content;
    private String selfDefineContentString;
    private String taskId;

    public MzPushMessage() {
    }

    public MzPushMessage(String title, String content, String taskId) {
        this.title = title;
        this.content = content;
        this.taskId = taskId;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    /**
     * This is always null here, while the SDK fills it from the push.
     */
    public String getSelfDefineContentString() { return selfDefineContentString; }
    public String getTaskId() { return taskId; }
}
