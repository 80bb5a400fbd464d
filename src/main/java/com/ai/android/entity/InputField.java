/*
 * Read-only form-field description filled by Gson. The two row limits come from the snake_case
 * keys min_rows and max_rows, and every other field from the key with its own name.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One field of a creation's form. type is "text", "tab" or "select"; values lists the choices of
 * a tab or select field, and columns is the tab grid's column count.
 */
public class InputField {
    /**
     * The counts are boxed, so a key missing from the JSON leaves them null rather than 0, and
     * unboxing them without a check would throw.
     */
    private Integer columns;
    private String hint;
    @SerializedName("max_rows")
    private Integer maxRows;
    @SerializedName("min_rows")
    private Integer minRows;
    private String name;
    private String title;
    private String type;
    private List<String> values;

    public Integer getColumns() {
        return columns;
    }
    public String getHint() {
        return hint;
    }
    public Integer getMaxRows() {
        return maxRows;
    }
    public Integer getMinRows() {
        return minRows;
    }
    public String getName() {
        return name;
    }
    public String getTitle() {
        return title;
    }
    public String getType() {
        return type;
    }
    public List<String> getValues() {
        return values;
    }
}
