/*
 * Shows the result screen after images have been turned into a PDF, and wires every action on it.
 * onCreate reads the PDF item and its document record from the intent. On Android R and newer it
 * fills in the thumbnail, name and save location straight away; on older versions it loads the
 * item from PdfDao through a LiveData observer. Buttons are bound to PdfResultClickListener or
 * PdfResultAction, each built with this activity and a number. Free, online users get a native ad,
 * and everyone else gets the feedback prompt instead. Export is guarded by a loading dialog and a
 * disabled Save button, and a storage permission result with code 104 restarts it.
 */
package com.syneza.cam.scanner.free.activity.imageToPdf.activity

import app.lottie.ui.ActionDispatcher
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import app.merge.ui.BackPressHandler as BackPressedCallback
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.SignWatermarkRemoteConfig
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium
import app.ads2.MultiRoleHolder
import storage.StringUtils as PathUtils
import app.billing.usecase.PageContentLoader
import app.share.PremiumIconAnimator as ConverterBridge
import app.ui.binding.CameraScreenBinding2
import app.docs.util.FeedbackFeature as ToolType
import app.docs.util.highlightText
import launchers.fileSignature
import app.share.registerPermissionLauncher
import app.share.ResultFolderUiBinder as AppBindings
import app.folder.FolderRepository as FolderViewModelState
import app.util6.AppUtils as AppUtilsV2
import app.iap.IapResultBannerController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.db.PdfDao
import org.koin.android.ext.android.get
import app.iap.onboarding.CallbackDispatcher
import app.model.ImageItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.splash2.PaywallDiscountViewModel
import permissions.PermissionUtils
import app.billing.remoteconfig.RemoteConfigManager
import app.imagetopdf.PdfResultAction
import app.imagetopdf.PdfResultClickListener
import app.imagetopdf.PdfResultObserver
import app.imagetopdf.exportPdfCoroutine
import app.share.ScreenType
import app.tracking.FeatureTracker as ResultStateTracker
import app.ui.AppUtils
import app.pdf3.ResultAction as FeatureType
import app.pdf3.PdfHelper as FileUtils
import app.pdf3.getAvailableInternalMemory
import app.pdf3.notifyFileCreated
import app.pdf3.renameFile
import app.merge.ui.DispatchLambda
import helpers.DocumentDialogs
import app.share.setupSystemBars
import viewer.ViewerViewModel
import app.documents5.HomeViewModel
import app.views.visibleIf
import viewext.onSingleClick
import java.io.File

/**
 * Most state lives in public fields so that the numbered listener and observer objects, which
 * receive this activity, can read and change it.
 */
class ImageToPdfResultActivity : LocalizationActivity() {

    /**
     * Set only on the pre-Android-R path in onCreate; any earlier source's observers are removed
     * before it is replaced.
     */
    var pdfLiveData: LiveData<ImageItem?>? = null
    lateinit var mBinding: CameraScreenBinding2
    /**
     * Created at most once, in setupFolderSelector, and only when a document record arrived with
     * the intent.
     */
    var folderSelector: AppBindings? = null
    lateinit var backPressedCallback: BackPressedCallback
    /**
     * Built in onCreate as a non-cancelable dialog and shown by exportPdf.
     */
    var loadingDialog: Dialog? = null
    lateinit var mContext: Context
    /**
     * Item from the "doc pdf send" extra; while it is null, exportPdf returns at once and
     * openInViewer shows an error toast.
     */
    var filePdf: ImageItem? = null
    /**
     * Record from the "doc obj send" extra; it controls Move visibility, the folder selector, the
     * file count for the OCR banner and the rename-dialog fallback.
     */
    var fileModel: MyDocument? = null

    lateinit var baseCtx: Context

    val viewModelPdf: ViewerViewModel by viewModel()

    val mainViewModel: HomeViewModel by viewModel()

    val adMobBannerHelper: PaywallDiscountViewModel by viewModel()

    val folder: FolderViewModelState by inject()

    val optLottieView: ActionDispatcher by viewModel()

    /**
     * Created on first use; its signEnable and saveBottomSheetShow flags decide whether the Sign
     * and Watermark rows are shown.
     */
    val adID by lazy { SignWatermarkRemoteConfig() }

    companion object {
        /** Read and dropped by the Java helpers (a constant the compiler left behind). */
        const val DEFAULT_VALUE = 0
    }

    // ===== Data passed via intent =====
    var pdfPath = ""
    /**
     * Compared with "toolsActivity" and "mergePdfIntentActivity" in navigateHomeAndFinish.
     */
    var fromScreen: String = ""

    val prefsEditor: SharedPreferences.Editor by inject()
    val prefs: SharedPreferences by inject()

    /**
     * One-shot guard, so the feedback prompt is set up at most once per activity instance.
     */
    var canShowFeedbackPrompt = true

    /**
     * Sent as "feature_name" with analytics events, and passed to the viewer and to rename.
     */
    val featureName = "image_to_pdf"

    val adsManager: IapResultBannerController by inject()
    val helper: PageContentLoader by inject()
    val remoteConfig: RemoteConfigManager by inject()
    /**
     * Built while the activity is being constructed, so reading helper and remoteConfig here
     * resolves their lazy Koin injections before onCreate.
     */
    val manager = MultiRoleHolder(this, helper, remoteConfig)
    /**
     * Holds Koin's lazy handle rather than the view model itself; nothing is created until its
     * value is read.
     */
    val featureManager = viewModel<app.editor2.CropViewModel>()

    init {
        // Registered during construction, which the Activity Result API allows because
        // registration must happen before the activity reaches STARTED.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 9))
    }

    /**
     * Registered at construction for the same reason, with three handlers: PdfResultAction 12 and
     * 21 and PdfResultObserver 2.
     */
    val permissionLauncher = registerPermissionLauncher(
        PdfResultAction(this, 12),
        PdfResultAction(this, 21),
        PdfResultObserver(this, 2)
    )

    override fun attachBaseContext(newBase: Context) {
        // The incoming context is kept in baseCtx before it is handed to the superclass.
        this.baseCtx = newBase
        super.attachBaseContext(baseCtx)
    }

    /**
     * Logs the back-press event, resets Home to page 0, starts Home only when shouldOpenHome
     * allows it, and always finishes. For example, with fromScreen "toolsActivity" the intent
     * carries "from"="splash" plus "screen from"="from intent".
     */
    fun navigateHomeAndFinish() {
        val pdfBackPressed = "a_final_result_screen_back_press"
        EventsTree.logEvent(pdfBackPressed, mapOf("feature_name" to featureName))
        // Home opens on its first page.
        getViewModel().selectedPage = 0
        if (AppUtilsV2.shouldOpenHome(this)) {
            val homeIntent = Intent(this, HomeActivity::class.java)
            homeIntent.putExtra("from", "splash")
            if (fromScreen == "toolsActivity" || fromScreen == "mergePdfIntentActivity") {
                homeIntent.putExtra("screen from", "from intent")
            }
            AppUtilsV2.launchActivity(this, homeIntent, emptyList())
        }
        finish()
    }

    /**
     * Returns the same mainViewModel instance; it is used by the navigation and rename code.
     */
    fun getViewModel(): HomeViewModel {
        return mainViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.md_theme_surface)
        // The binding must be inflated before any view is touched below, and mContext is taken
        // from its root view.
        mBinding = CameraScreenBinding2.inflate(layoutInflater)
        mContext = mBinding.root.context
        setContentView(mBinding.root)
        window.setupSystemBars()
        ResultStateTracker.track(FeatureType.DISPLAYED)
        AppUtilsV2.applyInsets(this, false, mBinding.root)
        // The same number wires different things in the two classes. For example, 0 goes to
        // twAction as a PdfResultClickListener and to twMove as a PdfResultAction.
        mBinding.sheetBinding.twSave.setOnClickListener(PdfResultClickListener(this, 5))
        mBinding.sheetBinding.twOpenFullWidth.onSingleClick(PdfResultAction(this, 7))
        mBinding.headerBinding.twAction.setOnClickListener(PdfResultClickListener(this, 0))
        mBinding.sheetBinding.twOpen.setOnClickListener(
            PdfResultClickListener(
                this,
                1
            ),
        )
        mBinding.overlayBinding.ivThumbnail.setOnClickListener(
            PdfResultClickListener(
                this,
                2
            ),
        )
        mBinding.overlayBinding.twFileName.setOnClickListener(
            PdfResultClickListener(
                this,
                3
            ),
        )
        mBinding.overlayBinding.ivEditName.setOnClickListener(
            PdfResultClickListener(
                this,
                4
            ),
        )

        mBinding.headerBinding.twEmail.onSingleClick(PdfResultAction(this, 8))
        mBinding.buttonLeft.icBackArrow.onSingleClick(PdfResultAction(this, 9))
        mBinding.headerBinding.twPrint.onSingleClick(PdfResultAction(this, 10))
        // MOVE: visible only when doc exists & remote flag true
        mBinding.headerBinding.twMove.visibleIf(fileModel != null && RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
        )

        mBinding.headerBinding.twMove.onSingleClick(PdfResultAction(this, 0))

        mBinding.buttonLeft.ivPremium.onSingleClick(PdfResultAction(this, 1))
        mBinding.statusBinding.btnTryOcr.onSingleClick(PdfResultAction(this, 2))
        // The Sign row is shown only when the remote signEnable flag is set.
        mBinding.headerBinding.flSign.visibleIf(adID.signEnable)
        mBinding.headerBinding.flSign.onSingleClick(PdfResultAction(this, 3))
        // The Watermark row follows the remote saveBottomSheetShow flag.
        mBinding.headerBinding.flWatermark.visibleIf(adID.saveBottomSheetShow)
        mBinding.headerBinding.flWatermark.onSingleClick(PdfResultAction(this, 4))
        mBinding.headerBinding.twExtractText.onSingleClick(PdfResultAction(this, 5))
        mBinding.headerBinding.twUploadDrive.onSingleClick(PdfResultAction(this, 6))
        // ====== ADS/FEEDBACK / UI ======
        val isPremiumUser = isPremium(this)
        mBinding.buttonLeft.ivPremium.apply {
            // Premium users lose the premium icon and the IAP banners; everyone else sees the
            // icon.
            if (isPremiumUser) {
                AppUtils.hide(this)
                adsManager.hideBanners()
            } else {
                AppUtils.show(this)
            }
        }
        mBinding.overlayBinding.twAdWait.text = highlightText(
            ContextCompat.getColor(
                this,
                R.color.md_theme_outline
            ),
            getString(R.string.highlight_1),
            getString(R.string.highlight_2)
        )

        // ====== PDF LOAD ======
        loadingDialog = Dialog(mContext, R.style.TransparentDialog).apply {
            setContentView(R.layout.dialog_loading)
            setCancelable(false)
        }
        // The dialog is already non-cancelable from the apply block, so back cannot dismiss it
        // during export.
        loadingDialog?.setCancelable(false)
        loadingDialog?.findViewById<TextView>(R.id.loadingText)?.text =
            getString(R.string.loading_with_dots, "")

        val intentFileName = intent.extras?.getString("idd", "")
        // If the extras Bundle is null, intentFileName is null and toString gives the text "null",
        // which is then passed to the DAO lookup.
        val pdfId: String = intentFileName.toString()
        filePdf = intent.getParcelableExtra("doc pdf send")
        // fileModel is assigned through also before setupFolderSelector runs, so both see the same
        // record.
        setupFolderSelector(intent.getParcelableExtra<MyDocument>("doc obj send").also { fileModel = it })
        // Recomputes Move now that fileModel is set; the earlier visibleIf call ran while
        // fileModel was still null, so it hid the row.
        updateMoveVisibility()
        // As with pdfId, missing extras give the text "null", which matches neither value tested
        // in navigateHomeAndFinish.
        fromScreen = intent?.extras?.getString("from", "").toString()
        if (FileUtils.isAndroidROrNewer()) {

            try {
                // If filePdf is null, toString makes pdfPath the text "null", and later
                // File(pdfPath) lookups use that name.
                pdfPath = filePdf?.dataPath.toString()
                notifyFileCreated(mContext, pdfPath)

                // The signature is part of Glide's cache key, so a different signature value loads
                // the thumbnail again instead of reusing a cached bitmap. RoundedCorners(9) uses a
                // 9 px radius.
                Glide.with(mContext)
                    .load(filePdf?.thumbPath)
                    .transform(CenterCrop(), RoundedCorners(9))
                    .signature(fileSignature(filePdf?.thumbPath))
                    .into(mBinding.overlayBinding.ivThumbnail)

                // Show the save/open actions instead of the save location row
                AppUtils.hide(mBinding.buttonRight.clSaveLocationWrapper)
                AppUtils.show(mBinding.sheetBinding.llSaveAndOpen)
                // Made invisible rather than gone, so it still takes up its layout space.
                AppUtils.makeInvisible(mBinding.sheetBinding.twOpenFullWidth)
                showFileInfo()

            } catch (e: Exception) {
                // A failure here is only printed; the views keep whatever was set before the
                // exception.
                e.printStackTrace()
            }

        } else {
            pdfLiveData?.removeObservers(this)
            // The builder runs on the IO dispatcher and emits the DAO result once, when the
            // LiveData first becomes active.
            val liveData = androidx.lifecycle.liveData(Dispatchers.IO) { emit(get<PdfDao>().getPdfById(pdfId)) }
            val observer = PdfResultObserver(this, 0)
            liveData.observe(this) { observer(it) }
            pdfLiveData = liveData
        }
        ConverterBridge.create(
            this, optLottieView,
            mBinding.headerBinding.pdfIconAnimation,
            mBinding.headerBinding.rateActionTakenAnimation
        ).start(this, ScreenType.RESULT)

        // ====== Ads load ======
        if (!isPremium(this) && !isAdsRemoved(this) && isNetworkAvailable(this)) {
            // The layout is set on the shared NATIVE_AD_RESULT config object before the load is
            // requested.
            val nativeAdConfig = AdConfigManager.NATIVE_AD_RESULT
            nativeAdConfig.config.setNativeAdLayout(R.layout.layout_native_ad_medium_for_facebook)
            AdsManagerX.loadNativeAd(
                this,
                nativeAdConfig,
                mBinding.flAdBanner,
                callback = PdfResultObserver(this, 3),
                onSuccess = PdfResultAction(this, 22),
                onFail = PdfResultAction(this, 23)
            )
        } else {
            // Reached when the user is premium, has removed ads or is offline; the ad slot is then
            // used for the feedback prompt.
            showFeedbackPrompt()
        }

        backPressedCallback = BackPressedCallback(this, 20)
        // Registered with this activity as the lifecycle owner, so the dispatcher drops the
        // callback when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Paired with release in onDestroy.
        adsManager.setup(
            this,
            adMobBannerHelper,
            prefsEditor,
            mBinding.ilIapBanner,
            mBinding.ilIapBannerV2,
            PdfResultObserver(this, 4)
        )
        updatePremiumBanner()
        // Records IMG_TO_PDF as used in the shared preferences.
        AppUtilsV2.markFeatureUsed(ToolType.IMG_TO_PDF, prefs)

        EventsTree.logEvent("a_final_result_screen_shown", mapOf("feature_name" to featureName))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what adsManager.setup in onCreate attached.
        adsManager.release()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 104 matches requestStoragePermission in onSaveOrSignTap. An empty grant array, as
        // from a cancelled request, or any denied permission leaves export untouched.
        if (grantResults.isNotEmpty() && requestCode == 104 && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            exportPdf()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so a purchase or ad removal made elsewhere hides the
        // ad slot and banners.
        if (isAdsRemoved(this) || isPremium(this)) {
            AppUtils.hide(mBinding.flAdBanner)
            adsManager.hideBanners()
        }
    }

    /**
     * The same test onCreate applies, repeated once fileModel is known.
     */
    fun updateMoveVisibility() {
        mBinding.headerBinding.twMove.visibleIf(fileModel != null && RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
        )
    }

    fun exportPdf() {
        val filePdf = this.filePdf ?: return
        // The !! throws if fileName is null.
        val finalName = FileUtils.ensurePdfExtension(filePdf.fileName!!)
        // Save is disabled and the non-cancelable dialog is shown before the coroutine
        // starts, so a second tap cannot begin another export.
        mBinding.sheetBinding.twSave.isClickable = false
        loadingDialog?.show()
        // lifecycleScope cancels this coroutine if the activity is destroyed during the export.
        lifecycleScope.launch { exportPdfCoroutine(filePdf, finalName, this@ImageToPdfResultActivity) }
    }

    /**
     * The name's rename (PdfResultClickListener 3, 4): with room for the PDF its file and record are
     * renamed (app.pdf3.renameFile, the form the split result's rename takes; PdfResultObserver 1
     * shows the new name), else the passed document's title (DispatchLambda 13 shows it).
     */
    fun onSaveOrSignTap() {
        // Compares free internal memory with the PDF's size; File.length returns 0 for a missing
        // file, so a "null" pdfPath counts as size 0.
        if (FileUtils.hasEnoughSpace(getAvailableInternalMemory(), File(pdfPath).length())) {
            if (PermissionUtils.hasStoragePermission(this)) {
                val filePdf = this.filePdf
                if (filePdf != null) {
                    // After the rename, PdfResultObserver 1 is invoked with the same filePdf.
                    renameFile(this, filePdf, getViewModel(), featureName) { PdfResultObserver(this, 1)(filePdf) }
                    return
                }
            } else {
                if (PermissionUtils.hasStoragePermission(this)) {
                    PermissionUtils.requestStoragePermission(this, 104)
                    return
                }
                val filePdf = this.filePdf
                if (filePdf != null) {
                    renameFile(this, filePdf, getViewModel(), featureName) {}
                    return
                }
            }
        } else {
            // Without enough space, only the rename dialog for fileModel is shown, and nothing
            // happens when fileModel is null.
            fileModel?.let {
                DocumentDialogs.showRenameDialog(
                    this,
                    it,
                    getViewModel(),
                    featureName,
                    { DispatchLambda(this, 13)(it.doc_title, filePdf?.dataPath) },
                    4
                )
            }
        }
    }

    /**
     * Logs the open tap, then opens the internal viewer with the item, "RESULTED_SCREEN" as "from"
     * and the feature name.
     */
    fun openInViewer() {
        val pdfViewed = "a_final_result_screen_open_tap"
        EventsTree.logEvent(pdfViewed, mapOf("feature_name" to featureName))

        if (filePdf != null) {
            val viewerIntent = Intent(mContext, InternalViewerActivity::class.java)
            viewerIntent.putExtra("doc pdf send", filePdf)
            viewerIntent.putExtra("from", "RESULTED_SCREEN")

            viewerIntent.putExtra("key_feature_name", featureName)
            startActivity(viewerIntent)
            // Finishing means back from the viewer does not return to this screen.
            finish()
        } else {
            val errorMessage = getString(R.string.failed_to_load_pdf)
            AppUtils.showCustomToast(this, errorMessage, true)
        }
    }

    fun showFileInfo() {
        pdfPath.let { path ->
            mBinding.overlayBinding.twFileName.text = File(path).nameWithoutExtension
            mBinding.buttonRight.twSaveLocation.text = PathUtils.savedLocationText(path)
        }
    }


    /**
     * The flag is cleared before the try, so a failed setup is logged once and not retried.
     */
    fun showFeedbackPrompt() {
        if (canShowFeedbackPrompt) {
            canShowFeedbackPrompt = false
            try {
                AppUtilsV2.setupFeedbackBanner(
                    mBinding.flAdBanner,
                    mBinding.root,
                    PdfResultAction(this, 13),
                    PdfResultAction(this, 14),
                    PdfResultAction(this, 15)
                )
                AppUtilsV2.showMediumFeedbackPrompt(this, mBinding.mediumFeedbackPrompt, prefs, prefsEditor)
                AppUtilsV2.showSmallFeedbackPrompt(
                    this, mBinding.smallFeedbackPrompt, prefs, prefsEditor
                )
            } catch (e: Exception) {
                Log.e("FeedbackPrompt", "⚠️ Error handling feedback prompt", e)
            }
        }
    }

    fun setupFolderSelector(document: MyDocument?) {
        // A null document leaves the selector unset, and Move stays hidden through
        // updateMoveVisibility.
        document ?: return
        if (folderSelector == null) {
            val selector = AppBindings(
                this,
                supportFragmentManager,
                folder,
                mBinding.ilResultFolderSelector
            )
            folderSelector = selector
            selector.bind(this)
        }
        // Runs on every call, even when the selector already existed, to reselect the document's
        // folder.
        folderSelector?.selectFolder(document.doc_id, document.folderId)
    }

    fun updatePremiumBanner() {
        // Clears any earlier OCR success before checking again.
        mainViewModel.clearOcrSuccess()

        // no_files is text: "3" gives 3, and a null record or non-numeric text gives 0.
        val fileCount: Int = fileModel?.no_files?.toIntOrNull() ?: 0

        // The == true test treats a null result as false, so the banner is hidden.
        if (mainViewModel.isOcrSuccess(fileCount) == true) {
            AppUtils.show(mBinding.statusBinding.root)
            // Marked as shown only after the banner is made visible.
            mainViewModel.setOcrSuccess()
        } else {
            AppUtils.hide(mBinding.statusBinding.root)
        }
    }

}
