/*
 * Immutable pairing of a form-row kind with untyped content, which callers cast by kind to String
 * or InputField.
 */
package com.ai.android.entity;

/**
 * A row of the creation form: a title (String) for a Header, an InputField for a field row.
 */
public class InputFieldItem {
    private final InputFieldType type;
    private final Object object;

    public InputFieldItem(InputFieldType type, Object object) {
        this.type = type;
        this.object = object;
    }

    public InputFieldType getType() {
        return type;
    }
    public Object getObject() {
        return object;
    }
}
