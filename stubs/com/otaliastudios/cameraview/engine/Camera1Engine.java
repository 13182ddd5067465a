/*
 * Stand-in for the camera device: CameraView's Camera1Engine (com.otaliastudios:cameraview), the library's link to
 * android.hardware.Camera. Off a phone (Robolectric) there is no camera: the platform lists none, and a picture
 * asked of it never arrives. This engine opens at once as one back camera, shows no preview and sends no frames;
 * a picture taken is the image file named by the system property "camera.picture" (its bytes, as a camera's JPEG),
 * handed to the view's listeners as the device's picture would be. With no such file the capture reports a
 * picture failure. Its zoom and exposure are the platform camera's (android.hardware.Camera, Robolectric's on the
 * host), which reports a zoom range of 0 to MAX_ZOOM: a zoom or exposure change is applied to its parameters by the
 * app's app.camera2.ZoomRunnable / ExposureRunnable on the engine thread. It replaces the AAR's class of the same
 * name on the class path.
 */
package com.otaliastudios.cameraview.engine;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.Camera;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.engine.orchestrator.CameraState;
import com.otaliastudios.cameraview.frame.ByteBufferFrameManager;
import com.otaliastudios.cameraview.frame.FrameManager;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.metering.MeteringRegions;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;

import app.camera2.ExposureRunnable;
import app.camera2.ZoomRunnable;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

public class Camera1Engine extends CameraBaseEngine {
    /** The setting that names the image file a capture hands over. */
    public static final String PICTURE_PROPERTY = "camera.picture";

    private static final Size SIZE = new Size(1200, 1600);
    private static final int MAX_ZOOM = 30;

    /** The open platform camera; null while the engine is stopped. */
    public Camera camera;
    public final Callback adapter;

    public Camera1Engine(Callback callback) {
        super(callback);
        adapter = callback;
    }

    @Override
    protected boolean collectCameraInfo(Facing facing) {
        return facing == Facing.BACK;
    }

    @Override
    protected Task<CameraOptions> onStartEngine() {
        camera = Camera.open(0);
        Camera.Parameters params = camera.getParameters();
        params.set("zoom-supported", "true");
        params.set("max-zoom", MAX_ZOOM);
        camera.setParameters(params);
        mCameraOptions = new CameraOptions() {{
            zoomSupported = params.isZoomSupported();
            exposureCorrectionSupported = params.getMaxExposureCompensation() > params.getMinExposureCompensation();
            exposureCorrectionMinValue = params.getMinExposureCompensation() * params.getExposureCompensationStep();
            exposureCorrectionMaxValue = params.getMaxExposureCompensation() * params.getExposureCompensationStep();
            supportedFacing = EnumSet.of(Facing.BACK);
            supportedFlash = EnumSet.of(Flash.OFF);
            supportedWhiteBalance = EnumSet.of(WhiteBalance.AUTO);
            supportedHdr = EnumSet.of(Hdr.OFF);
            supportedPictureFormats = EnumSet.of(PictureFormat.JPEG);
            supportedPictureSizes = new HashSet<>(Collections.singleton(SIZE));
            supportedPictureAspectRatio = new HashSet<>(Collections.singleton(AspectRatio.of(SIZE)));
            supportedVideoSizes = new HashSet<>();
            supportedVideoAspectRatio = new HashSet<>();
            supportedFrameProcessingFormats = new HashSet<>();
        }};
        return Tasks.forResult(mCameraOptions);
    }

    @Override
    protected Task<Void> onStartBind() {
        return Tasks.forResult(null);
    }

    @Override
    protected Task<Void> onStartPreview() {
        return Tasks.forResult(null);
    }

    @Override
    protected Task<Void> onStopPreview() {
        return Tasks.forResult(null);
    }

    @Override
    protected Task<Void> onStopBind() {
        return Tasks.forResult(null);
    }

    @Override
    protected Task<Void> onStopEngine() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        return Tasks.forResult(null);
    }

    /** The capture: the named image file, as the device's JPEG. */
    @Override
    public void takePicture(PictureResult.Stub stub) {
        String path = System.getProperty(PICTURE_PROPERTY);
        try {
            stub.data = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            getCallback().dispatchError(new CameraException(e, CameraException.REASON_PICTURE_FAILED));
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(stub.data, 0, stub.data.length, bounds);
        stub.size = new Size(bounds.outWidth, bounds.outHeight);
        stub.format = PictureFormat.JPEG;
        stub.facing = getFacing();
        getCallback().dispatchOnPictureShutter(false);
        getCallback().dispatchOnPictureTaken(stub);
    }

    @Override
    protected void onTakePicture(PictureResult.Stub stub, boolean doMetering) {
        takePicture(stub);
    }

    @Override
    protected void onTakePictureSnapshot(PictureResult.Stub stub, AspectRatio ratio, boolean doMetering) {
        takePicture(stub);
    }

    @Override
    protected void onTakeVideo(VideoResult.Stub stub) {
        getCallback().dispatchError(new CameraException(CameraException.REASON_VIDEO_FAILED));
    }

    @Override
    protected void onTakeVideoSnapshot(VideoResult.Stub stub, AspectRatio ratio) {
        onTakeVideo(stub);
    }

    @Override
    protected List<Size> getPreviewStreamAvailableSizes() {
        return Collections.singletonList(SIZE);
    }

    @Override
    protected List<Size> getFrameProcessingAvailableSizes() {
        return Collections.singletonList(SIZE);
    }

    @Override
    protected void onPreviewStreamSizeChanged() {
    }

    @Override
    protected FrameManager instantiateFrameManager(int poolSize) {
        return new ByteBufferFrameManager(poolSize, null);
    }

    @Override
    public void setFlash(Flash flash) {
        mFlash = flash;
    }

    @Override
    public void setLocation(Location location) {
        mLocation = location;
    }

    @Override
    public void setWhiteBalance(WhiteBalance whiteBalance) {
        mWhiteBalance = whiteBalance;
    }

    @Override
    public void setHdr(Hdr hdr) {
        mHdr = hdr;
    }

    @Override
    public void setZoom(float zoom, PointF[] points, boolean notify) {
        mZoomValue = zoom;
        getOrchestrator().scheduleStateful("zoom", CameraState.ENGINE, new ZoomRunnable(this, zoom, notify, points));
    }

    /** Zoom as a share (0 to 1) of the camera's range; false when the camera has no zoom. */
    public boolean applyZoom(Camera.Parameters params, float zoom) {
        if (!mCameraOptions.isZoomSupported()) return false;
        params.setZoom(Math.round(zoom * params.getMaxZoom()));
        return true;
    }

    @Override
    public void setExposureCorrection(float value, float[] bounds, PointF[] points, boolean notify) {
        mExposureCorrectionValue = value;
        getOrchestrator().scheduleStateful("exposure correction", CameraState.ENGINE,
                new ExposureRunnable(this, value, notify, bounds, points));
    }

    /** Exposure correction in EV, as steps of the camera's compensation; false when it has none. */
    public boolean applyExposureCorrection(Camera.Parameters params, float value) {
        if (!mCameraOptions.isExposureCorrectionSupported()) return false;
        params.setExposureCompensation(Math.round(value / params.getExposureCompensationStep()));
        return true;
    }

    @Override
    public void setPlaySounds(boolean playSounds) {
        mPlaySounds = playSounds;
    }

    @Override
    public void setPreviewFrameRate(float previewFrameRate) {
        mPreviewFrameRate = previewFrameRate;
    }

    @Override
    public void setPictureFormat(PictureFormat pictureFormat) {
        mPictureFormat = pictureFormat;
    }

    @Override
    public void setHasFrameProcessors(boolean hasFrameProcessors) {
        mHasFrameProcessors = hasFrameProcessors;
    }

    @Override
    public void setFrameProcessingFormat(int format) {
        mFrameProcessingFormat = format;
    }

    @Override
    public void startAutoFocus(Gesture gesture, MeteringRegions regions, PointF legacyPoint) {
    }
}
