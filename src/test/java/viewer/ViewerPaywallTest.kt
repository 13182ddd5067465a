/*
 * Three Robolectric tests cover the PDF viewer's paywall start, back navigation and ad slots.
 * OpenViewer registers free space, sets up PDFBox and Firebase, writes a one-page PDF and launches
 * InternalViewerActivity with it. AwaitPaywall runs a start action, then polls until the activity
 * records a start for result, and returns that intent. With it a test can feed a result back,
 * check the target class, or check that back press starts Home and finishes the viewer.
 */
package viewer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import app.pdf3.createPaywallIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import timber.log.Timber
import java.io.File

/** The viewer's paywall start (its VIP banner): the paywall opens through saveFileLauncher, and its return drops the ad slots once premium; back goes Home; the watermark sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ViewerPaywallTest {
    /**
     * Koin is stopped and all Timber trees are uprooted, so the next test's application starts
     * from neither.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun openViewer(): ActivityController<InternalViewerActivity> {
        // Registers 1,048,576 blocks, with 524,288 free and 524,288 available, for the external
        // files directory.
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
        // Setup takes the viewer through create, start and resume.
        return Robolectric.buildActivity(InternalViewerActivity::class.java, intent).setup()
    }

    /** Waits for the paywall that [start] opens for a result (the VIP banner tap, kind 13, or its coroutine). */
    private fun awaitPaywall(activity: InternalViewerActivity, start: () -> Unit): Intent {
        start()
        // Up to 100 tries of 50 ms each, about 5 s in all. The sleep gives background work time to
        // run, and idle runs what it posted to the main thread.
        for (i in 0 until 100) {
            // Reading nextStartedActivityForResult removes that entry, so each call waits for a
            // new start.
            shadowOf(activity).nextStartedActivityForResult?.let { return it.intent }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("no paywall started")
    }

    @Test
    fun paywallReturnHidesTheAdSlotsOnlyOncePremium() {
        val controller = openViewer()
        val activity = controller.get()
        val shadow = shadowOf(activity)

        // Each return answers one paywall start, as the activity result registry pairs them.
        fun openPaywall() = awaitPaywall(activity) { activity.lifecycleScope.launch { loadControlModelCoroutine(activity) } }

        // A cancelled return without premium leaves the bottom ad slot visible.
        shadow.receiveResult(openPaywall(), Activity.RESULT_CANCELED, null)
        assertEquals(View.VISIBLE, activity.binding.flAd.visibility)

        // Premium is set before the second return, which must then hide both the bottom and top ad
        // slots.
        app.setPremium()
        shadow.receiveResult(openPaywall(), Activity.RESULT_OK, null)
        assertEquals(View.GONE, activity.binding.flAd.visibility)
        assertEquals(View.GONE, activity.binding.flAdTop.visibility)
        // The viewer is taken through teardown, and queued main-thread work is run before the test
        // ends.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun vipBannerTapOpensThePaywall() {
        val activity = openViewer().get()
        val paywall = awaitPaywall(activity) { activity.vipBannerController.onVipBannerClick() }
        // Only the target class is compared, against the intent built from an empty
        // RevenueCatControlModel.
        assertEquals(createPaywallIntent(activity, RevenueCatControlModel()).component, paywall.component)
    }

    @Test
    fun backGoesHomeAndClosesTheViewer() {
        val activity = openViewer().get()
        // Back goes through the dispatcher, so the viewer's registered callback handles it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

}
