/*
 * Reply to a posted message: the conversation id, a word limit, the new message id and a stream
 * URL, each under a snake_case key.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class ApiResponseMessageData {
    @SerializedName("conversation_id")
    private String  conversationId;
    /**
     * Boxed Integer fields read null when the server omits them, so unboxing maxWords or messageId
     * without a check throws NullPointerException.
     */
    @SerializedName("max_words")
    private Integer maxWords;
    @SerializedName("message_id")
    private Integer messageId;
    @SerializedName("stream_url")
    private String  streamUrl;

    public String getConversationId() {
        return conversationId;
    }
    public Integer getMaxWords() {
        return maxWords;
    }
    public Integer getMessageId() {
        return messageId;
    }
    public String getStreamUrl() {
        return streamUrl;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
    public void setMaxWords(Integer maxWords) {
        this.maxWords = maxWords;
    }
    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
