/*
 * Shows the result screen for a merged PDF. It reads the merged item and its document row from the
 * launching intent, then shows the thumbnail and the name. It also shows either the saved location
 * or a Save and Open pair, and wires the header, sheet and overlay buttons to numbered click
 * actions. onCreate must inflate the binding and set mContext before setupFromIntent runs, because
 * that method writes into the views. mergeAndSaveFile, also reached from
 * onRequestPermissionsResult, disables Save, shows loadingDialog and launches the merge request in
 * lifecycleScope. Ads, the purchase banner and the feedback prompt depend on premium, ads-removed
 * and network state; premiumManager is set up in onCreate and released in onDestroy.
 */
package com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles

import app.pdf3.lastCheckedTime
import app.pdf3.secondsSince
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.util6.AppUtils
import app.iap.IapResultBannerController
import app.ui.binding.CameraScreenBinding2
import app.merge.ui.BackPressHandler
import callbacks.ResultHandler
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.bumptech.glide.Glide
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
import app.docs.util.FeedbackFeature
import app.docs.util.highlightText
import app.billing.remoteconfig.RemoteConfigManager
import app.billing.usecase.PageContentLoader
import app.splash2.PaywallDiscountViewModel
import files.FileUtils
import app.pdf3.renameFile
import app.merge.ui.DispatchLambda
import app.share.ResultFolderUiBinder
import app.folder.FolderRepository
import app.pdf3.PdfHelper
import app.pdf3.notifyFileCreated
import app.pdf3.ResultAction
import kotlinx.coroutines.launch
import launchers.fileSignature
import app.share.registerPermissionLauncher
import app.model.ImageItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.lottie.ui.ActionDispatcher as RatingViewModel
import app.share.PremiumIconAnimator as ConverterBridge
import app.merge.callbacks2.PdfResultCallback
import app.merge.callbacks2.PdfResultClickAction
import app.merge.callbacks2.PdfResultClickListener
import app.merge.callbacks2.MergeRequestCoroutine
import app.share.ScreenType
import app.ads2.MultiRoleHolder
import storage.StringUtils
import timber.log.Timber
import app.tracking.FeatureTracker
import app.ui.AppUtils as UiUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.share.setupSystemBars as configureSystemBars
import viewext.onSingleClick
import app.util8.postGone
import app.util8.postVisible
import app.views.visibleIf
import app.documents5.HomeViewModel
import java.io.File

class PdfResultWithoutAllFilesActivity : LocalizationActivity() {
    /**
     * Assigned in onCreate from the root view's context; any read before that throws because the
     * property is lateinit.
     */
    lateinit var mContext: Context
    val resultViewModel: HomeViewModel by viewModel()
    lateinit var mBinding: CameraScreenBinding2
    /**
     * Both items come from intent extras in setupFromIntent; a null pdfDocument makes the screen
     * show a toast and finish, while document drives the move button, the folder binder and the
     * page count used for the OCR status.
     */
    var pdfDocument: ImageItem? = null
    var document: MyDocument? = null
    private var folderSelector: ResultFolderUiBinder? = null
    private val folderViewModel: FolderRepository by inject()
    private val billingViewModel: PaywallDiscountViewModel by viewModel()
    val ratingViewModel: RatingViewModel by viewModel()
    /**
     * One of the three conditions under which goHomeOnBack adds the "screen from" extra.
     */
    private var fromOutsideApp = false
    private var moveFrom: String? = null
    val prefsEditor: SharedPreferences.Editor by inject()
    val prefs: SharedPreferences by inject()
    private val premiumManager: IapResultBannerController by inject()
    private val proccess: PageContentLoader by inject()
    private val delete: RemoteConfigManager by inject()
    /**
     * Built while the activity object is constructed, so reading the two injected properties here
     * resolves them from Koin before onCreate runs.
     */
    val initializer = MultiRoleHolder(this, proccess, delete)
    val selectorViewModelK = viewModel<app.editor2.CropViewModel>()
    /**
     * Created on the first .value read in onCreate and then reused for both the sign and the
     * watermark visibility checks.
     */
    private val adsConfig = lazy { SignWatermarkRemoteConfig() }
    var attachedBaseContext: Context? = null
    /**
     * Keeps the incoming base context before the superclass wraps it.
     */
    override fun attachBaseContext(newBase: Context) {
        attachedBaseContext = newBase
        super.attachBaseContext(newBase)
    }
    private lateinit var backPressedCallback: BackPressHandler
    var filePath = ""
    var from = ""
    private var fromCreatedDocs = false
    var loadingDialog: Dialog? = null
    private var userFrom = "";
    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ResultHandler(this, 2)
    )


    val featureName: String = "merge_pdf_without_all_file"
    val folderPickerLauncher = registerPermissionLauncher(
        PdfResultClickAction(this, 12),
        PdfResultClickAction(this, 20),
        PdfResultCallback(this, 2)
    )
    /**
     * Cleared by the first showFeedbackPrompt call, so later calls return at once.
     */
    private var canShowFeedback: Boolean = true

    /**
     * Reads the launch extras into fields and fills the result views; it writes into mBinding and
     * uses mContext, so it only works after onCreate has set both.
     */
    fun setupFromIntent() {
        moveFrom = intent?.extras?.getString("moveFrom", "") ?: ""
        pdfDocument = intent?.extras?.getParcelable("doc pdf send")
        document = intent?.extras?.getParcelable("doc obj send")
        // The folder binder is created and bound only once, even if this runs again;
        // notifyFolderDeleted is still called with the document's ids on every call.
        document?.let { folder ->
            if (folderSelector == null) {
                folderSelector =
                    ResultFolderUiBinder(
                        this,
                        supportFragmentManager,
                        folderViewModel,
                        mBinding.ilResultFolderSelector,
                    )

                folderSelector?.bind(this)
            }
            folderSelector?.notifyFolderDeleted(folder.doc_id, folder.folderId)
        }
        fromCreatedDocs = intent?.extras?.getBoolean("from_created_docs", false) ?: false
        // When the intent has no extras, toString() on the null result gives the text "null",
        // which matches none of the userFrom values checked in goHomeOnBack.
        userFrom = intent.extras?.getString("userFrom", "").toString()
        fromOutsideApp = intent.extras?.getBoolean("isUserFromOutSideApp", false) ?: false
        if (pdfDocument != null) {
            from = intent.extras?.getString("from", "").toString()
            // filePath is what the name label, the saved-location text and later the rename read;
            // a null dataPath becomes the text "null".
            filePath = pdfDocument?.dataPath.toString()
            notifyFileCreated(mContext, filePath)

            Glide.with(mContext).load(pdfDocument?.thumbPath).transform(CenterCrop(), RoundedCorners(9))
                .signature(fileSignature(pdfDocument?.thumbPath)).into(mBinding.overlayBinding.ivThumbnail)
            mBinding.overlayBinding.twFileName.text = FileUtils.displayName(File(filePath))
            // When no manual save is needed and the screen was not opened from created documents,
            // the file already has its place, so the location and a full-width Open show.
            // Otherwise the Save and Open pair shows and the location is hidden.
            if (!PdfHelper.needsManualSave() && !fromCreatedDocs)
            {
                mBinding.buttonRight.clSaveLocationWrapper.postVisible()
                UiUtils.hide(mBinding.sheetBinding.llSaveAndOpen)
                mBinding.sheetBinding.twOpenFullWidth.postVisible()
                mBinding.buttonRight.twSaveLocation.text = StringUtils.savedLocationText(filePath)
            } else {
                mBinding.sheetBinding.llSaveAndOpen.postVisible()
                UiUtils.hide(mBinding.sheetBinding.twOpenFullWidth)
                mBinding.buttonRight.clSaveLocationWrapper.postGone()
            }
        } else {
            UiUtils.showToast(
                this,
                getString(R.string.filePath_Not_exists),
                true
            )
            // Closes the screen because there is no merged file to show.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = CameraScreenBinding2.inflate(layoutInflater)
        // The binding's root context is kept so Glide, the dialog and notifyFileCreated all use
        // the same context.
        mContext = mBinding.root.context
        setContentView(mBinding.root)
        val window = window
        window.configureSystemBars()
        AppUtils.applyInsets(this, false, mBinding.root)

        FeatureTracker.track(ResultAction.DISPLAYED)

        val isPremium = isPremium(this)
        if (isPremium) {
            mBinding.buttonLeft.ivPremium.postGone()
            premiumManager.hideBanners()
        } else {
            mBinding.buttonLeft.ivPremium.postVisible()
        }
        // For example, 12 seconds since lastCheckedTime logs the first event, while exactly 10 or
        // less logs the second.
        val gracePeriodSeconds = secondsSince(lastCheckedTime)
        if(gracePeriodSeconds > 10L) {
            AppUtils.trackEvent(this, "core_f4_mt_10s_std")
        } else {
            AppUtils.trackEvent(this, "core_f4_lt_10s_std")
        }
        // Cleared once it has been read here.
        lastCheckedTime = 0L
        val color = ContextCompat.getColor(this, R.color.white)
        val text1 =
            getString(R.string.adWait)
        val text2 = getString(R.string.upTo20seconds)
        mBinding.overlayBinding.twAdWait.text = highlightText(color, text1, text2)
        // The dialog cannot be dismissed by the user; mergeAndSaveFile shows it before the merge
        // request starts.
        loadingDialog = Dialog(mContext, R.style.TransparentDialog)
        loadingDialog?.setContentView(R.layout.dialog_loading)
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCancelable(false)
        loadingDialog?.findViewById<TextView>(R.id.loadingText)?.text =
            getString(R.string.loading_with_dots, "")
        // Must come after inflation and setContentView, because the intent data is written
        // straight into these views.
        setupFromIntent()
        // Move is offered only when a document row came with the intent and the remote flag allows
        // folder management.
        mBinding.headerBinding.twMove.visibleIf(
            (document != null) && RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
        )
        mBinding.headerBinding.twMove.onSingleClick(PdfResultClickAction(this, 21))
        // Back presses go through this handler, which is registered with this activity as its
        // lifecycle owner.
        backPressedCallback = BackPressHandler(this, 5)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Each listener or action gets this activity and an index that selects its behaviour
        // inside those classes. The same number in PdfResultClickListener and PdfResultClickAction
        // belongs to different classes, so, for example, ivThumbnail's 4 and twOpenFullWidth's 4
        // are separate cases.
        mBinding.sheetBinding.twSave.setOnClickListener(
            PdfResultClickListener(
                this,
                5
            )
        )
        mBinding.sheetBinding.twOpenFullWidth.onSingleClick(PdfResultClickAction(this, 4))

        mBinding.overlayBinding.twFileName.setOnClickListener(
            PdfResultClickListener(
                this,
                0
            )
        )

        mBinding.overlayBinding.ivEditName.setOnClickListener(
            PdfResultClickListener(
                this,
                1
            )
        )

        mBinding.headerBinding.twAction.setOnClickListener(
            PdfResultClickListener(
                this,
                2
            )
        )
        mBinding.sheetBinding.twOpen.setOnClickListener(
            PdfResultClickListener(
                this,
                3
            )
        )
        mBinding.overlayBinding.ivThumbnail.setOnClickListener(
            PdfResultClickListener(
                this,
                4
            )
        )
        mBinding.headerBinding.twEmail.onSingleClick(PdfResultClickAction(this, 5))

        mBinding.buttonLeft.icBackArrow.onSingleClick(PdfResultClickAction(this, 6))

        mBinding.headerBinding.twPrint.onSingleClick(PdfResultClickAction(this, 7))

        mBinding.buttonLeft.ivPremium.onSingleClick(PdfResultClickAction(this, 22))

        mBinding.statusBinding.btnTryOcr.onSingleClick(PdfResultClickAction(this, 23))


        // Sign and watermark buttons show only when the remote config values allow them.
        mBinding.headerBinding.flSign.visibleIf(adsConfig.value.signEnable)
        mBinding.headerBinding.flSign.onSingleClick(PdfResultClickAction(this, 0))
        mBinding.headerBinding.flWatermark.visibleIf(adsConfig.value.saveBottomSheetShow)
        mBinding.headerBinding.flWatermark.onSingleClick(PdfResultClickAction(this, 1))
        mBinding.headerBinding.twExtractText.onSingleClick(PdfResultClickAction(this, 2))
        mBinding.headerBinding.twUploadDrive.onSingleClick(PdfResultClickAction(this, 3))

        val pdfIconAnimation = mBinding.headerBinding.pdfIconAnimation
        val rateActionTakenAnimation = mBinding.headerBinding.rateActionTakenAnimation
        ConverterBridge.create(
            this,
            ratingViewModel,
            pdfIconAnimation,
            rateActionTakenAnimation
        ).start(this, ScreenType.RESULT)
        // Premium users, users with ads removed, or users without a network get the feedback
        // prompt; everyone else gets a native ad in flAdBanner, with separate actions for loaded
        // and failed.
        if (isPremium(this) || isAdsRemoved(this) || !isNetworkAvailable(this)) {
            showFeedbackPrompt()
        } else {
            val adConfig = AdConfigManager.RESULT_NATIVE
            // The layout is set on the shared RESULT_NATIVE config before the load call reads it.
            adConfig.config.setNativeAdLayout(R.layout.layout_native_ad_medium_for_facebook)
            AdsManagerX.loadNativeAd(
                this,
                adConfig,
                mBinding.flAdBanner,
                nativeAd = PdfResultCallback(this, 0),
                adLoaded = PdfResultClickAction(this, 8),
                adLoadFailed = PdfResultClickAction(this, 9),
            )
        }
        // Set up here and released in onDestroy; the callback with index 3 receives its result.
        premiumManager.setup(
            this,
            billingViewModel,
            prefsEditor,
            mBinding.ilIapBanner,
            mBinding.ilIapBannerV2,
            PdfResultCallback(this, 3)
        )
        // Runs after setupFromIntent, because it reads document's file count.
        updateNoFilesState()
        AppUtils.markFeatureUsed(FeedbackFeature.MERGE_PDF, prefs)
        Log.d("ComeFrom", "user come from $moveFrom")
        EventsTree.logEvent(
            "a_final_result_screen_shown",
            mapOf(
                "feature_name" to featureName,
                "flow_variant" to "merge_without_all_files"
            )
        )


    }

    override fun onDestroy() {
        super.onDestroy()
        premiumManager.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 104 is the request code passed to requestStoragePermission in saveDocument. An empty
        // grantResults means the request was interrupted; only a result where every permission
        // is granted goes on to the merge.
        if (requestCode == 104) {
            // allInIf is true when the result is a denial. For example, [GRANTED, DENIED] makes
            // any() true, so no merge runs; [GRANTED, GRANTED] gives false and the merge starts.
            val allInIf = grantResults.isEmpty() ||
                grantResults.any { it != PackageManager.PERMISSION_GRANTED }
            if (!allInIf) {
                mergeAndSaveFile()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so an ads-removed or premium state gained while the screen was
        // away hides the ad container. Otherwise the container is left as it is.
        if (isAdsRemoved(this)) {
            mBinding.flAdBanner.postGone()
            return
        }
        if (isPremium(this)) {
            mBinding.flAdBanner.postGone()
            return
        }
    }

    /**
     * Logs the open tap, then hands the merged item to InternalViewerActivity and closes this
     * screen; if there is no item it only shows a toast.
     */
    fun openResultInViewer() {
        EventsTree.logEvent(
            "a_final_result_screen_open_tap",
            mapOf("feature_name" to featureName)
        )
        if (pdfDocument != null) {
            if (from == "OUTSIDE_PDF_VIEWER_ACTIVITY") {
                Timber.tag("owPrMergeResultOpen")
                Timber.e("will be logged upon when user clicked on open button on merge result screen")
            } else if (from == "OUT_PDF_VIEWER_ACTIVITY") {
                Timber.tag("owPsMergeResultOpen")
                Timber.e("will be logged upon when user clicked on open button on merge result screen")
            }
            val intent = Intent(mContext, InternalViewerActivity::class.java)
            intent.putExtra("doc pdf send", pdfDocument as Parcelable)
            intent.putExtra("from", "RESULTED_SCREEN")
            // After setupFromIntent, moveFrom holds at least an empty string, so from then on the
            // extra is always added.
            if (moveFrom != null)
                intent.putExtra("moveFrom", moveFrom)
            intent.putExtra("key_feature_name", featureName)
            startActivity(intent)
            // Finishing here means back from the viewer does not come back to this result screen.
            finish()
        } else {
            UiUtils.showToast(
                this@PdfResultWithoutAllFilesActivity,
                getString(R.string.filePath_Not_exists),
                true
            )
        }
    }

    /**
     * The name's rename (PdfResultClickListener 0/1; in no file, written as the other result
     * screens' rename): the popup renames the file and its row, then DispatchLambda 3 shows the
     * new name; Save and share read the renamed file.
     */
    fun resultViewModelRename() {
        // With no merged item there is nothing to rename, so the call is ignored.
        val model = pdfDocument ?: return
        renameFile(this, model, resultViewModel, featureName) {
            // filePath is refreshed from the renamed model so later saves and the label read the
            // new path.
            filePath = model.dataPath.toString()
            DispatchLambda(this, 3)(File(filePath).nameWithoutExtension, model.dataPath)
        }
    }

    fun goHomeOnBack() {
        EventsTree.logEvent(
            "a_final_result_screen_back_press",
            mapOf(
                "feature_name" to featureName
            )
        )
        // The shared view model's page selection is reset before leaving.
        getResultViewModel().selectedPage = 0
        // Home opens only when AppUtils.shouldOpenHome allows it; the "screen from" extra is added
        // when the user came from an outside viewer, from the tool or merge intent screens, or
        // from outside the app.
        if (AppUtils.shouldOpenHome(this)) {
            val homeActivity = Intent(this, HomeActivity::class.java)
            homeActivity.putExtra("from", "splash")
            if (from == "OUTSIDE_PDF_VIEWER_ACTIVITY" || from == "OUT_PDF_VIEWER_ACTIVITY") {
                homeActivity.putExtra("screen from", "from intent")
            } else if (userFrom == "toolActivity" || userFrom == "mergePdfIntentActivity") {
                homeActivity.putExtra("screen from", "from intent")
            } else if (fromOutsideApp) {
                homeActivity.putExtra("screen from", "from intent")
            }
            AppUtils.launchActivity(this, homeActivity, emptyList())
        }
        // The screen closes whether or not Home was launched.
        finish()

    }

    // The property's getter has this JVM name already.
    @JvmName("resultViewModelOf")
    private fun getResultViewModel(): HomeViewModel {
        return resultViewModel
    }
    /**
     * Starts saving the merged file; with no merged item it does nothing.
     */
    fun mergeAndSaveFile() {
        val fileItem = pdfDocument
        if (fileItem == null) return
        // Save stays unclickable from here on, so a second tap cannot start a second merge while
        // the dialog is up; nothing in this method turns it back on.
        mBinding.sheetBinding.twSave.isClickable = false
        val newPdfFilePath = PdfHelper.ensurePdfExtension(fileItem.fileName!!)
        mBinding.sheetBinding.twSave.isClickable = false
        loadingDialog?.show()

        // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before it finishes.
        lifecycleScope.launch { MergeRequestCoroutine(fileItem, newPdfFilePath, this@PdfResultWithoutAllFilesActivity) }
    }

    fun showFeedbackPrompt() {
        // Show the feedback prompt only once
        if (!canShowFeedback) return

        // The flag is cleared before the try block, so a prompt that throws is not tried again on
        // later calls.
        canShowFeedback = false

        try {
            mBinding.run {
                AppUtils.setupFeedbackBanner(
                    flAdBanner,
                    root,
                    PdfResultClickAction(this@PdfResultWithoutAllFilesActivity, 13),
                    PdfResultClickAction(this@PdfResultWithoutAllFilesActivity, 14),
                    PdfResultClickAction(this@PdfResultWithoutAllFilesActivity, 15)
                )

                AppUtils.showMediumFeedbackPrompt(
                    this@PdfResultWithoutAllFilesActivity,
                    mediumFeedbackPrompt,
                    prefs,
                    prefsEditor
                )

                AppUtils.showSmallFeedbackPrompt(
                    this@PdfResultWithoutAllFilesActivity,
                    smallFeedbackPrompt,
                    prefs,
                    prefsEditor
                )
            }
        } catch (e: Exception) {
            // Errors from the banner or prompt setup are only logged, so the result screen keeps
            // working without the prompt.
            Log.e("FeedbackPrompt", "\u26a0\ufe0f Error handling feedback prompt", e)
        }
    }
    fun updateNoFilesState() {
        // The OCR success state is cleared first, so a previous result cannot carry over to this
        // check.
        getResultViewModel().clearOcrSuccess()
        // no_files is stored as text: "3" gives 3, while a null document, a null field or
        // non-numeric text like "abc" gives 0.
        val documentNoFiles = document?.no_files?.toIntOrNull() ?: 0
        // Comparing with true means that only a true result shows the OCR status view.
        if(getResultViewModel().isOcrSuccess(documentNoFiles) == true) {
            mBinding.statusBinding.root.postVisible()
            getResultViewModel().setOcrSuccess()
        } else {
            mBinding.statusBinding.root.postGone()
        }
    }
}
