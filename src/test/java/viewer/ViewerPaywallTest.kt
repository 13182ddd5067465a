package viewer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import kotlinx.coroutines.launch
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
import org.robolectric.shadows.ShadowStatFs
import timber.log.Timber
import java.io.File

/** The viewer's paywall start: the paywall opens through saveFileLauncher, and its return drops the ad slots once premium. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ViewerPaywallTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    @Test
    fun paywallReturnHidesTheAdSlotsOnlyOncePremium() {
        val app = RuntimeEnvironment.getApplication()
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        PDFBoxResourceLoader.init(app)
        // The paywall data comes from the remote config, which needs a Firebase app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        val pdf = File(app.filesDir, "doc.pdf")
        PDDocument().use { doc -> doc.addPage(PDPage()); doc.save(pdf) }
        val item = ImageItem(1, "1", pdf.path, pdf.name, "1 KB", null, null, null, null, 0, 0)
        val intent = Intent(app, InternalViewerActivity::class.java).putExtra("doc pdf send", item)
        val controller = Robolectric.buildActivity(InternalViewerActivity::class.java, intent).setup()
        val activity = controller.get()
        val shadow = shadowOf(activity)

        // Each return answers one paywall start, as the activity result registry pairs them.
        fun openPaywall(): Intent {
            activity.lifecycleScope.launch { loadControlModelCoroutine(activity) }
            for (i in 0 until 100) {
                shadow.nextStartedActivityForResult?.let { return it.intent }
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            throw AssertionError("no paywall started")
        }

        shadow.receiveResult(openPaywall(), Activity.RESULT_CANCELED, null)
        assertEquals(View.VISIBLE, activity.binding.flAd.visibility)

        app.setPremium()
        shadow.receiveResult(openPaywall(), Activity.RESULT_OK, null)
        assertEquals(View.GONE, activity.binding.flAd.visibility)
        assertEquals(View.GONE, activity.binding.flAdTop.visibility)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
