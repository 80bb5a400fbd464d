/*
 * Immutable pairing of a row kind with an untyped content object, which callers cast by kind to
 * String or Creation.
 */
package com.ai.android.entity;

/**
 * A row of the creations list: a group name (String) for a Header, a Creation for an Item.
 */
public class CreationItem {
    private final CreationItemType type;
    private final Object object;

    public CreationItem(CreationItemType type, Object object) {
        this.type = type;
        this.object = object;
    }

    public CreationItemType getType() {
        return type;
    }
    public Object getObject() {
        return object;
    }
}
