package com.syneza.cam.scanner.free.activity.home.home_activity

import app.tabs.HomeTabs
import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import app.pdf3.openGalleryPicker
import app.pdf3.loadFeatureSuggestionData
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.update.HomeResultHandler
import app.update.DelayedAction
import app.update.UpdateStatusListener
import androidx.activity.result.IntentSenderRequest
import com.hm.admanagerx.getInAppValue
import com.hm.admanagerx.utility.InAppUpdateEnum
import com.google.android.material.appbar.AppBarLayout
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.camera.session.DocumentKind
import app.documents4.SetCurrentFragment
import app.documents4.StartScan
import app.home.HomeEventsStarter
import app.home.HomeTabPageListener
import app.home.HomeRefreshCollector
import kotlinx.coroutines.Dispatchers
import app.home.HomeClickHandler
import app.home.HomeDependencyProvider
import app.config.visibility.NewFeatureVisibilityUseCases
import app.crossfade.CrossfadeStart
import app.jalrinix.NewFeatureVisibilityViewModel
import app.pdf3.DialogUtils
import app.pdf3.HomeClickAction
import app.pdf3.createPaywallIntent
import com.hm.admanagerx.RevenueCatControlModel
import app.home.HomePagerAdapter
import app.permission.HomePermissionListener
import app.pdf5.HomeViewModel
import app.pdf3.DragTouchListener
import android.view.ViewConfiguration
import kotlin.jvm.internal.Ref
import app.util8.ViewUtils
import app.ui.binding.MainLayoutBinding
import com.hm.admanagerx.RemoteConfigHelper
import permissions.PermissionUtils
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitPdfMainActivity
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.views.widget.HomeTabBar
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.datastore.mapping.CompressController
import app.billing.BillingRepositoryImpl
import app.home.initialPlanCheck
import app.iap.OfferBillingPlan
import app.iap.parseBillingPlan
import app.repository.BillingRepository
import com.android.billingclient.api.ProductDetails
import app.datastore.mapping.CompressViewModel
import timber.log.Timber
import app.home.HomeActivityCallback
import app.home.HomeActivityTask
import app.merge.ui.BackPressHandler
import app.pdf3.showExitDialog
import org.koin.core.context.GlobalContext
import session.SessionTracker

/**
 * The main screen: tabs (home, documents, folders, favourites), the tool grid and the offers.
 * Its helpers in app/home and app/home2 take it as their host and read the members below.
 */
class HomeActivity : LocalizationActivity() {

    // One-shot flags the helpers set and read
    var isBannerShowing = true
    var isBannerLoaded = false
    var isOfferDismissed = false
    var needsInitialRefresh = true
    var isVariantBBannerAdShown = false
    var isVariantBImpressionShown = false
    var isVariantBAdFailed = false
    var variantBAdShown = false
    var fallbackBannerShown = false
    var isExternalFallbackShown = false
    var isFeatureSuggestionShown = false
    var isDeferredRefreshPending = false
    var isCropGuideShown = false
    var iapFlowDeferred = false
    var resumeAllowed = true

    /** The action the user picked before a permission prompt, e.g. "merge pdf", "splitPdf". */
    var pendingAction: String? = null
    var intentAction: String? = null
    /** The page that a picked PDF opens for ("DOCUMENT_FRAGMENT": browse). */
    var targetFragment: String? = null
    var homeSource: String = ""
    var readerSourceTag: String? = null
    var readerMimeTag: String? = null
    var pendingReaderExtra: String? = null

    /** The More sheet's last tool ("merge_pdf_tools", ...), for the tool's analytics. */
    var analyticsSource: String? = null
    /** What the single-PDF picker's result is for ("action_lock", "action_sign_pdf", ...). */
    var pdfActionName: String? = null
    var lastSelectedPhotoUri: String? = null
    /** Set once a permission screen's return has started the tool it was asked for (HomeResultHandler). */
    var permissionGranted = false
    /** Whether the floating scan menu is open. */
    var isFabMenuShown = false

    var offerDialog: Dialog? = null
    var progressDialog: Dialog? = null
    var countdownTimer: CountDownTimer? = null

    val adHandler = Handler(Looper.getMainLooper())
    val adTimeoutRunnable = Runnable { hideDummyAd() }

    val isStopped: Boolean get() = !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    private val openedAt = SystemClock.elapsedRealtime()
    private var timeToValueReported = false

    /** Runs once the user has granted storage access (see [ensureStorageThen]). */
    private var afterStorageGranted: (() -> Any?)? = null
    private val whenResumed = ArrayList<() -> Any?>()

    private fun resultLauncher() =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    // Launchers of the system settings and picker screens; each tool returns here
    val settingsLauncher: ActivityResultLauncher<Intent> = resultLauncher()
    val storageSettingsLauncher: ActivityResultLauncher<Intent> = resultLauncher()
    val writeStorageLauncher: ActivityResultLauncher<Intent> = resultLauncher()
    // Back from the app's settings that Home's scan sent the user to for the camera (HomeClickAction 21): the scan again (HomeResultHandler 6)
    val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultHandler(this, 6)::onActivityResult)
    val galleryLauncher: ActivityResultLauncher<Intent> = resultLauncher()
    // Back from the app's settings (image to PDF): the tool again (HomeResultHandler 7)
    val imageToPdfLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultHandler(this, 7)::onActivityResult)
    // Back from the app's settings (merge 16, split 8, compress 9): the tool once all-files access is there, else the Home page
    val mergePdfLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultHandler(this, 16)::onActivityResult)
    val splitPdfSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultHandler(this, 8)::onActivityResult)
    // The single-PDF picker of the More sheet's lock, unlock, sign and watermark rows: the pick goes to the reader
    val compressPdfLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultHandler(this, 14)::onActivityResult)
    val compressPdfSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultHandler(this, 9)::onActivityResult)
    // Back from the app's settings (print): the print list once storage access is there (HomeResultHandler 4)
    val printPdfLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultHandler(this, 4)::onActivityResult)
    val savePdfLauncher: ActivityResultLauncher<Intent> = resultLauncher()
    val savePdfSettingsLauncher: ActivityResultLauncher<Intent> = resultLauncher()
    val sytaFenLauncher: ActivityResultLauncher<Intent> = resultLauncher()
    // Back from the app's settings (lock): the lock list once all-files access is there, else the Home page (HomeResultHandler 12)
    val sytaFenSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultHandler(this, 12)::onActivityResult)

    // Play's flexible update flow (see [startFlexibleUpdate]); the download goes on behind Home
    @Suppress("UNCHECKED_CAST")
    private val updateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { }
        as ActivityResultLauncher<IntentSenderRequest?>

    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val action = afterStorageGranted
            afterStorageGranted = null
            if (granted) action?.invoke()
        }

    // The notification prompt's answer: recorded as asked, then logged (HomeResultHandler 18)
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), HomeResultHandler(this, 18)::onActivityResult)

    /** The Home lists' view model; the tab fragments share it through this activity (Koin). */
    val homeViewModel: HomeViewModel by viewModel()

    /** The document menu's compress (Home's lists), made and bound to this screen on first use. */
    val compressController = lazy { HomeClickHandler(this, 7)() as CompressController }
    val compressViewModel: CompressViewModel by lazy { getViewModel() }
    /** The purchase-side view model (exit paywall, offer banner config) from Koin. */
    val premiumViewModel by lazy { HomeDependencyProvider(this, 8)() as app.documents5.HomeViewModel }
    /** The new-feature banner's view model (JalriNixViewModel in the R8 names), kept across recreation. */
    val jalriNix by lazy { HomeDependencyProvider(this, 12)() as NewFeatureVisibilityViewModel }
    /** The billing repository (Koin) that the offer's purchase launches through. */
    val billingUseCase by lazy { HomeDependencyProvider(this, 2)() }
    /** The process's session state (Koin, as MyApplication reads it); the exit steps read it (HomeActivityCallback 5, 6). */
    val appExitHelper by lazy { GlobalContext.get().get<SessionTracker>() }

    /** The floating offer's product for a remote plan string, and whether it is a subscription; null before its details load. */
    fun getProductForCategory(planType: String?): Pair<ProductDetails, Boolean>? {
        val plan = parseBillingPlan(planType)
        val sku = when (plan) {
            OfferBillingPlan.WEEKLY -> "weekly_floating_icon_sub"
            OfferBillingPlan.MONTHLY -> "monthly_floating_icon_sub"
            OfferBillingPlan.ANNUAL -> "annual_floating_icon_sub"
            OfferBillingPlan.LIFETIME -> "lifetime_floating_icon_sub"
        }
        val details = (billingUseCase as BillingRepository).getProductDetails(sku) ?: return null
        return details to (plan != OfferBillingPlan.LIFETIME)
    }

    /** A subscription's offer token, as the loaded plans hold it; null before prices load. */
    fun getFeatureLabel(productId: String): String? =
        (billingUseCase as BillingRepositoryImpl).skuDetails.value[productId]?.offerIdToken

    /** The offer dialog's buy tap: the connectivity check off the main thread, then the purchase. */
    fun handleOfferClick() {
        lifecycleScope.launch(Dispatchers.IO) { initialPlanCheck() }
    }

    /** The home layout as `MainLayoutBinding.inflateHome` binds it (the slots Home's helpers read). */
    lateinit var binding: MainLayoutBinding
        private set
    lateinit var viewPager: ViewPager
        private set
    lateinit var tabBar: HomeTabBar
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainLayoutBinding.inflateHome(layoutInflater)
        setContentView(binding.root)
        homeSource = intent.getStringExtra(EXTRA_SOURCE) ?: homeSource
        viewPager = findViewById(R.id.id_7f0a0ae7)
        tabBar = findViewById(R.id.id_7f0a07e3)
        // The pages as HomePagerAdapter lays them out: Home, then Documents below Android R (R+ lists
        // PDFs on the Home tab), then Folders while folder management is on, then Favourites
        val foldersOn = RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
        viewPager.adapter = HomePagerAdapter(supportFragmentManager, foldersOn)
        tabBar.setTabs(
            listOfNotNull(
                getString(R.string.home_tab),
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) getString(R.string.documents) else null,
                if (foldersOn) getString(R.string.folders_tab) else null,
                getString(R.string.favourites)
            )
        )
        tabBar.onTabSelected = { viewPager.currentItem = it }
        lifecycleScope.launch { HomeEventsStarter(this@HomeActivity).start() }
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 17))
        viewPager.addOnPageChangeListener(HomeTabPageListener(this))
        binding.clHomeOfferPivot.setOnTouchListener(offerPivotTouchListener())
        // A home-screen widget's tap (its extra handed on by the splash or the image-to-PDF trampoline)
        // opens the widget's tool, once (not again when the screen is recreated).
        if (savedInstanceState == null) when {
            intent.getBooleanExtra("extra_launched_from_scan_document_widget", false) -> startCameraScan("Document")
            intent.getBooleanExtra("extra_launched_from_extract_text_widget", false) -> startExtractText()
            intent.getBooleanExtra("extra_launched_from_image_to_pdf_widget", false) -> startImageToPdf()
            // PDFs that the merge and split intent screens hand on go to the picked-files reader with their action.
            intent.hasExtra("uris_list") -> app.util6.AppUtils.startUriReader(this, intent.getParcelableArrayListExtra<Uri>("uris_list")!!, null, intent.getStringExtra("action") ?: "", "home", true)
            // The folders feature-discovery notification's tap (openPendingReminderDestination) shows the Folders page, the one before Favourites.
            intent.getBooleanExtra("extra_feature_discovery_open_folder_tab", false) && foldersOn -> selectTab(HomeTabs.favoritesTabIndex() - 1)
        }
        startFlexibleUpdate()
        startNewFeatureBanner(savedInstanceState == null)
        // The notification prompt, once the screen is laid out (HomeActivityTask 0)
        binding.rootLayout.post(HomeActivityTask(this, 0))
    }

    /**
     * Home's new-feature banner: the banner follows its view model (`HomeClickHandler` 8, which also
     * restores one still running after recreation); on a fresh start the remote `new_feature_visibility`
     * config and its show rule decide whether a cycle starts, once Home is resumed and the banner listens.
     */
    private fun startNewFeatureBanner(freshStart: Boolean) {
        HomeClickHandler(this, 8)()
        if (!freshStart) return
        val useCases = HomeDependencyProvider(this, 6)() as NewFeatureVisibilityUseCases
        val config = useCases.getConfig.loadFeatureVisibility()
        if (config.arrangement.isNotEmpty() && useCases.shouldShow.shouldShow(config.mode)) {
            runWhenResumed { jalriNix.start(CrossfadeStart(config)) }
        }
    }

    /**
     * Home's update check: with the remote `inapp_update_type` flexible (force and immediate hold the
     * splash instead, `LifecycleHelper`), Home listens to the install state ([UpdateStatusListener]:
     * once downloaded, a notice on Home's layout offers the restart) and starts Play's flexible flow.
     * Without Firebase's default app (no provider started) there is no remote type and no check.
     */
    fun startFlexibleUpdate() {
        val type = runCatching { getInAppValue("inapp_update_type") }.getOrNull()
        if (!InAppUpdateEnum.FLEXIBLE.type.equals(type, ignoreCase = true)) return
        DelayedAction.clearStatusListener()
        val listener = UpdateStatusListener(binding.mainLayout)
        DelayedAction.obtainManager(this).registerListener(listener)
        DelayedAction.statusListener = listener
        DelayedAction.launchUpdate(this, InAppUpdateEnum.FLEXIBLE.type, updateLauncher)
    }

    override fun onDestroy() {
        DelayedAction.clearStatusListener()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val pending = whenResumed.toList()
        whenResumed.clear()
        pending.forEach { it() }
        showPendingFeatureSuggestion()
    }

    /**
     * A feature suggestion that `incrementFeatureSuggestion` marked pending (Koin's preferences, as the intent screens
     * count it) shows its sheet once through [HomeActivityTask] 10; the global flag then ends the counting. Nothing in
     * the tree read the flag: that Home reads it on resume is a guess.
     */
    private fun showPendingFeatureSuggestion() {
        val prefs = GlobalContext.get().get<SharedPreferences>()
        if (prefs.getBoolean("key_feature_suggestion_global_shown", false) ||
            loadFeatureSuggestionData(prefs).values.none { it.pending && !it.shown }) return
        prefs.edit().putBoolean("key_feature_suggestion_global_shown", true).apply()
        binding.rootLayout.post(HomeActivityTask(this, 10))
    }

    fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

    fun getPreferencesEditor(): SharedPreferences.Editor = getPreferences().edit()

    fun isPremiumUser(): Boolean = isPremium()

    /** The exit's screen_name: the exit sheet opens only from the Home page. */
    fun currentScreenName(): String = "home_screen"

    fun isActivityAlive(): Boolean = !isFinishing && !isDestroyed

    /** Runs [action] now when the screen is resumed, else on the next resume. */
    fun runWhenResumed(action: () -> Any?) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) action() else whenResumed.add(action)
    }

    fun hasStoragePermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED

    /** Runs [action] when storage may be read; otherwise asks for it and runs [action] once granted. */
    fun ensureStorageThen(action: () -> Any?) {
        if (hasStoragePermission()) {
            action()
        } else {
            afterStorageGranted = action
            storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /** Asks once for the notification permission the reminder workers need (Android 13+). */
    fun maybeRequestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED &&
            !getPreferences().getBoolean(PREF_NOTIFICATION_ASKED, false)
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    fun trackNotificationPermission(granted: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
        PackageManager.PERMISSION_GRANTED) {
        logAds("notification permission granted: $granted")
    }

    /** Logs once, at the first tool the user starts, how long after Home opened that was. */
    fun reportTimeToValue() {
        if (!timeToValueReported) {
            timeToValueReported = true
            Timber.d("time to value: %d ms", SystemClock.elapsedRealtime() - openedAt)
        }
    }

    /** Starts a scan ("Document", "ID Card", "Passport", "Book", "ID Photo") through the view model, which opens the camera. */
    fun startCameraScan(mode: String) {
        val kind = when (mode) {
            "ID Card" -> DocumentKind.ID_CARD
            "Passport" -> DocumentKind.PASSPORT
            "ID Photo" -> DocumentKind.ID_PHOTO
            else -> DocumentKind.NORMAL
        }
        homeViewModel.onAction(StartScan(kind, mode, analyticsClickType = mode))
    }

    /** The FABs' scan: a document scan, as the Scan Doc tile's. */
    fun startScanFromFab() = startCameraScan("Document")

    /** The first refresh once storage access is there: the device's PDFs into the Home lists. */
    fun runStartupTasks() {
        lifecycleScope.launch(Dispatchers.IO) { HomeRefreshCollector(this@HomeActivity)() }
    }

    /** Extract text: a scan whose pages go to text recognition. */
    fun startExtractText() = homeViewModel.onAction(
        StartScan(DocumentKind.NORMAL, "OCR Scanner", isUserFromExtractText = true, analyticsClickType = "OCR Scanner")
    )

    /**
     * Merge from Home: with access to the files the PDFs are picked in AllPdfActivity; without it, the settings
     * dialog, whose button (`HomeClickAction` 11) opens the app's settings through [mergePdfLauncher].
     */
    fun startMergePdf() {
        if (PermissionUtils.hasStoragePermission(this)) {
            startActivity(Intent(this, AllPdfActivity::class.java).putExtra("from", "COMMON"))
        } else {
            DialogUtils.showPermissionSettingsDialog(this, HomeClickAction(this, 11))
        }
    }

    /**
     * Image to PDF from Home: with gallery access the gallery picker, whose picks go on to
     * SelectedImagesActivity; without it the settings dialog, whose button (`HomeClickAction` 25) opens the
     * app's settings through [imageToPdfLauncher].
     */
    fun startImageToPdf() {
        if (PermissionUtils.hasGalleryPermission(this)) {
            openGalleryPicker(this, Int.MAX_VALUE, "image_to_pdf")
        } else {
            DialogUtils.showPermissionSettingsDialog(this, HomeClickAction(this, 25))
        }
    }

    /** Split from Home: with storage access the split screen; without it the settings dialog. */
    fun startSplitPdf() {
        if (PermissionUtils.hasStoragePermission(this)) {
            startActivity(Intent(this, SplitPdfMainActivity::class.java))
        } else {
            DialogUtils.showPermissionSettingsDialog(this, HomeClickHandler(this, 1))
        }
    }

    /**
     * Print (the settings returns HomeResultHandler 4 and 11 start it): with storage access the print list;
     * without it the settings dialog, whose button (`HomeClickAction` 27) opens the app's settings through [printPdfLauncher].
     */
    fun startPrintPdf() {
        if (PermissionUtils.hasStoragePermission(this)) {
            startActivity(Intent(this, PrintMainActivity::class.java))
        } else {
            DialogUtils.showPermissionSettingsDialog(this, HomeClickAction(this, 27))
        }
    }

    /**
     * Lock (the settings returns HomeResultHandler 3 and 12 start it): with storage access the lock list; without it
     * the settings dialog, whose button (`HomeClickHandler` 0) opens the app's settings through [sytaFenSettingsLauncher].
     */
    fun startSytaFen() {
        if (PermissionUtils.hasStoragePermission(this)) {
            startActivity(Intent(this, PdfLockMainActivity::class.java))
        } else {
            DialogUtils.showPermissionSettingsDialog(this, HomeClickHandler(this, 0))
        }
    }

    /** Compress from the More sheet: with storage access AllPdfActivity picks the one PDF; without it the settings dialog. */
    fun startCompressPdf() {
        if (PermissionUtils.hasStoragePermission(this)) {
            startActivity(
                Intent(this, AllPdfActivity::class.java)
                    .putExtra("extra_pdf_pick_mode", "COMPRESS").putExtra("from", "TOOLS_FRAGMENT")
            )
        } else {
            DialogUtils.showPermissionSettingsDialog(this, HomeClickHandler(this, 3))
        }
    }

    /** Opens the paywall (the More sheet's premium icon); the paywall itself offers the plans, [planType] included. */
    fun openPremium2(planType: String) {
        startActivity(createPaywallIntent(this, RevenueCatControlModel()))
    }

    fun removeAdCallback() = adHandler.removeCallbacks(adTimeoutRunnable)

    /** Resumes (true) or stops (false) the offer's countdown, e.g. when the More sheet closes. */
    fun updateCountdown(resume: Boolean) {
        if (resume) countdownTimer?.start() else countdownTimer?.cancel()
    }

    /**
     * The page's floating controls (this layout has no FABs): the Favourites page (the last) hides or shows the
     * bottom bar itself; the others keep it shown.
     */
    fun updateFabVisibility() {
        if (viewPager.currentItem != viewPager.adapter!!.count - 1) showBottomBar()
    }

    fun showFabMenu(show: Boolean) {
        isFabMenuShown = show
    }

    /**
     * The pages' scroll-to-top listeners bring the floating buttons back (true, at a list's top) or send them away
     * (false, scrolling down); this layout has none (see [updateFabVisibility]), so nothing moves.
     */
    fun animateFabs(expand: Boolean) = Unit

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Favourites page's all-files request (FavoritesFragment, code 104): the page opens its document once granted
        if (requestCode == 104) HomeResultHandler(this, 17).onActivityResult(ActivityResult(resultCode, data))
        // The gallery picker of startImageToPdf (request code 1)
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            @Suppress("DEPRECATION")
            val uris = data.getParcelableArrayListExtra<Uri>("extra_result_selection") ?: return
            startActivity(
                Intent(this, SelectedImagesActivity::class.java)
                    .putParcelableArrayListExtra("captured images uri list", uris).putExtra("from", "toolsFragment")
            )
        }
    }

    /**
     * The camera prompt of a Home scan (`PermissionUtils.checkCameraPermission`, code 100): allowed, the scan asked for
     * starts; refused for good, the settings dialog, whose button (`HomeClickAction` 21) opens the app's settings
     * through [cameraLauncher].
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 100 || grantResults.isEmpty()) return
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraScan(homeViewModel.pdfNavigationFlow.value.navigationCount)
        } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
            DialogUtils.showPermissionSettingsDialog(this, HomeClickAction(this, 21))
        }
    }

    fun hideDummyAd() {
        adHandler.removeCallbacks(adTimeoutRunnable)
    }

    /**
     * The offer float's touch: a drag moves it along the page's edges (its place kept in the view model's
     * `pivotSession`), a tap is `HomeClickHandler` 5, the offer dialog.
     */
    private fun offerPivotTouchListener() = DragTouchListener(
        Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.FloatRef(), Ref.BooleanRef(),
        ViewConfiguration.get(this).scaledTouchSlop, {}, binding.clDocs, resources.displayMetrics.density * 8f,
        binding.toolbarDocs, homeViewModel.pivotSession, Ref.LongRef()
    ) { HomeClickHandler(this, 5)() }

    fun cancelOfferAnimations() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /** The page that waits for the storage permission (FavoritesFragment); told when it is granted. */
    var homePermissionListener: HomePermissionListener? = null

    fun getCurrentTabPosition(): Int = viewPager.currentItem

    /** Turns the pager (and with it the tab bar) to page [index]. */
    fun selectTab(index: Int) {
        viewPager.currentItem = index
    }

    fun currentTabIndex(): Int = viewPager.currentItem

    /** The app bar over the pages: a tab with content collapses it, an empty or selecting one expands it. */
    fun collapseAppBar() = findViewById<AppBarLayout>(R.id.id_7f0a0099).setExpanded(false, true)

    fun expandAppBar() = findViewById<AppBarLayout>(R.id.id_7f0a0099).setExpanded(true, true)

    /** Runs [block] on this screen while it is alive. */
    fun runCallback(block: HomeActivity.() -> Unit) {
        if (isActivityAlive()) block()
    }

    /** The bottom bar is the tab bar under the pages. */
    fun showBottomBar() = ViewUtils.show(tabBar)

    fun hideBottomBar() = ViewUtils.hide(tabBar)

    companion object {
        const val EXTRA_SOURCE = "from"
        /** Set once the notification prompt was answered (HomeResultHandler 18). */
        private const val PREF_NOTIFICATION_ASKED = "post_notifications_system_prompt_completed"

        /** Set by the result screens when a new document or PDF was made; Home refreshes its lists. */
        @JvmField var firstLaunchPending = false
        @JvmField var isFirstLaunch = false
        @JvmField var isExportFinished = true
        @JvmField var canPerformAction = true
        @JvmField var shouldRefreshDocuments = false
        @JvmField var refreshScreen = false
        @JvmField var refreshPending = false
        @JvmField var isAppOpenAdAllowed = true
        /** ScanIdPreviewActivity's name for [isAppOpenAdAllowed]: off stops the app-open ad on the return to Home. */
        @JvmStatic var showAppOpenAd: Boolean
            get() = isAppOpenAdAllowed
            set(value) { isAppOpenAdAllowed = value }

        /** The camera tab or tool the user picked last ("Scan Doc", "ID Card", ...). */
        @JvmField var selectedFeature: String? = null
        @JvmField var lastSourceScreen: String? = null
        @JvmField var cameraLaunchSource: String? = null

        /** Called when the billing client reports a completed purchase. */
        @JvmStatic
        fun setUserPremium(activity: HomeActivity) {
            activity.setPremium(true)
        }

        /** Back on the Home page: the exit sheet, whose "tap to exit" leaves the app (HomeActivityCallback 6). */
        @JvmStatic
        fun maybeShowReviewPrompt(activity: HomeActivity) = activity.showExitDialog(HomeActivityCallback(activity, 6))

        @JvmStatic
        fun logAds(message: String) {
            Log.d("HomeAds", message)
        }
    }
}
