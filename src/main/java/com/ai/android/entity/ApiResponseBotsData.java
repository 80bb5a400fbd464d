/*
 * Response wrapper whose items key holds the list of Bot entries; the list is null when the key is
 * missing.
 */
package com.ai.android.entity;

import java.util.List;

public class ApiResponseBotsData {
    private List<Bot> items;

    public List<Bot> getItems() {
        return items;
    }
    public void setItems(List<Bot> items) {
        this.items = items;
    }
}
