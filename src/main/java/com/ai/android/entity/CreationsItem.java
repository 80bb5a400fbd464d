/*
 * A named group of Creation entries, mapped from JSON by the field names items and name; both may
 * be null.
 */
package com.ai.android.entity;

import java.util.List;

public class CreationsItem {
    private List<Creation> items;
    private String name;

    public List<Creation> getItems() {
        return items;
    }
    public String getName() {
        return name;
    }

    public void setItems(List<Creation> items) {
        this.items = items;
    }
    public void setName(String name) {
        this.name = name;
    }
}
