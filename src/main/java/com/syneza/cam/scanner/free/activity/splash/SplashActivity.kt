/*
 * Runs the app's launch screen: it sends widget launches straight to Home, records which
 * notification or reminder opened the app, resets per-launch state, and then chooses an online or
 * offline start. When online, the remote-config callback calls startDecidedSplashPipeline. That
 * method picks either the splash IAP path (startSplashIapFlow, then the paywall dialog, then
 * onAdReady/onAdFailed, then an ad or navigateToHomeFromIap) or the main pipeline, which is driven
 * by actions sent to the SplashViewModel. loadAdAndStartTimer decides from the parsed onboarding
 * flow whether the splash interstitial is shown now or only preloaded. State lives in two places:
 * the view model's SplashUiState (ad config, timers, isActive) and this activity's public flags.
 * onPause and onResume pause and resume every running timer.
 */
package com.syneza.cam.scanner.free.activity.splash

import com.hm.admanagerx.AdConfigManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import com.syneza.cam.scanner.free.splashiap.SplashIapConfig
import com.syneza.cam.scanner.free.splashiap.SplashIapConfigProvider
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.setPremium
import com.hm.admanagerx.setAdsRemoved
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import databinding.ActivitySplashBinding
import app.util7.MiscUtils
import helpers.LifecycleHelper
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.repository.BillingRepository
import app.billing.remoteconfig.RemoteConfigManager
import app.home.WorkerScheduler
import app.logging.Logger3
import app.pdf3.isFirstSessionCompleted
import app.pdf3.runIfNotDestroyed
import app.splash.GoToNextAfterAd
import app.splash.PaywallConfigLogger
import app.splash.ResolveUserFlow
import app.splash.SplashUiState
import timers.TimeoutAction
import app.splash.Initialized
import app.splash.IapShowPolicy
import app.splash.SplashAdCallback
import app.splash.SplashAdTimer
import app.splash.SplashConsentAction
import app.splash.SplashCountdownTimer
import app.splash.SplashEventAction
import app.splash.SplashIapAction
import app.splash.SplashInjectionLambda
import app.splash.SplashLifecycleRoutine
import app.splash.SplashOfflineRoutine
import app.splash.SplashStateAction
import app.splash.SplashStateCollector
import app.splash.SplashTimer
import app.splash.clearEncryptedFilesTask
import app.splash.splashDelayRoutine
import com.hm.admanagerx.AdConfigManager as AdConfig
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.logWithTimestamp as logAds
import com.syneza.cam.scanner.free.splashiap.SplashIapCallback2
import com.syneza.cam.scanner.free.splashiap.SplashIapDialogFragment
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity
import app.util.AppUtils.Companion.getNotificationCategory
import app.scanner.reminder.AppUtils
import host.SplashHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.launch.CachedReferenceHolder
import app.docs.util.startDocsActivity
import app.lifecycle.ReminderKind
import onboarding.OnboardingConfig
import onboardingflow.OnboardingFlowParser
import app.splash.ConnectivityResolved
import app.splash.SplashViewModel
import timber.log.Timber
import app.util8.ViewUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers

class SplashActivity : LocalizationActivity(),
    PaywallResultHandler,
    SplashHost,
    SplashIapCallback2 {

    /**
     * Static flags outlive any single activity instance, so handleLaunchIntent resets both at
     * every launch; preloadLanguageBackAd acts only when both are true.
     */
    companion object {
        @JvmField
        @Volatile
        var configMissing: Boolean = false

        /**
         * Set true once loadAdAndStartTimer has requested a splash interstitial load, whether to
         * show it now or to preload it after a skip.
         */
        @JvmField
        @Volatile
        var preloadAttempted: Boolean = false

        /**
         * The ads-removed flag is set first, so it stays set even if destroying loaded ads throws;
         * that exception is logged and swallowed.
         */
        @JvmStatic
        fun setupRemoveAds(activity: SplashActivity) {
            activity.setAdsRemoved(true)
            try {
                AdsManagerX.destroyAllAds()
            } catch (e: Exception) {
                Logger3.e(e, "setupRemoveAds: splash subscription destroyAllAds exception: ")
            }
        }

        @JvmStatic
        fun showSplashInterAd(activity: SplashActivity, source: String) {
            // Stops the max-splash countdown before the ad appears, so it cannot fire and navigate
            // while the interstitial is on screen.
            activity.cancelAdTimer()
            val adConfig = activity.getAdManager().getState().splashAdConfig
            if (adConfig != null) {
                // This name marks the first-session config (see withSplashAdConfig), so the
                // first-open event gets "fo_" prefixed placement and state values; any other
                // config is reported as the returning-user splash ad.
                if (adConfig.name == "SPLASH_INTER_AD") {
                    val bundle = Bundle()
                    bundle.putString("ad_placement", "fo_splash_screen")
                    bundle.putString(
                        "ad_state",
                        if (AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.SPLASH_INTER_AD)) "fo_splash_ad_available"
                        else "fo_splash_ad_not_available"
                    )
                    EventsTree.trackEvent("ad_opportunity", bundle)
                } else {
                    val bundle = Bundle()
                    bundle.putString("ad_placement", "splash_screen")
                    bundle.putString(
                        "ad_state",
                        if (AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.SPLASH_RETURN_AD)) "splash_ad_available"
                        else "splash_ad_not_available"
                    )
                    EventsTree.trackEvent("ad_opportunity", bundle)
                }
                // Each ad outcome goes to its own action object; the source string is passed on
                // only to the shown and failed-to-show handlers.
                AdsManagerX.showInterAd(
                    activity,
                    adConfig,
                    onAdShowed = SplashEventAction(activity, source, 2),
                    onAdDismissed = SplashConsentAction(activity, 7),
                    onAdFailedToShow = SplashEventAction(activity, source, 3),
                    onAdUnavailable = SplashConsentAction(activity, 8)
                )
                // Returning here keeps the missing-config fallback below from also running after a
                // show was attempted.
                return
            }
            // With no config there is nothing to show, so the flag is recorded for
            // preloadLanguageBackAd and the flow moves on to the language step.
            configMissing = true
            activity.showLanguageScreen("splash config not found", isFirstSessionCompleted(activity))
        }
    }

    /**
     * Guards launchRCPaywallForSplash against a second launch; only onActivityResult clears it.
     */
    @JvmField
    var paywallInFlight: Boolean = false
    /**
     * True while a splash interstitial was skipped but preloaded; skipSplashInterGate consumes it
     * once to move on to the language step.
     */
    @JvmField
    var splashInterSkipped = false
    lateinit var binding: ActivitySplashBinding
    /**
     * Once-only guard for initializeServices within this activity instance.
     */
    @JvmField
    var servicesInitialized = false
    /**
     * Tells whether the current pipeline is the splash IAP path; startDecidedSplashPipeline
     * compares it with splashPipelineStarted to avoid starting the same mode twice.
     */
    @JvmField
    var splashIapFlowActive = false
    /**
     * Ad config chosen by startSplashIapFlow (first session or returning); onAdReady reads it to
     * decide between showing, waiting and going home.
     */
    @JvmField
    var splashAdType: AdConfig? = null
    /**
     * Makes showSplashIapPaywall run at most once, and stops the remote-config callback from
     * starting a pipeline after the paywall is up.
     */
    @JvmField
    var iapPaywallShown: Boolean = false
    /**
     * Config captured by startSplashIapFlow; onAdReady falls back to the provider when this is
     * still null.
     */
    @JvmField
    var splashIapConfig: SplashIapConfig? = null
    /**
     * True when the flow has no interstitial step or the IAP ad failed to load; then no wait timer
     * is started and a later cross tap goes home.
     */
    @JvmField
    var iapFlowDeferred = false
    /**
     * Wait timer of the IAP path; paused in onPause, resumed in onResume, stopped in onDestroy,
     * showIapAd and onAdFailed.
     */
    @JvmField
    var adTimer: SplashAdTimer? = null
    /**
     * Set by startDecidedSplashPipeline on either branch; read together with the mode flags so a
     * repeated call returns early.
     */
    @JvmField
    var splashPipelineStarted = false
    /**
     * Set before the language screen is launched for a result, so resultLauncher knows to resume
     * the splash IAP flow afterwards.
     */
    @JvmField
    var languageScreenPending: Boolean = false
    /**
     * Max-splash-time timer; it is replaced in loadAdAndStartTimer and startSplashIapFlow after
     * stopping the old one, and cleared by cancelAdTimer.
     */
    @JvmField
    var countdownTimer: SplashCountdownTimer? = null
    /**
     * Reset to false at every launch in handleLaunchIntent.
     */
    @JvmField
    var initialized = false
    /**
     * Created only for online users who are not premium, with this activity as the result handler.
     */
    @JvmField
    var paywallLauncher: PaywallActivityLauncher? = null
    /**
     * Read by the remote-config callback and by startDecidedSplashPipeline's main branch as a
     * guard against starting the main flow again.
     */
    @JvmField
    var splashMainFlowStarted = false

    /**
     * Each lazy is resolved by a SplashInjectionLambda with its own index and cast by the typed
     * getters at the bottom. NONE mode takes no lock, so the first read of these two must not race
     * across threads.
     */
    @JvmField
    val adManagerLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, SplashInjectionLambda(this, 5))

    @JvmField
    val viewLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, SplashInjectionLambda(this, 6))

    /**
     * SYNCHRONIZED lazies create their value once even if threads race on the first read;
     * getPrefsEditor and getPrefsEditor().commit() therefore use one shared editor.
     */
    @JvmField
    val prefsEditorLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, SplashInjectionLambda(this, 0))

    @JvmField
    val preferencesLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, SplashInjectionLambda(this, 1))

    @JvmField
    val adsHelperLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, SplashInjectionLambda(this, 2))

    @JvmField
    val remoteConfigLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, SplashInjectionLambda(this, 3))

    @JvmField
    val flowConfigLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, SplashInjectionLambda(this, 4))

    /**
     * Registered when the activity is constructed, as the result API requires before the activity
     * starts. The result code is ignored: any return from the language screen resumes the IAP flow
     * if one was pending, with the section worked out again from the first-session state.
     */
    @JvmField
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Back from the language screen: the splash IAP flow goes on where it waited.
        if (languageScreenPending) {
            languageScreenPending = false
            val firstOpen = !isFirstSessionCompleted(this)
            startSplashIapFlow(SplashIapConfigProvider.getConfig(firstOpen), if (firstOpen) "first_open" else "return_user")
        }
    }

    /**
     * Parsed onboarding steps cached by loadAdAndStartTimer; an empty list means not parsed yet,
     * and getActiveFlow then parses on demand.
     */
    @JvmField
    var flow: List<String> = emptyList()

    /**
     * Cancelled in onDestroy and reattached in onResume; while its isBlocked is true, onResume
     * does no resume work.
     */
    @JvmField
    val lifecycleHelper = LifecycleHelper(this, SplashConsentAction(this, 6), SplashConsentAction(this, 9))

    /**
     * The remote wait time comes in seconds and is turned into milliseconds, e.g. 8 becomes 8000.
     */
    @JvmField
    val splashTimeout = TimeoutAction(SplashConsentAction(this, 10), RemoteConfigHelper.getConsentMaxWaitTime() * 1000L)

    @JvmField
    val interTimeout = TimeoutAction(SplashConsentAction(this, 11), RemoteConfigHelper.getConsentMaxWaitTime() * 1000L)

    /**
     * Called once from onCreate inside a try block, so any exception here is only logged. Order:
     * widget shortcut, notification bookkeeping, state resets, view setup, preference writes, then
     * the online or offline branch.
     */
    fun handleLaunchIntent(intent: Intent?) {
        Logger3.log(
            "WidgetClick",
            "Widget Clicked intent first :${intent?.getStringExtra("extra_widget_launch_action")} from splash"
        )
        // The string action is only forwarded to Home; the three boolean extras decide whether
        // this is a widget launch.
        val isWidgetLaunchOrigin = intent?.getStringExtra("extra_widget_launch_action")
        val isScanDocumentWidgetLaunch = intent?.getBooleanExtra(
            "extra_launched_from_scan_document_widget",
            false
        ) == true
        val isExtractTextWidgetLaunch = intent?.getBooleanExtra(
            "extra_launched_from_extract_text_widget",
            false
        ) == true
        val isImageToPdfWidgetLaunch = intent?.getBooleanExtra(
            "extra_launched_from_image_to_pdf_widget",
            false
        ) == true

        Logger3.log("WidgetClick", "Widget Clicked intent:$isWidgetLaunchOrigin from splash")

        // Widget launches go straight to Home
        if (isScanDocumentWidgetLaunch || isExtractTextWidgetLaunch || isImageToPdfWidgetLaunch) {
            val homeIntent = Intent(this, HomeActivity::class.java).apply {
                putExtra("extra_widget_launch_action", isWidgetLaunchOrigin)
                putExtra("extra_launched_from_scan_document_widget", isScanDocumentWidgetLaunch)
                putExtra("extra_launched_from_extract_text_widget", isExtractTextWidgetLaunch)
                putExtra("extra_launched_from_image_to_pdf_widget", isImageToPdfWidgetLaunch)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(homeIntent)
            finish()
            return
        }

        // Reads the activity's own intent rather than the parameter; from onCreate both are the
        // same object.
        val launchIntent: Intent? = this.intent
        // Reminder targets are cleared first so values from an earlier launch cannot carry over
        // into this one.
        CachedReferenceHolder.scanReminderDocId = null
        CachedReferenceHolder.reminderKind = null
        CachedReferenceHolder.utilityReminderPending = false
        if (launchIntent != null) {
            if (launchIntent.getBooleanExtra("extra_notification_clicked", false)) {
                // Maps the source extra to the id of the notification to dismiss. The first match
                // wins: an intent with both scan-reminder and engagement extras cancels 1005. When
                // nothing matches, no notification is cancelled.
                val notificationId = when {
                    launchIntent.getBooleanExtra("extra_source_scan_reminder", false) -> 1005
                    launchIntent.getBooleanExtra("extra_source_utility_reminder", false) -> 1006
                    launchIntent.getBooleanExtra("extra_source_feature_discovery", false) -> 1004
                    launchIntent.getBooleanExtra("extra_source_engagement", false) -> 1001
                    launchIntent.action == "com.syneza.cam.scanner.free.action.OPEN_FROM_NOTIFICATION" -> 1001
                    else -> null
                }
                notificationId?.let { id ->
                    NotificationManagerCompat.from(this).cancel(id)
                }
            }
            val notificationCategory = getNotificationCategory(launchIntent)
            // The click event is sent only when a category can be read and the click flag is set;
            // a missing click target is reported as "content".
            if (notificationCategory != null && launchIntent.getBooleanExtra("extra_notification_clicked", false)) {
                val clickTarget = launchIntent.getStringExtra("extra_notification_click_target")
                    ?: "content"
                EventsTree.logEvent(
                    "notification_clicked",
                    mapOf(
                        "notification_category" to notificationCategory,
                        "click_target" to clickTarget
                    )
                )
            }
            // An engagement extra sets this to true, but each reminder branch below sets it back
            // to false. Example: engagement plus scan reminder ends as false; engagement alone
            // stays true.
            if (launchIntent.getBooleanExtra("extra_source_engagement", false)) {
                CachedReferenceHolder.engagementSource = true
            }
            if (launchIntent.getBooleanExtra("extra_source_scan_reminder", false)) {
                CachedReferenceHolder.engagementSource = false
                // An empty document id is stored as null, the same as a missing one.
                CachedReferenceHolder.scanReminderDocId =
                    launchIntent.getStringExtra("data_scan_reminder_doc_id")?.takeIf { it.isNotEmpty() }
            } else if (launchIntent.getBooleanExtra("extra_source_utility_reminder", false) &&
                launchIntent.getBooleanExtra("extra_utility_reminder_open_camera", false)
            ) {
                CachedReferenceHolder.engagementSource = false
                CachedReferenceHolder.utilityReminderPending = true
            } else if (launchIntent.getBooleanExtra("extra_source_feature_discovery", false)) {
                CachedReferenceHolder.engagementSource = false
                // Unknown or missing camera modes leave reminderKind null.
                CachedReferenceHolder.reminderKind =
                    when (launchIntent.getStringExtra("extra_feature_discovery_camera_mode")) {
                        "fd_mode_home_folders" -> ReminderKind.HOME_FOLDERS
                        "fd_mode_passport" -> ReminderKind.PASSPORT
                        "fd_mode_id_card" -> ReminderKind.ID_CARD
                        "fd_mode_ocr" -> ReminderKind.OCR
                        else -> null
                    }
            } else if (!launchIntent.getBooleanExtra("extra_source_engagement", false)) {
                CachedReferenceHolder.engagementSource = false
            }
        }

        // Per-launch resets, including the companion statics that survive earlier instances.
        configMissing = false
        preloadAttempted = false
        flow = emptyList()
        splashInterSkipped = false
        MyApplication.lastSessionStart = System.currentTimeMillis()
        initialized = false

        // binding must be assigned before loadAdAndStartTimer shows binding.splashLoader and
        // binding.twContainsAds.
        val splashBinding = ActivitySplashBinding.bind(layoutInflater.inflate(2131558484, null, false))
        binding = splashBinding
        setContentView(splashBinding.root)
        lifecycleScope.launch(block = SplashLifecycleRoutine(this))
        lifecycleScope.launch {
            // repeatOnLifecycle collects the view model's events only while the activity is at
            // least STARTED and restarts collection on every start.
            repeatOnLifecycle(Lifecycle.State.STARTED) { getAdManager().eventFlow.collect(SplashStateCollector(this@SplashActivity, 1)) }
        }

        // Prevent going back
        onBackPressedDispatcher.addCallback(this) {}

        // Reading the lazy forces it to be created now instead of at first use.
        viewLazy.value
        // Runs on the IO dispatcher so the file work stays off the main thread.
        lifecycleScope.launch(Dispatchers.IO) { clearEncryptedFilesTask() }
        Timber.tag("a_splash_screen_displayed").e("Will be logged when splash screen is displayed")
        getAdManager().updateState { SplashStateAction(this, 0)(it) as SplashUiState }

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Every launch turns this flag off; apply() writes in the background.
        prefs.edit().putBoolean("show_first_session_ad", false).apply()
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val isFirstSessionCompleted = isFirstSessionCompleted(this)
        val camWalkKey = "key_first_time_user_camera_walk_through"
        // The walkthrough key is given the same value as the first-session-completed check.
        defaultPrefs.edit()
            .putBoolean(camWalkKey, isFirstSessionCompleted).apply()
        val defaultPrefs2 = PreferenceManager.getDefaultSharedPreferences(this)
        // The OCR manual counter is reset to 0 at each launch.
        defaultPrefs2.edit().putInt("ocr_manual_count", 0).apply()
        // Initialized is sent before the connectivity result so the view model sees them in that
        // order.
        getAdManager().onAction(Initialized.INSTANCE)

        if (isNetworkAvailable()) {
            getAdManager().onAction(ConnectivityResolved(true))
            Timber.d("User is online")
            Timber.d("isFirstSessionCompleted: ${isFirstSessionCompleted(this)}")
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = PaywallConfigLogger(getAdManager(), null) as suspend CoroutineScope.() -> Unit)
            // The billing repository connects when it is first created.
            adsHelperLazy.value as BillingRepository

            // The RevenueCat paywall launcher exists only for non-premium users; premium users
            // never get one.
            if (!isPremium()) {
                paywallLauncher = PaywallActivityLauncher(this, this)
            }

            // A first estimate of the IAP mode; startDecidedSplashPipeline recomputes the same
            // three conditions when it runs.
            splashIapFlowActive =
                SplashIapConfigProvider.getConfig(!isFirstSessionCompleted(this))
                    .newFlowEnabled && !isPremium() && !isAdsRemoved()

            // Completed once the ad SDK reports its initialization
            val adsInitSignal = CompletableDeferred<Any?>()
            // The callback may run after the user has already moved on, hence the flag check;
            // startDecidedSplashPipeline has its own guards against starting twice as well.
            RemoteConfigHelper.initRemoteConfig { fetchResult ->
                adsInitSignal.complete(fetchResult)
                // The pipeline starts only when neither flag is set yet.
                if (!iapPaywallShown && !splashMainFlowStarted) startDecidedSplashPipeline()
            }
            // The routine receives the deferred that the remote-config callback completes with the
            // fetch result.
            lifecycleScope.launch { splashDelayRoutine(adsInitSignal) }
            Timber.tag("a_internet_connected").e("Will be logged when internet is connected")
            // The return keeps the offline setup below from also running.
            return
        }

        // Offline: connectivity is reported as false, remote config starts with a callback action,
        // and the offline routine starts only while the screen is active and not finishing.
        getAdManager().onAction(ConnectivityResolved(false))
        RemoteConfigHelper.initRemoteConfig(SplashStateAction(this, 1))
        if (!isFinishing && getAdManager().getState().isActive) {
            lifecycleScope.launch(Dispatchers.Main, block = SplashOfflineRoutine(this))
        }
        Timber.tag("a_internet_not_connected").e("Will be logged when internet is not connected")
    }

    /**
     * At most one offerings request at a time: the flag is set before the async call and cleared
     * only in onActivityResult. Errors go to the first lambda, offerings to SplashAdCallback with
     * the placement.
     */
    fun launchRCPaywallForSplash(placement: String) {
        Log.e("none", "placement = $placement")
        if (paywallInFlight) {
            Log.e("revenueCatCheck", "Splash -> launchRCPaywall ignored, one already in flight")
            return
        }
        paywallInFlight = true
        Purchases.sharedInstance.getOfferingsWith({ SplashStateAction(this, 6)(it) }, SplashAdCallback(this, placement))
    }

    fun loadAdAndStartTimer(source: String) {
        // Works only while the view model marks the screen active; otherwise it sets
        // startLoadingOnResume so onResume retries with source "on_resume".
        if (getAdManager().getState().isActive) {
            // The old countdown is stopped before a new one starts, so two max timers never run at
            // once.
            countdownTimer?.stop()
            // The remote value is in seconds, e.g. 10 gives a 10000 ms countdown.
            val maxSplashAdMillis = RemoteConfigHelper.getRemoteInt("MAX_SPLASH_AD_TIME") * 1000L
            val maxTimer = SplashCountdownTimer(0, maxSplashAdMillis, this)
            maxTimer.resume()
            countdownTimer = maxTimer
            logAds("SPLASH_AD_LOG", "Is user first time ${isFirstSessionCompleted(this)}")
            val isFirstOpen = !isFirstSessionCompleted(this)
            val parsedFlow = OnboardingFlowParser.parse(isFirstOpen, getFlowConfig())
            // Cached so getActiveFlow and later steps reuse the same parse.
            flow = parsedFlow
            // The raw JSON is read only for the log line; a failed read logs null.
            val rawOnboardingFlowJson = runCatching {
                FirebaseRemoteConfig.getInstance().getString("onboarding_flow_2_0")
            }.getOrNull()
            Timber.tag("ONBOARDING_FLOW_LOG").d(
                "loadAdAndStartTimerX(source=$source): isFirstOpen=$isFirstOpen parsedFlow=$parsedFlow rawOnboardingFlowJson=%s",
                rawOnboardingFlowJson
            )
            isFirstSessionCompleted(this)

            // The splash interstitial runs only when the flow starts with "splash" followed by an interstitial step
            val onboardingFlowDeclaresInter =
                parsedFlow.any { step ->
                    step == "interstitial" || step.equals("inter", ignoreCase = true)
                }
            // Traces: no interstitial step anywhere gives true. For a free, online user,
            // ["splash","interstitial","language_selection"] gives false (show now), while
            // ["splash","language_selection","inter"] gives true (skip and preload). Premium,
            // ads-removed or offline users with a declared interstitial step get false.
            val skipSplashInter = if (!onboardingFlowDeclaresInter) {
                true
            } else if (!(isPremium() || isAdsRemoved()) && isNetworkAvailable()) {
                val secondStep = parsedFlow.getOrNull(1)
                val interstitialIsFirstInDeclaredFlow =
                    parsedFlow.size >= 2 && parsedFlow[0] == "splash" &&
                        secondStep != null &&
                        (secondStep == "interstitial" || secondStep.equals("inter", ignoreCase = true))
                !interstitialIsFirstInDeclaredFlow
            } else {
                false
            }

            if (skipSplashInter) {
                logAds(
                    "SPLASH_AD_LOG",
                    "onboarding_flow (onboarding_flow_2_0): skip splash inter; active flow=$parsedFlow"
                )
                // From here skipSplashInterGate advances once the preloaded ad's load response has
                // arrived.
                splashInterSkipped = true
                val hasInterstitialStepInFlow =
                    parsedFlow.any { step ->
                        step == "interstitial" || step.equals("inter", ignoreCase = true)
                    }
                // This equals onboardingFlowDeclaresInter, so a skip caused by a flow with no
                // interstitial never preloads and goes straight to the language step below.
                if (hasInterstitialStepInFlow) {
                    getAdManager().updateState(::withSplashAdConfig)
                    val splashScreenAdType = getAdManager().getState().splashAdConfig
                    // Preloading needs both a config and that config enabled; otherwise
                    // preloadAttempted stays false.
                    if (splashScreenAdType != null && AdsManagerX.isAdEnable(splashScreenAdType)) {
                        preloadAttempted = true
                        EventsTree.logEvent(
                            "a_interstitial_ad_request",
                            mapOf(
                                "action" to "onboarding_flow_splash_inter_preload_after_skip|$source",
                                "screen_name" to "onboarding_flow_splash_interstitial"
                            )
                        )
                        loadInterAd(splashScreenAdType, source)
                    }
                }
                // No preload was requested, so the splash waits for nothing and the skip flag is
                // cleared before moving on.
                if (!preloadAttempted) {
                    splashInterSkipped = false
                    val firstSessionCompleted = isFirstSessionCompleted(this)
                    showLanguageScreen("remote_flow_order_no_splash_inter_no_ad|$source", firstSessionCompleted)
                }
            } else {
                // Show path: the flag is set first so preloadLanguageBackAd and
                // skipSplashInterGate see that a load was started.
                preloadAttempted = true
                getAdManager().updateState(::withSplashAdConfig)
                // withSplashAdConfig is expected to have put an adConfig into the state. If it is
                // still null here, the !! throws a NullPointerException.
                val adType = getAdManager().getState().splashAdConfig!!
                // The loader and the contains-ads notice are shown only when the ad is enabled;
                // the load is requested either way.
                if (AdsManagerX.isAdEnable(adType)) {
                    app.ui.AppUtils.show(binding.splashLoader)
                    app.ui.AppUtils.show(binding.twContainsAds)
                }
                EventsTree.logEvent(
                    "a_interstitial_ad_request",
                    mapOf(
                        "action" to source,
                        "screen_name" to "splash_screen"
                    )
                )
                // The state is read again, and after the check above it holds a config, so the
                // load always runs here.
                val currentAdType = getAdManager().getState().splashAdConfig
                if (currentAdType != null) {
                    loadInterAd(currentAdType, source)
                }
                val maxSplashAdTime = RemoteConfigHelper.getRemoteInt("MAX_SPLASH_AD_TIME")
                // A second timer limits the wait for the ad itself, e.g. 10 seconds gives 10000
                // ms. It is stored in the state with isTimerRunning so onPause and onResume can
                // pause and resume it.
                val interTimer = SplashTimer(this, source, maxSplashAdTime * 1000L)
                getAdManager().updateState { it.copy(splashAdTimer = interTimer) }
                interTimer.resume()
                getAdManager().updateState { it.copy(isTimerRunning = true) }
                Timber.d("Count down timer started for inter ad is $maxSplashAdTime seconds")
            }
            return
        }
        getAdManager().updateState { it.copy(startLoadingOnResume = true) }
    }

    /**
     * The language screen comes first only when all three hold: first session, remote flag on, and
     * no language chosen yet. Otherwise the docs screen opens.
     */
    fun continueAfterPaywall() {
        if (!isFirstSessionCompleted(this) &&
            getRemoteConfig().iapRouting.languageAfterPaywallEnabled &&
            !hasUserSelectedLanguage()
        ) {
            gotoLanguage()
            return
        }
        startDocsActivity("splash screen")
    }

    /**
     * Does nothing once the activity is finishing or destroyed. It stops the countdown and makes
     * sure services are set up before leaving.
     */
    fun navigateToHomeFromIap() {
        if (!isFinishing && !isDestroyed) {
            cancelAdTimer()
            initializeServices()
            // Here any position of language_selection in the flow counts, unlike the index
            // comparison in startDecidedSplashPipeline.
            if (OnboardingFlowParser.parse(!isFirstSessionCompleted(this), getFlowConfig())
                    .contains("language_selection") && !hasUserSelectedLanguage()
            ) {
                EventsTree.logEvent("splash_iap_language_screen_shown")
                gotoLanguage()
                return
            }
            val params = mapOf("source" to "splash")
            // First-session events get the "fo_" prefix; the docs screen is told it came from the
            // IAP flow.
            val eventName = if (!isFirstSessionCompleted(this)) "fo_splash_iap_arrived_home"
            else "splash_iap_arrived_home"
            EventsTree.logEvent(eventName, params)
            startDocsActivity("splash screen", fromSplashIapNewFlow = true)
        }
    }

    /**
     * Preloads only when both companion flags are set and this is the first session. Example:
     * ["splash","language_selection","inter"] has an interstitial right after the language step,
     * so nothing loads; ["splash","language_selection"] has no next step, so it loads.
     */
    fun preloadLanguageBackAd(activeFlow: List<String>) {
        if (configMissing && preloadAttempted) {
            if (isFirstSessionCompleted(this)) {
                logAds("LANGUAGE_AD_LOG", "LANGUAGE_BACK preload skip: return user (not first session)")
                return
            }
            val languageIndex = activeFlow.indexOf("language_selection")
            val flowAllowsPreload =
                if (activeFlow.isNotEmpty() && languageIndex >= 0) {
                    val nextStep = activeFlow.getOrNull(languageIndex + 1)
                    !(nextStep != null && (nextStep == "interstitial" || nextStep.equals("inter", ignoreCase = true)))
                } else {
                    // An empty flow, or one without language_selection, never preloads.
                    false
                }
            if (!flowAllowsPreload) {
                logAds("LANGUAGE_AD_LOG", "LANGUAGE_BACK preload skip: flow geometry false flow=$activeFlow")
                return
            }
            val activityGone = isFinishing || isDestroyed
                        // ownerName only labels the log line; the load below always uses this
                        // activity.
                        val ownerName = if (activityGone) "Process" else "SplashActivity"
            val languageBackConfig = AdConfigManager.LANGUAGE_BACK_INTER_AD
            val languageBackRemoteEnabled = AdsManagerX.isAdEnable(languageBackConfig)
            logAds(
                "LANGUAGE_AD_LOG",
                "preloading LANGUAGE_BACK_INTER_AD (owner=$ownerName, flow=$activeFlow, languageBackRemoteEnabled=$languageBackRemoteEnabled)"
            )
            EventsTree.logEvent(
                "a_interstitial_ad_request",
                mapOf(
                    "action" to "language_back_inter_request_splash_preload",
                    "screen_name" to "language_screen_language_back_interstitial"
                )
            )
            AdsManagerX.loadInterAd(
                this,
                languageBackConfig
            )
            return
        }
        logAds("LANGUAGE_AD_LOG", "LANGUAGE_BACK preload skip: failed=$configMissing attemptStarted=$preloadAttempted")
    }

    /**
     * Marks the user premium in the ad library and in preferences. commit() writes synchronously,
     * and the same lazy editor is returned both times, so the put is what gets committed. A
     * failure to destroy ads is logged, not thrown.
     */
    fun setUserPremium() {
        setPremium(true)
        getPrefsEditor().putBoolean("is_premium", true)
        getPrefsEditor().commit()
        try {
            AdsManagerX.destroyAllAds()
        } catch (e: Exception) {
            Logger3.e(e, "setUserPremium: splash subscription destroyAllAds exception: ")
        }
    }

    /**
     * finish() removes the splash, so back from the language screen does not return here.
     */
    fun gotoLanguage() {
        val intent = Intent(this, LanguageActivity::class.java)
        intent.putExtra("from", "splash")
        intent.putExtra("user_from", "splash screen")
        startActivity(intent)
        finish()
    }

    /**
     * Both the countdown and the IAP wait timer are stopped before the ad, so neither can fire
     * while it is on screen.
     */
    fun showIapAd(adConfig: AdConfig) {
        EventsTree.logEvent("splash_iap_ad_shown")
        cancelAdTimer()
        adTimer?.stop()
        AdsManagerX.showInterAd(
            this,
            adConfig,
            onAdDismissed = SplashConsentAction(this, 4),
            onAdUnavailable = SplashConsentAction(this, 5)
        )
    }

    fun showSplashIapPaywall(config: SplashIapConfig) {
        // Shown at most once per instance and never on a finishing or destroyed activity; the flag
        // is set before anything else.
        if (!iapPaywallShown && !isFinishing && !isDestroyed) {
            iapPaywallShown = true
            cancelAdTimer()
            val params = mapOf(
                "variant" to config.variant.toString(),
                "source" to "splash"
            )
            val eventName = if (!isFirstSessionCompleted(this)) "fo_splash_iap_paywall_shown"
            else "splash_iap_paywall_shown"
            EventsTree.logEvent(eventName, params)

            val variant = config.variant
            val planType = config.planType
            val clickAnywhere = config.clickAnywhereToPurchase
            val crossTime = config.crossTime
            val btnContinueNoTrialText = config.btnContinueNoTrialText
            val ctaTrialText = config.ctaTrialText
            val dialog = SplashIapDialogFragment()
            val args = Bundle()
            args.putInt("arg_variant", variant)
            args.putString("arg_plan_type", planType)
            // These argument keys and types are what the dialog reads back; "arg_is_intent_flow"
            // is always false from here.
            args.putBoolean("arg_click_anywhere", clickAnywhere)
            args.putBoolean("arg_is_intent_flow", false)
            args.putLong("arg_cross_time", crossTime)
            args.putString("arg_btn_continue_no_trial_text", btnContinueNoTrialText)
            args.putString("arg_cta_trial_text", ctaTrialText)
            dialog.arguments = args
            // This activity is registered as the dialog's SplashIapCallback2.
            dialog.setDismissCallback(this)
            dialog.show(supportFragmentManager, "SplashIapPaywallDialogFragment")
        }
    }

    /**
     * When the splash IAP flow should be active and has not started yet, starts [startSplashIapFlow]
     * (or the language screen first when the configured flow puts it first).
     * Otherwise runs the main splash pipeline once.
     */
    fun startDecidedSplashPipeline() {
        // Needs the first-session state: the config and the section label are both chosen from it.
        val sectionForSplashIap = SplashIapConfigProvider.getConfig(!isFirstSessionCompleted(this))
        val section = if (isFirstSessionCompleted(this)) "return_user" else "first_open"
        // The same three conditions as the estimate made in handleLaunchIntent.
        val shouldBeActive =
            sectionForSplashIap.newFlowEnabled && !isPremium() && !isAdsRemoved()
        Timber.tag("ONBOARDING_FLOW_LOG").d(
            "startDecidedSplashPipeline: section=$section newFlowEnabled=${sectionForSplashIap.newFlowEnabled} isPremium=${isPremium()} removeAds=${isAdsRemoved()} -> shouldBeActive(splashIapFlow)=$shouldBeActive splashPipelineStarted=$splashPipelineStarted isSplashMainFlowStarted=$splashMainFlowStarted splashIapFlowActive(current)=$splashIapFlowActive"
        )
        if (shouldBeActive) {
            // Returns only when the IAP mode already started. If the main pipeline started first,
            // the IAP path can still start here, because splashIapFlowActive was false.
            if (splashPipelineStarted && splashIapFlowActive) {
                return
            }
            splashPipelineStarted = true
            splashIapFlowActive = true

            val remoteFlow = OnboardingFlowParser.parse(!isFirstSessionCompleted(this), getFlowConfig())
            val langIdx = remoteFlow.indexOf("language_selection")
            // A missing step is mapped to Int.MAX_VALUE so it compares as coming after the
            // language step.
            val paywallIdx = remoteFlow.indexOf("paywall").let { if (it < 0) Int.MAX_VALUE else it }
            val interIdx = remoteFlow.indexOfFirst {
                it == "interstitial" || it.equals("inter", ignoreCase = true)
            }.let { if (it < 0) Int.MAX_VALUE else it }
            // Example: ["language_selection","paywall"] gives 0 < 1 and 0 < MAX, so the language
            // step comes first. ["paywall","language_selection"] gives false. A flow without
            // language_selection has index -1, which also gives false.
            val languageFirstInConfiguredFlow =
                langIdx >= 0 && langIdx < paywallIdx && langIdx < interIdx && !hasUserSelectedLanguage()
            Timber.tag("ONBOARDING_FLOW_LOG")
                .d(
                    "splashIapFlow: parsedFlow=$remoteFlow languageFirst=$languageFirstInConfiguredFlow languageAlreadySelected=${hasUserSelectedLanguage()}"
                )
            if (languageFirstInConfiguredFlow) {
                // Set before launching, so resultLauncher resumes startSplashIapFlow when the
                // language screen returns.
                languageScreenPending = true
                val intent = Intent(this, LanguageActivity::class.java).apply {
                    putExtra("from", "splash")
                    putExtra("user_from", "splash screen")
                    putExtra("language_return_to_splash_iap", true)
                }
                runIfNotDestroyed { resultLauncher.launch(intent) }
                return
            }
            runIfNotDestroyed { SplashIapAction(this@SplashActivity, sectionForSplashIap, section, 1)(this) }
        } else {
            // The main pipeline is likewise started only once; the services are set up before its
            // first action runs.
            if (splashPipelineStarted && splashMainFlowStarted) {
                return
            }
            splashPipelineStarted = true
            splashIapFlowActive = false
            initializeServices()
            runIfNotDestroyed { SplashStateAction(this@SplashActivity, 5)(this) }
        }
    }

    fun startSplashIapFlow(config: SplashIapConfig, section: String) {
        Timber.tag("ONBOARDING_FLOW_LOG").d(
            "startSplashIapFlow ENTERED (section=$section variant=${config.variant} displayFrequency=${config.displayFrequency}) -- this path always does paywall-then-ad-then-language/home, it does NOT read onboarding_flow_2_0's step order."
        )
        // Replaces any earlier countdown with a fresh max-splash timer, as loadAdAndStartTimer
        // does.
        countdownTimer?.stop()
        val maxSplashAdMillis = RemoteConfigHelper.getRemoteInt("MAX_SPLASH_AD_TIME") * 1000L
        val maxTimer = SplashCountdownTimer(0, maxSplashAdMillis, this)
        maxTimer.resume()
        countdownTimer = maxTimer
        splashIapConfig = config

        val params = mapOf(
            "section" to section,
            "variant" to config.variant.toString()
        )
        val startedEvent = if (!isFirstSessionCompleted(this)) "fo_splash_iap_flow_started"
        else "splash_iap_flow_started"
        EventsTree.logEvent(startedEvent, params)

        // A returning user gets the return ad, a first session gets the splash interstitial.
        val adConfig = if (isFirstSessionCompleted(this)) {
            AdConfigManager.SPLASH_RETURN_AD
        } else {
            AdConfigManager.SPLASH_INTER_AD
        }
        splashAdType = adConfig
        // The count is increased before the gate is asked, so this visit is already counted when
        // shouldShowSplashIap decides.
        MiscUtils.incrementSplashIapCount(this, section, config.displayFrequency)
        val shouldShowPaywall = MiscUtils.shouldShowSplashIap(this, section, config.displayFrequency)
        EventsTree.logEvent(
            "splash_iap_frequency_gate_result",
            mapOf(
                "section" to section,
                "result" to if (shouldShowPaywall) "shown" else "skipped"
            )
        )
        // When the flow has no interstitial step, no ad is loaded: the paywall is shown if the
        // gate allows, otherwise the user goes home.
        if (!OnboardingFlowParser.containsInterstitial(
                OnboardingFlowParser.parse(!isFirstSessionCompleted(this), getFlowConfig())
            )
        ) {
            iapFlowDeferred = true
            if (shouldShowPaywall) {
                MiscUtils.onSplashIapShown(this, section, config.displayFrequency)
                showSplashIapPaywall(config)
                return
            }
            navigateToHomeFromIap()
            return
        }
        EventsTree.logEvent("splash_iap_ad_requested")
        // The ad load starts before the paywall opens, so it may be ready when the cross is
        // tapped.
        AdsManagerX.loadInterAd(
            this,
            adConfig,
            onAdFailed = {
                // A failed load makes a later cross tap go home instead of waiting for the ad.
                iapFlowDeferred = true
                EventsTree.logEvent("splash_iap_ad_failed", mapOf("reason" to "failed"))
                if (!shouldShowPaywall) navigateToHomeFromIap()
            }
        )
        if (shouldShowPaywall) {
            MiscUtils.onSplashIapShown(this, section, config.displayFrequency)
            showSplashIapPaywall(config)
            return
        }
        // Without a paywall, the timer gives the ad up to splashTime to arrive; a negative value
        // is clamped, e.g. -1 becomes 0.
        if (!iapFlowDeferred) {
            val waitMillis = config.splashTime
            val iapAdTimer = SplashAdTimer(if (waitMillis < 0L) 0L else waitMillis, splashAdType, this, 0)
            iapAdTimer.resume()
            adTimer = iapAdTimer
        }
    }

    /**
     * Moves on only after a skip that started a preload, and only once the load response is in;
     * clearing the flag makes it run a single time.
     */
    fun skipSplashInterGate(action: String) {
        if (!splashInterSkipped || isFinishing || isDestroyed) return
        val attempted = preloadAttempted
        if (!attempted) return
        if (!getAdManager().getState().isAdLoadResponseReceived) return
        splashInterSkipped = false
        logAds("SPLASH_AD_LOG", "skip_splash_inter_gate: advancing from=$action preloadAttempted=$attempted")
        val firstSessionCompleted = isFirstSessionCompleted(this)
        showLanguageScreen("remote_flow_order_no_splash_inter|$action", firstSessionCompleted)
    }

    override fun onAdReady() {
        EventsTree.logEvent("splash_iap_cross_tapped")
        // Falls back to the provider's config when the IAP flow never stored one.
        val cfg = splashIapConfig ?: SplashIapConfigProvider.getConfig(!isFirstSessionCompleted(this))
        val type = splashAdType
        // Three cases: a loaded ad is shown; a known ad type that is not deferred gets a wait
        // timer; anything else, including a null type, goes home.
        if (type != null && AdsManagerX.isInterAdLoadedAdmob(type)) {
            showIapAd(type)
        } else if (type != null && !iapFlowDeferred) {
            val waitMillis = cfg.splashTime
            val iapAdTimer = SplashAdTimer(if (waitMillis < 0L) 0L else waitMillis, splashAdType, this, 0)
            iapAdTimer.resume()
            adTimer = iapAdTimer
        } else {
            navigateToHomeFromIap()
        }
    }

    /**
     * The wait timer is stopped before leaving so it cannot fire after navigation.
     */
    override fun onAdFailed() {
        val src = mapOf("source" to "splash")
        EventsTree.logEvent(
            if (!isFirstSessionCompleted(this)) "fo_splash_iap_purchase_success"
            else
                "splash_iap_purchase_success",
            src
        )
        adTimer?.stop()
        navigateToHomeFromIap()
    }

    /**
     * The in-flight flag is cleared first so a later paywall can be launched. Purchase and restore
     * make the user premium before moving on; cancel and error move on unchanged.
     */
    override fun onActivityResult(result: PaywallResult) {
        Log.e("revenueCatCheck", "Splash -> onActivityResult: $result")
        paywallInFlight = false
        when (result) {
            is PaywallResult.Purchased -> {
                setUserPremium()
                continueAfterPaywall()
            }
            is PaywallResult.Restored -> {
                setUserPremium()
                continueAfterPaywall()
            }
            is PaywallResult.Cancelled -> continueAfterPaywall()
            is PaywallResult.Error -> continueAfterPaywall()
        }
    }

    /**
     * The window is set up before handleLaunchIntent sets the content view.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Cutout mode exists only from Android P on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE)

        val statusWindow = window
        statusWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        statusWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        statusWindow.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        // The navigation bar color and the light or dark system bar icons both follow
        // AppUtils.isDarkMode.
        statusWindow.navigationBarColor = if (!AppUtils.isDarkMode(this)) {
            ContextCompat.getColor(this, 2131100907)
        } else {
            ContextCompat.getColor(this, 2131099707)
        }
        windowInsetsController.isAppearanceLightStatusBars = !AppUtils.isDarkMode(this)
        windowInsetsController.isAppearanceLightNavigationBars = !AppUtils.isDarkMode(this)

        try {
            // Any exception from launch handling is logged, so onCreate itself never throws from
            // here.
            handleLaunchIntent(intent)
        } catch (e: Exception) {
            Timber.e(e, "Error in onCreate")
        }
    }

    /**
     * The helper and both activity timers are stopped before super.onDestroy, so no callback can
     * fire into a destroyed activity.
     */
    override fun onDestroy() {
        val helper = lifecycleHelper
        helper.cancel()
        adTimer?.stop()
        cancelAdTimer()
        super.onDestroy()
        Timber.d("onDestroy of SplashActivity")
    }

    override fun onPause() {
        super.onPause()
        // Marking the screen inactive makes loadAdAndStartTimer defer its work until onResume.
        getAdManager().updateState { it.copy(isActive = false) }
        val iapAdTimer = adTimer
        // Only timers that are running get paused, so a second pause never happens.
        if (iapAdTimer != null && !iapAdTimer.paused) {
            iapAdTimer.pause()
        }
        if (getAdManager().getState().isTimerRunning) {
            val stateTimer = getAdManager().getState().splashAdTimer
            if (stateTimer != null && !stateTimer.paused) {
                getAdManager().getState().splashAdTimer?.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val helper = lifecycleHelper
        helper.reattach()
        // While the helper is blocked, none of the resume work below runs.
        if (!helper.isBlocked) {
            getAdManager().updateState { it.copy(isActive = true) }
            val adManager = getAdManager()
            // A pending navigation is handled once and ends onResume, so the timers and the
            // deferred load below are skipped on that pass.
            if (adManager.pendingNavigation) {
                adManager.pendingNavigation = false
                isFirstSessionCompleted(this)
                if (!(isPremium() || isAdsRemoved()) && isNetworkAvailable()) {
                    val firstSessionCompleted = isFirstSessionCompleted(this)
                    getAdManager().onAction(ResolveUserFlow(!firstSessionCompleted))
                    return
                }
                getAdManager().onAction(ResolveUserFlow(!isFirstSessionCompleted(this)))
                return
            }

            // The mirror of onPause: only paused timers are resumed.
            val iapAdTimer = adTimer
            if (iapAdTimer != null && iapAdTimer.paused) {
                iapAdTimer.resume()
            }
            if (getAdManager().getState().isTimerRunning) {
                val stateTimer = getAdManager().getState().splashAdTimer
                if (stateTimer != null && stateTimer.paused) {
                    getAdManager().getState().splashAdTimer?.resume()
                }
            }

            // The flag is cleared before the load so a later resume does not start it again.
            if (getAdManager().getState().startLoadingOnResume) {
                getAdManager().updateState { it.copy(startLoadingOnResume = false) }
                loadAdAndStartTimer("on_resume")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Drops the flow config's cachedFlow at every start.
        getFlowConfig().cachedFlow = null
    }

    fun loadInterAd(
        config: AdConfig,
        source: String,
    ) {
        // This layout is set on the config object itself before each load. A successful load goes
        // to SplashEventAction with the source; a failed one goes to SplashAdCallback as a load
        // failure.
        config.adConfig.fullScreenAdLoadingLayout = 2131558501
        AdsManagerX.loadInterAd(
            this,
            config,
            SplashEventAction(this, source, 0),
            { SplashAdCallback(this, source, SplashAdCallback.ON_AD_LOAD_FAILED)("") }
        )
    }

    fun initializeServices() {
        // Remote fetch, notification scheduling and the ViewUtils remote-value callbacks run at most once per
        // activity instance.
        if (servicesInitialized) {
            return
        }
        servicesInitialized = true
        // Remote config readiness comes first; then the worker schedule and the three ViewUtils
        // callbacks, each built with this activity.
        getRemoteConfig().ensureReady()
        WorkerScheduler(this).schedule()
        ViewUtils.primaryCache = SplashStateAction(this, 2)
        ViewUtils.secondaryCache = SplashStateAction(this, 3)
        ViewUtils.tertiaryCache = SplashStateAction(this, 4)
    }

    /** A first session picks the splash interstitial, later ones the return ad; a fresh load response is awaited. */
    private fun withSplashAdConfig(state: SplashUiState) = state.copy(
        splashAdConfig = if (state.showFirstSessionAd) AdConfigManager.SPLASH_INTER_AD else AdConfigManager.SPLASH_RETURN_AD,
        isAdLoadResponseReceived = false
    )

    /**
     * Stops only the max-splash countdown; adTimer and the view model's splashAdTimer are left
     * alone. Setting it to null makes later calls do nothing.
     */
    fun cancelAdTimer() {
        countdownTimer?.stop()
        countdownTimer = null
    }

    /**
     * Same lazy that hasUserSelectedLanguage reads; a value that is not SharedPreferences throws
     * ClassCastException.
     */
    val preferences: SharedPreferences
        get() = preferencesLazy.value as SharedPreferences

    /** The returning-user paywall cap, over the skips counted in "second_session_onward_iap_count". */
    fun iapShowPolicy() = IapShowPolicy(
        getAdManager().getState().secondSessionOnwardIapCap,
        preferences.getInt("second_session_onward_iap_count", 0)
    )

    fun hasUserSelectedLanguage(): Boolean {
        return (preferencesLazy.value as SharedPreferences).getBoolean("user_selected_language", false)
    }

    /**
     * Types 1 to 6 each pick a screen; any other value, e.g. 0 or 7, falls back to
     * IapOnboardingActivity, the same as 2. Every intent gets the same two extras.
     */
    fun buildIapIntent(paywallType: Int): Intent {
        val intent = when (paywallType) {
            1 -> Intent(this, SplashSubscriptionActivity::class.java)
            2 -> Intent(this, IapOnboardingActivity::class.java)
            3 -> Intent(this, IapOnboardingV1Activity::class.java)
            4 -> Intent(this, IapOnboardingV2Activity::class.java)
            5 -> Intent(this, IapOnboardingV3Activity::class.java)
            6 -> Intent(this, OverallIAPActivity::class.java)
            else -> Intent(this, IapOnboardingActivity::class.java)
        }
        intent.putExtra("key_feature_name", "splash_screen")
        intent.putExtra("extra_overall_paywall_source", "onboarding_first_session")
        return intent
    }

    fun getActiveFlow(): List<String> {
        // The cached flow is used when present; otherwise the flow is parsed fresh each call and
        // not stored.
        val currentFlow: List<String>? = flow.takeIf { it.isNotEmpty() }
        return currentFlow ?: OnboardingFlowParser.parse(!isFirstSessionCompleted(this), getFlowConfig())
    }

    fun getPrefsEditor(): SharedPreferences.Editor {
        return prefsEditorLazy.value as SharedPreferences.Editor
    }

    /**
     * All four getters cast their lazy value, so a different type throws ClassCastException on
     * first use.
     */
    fun getAdManager(): SplashViewModel {
        return adManagerLazy.value as SplashViewModel
    }

    fun getRemoteConfig(): RemoteConfigManager {
        return remoteConfigLazy.value as RemoteConfigManager
    }

    fun getFlowConfig(): OnboardingConfig {
        return flowConfigLazy.value as OnboardingConfig
    }

    fun showLanguageScreen(reason: String, isFirstSessionCompleted: Boolean) {
        // The countdown is stopped first so it cannot fire during the move. The next screen is
        // chosen by the view model from GoToNextAfterAd, not here.
        cancelAdTimer()
        logAds(
            "SPLASH_AD_LOG",
            "Value to show language screen ${getRemoteConfig().iapRouting.languageAfterPaywallEnabled} & condition ${!hasUserSelectedLanguage()}"
        )
        getAdManager().onAction(GoToNextAfterAd(isFirstSessionCompleted, reason))
    }
}
