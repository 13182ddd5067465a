package com.syneza.cam.scanner.free.activity.imageToPdf.activity

import app.lottie.ui.ActionDispatcher
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import callbacks.BackPressedCallback
import callbacks.SaveDocumentCallback
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.bumptech.glide.Glide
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
import com.hm.admanagerx.canLoadAds
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium
import app.ads2.MultiRoleHolder
import common.PathUtils
import app.billing.usecase.PageContentLoader
import Jc.ConverterBridge
import app.ui.binding.CameraScreenBinding2
import docs.ToolType
import docs.highlightText
import extensions.fileSignature
import extensions.registerPermissionLauncher
import watermark.ui.AppBindings
import ui.folder.FolderViewModelState
import helpers.AppUtilsV2
import app.iap.IapResultBannerController
import kotlinx.coroutines.launch
import app.iap.onboarding.CallbackDispatcher
import app.model.ImageItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.splash2.PaywallDiscountViewModel
import permissions.PermissionUtils
import app.billing.remoteconfig.RemoteConfigManager
import app.imagetopdf.ExportPdfCoroutine
import app.imagetopdf.PdfResultAction
import app.imagetopdf.PdfResultClickListener
import app.imagetopdf.PdfResultObserver
import screens.ScreenType
import state.ResultStateTracker
import ui.AppUtils
import app.pdf3.DialogUtils
import utils.FeatureType
import files.FileUtils
import app.pdf3.PdfUtils
import viewer.ViewerViewModel
import app.documents5.HomeViewModel
import app.util8.ViewUtils
import java.io.File

class ImageToPdfResultActivity : LocalizationActivity() {

    var pdfLiveData: LiveData<ImageItem?>? = null
    lateinit var mBinding: CameraScreenBinding2
    var folderSelector: AppBindings? = null
    lateinit var backPressedCallback: BackPressedCallback
    var loadingDialog: Dialog? = null
    lateinit var mContext: Context
    var filePdf: ImageItem? = null
    var fileModel: MyDocument? = null

    lateinit var baseCtx: Context

    val viewModelPdf: ViewerViewModel by viewModel()

    val mainViewModel: HomeViewModel by viewModel()

    val adMobBannerHelper: PaywallDiscountViewModel by viewModel()

    val folder: FolderViewModelState by viewModel()

    val optLottieView: ActionDispatcher by viewModel()

    val adID by lazy { SignWatermarkRemoteConfig() }

    // ===== Data passed via intent =====
    var pdfPath = ""
    var fromScreen: String = ""

    val prefsEditor: SharedPreferences.Editor by inject()
    val prefs: SharedPreferences by inject()

    var canShowFeedbackPrompt = true

    val featureName = "image_to_pdf"

    val adsManager: IapResultBannerController by inject()
    val helper: PageContentLoader by inject()
    val remoteConfig: RemoteConfigManager by inject()
    val manager = MultiRoleHolder(this, helper, remoteConfig)

    init {
        // Activity result launchers must be registered before the activity reaches STARTED.
        // Registering in init and in a property initializer meets that.
        registerForActivityResult(androidx.fragment.app.d0_2(4), CallbackDispatcher(this, 9))
    }

    val permissionLauncher = registerPermissionLauncher(
        PdfResultAction(this, 12),
        PdfResultAction(this, 21),
        PdfResultObserver(this, 2)
    )

    override fun attachBaseContext(newBase: Context) {
        this.baseCtx = newBase
        super.attachBaseContext(baseCtx)
    }

    fun navigateHomeAndFinish() {
        val pdfBackPressed = "a_final_result_screen_back_press"
        EventsTree.logEvent(pdfBackPressed, mapOf("feature_name" to featureName))
        // Passes 1 when FileUtils reports enough space and 0 otherwise.
        getViewModel().setEnabled(if (FileUtils.hasEnoughSpace()) 1 else 0)
        // Home is started only when this screen is not already inside the home task. finish runs
        // in both cases.
        if (AppUtilsV2.isNotInHomeTask(this)) {
            val homeIntent = Intent(this, HomeActivity::class.java)
            homeIntent.putExtra("from", "splash")
            // The extra is added only when the flow began from one of these two screens.
            if (fromScreen == "toolsActivity" || fromScreen == "mergePdfIntentActivity") {
                homeIntent.putExtra("screen from", "from intent")
            }
            AppUtilsV2.startUriReader(this, homeIntent, emptyList())
        }
        finish()
    }

    fun getViewModel(): HomeViewModel {
        return mainViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.md_theme_surface)
        mBinding = CameraScreenBinding2.inflate(layoutInflater)
        mContext = mBinding.root.context
        setContentView(mBinding.root)
        ViewUtils.setOnClick(window)
        ResultStateTracker.setScreenState(FeatureType.DISPLAYED)
        AppUtilsV2.setLightStatusBars(this, false, mBinding.root)
        mBinding.sheetBinding.firstButton.setOnClickListener(PdfResultClickListener(this, 5))
        ViewUtils.setSafeOnClickListener(mBinding.sheetBinding.twOpenFullWidth, PdfResultAction(this, 7))
        mBinding.headerBinding.secondButton.setOnClickListener(PdfResultClickListener(this, 0))
        mBinding.sheetBinding.secondButton.setOnClickListener(
            PdfResultClickListener(
                this,
                1
            ),
        )
        mBinding.overlayBinding.rootLayout.setOnClickListener(
            PdfResultClickListener(
                this,
                2
            ),
        )
        mBinding.overlayBinding.titleView.setOnClickListener(
            PdfResultClickListener(
                this,
                3
            ),
        )
        mBinding.overlayBinding.logoView.setOnClickListener(
            PdfResultClickListener(
                this,
                4
            ),
        )

        ViewUtils.setSafeOnClickListener(
            mBinding.headerBinding.twEmail,
            PdfResultAction(
                this,
                8
            ),
        )
        ViewUtils.setSafeOnClickListener(
            mBinding.buttonRight.icBackArrow,
            PdfResultAction(
                this,
                9
            ),
        )
        ViewUtils.setSafeOnClickListener(
            mBinding.headerBinding.twPrint,
            PdfResultAction(
                this,
                10
            ),
        )
        // MOVE: visible only when doc exists & remote flag true
        ViewUtils.setVisible(
            mBinding.headerBinding.twMove,
            fileModel != null && RemoteConfigHelper.getBoolean("folder_management_enabled")
        )

        ViewUtils.setSafeOnClickListener(
            mBinding.headerBinding.twMove,
            PdfResultAction(
                this,
                0
            ),
        )

        ViewUtils.setSafeOnClickListener(
            mBinding.buttonRight.ivPremium,
            PdfResultAction(
                this,
                1
            ),
        )
        ViewUtils.setSafeOnClickListener(
            mBinding.statusBinding.btnTryOcr,
            PdfResultAction(
                this,
                2
            ),
        )
        ViewUtils.setVisible(mBinding.headerBinding.flSign, adID.isSignEnabled())
        ViewUtils.setSafeOnClickListener(mBinding.headerBinding.flSign, PdfResultAction(this, 3))
        ViewUtils.setVisible(mBinding.headerBinding.flWatermark, adID.isWatermarkEnabled())
        ViewUtils.setSafeOnClickListener(mBinding.headerBinding.flWatermark, PdfResultAction(this, 4))
        ViewUtils.setSafeOnClickListener(
            mBinding.headerBinding.twExtractText,
            PdfResultAction(
                this,
                5
            ),
        )
        ViewUtils.setSafeOnClickListener(
            mBinding.headerBinding.twUploadDrive,
            PdfResultAction(
                this,
                6
            ),
        )
        // ====== ADS/FEEDBACK / UI ======
        val isPremiumUser = com.bumptech.glide.e_2.h(this)
        // Premium users get neither the premium icon nor the IAP banner.
        mBinding.buttonRight.ivPremium.apply {
            if (isPremiumUser) {
                ViewUtils.hide(this)
                adsManager.hideIapBanner()
            } else {
                ViewUtils.show(this)
            }
        }
        mBinding.overlayBinding.messageText.text = highlightText(
            ContextCompat.getColor(
                this,
                R.color.md_theme_outline
            ),
            getString(R.string.highlight_1),
            getString(R.string.highlight_2)
        )

        // ====== PDF LOAD ======
        loadingDialog = Dialog(mContext, R.style.DialogTheme).apply {
            setContentView(R.layout.action_menu_main)
            setCancelable(false)
        }
        loadingDialog?.setCancelable(false)
        loadingDialog?.findViewById<TextView>(R.id.messageText)?.text =
            getString(R.string.save_successful, "")

        val intentFileName = intent.extras?.getString("idd", "")
        // If the intent has no extras, intentFileName is null and toString() yields the text
        // "null", so pdfId is never null.
        val pdfId: String = intentFileName.toString()
        filePdf = intent.getParcelableExtra("doc pdf send")
        // The also block assigns fileModel before setupFolderSelector runs and before
        // updateMoveVisibility reads it. When the earlier setVisible call ran, fileModel was still
        // null, so twMove started hidden.
        setupFolderSelector(intent.getParcelableExtra<MyDocument>("doc obj send").also { fileModel = it })
        // Re-evaluates twMove now that fileModel comes from the intent. It shows only when a
        // MyDocument was passed and folder_management_enabled is true.
        updateMoveVisibility()
        // As with pdfId, missing extras give fromScreen the text "null", which matches neither
        // screen name checked in navigateHomeAndFinish.
        fromScreen = intent?.extras?.getString("from", "").toString()
        // On Android R or newer the ImageItem parceled in the intent is used directly. Older
        // versions load the document from the database by pdfId through LiveData.
        if (FileUtils.isAndroidROrNewer()) {

            try {
                // If filePdf or its dataPath is null, pdfPath becomes the text "null" rather than
                // staying empty.
                pdfPath = filePdf?.dataPath.toString()
                PdfUtils.scanFile(mContext, pdfPath)

                Glide.with(mContext)
                    .load(filePdf?.thumbPath)
                    .transform(p4.g_2(), RoundedCorners(9))
                    .signature(fileSignature(filePdf?.thumbPath))
                    .into(mBinding.overlayBinding.rootLayout)

                // Show the save/open actions instead of the save location row
                ViewUtils.hide(mBinding.overlayDetails.clSaveLocationWrapper)
                ViewUtils.show(mBinding.sheetBinding.llSaveAndOpen)
                AppUtils.makeInvisible(mBinding.sheetBinding.twOpenFullWidth)
                showFileInfo()

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // pdfLiveData is null on the first create. Removing old observers keeps a single
            // observer if this block runs again.
            pdfLiveData?.removeObservers(this)
            val liveData = viewModelPdf.repository.pdfDao.getPdfById(pdfId)
            val observer = PdfResultObserver(this, 0)
            liveData.observe(this) { observer(it) }
            pdfLiveData = liveData
        }
        ConverterBridge.bindViewModel(
            this, optLottieView,
            mBinding.headerBinding.firstAnimation,
            mBinding.headerBinding.secondAnimation
        ).observe(this, ScreenType.RESULT)

        // ====== Ads load ======
        if (!com.bumptech.glide.e_2.h(this) && canLoadAds()) {
            val nativeAdConfig = AdConfigManager.NATIVE_AD_RESULT
            nativeAdConfig.adConfig.setNativeAdLayout(R.layout.native_ad_result)
            AdsManagerX.loadNativeAd(
                this,
                nativeAdConfig,
                mBinding.flAdBanner,
                callback = PdfResultObserver(this, 3),
                onSuccess = PdfResultAction(this, 22),
                onFail = PdfResultAction(this, 23)
            )
        } else {
            showFeedbackPrompt()
        }

        backPressedCallback = BackPressedCallback(this, 20)
        // Passing the activity as lifecycle owner removes the callback automatically when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        adsManager.setup(
            this,
            adMobBannerHelper,
            prefsEditor,
            mBinding.ilIapBanner,
            mBinding.ilIapBannerV2,
            PdfResultObserver(this, 4)
        )
        updatePremiumBanner()
        AppUtilsV2.markFeatureUsed(ToolType.IMAGE_TO_PDF, prefs)

        EventsTree.logEvent("a_final_result_screen_shown", mapOf("feature_name" to featureName))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so adsManager is released last.
        adsManager.release()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 104 is handled, the same code onSaveOrSignTap passes to
        // requestStoragePermission. An empty grantResults means the request was interrupted.
        if (grantResults.isNotEmpty() && requestCode == 104) {
            exportPdf()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so ads removed or premium bought on another screen hide the
        // banners on return.
        if (isAdsRemoved() || isPremium()) {
            ViewUtils.hide(mBinding.flAdBanner)
            adsManager.hideIapBanner()
        }
    }

    fun updateMoveVisibility() {
        ViewUtils.setVisible(
            mBinding.headerBinding.twMove,
            fileModel != null && RemoteConfigHelper.getBoolean("folder_management_enabled")
        )
    }

    fun onSaveOrSignTap() {
        if (FileUtils.hasEnoughSpace()) {
            if (PermissionUtils.hasStoragePermission(this)) {
                // Copied to a local val so the null check smart-casts. The var property itself
                // can't be smart-cast.
                val filePdf = this.filePdf
                if (filePdf != null) {
                    PdfUtils.savePdfScoped(this, filePdf, getViewModel(), featureName, PdfResultObserver(this, 1))
                    return
                }
            } else {
                if (PermissionUtils.hasStoragePermission(this)) {
                    PermissionUtils.requestStoragePermission(this, 104)
                    return
                }
                val filePdf = this.filePdf
                if (filePdf != null) {
                    PdfUtils.savePdfLegacy(this, filePdf, getViewModel(), featureName, null, 8)
                    return
                }
            }
        } else {
            // When there is not enough space, the dialog appears only if a MyDocument was passed
            // in. Otherwise the tap does nothing.
            fileModel?.let {
                DialogUtils.showSaveDocumentDialog(
                    this,
                    it,
                    getViewModel(),
                    featureName,
                    SaveDocumentCallback(this, 13),
                    4
                )
            }
        }
    }

    fun exportPdf() {
        // Returns silently without a PDF. fileName must be non-null here, or the !! throws.
        val filePdf = this.filePdf ?: return
        val finalName = FileUtils.getUniqueName(filePdf.fileName!!)
        // firstButton is disabled and the non-cancelable dialog is shown before the coroutine
        // starts, so a second tap cannot begin another export.
        mBinding.sheetBinding.firstButton.isClickable = false
        loadingDialog?.show()
        lifecycleScope.launch(block = ExportPdfCoroutine(filePdf, finalName, this))
    }

    fun openInViewer() {
        val pdfViewed = "a_final_result_screen_open_tap"
        EventsTree.logEvent(pdfViewed, mapOf("feature_name" to featureName))

        if (filePdf != null) {
            val viewerIntent = Intent(mContext, InternalViewerActivity::class.java)
            viewerIntent.putExtra("doc pdf send", filePdf)
            viewerIntent.putExtra("from", "RESULTED_SCREEN")

            viewerIntent.putExtra("key_feature_name", featureName)
            startActivity(viewerIntent)
            // Finishing here means back from the viewer does not return to this result screen.
            finish()
        } else {
            val errorMessage = getString(R.string.failed_to_load_pdf)
            AppUtils.showCustomToast(this, errorMessage, true)
        }
    }

    fun showFileInfo() {
        pdfPath.let { path ->
            mBinding.overlayBinding.titleView.text = File(path).nameWithoutExtension
            mBinding.overlayDetails.locationText.text = PathUtils.getSaveLocation(path)
        }
    }


    fun showFeedbackPrompt() {
        // The flag is cleared before the work starts, so the prompt is attempted at most once per
        // activity, even if it throws.
        if (canShowFeedbackPrompt) {
            canShowFeedbackPrompt = false
            try {
                AppUtilsV2.setupAdContainer(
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
                // Errors are logged and swallowed so a prompt failure cannot close the result
                // screen.
                Log.e("FeedbackPrompt", "⚠️ Error handling feedback prompt", e)
            }
        }
    }

    fun setupFolderSelector(document: MyDocument?) {
        // A null document creates no selector. The selector is built once, and later calls only
        // reselect the folder.
        document ?: return
        if (folderSelector == null) {
            val selector = AppBindings(
                this,
                supportFragmentManager,
                folder,
                mBinding.ilResultFolderSelector
            )
            folderSelector = selector
            selector.attach(this)
        }
        folderSelector?.selectFolder(document.doc_id, document.folderId)
    }

    fun updatePremiumBanner() {
        mainViewModel.loadOcrPromptState()

        // no_files is stored as text. For example, "3" gives 3, while null or non-numeric text
        // gives 0.
        val fileCount: Int = fileModel?.no_files?.toIntOrNull() ?: 0

        if (mainViewModel.shouldShowOcrPrompt(fileCount)) {
            ViewUtils.show(mBinding.statusBinding.root)
            // Marked as shown immediately, so shouldShowOcrPrompt can account for this display
            // next time.
            mainViewModel.markOcrPromptShown()
        } else {
            ViewUtils.hide(mBinding.statusBinding.root)
        }
    }

}
