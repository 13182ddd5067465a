/*
 * Shows a PDF that another app hands over through a view or send intent, behind a splash and
 * open-with flow, with ads, a paywall hook and bottom tools such as merge, split, OCR, signature
 * and watermark. onCreate inflates the binding, starts the open-with flow (after the remote config
 * fetch when online, at once when offline) and wires the bottom menu. showViewerScreen then
 * reveals the viewer, registers observers and reads the intent URI, whose path is resolved on the
 * IO dispatcher. When the document finishes loading, loadComplete counts pages and, for users with
 * neither premium nor ad removal, picks a banner or native ad from a remote JSON experiment.
 * Leaving goes through exitViewer, which may show a back or splash interstitial before going home,
 * and shared flags such as isPdfLoaded, pageCount and pdfState decide which menu actions run.
 */
package com.syneza.cam.scanner.free.activity.outsidepdfview

import com.hm.admanagerx.AdConfigManager

import callbacks.IndexedCallback as AdAction
import callbacks.ShowLoadingAction
import ads.ActionDispatcher as ContextAction
import app.billing.remoteconfig.RemoteConfigManager as AdRemoteConfig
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
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.lottie.ui.LottieViewsBinder
import app.lottie.ui.ToolsScreenSource
import utils.AppUtils as ViewerUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.syneza.cam.scanner.free.R
import androidx.core.os.bundleOf
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.syneza.cam.scanner.free.splashiap.SplashIapController as OpenWithFlow
import com.syneza.cam.scanner.free.splashiap.SplashIapConfigProvider
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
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
import display.WindowUtils
import app.analytics.AnalyticsHelper
import app.util6.applyWindowInsets
import helpers.ActivityHelper
import app.views.hide
import app.views.show
import app.views.visibleIf
import app.share.setOnSafeClickListener
import helpers.LifecycleHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import debug.LaunchLogger
import app.ui.AppUtils as ToastUtils
import app.model.ImageItem as PdfDocument
import app.merge.ui.FunctionObserver2
import permissions.PermissionUtils
import app.documents5.HomeViewModel as AppViewModel
import app.task.DispatchRunnable as ActivityRunnable
import timber.log.Timber
import viewer.ViewerViewModel as ToolsViewModel
import app.callbacks.FeatureFlags
import app.pdf3.PdfHelper
import app.pdf3.isRapidClick
import app.share.FeatureType
import app.share.recordFeatureUsage
import app.pdf3.ViewerAction as PdfOpenState
import app.pdf3.screenshotCoroutine
import app.pdf3.DialogUtils
import app.pdf3.logTimeSpentPdfRead
import app.pdf3.isFirstSessionCompleted
import app.pdf3.loadPdfsIfAllowed
import app.di.PdfViewerBaseActivity as BasePdfViewerActivity
import pdfviewer.AdEventCallback as EmptyAdCallback
import app.di.DismissElementAction as LoadingDialogDismiss
import pdfviewer.FileOptionsDialog as MoreOptionsDialog
import app.di.OptionsMenuHandler as MoreOptionsListener
import app.di.LoadPdfDocument as OpenPdfTask
import app.di.OutSidePdfViewerHandler as OpenWithAction
import app.di.SavePageIndex as PageChangeTask
import app.di.outSideEntryResume
import app.di.resolvePdfPathTask
import app.di.OutSidePdfViewerAction as ViewerAction
import app.di.ToolbarClickListener as ViewerClickListener
import app.di.outSidePdfFlowCollector
import pdfviewer.ViewerLazyInit as ViewerDependency
import app.di.OutSidePdfTask as ViewerPostAction
import app.di.OutSidePdfViewerCallback as ViewerResultAction
import app.di.PdfViewerResultHandler as ViewerResultCallback
import app.di.outSideEntryDelay
import kotlinx.coroutines.async
import app.viewer.state.PageChanged
import app.viewer.state.TotalPagesChanged as PagesLoaded
import app.documents5.DeleteFileTask as StoreFilePathTask
import app.scroll.enableScrollHandle
import app.iap.VipBannerController
import kotlinx.coroutines.CompletableDeferred

/**
 * Implements PaywallResultHandler so that paywallLauncher, built with this activity as its
 * handler, delivers every paywall outcome to onActivityResult(PaywallResult).
 */
class OutSidePdfViewerActivity : BasePdfViewerActivity(), PaywallResultHandler {

    /**
     * Reset in each onStart that is not finishing; onStop logs the difference once. Example:
     * onStart at 10000 ms and onStop at 70000 ms log 60000 ms.
     */
    var startTime: Long = 0L
    /**
     * Once true, later stops log nothing, so only the first visible stretch is measured even
     * though onStart keeps resetting startTime.
     */
    var sessionTimeLogged: Boolean = false
    /**
     * Holds the Deferred started by outSideEntryDelay in onCreate; being in lifecycleScope, it is
     * cancelled when the activity is destroyed.
     */
    var initJob: Job? = null

    /** Runs once after the paywall returns a result. */
    var onPaywallClosed: (() -> Unit)? = null

    /**
     * Assigned in onCreate and released in onDestroy, so no code in this class reads it before
     * onCreate has run.
     */
    lateinit var openWithFlow: OpenWithFlow
    /**
     * The base context exactly as passed to attachBaseContext, captured before the superclass
     * wraps it.
     */
    var attachedContext: Context? = null
    /**
     * When true, showViewerScreen preloads the back interstitial and exitViewer shows it in place
     * of the splash ad.
     */
    var isBackAdEnabled: Boolean = false
    /**
     * A splash interstitial still owed to the user; onResume shows it and clears the flag, and
     * exitViewer clears it when it shows the splash ad itself.
     */
    var pendingSplashAd: Boolean = false
    /**
     * Taken from the experiment's refresh_time in loadComplete; with the built-in default JSON it
     * becomes 15.
     */
    var adRefreshTime: Long = 0L
    var isAdLoaded: Boolean = false

    /** True when the experiment places the ad at the top of the screen. */
    var isAdOnTop: Boolean = false
    var lastAdRequestTime: Long = 0L
    /**
     * The split tool prefers this file when it exists on disk, falling back to filePath.
     */
    var selectedFile: File? = null
    /**
     * openAllPdfs and showOptionsSheet do nothing at all while this is null.
     */
    var pdfDocument: PdfDocument? = null
    var loadingDialog: Dialog? = null
    /**
     * When true and storage is already permitted, openMergeWithPermission reloads the PDF list
     * before opening merge, then clears it.
     */
    var storageStateChanged: Boolean = false
    /**
     * Set only in loadComplete; together with pageCount > 0 it gates the search, options, print
     * and share menu items.
     */
    var isPdfLoaded: Boolean = false
    /**
     * Counts denials for which the system still offers a rationale; it is never reset here, so the
     * settings dialog appears at the third such denial and at every later one.
     */
    var denialCount: Int = 0
    /**
     * Read from preferences under the URI's full string, defaulting to 0, so the same file reached
     * through a different URI starts at page 0.
     */
    var lastReadPage: Int = 0

    /** A menu item tapped before the file was open, replayed once it is (read by outSidePdfResultHandler). */
    var pendingItem: MenuItem? = null

    /**
     * Each dependency comes from ViewerDependency with its own integer; NONE-mode lazies do no
     * locking and must be first read on one thread, while the SYNCHRONIZED ones may be read from
     * any thread, and the getters below cast the value.
     */
    val toolsViewModelLazy = lazy(LazyThreadSafetyMode.NONE, ViewerDependency(this, 6))
    val appViewModelLazy = lazy(LazyThreadSafetyMode.NONE, ViewerDependency(this, 7))
    val editorLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerDependency(this, 0))
    val preferencesLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerDependency(this, 1))
    /**
     * While OTHER, onOptionsItemSelected shows a toast and consumes every item before anything
     * else runs.
     */
    var pdfState: PdfOpenState = PdfOpenState.NORMAL
    val readerAppViewModelLazy = lazy(LazyThreadSafetyMode.NONE, ViewerDependency(this, 8))
    val animationProviderLazy = lazy(LazyThreadSafetyMode.NONE, ViewerDependency(this, 9))
    /** The opened file's name when no path could be read from its URI (the lookup by name). */
    var fileName: String = ""
    /**
     * Records the caller before the storage settings screen opens; the result comes back through
     * manageStorageLauncher.
     */
    var permissionSource: String = ""
    /**
     * Sent as feature_name in the viewer's analytics events and returned by analyticsFeatureName.
     */
    val myLogSource: String = "outside_pdf_reader_intent"
    val viewModelLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerDependency(this, 2))
    val delayLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerDependency(this, 3))
    val adRemoteConfigLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerDependency(this, 4))
    val vipBannerControllerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewerDependency(this, 5))
    /**
     * Its isBlocked flag gates the work in showViewerScreen and onResume; onResume reattaches it
     * and onDestroy removes its back callback.
     */
    val inAppUpdateHost = LifecycleHelper(this, ViewerAction(this, 18), ViewerAction(this, 19))
    /**
     * Launchers are registered in field initialisers, during construction, which satisfies the
     * Activity Result API rule that registration happen before the activity is started.
     */
    val toolResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultCallback(this, 0))
    val editorResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultCallback(this, 1))
    /**
     * Passing this twice makes the activity both the host and the PaywallResultHandler that
     * receives the outcome.
     */
    val paywallLauncher = PaywallActivityLauncher(this, this)
    val manageStorageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultCallback(this, 3))

    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultCallback(this, 2))
    }

    val shareResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ViewerResultCallback(this, 4))
    /**
     * Starts true, goes false in onPause and true again in onResume when the update host is not
     * blocked; exitViewer shows the splash ad only while it is true.
     */
    var isInForeground: Boolean = true
    /**
     * Only the exact, case-sensitive value top selects topAdContainer; anything else, including an
     * empty string, selects the bottom container.
     */
    var adPosition: String = ""
    /**
     * Bound to the main looper; adRefreshRunnable is removed from it in onDestroy so no refresh
     * runs after destruction.
     */
    val handler = Handler(Looper.getMainLooper())
    val adRefreshRunnable = ActivityRunnable(this, 3)

    val toolsViewModel: ToolsViewModel
        get() = toolsViewModelLazy.value as ToolsViewModel

    val editor: SharedPreferences.Editor
        get() = editorLazy.value as SharedPreferences.Editor

    val preferences: SharedPreferences
        get() = preferencesLazy.value as SharedPreferences

    val appViewModel: AppViewModel
        get() = appViewModelLazy.value as AppViewModel

    val vipBannerController: VipBannerController
        get() = vipBannerControllerLazy.value as VipBannerController

    /**
     * Runs OpenPdfTask on the main dispatcher and suspends the caller until it finishes; onResult
     * is handed to the task unchanged.
     */
    suspend fun openPdf(uri: Uri, onResult: (Any?, Any?) -> Unit) {
        withContext(Dispatchers.Main, OpenPdfTask(this, uri, onResult, null) as suspend CoroutineScope.() -> Unit)
    }

    fun openMergeWithPermission() {
        // When manual saving is required, the user is sent to the storage settings screen and this
        // call returns without opening merge.
        if (PdfHelper.needsManualSave()) {
            permissionSource = "OUTSIDE_PDF_VIEWER_ACTIVITY"
            PermissionUtils.openStorageSettings(manageStorageLauncher)
            return
        }
        // With storage already permitted, the list is refreshed only when the storage state
        // changed since the last check, then merge opens straight away.
        if (PermissionUtils.hasStoragePermission(this)) {
            if (storageStateChanged) {
                loadPdfsIfAllowed(appViewModel)
            }
            storageStateChanged = false
            openAllPdfs()
            return
        }
        EventsTree.logEvent(
            "a_permission_dialog_shown",
            mapOf(
                "element_name" to "outside_pdf_reader_merge_press",
                "permission_type" to "storage_permission"
            )
        )
        // The result arrives in onRequestPermissionsResult with request code 5698
        PermissionUtils.requestStoragePermission(this, 5698)
    }

    /**
     * Reads the incoming URI, stores it in fileUri and, when present, starts path resolution and
     * shows the viewer and progress views.
     */
    fun readIntentUri() {
        // The reference keeps whatever was read before an exception, so a failing extra lookup
        // leaves the URI null rather than aborting the method.
        val uriRef = Ref.ObjectRef<Uri?>()
        val action = intent.action
        try {
            // A view intent carries the URI as data, a send intent carries it as the stream extra,
            // and any other action leaves it null.
            if ("android.intent.action.VIEW" == action) {
                uriRef.element = intent.data
                Timber.d("OutSidePdfViewerActivity => ACTION_VIEW = uri : " + uriRef.element)
            } else if ("android.intent.action.SEND" == action) {
                uriRef.element = intent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
                Timber.d("OutSidePdfViewerActivity => ACTION_SEND = uri : " + uriRef.element)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        val uri = uriRef.element
        // Assigned even when null, so an intent without a URI clears any earlier value.
        fileUri = uri
        if (uri != null) {
            // Path resolution runs on the IO dispatcher while the viewer and spinner show at once;
            // loadComplete later hides the spinner.
            lifecycleScope.launch(Dispatchers.IO) { resolvePdfPathTask(uri, uri) }
            binding.pdfViewViewer.show()
            binding.progressLoading.show()
            lastReadPage = preferences.getInt(uri.toString(), 0)
        }
    }

    /**
     * Tries the back interstitial first, then the splash interstitial, and only with neither goes
     * home and finishes; in the ad branches the activity is not finished here but left to the
     * callbacks passed to showInterAd.
     */
    fun exitViewer() {
        EventsTree.sendEvent("a_pdf_opened_file_backpress", mapOf("feature_name" to myLogSource))
        if (isBackAdEnabled) {
            // The ad_opportunity event records whether the back ad was already loaded, so the
            // chance is logged even when nothing can be shown.
            val bundle = bundleOf("ad_placement" to "open_with_intent_reader_screen")
            val adUnit = AdConfigManager.VIEWER_EXTERNAL_BACK_INTER_AD
            bundle.putString(
                "ad_state",
                if (AdsManagerX.isInterAdLoadedAdmob(adUnit)) "intent_reader_back_ad_available"
                else "intent_reader_back_ad_not_available"
            )
            AnalyticsHelper.logAnalyticsEvent(this, "ad_opportunity", bundle)
            AdsManagerX.showInterAd(
                this,
                adUnit,
                onAdShowed = ViewerAction(this, 2),
                onAdDismissed = ViewerAction(this, 3),
                onAdClicked = ViewerAction(this, 4),
                onAdFailedToShow = ViewerAction(this, 5)
            )
            return
        }
        val adUnit = AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD
        // The splash ad needs both a loaded ad and a foreground activity; otherwise the user goes
        // straight home.
        if (AdsManagerX.isInterAdLoadedAdmob(adUnit) && isInForeground) {
            pendingSplashAd = false
            val bundle = bundleOf("ad_placement" to "open_with_intent_splash_screen")
            bundle.putString(
                "ad_state",
                if (AdsManagerX.isInterAdLoadedAdmob(adUnit)) "intent_splash_ad_available"
                else "intent_splash_ad_not_available"
            )
            AnalyticsHelper.logAnalyticsEvent(this, "ad_opportunity", bundle)
            AdsManagerX.showInterAd(
                this,
                adUnit,
                onAdShowed = ViewerAction(this, 6),
                onAdDismissed = ViewerAction(this, 7),
                onAdClicked = ViewerAction(this, 8),
                onAdFailedToShow = ViewerAction(this, 9)
            )
            return
        }
        openHome()
        finish()
    }

    /**
     * Dismisses the VIP banner only when the ad sits at the bottom; with the ad on top the banner
     * stays.
     */
    fun updateVipBanner() {
        if (isAdOnTop) {
            return
        }
        vipBannerController.dismissBanner()
    }

    /**
     * Loads the external viewer banner into the container picked by adPosition; success and
     * failure go to the ViewerAction kind 17 and ViewerResultAction kind 0 callbacks.
     */
    fun loadBannerAd() {
        val layout = if (adPosition == "top") binding.topAdContainer else binding.bottomAdContainer
        logAdStep("Requesting banner ad request first")
        AdsManagerX.loadBannerAd(
            this,
            AdConfigManager.VIEWER_EXTERNAL_BANNER_AD,
            layout,
            onAdLoaded = ViewerAction(this, 17),
            onAdFailed = ViewerResultAction(this, 0)
        )
    }

    fun openAllPdfs() {
        // Without a loaded document the call does nothing, not even a toast.
        if (pdfDocument != null) {
            val context = binding.root.context
            val defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // A stored pdf_file_id other than -1, including the default 0 when the key is missing,
            // opens merge directly without storing the path.
            if (defaultPreferences.getInt("pdf_file_id", 0) != -1) {
                val intent = Intent(binding.root.context, AllPdfActivity::class.java)
                intent.putExtra("from", "OUTSIDE_PDF_VIEWER_ACTIVITY")
                intent.putExtra("merge_intent_source", "outside_app")
                startActivity(intent)
                return
            }
            val path = filePath
            // With an id of -1, merge needs a non-empty filePath, which is stored on the view
            // model's scope on IO before the merge screen starts; with no path a toast is shown
            // instead.
            if (path != null && path.length > 0 && filePath != null) {
                val viewModel = viewModel
                val selectedPath = filePath.toString()
                viewModel.viewModelScope.launch(Dispatchers.IO, block = StoreFilePathTask(viewModel, selectedPath, null) as suspend CoroutineScope.() -> Unit)
                val intent = Intent(binding.root.context, AllPdfActivity::class.java)
                intent.putExtra("from", "OUTSIDE_PDF_VIEWER_ACTIVITY")
                intent.putExtra("merge_intent_source", "outside_app")
                startActivity(intent)
                return
            }
            ToastUtils.showCustomToast(this, getString(2131953245), true)
        }
    }

    fun openSplitPages(inputFile: String) {
        // The input path is set on PdfHelper.lastSource before the split screen starts and is also
        // sent as the inputFile extra.
        PdfHelper.lastSource = inputFile
        val intent = Intent(binding.root.context, SplitPagesActivity::class.java)
        intent.putExtra("from", "OUTSIDE_PDF_VIEWER_ACTIVITY")
        intent.putExtra("split_intent_source", "outside_app")
        intent.putExtra("inputFile", inputFile)
        startActivity(intent)
    }

    fun showViewerScreen() {
        Log.d("TAG", "showViewerScreen: ")
        // Nothing runs while the update host blocks the screen, including reading the intent.
        if (!inAppUpdateHost.isBlocked) {
            Log.d("TAG", "forceInAppUpdateHost k bad: ")
            // The splash layout gives way to the PDF group only if it is still visible, so a
            // second call does not toggle the views.
            if (binding.layoutSplash.clSplashRoot.visibility == View.VISIBLE) {
                binding.layoutSplash.clSplashRoot.hide()
                binding.pdfViewGroup.show()
            }
            val source = myLogSource
            EventsTree.sendEvent("a_pdf_file_opened", mapOf("feature_name" to source))
            vipBannerController.show(this, binding.ilVipBanner, ViewerAction(this, 25), ViewerResultAction(this, 4))
            // Each call registers a new pdfState observer and launches a new flow collector, both
            // tied to this activity's lifecycle.
            viewModel.pdfState.observe(this, FunctionObserver2(ViewerResultAction(this, 8), 4))
            lifecycleScope.launch(Dispatchers.IO) { outSidePdfFlowCollector(this@OutSidePdfViewerActivity) }
            // Errors are caught as well as exceptions, so a failure while reading the intent still
            // lets the toolbar be set up.
            try {
                readIntentUri()
            } catch (e: Exception) {
                Timber.e(e)
            } catch (e: Error) {
                Timber.e(e)
            }
            try {
                val toolbar = binding.toolbar
                toolbar.navigationIcon = ContextCompat.getDrawable(binding.root.context, 2131231479)
                toolbar.setNavigationOnClickListener { exitViewer() } // back with the ad, as back does
            } catch (e: Exception) {
                Timber.e(e)
            } catch (e: Error) {
                Timber.e(e)
            }
            // The back interstitial is preloaded here so that it can already be ready when
            // exitViewer runs.
            if (isBackAdEnabled) {
                logWithTimestamp("external_viewer", "back_ad_requested")
                EventsTree.logEvent(
                    "a_interstitial_ad_request",
                    mapOf("action" to "on_back_press", "screen_name" to source)
                )
                AdsManagerX.loadInterAd(
                    this,
                    AdConfigManager.VIEWER_EXTERNAL_BACK_INTER_AD,
                    AdAction(15),
                    EmptyAdCallback(1)
                )
            }
        }
    }

    /** The options sheet of the three-dots item (and of the toolbar listener's other kinds). */
    fun showOptionsSheet() {
        // The read-only flag is passed twice, and the password flag is true whenever a non-empty
        // password is set.
        val document = pdfDocument
        if (document != null) {
            MoreOptionsDialog(
                binding.root.context,
                document,
                appViewModel,
                isReadOnly,
                preferences,
                password.length > 0,
                isReadOnly,
                MoreOptionsListener(this, document, 0)
            ).show()
        }
    }

    fun openHome() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("from", "external")
        intent.putExtra("screen from", "from intent")
        // NEW_TASK together with CLEAR_TASK drops the current task, so HomeActivity becomes its
        // root and back from home does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun attachBaseContext(newBase: Context) {
        attachedContext = newBase
        super.attachBaseContext(newBase)
    }

    /**
     * Back is ignored while the splash is visible; before the binding exists, the activity simply
     * finishes with no ad.
     */
    override fun handleBackPress() {
        val currentBinding = getBindingIfReady()
        if (currentBinding != null) {
            if (currentBinding.layoutSplash.clSplashRoot.visibility == View.VISIBLE) {
                return
            }
            exitViewer()
            return
        }
        finish()
    }

    /**
     * Hides the spinner, records the page count, reveals the lock menu items and bottom menu, and
     * marks the PDF loaded before any ad work.
     */
    override fun loadComplete(nbPages: Int) {
        binding.progressLoading.hide()
        pageCount = nbPages
        lockMenuItem?.isVisible = true
        unlockMenuItem?.isVisible = true
        binding.layoutBottomActionMenu.root.show()
        isPdfLoaded = true
        // A one-page document gets no scroll handle.
        if (pageCount == 1) {
            binding.pdfViewViewer.enableScrollHandle(false)
        }
        viewModel.dispatch(PagesLoaded(nbPages))
        // Premium users and users without ads stop here, so no banner or native ad is requested.
        if (!isPremium() && !isAdsRemoved()) {
            val remoteValue = FirebaseRemoteConfig.getInstance().getString("intent_viewer_handle")
            logWithTimestamp("VIEWER_EXPERIMENT_REMOTE", remoteValue)
            // Default experiment used when the remote value is empty
            val json = if (remoteValue.length == 0)
                "{\n   \"ad_details\":{\n      \"type\":\"banner\",\n      \"status\":\"on\",\n      \"position\":\"top\",\n      \"refresh_time\":\"15\"\n   }\n}"
            else
                remoteValue
            // A remote value that is not valid JSON makes Gson throw here, and nothing in this
            // method catches it.
            val experiment: ViewerExperiment = Gson().fromJson(json, ViewerExperiment::class.java)
            val adDetails = experiment.adDetails
            // With the default JSON: status on, position top (isAdOnTop true), refresh 15 and type
            // banner, so loadBannerAd fills topAdContainer.
            if (adDetails.status == "on") {
                adPosition = adDetails.position
                isAdOnTop = adPosition.equals("top", ignoreCase = true)
                val type = adDetails.type
                adRefreshTime = adDetails.refreshTime.toLong()
                if (type == "banner") {
                    loadBannerAd()
                    return
                }
                // A native type falls back to a banner in the region the helper reports; any type
                // other than banner or native loads nothing.
                if (type == "native") {
                    if (RemoteConfigHelper.isRussianRegionScanner()) {
                        loadBannerAd()
                        return
                    }
                    val layout = if (adPosition == "top") binding.topAdContainer else binding.bottomAdContainer
                    logAdStep("Requesting native ad request first")
                    val adUnit = AdConfigManager.VIEWER_EXTERNAL_NATIVE_AD
                    adUnit.config.setNativeAdLayout(R.layout.large_native_ad_with_media_bottom)
                    AdsManagerX.loadNativeAd(
                        this,
                        adUnit,
                        layout,
                        AdAction(this, 14),
                        ViewerResultAction(this, 1),
                        onAdImpression = ViewerAction(this, 10)
                    )
                }
            }
        }
    }

    /**
     * Clears onPaywallClosed before running it, so each callback runs at most once, even if it
     * sets a new one.
     */
    override fun onActivityResult(result: PaywallResult) {
        val callback = onPaywallClosed
        onPaywallClosed = null
        // Only a purchase or restore grants premium and tears down ads; a failure while destroying
        // ads is logged and does not stop the callback.
        if (result is PaywallResult.Purchased || result is PaywallResult.Restored) {
            setPremium()
            try {
                AdsManagerX.destroyAllAds()
            } catch (e: Exception) {
                Timber.e(e, "OutSidePdfViewerActivity onActivityResult destroyAllAds failed")
            }
        }
        // Runs on every outcome, including cancellation and errors, not only on purchase.
        callback?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before observeViewModel and every later view access in this
        // method.
        binding = ActivityOutPdfViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeViewModel()
        LaunchLogger.log("CheckLaunch", "OutSidePdfViewerActivity")
        // A Timber tag applies to the next log call only, so each tag pairs with the error line
        // right after it.
        Timber.tag("a_splash_from_intent_displayed")
        Timber.e("will be logged upon when splash screen get visible from intent")
        Timber.tag("a_intent_pdf_file_open_reader")
        Timber.e("will be logged upon when user choose PDF Reader app from open with app icons")
        // The event name differs before and after the first session is completed.
        AnalyticsHelper.logEvent(this, if (!isFirstSessionCompleted(this)) "fo_open_from_intent_std" else "open_from_intent_std")
        AnalyticsHelper.logEvent(this, "core_feature2_std")
        setSupportActionBar(binding.toolbar)
        applyWindowInsets(false, binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.pdf_scanner_primary_color)
        // Started with async in lifecycleScope and kept in initJob.
        initJob = lifecycleScope.async { outSideEntryDelay(this@OutSidePdfViewerActivity) }
        openWithFlow = OpenWithFlow(
            this,
            adRemoteConfigLazy.value as AdRemoteConfig,
            ViewerAction(this, 20),
            ViewerAction(this, 24),
            ViewerAction(this, 27),
            AdAction(16),
            OpenWithAction(this, 1),
            OpenWithAction(this, 2)
        )
        // Online, the same config-fetched object goes both to the fetch callback and to the task
        // that waits on it. Offline, the open-with flow starts at once on the main thread.
        if (isNetworkAvailable()) {
            val configFetched = CompletableDeferred<Any?>()
            Timber.tag("RC_INTENT_DIAG")
            // Logs whether remote config was already active before this fetch began.
            Timber.d("OutSide entry: fetch START, configFromRemote(before)=%b", SplashIapConfigProvider.isRemoteConfigActive())
            RemoteConfigHelper.initRemoteConfig { ContextAction(4, configFetched, this)() }
            lifecycleScope.launch { outSideEntryResume(configFetched, this@OutSidePdfViewerActivity) }
        } else {
            lifecycleScope.launch(Dispatchers.Main) { openWithFlow.postStartFlow() }
        }
        // The floating button and the OCR menu item share listener kind 0.
        binding.fabAction.setOnClickListener(ViewerClickListener(this, 0))
        binding.layoutOcrBanner.icOcrBannerClose.setOnSafeClickListener(ViewerAction(this, 0))
        binding.layoutOcrBanner.mainLayout.setOnSafeClickListener(ViewerAction(this, 1))
        val actionMenu = binding.layoutBottomActionMenu
        val signatureItem = actionMenu.signatureItemLayout
        // Signature and watermark items show only when the ad holder enables them, but their
        // listeners are attached either way.
        signatureItem.visibleIf(viewModel.adHolder.signEnable)
        val waterMarkItem = actionMenu.waterMarkItemLayout
        waterMarkItem.visibleIf(viewModel.adHolder.waterMarkEnable)
        signatureItem.setOnClickListener(ViewerClickListener(this, 1))
        waterMarkItem.setOnClickListener(ViewerClickListener(this, 2))
        // The listener's kinds 3-6 are another layout's (extract text, thumbnails, night mode, options
        // sheet): merge asks for storage first, split takes the decrypted copy when there is one,
        // OCR is the extract-text button's kind 0.
        actionMenu.mergeItemLayout.setOnClickListener { openMergeWithPermission() }
        actionMenu.splitItemLayout.setOnClickListener {
            (selectedFile?.takeIf { it.exists() }?.path ?: filePath?.takeIf { File(it).exists() })?.let { openSplitPages(it) }
        }
        actionMenu.ocrItemLayout.setOnClickListener(ViewerClickListener(this, 0))
        LottieViewsBinder(
            animationProviderLazy.value as app.lottie.ui.ActionDispatcher,
            binding.layoutBottomActionMenu.animationFile,
            binding.layoutBottomActionMenu.animFileBg,
            null
        ).bind(this, ToolsScreenSource.VIEWER)
        // Counts this launch as an intent-opened use in preferences.
        recordFeatureUsage(FeatureType.INTENT, preferences, editor)
    }

    override fun onDestroy() {
        val updateHost = inAppUpdateHost
        // The update host's back callback is removed before super.onDestroy, so nothing is left
        // holding it afterwards.
        updateHost.backCallback?.remove()
        updateHost.backCallback = null
        super.onDestroy()
        vipBannerController.detach()
        // Removing the pending refresh keeps the main-thread handler from running ad code after
        // destruction.
        handler.removeCallbacks(adRefreshRunnable)
        ViewerUtils.getLruCache().evictAll()
        openWithFlow.release()
    }

    /**
     * A toast appears only when the error carries a localized message; the spinner is hidden in
     * every case, even for a null error.
     */
    override fun onError(t: Throwable?) {
        if (t != null) {
            val localizedMessage = t.localizedMessage
            if (localizedMessage != null) {
                ToastUtils.showCustomToast(this, localizedMessage, true)
            }
        }
        binding.progressLoading.hide()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While pdfState is OTHER, every item, including ones this activity does not handle, is
        // answered with a toast and consumed.
        if (pdfState == PdfOpenState.OTHER) {
            ToastUtils.showCustomToast(this, getString(2131952074), true)
            return true
        }
        // Before the document has loaded with at least one page, items fall through to the
        // superclass.
        if (isPdfLoaded && pageCount > 0) {
            val source = myLogSource
            when (item.itemId) {
                R.id.search -> {
                    openSearch()
                    return true
                }
                // This branch has no return, so after the options sheet it still falls through to
                // super.onOptionsItemSelected.
                R.id.threeDots -> {
                    if (FeatureFlags.optionsMenuEnabled) {
                        ActivityHelper.onMenuOpened()
                        Timber.tag("owPr3Dots")
                        Timber.e("will be logged upon when user clicked on 3dots menu icon in pdf view activity came from PDF Scanner icon")
                        EventsTree.sendEvent("a_pdf_opened_file_3dot_tap", mapOf("feature_name" to source))
                        showOptionsSheet()
                    }
                }
                R.id.printOption -> {
                    Timber.tag("owPrPrint")
                    Timber.e("will be logged upon when user clicked on print icon in pdf view activity came from PDF Scanner icon")
                    EventsTree.logEvent("a_pdf_opened_file_print_tap", mapOf("feature_name" to source))
                    currentFocus?.clearFocus()
                    // Focus is cleared and the print work is posted to the root view, so it runs
                    // after the current event has finished.
                    binding.root.post(ViewerPostAction(this, 2))
                    return true
                }
                R.id.shareOption -> {
                    EventsTree.logEvent("a_pdf_opened_file_share_tap", mapOf("feature_name" to source))
                    // Rapid repeat taps are dropped, yet the item is still reported as handled.
                    if (!isRapidClick()) {
                        try {
                            Timber.tag("owPrShare")
                            Timber.e("will be logged upon when user clicked on share icon in pdf view activity came from PDF Scanner icon")
                            currentFocus?.clearFocus()
                            binding.root.post(ViewerPostAction(this, 0))
                        } catch (e: Exception) {
                            Timber.e(e)
                            ToastUtils.showCustomToast(this, getString(2131953249), true)
                        } catch (e: Error) {
                            Timber.e(e)
                            ToastUtils.showCustomToast(this, getString(2131953249), true)
                        }
                    }
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Saves the page on IO through PageChangeTask and tells the view model, so the reading
     * position survives a reopen.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {
        lifecycleScope.launch(Dispatchers.IO, block = PageChangeTask(this, page, null) as suspend CoroutineScope.() -> Unit)
        viewModel.dispatch(PageChanged(page))
    }

    override fun onPause() {
        super.onPause()
        isInForeground = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5698) {
            // Both the first and the second result must equal 0, the granted value, to count as
            // allowed.
            if (grantResults.isNotEmpty() && grantResults[0] == 0 && grantResults[1] == 0) {
                EventsTree.logEvent(
                    "a_permission_allowed",
                    mapOf(
                        "element_name" to "outside_pdf_reader_merge_press",
                        "permission_type" to "storage_permission"
                    )
                )
                loadPdfsIfAllowed(appViewModel)
                openAllPdfs()
                return
            }
            EventsTree.logEvent(
                "a_permission_cancel",
                mapOf(
                    "element_name" to "outside_pdf_reader_merge_press",
                    "permission_type" to "storage_permission"
                )
            )
            // At the first permission that still offers a rationale, the denial is counted and the
            // method returns; the settings dialog appears only once the count reaches 3. Example:
            // denials one and two show nothing, denial three shows it.
            for (permission in permissions) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    if (++denialCount >= 3) {
                        EventsTree.logEvent(
                            "a_no_permission_dialog_shown",
                            mapOf(
                                "element_name" to "outside_pdf_reader_merge_press",
                                "permission_type" to "storage_permission"
                            )
                        )
                        DialogUtils.showPermissionSettingsDialog(this, ViewerAction(this, 16))
                    }
                    return
                }
            }
            // No rationale for any permission: the system dialog will not show again
            EventsTree.logEvent(
                "a_no_permission_dialog_shown",
                mapOf(
                    "element_name" to "outside_pdf_reader_merge_press",
                    "permission_type" to "storage_permission"
                )
            )
            // With no rationale for any permission, the settings dialog opens at once, whatever
            // the denial count.
            DialogUtils.showPermissionSettingsDialog(this, ViewerAction(this, 15))
        }
    }

    override fun onResume() {
        super.onResume()
        val updateHost = inAppUpdateHost
        // The update host is reattached on every resume, before the check on whether it blocks the
        // screen.
        updateHost.reattach()
        if (!updateHost.isBlocked) {
            // Uses its own lazy view model, separate from appViewModel, to consume the reader OCR
            // session.
            val viewModel = readerAppViewModelLazy.value as AppViewModel
            val mode = viewModel.ocrState.readerOcr
            viewModel.ocrManager.consumeSession("reader_ocr", mode)
            isInForeground = true
            // A splash ad deferred while the activity was in the background is shown on return,
            // once only.
            if (pendingSplashAd) {
                pendingSplashAd = false
                val bundle = bundleOf("ad_placement" to "open_with_intent_splash_screen")
                val adUnit = AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD
                bundle.putString(
                    "ad_state",
                    if (AdsManagerX.isInterAdLoadedAdmob(adUnit)) "intent_splash_ad_available"
                    else "intent_splash_ad_not_available"
                )
                AnalyticsHelper.logAnalyticsEvent(this, "ad_opportunity", bundle)
                AdsManagerX.showInterAd(
                    this,
                    adUnit,
                    onAdShowed = ViewerAction(this, 11),
                    onAdDismissed = ViewerAction(this, 12),
                    onAdClicked = ViewerAction(this, 13),
                    onAdFailedToShow = ViewerAction(this, 14)
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (!isFinishing) {
            val currentBinding = getBindingIfReady()
            if (currentBinding != null) {
                // System bars are hidden only while the splash layout is visible.
                if (currentBinding.layoutSplash.root.visibility == View.VISIBLE) {
                    WindowUtils.setSystemBarsVisible(this, false)
                }
            }
            startTime = System.currentTimeMillis()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!sessionTimeLogged) {
            logTimeSpentPdfRead(System.currentTimeMillis() - startTime)
            sessionTimeLogged = true
        }
    }

    /**
     * Goes home and finishes without any interstitial, unlike the toolbar's navigation listener,
     * which calls exitViewer.
     */
    override fun onSupportNavigateUp(): Boolean {
        openHome()
        finish()
        return true
    }

    override fun analyticsFeatureName(): String {
        return myLogSource
    }

    fun capturePdfView() {
        // The same reference is shared by the show and hide actions, so the dialog that the first
        // one creates is the one the second dismisses.
        val dialogRef = Ref.ObjectRef<Dialog?>()
        val pdfView = binding.pdfViewViewer
        val showLoadingDialog = ShowLoadingAction(3, dialogRef, this)
        val hideLoadingDialog = LoadingDialogDismiss(dialogRef, 1)
        val onError = ViewerAction(this, 26)
        // The screenshot runs on the IO dispatcher and reports failures through ViewerAction kind
        // 26.
        lifecycleScope.launch(Dispatchers.IO) {
            screenshotCoroutine(pdfView, onError, this@OutSidePdfViewerActivity, showLoadingDialog, { hideLoadingDialog() }, "")
        }
    }

    /**
     * These listener callbacks are left empty; page progress reaches the activity through
     * onPageChanged and loadComplete.
     */
    override fun onInitiallyRendered(nbPages: Int) {}

    override fun onLayerDrawn(canvas: Canvas?, pageWidth: Float, pageHeight: Float, displayedPage: Int) {}

    override fun onPageError(page: Int, t: Throwable?) {}

    override fun onPageScrolled(page: Int, positionOffset: Float) {}

    companion object {
        const val defaultInt = 0

        /**
         * Appends the local time, formatted as HH:mm:ss with the US locale, to the message, for
         * example "Requesting banner ad request first at 09:05:03".
         */
        fun logAdStep(message: String) {
            logWithTimestamp(
                "external_viewer",
                message + " at " + SimpleDateFormat("HH:mm:ss", Locale.US).format(System.currentTimeMillis())
            )
        }
    }
}
