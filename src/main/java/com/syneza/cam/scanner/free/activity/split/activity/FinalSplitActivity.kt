/*
 * Lists the PDF parts queued in PdfHelper.pendingFiles for splitting and starts the split once the
 * user taps continue and the permission request for their Android version returns. splitPdfFiles
 * estimates the storage the split needs and, if enough is free, starts the progress coroutine that
 * does the work. After the split, showAdAndProceed moves on to the result screen through a
 * paywall, an interstitial ad or neither. If the split ends while the screen is paused,
 * isProcessComplete holds that fact so onResume can pick it up. openResultScreen then forwards the
 * intent state gathered in onCreate to SplitResultActivity.
 */
package com.syneza.cam.scanner.free.activity.split.activity

import com.hm.admanagerx.AdConfigManager

import app.merge.callbacks.DocListAdapter

import app.norralix.FileScanViewModel

import app.model.ImageItem

import app.pdf3.PdfHelper
import app.pdf3.DialogUtils
import file.watch.ActivityRef
import app.editor2.EditorViewModel2
import app.merge.ui.ActionDispatcher
import app.callbacks.FeatureFlags

import app.split.model.SplitModel as Document2
import app.split.splitPdfFiles
import app.split.showProgressDialogCoroutine

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import databinding.ActivityFinalSplitBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.logWithTimestamp
import com.hm.admanagerx.AdsManagerX

import java.io.File

import app.util6.AppUtils


import app.docs.util.deleteInternalDirectory
import storage.StorageUtils.getAvailableInternalStorageSize

import app.util8.ViewUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class FinalSplitActivity : LocalizationActivity() {
    companion object {
        const val DEFAULT_INT: Int = 0
        /** Where the split was started from; set on the first screen of a split, cleared when it is saved. */
        @JvmField var entrySource = ""
        /**
         * Scans PdfHelper.pendingFiles in order and returns true on the first entry whose path
         * equals bitmapPath, or false if none match.
         */
        fun isPageSelected(finalSplitActivity: FinalSplitActivity, bitmapPath: String): Boolean {
            for (pdf in PdfHelper.pendingFiles) {
                if (bitmapPath == pdf.path) {
                    return true
                }
            }
            return false
        }
    }

    val viewModel: FileScanViewModel by viewModel()
    /**
     * Holds the Lazy delegate itself, so the EditorViewModel2 is only created when its value is
     * first read.
     */
    val adsLazy = viewModel<EditorViewModel2>()
    var saveDirectly = false
    lateinit var finalSplitAdapter: DocListAdapter
    lateinit var backPressedCallback: OnBackPressedCallback
    lateinit var mBinding: ActivityFinalSplitBinding
    lateinit var mContext: Context
    var progressDialog: Dialog? = null
    var pendingCode: Int? = null
    var titleView: TextView? = null
    var pendingAdapter: ImageItem? = null
    var document: MyDocument? = null
    /**
     * Set when the split finishes while the screen is not visible; onResume clears it and resumes
     * the hand-off.
     */
    var isProcessComplete = false
    /**
     * True only between onResume and onPause; showAdAndProceed uses it to decide whether it can
     * show UI now.
     */
    private var isActivityVisible = false
    private var moveFrom: String? = null
    var isFromCreatedDocs = false
    var isUserFromOutSideApp = false
    var folderId: String? = null
    /**
     * Counts denials that are passed over silently; both permission paths show the settings dialog
     * only once this reaches 3.
     */
    private var permissionRetryCount = 0
    val resultDocs = ArrayList<MyDocument>()
    private var from = ""
    var userFrom = ""
    var splitIntentSource = ""
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    )
    { permissions ->
        if (permissions.isEmpty()) return@registerForActivityResult

        val allGranted = permissions.all { it.value }
        if (allGranted) {
            splitPdfFiles()
            return@registerForActivityResult
        }

        // Computed before the retry check so the dialog callback knows whether to send the user to
        // the app's settings page.
        val permanentlyDenied = permissions.any {
            !shouldShowRequestPermissionRationale(it.key)
        }
        // The first three denials only raise the counter and return; from the fourth denial on,
        // the permission dialog is shown.
        if (permissionRetryCount < 3) {
            permissionRetryCount++
            return@registerForActivityResult
        }

        DialogUtils.showPermissionDialog(this) {
            if (permanentlyDenied) {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null)
                    )
                )
            }
        }
    }
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        // Notifications are optional, so the split runs whether or not they were granted.
        Timber.d("Notification permission granted: ${permissions.all { it.value }}")
        splitPdfFiles()
    }
    lateinit var selectedPageList: ArrayList<Document2>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        mBinding = ActivityFinalSplitBinding.inflate(layoutInflater)
        mContext = mBinding.root.context
        setContentView(mBinding.root)
        AppUtils.applyInsets(this, false, mBinding.root)
        moveFrom = intent?.extras?.getString("moveFrom", "") ?: ""
        Log.d("TAG", "onCreate: finalsplitActivity comesfrom=$moveFrom")
        // With no extras bundle, the null result of getString turns into the text "null" here, not
        // an empty string; the same holds for userFrom.
        from = intent?.extras?.getString("from", "").toString()
        isFromCreatedDocs = intent?.extras?.getBoolean("from_created_docs", false) ?: false
        userFrom = intent?.extras?.getString("userFrom", "").toString()
        isUserFromOutSideApp = intent?.extras?.getBoolean("isUserFromOutSideApp", false) ?: false
        splitIntentSource = intent?.getStringExtra("split_intent_source") ?: "UNKNOWN"
        folderId = intent?.extras?.getString("folder_id")
        // Only fills entrySource when it is empty, so a source recorded by an earlier split screen
        // is kept.
        if (entrySource.isEmpty()) entrySource = from
        selectedPageList = ArrayList()
        // Copies the entries into a separate list, so later changes to PdfHelper.pendingFiles do
        // not change what the adapter shows.
        selectedPageList.addAll(PdfHelper.pendingFiles)
        if (selectedPageList.isNotEmpty()) {
            finalSplitAdapter = DocListAdapter(selectedPageList, ActionDispatcher(this, 3))
            mBinding.fsPdfRecycler.adapter = finalSplitAdapter
        } else {
            // With nothing to split, the empty-state group replaces the list and continue is
            // dimmed and disabled.
            ViewUtils.hide(mBinding.fsPdfRecycler)
            ViewUtils.show(mBinding.noResultFoundGroup)
            mBinding.fsContinueTv.alpha = 0.4f
            mBinding.fsContinueTv.isEnabled = false
        }
        if (selectedPageList.isNotEmpty()) {
            // Shows the number of parts on the button, for example "Continue (4)" for four pending
            // entries.
            mBinding.fsContinueTv.text = "${getString(R.string.continue_tab)} (${selectedPageList.size})"
        } else {
            mBinding.fsContinueTv.text = getString(R.string.continue_tab)
        }
        mBinding.fsBackIv.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        mBinding.fsContinueTv.setOnClickListener {
            // Below API 33 the split needs both storage permissions. On 33 and newer it asks for
            // notifications instead. Below 33 the split starts only after a grant; on 33 and newer it starts either way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                storagePermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            } else {
                resultLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            }

        }
        mBinding.fsToolbar.titleToolbarTv.text = getString(R.string.pdf_to_jpg)
        ViewUtils.hide(mBinding.fsToolbar.searchToolbarIv)
        mBinding.fsToolbar.backToolbarIv.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // Both back buttons go through the dispatcher to this callback, which just finishes the
        // screen.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        val eventParams = mapOf(
            "entry_point_name" to splitIntentSource
        )
        EventsTree.trackEvent("a_continue_split_pdf_screen_shown", eventParams)
        // Requests the split interstitial early, for non-premium users without removed ads, so it
        // may already be loaded when showInterstitialAd runs.
        if (!isPremium() && !isAdsRemoved(this)) {
            val adEventParams = mapOf("action" to "split_pages_screen_on_create",
                "screen_name" to "split_pages_screen")
            EventsTree.trackEvent("a_interstitial_ad_request", adEventParams)
            AdsManagerX.loadInterAd(this, AdConfigManager.SPLIT_INTER_AD)
        }
    }

    override fun onPause() {
        super.onPause()
        isActivityVisible = false
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty()) {
            return
        }
        when (requestCode) {
            // Any single granted entry (0 is PERMISSION_GRANTED) is enough to start the split
            // here.
            6006 -> {
                if (grantResults.any { it == 0 }
                ) {
                    splitPdfFiles()
                    return
                }

                val shouldShowRationale = permissions.any {
                    shouldShowRequestPermissionRationale(it)
                }
                // Unlike the launcher path, a denial is passed over silently only while a
                // rationale can still be shown; otherwise the dialog always leads to the settings
                // page.
                if (shouldShowRationale && permissionRetryCount < 3) {
                    permissionRetryCount++

                    return
                }

                DialogUtils.showPermissionDialog(this) {
                    startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                    )
                }
            }

            else -> {
                Timber.d("Unhandled request code: $requestCode")

            }
        }

    }

    override fun onResume() {
        super.onResume()
        isActivityVisible = true
        // Finishes the hand-off that showAdAndProceed put off because the split ended while the
        // screen was paused.
        if (isProcessComplete) {
            isProcessComplete = false
            logWithTimestamp("split_ad", "showing ad when screen resumed after process complete")
            showAdAndProceed("on_resume")
        }
    }

    fun splitPdfFiles() {
        // Cleared on every call, even when the Android version check below fails and no split
        // starts.
        PdfHelper.selectedFiles.clear()
        if (PdfHelper.isAndroidROrNewer()) {
            FeatureFlags.resetFlagDelayed()
            // Only picks the Timber tag: opened from a PDF viewer, the tools screen or outside the
            // app versus the in-app list.
            if (from == "OUTSIDE_PDF_VIEWER_ACTIVITY" || from == "OUT_PDF_VIEWER_ACTIVITY" || userFrom == "toolsActivity" || isUserFromOutSideApp) {
                Timber.tag("a_intent_split_pdf_done")
                    .e("will be logged upon when user clicked on continue button after selecting pdf files to split")
            } else {
                Timber.tag("a_top_list_split_pdf_done")
                    .e("will be logged upon when user clicked on continue button after selecting pdf files to split")
            }
            
            val eventParams = mapOf(
                "entry_point_name" to splitIntentSource
            )
            EventsTree.trackEvent("a_continue_split_pdf_split_tap", eventParams)
            val length = File(PdfHelper.lastSource).length()
            val bytesPerMb = 1048576L
            // Estimated megabytes per page of the source file
            val f = (length.toFloat() / bytesPerMb) / PdfHelper.pendingCount
            var requiredSpace = 0.0f
            for (doc in PdfHelper.pendingFiles) {
                // Counts each entry's pages by splitting its comma-separated pages string; "1,2,3"
                // and "4,5" give 5 pages, so 5 × 2 = 10 MB.
                requiredSpace += doc.pages.split(",").size * f
            }
            val availableStorage = getAvailableInternalStorageSize(this)
            // Free space minus a 150 MB reserve, relative to the space the split needs
            val storageRatio = (availableStorage / bytesPerMb - 150) / requiredSpace
            // A reported free size of exactly 1 byte skips the ratio and lets the split go ahead.
            if ((if (availableStorage == 1L) 1.0f else storageRatio) >= 1.0f) {
                HomeActivity.firstLaunchPending = false
                // The progress dialog, then the split job (on IO) writes each part and saves it as a
                // document, then goes on through showAdAndProceed.
                lifecycleScope.launch { showProgressDialogCoroutine(this@FinalSplitActivity) }
                return
            }
            // Shown when the ratio is below 1; the split does not start.
            DialogUtils.showLowStorageDialog(this) { }
        }
    }

    fun showAdAndProceed(caller: String) {
        // When the screen is not visible, no UI is shown here; the flag makes onResume call this
        // again with "on_resume".
        if (isActivityVisible) {
            logWithTimestamp("split_ad", "showing ad when screen available")
            // Premium users go straight to the result screen. Others see the save paywall if the
            // view model asks for it, and otherwise the interstitial, which leads to the result
            // screen when it completes or fails.
            if (isPremium()) {
                isProcessComplete = false
                openResultScreen()
            } else {
                if (viewModel.shouldShowSavePaywall()) {
                    ActivityRef.showSavePaywall(this) {
                        openResultScreen()
                    }
                    return
                }
                showInterstitialAd(caller) {
                    openResultScreen()
                }
            }
        } else {
            isProcessComplete = true
            logWithTimestamp("split_ad", "process complete activity not available")
        }
    }

    fun openResultScreen() {
        // Removes the thumbnail directory used during the split before leaving this screen.
        deleteInternalDirectory("split_pdf_thumbnail")
        Timber.d("final split screen credentials are userFrom : $userFrom , isUserFromOutSideApp : $isUserFromOutSideApp, from : $from")
        val intent = Intent(mContext, SplitResultActivity::class.java).apply {
            // The document and moveFrom extras are added only when they are non-null, while the
            // other flags are always sent.
            document?.let { putExtra("doc obj send", it) }
            putParcelableArrayListExtra("result docs send", resultDocs)
            putExtra("from_created_docs", isFromCreatedDocs)
            putExtra("userFrom", userFrom)
            moveFrom?.let { putExtra("moveFrom", it) }
            putExtra("isUserFromOutSideApp", isUserFromOutSideApp)
            putExtra("from", from)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        // Finishing here means back from the result screen does not return to this split screen.
        finish()
    }

    fun showInterstitialAd(
        caller: String,
        onComplete: () -> Unit
    ) {
        val logEventParam = Bundle().apply {
            putString("ad_placement", "split_pdf_screen")
            // Records whether the AdMob interstitial was already loaded when the ad opportunity
            // came up.
            putString("ad_state", if (AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.SPLIT_INTER_AD)) {
                "tools_split_pdf_ad_available"
            } else {
                "tools_split_pdf_ad_not_available"
            })
        }
        AppUtils.logAnalyticsEvent(this, "ad_opportunity", logEventParam)
        // onComplete runs only from onAdFailed and onAdCompleted; onAdLoaded and onAdDismissed
        // only write log lines.
        AdsManagerX.showInterAd(
            this,
            AdConfigManager.SPLIT_INTER_AD,
            onAdLoaded = {
                logWithTimestamp("split_ad", "ad loaded for: $caller")
            },
            onAdFailed = {
                onComplete()
            },
            onAdDismissed = {
                logWithTimestamp("split_ad", "ad dismissed for: $caller")
            },
            onAdCompleted = {
                onComplete()
            }
        )
    }


}
