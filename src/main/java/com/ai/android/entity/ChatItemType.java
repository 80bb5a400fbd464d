/*
 * Kinds of chat list entries; ordinal values follow this declaration order.
 */
package com.ai.android.entity;

public enum ChatItemType {
    Example,
    MeMessage,
    BotMessage,
    Vip
}
