/*
 * Describes one chat bot from the bots list: id, name, description, input hint, an avatar given as
 * a resource id string or as a URL, a default flag, and example questions read from the questions
 * key. Gson fills the fields directly, so the accessor names play no part in JSON mapping.
 */
package com.ai.android.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Bot {
    @SerializedName("avatar_res_id")
    private String avatarResId;
    @SerializedName("avatar_url")
    private String avatarUrl;
    private String desc;
    /**
     * Primitive boolean, so a bot with no is_default key reads as not default; the getter is
     * isDefault() and the setter setDefault().
     */
    @SerializedName("is_default")
    private boolean isDefault;
    @SerializedName("questions")
    private List<String> exampleQuestions;
    private String hint;
    private Integer id;
    private String name;

    public String getAvatarResId() {
        return avatarResId;
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }
    public String getDesc() {
        return desc;
    }
    public List<String> getExampleQuestions() {
        return exampleQuestions;
    }
    public String getHint() {
        return hint;
    }
    public Integer getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public boolean isDefault() {
        return isDefault;
    }

    public void setAvatarResId(String avatarResId) {
        this.avatarResId = avatarResId;
    }
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setExampleQuestions(List<String> exampleQuestions) {
        this.exampleQuestions = exampleQuestions;
    }
    public void setHint(String hint) {
        this.hint = hint;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
}
