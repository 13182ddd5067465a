/*
 * Shows the result screen after a PDF split, picking one of two layouts in onCreate from the
 * shared PdfHelper.selectedFiles list: a multi-file list when it holds more than one item,
 * otherwise a single-file card inflated from a second view stub. Both layouts read and change that
 * shared list: an item's favorite flag marks it as selected, and order 0 marks an item that
 * processUnsavedDocuments still has to save. Buttons are wired to callback objects built from this
 * activity and an integer code, and the public methods below supply the save, export, rename, open
 * and navigation steps. Leaving through openInViewer or navigateBackToHome, or destroying the
 * activity, clears the shared list.
 */
package com.syneza.cam.scanner.free.activity.split.activity

import app.ads2.MathUtils
import app.util6.AppUtils
import app.util6.AppUtils.Companion.logAnalyticsEventName
import app.util6.AppUtils.Companion.setLightStatusBars
import app.merge.callbacks.DocListAdapter
import app.ui.flow.StringUtils
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import app.splash2.PaywallDiscountViewModel as IapViewModel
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
import com.hm.admanagerx.logTester
import app.docs.util.FeedbackFeature
import app.docs.util.highlightText
import app.share.PremiumIconAnimator as ConverterBridge
import app.share.ScreenType as AnimationSource
import app.ads2.MultiRoleHolder
import app.billing.usecase.PageContentLoader
import app.billing.remoteconfig.RemoteConfigManager
import app.data.db.PdfDao
import databinding.ActivitySplitResultBinding
import databinding.LayoutSplitMultipleItemsBinding
import databinding.LayoutSplitSingleItemBinding
import app.share.registerPermissionLauncher as createPickerLauncher
import app.logging.Logger3
import app.share.ResultFolderUiBinder as FolderSelectorManager
import app.folder.FolderRepository as FolderViewModel
import app.merge.ui.BackPressHandler
import app.merge.ui.CallbackAdapter
import app.pdf3.ResultAction as AdDisplayState
import app.pdf3.secondsSince as elapsedSecondsSince
import app.pdf3.lastCheckedTime as lottieProcessingStartTime
import kotlinx.coroutines.Dispatchers
import app.ui.controls.CheckedChangeListener as CheckedChangeHandler
import app.model.ImageItem
import app.pdf3.PdfHelper
import launchers.fileSignature
import app.documents5.HomeViewModel as OcrViewModel
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.iap.IapResultBannerController as PremiumViewModel
import app.lottie.ui.ActionDispatcher
import app.norralix.FileScanViewModel
import app.split.SplitResultAction
import app.split.SplitResultBinaryCallback
import app.split.SplitResultCallback
import app.split.SplitResultCallback2
import app.split.runSplitJob
import app.split.SplitResultClickListener
import app.ui.showCustomToast
import app.tracking.FeatureTracker as AdStateTracker
import app.share.setupSystemBars
import app.util8.postGone
import app.util8.ViewUtils.Companion.postInvisible
import app.util8.postVisible
import viewext.onSingleClick
import app.views.visibleIf
import java.io.File
import androidx.lifecycle.lifecycleScope
import app.pdf3.renameFile
import helpers.DocumentDialogs
import kotlinx.coroutines.launch
import android.net.Uri
import helpers.ExportFilesTask
import permissions.PermissionUtils

class SplitResultActivity : LocalizationActivity() {
    /**
     * Holds the LiveData from the pre-Android-R single-file lookup, so its observers can be
     * removed before a new lookup replaces it.
     */
    var liveDataHolder: LiveData<*>? = null
    /**
     * Only one of these two bindings is set, depending on the layout onCreate picks. Code that
     * reads the other one without checking isInitialized throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMultipleItemBinding: LayoutSplitMultipleItemsBinding
    lateinit var mSingleItemBinding: LayoutSplitSingleItemBinding
    /**
     * Built in onCreate as a non-cancelable processing dialog and shown while documents are being
     * saved.
     */
    var loadingDialog: Dialog? = null
    lateinit var backPressedCallback: BackPressHandler
    lateinit var mBinding: ActivitySplitResultBinding
    var folderSelectorManager: FolderSelectorManager? = null
    lateinit var splitResultedAdapter: DocListAdapter
    lateinit var mContext: Context
    /**
     * The item that single-file actions work on. In the multi-file layout it is the first file of
     * the shared list.
     */
    var pdfModel: ImageItem? = null
    /**
     * Set only by bindSingleItem, from the "doc obj send" intent extra. In the multi-file layout
     * it stays null.
     */
    var document: MyDocument? = null
    /**
     * Read from the "from_created_docs" extra. Together with the Android R check it decides which
     * save and rename paths are used.
     */
    var isFromDocuments = false
    lateinit var context3: Context
    var isUserFromOutsideApp = false
    var comesFrom: String? = null

    val documentViewModel: PdfDao by inject()
    val iapViewModel: IapViewModel by viewModel()
    val ocrViewModel: OcrViewModel by viewModel()
    val viewModel: FileScanViewModel by viewModel()
    val folderViewModel: FolderViewModel by inject()
    val pdfProcessor: ActionDispatcher by viewModel()
    /**
     * Lazy, so the remote config object is created only on the first read of value, when the sign
     * and watermark visibility is set.
     */
    val signWatermarkConfig = lazy { SignWatermarkRemoteConfig() }
    /**
     * Taken from the "result docs send" extra. When it is non-empty, selectedDocuments prefers it
     * over document.
     */
    var resultDocs: ArrayList<MyDocument> = ArrayList()
    var fromSource = ""
    var userFromSource = ""
    val featureName = "split_pdf"
    val premiumViewModel: PremiumViewModel by inject()
    val sessionRepository: PageContentLoader by inject()
    val permissionRepository: RemoteConfigManager by inject()
    val splitFileLauncher: MultiRoleHolder =
        MultiRoleHolder(
            this,
            sessionRepository,
            permissionRepository
        )
    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * which the Activity Result API requires.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CallbackAdapter(this, 21)
    )
    var selectedIndex = -1
    val imagePickerLauncher = createPickerLauncher(
        SplitResultCallback(this, 19),
        SplitResultCallback(this, 25),
        SplitResultCallback2(this, 3)
    )
    val prefsEditor: SharedPreferences.Editor by inject()
    val sharedPrefs: SharedPreferences by inject()
    /**
     * One-shot guard for showFeedbackPrompts.
     */
    var isFeedBackLive = true

    /**
     * Sets the alpha of the email, print, save, open and save-to-device views
     * and of the sign and watermark panels of the multiple item layout.
     */
    fun updateMultipleItemAlpha(
        emailAlpha: Float,
        printAlpha: Float,
        saveAlpha: Float,
        selectedAlpha: Float,
        selectedAlpha2: Float,
        selectedAlpha3: Float
    ) {
        mMultipleItemBinding.detailPanel.twEmail.alpha = emailAlpha
        mMultipleItemBinding.detailPanel.twPrint.alpha = printAlpha
        mMultipleItemBinding.detailPanel.twAction.alpha = saveAlpha
        mMultipleItemBinding.secondaryView.twOpen.alpha = selectedAlpha2
        mMultipleItemBinding.secondaryView.twOpenFullWidth.alpha = selectedAlpha
        mMultipleItemBinding.secondaryView.twSave.alpha = selectedAlpha3
        // The sign and watermark panels reuse printAlpha, so they dim and brighten together with
        // the print button.
        mMultipleItemBinding.detailPanel.flSign.alpha = printAlpha
        mMultipleItemBinding.detailPanel.flWatermark.alpha = printAlpha
    }

    /**
     * Inflates the single-file stub. A ViewStub can be inflated only once, so a second call would
     * throw inside the try and be swallowed here.
     */
    fun bindSingleItem(r: ImageItem) {
        try {
            document = intent.getParcelableExtra<MyDocument>("doc obj send")
            // pdfModel and the single binding must be set before updateSaveLocationUi, which reads
            // both.
            pdfModel = r
            mSingleItemBinding =
                LayoutSplitSingleItemBinding.bind(mBinding.singleItemStub.inflate())
            mSingleItemBinding.badgeView.twAdWait.text = highlightText(
                ContextCompat.getColor(this, R.color.colorPrimary),
                getString(R.string.tap_to_edit_,),
                getString(R.string.main_file),
            )

            mSingleItemBinding.extraView.twSave.isSelected = true
            updateSaveLocationUi()
            document?.let {
                // The folder selector is created and bound only once and then reused.
                if (folderSelectorManager == null) {
                    val selectorBinding = mSingleItemBinding.ilResultFolderSelector
                    folderSelectorManager = FolderSelectorManager(
                        this,
                        this.supportFragmentManager,
                        folderViewModel,
                        selectorBinding
                    ).also { manager -> manager.bind(this) }
                }
                folderSelectorManager?.notifyFolderDeleted(it.doc_id, it.folderId)
            }

            setSingleItemClickListeners()
            // Runs after the single binding exists, so the isInitialized guard in updateFileCount
            // passes here.
            updateFileCount()
            ConverterBridge.create(
                this,
                pdfProcessor,
                mSingleItemBinding.detailPanel.pdfIconAnimation,
                mSingleItemBinding.detailPanel.rateActionTakenAnimation
            )
                .start(this, AnimationSource.RESULT)
        } catch (e: Exception) {
            // Any failure is only printed, which can leave the single-file card partly bound.
            e.printStackTrace()
        }
    }

    // ---------- Save location UI ----------
    fun updateSaveLocationUi() {
        // On Android R or newer, or for created documents, this hides the save-location row and
        // shows the save-and-open row. The full-width open button is made invisible rather than
        // gone, so it keeps its space.
        if (PdfHelper.isAndroidROrNewer() || isFromDocuments) {
            mSingleItemBinding.footerView.clSaveLocationWrapper.postGone()
            mSingleItemBinding.extraView.llSaveAndOpen.postVisible()
            postInvisible(mSingleItemBinding.extraView.twOpenFullWidth)

        }

        // Nothing here runs while pdfModel is null. The Glide signature is part of the cache key,
        // so a cached thumbnail is reused only while fileSignature of the path gives the same
        // value.
        pdfModel?.let { r ->
            val img = Glide.with(mContext)
                .load(r.thumbPath)
                .transform(CenterCrop(), RoundedCorners(9))
                .placeholder(R.drawable.result_screen_resized)
                .signature(fileSignature(r.thumbPath))
            img.into(mSingleItemBinding.badgeView.ivThumbnail)

            // For a dataPath of "/x/Doc_part1.pdf" this shows "Doc_part1". A null dataPath leaves
            // both texts null.
            mSingleItemBinding.badgeView.twFileName.text =
                r.dataPath?.let { File(it).nameWithoutExtension }
            mSingleItemBinding.footerView.twSaveLocation.text =
                r.dataPath?.let { MathUtils.formatLabel(it) }
        }
    }

    /**
     * Returns a copy of resultDocs when it has entries; otherwise a one-item list with document,
     * or an empty list. Because document is null in the multi-file layout, that layout's move
     * button depends on resultDocs alone.
     */
    val selectedDocuments: ArrayList<MyDocument>
        get() {
            return if (resultDocs.isNotEmpty()) {
                ArrayList(resultDocs)
            } else document?.let { arrayListOf(it) } ?: ArrayList()
        }

    fun showFeedbackPrompts() {
        if (!isFeedBackLive) {
            return
        }
        // The flag is cleared before the try, so a prompt that fails is not retried on a later
        // call.
        isFeedBackLive = false
        try {
            AppUtils.setupFeedbackBanner(
                mBinding.flAdBanner,
                mBinding.root,
                SplitResultCallback(this, 2),
                SplitResultCallback(this, 3),
                SplitResultCallback(this, 4)
            )

            val mediumPrompt = mBinding.mediumFeedbackPrompt
            AppUtils.showMediumFeedbackPrompt(this, mediumPrompt, sharedPrefs, prefsEditor)

            val smallPrompt = mBinding.smallFeedbackPrompt
            AppUtils.showSmallFeedbackPrompt(this, smallPrompt, sharedPrefs, prefsEditor)

        } catch (e: Exception) {
            Log.e("FeedbackPrompt", "\u26a0\ufe0f Error handling feedback prompt", e)
        }
    }

    /**
     * Despite its name, this decides whether the OCR row is shown. In the multi-file layout the
     * single binding is never inflated, so the call there returns at once.
     */
    fun updateFileCount() {
        if (!::mSingleItemBinding.isInitialized) {
            return
        }
        ocrViewModel.clearOcrSuccess()
        // Falls back to the intent extra when document has not been set.
        val doc = document ?: intent.getParcelableExtra<MyDocument>("doc obj send")
        // no_files is parsed as text: "3" gives 3, while null or non-numeric text gives 0.
        val pageCount = doc?.no_files?.toIntOrNull() ?: 0
        // The OCR success state is cleared first and then set again only when isOcrSuccess accepts
        // this page count.
        if (ocrViewModel.isOcrSuccess(pageCount)) {
            mSingleItemBinding.ocrRow.root.postVisible()
            ocrViewModel.setOcrSuccess()
        }
    }

    fun setSingleItemClickListeners() {
        mSingleItemBinding.extraView.twSave.setOnClickListener(SplitResultClickListener(this, 0))
        mSingleItemBinding.extraView.twOpenFullWidth.onSingleClick(SplitResultCallback(this, 10))
        mSingleItemBinding.badgeView.twFileName.setOnClickListener(SplitResultClickListener(this, 1))
        mSingleItemBinding.badgeView.ivEditName.setOnClickListener(SplitResultClickListener(this, 2))
        mSingleItemBinding.detailPanel.twAction.setOnClickListener(SplitResultClickListener(this, 3))
        // twMove is shown only when there is at least one document and the
        // "folder_management_enabled" remote flag is on.
        val documents = selectedDocuments
        mSingleItemBinding.detailPanel.twMove.visibleIf(documents.isNotEmpty() && RemoteConfigHelper.getRemoteBoolean("folder_management_enabled"))
        mSingleItemBinding.detailPanel.twMove.onSingleClick(SplitResultCallback(this, 11))
        mSingleItemBinding.extraView.twOpen.setOnClickListener(SplitResultClickListener(this, 4))
        mSingleItemBinding.badgeView.ivThumbnail.setOnClickListener(SplitResultClickListener(this, 5))
        mSingleItemBinding.detailPanel.twEmail.onSingleClick(SplitResultCallback(this, 12))
        mSingleItemBinding.detailPanel.twPrint.onSingleClick(SplitResultCallback(this, 13))
        mSingleItemBinding.ocrRow.btnTryOcr.onSingleClick(SplitResultCallback(this, 5))
        // Reading value here creates the remote config object if it does not exist yet.
        mSingleItemBinding.detailPanel.flSign.visibleIf((signWatermarkConfig.value as SignWatermarkRemoteConfig).signEnable)
        mSingleItemBinding.detailPanel.flSign.onSingleClick(SplitResultCallback(this, 6))
        mSingleItemBinding.detailPanel.flWatermark.visibleIf((signWatermarkConfig.value as SignWatermarkRemoteConfig).saveBottomSheetShow)
        mSingleItemBinding.detailPanel.flWatermark.onSingleClick(SplitResultCallback(this, 7))
        mSingleItemBinding.detailPanel.twExtractText.onSingleClick(SplitResultCallback(this, 8))
        mSingleItemBinding.detailPanel.twUploadDrive.onSingleClick(SplitResultCallback(this, 9))
    }

    /**
     * Branch order matters: the "all" case is checked before the literal 1, so a count equal to
     * the list size always takes it. With 3 files, a count of 3 or 2 dims print, open and
     * full-width open to 0.5. A count of 1 sets every view to 1. A count of 0 gives 100 / 200 =
     * 0.5 for all six.
     */
    fun updateSelectAllState(selectedCount: Int) {
        val alphaValue = 100

        when (selectedCount) {
            PdfHelper.selectedFiles.size -> { // All items selected
                updateMultipleItemAlpha(
                    1f,
                    printAlpha = 0.5f,
                    saveAlpha = 1f,
                    selectedAlpha = 0.5f,
                    selectedAlpha2 = 0.5f,
                    selectedAlpha3 = 1f
                )
            }

            1 -> { // Single item selected
                updateMultipleItemAlpha(
                    1f,
                    printAlpha = 1f,
                    saveAlpha = 1f,
                    selectedAlpha = 1f,
                    selectedAlpha2 = 1f,
                    selectedAlpha3 = 1f
                )
            }

            in 2..Int.MAX_VALUE -> { // Multiple items selected but not all
                updateMultipleItemAlpha(
                    1f,
                    printAlpha = 0.5f,
                    saveAlpha = 1f,
                    selectedAlpha = 0.5f,
                    selectedAlpha2 = 0.5f,
                    selectedAlpha3 = 1f
                )
            }

            else -> { // No items selected
                updateMultipleItemAlpha(
                    alphaValue / 200f,
                    alphaValue / 200f,
                    alphaValue / 200f,
                    alphaValue / 200f,
                    alphaValue / 200f,
                    alphaValue / 200f
                )
            }
        }

        // Both the label and the checkbox icon flip only when every file in the shared list is
        // selected.
        val newText = if (selectedCount == PdfHelper.selectedFiles.size) {
            resources.getString(R.string.deselect_all)
        } else {
            resources.getString(R.string.select_all)
        }
        mMultipleItemBinding.titleText.text = newText

        val newIcon = if (selectedCount == PdfHelper.selectedFiles.size) {
            R.drawable.ic_checkbox_selected
        } else {
            R.drawable.ic_checkbox_unselected
        }
        mMultipleItemBinding.checkBox.setBackgroundResource(newIcon)
    }

    override fun attachBaseContext(newBase: Context) {
        // Stores the context passed in before the superclass attaches it.
        context3 = newBase
        super.attachBaseContext(newBase)
    }

    /**
     * Selection is read from the favorite flag. With an empty list, no favorites, or two or more
     * favorites, it shows a toast and returns false, so only a count of exactly 1 passes.
     */
    fun isExactlyOneSelected(): Boolean {
        val selectedFiles = PdfHelper.selectedFiles
        if (selectedFiles.isEmpty()) {
            showCustomToast(this, getString(R.string.warning), true)
            return false
        }

        val selectedCount = selectedFiles.count { it.favorite }

        return when {
            selectedCount == 0 -> {
                showCustomToast(this, getString(R.string.select_a_file), true)
                false
            }

            selectedCount != 1 -> {
                showCustomToast(this, getString(R.string.select_one_file_at_a_time), true)
                false
            }

            else -> {
                true
            }
        }
    }

    /**
     * Passes when at least one item in a non-empty shared list is marked favorite.
     */
    fun hasAnySelected(): Boolean {
        val selectedFiles = PdfHelper.selectedFiles
        if (selectedFiles.isEmpty()) {
            showCustomToast(this, getString(R.string.warning), true)
            return false
        }

        val hasSelection = selectedFiles.any { it.favorite }

        if (!hasSelection) {
            // Raw string resource id for the "nothing selected" message
            showCustomToast(this, getString(2131952942), true)
            return false
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        mBinding = ActivitySplitResultBinding.inflate(layoutInflater)
        // mContext is the root view's context. It is used for Glide, the loading dialog and viewer
        // intents.
        mContext = mBinding.root.context
        setContentView(mBinding.root)

        window.setupSystemBars()
        setLightStatusBars(this, false, mBinding.root)

        AdStateTracker.track(AdDisplayState.DISPLAYED)
        // Missing extras or a missing key both give an empty string.
        val moveFrom = intent?.extras?.getString("moveFrom", "") ?: ""
        comesFrom = moveFrom
        Log.d("TAG", "onCreate: SplitResultActivity comesFrom=$moveFrom")
        Log.d("ComeFrom", "user come from $comesFrom")

        // Premium users get the toolbar premium icon hidden and the premium banners hidden.
        val isPremiumUser = isPremium(this)
        if (isPremiumUser) {
            mBinding.toolbar.ivPremium.postGone()
            premiumViewModel.hideBanners()

        } else {
            mBinding.toolbar.ivPremium.postVisible()
        }
        // Exactly 10 seconds counts as the "lt" event, because only values above 10 take the "mt"
        // branch. The shared start time is then reset to 0.
        if (elapsedSecondsSince(lottieProcessingStartTime) > 10L) {
            logAnalyticsEventName(this, "core_f4_mt_10s_std")
        } else {
            logAnalyticsEventName(this, "core_f4_lt_10s_std") }
        lottieProcessingStartTime = 0L
        loadingDialog = Dialog(mContext, R.style.CustomDialogTheme).apply {
            setContentView(R.layout.dialog_processing)
            setCancelable(false)
        }

        loadingDialog?.setCancelable(false)

        // The loading title is the loading string formatted with an empty argument.
        loadingDialog?.findViewById<TextView>(R.id.tvTitle)?.text =
            getString(R.string.loading, "")

        // Initialize user source information and document data
        fromSource = intent?.extras?.getString("from", "").toString()
        userFromSource = intent?.extras?.getString("userFrom", "").toString()
        isUserFromOutsideApp = intent?.extras?.getBoolean("isUserFromOutSideApp", false) ?: false
        resultDocs = intent?.getParcelableArrayListExtra<MyDocument>("result docs send") ?: ArrayList()

        Logger3.logger.d("split result screen credentials are userFrom : $userFromSource , isUserFromOutSideApp : $isUserFromOutsideApp, from : $fromSource")

        isFromDocuments = intent?.extras?.getBoolean("from_created_docs", false) ?: false

        PdfHelper.logError("inIt - pdfModel : $pdfModel")
        logTester("SplitMulitpleItems isFromDocuments =$isFromDocuments")
        // This is the shared list itself, not a copy, so the flags set below change
        // PdfHelper.selectedFiles directly.
        val resultedSplitPdfList = PdfHelper.selectedFiles
        logTester("SplitMulitpleItems resultedSplitPdfList size =${resultedSplitPdfList.size}")


        // More than one file selects the multi-file layout. One file or none goes to the
        // single-file paths in the else branch.
        if (resultedSplitPdfList.size > 1) {
            pdfModel = resultedSplitPdfList[0]
            mMultipleItemBinding = LayoutSplitMultipleItemsBinding.bind(mBinding.pendingStub.inflate())
            mMultipleItemBinding.fileCard.postGone()

            mMultipleItemBinding.scanItem.twAdWait.text =
                highlightText(
                    ContextCompat.getColor(this, R.color.colorPrimary),
                    getString(R.string.tap_to_edit_,),
                    getString(R.string.main_file),
                )
            mMultipleItemBinding.secondaryView.twSave.isSelected = true
            if (PdfHelper.isAndroidROrNewer() || isFromDocuments) {
                mMultipleItemBinding.secondaryView.llSaveAndOpen.postVisible()
                postInvisible(mMultipleItemBinding.secondaryView.twOpenFullWidth)
            }
            if (resultedSplitPdfList.size > 0) {
                // The first file starts out selected.
                resultedSplitPdfList[0].favorite = true
            }
            // Below Android R, outside created documents, every file is marked with order 1, so
            // the order == 0 filter in processUnsavedDocuments skips them all.
            if (!PdfHelper.isAndroidROrNewer() && !isFromDocuments) {
                for (item in resultedSplitPdfList) {
                    item.order = 1
                }
            }
            // The adapter is given the same shared list, so flag changes made elsewhere are seen
            // by the adapter's items.
            splitResultedAdapter = DocListAdapter(PdfHelper.selectedFiles, SplitResultBinaryCallback(this, 0))
            mMultipleItemBinding.recyclerView.adapter = splitResultedAdapter
            PdfHelper.logError("multipleItemClickListener: ")
            mMultipleItemBinding.secondaryView.twSave.setOnClickListener(SplitResultClickListener(this, 6))
            mMultipleItemBinding.detailPanel.twAction.setOnClickListener(SplitResultClickListener(this, 7))
            // document is still null here, so twMove shows only when resultDocs is non-empty and
            // the remote flag is on.
            mMultipleItemBinding.detailPanel.twMove.visibleIf(selectedDocuments.isNotEmpty() && RemoteConfigHelper.getRemoteBoolean(
                    "folder_management_enabled"
                ))
            mMultipleItemBinding.detailPanel.twMove.onSingleClick(SplitResultCallback(this, 18))
            mMultipleItemBinding.secondaryView.twOpenFullWidth.setOnClickListener(SplitResultClickListener(this, 8))
            mMultipleItemBinding.secondaryView.twOpen.setOnClickListener(SplitResultClickListener(this, 9))
            mMultipleItemBinding.detailPanel.twEmail.onSingleClick(SplitResultCallback(this, 20))
            mMultipleItemBinding.detailPanel.twPrint.onSingleClick(SplitResultCallback(this, 21))
            mMultipleItemBinding.llSelectUnselectAll.onSingleClick(SplitResultCallback(this, 22))
            mMultipleItemBinding.checkBox.setOnCheckedChangeListener(CheckedChangeHandler(this, 1))
            mMultipleItemBinding.ocrRow.btnTryOcr.onSingleClick(SplitResultCallback(this, 23))
            mMultipleItemBinding.detailPanel.flSign.visibleIf((signWatermarkConfig.value as SignWatermarkRemoteConfig).signEnable)
            mMultipleItemBinding.detailPanel.flSign.onSingleClick(SplitResultCallback(this, 14))

            mMultipleItemBinding.detailPanel.flWatermark.visibleIf((signWatermarkConfig.value as SignWatermarkRemoteConfig).saveBottomSheetShow)
            mMultipleItemBinding.detailPanel.flWatermark.onSingleClick(SplitResultCallback(this, 15))
            mMultipleItemBinding.detailPanel.twExtractText.onSingleClick(SplitResultCallback(this, 16))
            mMultipleItemBinding.detailPanel.twUploadDrive.onSingleClick(SplitResultCallback(this, 17))
            // In this layout the single binding is not initialized, so updateFileCount returns
            // without doing anything.
            updateFileCount()
            ConverterBridge.create(
                this,
                pdfProcessor,
                mMultipleItemBinding.detailPanel.pdfIconAnimation,
                mMultipleItemBinding.detailPanel.rateActionTakenAnimation
            ).start(this, AnimationSource.RESULT)
        } else {
            // finish() does not end onCreate, so the rest of the method, including the toolbar, ad
            // and back-press setup, still runs for an empty list.
            if (resultedSplitPdfList.isEmpty()) {
                showCustomToast(this, getString(R.string.no_files_to_display), true)
                finish()
            }

            // On Android R or newer, or for created documents, the single file is bound directly.
            // Otherwise its document is first looked up by uid.
            if (PdfHelper.isAndroidROrNewer() || isFromDocuments) {
                if (resultedSplitPdfList.isNotEmpty()) {
                    bindSingleItem(resultedSplitPdfList[0])
                } else {
                    showCustomToast(this, getString(R.string.no_files_to_display), true)
                    finish()
                }
            } else {
                if (resultedSplitPdfList.isNotEmpty()) {
                    val data =
                        resultedSplitPdfList[INITIAL_COUNT].uid.toString()

                    // Any earlier lookup stops being observed before the new one replaces it.
                    liveDataHolder?.removeObservers(this)

                    // The liveData builder runs the DAO lookup on Dispatchers.IO, and the value is
                    // delivered to the observer on the main thread while this activity is at least
                    // started.
                    val result = androidx.lifecycle.liveData(Dispatchers.IO) { emit(documentViewModel.getPdfById(data)) }
                    val observer = SplitResultCallback2(this, 0)
                    result.observe(this) { observer(it) }

                    liveDataHolder = result
                } else {
                    showCustomToast(this, getString(R.string.no_files_to_display), true)

                    finish()
                }
            }
        }
        mBinding.toolbar.icBackArrow.onSingleClick(SplitResultAction(this, 1))
        mBinding.toolbar.ivPremium.onSingleClick(SplitResultAction(this, 2))
        // The native ad is requested only when isPremium(this) is false, ads are not removed and a
        // network is available; otherwise the feedback prompts are shown at once.
        if (!isPremium(this) && !isAdsRemoved(this) && isNetworkAvailable(this)) {
            val nativeAdConfig = AdConfigManager.SPLIT_RESULT_NATIVE
            // Raw layout resource id for the native ad
            nativeAdConfig.config.setNativeAdLayout(2131558736)
            AdsManagerX.loadNativeAd(
                this,
                nativeAdConfig,
                mBinding.flAdBanner,
                onAdLoaded = SplitResultCallback2(this, 5),
                onAdFailed = SplitResultCallback(this, 0),
                onAdImpression = SplitResultCallback(this, 1)
            )
        } else showFeedbackPrompts()

        // Handle the back press
        backPressedCallback = BackPressHandler(this, 15)

        // Add the callback to the OnBackPressedDispatcher
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Premium banner setup uses both banner layouts. premiumViewModel.release() in onDestroy
        // undoes it.
        premiumViewModel.setup(this, iapViewModel, prefsEditor, mBinding.ilIapBanner, mBinding.ilIapBannerV2, SplitResultCallback2(this, 4))

        // Records split PDF as a used feature in shared preferences, then logs that the result
        // screen was shown.
        AppUtils.markFeatureUsed(FeedbackFeature.SPLIT_PDF, sharedPrefs)
        StringUtils.logEvent(
            Pair("feature_name", featureName),
            EventsTree.Companion,
            "a_final_result_screen_shown"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared list here means the next screen that reads PdfHelper.selectedFiles
        // starts empty.
        premiumViewModel.release()
        val selectedFiles = PdfHelper.selectedFiles
        if (selectedFiles.isNotEmpty()) {
            selectedFiles.clear()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returns when neither the ads-removed flag nor premium is set. If either is set, the ad
        // banner is hidden on every resume.
        if (!isAdsRemoved(this) && !isPremium(this)) {
            return
        }
        mBinding.flAdBanner.postGone()
    }

    /**
     * An empty list and a list with nothing selected both show the same warning; the export itself
     * runs on the IO dispatcher ([shareAfterExport]: the e-mail button's send, see ExportFilesTask).
     */
    fun exportSelectedFiles(shareAfterExport: Boolean) {
        val resultedFiles = PdfHelper.selectedFiles
        if (resultedFiles.isNotEmpty()) {
            val selected = resultedFiles.filter { it.favorite }
            if (selected.isNotEmpty()) {
                // The task gets its own copy of the selected items, and an empty Uri list is
                // passed in alongside it. lifecycleScope cancels the job when the activity is
                // destroyed.
                val files = ArrayList(selected)
                val lifecycleCoroutineScope = lifecycleScope
                val exportedFiles = ArrayList<Uri>()
                lifecycleCoroutineScope.launch(
                    Dispatchers.IO,
                    block = ExportFilesTask(null, this, this, files, exportedFiles, shareAfterExport)
                )
                return
            }
            showCustomToast(this, getString(R.string.warning), true)
            return
        }
        showCustomToast(this, getString(R.string.warning), true)
    }

    /**
     * Both branches fail only when nothing is selected; checkForSinglePdf changes just the toast.
     * For example, two selected files with checkForSinglePdf true still return true.
     */
    fun isSelectionValidForSave(checkForSinglePdf: Boolean): Boolean {
        val selectedFiles = PdfHelper.selectedFiles
        if (selectedFiles.isEmpty()) {
            showCustomToast(this, getString(R.string.warning), true)
            return false
        } else {
            val selectedCount = selectedFiles.count { it.favorite }

            return when {
                checkForSinglePdf && selectedCount < 1 -> {
                    // Raw string resource id for the single-file selection message
                    showCustomToast(this, getString(2131952941), true)

                    false
                }

                !checkForSinglePdf && selectedCount < 1 -> {
                    // Raw string resource id for the selection message
                    showCustomToast(this, getString(2131952943), true)

                    false
                }

                else -> {
                    // At least one PDF is selected
                    true
                }
            }
        }
    }

    /**
     * Unlike updateSaveLocationUi, a null dataPath here reaches formatLabel as the text "null".
     */
    fun updateFileInfo(item: ImageItem) {
        mSingleItemBinding.badgeView.twFileName.text =
            item.dataPath?.let { File(it).nameWithoutExtension }
        mSingleItemBinding.footerView.twSaveLocation.text =
            MathUtils.formatLabel(item.dataPath.toString())
    }

    fun openInViewer() {
        StringUtils.logEvent(
            Pair("feature_name", featureName),
            EventsTree.Companion,
            "a_final_result_screen_open_tap"
        )
        // The viewer gets the current pdfModel, the caller's moveFrom value when there is one, and
        // the created-documents flag. The shared list is then cleared and this screen closes.
        if (pdfModel != null) {
            val intent = Intent(mContext, InternalViewerActivity::class.java)
            intent.putExtra("doc pdf send", pdfModel)
            intent.putExtra("from", "RESULTED_SCREEN")
            comesFrom?.let { intent.putExtra("moveFrom", it) }
            intent.putExtra("from_created_docs", isFromDocuments)
            intent.putExtra("key_feature_name", "split_screen")
            startActivity(intent)
            PdfHelper.selectedFiles.clear()
            finish()
            return
        }
        // With no pdfModel the user gets a toast and stays on this screen.
        showCustomToast(this, getString(R.string.no_files_to_display), true)
    }

    fun navigateBackToHome() {
        StringUtils.logEvent(
            Pair("feature_name", featureName),
            EventsTree.Companion,
            "a_final_result_screen_back_press"
        )
        PdfHelper.selectedFiles.clear()
        // The home tab goes back to the first one, as the other result screens do (unless opened
        // from created documents).
        if (!isFromDocuments) ocrViewModel.selectedPage = 0
        // Home is launched only when AppUtils.shouldOpenHome allows it, but this screen finishes
        // either way.
        if (AppUtils.shouldOpenHome(this)) {
            val intent = Intent(this, HomeActivity::class.java)
            // The "screen from" extra is added for either viewer source, for the "toolsActivity"
            // user source, or when the user came from outside the app.
            if (fromSource == "OUTSIDE_PDF_VIEWER_ACTIVITY" || fromSource == "OUT_PDF_VIEWER_ACTIVITY"
                || userFromSource == "toolsActivity" || isUserFromOutsideApp
            ) {
                intent.putExtra("screen from", "from intent")
            }
            intent.putExtra("from", "splash")
            AppUtils.launchActivity(this, intent, emptyList())
        }
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 104 is the request showRenameDialog makes, and a grant here runs
        // saveSingleDocument. An empty grantResults array or any denied permission does nothing
        // for either code.
        if (requestCode == 104 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            saveSingleDocument()
        } else if (requestCode == 105 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            // For code 105 the selection is checked again before saving, so an empty selection
            // ends with a toast.
            if (!hasAnySelected()) {
                return
            }
            processUnsavedDocuments()
        }
    }

    fun showRenameDialog() {
        PdfHelper.logError("singleItemClickListener - pdfModel : $pdfModel")
        // Below Android R, outside created documents, the file is renamed directly once storage
        // permission is granted. Otherwise the document rename dialog is used.
        if (PdfHelper.isBelowAndroidR() && !isFromDocuments) {
            if (PermissionUtils.hasStoragePermission(this)) {
                pdfModel?.let {
                    renameFile(this, it, ocrViewModel, featureName) { SplitResultCallback2(this, 1)(it) }
                }
            } else {
                if (!PermissionUtils.hasStoragePermission(this)) {
                    // Requests storage permission with code 104 and stops here; the answer arrives
                    // in onRequestPermissionsResult.
                    PermissionUtils.requestStoragePermission(this, 104)
                    return
                }
                pdfModel?.let {
                    renameFile(this, it, ocrViewModel, featureName) { SplitResultCallback2(this, 2)(it) }
                }
            }
        } else {
            // Nothing happens while document is null, as in the multi-file layout. The callback
            // gets the document's title and pdfModel's path.
            document?.let {
                DocumentDialogs.showRenameDialog(
                    this,
                    it,
                    ocrViewModel,
                    featureName,
                    { SplitResultBinaryCallback(this, 1)(it.doc_title, pdfModel?.dataPath) },
                    4
                )
            }
        }
    }

    /**
     * Saves only items that are both selected and still at order 0. Each of them needs a non-null
     * fileName, because the !! below throws otherwise.
     */
    fun processUnsavedDocuments() {
        val selectedDocuments = PdfHelper.selectedFiles.filter {
            it.favorite && it.order == 0
        }
        // When no item qualifies, no dialog is shown and the result callback is not called.
        if (selectedDocuments.isNotEmpty()) {
            loadingDialog?.show()
            val list = selectedDocuments.map {
                it.dataPath.toString()
            }
            val selectedFileNames = selectedDocuments.map {
                PdfHelper.ensurePdfExtension(it.fileName!!)
            }

            lifecycleScope.launch {
                var error: String? = null
                // Files are handled one after another. A success sets that item's order to 1, and
                // a failure stores its message, so a later failure overwrites an earlier one. For
                // example, with three files where only the second fails, the first and third get
                // order 1 and error holds the second file's message.
                list.forEachIndexed { i, path ->
                    PdfHelper.runOnIoContext(path, "", selectedFileNames[i], { selectedDocuments[i].order = 1 }, { error = it.message })
                }
                // Reports the last error message, or null when every file succeeded.
                SplitResultCallback2(this@SplitResultActivity, 6)(error)
            }
        }
    }

    /**
     * Needs the single-file layout, because it touches mSingleItemBinding. A null pdfModel returns
     * before any change.
     */
    fun saveSingleDocument() {
        val info = pdfModel ?: return
        val newFileName = PdfHelper.ensurePdfExtension(info.fileName!!)
        // The save button stops taking clicks before the job starts, so a second tap cannot start
        // another save.
        mSingleItemBinding.extraView.twSave.isClickable = false
        loadingDialog?.show()
        lifecycleScope.launch { runSplitJob(info, newFileName, this@SplitResultActivity) }
    }

    fun runDocumentAction() {
        // Uses the first available document: the field, then the intent extra, then the first
        // result document. The value can still be null.
        val doc = document
            ?: intent.getParcelableExtra<MyDocument>("doc obj send")
            ?: resultDocs.firstOrNull()
        splitFileLauncher.runIfOcrAllowed(ads.ActionDispatcher(13, this, doc))
    }

    companion object {
        /**
         * Index of the first item in the shared list, used for the pre-Android-R lookup in
         * onCreate.
         */
        const val INITIAL_COUNT = 0
    }
}
