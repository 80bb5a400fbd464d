/*
 * Device and app descriptor sent to the server, filled partly from android.os.Build at
 * construction and partly through setters. The constructor reads manufacturer, brand, model,
 * device, SDK level and release string. Identifiers such as android id, imei, mac, oaid, apk key,
 * app token and channel name start null and must be set by the caller before serialization if they
 * are to be sent. Package name, version name and version code carry fixed defaults, and Gson maps
 * each field to the snake_case key in its annotation.
 */
package com.ai.android.entity;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class ApiRequestLoaderData {
    @SerializedName("android_id")
    private String androidId;

    @SerializedName("android_release")
    private String androidRelease;

    /**
     * Integer API level taken from Build.VERSION.SDK_INT, unlike androidRelease, which holds the
     * release string.
     */
    @SerializedName("android_version")
    private int androidVersion;

    @SerializedName("apk_key")
    private String apkKey;

    @SerializedName("app_token")
    private String appToken;

    @SerializedName("brand")
    private String brand;

    @SerializedName("channel_name")
    private String channelName;

    @SerializedName("device")
    private String device;

    @SerializedName("imei")
    private String imei;

    @SerializedName("mac")
    private String mac;

    @SerializedName("manufacturer")
    private String manufacturer;

    @SerializedName("model")
    private String model;

    @SerializedName("oaid")
    private String oaid;

    /**
     * Fixed literals written into every instance; they are not read from the installed package, so
     * they change only through the setters or by editing these values.
     */
    @SerializedName("package_name")
    private String packageName = "app.thinkai.android";

    @SerializedName("version_name")
    private String versionName = "3.6.2";

    @SerializedName("version_code")
    private int versionCode = 14;

    /**
     * Build constants are read once here, so an instance keeps the values captured at
     * construction. Because a no-argument constructor exists, Gson calls it when deserializing, so
     * these Build values and the defaults are present before any JSON fields overwrite them.
     */
    public ApiRequestLoaderData() {
        this.manufacturer = Build.MANUFACTURER;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.device = Build.DEVICE;
        this.androidVersion = Build.VERSION.SDK_INT;
        this.androidRelease = Build.VERSION.RELEASE;
    }

    public String getAndroidId() {
        return androidId;
    }
    public String getAndroidRelease() {
        return androidRelease;
    }
    public int getAndroidVersion() {
        return androidVersion;
    }
    public String getApkKey() {
        return apkKey;
    }
    public String getAppToken() {
        return appToken;
    }
    public String getBrand() {
        return brand;
    }
    public String getChannelName() {
        return channelName;
    }
    public String getDevice() {
        return device;
    }
    public String getImei() {
        return imei;
    }
    public String getMac() {
        return mac;
    }
    public String getManufacturer() {
        return manufacturer;
    }
    public String getModel() {
        return model;
    }
    public String getOaid() {
        return oaid;
    }
    public String getPackageName() {
        return packageName;
    }
    public int getVersionCode() {
        return versionCode;
    }
    public String getVersionName() {
        return versionName;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
    public void setAndroidRelease(String androidRelease) {
        this.androidRelease = androidRelease;
    }
    /**
     * Replaces the SDK level captured from Build; the value is a plain int, so zero or any other
     * number is accepted.
     */
    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }
    public void setApkKey(String apkKey) {
        this.apkKey = apkKey;
    }
    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    public void setDevice(String device) {
        this.device = device;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
