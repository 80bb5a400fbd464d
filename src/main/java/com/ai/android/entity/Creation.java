/*
 * One creation entry with id, name, background colour string, and an image given as a resource id
 * string or a URL; ApiResponseCreationData extends it and CreationsItem groups lists of it.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class Creation {
    /**
     * bg_color is kept as a raw string; nothing here parses or validates it.
     */
    @SerializedName("bg_color")
    private String bgColor;
    private Integer id;
    @SerializedName("image_res_id")
    private String imageResId;
    @SerializedName("image_url")
    private String imageUrl;
    private String name;

    public String getBgColor() {
        return bgColor;
    }
    public Integer getId() {
        return id;
    }
    public String getImageResId() {
        return imageResId;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getName() {
        return name;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setImageResId(String imageResId) {
        this.imageResId = imageResId;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setName(String name) {
        this.name = name;
    }
}
