/*
 * Builds int tables once, at class load, that map enum ordinals to small case numbers for switch
 * statements. Each entry is written in its own try block. If an enum constant is missing, the
 * resulting NoSuchFieldError is swallowed and that slot stays 0, a value no case number here uses.
 */
package app.pdf3;

import android.graphics.Bitmap;

import app.enhance.FilterProcessor;

// Ordinal lookup tables for switches over Bitmap.Config and FilterProcessor.
public abstract class ConfigSwitchMap {
    /**
     * Indexed by Bitmap.Config ordinal. ARGB_8888 gives 1, RGB_565 gives 2, and every other config
     * gives 0.
     */
    public static final int[] $SwitchMap$android$graphics$Bitmap$Config;

    static {
        int[] configs = new int[Bitmap.Config.values().length];
        try {
            configs[Bitmap.Config.ARGB_8888.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            configs[Bitmap.Config.RGB_565.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Bitmap$Config = configs;
        // This array is sized by FilterProcessor.values(), so each literal index below must be
        // smaller than that count. An index at or past it would throw
        // ArrayIndexOutOfBoundsException, which these catch blocks do not handle, and class
        // initialization would fail.
        int[] filterModes = new int[FilterProcessor.values().length];
        try {
            filterModes[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FilterProcessor mode = FilterProcessor.ORIGINAL;
            filterModes[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FilterProcessor mode = FilterProcessor.ORIGINAL;
            filterModes[14] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FilterProcessor mode = FilterProcessor.ORIGINAL;
            filterModes[10] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            FilterProcessor mode = FilterProcessor.ORIGINAL;
            filterModes[8] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            FilterProcessor mode = FilterProcessor.ORIGINAL;
            filterModes[13] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            FilterProcessor mode = FilterProcessor.ORIGINAL;
            filterModes[12] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
