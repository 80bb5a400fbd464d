/*
 * Pairs a row kind with its content. setType can change the kind later while the content object
 * stays fixed, so callers cast getObject according to the current type.
 */
package com.ai.android.entity;

/**
 * A row of the chat list: its kind and the object it shows (MeMessage, BotMessage or ChatExample).
 */
public class ChatItem {
    private ChatItemType type;
    private final Object object;

    public ChatItem(ChatItemType type, Object object) {
        this.type = type;
        this.object = object;
    }

    public ChatItemType getType() {
        return type;
    }
    public Object getObject() {
        return object;
    }

    public void setType(ChatItemType type) {
        this.type = type;
    }
}
