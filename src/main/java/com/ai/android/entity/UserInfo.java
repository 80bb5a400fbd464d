/*
 * User record from the loader response: id, name, type, avatar, VIP name and info strings, and two
 * flags under is_paid and is_life. Gson sets the fields directly and bypasses the eight-argument
 * constructor, whose order is id, name, type, avatar, vipName, vipInfo, isPaid, isLife.
 */
package com.ai.android.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    private String avatar;
    private String id;
    /**
     * Both flags are Boolean wrappers, so they read null when the key is missing; use
     * Boolean.TRUE.equals or a null check before unboxing getPaid() or getLife().
     */
    @SerializedName("is_life")
    private Boolean isLife;
    @SerializedName("is_paid")
    private Boolean isPaid;
    private String name;
    @SerializedName("vip_info")
    private String vipInfo;
    @SerializedName("vip_name")
    private String vipName;
    private String type;

    /**
     * The first six arguments are all Strings, so swapping two of them still compiles.
     */
    public UserInfo(String id, String name, String type, String avatar, String vipName, String vipInfo, Boolean isPaid, Boolean isLife) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.avatar = avatar;
        this.vipName = vipName;
        this.vipInfo = vipInfo;
        this.isPaid = isPaid;
        this.isLife = isLife;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public Boolean getLife() {
        return isLife;
    }

    public String getName() {
        return name;
    }

    public Boolean getPaid() {
        return isPaid;
    }

    public String getType() {
        return type;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public String getVipName() {
        return vipName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setLife(Boolean life) {
        isLife = life;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPaid(Boolean paid) {
        isPaid = paid;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }
    public void setVipName(String vipName) {
        this.vipName = vipName;
    }
}
