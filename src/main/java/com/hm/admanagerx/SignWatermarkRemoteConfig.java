/*
 * Gson-mapped remote config with three flags for signing, watermarking and a save bottom sheet. It
 * offers getters plus value equality, hashing and toString over all three fields. When Gson uses
 * the no-arg constructor, absent keys keep the defaults: watermark and sign on, bottom sheet off.
 */
package com.hm.admanagerx;

public final class SignWatermarkRemoteConfig {
    @com.google.gson.annotations.SerializedName("sign_enable")
    private final boolean signEnable;
    @com.google.gson.annotations.SerializedName("save_bottom_sheet_show")
    private final boolean saveBottomSheetShow;
    @com.google.gson.annotations.SerializedName("watermark_enable")
    private final boolean waterMarkEnable;

    public SignWatermarkRemoteConfig() {
        this(0);
    }

    /**
     * The int parameter is ignored and exists so that the no-arg constructor can delegate.
     */
    public SignWatermarkRemoteConfig(int i) {
        this.waterMarkEnable = true;
        this.signEnable = true;
        this.saveBottomSheetShow = false;
    }

    public final boolean getWaterMarkEnable() {
        return this.waterMarkEnable;
    }

    public final boolean getSignEnable() {
        return this.signEnable;
    }

    public final boolean getSaveBottomSheetShow() {
        return this.saveBottomSheetShow;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 31 in the order waterMarkEnable, signEnable,
        // saveBottomSheetShow. For the defaults true, true, false this gives
        // (1231*31+1231)*31+1237 = 1222389.
        int result = Boolean.hashCode(this.waterMarkEnable);
        return (((result * 31) + Boolean.hashCode(this.signEnable)) * 31) + Boolean.hashCode(this.saveBottomSheetShow);
    }

    @Override
    public final String toString() {
        return "SignWatermarkRemoteConfig(waterMarkEnable=" + this.waterMarkEnable + ", signEnable=" + this.signEnable + ", saveBottomSheetShow=" + this.saveBottomSheetShow + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SignWatermarkRemoteConfig)) {
            return false;
        }
        SignWatermarkRemoteConfig signWatermarkRemoteConfig = (SignWatermarkRemoteConfig) other;
        return this.waterMarkEnable == signWatermarkRemoteConfig.waterMarkEnable && this.signEnable == signWatermarkRemoteConfig.signEnable && this.saveBottomSheetShow == signWatermarkRemoteConfig.saveBottomSheetShow;
    }

}
