/*
 * Applies one zoom change through the Camera1 engine in the same way as the exposure runnable. It
 * reads the parameters, lets the engine apply the value, writes them back only on success, then
 * optionally notifies with the engine's resulting zoom.
 */
package app.camera2;

import android.graphics.PointF;
import android.hardware.Camera;

import com.otaliastudios.cameraview.engine.Camera1Engine;
import com.otaliastudios.cameraview.engine.CameraEngine;

import app.logging.Logger3;

/**
 * Applies a zoom value to the camera and optionally notifies the listeners.
 */
public final class ZoomRunnable implements Runnable {
    public final Camera1Engine controller;
    public final PointF points[];
    public final float zoom;
    public final boolean notify;

    public ZoomRunnable( Camera1Engine controller, float newValue, boolean notify, PointF points[]) {
        this.controller = controller;
        this.zoom = newValue;
        this.notify = notify;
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
                    float newValue = zoom;
                    // A false result means the engine left the parameters unchanged, so both
                    // setParameters and the listener call are skipped.
                    boolean delegateSuccess = controller.applyZoom(params, newValue);
                    if (delegateSuccess) {
                        controller.camera.setParameters(params);
                        if (notify) {
                            CameraEngine.Callback adapter = controller.adapter;
                            float zoomValue = controller.getZoomValue();
                            adapter.dispatchOnZoomChanged(zoomValue, points);
                        }
                    }
                }
            }
        } catch (Exception | Error error) {
            // Error as well as Exception is caught, so no failure leaves run(); the log message
            // names a possibly released camera as the likely cause.
            Logger3.logger.e(error, "Failed to set zoom - camera may be released", new Object[0]);
        }
    }
}
