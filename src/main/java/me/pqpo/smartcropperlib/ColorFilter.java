/*
 * Wraps a native colour-enhancement routine, passing two bitmaps and a filter mode converted to
 * the native side's numbering.
 */
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;

import util.FilterMode;

public class ColorFilter {

    static {
        // 读取该字段以确保 SmartCropper 先完成初始化
        int loadFlag = SmartCropper.loadFlag;
    }

    /**
     * 彩色增强；target 为 null 时结果写回 origin
     */
    public static Bitmap enhanceColor(Bitmap origin, Bitmap target, int handle){
        // With no target, the enhancement runs in place and the returned bitmap is origin itself.
        if (target == null) {
            target = origin;
        }
        nativeEnhanceColor2(origin, target, FilterMode.toNativeValue(handle));
        return target;
    }

    private native static void nativeEnhanceColor2(Bitmap origin, Bitmap target, int handle);
    private native static void nativeSetFilterValues(float bleachValue, float denoiseValue);
}
