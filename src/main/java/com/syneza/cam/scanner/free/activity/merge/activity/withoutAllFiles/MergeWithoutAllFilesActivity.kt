/*
 * Shows a reorderable list of PDF items passed in by the launching intent, lets the user name and
 * save their merge, and then routes to the result screen through a paywall or an interstitial ad.
 * onCreate fills selectedFiles from the intent extra, hands it to MultiViewAdapter and attaches
 * drag support, and updateListVisibility and updateTitle keep the screen in step with the list
 * size. Continuing goes through a storage permission check in onRequestPermissionsResult and a
 * free-space check in showMergeNameDialog before the name dialog opens. When the merge ends,
 * onMergeComplete runs; if the screen is not resumed, adPendingOnResume defers that call until
 * onResume.
 */
package com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles

import com.hm.admanagerx.AdConfigManager

import ads.HighlightRunnable
import ads.DeferredInitializer
import app.merge.ui.CrossIconTextWatcher
import app.merge.ui.ClearTextClickListener
import app.merge.ui.ClickHandler
import app.merge.ui.BackPressHandler as BackPressedHandler
import app.merge.ui.ActionDispatcher as MergeItemClickCallback
import app.merge.callbacks2.MergeActionHandler
import app.merge.callbacks2.MergeButtonClickListener
import app.merge.callbacks2.MergeAdCallback
import app.merge.callbacks2.MergeResultCallback
import app.merge.callbacks2.openPdfResult
import app.pdf.list.MultiViewAdapter
import app.norralix.FileScanViewModel
import app.editor2.EditorViewModel2
import app.model.ImageItem
import file.watch.ActivityRef
import app.pdf3.NetworkUtils as DateFormater
import app.pdf3.DialogUtils
import files.FileUtils
import app.pdf3.FirebaseInitializer
import common.prepareDialogParent
import common.prepareInput
import app.ui.binding.ScanItemBinding
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.util6.AppUtils
import app.task.AppDialog
import app.reader.ClickHandler as MergeSaveClickListener
import app.ui.drag.DragCallback
import app.callbacks.FeatureFlags
import overlay.OverlayClickListener
import storage.StorageUtils
import app.ui.AppUtils as ToastUtils
import app.util8.hide
import app.util8.show
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.isPremium
import com.obmeren.ocr.widget.HighlightOverlayView
import app.ads2.ToolbarBinding2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.logWithTimestamp
import com.hm.admanagerx.isAdsRemoved
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.io.File

class MergeWithoutAllFilesActivity : LocalizationActivity() {
    /**
     * Filled from the intent's "from" extra in onCreate, defaulting to an empty string. It is
     * compared with the two viewer-origin values both there and in showMergeNameDialog to pick the
     * analytics tag.
     */
    var from = ""
    var userFrom = ""

    var folderId: String? = null
    var titleTextView: TextView? = null
    var adapter: MultiViewAdapter? = null

    var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Replaced in onCreate by the intent's "key_pdf_model_list" extra. If that extra is null, a
     * toast is shown and the screen finishes.
     */
    var pdfModelList: ArrayList<ImageItem>? = ArrayList()

    val premiumViewModel: FileScanViewModel by viewModel()

    /**
     * The working list for this screen: the adapter shows it, and its size drives the title,
     * button state, tooltips and the storage estimate. It is filled only from pdfModelList in
     * onCreate.
     */
    val selectedFiles = ArrayList<ImageItem>()
    lateinit var mContext: Context

    lateinit var mBinding: ScanItemBinding

    lateinit var backPressedCallback: BackPressedHandler

    private val adConfig: FirebaseInitializer by inject()

    /**
     * Set when a merge finishes while the screen is paused. onResume clears it and replays
     * onMergeComplete with "on_resume", so the ad or result step is not lost.
     */
    var adPendingOnResume = false
    /**
     * True only between onResume and onPause. onMergeComplete reads it to decide whether to act
     * now or defer.
     */
    private var isResumed = false
    var pendingFile: ImageItem? = null
    var selectedDocument: MyDocument? = null
    var isFromCreatedDocs = false
    var isUserFromOutsideApp = false
    var entryPointName: String = ""

    /**
     * All five launchers share MergeResultCallback and differ only by the index passed in. They
     * are field initializers because registerForActivityResult must run before the activity is
     * started.
     */
    val pdfPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MergeResultCallback(this, 0))
    val documentPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MergeResultCallback(this, 1))
    val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MergeResultCallback(this, 2))
    val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MergeResultCallback(this, 3))
    val saveLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MergeResultCallback(this, 4))

    /**
     * Counts denials of the storage permission that still allow a rationale. Once it reaches 3,
     * the next such denial opens the settings dialog instead of returning silently.
     */
    private var permissionRetryCount = 0

    /**
     * Holds the night_blue colour set in onCreate, so toggleHighlight can restore it after dimming
     * the status bar.
     */
    private var originalStatusBarColor: Int = 0

    var moveFrom: String? = null

    companion object {
        const val DEFAULT_STATE = 0
    }

    // The merged binding holds this screen's views under its shared slots.
    private val ScanItemBinding.mergePdfRecycler get() = bodyView as RecyclerView
    private val ScanItemBinding.noResultFoundGroup get() = groupView
    val ScanItemBinding.overlayview get() = auxiliaryView as HighlightOverlayView
    private val ScanItemBinding.bottomOverlayView get() = titleView
    private val ScanItemBinding.addMoreTxt get() = logoView


    var isLoading = false
    /** Set once the drag-and-drop tip has been shown (`showDragDropTip`). */
    var isPopupLoading = false
    private var isBusy = false

    /**
     * Entry point after a merge finishes; result is passed to showInter as its screen name. There
     * are three routes: premium goes straight to startMerge, a paywall roll hands control to
     * MergeActionHandler, and otherwise an interstitial is tried before openPdfResult.
     */
    fun onMergeComplete(result: String) {
        if (isResumed) {
            logWithTimestamp(
                "merge_ad", "showing ad when screen process complete"
            )
            // When isPremium() is true, the paywall and visible-activity checks below are skipped
            // and startMerge runs directly.
            if (isPremium()) {
                // Cleared here as well, so a later onResume cannot replay this call.
                adPendingOnResume = false
                startMerge()
            } else {
                val isSavePaywallRollToShow =
                    premiumViewModel.shouldShowSavePaywall()
                if (isSavePaywallRollToShow) {
                    // On this route neither the ad nor openPdfResult runs here. What follows
                    // depends on MergeActionHandler with index 0.
                    ActivityRef.showSavePaywall(this@MergeWithoutAllFilesActivity, MergeActionHandler(this, 0))
                } else {
                    lifecycleScope.launch {
                        AppUtils.setSmartLoadingBool(true)
                        // isPremium() is checked again inside the coroutine, so a true result at this
                        // point counts as success and leaves the loading flag set.
                        val success = if (isPremium()) {
                            true
                        } else {
                            val instanceOfVisibleActivity =
                                AppUtils.getInstanceOfVisibleActivity()?.componentName
                            if (instanceOfVisibleActivity != null)
                                AdsManagerX.showInter(
                                    this@MergeWithoutAllFilesActivity,
                                    mContext,
                                    AdConfigManager.MERGE_INTER_AD,
                                    result
                                )
                            else
                                false

                        }
                        // If the interstitial was shown, the loading flag stays on; it is cleared
                        // only when no ad was shown.
                        // The result screen opens once the ad is over (no caller in the tree
                        // opened it after the merge).
                        if (success) {
                            openPdfResult()
                            return@launch
                        }
                        AppUtils.setSmartLoadingBool(false)
                        openPdfResult()
                    }
                }

            }
        } else {
            // Deferred: onResume sees this flag and calls onMergeComplete again.
            adPendingOnResume = true
            logWithTimestamp("merge_ad", "process complete activity not available")
        }
    }

    /**
     * Unlike the non-premium route in onMergeComplete, this ignores showInter's result. It always
     * clears the loading flag and opens the result after the call returns, using a fixed screen
     * name.
     */
    fun startMerge(){
        lifecycleScope.launch {
            AppUtils.setSmartLoadingBool(true)
            val screenName: String = "merge_pdf_screen_without_all_file"
            AdsManagerX.showInter(
                this@MergeWithoutAllFilesActivity,
                mContext,
                AdConfigManager.MERGE_INTER_AD,
                screenName
            )
            AppUtils.setSmartLoadingBool(false)
            openPdfResult()
        }
    }

    var dialog: Dialog? = null

    /** Saves the merged document and its page (the view model the save step names). */
    val preferences2: EditorViewModel2 by viewModel()

    /**
     * Runs once the result screen is started: the file list drops what the merge made stale, as the
     * merge screen with all-files access does.
     */
    suspend fun baseEffect() {
        premiumViewModel.refreshFiles()
    }


    /**
     * size is the count to display, but the delayed tooltip re-reads selectedFiles.size because
     * the list can change during the 600 ms wait. Example: size 1 dims the continue text to 0.4
     * alpha, disables it and shows the add-more tooltip. Size 3 enables it and, unless the user is
     * premium or has one-on-one support, shows the premium tooltip after the delay.
     */
    fun updateListVisibility(size: Int) {
        if (size >= 2) {
            mBinding.messageText.alpha = 1f
            mBinding.messageText.isEnabled = true
            lifecycleScope.launch {
                delay(600)
                if (AppUtils.isUserPremium(this@MergeWithoutAllFilesActivity) || AppUtils.isOneOnOneSupport(
                        this@MergeWithoutAllFilesActivity
                    )
                ) {
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    if (selectedFiles.size >= 2)
                        AppUtils.showPremiumTooltip(
                            this@MergeWithoutAllFilesActivity,
                            mBinding.messageText,
                            "Can add more than 2 pdf files",
                            AppUtils.TOOLTIP_FROM_MERGE_PDF
                        )
                }
            }
        } else {
            mBinding.messageText.alpha = 0.4f
            mBinding.messageText.isEnabled = false
            lifecycleScope.launch(Dispatchers.Main) {
                AppUtils.showTooltip(
                    this@MergeWithoutAllFilesActivity,
                    mBinding.addMoreTxt,
                    "touch here to add more",
                    AppUtils.TOOLTIP_FROM_MERGE_LIST
                )
            }
        }
        // Example: size 0 hides the list and shows the empty-result group; any other size does the
        // reverse.
        mBinding.mergePdfRecycler.visibility = if (size != 0) View.VISIBLE else View.GONE
        mBinding.noResultFoundGroup.visibility = if (size != 0) View.GONE else View.VISIBLE
    }

    var pendingCount : Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
        // This colour is set first and then read back on the next line, so it is what
        // toggleHighlight restores.
        window.statusBarColor = ContextCompat.getColor(this, R.color.night_blue)

        originalStatusBarColor = window.statusBarColor
        // The binding must be inflated before mContext is taken from its root and before
        // setContentView; every later mBinding access depends on this.
        mBinding = ScanItemBinding.inflate(layoutInflater)
        mContext = mBinding.root.context
        setContentView(mBinding.root)
        AppUtils.setLightStatusBars(this, false, mBinding.root)
        logWithTimestamp(
            "merger_ad",
            "activity merge above 10"
        )
        AppUtils.logAnalyticsEventName(this, "core_feature4_std")
        moveFrom = intent?.extras?.getString("moveFrom", "") ?: ""
        isFromCreatedDocs = intent?.extras?.getBoolean("from_created_docs", false) ?: false
        folderId = intent?.extras?.getString("folder_id")

        // The ad config is initialized only when the "is_premium" preference is false or absent.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_premium", false)) {
            adConfig.initialize(MergeAdCallback(this, 0))
        }

        FileUtils.log("MergeActivity=> from : $from")
        // The adapter gets two callbacks into this activity: an item-click dispatcher with index 2
        // and MergeActionHandler with index 1.
        adapter = MultiViewAdapter(
            MergeItemClickCallback(this, 2) as (Int?, Int?, String?) -> Unit?,
            MergeActionHandler(this, 1)
        )

        mBinding.mergePdfRecycler.layoutManager =
            LinearLayoutManager(this)
        mBinding.mergePdfRecycler.adapter = adapter
        // DragCallback works on the adapter, and the attached ItemTouchHelper gives the list
        // drag-to-reorder. The helper is kept in itemTouchHelper.
        val callback = DragCallback(adapter!!)
        val touchHelper = ItemTouchHelper(callback)
        itemTouchHelper = touchHelper
        touchHelper.attachToRecyclerView(mBinding.mergePdfRecycler)
        PreferenceManager.getDefaultSharedPreferences(mContext).getInt(
            "pdf_file_id",
            0
        )
        intent?.let {
            from = it.extras?.getString("from", "") ?: ""
            userFrom = it.extras?.getString("userFrom", "") ?: ""
            // Falls back to "unknown" when absent. It is sent as entry_point_name in the
            // screen-shown event at the end of onCreate.
            entryPointName = it.extras?.getString("merge_intent_source", "unknown") ?: "unknown"
            isUserFromOutsideApp = it.extras?.getBoolean("isUserFromOutSideApp", false) ?: false

            if (from == "OUTSIDE_PDF_VIEWER_ACTIVITY") {
                Timber.tag("owPrMergeListFiles")
                Timber.e(
                    "will be logged upon when user landed on screen where list of pdf files to merge"
                )
            } else if (from == "OUT_PDF_VIEWER_ACTIVITY") {
                Timber.tag("owPsMergeListFiles")
                Timber.e(
                    "will be logged upon when user landed on screen where list of pdf files to merge"
                )
            }
            pdfModelList = it.getParcelableArrayListExtra<ImageItem>("key_pdf_model_list")
            // Everything that depends on the list runs only after selectedFiles is filled, so the
            // counts used for visibility and title are correct.
            pdfModelList?.let {
                selectedFiles.addAll(it)
                updateListVisibility(selectedFiles.size)
                updateTitle()
                adapter?.updateList(selectedFiles)
                // The interstitial is preloaded only once two or more files are present and no
                // AdMob interstitial is already loaded for this slot.
                if (selectedFiles.size >= 2 && !AdsManagerX.isInterAdLoadedAdmob(
                        AdConfigManager.MERGE_INTER_AD
                    )
                ) {
                    loadInterstitialAd("merge_pdf_without_all_file_on_create")
                }
            } ?: run {
                val msg = getString(R.string.no_items_found)
                ToastUtils.showCustomToast(this, msg, true)
                finish()
            }
        } ?: run {
            val msg = getString(R.string.something_went_wrong_please_try_again_later)
            ToastUtils.showCustomToast(
                this,
                msg,
                true
            )
            finish()
        }

        // The toolbar title is set to all_files and its search icon hidden. The back icon shares
        // MergeButtonClickListener with the two views below, distinguished by index 2.
        with(mBinding.overlayDetails as ToolbarBinding2) {
            titleText.text =
                getString(R.string.all_files)
            searchToolbarIv.hide()

            backIcon.setOnClickListener(MergeButtonClickListener(this@MergeWithoutAllFilesActivity, 2))
        }
        mBinding.logoView.setOnClickListener(MergeButtonClickListener(this@MergeWithoutAllFilesActivity, 0))

        mBinding.messageText.setOnClickListener(MergeButtonClickListener(this@MergeWithoutAllFilesActivity, 1))
        // Registered with this activity as lifecycle owner; onDestroy also removes it explicitly.
        backPressedCallback = BackPressedHandler(this@MergeWithoutAllFilesActivity, 4)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        Log.d("TAG", "onCreate: mergewithoutAllfileActivity comesFrom=$moveFrom")

        EventsTree.logEvent("a_merge_pdf_screen_shown", mapOf("entry_point_name" to entryPointName))
    }

    /**
     * Opens HomeActivity with "external" and "from intent" extras, then finishes this screen, so
     * back does not return here.
     */
    fun navigateToHome() {
        val intent = Intent(this, HomeActivity::class.java).apply {
            putExtra("from", "external")
            putExtra("screen from", "from intent")
        }
        AppUtils.startActivityAnimated(this, intent, emptyList())
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback.remove()
    }


    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Only request code 6005 is handled. An empty grantResults array means the request was
     * interrupted, so nothing happens.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty()) return
        when (requestCode) {
            6005 -> {
                // A grant of any one of the requested permissions is enough to open the name
                // dialog.
                val granted = grantResults.any { it == PackageManager.PERMISSION_GRANTED }

                if (granted) {
                    showMergeNameDialog()
                    return
                }
                // The loop stops at the first permission that still allows a rationale. Its first
                // three hits return silently; the fourth breaks out to the settings dialog.
                // Permissions with no rationale left skip straight to the settings dialog.
                for (permission in permissions) {
                    if (shouldShowRequestPermissionRationale(permission)) {
                        if (permissionRetryCount < 3) {
                            permissionRetryCount++
                            return
                        }
                        break
                    }
                }
                DialogUtils.showPermissionSettingsDialog(this, onSettingsClick = MergeAdCallback(this, 2))
            }

            else -> {
                Timber.d("Unhandled request code: $requestCode")
            }
        }
    }

    /**
     * isResumed is set before the pending check, because onMergeComplete needs it true to take the
     * ad route instead of deferring again.
     */
    override fun onResume() {
        super.onResume()

        isResumed = true

        if (adPendingOnResume) {
            adPendingOnResume = false
            logWithTimestamp("merge_ad", "showing ad when screen resumed after process complete")
            onMergeComplete("on_resume")
        }
    }


    /**
     * screenName only labels the a_interstitial_ad_request event; the slot loaded is always
     * MERGE_INTER_AD.
     */
    fun loadInterstitialAd(screenName: String) {
        // Nothing is requested when isPremium() is true or ads are removed.
        if (!isPremium() && !isAdsRemoved(this)) {
            EventsTree.logEvent(
                "a_interstitial_ad_request",
                mapOf("action" to screenName, "screen_name" to "merge_pdf_screen_without_all_file")
            )
            AdsManagerX.loadInterAd(this, AdConfigManager.MERGE_INTER_AD)
        }
    }


    /**
     * Does nothing unless FeatureFlags.isMergeEnabled is set. Otherwise it preloads an ad, logs
     * which entry path led here, checks free space against the selection size, and opens either
     * the naming dialog or the low-storage dialog.
     */
    fun showMergeNameDialog() {
        if (FeatureFlags.isMergeEnabled) {
            AppUtils.logAnalyticsEvent()
            loadInterstitialAd("on_merge_pdf_done")
            if (from == "OUTSIDE_PDF_VIEWER_ACTIVITY" || from == "OUT_PDF_VIEWER_ACTIVITY" || userFrom == "toolActivity" || userFrom == "mergePdfIntentActivity" || isUserFromOutsideApp) {
                Timber.tag("a_intent_merge_pdf_done")
                Timber.e(
                    "will be logged upon when user clicked on continue button after selecting pdf files to merge"
                )
            } else {
                Timber.tag("a_top_list_merge_pdf_done")
                Timber.e(
                    "will be logged upon when user clicked on continue button after selecting pdf files to merge"
                )
            }

            // Calculate the total file size of selected files
            var totalSizeBytes = 0L
            for (file in selectedFiles) {
                // File.length returns 0 for a path that does not exist, so such items add nothing
                // to the total.
                totalSizeBytes += File(file.dataPath.toString()).length()
            }

            // Integer division rounds down, so a selection under 1 MB gives 0. The divisor below
            // then falls back to 1.
            val totalSizeMB = totalSizeBytes / (1024 * 1024) // Convert bytes to MB

            // Dynamically calculate how many merges are allowed
            val availableInternalStorageSize = StorageUtils.getAvailableInternalStorageSize(this)
            // Example: 1,048,576,000 bytes free gives 1000 MB, minus 150 leaves 850. A 6 MB
            // selection then allows 850 / 6 = 141 merges. Under 150 MB free, the result is
            // negative and leads to the low-storage dialog.
            val availableSpaceMB = (availableInternalStorageSize / (1024 * 1024)) - 150
            var maxMergesAllowed = availableSpaceMB / (if (totalSizeMB != 0L) totalSizeMB else 1L)

            // A reported size of exactly 1 byte forces one allowed merge, whatever the arithmetic
            // gave.
            if (availableInternalStorageSize == 1L) {
                maxMergesAllowed = 1L
            }

            if (maxMergesAllowed >= 1) {
                try {
                    // Any exception while building or showing the dialog is only logged, and the
                    // user stays on the list.
                    val mergeDialog = AppDialog(this@MergeWithoutAllFilesActivity, R.style.ThemeOverlay_Material3_MaterialAlertDialog)

                    val dialogBinding = EditTextBinding.inflate(layoutInflater)
                    val dialogView = dialogBinding.root
                    val editText = dialogBinding.mergePdfEt
                    mergeDialog.apply {
                        setContentView(dialogView)
                        setCanceledOnTouchOutside(false)

                        (dialogView.parent as View).prepareDialogParent()
                        editText.addTextChangedListener(CrossIconTextWatcher(dialogBinding, 1))

                        val millis = System.currentTimeMillis()
                        // Default name: "MERGE PDF " followed by the current time formatted by
                        // DateFormater. The selection call below puts the cursor at the end of it.
                        val name = "MERGE PDF " + DateFormater.formatDate(mContext, millis)
                        editText.setText(name)
                        editText.prepareInput()
                        editText.requestFocus()
                        editText.setSelection(editText.length())

                        // The icon clears the field, and the title and subtitle texts get this
                        // activity's click handlers. The subtitle handler also receives the
                        // binding, so it can read the typed name.
                        dialogBinding.iconView.setOnClickListener(ClearTextClickListener(dialogBinding, 1))

                        dialogBinding.titleText.setOnClickListener(ClickHandler(2, this@MergeWithoutAllFilesActivity, this))

                        dialogBinding.subtitleText.setOnClickListener(
                            MergeSaveClickListener(dialogBinding, this@MergeWithoutAllFilesActivity, this, 3)
                        )

                        show()
                    }

                } catch (e: Exception) {
                    Timber.e(e)
                }
            } else {
                DialogUtils.showLowStorageDialog(this, DeferredInitializer(4))
            }
        }
    }

    /**
     * Example: three selected files give the select_files string followed by " (3)"; an empty list
     * shows the bare string.
     */
    fun updateTitle(){
        val files = selectedFiles
        if (files.isNotEmpty()) {
            val title = this.getString(R.string.select_files) + " (${files.size})"
            mBinding.messageText.text = title

        } else {
            mBinding.messageText.text = getString(R.string.select_files)
        }
    }


    /**
     * Enabling shows the overlay and bottom view, dims the status bar to translucent black and
     * posts HighlightRunnable. Posting lets the highlight be placed after the overlay is laid out.
     * Disabling undoes each step and restores originalStatusBarColor.
     */
    fun toggleHighlight(
        view: View?,
        topPadding: Float,
        enable: Boolean
    ) {
        if (enable) {
            mBinding.overlayview.setOnClickListener(OverlayClickListener(2))
            mBinding.overlayview.show()
            mBinding.bottomOverlayView.show()
            window.statusBarColor = Color.parseColor("#CC000000")
            mBinding.overlayview.post(
                HighlightRunnable(this,
                    view,
                    topPadding,
                    3)
            )
        } else {
            mBinding.overlayview.setOnClickListener(null)
            mBinding.overlayview.clearHighlight()
            mBinding.overlayview.hide()
            mBinding.bottomOverlayView.hide()
            window.statusBarColor = originalStatusBarColor
        }
    }

}
