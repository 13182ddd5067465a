/*
 * Shows the result screen for a merged PDF and wires up what the user can do next. onCreate reads
 * the launch extras, starts watching the stored PDF record by id, and binds the header, tool row,
 * ad slot, feedback prompts and premium banners. Tool taps act only once pdfModel or document is
 * set, and most hand off to ResultButtonActions with a numeric action code. Renaming detaches the
 * LiveData observer, and onPdfRenamed attaches a new one for the renamed item, so one observer at
 * most is active. Back, close, done and the back arrow all go through exitToHome.
 */
package com.syneza.cam.scanner.free.activity.merge.activity

import app.pdf3.renameFile
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import app.share.PremiumIconAnimator as ConverterBridge
import app.splash2.PaywallDiscountViewModel as BillingViewModel
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.model.ImageItem as PdfModel
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.SignWatermarkRemoteConfig
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium
import app.docs.util.FeedbackFeature
import app.docs.util.highlightText
import app.lottie.ui.ActionDispatcher as ConvertingAnimationViewModel
import app.ui.binding.CameraScreenBinding2
import app.util6.AppUtils.Companion.showMediumFeedbackPrompt as bindFeedbackPromptMedium
import app.util6.AppUtils.Companion.showSmallFeedbackPrompt as bindFeedbackPromptSmall
import app.util6.AppUtils.Companion.shouldOpenHome as isNotInHomeTask
import app.util6.AppUtils.Companion.launchActivity
import app.util6.AppUtils.Companion.logFeedbackPromptTrigger
import app.util6.AppUtils.Companion.setLightStatusBars
import app.util6.AppUtils.Companion.setupFeedbackPromptOnAdLayout
import app.folder.FolderRepository as FolderViewModel
import app.share.ResultFolderUiBinder as AppBindings
import app.pdf3.ResultAction as FeatureType
import app.pdf3.printPdfFile
import app.share.registerPermissionLauncher
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.norralix.FileScanViewModel as PdfResultViewModel
import permissions.PermissionUtils.hasStoragePermission as isStorageGranted
import permissions.PermissionUtils.requestStoragePermission
import app.billing.remoteconfig.RemoteConfigManager as PreferencesRepository
import app.iap.IapResultBannerController as PremiumController
import app.billing.usecase.PageContentLoader as RemoteConfigRepository
import app.share.ScreenType
import app.ads2.MultiRoleHolder
import app.ui.showCustomToast
import app.tracking.FeatureTracker
import app.merge.ui.ResultButtonActions
import app.merge.ui.ResultActionHandler
import app.editor2.CropViewModel as PdfResultAdapterFav
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import bindings.ResultHeaderBinding
import common.ResultActionsBinding
import app.util8.ViewUtils.Companion.makeStatusBarTransparent
import app.util8.ViewUtils.Companion.postGone
import app.util8.ViewUtils.Companion.postVisible
import app.util8.ViewUtils.Companion.setOnClick
import app.util8.ViewUtils.Companion.setVisibilityPosted
import app.documents5.HomeViewModel
import java.io.File

class PdfResultActivity : LocalizationActivity() {
    val viewModel: PdfResultViewModel by viewModel()
    val ratingManager: HomeViewModel by viewModel()
    val resultHelper: PdfResultAdapterFav by viewModel()
    private val billingManager: BillingViewModel by viewModel()
    private val folderViewModel: FolderViewModel by inject()
    val resultAnimator: ConvertingAnimationViewModel by viewModel()
    private val appConfig: SignWatermarkRemoteConfig by lazy {
        SignWatermarkRemoteConfig()
    }
    var pendingName: String = ""
    private var fromSource: String = ""
    private var userFrom: String = ""
    val prefsEditor: SharedPreferences.Editor by inject()
    val sharedPrefs: SharedPreferences by inject()
    /**
     * One-shot guard for showFeedbackPrompt. The ad load, failure and impression callbacks can
     * each call it, but the prompt views are set up only once.
     */
    private var feedbackPending = true
    /**
     * Sent as feature_name in every analytics event here, and passed to the viewer and to the
     * rename helper.
     */
    val featureName = "merge_pdf"
    private val premiumController: PremiumController by inject()
    private val remoteConfigRepository: RemoteConfigRepository by inject()
    private val preferencesRepository: PreferencesRepository by inject()
    /**
     * Declared after the two repositories because reading them here resolves their delegates
     * during construction, so they must already be initialised.
     */
    val resultHandler = MultiRoleHolder(this, remoteConfigRepository, preferencesRepository)

    /**
     * Registered as a field because result launchers must be registered before the activity
     * starts. The empty callback means the result is ignored.
     */
    val permissionLauncher =
        registerForActivityResult(StartActivityForResult()) { }

    /**
     * The lambdas read ratingManager and document only when the launcher fires, because document
     * is assigned later, in onCreate.
     */
    val intentLauncher = registerPermissionLauncher(
        { ratingManager },
        { document?.doc_id },
        ResultActionHandler(this, 1)
    )

    /**
     * The LiveData currently being observed, kept so it can be detached before another is attached
     * or while a rename runs.
     */
    var documentObserver: LiveData<PdfModel>? = null
    /**
     * Created at most once, in setupFolderSelector, and only when a document came with the intent.
     */
    private var folderSelector: AppBindings? = null
    private lateinit var backPressedCallback: OnBackPressedCallback
    lateinit var mBinding: CameraScreenBinding2
    lateinit var mContext: Context
    var pdfModel: PdfModel? = null
    var document: MyDocument? = null
    private var fromCreatedDocs: Boolean = false
    private var attachedBaseContext: Context? = null
    private var moveFrom: String? = null
    private var isUserFromOutside: Boolean = false

    /**
     * Keeps the incoming base context before handing it to the localization superclass.
     */
    override fun attachBaseContext(newBase: Context) {
        attachedBaseContext = newBase
        super.attachBaseContext(newBase)
    }

    companion object {
        const val REQUEST_CODE_DEFAULT = 0
    }

    // The result layout's slots that the shared result binding does not hold.
    val ResultHeaderBinding.tvHighlight: TextView get() = root.findViewById(R.id.tvHighlight)
    /**
     * tvTitle is the file-name view: tapping it starts renamePdf, and onPdfRenamed rewrites its
     * text.
     */
    val ResultHeaderBinding.tvTitle get() = twFileName
    val ResultHeaderBinding.ivClose: ImageView get() = root.findViewById(R.id.ivClose)
    val ResultHeaderBinding.btnDone: TextView get() = root.findViewById(R.id.btnDone)
    val ResultActionsBinding.tvOpen: TextView get() = root.findViewById(R.id.tvOpen)
    val ResultActionsBinding.hsvResultTools: HorizontalScrollView get() = root.findViewById(R.id.hsvResultTools)
    val ResultActionsBinding.clRootSr: View get() = root.findViewById(R.id.clRootSr)
    val ResultActionsBinding.ivLottie get() = pdfIconAnimation
    val ResultActionsBinding.ivLottie2 get() = rateActionTakenAnimation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated first, because every later step, including
        // setupFolderSelector, reads views from mBinding.
        mBinding = CameraScreenBinding2.inflate(layoutInflater)
        mContext = mBinding.root.context
        setContentView(mBinding.root)
        makeStatusBarTransparent(window)
        setLightStatusBars(this, false, mBinding.root)
        FeatureTracker.track(FeatureType.DISPLAYED)
        // After this line moveFrom is never null, so openInternalViewer always forwards it,
        // possibly as an empty string.
        this.moveFrom = intent?.extras?.getString("moveFrom", "") ?: ""
        // Premium users get no crown button, and their IAP banners are hidden.
        if (isPremium(this)) {
            postGone(mBinding.buttonLeft.ivPremium)
            premiumController.hideBanners()
        } else postVisible(mBinding.buttonLeft.ivPremium)

        // The two strings and the base_blue colour are passed to highlightText to build the
        // headline.
        val part1 = getString(R.string.pdf_ready_to_go)
        val part2 = getString(R.string.what_s_next)
        mBinding.overlayBinding.tvHighlight.text = highlightText(
            ContextCompat.getColor(this, R.color.base_blue),
            part1,
            part2,
        )

        // If the intent has no extras, the safe call yields null and toString() turns it into the
        // text "null", which is then used as the PDF id. The same applies to from and userFrom
        // below.
        val channel = intent.extras?.getString("idd", "").toString()

        fromSource = intent?.extras?.getString("from", "").toString()
        userFrom = intent?.extras?.getString("userFrom", "").toString()

        isUserFromOutside =
            intent?.extras?.getBoolean("isUserFromOutSideApp", false) ?: false

        fromCreatedDocs =
            intent?.extras?.getBoolean("from_created_docs", false) ?: false
        // May be null; the folder selector and the Move button then stay inactive.
        document = intent?.getParcelableExtra<MyDocument>("doc obj send")
        setupFolderSelector(document)

        observeDocument(channel)

        // Enabled from the start, so system back always runs exitToHome instead of the default
        // finish.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitToHome()
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        mBinding.overlayBinding.tvTitle.setOnClickListener {
            renamePdf()
        }

        mBinding.overlayBinding.ivClose.setOnClickListener({
            exitToHome()
        })

        setOnClick(mBinding.sheetBinding.twOpenFullWidth) {
            openInternalViewer()
        }

        mBinding.headerBinding.tvOpen.setOnClickListener({
            openInternalViewer()
        })

        mBinding.overlayBinding.btnDone.setOnClickListener({
            exitToHome()
        })

        // Action code 5 runs only after pdfModel has been set; before that the tap does nothing.
        setOnClick(mBinding.headerBinding.twEmail) {
            pdfModel?.let {
                ResultButtonActions(this, 5)()
            }
        }

        setOnClick(mBinding.buttonLeft.icBackArrow) { exitToHome() }

        setOnClick(mBinding.headerBinding.twPrint) {
            // Prints the file at the model's dataPath; with no model or no path the tap is
            // ignored.
            pdfModel?.dataPath?.let { printPdfFile(this, File(it)) }
        }
        // Move is shown only when both a document exists and the remote flag
        // folder_management_enabled is true.
        setVisibilityPosted(
            mBinding.headerBinding.twMove,
            (document != null) &&
                    RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
        )

        setOnClick(mBinding.headerBinding.twMove) {
            document?.let { ResultButtonActions(this, 15)() }
        }
        setOnClick(mBinding.buttonLeft.ivPremium) {
            ResultButtonActions(this, 8)()
        }
        setOnClick(mBinding.statusBinding.btnTryOcr) {
            pdfModel?.let { ResultButtonActions(this, 9)() }
        }

        // Sign and watermark visibility come from SignWatermarkRemoteConfig. Their click handlers
        // are always attached, but a hidden view cannot be tapped.
        setVisibilityPosted(
            mBinding.headerBinding.flSign,
            appConfig.getSignEnable()
        )
        setOnClick(mBinding.headerBinding.flSign) {
            pdfModel?.let { ResultButtonActions(this, 0)() }
        }

        setVisibilityPosted(
            mBinding.headerBinding.flWatermark,
            appConfig.getWaterMarkEnable()
        )
        setOnClick(mBinding.headerBinding.flWatermark) {
            pdfModel?.let { ResultButtonActions(this, 1)() }
        }

        setOnClick(mBinding.headerBinding.twExtractText) {
            pdfModel?.let { ResultButtonActions(this, 2)() }
        }

        setOnClick(mBinding.headerBinding.twUploadDrive) {
            pdfModel?.let { ResultButtonActions(this, 3)() }
        }

        val hsv =
            mBinding.headerBinding.hsvResultTools
        val rootContainer =
            mBinding.headerBinding.clRootSr

        // Runs after the first layout, when both widths are known. It removes itself at once so
        // the centring check happens a single time.
        hsv.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    hsv.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Centre the tools when they fit without scrolling
                    if (rootContainer.width <= hsv.width) {
                        (rootContainer.layoutParams as? FrameLayout.LayoutParams)?.let {
                            it.gravity = Gravity.CENTER_HORIZONTAL
                            rootContainer.layoutParams = it
                        }
                    }
                }
            }
        )

        // The animator gets both Lottie views and the animation view model and starts in RESULT
        // mode for this screen.
        ConverterBridge.create(
            this,
            this.resultAnimator,
            this.mBinding.headerBinding.ivLottie,
            this.mBinding.headerBinding.ivLottie2,
        ).start(this, ScreenType.RESULT)
        // A native ad is requested only for non-premium users with a network connection. Each
        // callback calls showFeedbackPrompt, and feedbackPending makes only the first call count.
        // Without an ad request the prompt is shown straight away.
        if (!isPremium(this) && this.isNetworkAvailable()) {
            val adConfig = AdConfigManager.RESULT_NATIVE
            // The layout is set on the shared RESULT_NATIVE config object before loading.
            adConfig.adConfig.setNativeAdLayout(R.layout.layout_native_ad_x)
            AdsManagerX.loadNativeAd(
                this,
                adConfig,
                this.mBinding.flAdBanner,
                onAdLoaded = {
                    this.showFeedbackPrompt()
                },
                onAdFailed = {
                    this.showFeedbackPrompt()
                },
                onAdImpression = {
                    this.showFeedbackPrompt()
                }
            )
        } else this.showFeedbackPrompt()

        // Paired with release in onDestroy.
        this.premiumController.setup(
            this,
            this.billingManager,
            this.prefsEditor,
            this.mBinding.ilIapBanner,
            this.mBinding.ilIapBannerV2,
            ResultActionHandler(this, 0)
        )
        // Runs after document has been read from the intent, because it takes its page count from
        // there.
        updateResultTools()
        logFeedbackPromptTrigger(
            FeedbackFeature.MERGE_PDF,
            this.sharedPrefs
        )
        Log.d("ComeFrom", "user come from ${this.moveFrom}")
        // Logged once per onCreate, tagging the merge_all_files flow.
        EventsTree.trackEvent(
            "a_final_result_screen_shown",
            mapOf(
                "feature_name" to featureName,
                "flow_variant" to "merge_all_files"
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        this.premiumController.release()
    }

    /**
     * Re-checked on every return to the foreground, so a change in ad-removal or premium status
     * while the screen was hidden takes effect.
     */
    override fun onResume() {
        super.onResume()
        if (this.isAdsRemoved() || this.isPremium()) {
            postGone(this.mBinding.flAdBanner)
        }
    }

    /**
     * Resets the shared view model's selectedPage to 0. It launches HomeActivity only when
     * isNotInHomeTask returns true, then always finishes. For example, fromSource
     * "OUT_PDF_VIEWER_ACTIVITY" or userFrom "toolActivity" add the "screen from" extra to that
     * launch.
     */
    fun exitToHome() {
        EventsTree.trackEvent(
            "a_final_result_screen_back_press",
            mapOf("feature_name" to featureName)
        )
        ratingManager.selectedPage = 0
        if (isNotInHomeTask(this@PdfResultActivity)) {
            val intent =
                Intent(this, HomeActivity::class.java).apply { putExtra("from", "splash") }
            if (fromSource == "OUTSIDE_PDF_VIEWER_ACTIVITY" || fromSource == "OUT_PDF_VIEWER_ACTIVITY" || userFrom == "toolActivity" || userFrom == "mergePdfIntentActivity" || isUserFromOutside)
                intent.putExtra("screen from", "from intent")
            launchActivity(this@PdfResultActivity, intent, emptyList())
        }
        finish()
    }

    /**
     * Removes earlier observers before subscribing so repeated calls do not stack. Each emitted
     * PDF goes to ResultActionHandler with code 3.
     */
    private fun observeDocument(channel: String) {
        documentObserver?.removeObservers(this)
        val observer = viewModel.useCases.getPdfById(channel).apply {
            observe(this@PdfResultActivity) { pdf -> ResultActionHandler(this@PdfResultActivity, 3)(pdf) }
        }
        documentObserver = observer
    }

    /**
     * Opens the viewer with the current model and this screen's context flags, then closes this
     * screen. If pdfModel is null it shows an error toast and stays.
     */
    fun openInternalViewer() {
        EventsTree.trackEvent(
            "a_final_result_screen_open_tap",
            mapOf("feature_name" to featureName)
        )
        pdfModel?.let {
            val intent = Intent(mContext, InternalViewerActivity::class.java)
            intent.putExtra("doc pdf send", it)
            intent.putExtra("from", "RESULTED_SCREEN")
            moveFrom?.let { from -> intent.putExtra("moveFrom", from) }
            intent.putExtra("from_created_docs", fromCreatedDocs)
            intent.putExtra("key_feature_name", featureName)
            startActivity(intent)
            finish()
        }
            ?: showCustomToast(this, getString(R.string.something_went_wrong), true)
    }

    /**
     * Stops observing the record before renaming; onPdfRenamed later subscribes again using the
     * renamed item's id.
     */
    fun renamePdf() {
        documentObserver?.removeObservers(this)
        documentObserver = null

        // Storage permission is requested only when all three hold: permission missing, SDK below
        // Android 11 (R), and not opened from created docs. For example, API 28 without permission
        // asks with request code 104 and does not rename, while API 30 renames directly.
        if (
            !isStorageGranted(this)
            &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R
            &&
            !fromCreatedDocs
        ) {
            if (!isStorageGranted(this)) {
                requestStoragePermission(this, 104)
            } else {
                pdfModel?.let {
                    renameFile(this, it, ratingManager, featureName) { onPdfRenamed(it) }
                }
            }
        } else {
            pdfModel?.let {
                renameFile(this, it, ratingManager, featureName) { onPdfRenamed(it) }
            }
        }
    }

    /**
     * Example: a dataPath of /files/Merged.pdf makes the title Merged. The new itemId then becomes
     * the observed id.
     */
    fun onPdfRenamed(pdfModel: PdfModel) {
        this.pdfModel = pdfModel
        pdfModel.dataPath?.let { path ->
            mBinding.overlayBinding.tvTitle.text = File(path).nameWithoutExtension
        }

        observeDocument(pdfModel.itemId.toString())
    }

    /**
     * The flag is cleared before the try block, so a failure is logged and never retried.
     */
    fun showFeedbackPrompt() {
        if (feedbackPending) {
            feedbackPending = false
            try {
                // The isPremium lambda lets the helper check premium status itself when deciding
                // about the ad layout.
                setupFeedbackPromptOnAdLayout(
                    mBinding.flAdBanner,
                    mBinding.rootLayout,
                    { isPremium() },
                    { },
                    { },
                )
                bindFeedbackPromptMedium(
                    this,
                    mBinding.mediumFeedbackPrompt,
                    sharedPrefs,
                    prefsEditor
                )

                bindFeedbackPromptSmall(
                    this,
                    mBinding.smallFeedbackPrompt,
                    sharedPrefs,
                    prefsEditor
                )

            } catch (e: Exception) {
                Log.e(
                    "FeedbackPrompt",
                    "⚠️ Error handling feedback prompt",
                    e
                )
            }
        }
    }

    /**
     * Does nothing for a null document. The selector is built and bound once, but
     * notifyFolderDeleted runs with the document id and folder id on every call.
     */
    fun setupFolderSelector(document: MyDocument?) {
        document?.let { doc ->
            if (folderSelector == null) {
                val selector = AppBindings(
                    this,
                    supportFragmentManager,
                    folderViewModel,
                    mBinding.ilResultFolderSelector
                )
                folderSelector = selector
                selector.bind(this@PdfResultActivity)
            }
            folderSelector?.notifyFolderDeleted(doc.doc_id, doc.folderId)
        }
    }

    /**
     * The previous OCR success flag is cleared before isOcrSuccess is asked. no_files is stored as
     * text: "3" gives 3, and null or non-numeric text gives 0. When the check passes, the status
     * card is shown and success is recorded again.
     */
    fun updateResultTools() {
        ratingManager.clearOcrSuccess()
        val documentCount = document?.no_files?.toIntOrNull() ?: 0
        if (ratingManager.isOcrSuccess(documentCount)) {
            postVisible(mBinding.statusBinding.root)
            ratingManager.setOcrSuccess()
        } else {
            postGone(mBinding.statusBinding.root)
        }
    }

}
