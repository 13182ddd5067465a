/*
 * Wraps a native image-processing engine behind Java methods that quietly fall back to logged
 * no-ops when the native libraries did not load. The constructor reads
 * PolygonDetectNativeInterface's static load flag once and, if it is set, obtains an engine handle
 * from create(). That handle goes to every mat-based filter call and finally to destroy through
 * destroyEngine. crop does not use the handle: it checks four ordered corners, sizes a new
 * ARGB_8888 bitmap from them and lets native code fill it. It returns the source bitmap on the
 * fallback path or on an exception. Mats are passed through only as long values.
 */
package com.raltavex.polygondetect;

import Za.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import androidx.annotation.Keep;

import ob.e_2;

/**
 * Main class for polygon detection and image processing.
 * Provides high-level API for document edge detection and perspective correction.
 */
@Keep
public class EdgeDetection {
    private static final String TAG = "EdgeDetection";
    
    private final PolygonDetectNativeInterface nativeInterface;
    /**
     * Zero when the native libraries are unavailable, otherwise the value from create(); it is
     * fixed for the object's life and is the one handed to destroy in destroyEngine.
     */
    private final long engineHandle;
    /**
     * Captured once at construction, so libraries loaded later do not help this instance; the
     * filters, crop and destroyEngine all test it before calling native code.
     */
    private final boolean isNativeAvailable;
    
    /**
     * Creates the native engine if the native libraries were loaded.
     */
    public EdgeDetection(Context context) {
        this.nativeInterface = new PolygonDetectNativeInterface();
        this.isNativeAvailable = PolygonDetectNativeInterface.isLibrariesLoaded();
        
        // Zero remains the handle when libraries are missing, so the final field is assigned on
        // every path.
        long handle = 0;
        if (isNativeAvailable) {
            try {
                handle = nativeInterface.create();
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, "Failed to create native engine: " + e.getMessage(), e);
                // A set load flag with a create call that still cannot link is treated as fatal,
                // unlike the missing-library case, which only logs a warning.
                throw new RuntimeException("Native libraries not available", e);
            }
        } else {
            Log.w(TAG, "Native libraries not loaded, EdgeDetection will not be functional");
        }
        this.engineHandle = handle;
        
        init(context);
    }
    
    public void init(Context context) {
    }
    
    /**
     * Crop image using perspective transformation based on crop points
     * 
     * @param srcBmp source bitmap
     * @param cropPoints corner points (leftTop, rightTop, rightBottom, leftBottom)
     * @return cropped bitmap
     */
    public Bitmap crop(Bitmap srcBmp, Point[] cropPoints) {
        if (srcBmp == null || cropPoints == null) {
            throw new IllegalArgumentException("srcBmp and cropPoints cannot be null");
        }
        // Native code relies on this exact corner order; the size calculation below also pairs the
        // indices by it.
        if (cropPoints.length != 4) {
            throw new IllegalArgumentException("The length of cropPoints must be 4, and ordered by leftTop, rightTop, rightBottom, leftBottom");
        }
        
        // If native libraries not available, return original bitmap
        if (!isNativeAvailable) {
            Log.w(TAG, "crop called but native libraries not available, returning original bitmap");
            // Callers get the same instance back, so comparing the result with srcBmp by reference
            // shows the crop was skipped.
            return srcBmp;
        }
        
        // Calculate destination bitmap size
        Point leftTop = cropPoints[0];
        Point rightTop = cropPoints[1];
        Point rightBottom = cropPoints[2];
        Point leftBottom = cropPoints[3];
        
        try {
            // Width is the mean of e_2.X over the top pair and the bottom pair, and height is the
            // mean over the left and right pairs, truncated toward zero. For example, values 100
            // and 110 give width 105, while 99 and 100 give (int) 99.5 = 99. A zero or negative
            // size makes createBitmap throw, and the catch then returns srcBmp.
            Bitmap dstBmp = Bitmap.createBitmap(
                (int) ((e_2.X(leftTop, rightTop) + e_2.X(leftBottom, rightBottom)) / 2.0),
                (int) ((e_2.X(leftTop, leftBottom) + e_2.X(rightTop, rightBottom)) / 2.0),
                Bitmap.Config.ARGB_8888
            );
            
            // Native code writes into dstBmp, which must already have the target size.
            nativeInterface.nativeCrop(srcBmp, cropPoints, dstBmp);
            return dstBmp;
        } catch (Exception e) {
            // If native crop fails, return original bitmap
            return srcBmp;
        }
    }
    
    public void convertGray(long mat) {
        if (!isNativeAvailable) {
            Log.w(TAG, "convertGray called but native libraries not available");
            return;
        }
        // The mat goes to native code as a raw address together with the engine handle; nothing
        // comes back on the Java side.
        nativeInterface.convertGray(engineHandle, mat);
    }
    
    public void autoBrightContrast(long mat, float p) {
        if (!isNativeAvailable) {
            Log.w(TAG, "autoBrightContrast called but native libraries not available");
            return;
        }
        nativeInterface.autoBrightContrast(engineHandle, mat, p);
    }
    
    public void adjustBrightContrast(long mat, int alpha, int beta) {
        if (!isNativeAvailable) {
            Log.w(TAG, "adjustBrightContrast called but native libraries not available");
            return;
        }
        nativeInterface.adjustBrightContrast(engineHandle, mat, alpha, beta);
    }
    
    public void magicColor(long mat) {
        if (!isNativeAvailable) {
            Log.w(TAG, "magicColor called but native libraries not available");
            return;
        }
        nativeInterface.magicColor(engineHandle, mat);
    }
    
    public void binarization(long mat, int k) {
        if (!isNativeAvailable) {
            Log.w(TAG, "binarization called but native libraries not available");
            return;
        }
        nativeInterface.binarization(engineHandle, mat, k);
    }
    
    public void removeShadow(long mat) {
        if (!isNativeAvailable) {
            Log.w(TAG, "removeShadow called but native libraries not available");
            return;
        }
        nativeInterface.removeShadow(engineHandle, mat);
    }
    
    public void lighten(long mat) {
        if (!isNativeAvailable) {
            Log.w(TAG, "lighten called but native libraries not available");
            return;
        }
        nativeInterface.lighten(engineHandle, mat);
    }
    
    public void cropPerspective(long mat, a_2 previewPolygon) {
        throw null;
    }
    
    public void getPerspectiveArray(long mat, a_2 previewPolygon, PointF[][] result) {
        throw null;
    }
    
    public void actCropPerspective(long mat, a_2 previewPolygon, PointF[] cropPoints, int i) {
        throw null;
    }
    
    public void destroyEngine() {
        if (!isNativeAvailable) {
            Log.w(TAG, "destroyEngine called but native libraries not available");
            return;
        }
        // With the availability flag unset, this returns earlier, so the zero handle never reaches
        // destroy.
        nativeInterface.destroy(engineHandle);
    }
    
    /**
     * Check if native libraries are available
     * @return true if native libraries are loaded
     */
    public boolean isNativeAvailable() {
        // Lets callers tell the logged no-op fallbacks apart from real processing.
        return isNativeAvailable;
    }
}
