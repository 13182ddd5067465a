package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.syneza.cam.scanner.free.activity.camera.CameraActivity;
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.logging.Logger3;

/**
 * The camera view's listener. A taken picture is turned and cropped for the screen
 * ({@link CameraActivity.Companion#processCapturedBytes}), written to the screen's temp folder and
 * handed on as a camera capture; open, error and orientation events do nothing here. Index 1 is
 * the signature camera's: the picture, turned upright by its EXIF orientation, is handed to
 * {@link SignatureCameraActivity.Companion#handleCapturedBitmap}.
 */
public final class CameraEventAdapter extends CameraListener {
    public final CameraActivity activity;
    public final SignatureCameraActivity signatureActivity;
    public final int index;

    public CameraEventAdapter(CameraActivity cameraActivity, int i) {
        this.index = i;
        this.activity = cameraActivity;
        this.signatureActivity = null;
    }

    public CameraEventAdapter(SignatureCameraActivity signatureCameraActivity, int i) {
        this.index = i;
        this.activity = null;
        this.signatureActivity = signatureCameraActivity;
    }

    @Override
    public void onCameraOpened(CameraOptions options) {
    }

    @Override
    public void onCameraError(CameraException cameraException) {
    }

    @Override
    public void onPictureTaken(PictureResult result) {
        if (index == 1) {
            byte[] data = result.getData();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                signatureActivity.showLoading(false);
                return;
            }
            SignatureCameraActivity.handleCapturedBitmap(signatureActivity,
                    SignatureCameraActivity.rotateBitmapByExif(signatureActivity, bitmap, data));
            return;
        }
        byte[] bytes = CameraActivity.Companion.processCapturedBytes(activity, result.getData());
        if (bytes == null) return;
        File file = new File(activity.getTempDir(), "temp_pic_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (Exception e) {
            Logger3.e(e);
            return;
        }
        activity.onImageCaptured(Uri.fromFile(file), false);
    }

    @Override
    public void onOrientationChanged(int i) {
    }
}
