/*
 * Follows a camera import from the create screen. With the camera permission granted and a picture
 * prepared on disk, the positive dialog button starts the camera screen for a result. A press on
 * logoView finishes it, and its forwarded result makes the create screen start the crop screen.
 * The check is on the crop screen's bitmap, which must be the stored 200 x 100 picture turned
 * upright by its EXIF orientation.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.exifinterface.media.ExifInterface
import com.syneza.cam.scanner.free.MyApplication
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Camera import: the create screen's camera option -> a picture taken -> the crop screen holds it, turned upright. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignatureCameraTest {
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Up to 300 rounds of 50 ms virtual looper time and 20 ms real sleep, ending silently if the
     * condition never holds.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun takenPictureGoesToTheCropScreenUpright() {
        // The permission is granted before the create screen starts, so it already holds when the
        // camera option is chosen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The picture the device takes: 200 x 100, stored with EXIF orientation 6 (a quarter turn).
        val picture = File(app.cacheDir, "taken.jpg")
        picture.outputStream().use {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // Only the EXIF tag carries the turn; the pixel data stays 200 wide and 100 high.
        ExifInterface(picture).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        System.setProperty("camera.picture", picture.path) // the camera stand-in's picture

        val creator = Robolectric.buildActivity(CreateSignatureActivity::class.java).setup().get()
        creator.binding.importButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val cameraStart = shadowOf(creator).nextStartedActivityForResult
        assertEquals(SignatureCameraActivity::class.java.name, cameraStart.intent.component?.className)

        val camera = Robolectric.buildActivity(SignatureCameraActivity::class.java, cameraStart.intent).setup().get()
        // logoView is pressed only after cameraView reports it is open.
        idleUntil { camera.binding.cameraView.isOpened }
        camera.binding.logoView.performClick()
        idleUntil { camera.isFinishing }
        shadowOf(creator).receiveResult(cameraStart.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

        val crop = shadowOf(creator).nextStartedActivityForResult
        assertEquals(CustomCroppingActivity::class.java.name, crop.intent.component?.className)
        val cropper = Robolectric.buildActivity(CustomCroppingActivity::class.java, crop.intent).setup().get()
        idleUntil { cropper.bitmap != null }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        // Orientation 6 is a quarter turn clockwise, so the 200 x 100 pixels read back as 100 wide
        // and 200 high. The exact sizes also show the picture was not scaled on the way.
        assertEquals("100 x 200", "${cropper.bitmap!!.width} x ${cropper.bitmap!!.height}")
    }
}
