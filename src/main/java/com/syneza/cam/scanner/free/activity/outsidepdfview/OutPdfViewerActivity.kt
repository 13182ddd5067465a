/*
 * Shows a PDF that another app hands over through a VIEW or SEND intent, with a splash and paywall
 * flow in front of the reader and ads around it. onCreate builds the views and the
 * SplashIapController, then waits for remote config when online, or starts the flow at once when
 * offline. Once startViewer runs, it reads the intent URI, loads the file off the main thread and
 * restores the last page stored under that URI. loadComplete then picks a banner or native ad from
 * remote config. The flags showBackAd, showSplashAdOnResume and isForeground are shared by
 * handleExit and onResume to decide which interstitial, if any, runs before the user is sent home.
 */
package com.syneza.cam.scanner.free.activity.outsidepdfview

import com.hm.admanagerx.AdConfigManager

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.lottie.ui.LottieViewsBinder
import app.lottie.ui.ToolsScreenSource
import utils.AppUtils as ViewerUtils
import callbacks.IndexedCallback
import callbacks.ShowLoadingAction
import com.github.barteksc.pdfviewer.PDFView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.syneza.cam.scanner.free.splashiap.SplashIapController
import com.syneza.cam.scanner.free.splashiap.SplashIapConfigProvider
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import app.reader.ActionDispatcher
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.setPremium
import com.hm.admanagerx.logWithTimestamp
import com.hm.admanagerx.utility.ViewerExperiment
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import databinding.ActivityOutPdfViewerBinding
import debug.LaunchLogger
import display.WindowUtils
import app.viewer.state.PageChanged
import app.viewer.state.TotalPagesChanged
import app.views.hide
import app.share.setOnSafeClickListener
import app.views.show
import app.views.visibleIf
import app.documents5.HomeViewModel
import app.pdf3.loadPdfsIfAllowed
import app.model.ImageItem
import app.norralix.FileScanViewModel
import app.callbacks.FeatureFlags
import helpers.ActivityHelper
import app.analytics.AnalyticsHelper
import app.pdf3.isFirstSessionCompleted
import app.util6.applyWindowInsets
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helpers.LifecycleHelper
import app.merge.ui.FunctionObserver2
import app.billing.remoteconfig.RemoteConfigManager
import pdfviewer.AdEventCallback
import app.di.PdfViewerBaseActivity as BasePdfViewerActivity
import app.di.DismissElementAction
import app.di.PdfMenuHandler
import pdfviewer.FileOptionsDialog
import app.di.outPdfDelayedLoad
import app.di.outPdfEntryResume
import app.di.outPdfUriLoader
import app.di.SaveLegacyPageIndex
import kotlinx.coroutines.CoroutineScope
import pdfviewer.UriLoadTask
import app.di.OutPdfViewerTask
import app.di.PdfViewerTask as ViewerRunnable
import pdfviewer.ViewerClickListener
import app.di.PdfViewerPaywallCallback as ViewerFlowCallback
import app.di.outPdfFlowCollector
import pdfviewer.ViewerLazyInit
import app.di.OutPdfViewerResultHandler as ViewerResultAction
import app.di.ActivityResultHandler as ViewerResultCallback
import tasks.ActivityTask
import timber.log.Timber
import app.ui.AppUtils as ToastUtils
import app.pdf3.PdfHelper
import utils.AdCloseCallback
import app.share.FeatureType
import app.share.recordFeatureUsage
import app.pdf3.logTimeSpentPdfRead
import app.pdf3.isRapidClick
import app.pdf3.screenshotCoroutine
import permissions.PermissionUtils
import app.pdf3.ViewerAction
import app.pdf3.DialogUtils
import viewer.ViewerViewModel as ViewerHelper
import app.iap.VipBannerController
import app.documents5.DeleteFileTask
import app.scroll.enableScrollHandle
import kotlinx.coroutines.CompletableDeferred

/**
 * Implements PaywallResultHandler so that results from paywallLauncher, which is built with this
 * activity as both host and handler, come back through onActivityResult(PaywallResult).
 */
class OutPdfViewerActivity : BasePdfViewerActivity(), PaywallResultHandler {

    /**
     * Page to reopen, read in readIntentUri from preferences under the URI string, with 0 when
     * nothing is stored.
     */
    @JvmField
    var savedPage = 0
    /**
     * Reset in every onStart; onStop subtracts it from the current time to get the reading time.
     */
    var startTime: Long = 0
    /**
     * Makes the reading time be logged on the first onStop only, even if the activity is stopped
     * and restarted later.
     */
    var statsLogged = false
    var loadJob: Job? = null
    /**
     * Work to resume after a paywall closes; onActivityResult takes it and clears it before
     * running it, so each stored callback runs at most once.
     */
    @JvmField
    var pendingCallback: (() -> Unit)? = null
    /**
     * Assigned in onCreate and released in onDestroy, so it must not be read before onCreate has
     * run.
     */
    lateinit var openWithFlow: SplashIapController
    /**
     * When true, startViewer preloads the back interstitial and handleExit shows it in place of
     * the splash interstitial.
     */
    var showBackAd = false
    /**
     * Checked in onResume, which shows the splash interstitial once and clears the flag;
     * handleExit also clears it when it shows that ad itself.
     */
    var showSplashAdOnResume = false
    /**
     * Banner refresh interval taken from the remote refresh_time string, so "15" becomes 15.
     */
    @JvmField
    var refreshTime: Long = 0
    var bannerVisible = false
    /**
     * True when the remote position is "top" in any letter case; refreshVipBanner then leaves the
     * VIP banner alone.
     */
    var isTopBanner = false
    @JvmField
    var lastResumeTime = 0L
    /**
     * Base context captured in attachBaseContext before the superclass wraps it.
     */
    var attachedContext: Context? = null
    @JvmField
    var loadingDialog: Dialog? = null
    @JvmField
    var pdfFile: File? = null
    /**
     * Both openMerge and the three-dots options dialog do nothing while this is null.
     */
    var pdfOptions: ImageItem? = null
    /**
     * When permission is already granted and this is true, onMergeClicked reloads the PDF list
     * before opening merge; it is reset to false on that path.
     */
    var permissionAsked: Boolean = false
    /**
     * Set in loadComplete; menu items are handled only after this is true and pageCount is above
     * 0.
     */
    var isLoaded = false
    /**
     * Counts denials where the system still offers a rationale; the settings dialog appears when
     * it reaches 3.
     */
    var permissionDenyCount = 0

    /**
     * Each lazy asks ViewerLazyInit with its own index for its value; NONE mode takes no lock, so
     * these must be read from the main thread only.
     */
    val viewerHelperLazy = lazy(LazyThreadSafetyMode.NONE, ViewerLazyInit(this, 6))
    val featureManagerLazy = lazy(LazyThreadSafetyMode.NONE, ViewerLazyInit(this, 7))
    /**
     * SYNCHRONIZED mode takes a lock, so the first read from any thread builds the value exactly
     * once.
     */
    val prefsEditor = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerLazyInit(this, 0))
    val prefs = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerLazyInit(this, 1))
    /**
     * While this is OTHER, every options-menu tap is consumed with a please-wait toast.
     */
    var viewState = ViewerAction.NORMAL
    val readerState = lazy(LazyThreadSafetyMode.NONE, ViewerLazyInit(this, 8))
    val lottieConfig = lazy(LazyThreadSafetyMode.NONE, ViewerLazyInit(this, 9))
    var pendingAction: String = ""

    /** The opened file's name when no path could be read from its URI (the lookup by name). */
    var fileName: String = ""
    /**
     * Set before sending the user to storage settings from onMergeClicked.
     */
    var fromScreen: String = ""
    /**
     * Sent as feature_name in each analytics event here and returned by analyticsFeatureName.
     */
    val sourceTag = "outside_pdf_scanner_intent"

    /**
     * The unchecked cast gives the lazy its FileScanViewModel type; a wrong initializer would only
     * fail when value is first read.
     */
    @Suppress("UNCHECKED_CAST")
    val bindingLazy: Lazy<FileScanViewModel> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerLazyInit(this, 2) as () -> FileScanViewModel)

    val sessionState = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerLazyInit(this, 3))
    val openWithAnalytics = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerLazyInit(this, 4))
    /**
     * Read by startViewer, refreshVipBanner and onDestroy, each casting the value to
     * VipBannerController.
     */
    val vipBanner = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ViewerLazyInit(this, 5)() as VipBannerController }

    /**
     * Its isBlocked flag stops both startViewer and the onResume work; onResume reattaches it and
     * onDestroy removes its back callback.
     */
    val backHandler = LifecycleHelper(this, OutPdfViewerTask(this, 11), OutPdfViewerTask(this, 12))

    /**
     * Result launchers are registered while the activity is being constructed, because the
     * Activity Result API rejects registration once the activity has started.
     */
    @JvmField
    val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultCallback(this, 0))

    val allPdfLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultCallback(this, 1))

    val paywallLauncher = PaywallActivityLauncher(this, this)

    /**
     * Passed to the storage settings screen in onMergeClicked, so its callback handles the return
     * from settings.
     */
    val storageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultCallback(this, 3))

    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultCallback(this, 2))
    }

    val exportLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultCallback(this, 4))

    /**
     * Cleared in onPause and set in onResume; handleExit shows the splash interstitial only while
     * this is true.
     */
    var isForeground = true
    /**
     * Exactly "top" selects topAdContainer in loadBanner and the native path; every other value,
     * empty included, selects bottomAdContainer.
     */
    var bannerPosition: String = ""

    /**
     * Main-looper handler; onDestroy removes bannerRefreshTask from it so no refresh runs after
     * destruction.
     */
    val setupRetry: Handler = Handler(Looper.getMainLooper())

    val bannerRefreshTask = ActivityTask(this, 2)

    val viewerHelper: ViewerHelper
        get() = viewerHelperLazy.value as ViewerHelper

    /**
     * Switches to the main dispatcher and runs UriLoadTask there, suspending the caller until the
     * task finishes and onLoaded has been handed over.
     */
    suspend fun loadFromUri(uri: Uri, onLoaded: suspend (Boolean) -> Unit) {
        withContext(Dispatchers.Main, UriLoadTask(this, uri, onLoaded, null))
    }

    /**
     * Has three outcomes: storage settings when a manual save is needed, merge at once when
     * storage permission is held, otherwise a runtime permission request.
     */
    fun onMergeClicked() {
        if (PdfHelper.needsManualSave()) {
            fromScreen = "OUT_PDF_VIEWER_ACTIVITY"
            PermissionUtils.openStorageSettings(storageLauncher)
            return
        }
        if (PermissionUtils.hasStoragePermission(this)) {
            // After a grant that followed an earlier request, the PDF list is reloaded so the
            // merge screen sees files the app could not list before.
            if (permissionAsked) {
                loadPdfsIfAllowed(featureManagerLazy.value as HomeViewModel)
            }
            permissionAsked = false
            openMerge()
            return
        }
        EventsTree.sendEvent(
            "a_permission_dialog_shown",
            mapOf(
                "element_name" to "outside_pdf_scanner_merge_press",
                "permission_type" to "storage_permission"
            )
        )
        // The same request code is matched in onRequestPermissionsResult, which then opens merge
        // or shows the settings dialog.
        PermissionUtils.requestStoragePermission(this, 5698)
    }

    /**
     * VIEW intents carry the file in data and SEND intents in the STREAM extra; any other action
     * leaves the URI null, so nothing loads and the views stay as they are.
     */
    fun readIntentUri() {
        // The holder is passed to outPdfUriLoader, so the loader and this method share one
        // reference to the URI.
        val uriRef = Ref.ObjectRef<Uri?>()
        val action = intent.action
        try {
            if ("android.intent.action.VIEW" == action) {
                uriRef.element = intent.data
            } else if ("android.intent.action.SEND" == action) {
                uriRef.element = intent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        val uri = uriRef.element
        // fileUri is overwritten even with null, so a previous URI does not survive a failed read.
        fileUri = uri
        if (uri != null) {
            // Loading runs on the IO dispatcher while the viewer and spinner are shown straight
            // away; loadComplete later hides the spinner.
            lifecycleScope.launch(Dispatchers.IO) { outPdfUriLoader(uri, this@OutPdfViewerActivity, uriRef) }
            binding.pdfViewViewer.show()
            binding.progressLoading.show()
            savedPage = appPreferences().getInt(uri.toString(), 0)
        }
    }

    fun appPreferencesEditor(): SharedPreferences.Editor = prefsEditor.value as SharedPreferences.Editor

    fun appPreferences(): SharedPreferences = prefs.value as SharedPreferences

    /**
     * Checks in order: back interstitial when showBackAd is set, then the splash interstitial when
     * loaded and in the foreground, else goes home directly; in the ad cases the ad callbacks take
     * over and this method returns.
     */
    fun handleExit() {
        EventsTree.sendEvent("a_pdf_opened_file_backpress", mapOf("feature_name" to sourceTag))
        if (showBackAd) {
            val bundle = bundleOf("ad_placement" to "open_with_intent_reader_screen")
            val config = AdConfigManager.VIEWER_EXTERNAL_BACK_INTER_AD
            // ad_state records whether the ad was loaded, but showInterAd is called in both cases.
            bundle.putString(
                "ad_state",
                if (AdsManagerX.isInterAdLoadedAdmob(config)) "intent_reader_back_ad_available"
                else "intent_reader_back_ad_not_available"
            )
            AnalyticsHelper.logAnalyticsEvent(this, "ad_opportunity", bundle)
            AdsManagerX.showInterAd(
                this, config, onAdShowed = OutPdfViewerTask(this, 22), onAdDismissed = OutPdfViewerTask(this, 26),
                onAdClicked = OutPdfViewerTask(this, 27), onAdFailedToShow = OutPdfViewerTask(this, 28)
            )
            return
        }
        val config = AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD
        if (AdsManagerX.isInterAdLoadedAdmob(config) && isForeground) {
            showSplashAdOnResume = false
            val bundle = bundleOf("ad_placement" to "open_with_intent_splash_screen")
            bundle.putString(
                "ad_state",
                if (AdsManagerX.isInterAdLoadedAdmob(config)) "intent_splash_ad_available"
                else "intent_splash_ad_not_available"
            )
            AnalyticsHelper.logAnalyticsEvent(this, "ad_opportunity", bundle)
            AdsManagerX.showInterAd(
                this, config, onAdShowed = AdCloseCallback(this, 1), onAdDismissed = OutPdfViewerTask(this, 1),
                onAdClicked = OutPdfViewerTask(this, 2), onAdFailedToShow = OutPdfViewerTask(this, 3)
            )
            return
        }
        // Home is opened before finishing so the user lands there rather than back in the calling
        // app.
        openHome()
        finish()
    }

    /**
     * With a top ad the VIP banner stays; with any other position it is dismissed.
     */
    fun refreshVipBanner() {
        if (isTopBanner) {
            return
        }
        (vipBanner.value as VipBannerController).dismissBanner()
    }

    /**
     * Requests a banner into the container chosen by bannerPosition; success and failure are
     * handled by the two callbacks passed in.
     */
    fun loadBanner() {
        val layout = if (bannerPosition == "top") binding.topAdContainer else binding.bottomAdContainer
        logViewerEvent("Requesting banner ad request first")
        AdsManagerX.loadBannerAd(
            this, AdConfigManager.VIEWER_EXTERNAL_BANNER_AD, layout,
            onAdLoaded = OutPdfViewerTask(this, 4), onAdFailed = ViewerResultAction(this, 0)
        )
    }

    /**
     * Does nothing when pdfOptions is null. When the stored pdf_file_id is anything but -1 (a
     * missing key reads as 0, so it opens), the merge screen opens at once; at -1 it needs a file
     * path, and without one only a toast appears.
     */
    fun openMerge() {
        if (pdfOptions != null) {
            val context = binding.root.context
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            if (preferences.getInt("pdf_file_id", 0) != -1) {
                val intent = Intent(binding.root.context, AllPdfActivity::class.java)
                intent.putExtra("from", "OUT_PDF_VIEWER_ACTIVITY")
                intent.putExtra("merge_intent_source", "outside_app")
                startActivity(intent)
                return
            }
            if (!filePath.isNullOrEmpty()) {
                val vm = viewModel
                val path = filePath.toString()
                // The view model's loadFile task (by path) runs on IO before the merge screen opens.
                // The launch does not wait for it.
                vm.viewModelScope.launch(Dispatchers.IO, block = DeleteFileTask(vm, path, null) as suspend CoroutineScope.() -> Unit)
                val intent = Intent(binding.root.context, AllPdfActivity::class.java)
                intent.putExtra("from", "OUT_PDF_VIEWER_ACTIVITY")
                intent.putExtra("merge_intent_source", "outside_app")
                startActivity(intent)
                return
            }
            val string = getString(2131953245)
            ToastUtils.showCustomToast(this, string, true)
        }
    }

    fun openSplit(inputFile: String) {
        // The input path is stored in PdfHelper.lastSource as well as sent as an extra to the
        // split screen.
        PdfHelper.lastSource = inputFile
        val intent = Intent(binding.root.context, SplitPagesActivity::class.java)
        intent.putExtra("from", "OUT_PDF_VIEWER_ACTIVITY")
        intent.putExtra("split_intent_source", "outside_app")
        intent.putExtra("inputFile", inputFile)
        startActivity(intent)
    }

    /**
     * Runs nothing while backHandler is blocked. Otherwise it swaps the splash for the viewer,
     * shows the VIP banner, starts observing and collecting state, reads the intent and sets up
     * the toolbar, and preloads the back interstitial when showBackAd is set.
     */
    fun startViewer() {
        if (!backHandler.isBlocked) {
            val splashRoot: View = binding.layoutSplash.clSplashRoot
            if (splashRoot.visibility == View.VISIBLE) {
                binding.layoutSplash.clSplashRoot.hide()
                binding.pdfViewGroup.show()
            }
            val controller = vipBanner.value as VipBannerController
            controller.show(this, binding.ilVipBanner, OutPdfViewerTask(this, 19), ViewerResultAction(this, 2))
            EventsTree.sendEvent("a_pdf_file_opened", mapOf("feature_name" to sourceTag))
            // The observer is tied to this activity's lifecycle, so it stops when the activity is
            // destroyed.
            viewModel.pdfState.observe(this, FunctionObserver2(ViewerResultAction(this, 8), 3))
            lifecycleScope.launch(Dispatchers.IO) { outPdfFlowCollector(this@OutPdfViewerActivity) }
            // Each block catches Exception and Error on its own, so a failure in reading the
            // intent does not stop the toolbar from being set up.
            try {
                readIntentUri()
            } catch (e: Exception) {
                Timber.e(e)
            } catch (e: Error) {
                Timber.e(e)
            }
            try {
                binding.toolbar.navigationIcon = ContextCompat.getDrawable(binding.root.context, 2131231479)
                binding.toolbar.setNavigationOnClickListener(ViewerClickListener(this, 1))
            } catch (e: Exception) {
                Timber.e(e)
            } catch (e: Error) {
                Timber.e(e)
            }
            if (showBackAd) {
                logWithTimestamp("external_viewer", "back_ad_requested")
                EventsTree.sendEvent(
                    "a_interstitial_ad_request",
                    mapOf("action" to "on_back_press", "screen_name" to sourceTag)
                )
                AdsManagerX.loadInterAd(
                    this, AdConfigManager.VIEWER_EXTERNAL_BACK_INTER_AD, IndexedCallback(13), AdEventCallback(0)
                )
            }
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK replaces the whole task, so back from home cannot return to this
     * viewer.
     */
    fun openHome() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("from", "external")
        intent.putExtra("screen from", "from intent")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    // -------------------------------------------------------------------------
    //  Lifecycle
    // -------------------------------------------------------------------------

    override fun attachBaseContext(newBase: Context) {
        attachedContext = newBase
        super.attachBaseContext(newBase)
    }

    /**
     * Finishes directly when the binding is not ready yet; otherwise exit goes through handleExit
     * and its ads.
     */
    override fun handleBackPress() {
        val current = getBindingIfReady()
        if (current != null) {
            val splashRoot: View = current.layoutSplash.clSplashRoot
            // Back is ignored while the splash is on screen
            if (splashRoot.visibility == View.VISIBLE) {
                return
            }
            handleExit()
            return
        }
        finish()
    }

    /**
     * Reveals the menus, records the page count and marks the file loaded. For users who are
     * neither premium nor ad-free and who are online, it reads the ad experiment from remote
     * config; a status other than "on", or a type other than banner or native, shows no ad.
     */
    override fun loadComplete(nbPages: Int) {
        binding.progressLoading.hide()
        lockMenuItem?.isVisible = true
        unlockMenuItem?.isVisible = true
        binding.layoutBottomActionMenu.root.show()
        pageCount = nbPages
        isLoaded = true
        // A one-page document needs no scroll handle.
        if (nbPages == 1) {
            binding.pdfViewViewer.enableScrollHandle(false)
        }
        viewModel.dispatch(TotalPagesChanged(nbPages))
        if (!(isPremium() || isAdsRemoved()) && isNetworkAvailable()) {
            val string = FirebaseRemoteConfig.getInstance().getString("intent_viewer_handle")
            logWithTimestamp("VIEWER_EXPERIMENT_REMOTE", string)
            // Falls back to a top banner when the remote value is empty
            val json = if (string.length == 0)
                "{\n   \"ad_details\":{\n      \"type\":\"banner\",\n      \"status\":\"on\",\n      \"position\":\"top\",\n      \"refresh_time\":\"15\"\n   }\n}"
            else string
            val experiment = Gson().fromJson(json, ViewerExperiment::class.java)
            val adDetails = experiment.adDetails
            if (adDetails.status == "on") {
                bannerPosition = adDetails.position
                isTopBanner = bannerPosition.equals("top", ignoreCase = true)
                val type = adDetails.type
                // refresh_time is stored as a string in the JSON and converted here, so "15"
                // becomes 15.
                refreshTime = adDetails.refreshTime.toLong()
                if (type == "banner") {
                    loadBanner()
                    return
                }
                if (type == "native") {
                    // In that region the native slot falls back to a banner ad.
                    if (RemoteConfigHelper.isRussianRegionScanner()) {
                        loadBanner()
                        return
                    }
                    val layout = if (bannerPosition == "top") binding.topAdContainer else binding.bottomAdContainer
                    logViewerEvent("Requesting native ad request first")
                    val config = AdConfigManager.VIEWER_EXTERNAL_NATIVE_AD
                    // The layout is set on the shared config object before loadNativeAd reads it.
                    config.adConfig.setNativeAdLayout(2131558741)
                    AdsManagerX.loadNativeAd(
                        this, config, layout, IndexedCallback(this, 12), ViewerResultAction(this, 1),
                        onAdImpression = OutPdfViewerTask(this, 14)
                    )
                }
            }
        }
    }

    /**
     * Purchased or Restored marks the user premium and destroys all ads; a cancel or error skips
     * that but still runs the pending callback.
     */
    override fun onActivityResult(result: PaywallResult) {
        val callback = pendingCallback
        // Cleared before invoking, so the callback can store a new pendingCallback without it
        // being wiped afterwards.
        pendingCallback = null

        if (
            result is PaywallResult.Purchased ||
            result is PaywallResult.Restored
        ) {
            setPremium()
            try {
                // A failure in tearing down ads is only logged, so the pending flow still
                // continues.
                AdsManagerX.destroyAllAds()
            } catch (e: Exception) {
                Timber.e(e, "OutPdfViewerActivity onActivityResult destroyAllAds failed")
            }
        }

        // Continue pending flow
        callback?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before observeViewModel and every later step that touches views.
        binding = ActivityOutPdfViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeViewModel()

        LaunchLogger.log("CheckLaunch", "OutPdfViewerActivity")
        Timber.tag("a_splash_from_intent_displayed")
            .e("will be logged upon when splash screen get visible from intent")
        Timber.tag("a_intent_pdf_file_open_scanner")
            .e("will be logged upon when user choose PDF Scanner app from open with app icons")
        // The event name differs depending on whether the first session has completed.
        AnalyticsHelper.logEvent(this, if (!isFirstSessionCompleted(this)) "fo_open_from_intent_std" else "open_from_intent_std")
        AnalyticsHelper.logEvent(this, "core_feature2_std")
        setSupportActionBar(binding.toolbar)
        applyWindowInsets(
            false,
            binding.root
        )

        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        // Starts outPdfDelayedLoad in the lifecycle scope; the Job is kept in loadJob.
        loadJob = lifecycleScope.async { outPdfDelayedLoad(this@OutPdfViewerActivity) }

        // Built after the binding and before the remote-config branch, since both branches start
        // its flow.
        openWithFlow = SplashIapController(
            this,
            openWithAnalytics.value as RemoteConfigManager,
            OutPdfViewerTask(this, 5),
            OutPdfViewerTask(this, 6),
            OutPdfViewerTask(this, 7),
            IndexedCallback(11),
            ViewerFlowCallback(this, 0),
            ViewerFlowCallback(this, 1)
        )

        if (isNetworkAvailable()) {
            // The same deferred goes to the remote-config init callback and to outPdfEntryResume,
            // linking the config fetch to the resumed flow.
            val remoteConfigReady = CompletableDeferred<Any?>()
            Log.d("RC_INTENT_DIAG", "OutPdf entry: fetch START, configFromRemote(before)=" + SplashIapConfigProvider.isRemoteConfigActive())
            RemoteConfigHelper.initRemoteConfig(ActionDispatcher(7, remoteConfigReady, this))
            lifecycleScope.launch { outPdfEntryResume(remoteConfigReady, this@OutPdfViewerActivity) }
        } else {
            // Offline there is no fetch, so the flow starts at once on the main thread with the
            // config already present.
            lifecycleScope.launch(Dispatchers.Main) { openWithFlow.postStartFlow() }
        }

        binding.fabAction.setOnClickListener(ViewerClickListener(this, 0))
        binding.layoutOcrBanner.icOcrBannerClose.setOnSafeClickListener(OutPdfViewerTask(this, 9))
        binding.layoutOcrBanner.mainLayout.setOnSafeClickListener(OutPdfViewerTask(this, 10))

        val menu = binding.layoutBottomActionMenu
        val signatureItem: View = menu.signatureItemLayout
        // Signature and watermark entries are shown only when their adHolder flags allow them.
        signatureItem.visibleIf(viewModel.adHolder.signEnable)
        val watermarkItem: View = menu.waterMarkItemLayout
        watermarkItem.visibleIf(viewModel.adHolder.waterMarkEnable)
        signatureItem.setOnClickListener(ViewerClickListener(this, 2))
        watermarkItem.setOnClickListener(ViewerClickListener(this, 3))
        menu.mergeItemLayout.setOnClickListener(ViewerClickListener(this, 4))
        menu.splitItemLayout.setOnClickListener(ViewerClickListener(this, 5))
        menu.ocrItemLayout.setOnClickListener(ViewerClickListener(this, 6))

        LottieViewsBinder(
            lottieConfig.value as app.lottie.ui.ActionDispatcher,
            binding.layoutBottomActionMenu.animationFile,
            binding.layoutBottomActionMenu.animFileBg,
            null
        ).bind(this, ToolsScreenSource.VIEWER)

        // Records an INTENT use in the app preferences through the same preferences and editor
        // used elsewhere here.
        recordFeatureUsage(
            FeatureType.INTENT, appPreferences(), appPreferencesEditor()
        )
    }

    override fun onDestroy() {
        // The back callback is removed before super.onDestroy, and the reference is dropped so
        // nothing runs on it later.
        backHandler.backCallback?.remove()
        backHandler.backCallback = null
        super.onDestroy()

        (vipBanner.value as VipBannerController).detach()
        setupRetry.removeCallbacks(bannerRefreshTask)
        // Empties the whole shared LRU cache, not only entries from this document.
        ViewerUtils.getLruCache().evictAll()

        // Needs openWithFlow, which onCreate assigns.
        openWithFlow.release()
    }

    override fun onError(t: Throwable?) {
        // A null throwable or message shows the text "null".
        ToastUtils.showCustomToast(this, "${t?.localizedMessage}", true)
        binding.progressLoading.hide()
    }

    /**
     * Taps are consumed while viewState is OTHER. Search, print and share are handled once a
     * document with pages is loaded; three-dots opens the options dialog but does not return true,
     * so like unhandled items it reaches super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (viewState == ViewerAction.OTHER) {
            ToastUtils.showCustomToast(this, getString(R.string.please_wait), true)
            return true
        }

        if (isLoaded && pageCount > 0) {
            when (item.itemId) {
                R.id.search -> {
                    openSearch()
                    return true
                }

                R.id.threeDots -> {
                    if (FeatureFlags.optionsMenuEnabled) {
                        ActivityHelper.onMenuOpened()
                        Timber.tag("owPs3Dots")
                            .e("will be logged upon when user clicked on 3dots menu icon in pdf view activity came from PDF Scanner icon")
                        EventsTree.sendEvent("a_pdf_opened_file_3dot_tap", mapOf("feature_name" to sourceTag))
                        val file = pdfOptions
                        if (file != null) {
                            val context = binding.root.context
                            FileOptionsDialog(
                                context,
                                file,
                                featureManagerLazy.value as HomeViewModel,
                                isReadOnly,
                                appPreferences(),
                                documentLabel.length > 0,
                                isReadOnly,
                                PdfMenuHandler(this, file, 0)
                            ).show()
                        }
                    }
                }

                R.id.printOption -> {
                    Timber.tag("owPsPrint")
                        .e("will be logged upon when user clicked on print icon in pdf view activity came from PDF Reader icon")
                    EventsTree.sendEvent("a_pdf_opened_file_print_tap", mapOf("feature_name" to sourceTag))
                    currentFocus?.clearFocus()
                    // Posting to the root view lets the focus clear take effect before the
                    // printing work runs.
                    binding.root.post(ViewerRunnable(this, 2))
                    return true
                }

                R.id.shareOption -> {
                    EventsTree.sendEvent("a_pdf_opened_file_share_tap", mapOf("feature_name" to sourceTag))
                    // A tap that counts as rapid is ignored but still consumed.
                    if (!isRapidClick()) {
                        try {
                            Timber.tag("owPsShare")
                                .e("will be logged upon when user clicked on share icon in pdf view activity came from PDF Scanner icon")
                            currentFocus?.clearFocus()
                            binding.root.post(ViewerRunnable(this, 0))
                            return true
                        } catch (e: Exception) {
                            Timber.e(e)
                            return true
                        } catch (e: Error) {
                            Timber.e(e)
                            return true
                        }
                    }
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPageChanged(currentPage: Int, pageCount: Int) {
        // The page is saved on the IO dispatcher, while the state update is dispatched right away.
        lifecycleScope.launch(Dispatchers.IO, block = SaveLegacyPageIndex(this, currentPage, null) as suspend CoroutineScope.() -> Unit)
        viewModel.dispatch(PageChanged(currentPage))
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5698) {
            // 0 is PackageManager.PERMISSION_GRANTED, and both of the first two results must be
            // granted.
            if (grantResults.isNotEmpty() && grantResults[0] == 0 && grantResults[1] == 0) {
                EventsTree.sendEvent(
                    "a_permission_allowed",
                    mapOf(
                        "element_name" to "outside_pdf_scanner_merge_press",
                        "permission_type" to "storage_permission"
                    )
                )
                loadPdfsIfAllowed(featureManagerLazy.value as HomeViewModel)
                openMerge()
                return
            }
            EventsTree.sendEvent(
                "a_permission_cancel",
                mapOf(
                    "element_name" to "outside_pdf_scanner_merge_press",
                    "permission_type" to "storage_permission"
                )
            )
            // While the system still shows a rationale, the first and second denials return
            // silently and the third shows the settings dialog. When no permission gets a
            // rationale, the settings dialog is shown immediately.
            for (permission in permissions) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    // The settings dialog appears only after the third denial
                    if (++permissionDenyCount >= 3) {
                        EventsTree.sendEvent(
                            "a_no_permission_dialog_shown",
                            mapOf(
                                "element_name" to "outside_pdf_scanner_merge_press",
                                "permission_type" to "storage_permission"
                            )
                        )
                        DialogUtils.showPermissionSettingsDialog(this, OutPdfViewerTask(this, 16))
                        return
                    }
                    return
                }
            }
            EventsTree.sendEvent(
                "a_no_permission_dialog_shown",
                mapOf(
                    "element_name" to "outside_pdf_scanner_merge_press",
                    "permission_type" to "storage_permission"
                )
            )
            DialogUtils.showPermissionSettingsDialog(this, OutPdfViewerTask(this, 15))
            return
        }
    }

    /**
     * Reattaches backHandler on each resume; while unblocked it consumes the reader OCR session,
     * marks the activity foreground and shows a pending splash interstitial once.
     */
    override fun onResume() {
        super.onResume()
        val handler = backHandler
        handler.reattach()
        if (!handler.isBlocked) {
            val manager = readerState.value as HomeViewModel
            val ocrConfig = manager.ocrState.readerOcr
            manager.ocrManager.consumeSession("reader_ocr", ocrConfig)
            isForeground = true
            if (showSplashAdOnResume) {
                showSplashAdOnResume = false
                val bundle = bundleOf("ad_placement" to "open_with_intent_splash_screen")
                val config = AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD
                bundle.putString(
                    "ad_state",
                    if (AdsManagerX.isInterAdLoadedAdmob(config)) "intent_splash_ad_available"
                    else "intent_splash_ad_not_available"
                )
                AnalyticsHelper.logAnalyticsEvent(this, "ad_opportunity", bundle)
                AdsManagerX.showInterAd(
                    this, config, onAdShowed = OutPdfViewerTask(this, 0), onAdDismissed = OutPdfViewerTask(this, 8),
                    onAdClicked = OutPdfViewerTask(this, 13), onAdFailedToShow = OutPdfViewerTask(this, 18)
                )
            }
        }
    }

    /**
     * While the splash is visible the system bars are hidden; the start time for reading stats is
     * reset on every start unless finishing.
     */
    override fun onStart() {
        super.onStart()
        if (!isFinishing) {
            val current = getBindingIfReady()
            if (current != null) {
                val splashRoot: View = current.layoutSplash.root
                if (splashRoot.visibility == View.VISIBLE) {
                    WindowUtils.setSystemBarsVisible(this, false)
                }
            }
            startTime = System.currentTimeMillis()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!statsLogged) {
            // For example, a start at 1000 ms and a stop at 61000 ms logs 60000 ms.
            logTimeSpentPdfRead(System.currentTimeMillis() - startTime)
            statsLogged = true
        }
    }

    /**
     * Finishes without handleExit, so no exit ad or home screen follows.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun analyticsFeatureName(): String = sourceTag

    /**
     * Captures the viewer as a screenshot on the IO dispatcher; show and hide share dialogRef, so
     * the hide step dismisses the same dialog the show step created.
     */
    fun exportPdf() {
        val dialogRef = Ref.ObjectRef<Dialog?>()
        val pdfView: PDFView = binding.pdfViewViewer
        val showLoading = ShowLoadingAction(2, dialogRef, this)
        val hideLoading = DismissElementAction(dialogRef, 0)
        val onError = OutPdfViewerTask(this, 17)
        lifecycleScope.launch(Dispatchers.IO) {
            screenshotCoroutine(pdfView, onError, this@OutPdfViewerActivity, showLoading, { hideLoading() }, "")
        }
    }

    /**
     * Rendering, layer, page-error and scroll callbacks are not needed by this screen.
     */
    override fun onInitiallyRendered(nbPages: Int) { }

    override fun onLayerDrawn(canvas: Canvas, pageWidth: Float, pageHeight: Float, displayedPage: Int) { }

    override fun onPageError(page: Int, t: Throwable) { }

    override fun onPageScrolled(page: Int, positionOffset: Float) { }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun logViewerEvent(message: String) {
            logWithTimestamp(
                "external_viewer",
                message + " at " + SimpleDateFormat("HH:mm:ss", Locale.US).format(System.currentTimeMillis())
            )
        }
    }
}
