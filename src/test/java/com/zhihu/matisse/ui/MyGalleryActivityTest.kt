package com.zhihu.matisse.ui

import android.app.Activity
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.pdf3.openGalleryPicker
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.R
import entity.MediaItem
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

// J10: the gallery picker as the app opens it starts with Import disabled; a picked image is handed
// back to the caller by Import.
@RunWith(RobolectricTestRunner::class)
class MyGalleryActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun importHandsThePickedImageBack() {
        // Android starts Firebase from the app's google-services resources before any screen.
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        openGalleryPicker(caller, 5, "home")
        val intent = shadowOf(caller).nextStartedActivity
        val gallery = Robolectric.buildActivity(MyGalleryActivity::class.java, intent).setup().get()
        assertFalse(gallery.importButton!!.isEnabled)

        val image = MediaItem(42L, "image/jpeg", 1024L, 0L)
        gallery.selectionManager.add(image)
        gallery.updateImportButton()
        assertTrue(gallery.importButton!!.isEnabled)
        assertEquals(gallery.getString(R.string.button_import, 1), gallery.importButton!!.text.toString())

        gallery.importButton!!.performClick()
        val end = System.currentTimeMillis() + 10_000
        while (!gallery.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).resultCode)
        val uris = shadowOf(gallery).resultIntent.getParcelableArrayListExtra<Uri>("extra_result_selection")
        assertEquals(listOf(image.uri), uris)
    }
}
