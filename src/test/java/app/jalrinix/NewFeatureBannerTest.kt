package app.jalrinix

import android.os.Looper
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

// Home's new-feature banner (HomeClickHandler 8 over its view model): on the bundled config (every two
// hours, five features of 5 s each) Home shows the features in turn; the call to action opens the shown
// feature's tool and the close ends the banner.
@RunWith(RobolectricTestRunner::class)
class NewFeatureBannerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // Frames (the banner's animations) come only as the test moves the clock, not all at once
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun settle(ms: Long) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun HomeActivity.bannerText(id: Int): String? = findViewById<TextView>(id)?.text?.toString()

    @Test
    fun theSecondFeaturesCallToActionOpensTheIdCardScan() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle(500)
        assertEquals(app.getString(R.string.text_sign_document), home.bannerText(R.id.id_7f0a09eb))
        assertEquals(app.getString(R.string.text_feature_of_format, 1, 5), home.bannerText(R.id.id_7f0a09e9))

        settle(5500)
        assertEquals(app.getString(R.string.text_create_id_card), home.bannerText(R.id.id_7f0a09eb))
        home.findViewById<TextView>(R.id.id_7f0a09ea).performClick()
        settle(1000)

        val camera = shadowOf(home).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component?.className)
        assertFalse(home.jalriNix.stateFlow.value.isVisible)
    }

    // The close ends the cycle; a new Home within two hours (the bundled show rule) shows no banner.
    @Test
    fun theCloseEndsTheBannerAndItWaitsTwoHours() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle(500)
        home.findViewById<TextView>(R.id.id_7f0a09ec).performClick()
        settle(1000)
        assertFalse(home.jalriNix.stateFlow.value.isVisible)

        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle(500)
        assertFalse(again.jalriNix.stateFlow.value.isVisible)
        assertNull(again.findViewById(R.id.id_7f0a09eb))
    }
}
