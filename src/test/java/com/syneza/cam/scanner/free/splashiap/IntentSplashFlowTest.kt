package com.syneza.cam.scanner.free.splashiap

import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.billing.data.remote.IntentPaywallBlock
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTreeTest.RecordingAnalytics
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/**
 * The viewers' open-with intent flow with the ad first (remote `intent_flow` lists the interstitial before the
 * paywall): offline the ad fails, and the step after it (SplashTask 2) shows the paywall when it is due, else the viewer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [RecordingAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class IntentSplashFlowTest {

    private var controller: ActivityController<OutPdfViewerActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
        RecordingAnalytics.events.clear()
    }

    @Test
    fun adFirstThenThePaywallWhenDue() {
        val activity = open(displayFrequency = -1)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("SplashIapPaywallDialogFragment"))
        assertEquals(View.VISIBLE, activity.binding.layoutSplash.clSplashRoot.visibility)
    }

    @Test
    fun adFirstThenTheViewerWhenNotDue() {
        val activity = open(displayFrequency = 0)
        assertEquals(View.VISIBLE, activity.binding.pdfViewGroup.visibility)
        assertNull(activity.supportFragmentManager.findFragmentByTag("SplashIapPaywallDialogFragment"))
        // Offline the load is denied: the load's third callback (SplashIapFailureAction) reports it so.
        assertEquals(setOf("denied"), RecordingAnalytics.events.filter { it.first == "splash_iap_ad_failed" }.map { it.second?.getString("reason") }.toSet())
    }

    /**
     * The step flow (newFlowEnabled off): a purchase on its paywall skips the steps left and opens the viewer at
     * once (OpenWithStepCallback 3; the paywall's return went on to the next step, here a 2 s splash wait).
     */
    @Test
    fun aPurchaseOnTheStepFlowsPaywallOpensTheViewerAtOnce() {
        val viewer = Robolectric.buildActivity(OutPdfViewerActivity::class.java).get()
        var proceeded = false
        val flow = OpenWithFlow(
            viewer, AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD, listOf("paywall", "splash", "viewer"), SplashIapConfig(),
            IntentPaywallBlock(), RevenueCatControlModel(), { _, back -> RuntimeEnvironment.getApplication().setPremium(); back() }, { _, back -> back() },
            { proceeded = true }, {}, {}
        )
        flow.advance(0)
        assertTrue(proceeded)
    }

    private fun open(displayFrequency: Int): OutPdfViewerActivity {
        val app = RuntimeEnvironment.getApplication()
        PDFBoxResourceLoader.init(app)
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        // The ad-wait ceiling (60 s) stays far off, so only the flow's own step after the ad goes on.
        val stored = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "max_intent_splash_ad_time" to 60,
            "onboarding_flow_2_0" to """{"intent_flow":["splash","interstitial","paywall","viewer"]}""",
            "splash_iap_config" to """{"intent":{"newFlowEnabled":true,"variant":1,"planType":"weekly",
                "splashTime":300,"displayFrequency":$displayFrequency,"consentEnabled":false}}"""
        ))
        val until = System.currentTimeMillis() + 30_000
        while (!stored.isComplete && System.currentTimeMillis() < until) Thread.sleep(10)
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
        )
        val file = File(app.filesDir, "shared.pdf")
        PDDocument().use { doc ->
            repeat(2) { doc.addPage(PDPage()) }
            doc.save(file)
        }
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf")
            .setClass(app, OutPdfViewerActivity::class.java)
        // Offline (Robolectric's network has no internet capability): the flow starts at once.
        controller = Robolectric.buildActivity(OutPdfViewerActivity::class.java, intent).setup()
        val activity = controller!!.get()
        // 10 s of the flow's time at most: well within the ceiling.
        for (i in 0 until 50) {
            if (activity.binding.layoutSplash.clSplashRoot.visibility != View.VISIBLE ||
                activity.supportFragmentManager.findFragmentByTag("SplashIapPaywallDialogFragment") != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        return activity
    }
}
