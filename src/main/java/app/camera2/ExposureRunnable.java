/*
 * Applies one exposure-correction change through the Camera1 engine. It reads the camera's current
 * parameters, lets the engine apply the stored value to them, and writes them back only when the
 * engine reports a change. It then optionally tells the engine's callback, and every failure is
 * logged instead of thrown.
 */
package app.camera2;

import android.graphics.PointF;
import android.hardware.Camera;

import com.otaliastudios.cameraview.engine.Camera1Engine;
import com.otaliastudios.cameraview.engine.CameraEngine;

import app.logging.Logger3;

/**
 * Applies an exposure correction to the camera and optionally notifies the listeners.
 */
public final class ExposureRunnable implements Runnable {
    public final Camera1Engine controller;
    public final float exposureCorrection;
    public final boolean notify;
    public final float[] values;
    public final PointF points[];

    public ExposureRunnable( Camera1Engine controller, float newValue, boolean notify, float[] bounds, PointF points[]) {
        this.controller = controller;
        this.exposureCorrection = newValue;
        this.notify = notify;
        this.values = bounds;
        this.points = points;
    }

    @Override
    public void run() {
        Camera1Engine controller = this.controller;
        try {
            Camera camera = controller.camera;
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (params != null) {
                    float newValue = exposureCorrection;
                    // The engine reports whether it changed the parameters; on false nothing is
                    // written back and no listener is told.
                    boolean updated = controller.applyExposureCorrection(params, newValue);
                    if (updated) {
                        controller.camera.setParameters(params);
                        if (notify) {
                            CameraEngine.Callback adapter = controller.adapter;
                            // The dispatched value is read back from the engine, not copied from
                            // the request, so listeners see what the engine holds after applying.
                            float exposureValue = controller.getExposureCorrectionValue();
                            adapter.dispatchOnExposureCorrectionChanged(exposureValue, values, points);
                        }
                    }
                }
            }
        } catch (Exception | Error error) {
            Logger3.logError(error);
        }
    }
}
