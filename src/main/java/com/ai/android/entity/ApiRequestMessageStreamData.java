/*
 * Request body carrying a message id and text content, keyed message_id and content in JSON.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class ApiRequestMessageStreamData {
    @SerializedName("message_id")
    private Integer messageId;
    private String content;

    /**
     * Unlike the other message request, this one names its target by an Integer message id rather
     * than a conversation string.
     */
    public ApiRequestMessageStreamData(Integer messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
    public Integer getMessageId() {
        return messageId;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }
}
