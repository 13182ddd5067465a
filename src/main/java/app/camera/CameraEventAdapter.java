package app.camera;

import app.camera.support.CameraCapabilities;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.otaliastudios.cameraview.CameraException;

/**
 * Every callback body is empty, so open, error, picture and orientation events do nothing here.
 * The activity and index are only stored.
 */
public final class CameraEventAdapter {
    public final LocalizationActivity activity;
    public final int index;

    public CameraEventAdapter(LocalizationActivity localizationActivity, int i) {
        this.index = i;
        this.activity = localizationActivity;
    }

    public final void onCameraOpened() {
    }

    public final void onCameraError(CameraException cameraException) {
    }

    public final void onPictureTaken(CameraCapabilities cameraCapabilities) {
    }

    public final void onOrientationChanged(int i) {
    }
}
