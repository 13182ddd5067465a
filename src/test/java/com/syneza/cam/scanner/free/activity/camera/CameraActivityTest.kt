package com.syneza.cam.scanner.free.activity.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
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
import timber.log.Timber

// J09: the camera screen, started as Home starts it, hands a page picked in the gallery to the editor.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class CameraActivityTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    @Test
    fun aPickedPageOpensTheEditor() {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(app, CameraActivity::class.java).putExtra("user_selected_doc_type", "Document").putExtra("from", true)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()

        camera.binding.tvGallery.performClick()
        val picker = shadowOf(camera).nextStartedActivityForResult
        val picked = Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.parse("file:///scans/a.jpg")))
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(EditorActivity::class.java.name, shadowOf(camera).nextStartedActivity.component?.className)
    }
}
