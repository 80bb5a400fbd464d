/*
 * Kinds of entries in a creation input form; ordinals follow declaration order.
 */
package com.ai.android.entity;

public enum InputFieldType {
    Header,
    Desc,
    Text,
    Tab,
    Select,
    Button,
    Result
}
