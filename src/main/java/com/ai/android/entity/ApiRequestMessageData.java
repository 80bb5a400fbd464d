/*
 * Request body for posting a chat message: bot id, message text and conversation id, under the
 * Gson keys bot_id, content and conversation_id.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class ApiRequestMessageData {
    @SerializedName("bot_id")
    private Integer botId;
    /**
     * No annotation, so under Gson's default naming the JSON key is the field name, content.
     */
    private String content;
    @SerializedName("conversation_id")
    private String conversationId;

    /**
     * conversationId may be passed as null, and default Gson settings then drop it from the JSON.
     */
    public ApiRequestMessageData(Integer botId, String content, String conversationId) {
        this.botId = botId;
        this.content = content;
        this.conversationId = conversationId;
    }

    public Integer getBotId() {
        return botId;
    }
    public String getContent() {
        return content;
    }
    public String getConversationId() {
        return conversationId;
    }

    public void setBotId(Integer botId) {
        this.botId = botId;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
