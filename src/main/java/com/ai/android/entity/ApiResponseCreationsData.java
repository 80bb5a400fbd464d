/*
 * Response wrapper for the creations key, a list of named groups, each holding its own list of
 * Creation entries.
 */
package com.ai.android.entity;

import java.util.List;

public class ApiResponseCreationsData {
    private List<CreationsItem> creations;

    public List<CreationsItem> getCreations() {
        return creations;
    }
    public void setCreations(List<CreationsItem> creations) {
        this.creations = creations;
    }
}
