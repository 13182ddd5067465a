package com.syneza.cam.scanner.free

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.util.AndroidRuntimeException
import androidx.startup.InitializationProvider
import app.lifecycle.AppForegroundObserver
import app.pdf3.OpenCvLoader
import com.revenuecat.purchases.Purchases
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import app.config.visibility.NewFeatureVisibilityUseCases
import app.core.WebViewCrashHandler
import app.document.usecase.ScannerUseCases
import app.documents.DocumentListViewModel
import app.editor2.CropViewModel
import app.datastore.mapping.CompressViewModel
import app.documents3.BrowseViewModel
import ocr.vision.VisionViewModel
import app.documents5.DocumentViewModel
import app.newfeature.Feature
import app.newfeature.ShowFrequency
import app.prefs.usecase.PrefsUseCases
import app.norralix.FileScanViewModel
import app.splash.SplashViewModel
import app.splash2.PaywallDiscountViewModel
import iap.overall.PpRowViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.google.firebase.FirebaseApp
import com.syneza.cam.scanner.free.utils.EventsTree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
import session.SessionTracker
import storage.getAppPreferences
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class MyApplicationTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    @Test
    fun firstStartSetsUpKoinTheEventsTreeAndTheFirstSessionFlags() {
        val app = RuntimeEnvironment.getApplication() as MyApplication

        assertSame(app.applicationContext, MyApplication.appContext)
        assertTrue(Timber.forest().any { it is EventsTree })
        // The first session is logged once and remembered for the next start.
        val tracker = GlobalContext.get().get<SessionTracker>()
        assertTrue(tracker.sessionStarted.get())
        assertTrue(tracker.appPreferences.sharedPreferences.getBoolean("has_app_entered_before", false))
        // Notifications are held back on the first start only; the flag is written for the next.
        assertTrue(MyApplication.shouldShowNotifications)
        assertTrue(app.getAppPreferences().getBoolean("notif_first_session_skipped", false))
    }

    @Test
    fun aLaterStartRunsItsWarmUpsAndTheForegroundObserverFollowsTheScreens() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // The next process start, as on a device: INTERNET is granted at install and firebase-common's provider
        // runs before the application.
        stopKoin()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        FirebaseApp.initializeApp(app)
        app.onCreate()
        // The first start wrote the flag: a later one gets false.
        assertFalse(MyApplication.shouldShowNotifications)
        // The IO warm-ups: pdfbox's resources and RevenueCat, the OpenCV load (its JVM build on the host; the start has tried it, this call waits for that try).
        val end = System.currentTimeMillis() + 30_000
        while (!(PDFBoxResourceLoader.isReady() && Purchases.isConfigured) && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(PDFBoxResourceLoader.isReady())
        assertTrue(Purchases.isConfigured)
        assertTrue(OpenCvLoader.openCvLoadAttempted)
        assertTrue(OpenCvLoader.initOpenCv())
        // Android starts lifecycle-process's provider with the app; a screen's start brings the process to the foreground.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.syneza.cam.scanner.free.androidx-startup")
        assertFalse(AppForegroundObserver.foreground.get())
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppForegroundObserver.foreground.get())
    }

    @Test
    fun koinResolvesTheDocumentViewModelsBundlesFromTheAppStart() {
        val koin = GlobalContext.get()
        // What every document screen's view model takes: the scanner use cases over the app's
        // database and the preference use cases over its preferences file.
        val prefs = koin.get<PrefsUseCases>()
        prefs.updatePrefsValue.setValue("pdf", "output file format")
        val vm = object : DocumentViewModel(koin.get<ScannerUseCases>(), prefs) {}
        assertEquals("pdf", vm.getOutputFormat())
        assertEquals(0, runBlocking { vm.countPages("a.pdf") })
        assertFalse(runBlocking(Dispatchers.IO) { vm.isTitleTaken("Scan") })
        assertTrue(koin.get<PpRowViewModel>() !== koin.get<PpRowViewModel>())
        // The splash screen's view models (its remote config needs Firebase, which a device starts first).
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        koin.get<SplashViewModel>()
        koin.get<FileScanViewModel>()
        koin.get<PaywallDiscountViewModel>()
        // The document list (search, Home's tabs) over the folder use cases and recent searches.
        koin.get<DocumentListViewModel>()
        // The editor's crop view model over the cropping manager and its image use cases.
        koin.get<CropViewModel>()
        val filter = koin.get<app.filter.EditorViewModel>()
        koin.get<app.editor2.EditorViewModel3> { org.koin.core.parameter.parametersOf(filter) }
        // The compress and move-to-folder screens' view models.
        koin.get<CompressViewModel>()
        koin.get<BrowseViewModel>()
        // OCR's cloud recognition over Retrofit and the remote-config key.
        koin.get<VisionViewModel>()
        // The splash paywall's show rule (app.di3.LambdaDefinitionFactory case 0).
        koin.get<app.promo.SplashPaywallGate>()
    }

    @Test
    fun homesNewFeatureBannerFollowsItsRemoteModeAndShowRules() {
        val banner = GlobalContext.get().get<NewFeatureVisibilityUseCases>()
        // No remote value here: the bundled default, shown at most every two hours, five features.
        val config = banner.getConfig.loadFeatureVisibility()
        assertEquals(ShowFrequency.EVERY_2_HOURS, config.mode)
        assertEquals(Feature.all, config.arrangement)
        assertEquals(listOf(true, false), List(2) { banner.shouldShow.shouldShow(ShowFrequency.EVERY_2_HOURS) })
        // COUNTER_2: the first call shows, then one in three.
        assertEquals(listOf(true, false, false, true), List(4) { banner.shouldShow.shouldShow(ShowFrequency.COUNTER_2) })
        assertFalse(banner.shouldShow.shouldShow(ShowFrequency.OFF))
    }

    @Test
    fun crashHandlerKeepsBroadcastAndWebViewFailuresFromTheDefaultHandler() {
        // On a device firebase-common's provider does this before the application starts.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val passedOn = mutableListOf<Throwable>()
        val handler = WebViewCrashHandler { _, e -> passedOn += e }
        val thread = Thread.currentThread()

        handler.uncaughtException(thread, RuntimeException("Can't deliver broadcast to receiver"))
        handler.uncaughtException(thread, AndroidRuntimeException("Failed to load WebView provider"))
        val webViewFrame = IllegalStateException("renderer gone").apply {
            stackTrace = arrayOf(StackTraceElement("org.chromium.content.browser.Foo", "run", "Foo.java", 1))
        }
        handler.uncaughtException(thread, webViewFrame)
        assertTrue(passedOn.isEmpty())

        val other = IllegalStateException("app fault")
        handler.uncaughtException(thread, other)
        assertEquals(listOf<Throwable>(other), passedOn)
        assertFalse(passedOn.any { it.message?.contains("WebView") == true })
    }
}
