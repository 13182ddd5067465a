/*
 * Covers the image-import path of the create-signature screen in three tests. The first toggles
 * the MANAGE_EXTERNAL_STORAGE app op to follow the settings round trip before the gallery starts.
 * The second calls openGalleryPicker directly, feeds a picked file back as the gallery result, and
 * carries it through the crop screen into the saved signature file. The third starts the crop
 * screen alone on a missing file. Results move between activities only through receiveResult,
 * which forwards the finished activity's result code and intent to the one that started it.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.pdf3.openGalleryPicker
import com.syneza.cam.scanner.free.MyApplication
import com.zhihu.matisse.ui.MyGalleryActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowEnvironment

/** Image mode: a gallery pick goes through the crop screen (turned a quarter) and is saved as the signature. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImportedSignatureTest {
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Up to 500 rounds of 50 ms virtual looper time plus 20 ms real sleep; a condition that never
     * holds ends the loop silently.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** The gallery choice without storage access opens the settings page; back with access given, the gallery opens. */
    @Test
    fun galleryChoiceOpensTheGalleryOnceStorageAccessIsGiven() {
        ShadowEnvironment.addExternalDir("sdcard")
        // Sets the all-files-access app op for this app's uid and package, so the screen sees
        // storage access as denied or given.
        fun allFilesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
        allFilesAccess(AppOpsManager.MODE_IGNORED)
        val controller = Robolectric.buildActivity(CreateSignatureActivity::class.java).setup()
        val creator = controller.get()
        creator.binding.importButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(creator).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)
        // The screen is paused while the settings page is up and resumed after the result, with
        // access switched on in between.
        controller.pause()
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        // The settings page answers with RESULT_CANCELED, so the gallery here must start despite a
        // cancelled result.
        shadowOf(creator).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        controller.resume()
        val gallery = shadowOf(creator).nextStartedActivityForResult
        assertEquals(MyGalleryActivity::class.java.name, gallery.intent.component?.className)
        // Request code 1 is also the one the second test passes to openGalleryPicker.
        assertEquals(1, gallery.requestCode)
    }

    @Test
    fun pickedImageIsCroppedAndSaved() {
        // The picture is 200 x 100, wider than tall, so the stored signature's orientation shows
        // whether the quarter turn was applied.
        val picture = File(app.cacheDir, "sign.png").also { f ->
            val b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val creator = Robolectric.buildActivity(CreateSignatureActivity::class.java).setup().get()
        // The import button's picker (storage access is the system's part).
        openGalleryPicker(creator, 1, "signature")
        val gallery = shadowOf(creator).nextStartedActivityForResult
        assertEquals(1, gallery.requestCode)
        // The gallery hands its choice back as a list of URIs under extra_result_selection; one
        // file URI is enough here.
        shadowOf(creator).receiveResult(gallery.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(picture))))

        val crop = shadowOf(creator).nextStartedActivityForResult
        assertEquals(CustomCroppingActivity::class.java.name, crop.intent.component?.className)
        val cropper = Robolectric.buildActivity(CustomCroppingActivity::class.java, crop.intent).setup().get()
        // The turn and the Next press wait until Next is enabled, which the third test shows stays
        // off when the picture cannot be loaded.
        idleUntil { cropper.binding.nextTextView.isEnabled }
        cropper.binding.rotate270Layout.performClick()
        cropper.binding.nextTextView.performClick()
        idleUntil { cropper.isFinishing }
        shadowOf(creator).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        idleUntil { creator.signatureBitmap != null }

        creator.binding.confirmButton.performClick()
        idleUntil { creator.isFinishing }
        val saved = shadowOf(creator).resultIntent.getStringExtra("result_signature_path")!!
        val stored = BitmapFactory.decodeFile(saved)
        // The quarter turn made the 200 x 100 picture upright: the stored signature is the turned crop.
        assertTrue("${stored.width} x ${stored.height}", stored.height > stored.width)
    }

    /** A picked image that can no longer be opened: the crop screen stops loading and keeps Next off. */
    @Test
    fun anImageThatCannotBeOpenedLeavesNextOff() {
        // The file was never written, so the URI points at nothing.
        val gone = Uri.fromFile(File(app.cacheDir, "gone.png"))
        val cropper = Robolectric.buildActivity(CustomCroppingActivity::class.java,
            Intent(app, CustomCroppingActivity::class.java).putExtra("custom_crop_input_uri", gone.toString())).setup().get()
        idleUntil { cropper.binding.progressView.visibility == View.GONE }
        // Restating the wait as an assertion turns a timed-out idleUntil into a failure.
        assertEquals(View.GONE, cropper.binding.progressView.visibility)
        assertFalse(cropper.binding.nextTextView.isEnabled)
    }
}
