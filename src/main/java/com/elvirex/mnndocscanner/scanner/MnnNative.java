/*
 * Singleton bridge to the native MNN code: a static initializer loads the library once and stores
 * success in a flag that isAvailable reports. nativeInit returns a long handle, which nativeInfer,
 * nativeUsedOpenCl and nativeRelease then take.
 */
package com.elvirex.mnndocscanner.scanner;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * JNI bridge to {@code libmnnedge.so}. Loading the library is attempted once at
 * class init; if it fails, {@link #isAvailable} stays {@code false}.
 */
public final class MnnNative {

    public static final MnnNative INSTANCE = new MnnNative();

    private static final String LIBRARY = "mnnedge";
    private static final String TAG = "MnnNative";
    private static final boolean isAvailable;

    static {
        boolean available;
        try {
            System.loadLibrary(LIBRARY);
            available = true;
        } catch (Throwable t) {
            Log.e(TAG, "libmnnedge.so unavailable: " + t.getMessage());
            available = false;
        }
        isAvailable = available;
    }

    private MnnNative() {
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public native long nativeInit(ByteBuffer modelBuffer, int modelBytes, boolean useGpu);

    public native boolean nativeInfer(long handle, Bitmap bitmap, byte[] output, int iterPanoptic);

    public native void nativeRelease(long handle);

    public native boolean nativeUsedOpenCl(long handle);
}
