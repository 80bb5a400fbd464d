/*
 * A message typed by the user; the constructor sets only the text, leaving id and conversationId
 * null until they are set.
 */
package com.ai.android.entity;

public class MeMessage {
    private String conversationId;
    /**
     * Boxed Integer, so it can stay null, and unboxing it then throws.
     */
    private Integer id;
    private String text;

    public MeMessage(String text) {
        this.text = text;
    }

    public String getConversationId() {
        return conversationId;
    }
    public Integer getId() {
        return id;
    }
    public String getText() {
        return text;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setText(String text) {
        this.text = text;
    }
}
