/*
 * Drives the result screen shown after a document is produced. It reads the document, its source
 * and compression sizes from the launching intent and passes them to ShareViewModel. It wires the
 * share, save, move, print, sign, watermark and tool buttons to ShareActions or
 * ShareClickListeners instances chosen by an integer. The view model's uiStateFlow is the shared
 * state: getMyDocument and getDocumentSource read its current value rather than the intent. Saving
 * first checks storage permission, and a permission result with code 104 either restarts the save
 * through the view model or shows a dialog. Ads and feedback prompts depend on premium status and
 * network, and the screen records scan counts and analytics events as it opens.
 */
package com.syneza.cam.scanner.free.activity.share

import app.share.AdManager
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.share.PremiumIconAnimator
import app.splash2.PaywallDiscountViewModel as IapLifecycle
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.adjust.sendAdjustEvent
import com.hm.admanagerx.adjust.AdjustKeys
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.SignWatermarkRemoteConfig
import app.repository.DocumentRepository
import databinding.ActivityShareBinding
import app.share.ProgressDialogHelper
import app.share.clearAd
import app.share.gone
import app.share.setOnSafeClickListener
import app.share.setupSystemBars
import app.util8.show
import app.share.showIf
import app.docs.util.FeedbackFeature
import app.share.ResultFolderUiBinder
import app.share.saveRecentDocument
import app.iap.IapResultBannerController as IapBannerController
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger3 as Logger
import app.merge.ui.BackPressHandler as ShareBackCallback
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.pdf.PdfRepository
import app.share.registerPermissionLauncher
import app.billing.remoteconfig.RemoteConfigManager as PremiumConfig
import app.folder.FolderRepository
import app.share.ScreenType
import app.share.DocumentExporter
import app.share.LoadDocument as InitAction
import app.share.ShareActionTask as PdfToolActions
import app.share.ShareFirstFileCoroutine
import app.share.ShareActionHandler as ShareActions
import app.share.ShareResultHandler as ShareCallbacks
import app.share.ShareClickListener as ShareClickListeners
import app.share.ShareEventObserver
import app.share.ShareActivityResultHandler as ShareResultCallbacks
import app.share.ShareSaveHandler as ShareSaveCallbacks
import app.share.ShareStateObserver
import app.share.ShareViewModel
import app.share.SaveToStorageRequested
import app.share.SharedFilePreparer
import permissions.PermissionUtils.hasStoragePermission
import app.share.requestStoragePermission
import app.share.updateDisplayState
import app.util6.AppUtils.Companion.logFeedbackPromptTrigger as markFeatureUsed
import app.share.setupBannerPrompt
import app.share.setupWindowInsets
import app.share.showMediumFeedbackPrompt
import app.share.showSmallFeedbackPrompt
import app.share.DisplayState
import app.pdf3.UserSource as DocumentSource
import app.share.FeatureType
import app.pdf3.formatFileSize
import app.share.recordFeatureUsage
import app.share.saveDocument
import app.share.saveToGallery
import app.share.shareDocumentFile
import app.share.showPermissionDialog
import app.share.hide

/**
 * Many collaborators receive this activity together with an integer that selects their behaviour,
 * so changing a number changes which action a view triggers.
 */
class ShareActivity : LocalizationActivity() {
    lateinit var binding: ActivityShareBinding
    var shouldSaveToGallery = false
    var permissionDeniedCount = 0
    /**
     * Holds the context handed to attachBaseContext, which shareFile later passes to
     * shareDocumentFile.
     */
    var attachedContext: Context? = null
    @JvmField
    var progressDialog: Dialog? = null
    var sharedFile: File? = null
    lateinit var resultFolderUiBinder: ResultFolderUiBinder

    val dialogHelper: ProgressDialogHelper by inject(mode = LazyThreadSafetyMode.NONE)
    val viewModel: ShareViewModel by viewModel()
    /** The PDF records' view model: a saved PDF joins them (ShareActivityCoroutine). */
    val homeViewModel: app.documents5.HomeViewModel by viewModel()
    private val resultFolderRepository: FolderRepository by inject(mode = LazyThreadSafetyMode.NONE)
    private val iapLifecycle: IapLifecycle by inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Held as a Lazy object rather than a delegated property, so callers must read its value to
     * obtain the view model.
     */
    val toolsBadge = viewModel<app.lottie.ui.ActionDispatcher>()
    private val premiumConfig: PremiumConfig by inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Read from remote config on first access and then fixed for this activity instance, so sign
     * and watermark visibility do not change while the screen is open.
     */
    val adsConfig: Lazy<SignWatermarkRemoteConfig> = lazy { RemoteConfigHelper.getSignWatermarkConfig() }
    private val documentRepository: DocumentRepository by inject()
    private val pdfRepository: PdfRepository by inject()
    /**
     * Passing the repositories here resolves both injected instances while the activity is being
     * constructed, before onCreate runs.
     */
    val adManager = AdManager(this, documentRepository, pdfRepository)
    val prefsEditor: SharedPreferences.Editor by inject()
    val prefs: SharedPreferences by inject()

    // Track feedback-related state
    var feedbackPending = true
    @JvmField
    var featureName = "share_screen"
    private val ocrLines = ArrayList<Any>()
    val iapBannerController: IapBannerController by inject()

    // Launchers are registered in a fixed order
    val saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ShareResultCallbacks(this, 0))

    val permissionLauncher =
        registerPermissionLauncher(
            ShareActions(this, 23),
            ShareActions(this, 24),
            ShareCallbacks(this, 3),
        )

    private val exportLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ShareResultCallbacks(this, 1))

    val folderLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ShareResultCallbacks(this, 2))

    /**
     * Stores the incoming context before delegating, so it is available before onCreate.
     */
    override fun attachBaseContext(newBase: Context) {
        attachedContext = newBase
        super.attachBaseContext(newBase)
    }

    /**
     * One-shot: the flag is cleared before the try, so repeated calls and calls after a failed
     * attempt do nothing.
     */
    fun showFeedbackPrompts() {
        if (!feedbackPending) return // Already handled
        feedbackPending = false

        try {
            setupBannerPrompt(
                binding.flAdBanner, binding.root,
                onShowRateDialog = ShareActions(this, 17),
                onShowCrossPromo = ShareActions(this, 18),
                onShowAlphaAnim = ShareActions(this, 19),
            )
            showMediumFeedbackPrompt(
                this,
                binding.mediumFeedbackPrompt,
                prefs,
                prefsEditor
            )
            showSmallFeedbackPrompt(this, binding.smallFeedbackPrompt, prefs, prefsEditor)
        } catch (e: Exception) {
            Log.e("FeedbackPrompt", "⚠️ Error handling feedback prompt", e)
        }
    }

    fun showCompressionInfo() {
        // A missing extra yields -1, so the panel is shown only when both sizes are present and
        // positive.
        val original = intent.getLongExtra("key_compress_original_bytes", -1L)
        val compressed = intent.getLongExtra("key_compress_compressed_bytes", -1L)
        if (original <= 0 || compressed <= 0) return

        val b = binding.ilCompressInfo

        b.tvStatus.text = getString(R.string.lbl_compressing_complete)
        b.tvOriginalSize.text = getString(
            R.string.lbl_original_size,
            original.toString().formatFileSize(),
            compressed.toString().formatFileSize(),
        )

        // Clamped so a file that grew still shows a saving of 0. Example: 2,000,000 original and
        // 500,000 compressed gives 1,500,000, while 500,000 and 600,000 gives 0.
        val savedBytes = (original - compressed).coerceAtLeast(0)
        b.tvSaving.text = getString(R.string.lbl_saved_size, savedBytes.toString().formatFileSize())

        b.llCompressSizeInfo.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding must exist before everything below, because the folder binder, prompts,
        // listeners and ads all use its views.
        binding = ActivityShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Folder selection is bound before the intent is parsed, so selectFolder in the try block
        // has a bound binder to act on.
        ResultFolderUiBinder(
            this, supportFragmentManager,
            resultFolderRepository, binding.ilResultFolderSelector,
        ).also { resultFolderUiBinder = it }.bind(this@ShareActivity)
        PremiumIconAnimator.create(
            this,
            premiumConfig,
            binding.ilShareActions.lavSignPremium,
            binding.ilShareActions.lavWatermarkPremium,
        )
            .start(
                this,
                ScreenType.RESULT,
            )

        window.setupSystemBars()
        setupWindowInsets(
            this,
            isTransparentStatusIcons = false,
            binding.root,
        )
        updateDisplayState(DisplayState.DISPLAYED)

        // Both observers run in lifecycleScope and are cancelled when the activity is destroyed.
        lifecycleScope.launch(block = ShareStateObserver(this, null))
        lifecycleScope.launch(block = ShareEventObserver(this, null))

        // Failures while reading the intent are logged, and onCreate continues, so the listeners
        // and ads below are still set up.
        try {
            val toolbar = binding.ilToolbar
            if (isPremium()) {
                toolbar.ivPremium.gone()
                iapBannerController.hideBanners()
            } else {
                toolbar.ivPremium.show()
            }
            // Bundle.getInt returns 0 when extras exist but the key is absent, so cameFrom is null
            // only when there are no extras at all.
            val cameFrom = intent.extras?.getInt("user came from")
            logCameFromEvent(cameFrom)
            val doc = intent.extras?.getParcelable<MyDocument>("doc obj send")
            // Keeps the default "share_screen" when the extra is absent.
            featureName = intent.getStringExtra("key_feature_name") ?: featureName
            if (doc != null) {
                resultFolderUiBinder.selectFolder(doc.doc_id, doc.folderId)
            }
            viewModel.handleIntent(
                InitAction(
                    document = doc,
                    userCameFromOrdinal = cameFrom,
                    featureName = featureName,
                ),
            )
            showCompressionInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(e)
        }

        // Some buttons use setOnSafeClickListener and others a plain listener, so changing one to
        // the other changes how repeated taps are handled.
        binding.ilCompressInfo.tvViewPdf.setOnClickListener(ShareClickListeners(this, 0))
        binding.ilSaveActions.twOpenFullWidth.setOnSafeClickListener(ShareActions(this, 9))
        binding.ilCompressInfo.ivClose.setOnClickListener(ShareClickListeners(this, 1))
        binding.ilShareActions.twShare.setOnSafeClickListener(ShareActions(this, 10))
        binding.ilSaveActions.twSaveToStorage.setOnSafeClickListener(ShareActions(this, 11))
        binding.ilShareActions.twMove.setOnSafeClickListener(ShareActions(this, 12))
        binding.ilSaveActions.twOpen.setOnClickListener(ShareClickListeners(this, 2))
        binding.ilCompressInfo.tvOpenFolder.setOnClickListener(ShareClickListeners(this, 3))
        binding.ilShareActions.twEmail.setOnSafeClickListener(ShareActions(this, 13))
        binding.ilToolbar.icBackArrow.setOnSafeClickListener(ShareActions(this, 14))
        binding.ilShareActions.twPrint.setOnSafeClickListener(ShareActions(this, 3))
        binding.ilToolbar.ivPremium.setOnSafeClickListener(ShareActions(this, 4))
        binding.ilTryOcr.btnTryOcr.setOnSafeClickListener(ShareActions(this, 5))

        // sign and watermark are shown only for PDF documents
        val document = getMyDocument()
        val isPdfType = document?.doc_type == "doc type pdf"
        binding.ilShareActions.flSign.showIf(
            (adsConfig.value).signEnable && isPdfType,
        )
        // Both tool listeners receive isPdfType, so a click can still see whether the document is
        // a PDF even though the views are hidden for other types.
        binding.ilShareActions.flSign.setOnSafeClickListener(PdfToolActions(isPdfType, this, 0))
        binding.ilShareActions.flWatermark.showIf(
            (adsConfig.value).waterMarkEnable && isPdfType,
        )
        binding.ilShareActions.flWatermark.setOnSafeClickListener(PdfToolActions(isPdfType, this, 1))

        binding.ilShareActions.twExtractText.setOnSafeClickListener(ShareActions(this, 7))
        binding.ilShareActions.twUploadDrive.setOnSafeClickListener(ShareActions(this, 8))

        // Premium users or devices without network skip the native ad and get the feedback prompts
        // immediately.
        if (!isPremium() && isNetworkAvailable()) {
            val nativeAdConfig = AdConfigManager.RESULT_NATIVE
            // The layout is set on the config object before the load call that uses it.
            nativeAdConfig.adConfig.setNativeAdLayout(R.layout.new_native_small)
            AdsManagerX.loadNativeAd(
                this@ShareActivity,
                nativeAdConfig,
                binding.flAdBanner,
                onLoaded = ShareCallbacks(this, 0),
                onFailed = ShareActions(this, 1),
                onClicked = ShareActions(this, 2),
            )
        } else {
            showFeedbackPrompts()
        }

        iapBannerController.attach(
            this,
            iapLifecycle,
            prefsEditor,
            app.banner.BannerAd(binding.ilIapBanner),
            app.slots.AdSlot(binding.ilIapBannerV2),
            ShareCallbacks(this, 4),
        )

        recordFeatureUsage(FeatureType.SCAN, prefs, prefsEditor)

        // Track cumulative total scans
        val total = prefs.getLong("key_total_scan_count", 0L) + 1L
        prefsEditor.putLong("key_total_scan_count", total)
        // apply writes asynchronously; the in-memory preferences already hold the new total.
        prefsEditor.apply()
        EventsTree.logEvent("a_num_of_times_scanning_done", mapOf("num_scan" to total.toString()))

        AdjustKeys.Adjust_PDF_scan_complete.sendAdjustEvent()

        // On Android 11 (API 30) and newer the split save-and-open row is shown; older versions
        // show only the full-width open button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.ilSaveActions.twOpenFullWidth.hide()
            binding.ilSaveActions.llSaveAndOpen.show()
        } else {
            binding.ilSaveActions.twOpenFullWidth.show()
            binding.ilSaveActions.llSaveAndOpen.hide()
        }

        // Only four sources map to a feedback feature; any other source, or a null source, marks
        // nothing.
        getDocumentSource()?.let { source ->
            val feature: FeedbackFeature? =
                when (source) {
                    DocumentSource.GALLERY -> FeedbackFeature.GALLERY
                    DocumentSource.CAMERA -> FeedbackFeature.CAMERA
                    DocumentSource.OUTSIDE_IMAGES_TO_PDF -> FeedbackFeature.OUTSIDE_IMAGES_TO_PDF
                    DocumentSource.ID_CARD -> FeedbackFeature.ID_CARD
                    else -> null
                }
            feature?.let { markFeatureUsed(it, prefs) }
        }

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            ShareBackCallback(this, 9),
        )
        getMyDocument()?.let { doc ->
            saveRecentDocument(this, doc.doc_id, doc.doc_title)
        }

        EventsTree.logEvent(
            "a_final_result_screen_shown",
            mapOf("feature_name" to featureName),
        )

        Log.d("waq", "user come from ${getDocumentSource()}")
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy while the binding and banner views are still usable.
        iapBannerController.clearState()
        binding.flAdBanner.clearAd()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 104 is the same value saveDocumentWithPermission passes to requestStoragePermission.
        if (requestCode == 104) {
            // Requires a non-empty result with every permission granted; an empty array, as when a
            // request is cancelled, falls through to the denial handling.
            if (
                grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            ) {
                // Permission granted → save document
                viewModel.handleIntent(SaveToStorageRequested.INSTANCE)
                return
            }
            // The first permission for which the system would show a rationale counts one denial
            // and ends the method. The dialog with action 6 appears only from the third such
            // denial on, for example on the third and any later ones.
            for (permission in permissions) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    permissionDeniedCount++
                    if (permissionDeniedCount >= 3) {
                        showPermissionDialog(this, ShareActions(this, 6), null, 2)
                    }
                    return
                }
            }
            // Reached when no permission has a rationale to show, which the platform reports both
            // for permanent denial and for permissions never asked.
            showPermissionDialog(this, ShareActions(this, 0), null, 2)
        }
    }

    /**
     * With permission, a gallery save runs only if shouldSaveToGallery is set, while saveDocument
     * runs whenever a document exists. Without permission, nothing is saved here and the result
     * arrives in onRequestPermissionsResult.
     */
    fun saveDocumentWithPermission() {
        if (hasStoragePermission(this)) {
            if (shouldSaveToGallery) {
                saveToGallery(
                    this,
                    dialogHelper,
                )
            }

            val document = getMyDocument()
            if (document != null) {
                saveDocument(
                    this,
                    document,
                    viewModel,
                    false,
                    ShareSaveCallbacks(this, 1),
                    20,
                )
            }
        } else {
            requestStoragePermission(this, 102, 104, 24)
        }
    }

    /**
     * Returns null until the view model state holds a document.
     */
    fun getMyDocument(): MyDocument? = viewModel.uiStateFlow.value.document

    fun getDocumentSource(): DocumentSource? = viewModel.uiStateFlow.value.userCameFrom

    /**
     * Three of the sources tag the log with one of the passed-in strings; ID_CARD and a null
     * source log nothing.
     */
    fun logResultOpened(modeCam: String, modeGlry: String, modeOcr: String) {
        when (getDocumentSource()) {
            null -> Unit
            DocumentSource.GALLERY -> {
                Logger.tag(modeCam)
                Logger.e("will be logged upon when user open result by click on result screen")
            }
            DocumentSource.CAMERA -> {
                Logger.tag(modeGlry)
                Logger.e("will be logged upon when user open result by click on result screen")
            }
            DocumentSource.OUTSIDE_IMAGES_TO_PDF -> {
                Logger.tag(modeOcr)
                Logger.e("will be logged upon when user open result by click on result screen")
            }
            DocumentSource.ID_CARD -> Unit
        }
    }

    /**
     * A null document ends the call with a log. A file from an earlier preparation is reused only
     * while it still exists as a regular file; if it was removed, the call returns without sharing
     * or preparing a new one.
     */
    fun shareFile() {
        val document = getMyDocument()
        val dialog = dialogHelper
        if (document == null) {
            Logger.e("Document is null.")
            return
        }
        val file = sharedFile
        if (file != null) {
            // Reuse the already prepared file if it still exists
            file.takeIf { it.isFile }?.let { shareDocumentFile(attachedContext, it) }
            return
        }
        // Only when no file has been prepared does it launch the preparation on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO, block = SharedFilePreparer(this, dialog, document, null))
    }

    fun exportToDrive() {
        val document = getMyDocument()
        if (document != null) {
            // Runs the export on the IO dispatcher; without a document only an error is logged.
            lifecycleScope.launch(Dispatchers.IO, block = DocumentExporter(this, document, null))
            return
        }
        Logger.e("mMyDocument is null.")
    }

    companion object {
        @JvmStatic
        suspend fun loadPrintDocument(activity: ShareActivity) {
            // Switches to the main dispatcher; a null document returns from withContext without
            // creating ShareFirstFileCoroutine.
            withContext(Dispatchers.Main) { ShareFirstFileCoroutine(activity, activity.getMyDocument() ?: return@withContext) }
        }

        @JvmStatic
        fun logCameFromEvent(mCame: Int?) {
            // The extra is treated as an enum ordinal; getOrNull turns an out-of-range value into
            // null, which logs nothing, as does a null argument or ID_CARD.
            val documentSource =
                mCame?.let { DocumentSource.values().getOrNull(it) }
            when (documentSource) {
                null -> Unit
                DocumentSource.GALLERY -> {
                    Logger.tag("mainGlryCropFilterResult")
                    Logger.e("will be logged upon when user landed on Result screen after save, when user came from main to gallery to cropping to filter screen")
                }
                DocumentSource.CAMERA -> {
                    Logger.tag("mainCamCropFilterResult")
                    Logger.e("will be logged upon when user landed on Result screen after save, when user came from main to camera to cropping to filter screen")
                }
                DocumentSource.OUTSIDE_IMAGES_TO_PDF -> {
                    Logger.tag("owImgCropFilterResult")
                    Logger.e("will be logged upon when user landed on Result screen after save, when user came from outside images to cropping to filter screen")
                }
                DocumentSource.ID_CARD -> Unit
            }
        }
    }
}
