package com.raltavex.polygondetect;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class PolygonDetectNativeInterface {
    private static final String TAG = "PolygonDetectNative";
    /**
     * This is written only in the static initializer. Class initialization makes its final value
     * visible to every thread that reads it afterwards.
     */
    private static boolean librariesLoaded = false;
    
    static {
        try {
            // Load libraries in dependency order
            System.loadLibrary("opencv_java4");
            // If opencv_java4 loads but this library fails, the flag still stays false.
            System.loadLibrary("polygon_detect");
            librariesLoaded = true;
            Log.d(TAG, "Native libraries loaded successfully");
        } catch (UnsatisfiedLinkError e) {
            librariesLoaded = false;
            Log.e(TAG, "Failed to load native libraries: " + e.getMessage(), e);
        }
    }
    
    public static boolean isLibrariesLoaded() {
        return librariesLoaded;
    }

    // Native function declarations
    public native void nativeScan(Bitmap srcBmp, Point[] previewPolygon, boolean deepScan);
    /**
     * Crop bitmap using perspective transformation
     * @param srcBmp source bitmap
     * @param cropPoint4 four corner points (leftTop, rightTop, rightBottom, leftBottom)
     * @param dstBmp destination bitmap (must be pre-created with correct size)
     */
    public native void nativeCrop(Bitmap srcBmp, Point[] cropPoint4, Bitmap dstBmp);
    /**
     * The engine methods take the handle returned by create(). nativeScan and nativeCrop take no
     * handle.
     */
    public native void convertGray(long engineHandle, long mat);
    public native void autoBrightContrast(long engineHandle, long mat, float p);
    public native void adjustBrightContrast(long engineHandle, long mat, int alpha, int beta);
    public native void magicColor(long engineHandle, long mat);
    public native void binarization(long engineHandle, long mat, int k);
    public native void removeShadow(long engineHandle, long mat);
    public native void lighten(long engineHandle, long mat);
    
    // Engine lifecycle
    public native long create();
    public native void destroy(long engineHandle);
    
    // Additional methods for cropPerspective, getPerspectiveArray, etc.
    public native void cropPerspective(long engineHandle, long mat, float[] points, int width, int height);
    public native void getPerspectiveArray(long engineHandle, long mat, float[] pointsX, float[] pointsY);
    public native void actCropPerspective(long engineHandle, long mat, float[] pointsX, float[] pointsY, int width, int height);
}
