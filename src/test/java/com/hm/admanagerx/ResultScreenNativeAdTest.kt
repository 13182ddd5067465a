/*
 * Opens ShareActivity on a document stored through Koin's ScannerDatabase and checks what a
 * no-fill result native ad leaves behind. RecordingAnalytics replaces FirebaseAnalytics.logEvent
 * for the whole class and collects event names in a shared list. The test checks that list for the
 * placement's failure event and reads the placement's tracker from AdsManagerX.nativeLoaders. The
 * order matters: network, ad SDK and stored rows come first, then Firebase, then the screen.
 */
package com.hm.admanagerx

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.data.source.DocumentDataSource
import app.model.MyPage
import com.google.firebase.analytics.FirebaseAnalytics
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities

// The share screen that a finished scan opens asks for the result native ad (the SDK started, the network
// up); the network has no fill, so the placement's native loader logs and counts the failure, the ad container
// hides, the failure callback puts the feedback prompts in the ad's place, and the screen's tools still work.
@RunWith(RobolectricTestRunner::class)
@Config(
    application = MyApplication::class,
    shadows = [ResultScreenNativeAdTest.RecordingAnalytics::class],
    instrumentedPackages = ["com.google.firebase.analytics"],
)
class ResultScreenNativeAdTest {
    /**
     * Robolectric can only swap this class's logEvent because the Config lists its package under
     * instrumentedPackages.
     */
    @Implements(FirebaseAnalytics::class)
    class RecordingAnalytics {
        @Implementation
        fun logEvent(name: String, params: Bundle?) { events += name }

        /**
         * Robolectric creates shadow instances itself, so the names live in the companion, where
         * the test reads them statically.
         */
        companion object { val events = mutableListOf<String>() }
    }

    @After
    fun tearDown() {
        // Koin's global context outlives the test; stopping it lets the next test's application
        // start Koin again.
        stopKoin()
        // The recorded names persist across tests in this class, so they are cleared after each
        // one.
        RecordingAnalytics.events.clear()
    }

    @Test
    fun noFillHidesTheNativeContainerAndTheResultScreenGoesOn() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Old loaders are dropped before init so the tracker counts checked below come only from
        // this screen's request.
        AdsManagerX.destroyAllAds()
        AdsManagerX.init(app, true, false)
        shadowOf(Looper.getMainLooper()).idle()
        // The page needs a real file path; the file holds only a PDF header line.
        val pdf = File(app.filesDir, "Scan.pdf").apply { writeText("%PDF-1.4") }
        val doc = MyDocument("n1", "Scan", "1", "1", "doc type pdf", "1", "")
        // The rows are written and the block returns before the screen is built, so the screen's
        // query finds the document and its page.
        runBlocking(Dispatchers.IO) {
            val source = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
            source.updateDocument(doc)
            // The page carries the same "n1" that the document above was given first.
            source.addPages(MyPage("np1", "n1", pdf.path, pdf.path, "pdf"))
        }

        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(app) // the result IAP banner reads its remote settings
        val intent = Intent(app, ShareActivity::class.java).putExtra("doc obj send", doc)
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val placement = AdConfigManager.RESULT_NATIVE
        assertEquals(View.GONE, activity.binding.flAdBanner.visibility)
        assertEquals(0, activity.binding.flAdBanner.childCount)
        assertFalse(AdsManagerX.isNativeAdLoadedAdmob(placement))
        // getValue throws when no loader exists for the placement, so this lookup alone shows the
        // screen asked for that ad.
        val tracker = AdsManagerX.nativeLoaders.getValue(placement).analyticsTracker
        assertEquals(1, tracker.requests)
        assertEquals(1, tracker.loadFailed)
        // The event name is the placement's name, its ad type and "failed", joined by underscores.
        assertTrue("${placement.name}_${placement.adConfig.adType}_failed" in RecordingAnalytics.events)
        assertFalse(activity.feedbackPending)

        activity.binding.ilShareActions.flSign.performClick()
        var started: Intent? = null
        val end = System.currentTimeMillis() + 15_000
        // Signing may involve background work, so the looper is idled and the started intent
        // polled for up to 15 seconds. If nothing starts in that time, started stays null and the
        // !! below fails.
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(SignatureActivity::class.java.name, started!!.component!!.className)
    }
}
