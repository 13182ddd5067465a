/*
 * Drives the merge screen. Selected documents arrive from the view model's selectedPdfList and
 * from a Room invalidation-tracker query on the PdfModel table. They are shown in a RecyclerView
 * the user can reorder by dragging, and updateMergeButton enables merging once two or more are
 * present. When a merge finishes, onMergeProcessComplete opens the result, shows a paywall or an
 * interstitial, or, while the screen is paused, sets isProcessComplete so that onResume repeats
 * the call. The pdf_file_id preference is read on creation and reset to -1 on destroy unless
 * isPending is set, and toggleHighlight dims the screen around a clicked view, then restores the
 * saved status bar color.
 */
package com.syneza.cam.scanner.free.activity.merge.activity

import com.hm.admanagerx.AdConfigManager
import app.pdf3.runIfNotDestroyed
import app.pdf.list.MultiViewAdapter
import app.analytics.AnalyticsHelper
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAdsRemoved as isAdRestricted
import com.hm.admanagerx.logWithTimestamp as logAd
import app.ui.binding.ScanItemBinding
import app.pdf3.PdfHelper
import ads.HighlightRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.merge.ui.ActionDispatcher
import merge.MergeScreenCallback
import app.merge.ui.BackPressHandler
import app.merge.ui.MergeActivityViewModelProvider
import app.merge.ui.MergeAddMoreHintTask
import app.merge.ui.MergeDragHintTask
import app.merge.ui.MergePdfClickListener
import merge.MergeResultCallback
import app.merge.ui.OpenMergeResultTask
import app.merge.ui.ShowMergeInterAdTask
import app.model.ImageItem
import overlay.OverlayClickListener as FocusHelper
import app.data.db.DocumentQuery
import app.ui.drag.DragCallback
import app.util6.AppUtils
import app.norralix.FileScanViewModel
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ToolbarBinding2
import com.obmeren.ocr.widget.HighlightOverlayView
import files.FileUtils
import app.util8.ViewUtils

/**
 * Activity for merging multiple PDF documents into one.
 * The selected files can be reordered by dragging before merging.
 */
class MergePdfActivity : LocalizationActivity() {

    var isMergeStarted = false

    lateinit var backPressedCallback: BackPressHandler

    lateinit var finalMergePdfAdapter: MultiViewAdapter

    /**
     * Created on first access with no locking, so it should only be read from one thread;
     * getViewModel casts its value to FileScanViewModel.
     */
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, MergeActivityViewModelProvider(this, 1))

    /**
     * Unlike viewModelLazy, this holder's initialization is synchronized, so concurrent first
     * reads get the same value.
     */
    val mergeHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, MergeActivityViewModelProvider(this, 0))

    lateinit var mBinding: ScanItemBinding

    var itemTouchHelper: ItemTouchHelper? = null

    var items: ArrayList<ImageItem>? = null

    lateinit var mContext: Context
    var progressDialog: Dialog? = null

    var selectedItem: ImageItem? = null

    var document: MyDocument? = null
    var documentId: Int? = null

    var titleText: TextView? = null
    var messageRes: Int? = null

    /**
     * Set when a merge finishes while the screen is paused; onResume clears it and replays
     * onMergeProcessComplete.
     */
    var isProcessComplete = false
    /**
     * Kept in step by onResume and onPause; onMergeProcessComplete acts at once only while this is
     * true.
     */
    var isScreenResumed = false
    /**
     * While true, onDestroy leaves the stored pdf_file_id preference untouched.
     */
    var isPending = false
    var isDragHintShown = false
    var isAddMoreHintShown = false

    /**
     * Status bar color applied in onCreate, kept so toggleHighlight can restore it after darkening
     * the bar.
     */
    var statusBarColor = 0
    var itemIdCache = -1

    var folderName = ""
    var moveFrom = ""
    var userFrom = ""
    var mergeSource = ""
    var isFromOutside = false

    /**
     * Registered in a field initializer, so the launcher exists before the activity is started, as
     * registerForActivityResult requires.
     */
    val resultLauncher = registerForActivityResult(StartActivityForResult(), MergeResultCallback(this, 0))

    // The merged binding holds this screen's views under its shared slots.
    val ScanItemBinding.rvMergeFiles get() = bodyView as RecyclerView
    /**
     * Each accessor casts a shared slot of ScanItemBinding to this screen's view; a slot holding a
     * different view type throws ClassCastException on first use.
     */
    val ScanItemBinding.toolbar get() = overlayDetails as ToolbarBinding2
    val ScanItemBinding.btnAddFiles get() = logoView
    val ScanItemBinding.btnMerge get() = messageText
    val ScanItemBinding.overlayview get() = auxiliaryView as HighlightOverlayView
    val ScanItemBinding.bottomOverlayView get() = titleView

    /**
     * Initializes the activity, sets up views, and registers listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar_color)
        statusBarColor = window.statusBarColor

        val binding = ScanItemBinding.inflate(layoutInflater)
        mBinding = binding
        mContext = binding.root.context
        setContentView(mBinding.root)
        AppUtils.setLightStatusBars(this@MergePdfActivity, false, mBinding.root)

        logAd("merger_ad", "activity merge below 10")
        AppUtils.logAnalyticsEventName(this, "core_feature4_std")
        items = ArrayList()
        // The default 0 applies when the key is absent; onDestroy later writes -1 to the same key
        // unless isPending is set.
        itemIdCache = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("pdf_file_id", 0)
        moveFrom = intent?.extras?.getString("moveFrom", "") ?: ""
        // When the intent has no extras, these three fall back to their defaults,
        // the same way moveFrom falls back to "".
        folderName = intent?.extras?.getString("from", "") ?: ""
        userFrom = intent?.extras?.getString("userFrom", "") ?: ""
        // Defaults to "unknown" rather than empty, and is reported as entry_point_name in the
        // analytics event at the end of onCreate.
        mergeSource = intent?.extras?.getString("merge_intent_source", "unknown") ?: "unknown"
        isFromOutside = intent?.extras?.getBoolean("isUserFromOutSideApp", false) ?: false
        FileUtils.log("MergeActivity=> from : $folderName")

        finalMergePdfAdapter = MultiViewAdapter(ActionDispatcher(this, 0) as (Int?, Int?, String?) -> Unit?, MergeScreenCallback(this, 1))

        mBinding.rvMergeFiles.layoutManager = LinearLayoutManager(mContext)
        mBinding.rvMergeFiles.adapter = finalMergePdfAdapter
        // DragCallback wraps the same adapter the RecyclerView shows, so drag gestures picked up
        // by ItemTouchHelper are applied to that adapter.
        val touchHelper = ItemTouchHelper(DragCallback(finalMergePdfAdapter))
        itemTouchHelper = touchHelper
        touchHelper.attachToRecyclerView(mBinding.rvMergeFiles)

        val toolbar = mBinding.toolbar
        toolbar.titleText.text = getString(R.string.pdf_merge)
        ViewUtils.hide(toolbar.searchToolbarIv)
        toolbar.backIcon.setOnClickListener(MergePdfClickListener(this, 0))

        // Two sources feed this screen: the view model's selected list here and the table query
        // below, each handled by a different MergeScreenCallback mode.
        getViewModel().selectedPdfList.observe(this, Observer(MergeScreenCallback(this, 3)))

        // Room re-runs DocumentQuery(16) and emits again each time the PdfModel table is
        // invalidated, and the LiveData is bound to this activity's lifecycle.
        getViewModel().useCases.setPdfSelected.repo.localSource.scannerDao.database.invalidationTracker
            .createLiveData(arrayOf("PdfModel"), false, DocumentQuery(16))
            .observe(this, Observer(MergeScreenCallback(this, 4)))

        mBinding.btnAddFiles.setOnClickListener(MergePdfClickListener(this, 1))

        mBinding.btnMerge.setOnClickListener(MergePdfClickListener(this, 2))

        backPressedCallback = BackPressHandler(this, 1)
        // Tied to this activity's lifecycle by the owner argument, and also removed explicitly in
        // onDestroy.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // The request is made during creation, before any merge runs; loadInterstitialAd makes no
        // request for premium users or when ads are removed.
        loadInterstitialAd("merge_pdf_on_create")
        AnalyticsHelper.logEvent(
            "entry_point_name",
            mergeSource,
            EventsTree.Companion,
            "a_merge_pdf_screen_shown"
        )
    }

    /**
     * Enables the merge button only when at least two items are selected.
     *
     * @param list The current list of items.
     */
    fun updateMergeButton(list: ArrayList<*>) {
        val size = list.size
        // The threshold is two. A list of 1 dims the button to 0.4 alpha, disables it and starts
        // the add-more hint, while a list of 3 enables it at full alpha and starts the drag hint.
        if (size >= 2) {
            mBinding.btnMerge.alpha = 1F
            mBinding.btnMerge.isEnabled = true
            // Both hint tasks run on the main thread, because lifecycleScope defaults to the main
            // dispatcher and the else branch names Dispatchers.Main; both are cancelled with the
            // lifecycle.
            lifecycleScope.launch { MergeDragHintTask(this@MergePdfActivity)() }

        } else {
            mBinding.btnMerge.alpha = 0.4F
            mBinding.btnMerge.isEnabled = false
            lifecycleScope.launch(Dispatchers.Main) { MergeAddMoreHintTask(this@MergePdfActivity)() }
        }

    }

    /**
     * Resets the stored file id unless it is still needed, and removes the back press callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The reset to -1 runs after super.onDestroy and only when no merge work is still pending.
        if (!isPending) PreferenceManager.getDefaultSharedPreferences(mContext)
            .edit().putInt("pdf_file_id", -1).apply()
        backPressedCallback.remove()
    }

    /**
     * Marks the activity as not resumed.
     */
    override fun onPause() {
        super.onPause()
        isScreenResumed = false
    }

    /**
     * Shows the pending ad if the process completed while the screen was not resumed.
     */
    override fun onResume() {
        super.onResume()
        isScreenResumed = true
        // Clearing the flag before replaying keeps a later resume from repeating the completion;
        // the replay passes "on_resume" as its source.
        if (isProcessComplete) {
            isProcessComplete = false
            logAd("merge_ad", "showing ad when screen resumed after process complete")
            onMergeProcessComplete("on_resume")
        }

    }

    /**
     * Gets the main ViewModel.
     */
    fun getViewModel(): FileScanViewModel {
        return viewModelLazy.value as FileScanViewModel
    }

    /**
     * Requests an interstitial ad for this screen.
     *
     * @param action Where the request was triggered from.
     */
    fun loadInterstitialAd(action: String) {
        // Both checks must pass, so a premium user or one with ads removed gets neither a load nor
        // the request event.
        if (!isPremium() && !isAdRestricted(this)) {
            EventsTree.logEvent(
                "a_interstitial_ad_request",
                mapOf("action" to action, "screen_name" to "merge_pdf_screen")
            )
            AdsManagerX.loadInterAd(
                this,
                AdConfigManager.MERGE_INTER_AD
            )
        }
    }

    /**
     * Handles the end of the merge process, showing an ad when the screen is visible
     * or deferring it until the screen is resumed.
     *
     * @param from Where the call was triggered from.
     */
    fun onMergeProcessComplete(from: String) {
        // When the screen is not resumed, nothing is shown; the flag set below lets onResume
        // replay this call.
        if (isScreenResumed) {
            logAd("merge_ad", "showing ad when screen process complete")


            // Branch order matters: premium users skip both paywall and ad and open the result
            // with needReward false; otherwise the save paywall takes priority over the
            // interstitial.
            if (isPremium()) {
                isProcessComplete = false
                openMergeResult(false)
            } else if (getViewModel().shouldShowSavePaywall()) {
                this.runIfNotDestroyed(MergeScreenCallback(this, 2))
            } else {
                // The interstitial task receives the caller's source string, for example
                // "on_resume" when the call is replayed from onResume.
                lifecycleScope.launch { ShowMergeInterAdTask(this@MergePdfActivity, from)() }
            }
        } else {
            isProcessComplete = true
            logAd("merge_ad", "process complete activity not available")
        }
    }


    /**
     * Opens the merge result.
     *
     * @param needReward Flag passed on to the result task.
     */
    fun openMergeResult(needReward: Boolean) {
        // Launched in lifecycleScope, so the result task is cancelled if the activity is destroyed
        // before it finishes.
        lifecycleScope.launch { with(OpenMergeResultTask(this@MergePdfActivity, needReward)) { invoke() } }
    }


    /**
     * Shows or hides the highlight overlay around the clicked view.
     */
    fun toggleHighlight(clickedView: View?, radius: Float, show: Boolean) {
        if (show) {
            // While shown, the overlay has its own click listener; the hide branch sets it back to
            // null.
            mBinding.overlayview.setOnClickListener(FocusHelper(1))
            ViewUtils.show(mBinding.overlayview)
            ViewUtils.show(mBinding.bottomOverlayView)
            // Darkens the status bar with semi-transparent black to match the overlay; the else
            // branch restores the color saved in onCreate.
            window.statusBarColor = Color.parseColor("#CC000000")
            // Posted to the overlay's message queue, so the highlight runs after the visibility
            // changes above have been processed rather than within this call.
            mBinding.overlayview.post(HighlightRunnable(this, clickedView, radius, 1))
        } else {
            mBinding.overlayview.setOnClickListener(null)
            // Clears the drawn highlight as well as hiding the overlay, so the next show does not
            // start with the previous highlight.
            mBinding.overlayview.clearHighlight()
            ViewUtils.hide(mBinding.overlayview)
            ViewUtils.hide(mBinding.bottomOverlayView)
            window.statusBarColor = statusBarColor
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
