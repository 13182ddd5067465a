package app.widget

import android.appwidget.AppWidgetManager
import com.google.firebase.FirebaseApp
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.widgets.extracttext.ExtractTextWidget4x1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// A widget placed on the home screen shows its tool, and a tap on it opens the splash with the
// widget's extra (the splash then goes on to Home with it, see SplashActivityTest); Home opened with
// the extract-text widget's extra opens the camera for text.
@RunWith(RobolectricTestRunner::class)
class WidgetTapTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aTapOnTheExtractTextWidgetOpensTheSplashWithItsExtra() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app) // as firebase-common's provider does on a device
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(ExtractTextWidget4x1::class.java, R.layout.widget_4x1)

        widgets.getViewFor(id).findViewById<android.view.View>(R.id.widget_root).performClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component?.className)
        assertTrue(started.getBooleanExtra("extra_launched_from_extract_text_widget", false))
    }

    @Test
    fun homeFromTheExtractTextWidgetOpensTheCameraForText() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.POST_NOTIFICATIONS)
        val intent = android.content.Intent(app, HomeActivity::class.java)
            .putExtra("extra_launched_from_extract_text_widget", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val camera = shadowOf(home).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component?.className)
        assertTrue(camera.getBooleanExtra("user_from_extract_text", false))
    }
}
