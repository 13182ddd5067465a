/*
 * Loads two native libraries once, when the class initializes, and exposes native bitmap filters
 * and a point finder. libraryLoaded records whether loading worked, so callers can check it before
 * making any native call.
 */
package com.evlera.cameraview.demo;

import android.graphics.Bitmap;

import analytics.Analytics;

public abstract  class CropedPreviewActivity  {

    public static boolean libraryLoaded = false;

    static {
        try {
            System.loadLibrary("opencv_java3");
            System.loadLibrary("ImageProcessingCropped");
            libraryLoaded = true;
            Analytics.logger.e("libloaded successfully!");
        } catch (Error e) {
            libraryLoaded = false;
        }
    }

    public static native Bitmap getMagicColorBitmap(Bitmap bitmap);

    public static native Bitmap getBAndWBitmap(Bitmap bitmap);

    public static native float[] getPoints(Bitmap bitmap);

}
