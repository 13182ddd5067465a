/*
 * Shows the result screen after a PDF is password-locked. onCreate reads the PDF model, password
 * and origin flags from the intent, shows a saving dialog that cannot be cancelled, and starts
 * either sytaFenInBackground or makeProtectedFileCopy on the IO dispatcher. It then wires up the
 * result actions, the native ad, the IAP banners, the OCR banner and the feedback prompts. The
 * document and sourceItem fields drive rename, move and download, so the move action's visibility
 * is re-checked whenever a launched activity returns or a rename completes. The companion's
 * sytaFenFile writes an AES-128 encrypted copy of a PDF, using the activity's password as both the
 * user and owner password.
 */
package com.syneza.cam.scanner.free.activity.sytaFen.activity

import app.pdf3.renameFile
import app.pdf3.ResultAction
import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.share.PremiumIconAnimator as LottieAdHelper
import app.share.ScreenType
import app.tracking.FeatureTracker
import app.billing.usecase.PageContentLoader as PaywallHandler
import app.ui.binding.ActivityBinding
import bindings.HeaderBinding
import bindings.ResultHeaderBinding
import bindings.SaveOpenBinding
import com.airbnb.lottie.LottieAnimationView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.SignWatermarkRemoteConfig
import com.hm.admanagerx.isAdsRemoved as isAdFree
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium as isPremiumUser
import app.ads2.MultiRoleHolder
import common.OcrBannerBinding
import common.ResultActionsBinding
import app.docs.util.FeedbackFeature
import helpers.DocumentDialogs
import files.FileUtils
import app.iap.IapResultBannerController
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger3 as AppLogger
import app.model.ImageItem
import app.lottie.ui.ActionDispatcher as NativeAdViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.splash2.PaywallDiscountViewModel
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfStamper
import com.lowagie.text.pdf.PdfWriter
import app.billing.remoteconfig.RemoteConfigManager as AppPreferences
import watermark.ui.AppBindings
import app.scanner.flow.ScannerViewModel
import app.util6.AppUtils
import app.share.setupSystemBars
import app.sytafen.result.*
import app.ui.AppUtils as ViewHelpers
import androidx.viewbinding.ViewBindings
import app.util8.ViewUtils

class PdfLockedResultedActivity : LocalizationActivity(){

    /**
     * Assigned in onCreate before any view access; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityBinding
    lateinit var mContext: Context
    lateinit var appBindings: AppBindings
    var dialog: Dialog? = null

    /**
     * File item used by renameDocument and downloadToDevice when no document is known; both do
     * nothing while it is null.
     */
    var  sourceItem: ImageItem? =null
    /**
     * Parcelable read from the "pdfModel" extra; together with password it decides whether the
     * screen proceeds or finishes with a toast.
     */
    var  pdfModel: ImageItem? =null
    /**
     * When non-null, renameDocument uses the document rename dialog and the move action may be
     * shown. Its no_files value also gates the OCR banner.
     */
    var document: MyDocument? =null
    /**
     * Lock password from the intent. It is "" when extras exist without the key, and null when the
     * intent has no extras, which makes onCreate finish.
     */
    var password: String? =null
    /**
     * Selects the protected-copy branch in onCreate, is forwarded to the internal viewer, and
     * inverts the flag handleBackPress passes to scannerViewModel.
     */
    var  fromCreatedDocs: Boolean = false
    private var  baseContext: Context?=null      // not initialized now set later
    /**
     * When true, handleBackPress goes home as an external entry and goToHome adds the "screen
     * from" extra.
     */
    private var  fromOutsideApp: Boolean = false
    /**
     * When set, handleBackPress returns to FolderActivity for this folder instead of going home.
     */
    var folderId: String? = null

    val scannerViewModel: ScannerViewModel by viewModel()

    private val paywallDiscountViewModel: PaywallDiscountViewModel by viewModel()

    val nativeAdViewModel: NativeAdViewModel by viewModel()

    private val watermarkSettings: SignWatermarkRemoteConfig by lazy { SignWatermarkRemoteConfig() }

    private val preferenceEditor: SharedPreferences.Editor by inject()

    private val preference: SharedPreferences by inject()

    /**
     * Feature label attached to every tracked event and to the internal viewer intent.
     */
    @JvmField val featureName: String = "lock_pdf"

    private val iapResultBannerController: IapResultBannerController by inject()

    private val paywallHandler: PaywallHandler by inject()

    private val appPreferences: AppPreferences by inject()

    /**
     * Created during construction, so it receives the injected handler and preferences before
     * onCreate runs.
     */
    val multiRoleHolder = MultiRoleHolder(this, paywallHandler, appPreferences)

    /**
     * Any activity started through this launcher can change the document or its folder state, so
     * move visibility is recomputed when it returns.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        updateMoveVisibility()
    }

    /**
     * Despite its name, this is a one-shot guard that lets showFeedbackPrompt run its setup only
     * once.
     */
    private var firstResume = true


    /**
     * Keeps the context handed in here in a private field before the superclass attaches it.
     */
    override fun attachBaseContext(newBase: Context) {
        baseContext = newBase
        super.attachBaseContext(newBase)
    }

    /**
     * Chooses one of three exits and always finishes this activity. An outside-app entry goes home
     * as a back press, a known folder reopens FolderActivity, and anything else goes home with
     * backPress false.
     */
    fun handleBackPress() {

        //track
        EventsTree.logEvent("a_final_result_screen_back_press", mapOf("feature_name" to featureName))

        // Passes false when the screen was reached from created documents, true otherwise.
        scannerViewModel.setEnabled(!fromCreatedDocs)

        if (fromOutsideApp) {
            goToHome(backPress = true)
            finish()
        } else if (folderId != null) {
            val intent = Intent(this, FolderActivity::class.java)
            intent.putExtra("extra_folder_id", folderId)
            intent.putExtra("extra_folder_entry_source", "result_screen")
            intent.putExtra("extra_browse_mode", "MIXED")
            // CLEAR_TOP with SINGLE_TOP reuses an existing FolderActivity in the task instead of
            // stacking a second one.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            startActivity(intent)
            finish()
        } else {
            goToHome(backPress = false)
            finish()
        }

    }

    /**
     * Logs the tap, then runs onOpenPdfClick on the IO dispatcher so its work stays off the main
     * thread.
     */
    fun openResultScreen(){

        //track
        EventsTree.logEvent("a_final_result_screen_open_tap", mapOf("feature_name" to featureName))

        lifecycleScope.launch(Dispatchers.IO) {
            onOpenPdfClick()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //binding inflation, fails on the first missing view
        val view = layoutInflater.inflate(2131558468, null, false)
        // Each lookup throws a NullPointerException naming the missing resource, so a layout
        // lacking any listed view fails here rather than later.
        fun requireChild(id: Int): View {
            val child: View? = ViewBindings.findChildViewById(view, id)
            return child ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        }
        // Checked only for presence; the returned view is not kept.
        requireChild(2131361975)
        val actions = ResultActionsBinding.bind(requireChild(2131362004))
        val contentLayout = requireChild(2131362221) as ConstraintLayout
        val divider = requireChild(2131362422)
        val flAdBanner = requireChild(2131362548) as FrameLayout
        val iapBanner = requireChild(2131362779)
        val iapBannerV2 = requireChild(2131362780)
        val ocrBanner = OcrBannerBinding.bind(requireChild(2131362781))
        val extraBinding = requireChild(2131362782)
        // Also checked only for presence, like the first lookup.
        requireChild(2131363147)
        val mediumFeedbackPrompt = requireChild(2131363254)
        val saveAndOpen = SaveOpenBinding.bind(requireChild(2131363275))
        val header = HeaderBinding.bindHeader(requireChild(2131363511))
        val saveLocation = HeaderBinding.bindSaveLocation(requireChild(2131363618))
        val smallFeedbackPrompt = requireChild(2131363714)
        val resultHeader = ResultHeaderBinding.bind(requireChild(2131363867))
        val rootLayout = view as ConstraintLayout
        val inflateResult = ActivityBinding(
            rootLayout, actions, contentLayout, divider, flAdBanner, iapBanner, iapBannerV2,
            ocrBanner, extraBinding, mediumFeedbackPrompt, saveAndOpen, header, saveLocation,
            smallFeedbackPrompt, resultHeader, 1
        )
        mBinding = inflateResult
        // The inflated root's context is used for the dialog and for the internal viewer intent.
        mContext = rootLayout.context


        //set content view and window
        setContentView(mBinding.root)

        // Inset handling runs after setContentView, because it needs the root that is now attached
        // to the window.
        window.setupSystemBars()
        AppUtils.applyInsets(this,  false,mBinding.root)
        FeatureTracker.track(ResultAction.DISPLAYED)
        // Back presses go through PdfLockedResultAction with code 19 instead of the default
        // finish.
        onBackPressedDispatcher.addCallback(this) { PdfLockedResultAction(this@PdfLockedResultedActivity, 19).invoke() }

        // Premium users do not see the premium upsell animation in the header.
        if(isPremiumUser()){
            ViewUtils.hide(mBinding.header.ivPremium as LottieAnimationView)
        }else{
            ViewUtils.show(mBinding.header.ivPremium as LottieAnimationView)
        }




        //dialog
        dialog=Dialog(mContext, R.style.Dialog)
        dialog?.setContentView(R.layout.dialog_saving_layout)
        dialog?.setCancelable(false)
        dialog?.setCancelable(false)
        val preMsg: TextView? = dialog?.findViewById(R.id.preMsg)
        preMsg?.text = getString(R.string.saving, "")

        dialog?.show()

        // Read the values passed with the intent
        try {
            // If reading any extra throws, the stack trace is printed and later fields keep their
            // defaults. A missing pdfModel or password then leads to the toast-and-finish branch.
            pdfModel = intent.getParcelableExtra("pdfModel")
            password = intent?.extras?.getString("password", "")
            fromCreatedDocs = intent?.extras?.getBoolean("from_created_docs", false) ?: false
            fromOutsideApp = intent?.extras?.getBoolean("isUserFromOutSideApp", false) ?: false
            folderId = intent?.extras?.getString("folder_id")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If we have a pdfModel
        if (pdfModel!= null && password !=null) {
            // The PDF is locked with sytaFenInBackground only when protected copies are not in use
            // and the PDF did not come from created documents; every other case makes a protected
            // copy.
            if (!FileUtils.useProtectedCopy() && !fromCreatedDocs) {
                AppLogger.instance.e("PdfLockResultedActivity: sytaFen")

                // The app-open ad is disabled in both branches before the background work starts.
                HomeActivity.isAppOpenAdAllowed=false
                lifecycleScope.launch(Dispatchers.IO) {
                    sytaFenInBackground()
                }
            } else {
                // In the copy branch the save-location row is hidden and the full-width open
                // button is made invisible, leaving the combined save-and-open row.
                ViewUtils.hide(mBinding.saveLocation.clSaveLocationWrapper as ConstraintLayout)
                ViewHelpers.makeInvisible(mBinding.saveAndOpen.twOpenFullWidth as TextView)
                ViewUtils.show(mBinding.saveAndOpen.llSaveAndOpen as LinearLayout)

                AppLogger.instance.e("PdfLockResultedActivity: makeProtectedFileCopy")

                HomeActivity.isAppOpenAdAllowed=false
                lifecycleScope.launch(Dispatchers.IO) {
                    makeProtectedFileCopy()
                }
            }

        } else {
            ViewHelpers.showToast(
                this,
                getString(R.string.couldnt_load_pdf),
                true
            )
            finish()
        }

        // Button clicks
        (mBinding.saveAndOpen.twSave as TextView).setOnClickListener(ResultActionClickListener(this, 6))
        // The single-click wrapper ignores repeated taps, so one tap opens the PDF once.
        ViewUtils.setOnSingleClickListener(mBinding.saveAndOpen.twOpenFullWidth as TextView) { onOpenPdfClick() }

        (mBinding.actions.twRename as TextView).setOnClickListener {
            onDocumentAction(0)
        }
        // Sets the initial state of the move action; it stays hidden until a document exists and
        // the remote flag is on.
        updateMoveVisibility()
        ViewUtils.setOnSingleClickListener(mBinding.actions.twMove as TextView) { openFolderPicker() }
        (mBinding.saveAndOpen.twOpen as TextView).setOnClickListener(ResultActionClickListener(this, 1))
        mBinding.resultHeader.ivStatus.setOnClickListener(ResultActionClickListener(this, 2))
        (mBinding.resultHeader.lottieStatus as LottieAnimationView).setOnClickListener(ResultActionClickListener(this, 3))
        (mBinding.resultHeader.ivAction as ImageView).setOnClickListener(ResultActionClickListener(this, 4))
        (mBinding.resultHeader.tvAction as TextView).setOnClickListener(ResultActionClickListener(this, 5))
        ViewUtils.setOnSingleClickListener(mBinding.actions.twEmail as TextView) { shareThisDocument() }
        ViewUtils.setOnSingleClickListener(
            mBinding.header.icBackArrow as ImageView) { finish() }
        ViewUtils.setOnSingleClickListener(
            mBinding.actions.twPrint as TextView) { printThisDocument() }
        ViewUtils.setOnSingleClickListener(
            mBinding.header.ivPremium as LottieAnimationView) { openPremiumActivity() }
        ViewUtils.setOnSingleClickListener(
            mBinding.ocrBanner.btnTryOcr as TextView) { goToOcrActivity() }


        // Sign and watermark actions are shown only when the remote watermark settings enable
        // them.
        ViewUtils.showIf(mBinding.actions.flSign as FrameLayout, watermarkSettings.signEnable)
        ViewUtils.setOnSingleClickListener(
            mBinding.actions.flSign as FrameLayout) {
            openSignatureActivity()
        }

        ViewUtils.showIf(mBinding.actions.flWatermark as FrameLayout, watermarkSettings.waterMarkEnable)
        ViewUtils.setOnSingleClickListener(
            mBinding.actions.flWatermark as FrameLayout) { openWatermarkActivity() }
        ViewUtils.setOnSingleClickListener(
            mBinding.actions.twExtractText as TextView) { extractText() }

        ViewUtils.setOnSingleClickListener(
            mBinding.actions.twUploadDrive as TextView) { uploadToDrive() }

        // A native ad is requested only for non-premium users with a network. Whether it loads or
        // fails, the feedback prompt follows, and the ad container appears only on impression.
        if (!isPremiumUser() && !isPremiumUser() && isNetworkAvailable()) {
            val nativeAdConfig = AdConfigManager.RESULT_NATIVE
            // Selects the layout resource the native ad is rendered into.
            nativeAdConfig.adConfig.setNativeAdLayout(2131558736)
            AdsManagerX.loadNativeAd(
                this,
                nativeAdConfig,
                mBinding.flAdBanner,
                onAdLoaded = { showFeedbackPrompt() },
                onAdFailed = { showFeedbackPrompt() },
                onAdImpression = { ViewUtils.show(mBinding.flAdBanner) }
            )
        } else {
            showFeedbackPrompt()
        }

        //iap
        iapResultBannerController.setup(
            this, paywallDiscountViewModel,  preferenceEditor,
            mBinding.ilIapBanner, mBinding.ilIapBannerV2){
            ViewUtils.hide(mBinding.flAdBanner)
        }

        // OCR banner is offered only for single-page documents
        val visitViewModel = scannerViewModel
        // The previous OCR banner session is consumed before asking whether the banner may be
        // shown now.
        visitViewModel.ocrManager.consumeSession("pdf_success_ocr", visitViewModel.compositeDisposable.onPdfSuccessOcr)
        var fileCount = 0
        // fileCount stays 0 when document is null or no_files is not a number, which keeps the OCR
        // banner hidden.
        document?.no_files?.toIntOrNull()?.let { fileCount = it }
        val ocrViewModel = scannerViewModel
        if (fileCount == 1 && ocrViewModel.ocrManager.canShowBanner("pdf_success_ocr", ocrViewModel.compositeDisposable.onPdfSuccessOcr)) {
            ViewUtils.show(mBinding.ocrBanner.root as LinearLayout)
            val shownViewModel = scannerViewModel
            // Recording the display after showing lets canShowBanner apply its limits on later
            // visits.
            shownViewModel.ocrManager.recordShown("pdf_success_ocr", shownViewModel.compositeDisposable.onPdfSuccessOcr)
        } else {
            ViewUtils.hide(mBinding.ocrBanner.root as LinearLayout)
        }

        (mBinding.resultHeader.lottieStatus as LottieAnimationView).setAnimation(R.raw.anim_save)
        mBinding.resultHeader.ivStatus.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_file_done))
        // Starts the action-row animations for the RESULT screen type.
        LottieAdHelper.create(
            this,
            nativeAdViewModel,
            mBinding.actions.lottieAnim as LottieAnimationView,
            mBinding.actions.lottieAnim2 as LottieAnimationView
        ).start(this@PdfLockedResultedActivity,  ScreenType.RESULT)
        // Records in shared preferences that the lock PDF feature was used.
        AppUtils.markFeatureUsed(FeedbackFeature.LOCK_PDF, preference)

        //track
        EventsTree.logEvent("a_final_result_screen_shown", mapOf("feature_name" to featureName))
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner controller set up in onCreate when the activity is destroyed.
        iapResultBannerController.release()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is empty when the request is interrupted, and then, as after a denial,
        // the download is not retried.
        if (requestCode == 104 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            downloadToDevice()
        }
    }

    /** onResume */

    override fun onResume() {
        super.onResume()
        // Ad and IAP banners are hidden on each resume only for premium or ad-free users, which
        // covers a purchase made while the screen was in the background.
        if (!isPremiumUser() && !isAdFree()) {
            return
        }
        ViewUtils.hide(
            mBinding.flAdBanner)
        iapResultBannerController.hideBanners()
    }


    /**
     * Opens the viewer with the given item, password and origin, and closes this screen so back
     * does not return here.
     */
    fun openInternalViewer(imageItemSend: ImageItem?, password2: String? ) {
            val intent = Intent(mContext, InternalViewerActivity::class.java)
            intent.putExtra("doc pdf send", imageItemSend)
            intent.putExtra("password", password2)
            intent.putExtra("from", "RESULTED_SCREEN")
            intent.putExtra("from_created_docs", fromCreatedDocs)
            intent.putExtra("key_feature_name", featureName)
            startActivity(intent)
            finish()
    }

    /**
     * The move action is visible only when a document exists and the remote
     * "folder_management_enabled" flag is true.
     */
    fun updateMoveVisibility() {
        ViewUtils.showIf(mBinding.actions.twMove as TextView, document != null && RemoteConfigHelper.getRemoteBoolean(
                "folder_management_enabled"
            ))
    }

    /**
     * Prefers the document rename dialog, falls back to renaming the file item, and does nothing
     * when both are null. Either path refreshes move visibility on completion.
     */
    fun renameDocument() {
        val doc = document
        if (doc != null) {
            DocumentDialogs.showRenameDialog(
                this,
                doc,
                scannerViewModel,
                null,
                { updateMoveVisibility() },
                12
            )
        } else {
            val source = sourceItem
            if (source != null) {
                renameFile(
                    this,
                    source,
                    scannerViewModel,
                    featureName
                ) { updateMoveVisibility() }
            }
        }

    }

    /** === Download to device ===*/

    fun downloadToDevice() {
        // Does nothing without a sourceItem. A null file name throws at the non-null assertion
        // before any UI changes.
        val source = sourceItem
        if (source != null) {
            val fileName = source.fileName!!
            val targetFile = FileUtils.getDownloadPath(
                fileName
            )
            (mBinding.saveAndOpen.twSave as TextView).isClickable = false
            dialog?.show()

            // The copy is started in the lifecycle scope, so it is cancelled if the activity is
            // destroyed.
            lifecycleScope.launch {
                copyToDownloads(source, targetFile)
            }

        }
    }

    /**
     * Reached from both ad callbacks and the no-ad path, so the guard keeps the banner and both
     * prompts from being set up more than once.
     */
    fun showFeedbackPrompt() {
        if (firstResume) {
            firstResume = false
            try {
                AppUtils.setupFeedbackBanner(
                        mBinding.flAdBanner,
                        mBinding.root,
                        { ViewUtils.show(mBinding.flAdBanner) },
                        { ViewUtils.hide(mBinding.flAdBanner) },
                        { openPremiumActivity() } )

                AppUtils.showMediumFeedbackPrompt(
                    this,
                    mBinding.mediumFeedbackPrompt,
                    preference,
                     preferenceEditor
                )
                AppUtils.showSmallFeedbackPrompt(
                    this,
                    mBinding.smallFeedbackPrompt,
                    preference,
                    preferenceEditor
                )
            } catch (e: Exception) {
                Log.e("FeedbackPrompt", "⚠️ Error handling feedback prompt", e)
            }
        }
    }



    /** === Navigate to Home ===*/
    fun goToHome(backPress: Boolean) {
        // CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity and drops the screens
        // above it.
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        // HomeActivity receives "external" for back-press exits and "splash" otherwise.
        if (backPress) {
            intent.putExtra("from", "external")
        } else {
            intent.putExtra("from", "splash")
        }
        if (fromOutsideApp) intent.putExtra("screen from", "from intent")
        AppUtils.launchActivity(this, intent, emptyList())

    }

    companion object {
        const val UNUSED_FLAG = 0

        /**
         * Exposed as a static with a declared IOException for Java callers.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun sytaFenFile(activity: PdfLockedResultedActivity, sourcePath: String, lockedPath: String) {
            try {
                FileOutputStream(File(lockedPath)).use { outputStream ->
                    PdfReader(sourcePath, null).use { reader ->
                        val pdfWrapper = PdfStamper(reader, outputStream)

                        // The same UTF-8 password bytes serve as the user and owner password. Only
                        // printing is permitted, and AES-128 encryption is applied.
                        pdfWrapper.setEncryption(
                            activity.password?.toByteArray(Charsets.UTF_8),
                            activity.password?.toByteArray(Charsets.UTF_8),
                            PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128
                        )

                        // Closing the stamper writes the encrypted PDF. It must happen inside both
                        // use blocks, before the reader and output stream are closed.
                        pdfWrapper.close()
                    }
                }
            } catch (e: Exception) {
                throw IOException("Failed to lock the PDF file", e)
            }
        }
    }

}
