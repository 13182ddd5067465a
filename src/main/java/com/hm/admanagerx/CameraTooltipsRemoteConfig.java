/*
 * Gson-mapped remote config holding four tooltip flags, with value equality, hashing and a
 * readable toString over all four fields. Gson can use the public no-arg constructor, which sets
 * every flag to true, so any key absent from the JSON keeps true.
 */
package com.hm.admanagerx;

public final class CameraTooltipsRemoteConfig {
    @com.google.gson.annotations.SerializedName("apply_effect")
    private final boolean applyEffect;
    @com.google.gson.annotations.SerializedName("auto_scan")
    private final boolean autoScan;
    @com.google.gson.annotations.SerializedName("multiple_pages")
    private final boolean multiplePages;
    @com.google.gson.annotations.SerializedName("start_capturing")
    private final boolean startCapturing;

    public CameraTooltipsRemoteConfig() {
        this(0);
    }

    /**
     * The int argument is ignored; it only gives the no-arg constructor something to delegate to.
     */
    public CameraTooltipsRemoteConfig(int i) {
        this.autoScan = true;
        this.startCapturing = true;
        this.multiplePages = true;
        this.applyEffect = true;
    }

    public final boolean getAutoScan() {
        return this.autoScan;
    }

    public final boolean getMultiplePages() {
        return this.multiplePages;
    }

    public final boolean getStartCapturing() {
        return this.startCapturing;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 31 in the order autoScan, startCapturing,
        // multiplePages, applyEffect. With all flags true, each term is Boolean.hashCode(true),
        // which is 1231.
        int result = Boolean.hashCode(this.autoScan);
        return (((((result * 31) + Boolean.hashCode(this.startCapturing)) * 31) + Boolean.hashCode(this.multiplePages)) * 31) + Boolean.hashCode(this.applyEffect);
    }

    @Override
    public final String toString() {
        return "CameraTooltipsRemoteConfig(autoScan=" + this.autoScan + ", startCapturing=" + this.startCapturing + ", multiplePages=" + this.multiplePages + ", applyEffect=" + this.applyEffect + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CameraTooltipsRemoteConfig)) {
            return false;
        }
        CameraTooltipsRemoteConfig cameraTooltipsRemoteConfig = (CameraTooltipsRemoteConfig) other;
        return this.autoScan == cameraTooltipsRemoteConfig.autoScan && this.startCapturing == cameraTooltipsRemoteConfig.startCapturing && this.multiplePages == cameraTooltipsRemoteConfig.multiplePages && this.applyEffect == cameraTooltipsRemoteConfig.applyEffect;
    }

}
