/*
 * Starts the app process: it picks the default locale, then onCreate runs a fixed sequence of
 * synchronous setup steps and launches several initializers on a background coroutine scope. A
 * process whose name contains ":camtest" returns before any of this. Koin must start before the
 * session tracker is fetched from GlobalContext. The companion holds process-wide flags that
 * onCreate fills in, such as first launch, whether notifications may show and the application
 * context. Ads, analytics and Mixpanel failures are caught and logged, while Adjust and the other
 * direct calls can still throw out of onCreate.
 */
package com.syneza.cam.scanner.free

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.lifecycle.AppForegroundObserver
import com.akexorcist.localizationactivity.ui.LocalizationApplication
import com.akexorcist.localizationactivity.utils.appLanguageCodes
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.adjust.initAdjustSDK
import com.hm.admanagerx.isRussianUser
import com.hm.admanagerx.mixpanel.MixpanelManager
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import events.SessionUtils
import app.pdf3.AnalyticsLogger.logScreenView
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import permissions.PermissionUtils
import session.SessionTracker
import app.core.BackgroundWarmupTask
import app.core.DispatchingLambda
import app.core.DocumentScanInitializer
import app.core.RevenueCatInitializer
import app.core.ToastFontInitializer
import app.core.ServiceDefinition
import app.util4.CommonUtils
import app.core.WebViewCrashHandler
import storage.getAppPreferences
import timber.log.Timber

class MyApplication : LocalizationApplication() {

    /**
     * Process-wide mutable flags with no synchronization; appContext stays null until onCreate
     * reaches the point where it is assigned.
     */
    companion object {
        var isFirstLaunch = false
        var isInfoIconHidden = false
        var isDebugBuild = false
        var lastSessionStart: Long = 0
        var isAnalyticsReady = false
        var shouldShowNotifications = true

        var appContext: Context? = null

        /**
         * Uses an anonymous app user ID (null) with diagnostics enabled, then syncs purchases;
         * sharedInstance is only valid after configure succeeds. Any exception is logged and sent
         * to Crashlytics instead of crashing the caller.
         */
        @JvmStatic
        fun configureRevenueCat(application: MyApplication) {
            try {
                Purchases.configure(
                    PurchasesConfiguration.Builder(application, "REVENUECAT_API_KEY")
                        .appUserID(null)
                        .diagnosticsEnabled(true)
                        .build()
                )
                Purchases.sharedInstance.syncPurchases()
                Log.d("MyApplication", "RevenueCat configure completed")
            } catch (e: Exception) {
                Timber.e(e, "RevenueCat configuration failed (non-fatal)")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Keeps the whole system locale when its language is supported, so fr_FR stays fr_FR if "fr"
     * is in appLanguageCodes. A language missing from that list falls back to English.
     */
    override fun getDefaultLanguage(context: Context): Locale {
        val systemLocale = Locale.getDefault()
        return if (systemLocale.language in appLanguageCodes) {
            systemLocale
        } else {
            Locale.ENGLISH
        }
    }
    /**
     * SupervisorJob keeps one failed background initializer from cancelling the others. Each
     * launch below overrides Default with IO.
     */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCreate() {
        super.onCreate()
        app.util6.AppUtils.trackVisibleActivity(this)

        // getProcessName exists only on API 28+. On older devices this is null, so the early
        // return is never taken there.
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null
        // Returning here skips everything below, including Koin, so nothing set up later is
        // available in the camera-test process.
        if (processName != null && processName.contains(":camtest")) {
            Log.d("MyApplication", "':camtest' process — skipping heavy initialization for camera test")
            return
        }

        // On API 28+, every extra process gets its own WebView data directory suffix, which must
        // be set before that process uses a WebView. The main process, whose name equals
        // packageName, keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val processName = Application.getProcessName()
                if (processName != null && processName != packageName) {
                    WebView.setDataDirectorySuffix(processName)
                    Log.d("WebView", "Data directory suffix set: $processName")
                }
            } catch (e: Exception) {
                Log.e("WebView", "Failed to set WebView data directory suffix", e)
            }
        }

        // The previous default handler is captured before it is replaced and handed to
        // WebViewCrashHandler.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(WebViewCrashHandler(defaultHandler))

        Log.d("MyApplication", "onCreate started")

        MyApplication.appContext = getApplicationContext()

        // This must run before GlobalContext.get() below, because Koin throws if it has not been
        // started.
        startKoin(DispatchingLambda(this, 0) as KoinApplication.() -> Unit)

        Timber.plant(EventsTree())

        // The hook the translation screens report through (pdf.PdfHooks in the first commit).
        CommonUtils.appHelper = ServiceDefinition(1)

        // The very first session of an install is reported as its own event
        val appHelper = GlobalContext.get().get<SessionTracker>()
        // compareAndSet lets only the first caller on this SessionTracker log a session event. On
        // a fresh install the stored flag is false, so "fo_session_start" is logged and the flag
        // is saved; every later start logs "session_start".
        if (appHelper.sessionStarted.compareAndSet(false, true)) {
            val appSharedPref = appHelper.appPreferences
            if (!appSharedPref.sharedPreferences.getBoolean("has_app_entered_before", false)) {
                EventsTree.logScreenView("fo_session_start")
                appSharedPref.sharedPreferences.edit().putBoolean("has_app_entered_before", true).apply()
            } else {
                EventsTree.logScreenView("session_start")
            }
        }

        // These background tasks run concurrently with the rest of onCreate, so nothing later in
        // this method can rely on them having finished.
        applicationScope.launch(Dispatchers.IO, block = BackgroundWarmupTask(2, null) as suspend CoroutineScope.() -> Unit)
        applicationScope.launch(Dispatchers.IO, block = DocumentScanInitializer(this, null) as suspend CoroutineScope.() -> Unit)

        // A failure here is logged, and startup continues without ads.
        try {
            val isRussian = this.isRussianUser()
            AdsManagerX.init(this, false, isRussian)
        } catch (e: Exception) {
            Log.e("MyApplication", "Mixpanel init failed", e)
        }

        try {
            MixpanelManager.initialize(this)
        } catch (e: Exception) {
            Log.e("MyApplication", "Mixpanel init failed", e)
        }

        applicationScope.launch(Dispatchers.IO, block = ToastFontInitializer(this, null) as suspend CoroutineScope.() -> Unit)

        // Unlike the ad and Mixpanel setup, this call is not wrapped, so an exception propagates
        // out of onCreate.
        initAdjustSDK(
            getString(R.string.adjust_app_token),
            getString(R.string.adjust_environment),
        )

        Log.d("MyApplication", "Background initializations complete.")

        // The value is the inverse of whether SessionUtils records the first session as completed.
        isFirstLaunch = !SessionUtils.isFirstSessionCompleted(this)

        // Notifications are allowed only on the first start that sees this flag unset, and the
        // flag is then stored. Example: on start 1, hasSkippedFirst is false, so notifications
        // show and true is written; on start 2, it is true, so notifications are off.
        val prefs = this.getAppPreferences()
        val hasSkippedFirst = prefs.getBoolean("notif_first_session_skipped", false)
        shouldShowNotifications = !hasSkippedFirst
        if (!hasSkippedFirst) {
            prefs.edit().putBoolean("notif_first_session_skipped", true).apply()
        }

        PermissionUtils.initialize(this)

        applicationScope.launch(Dispatchers.IO, block = RevenueCatInitializer(this, null) as suspend CoroutineScope.() -> Unit)

        val processLifecycle = ProcessLifecycleOwner.get().lifecycle
        // Removing the observer first guarantees that this object observer is registered once.
        processLifecycle.removeObserver(AppForegroundObserver)
        processLifecycle.addObserver(AppForegroundObserver)
        // Seeds the flag from the current state, since the observer only sees later transitions.
        // It is true when the process is STARTED or RESUMED.
        AppForegroundObserver.foreground.set(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
    }

}
