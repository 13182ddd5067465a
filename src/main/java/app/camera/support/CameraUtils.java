/*
 * Reports whether the device has a camera with a given facing. It maps the facing through a table
 * on Xc.a_2 and scans the legacy android.hardware.Camera list.
 */
package app.camera.support;

import android.hardware.Camera;

public abstract class CameraUtils {

    public static final Boolean AVAILABLE;

    static {
        Logger2.forTag(CameraUtils.class.getSimpleName());
        AVAILABLE = Boolean.TRUE;
    }

    public static boolean hasCameraFacing(Uc.e_2 facing) {
        if (Xc.a_2.a == null) {
            Xc.a_2.a = new Xc.a_2();
        }
        Xc.a_2.a.getClass();
        // A facing with no entry in the table unboxes null and throws NullPointerException.
        int androidCode = (Integer) Xc.a_2.d.get(facing);
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        // Returns true at the first match; with zero cameras the loop is skipped and the result is
        // false.
        for (int i = 0; i < numberOfCameras; i++) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == androidCode) {
                    return true;
                }
            } catch (Exception e) {
                // Stop probing once a camera's info cannot be read
                break;
            }
        }
        return false;
    }
}
