/*
 * Declares two static native methods that act on a Bitmap, backed by native-lib, which is loaded
 * during class initialization.
 */
package com.pelrofen.nativelib;

import android.graphics.Bitmap;

public abstract class DraftEngine {
    public static native int CleanImage(String path, Bitmap bitmap, int mode, int level);

    public static native void StrokeSize(int size, Bitmap bitmap, float scale);

    static {
        System.loadLibrary("native-lib");
    }
}
