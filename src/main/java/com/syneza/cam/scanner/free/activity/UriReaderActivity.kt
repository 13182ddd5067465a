package com.syneza.cam.scanner.free.activity

import app.util6.AppUtils
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.databinding.ActivityUriReaderBinding
import app.util8.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdfmodel.PdfModel
import reader.BackPressedHandler
import app.reader.CheckFlagsCoroutine
import reader.CleanupCoroutine
import reader.CompressCoroutine
import reader.FinishFlowCoroutine
import app.reader.InitializeReaderCoroutine
import app.reader.InternalViewerCoroutine
import app.reader.LaunchMergeCoroutine
import reader.PdfOperation
import reader.ProcessIfActiveCoroutine
import app.reader.ProcessUrisCoroutine
import reader.ReaderHelperInitializer
import app.reader.ReaderViewModelProvider
import app.reader.RemovePasswordPopupCoroutine
import app.reader.SetPasswordPopupCoroutine
import reader.ShowInterstitialCoroutine
import app.reader.SignatureLaunchCoroutine
import app.reader.SplitPagesCoroutine
import reader.WatermarkCoroutine
import app.events2.SwitchRunnable

class UriReaderActivity : LocalizationActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Unsynchronized lazy: the first read must happen on one thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE, ReaderViewModelProvider(this, 1))

    val readerHelper by lazy(ReaderHelperInitializer(this, 0))

    val appService by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ReaderViewModelProvider(this, 0))

    var inputList: ArrayList<*> = ArrayList<Any>()
    val pdfModelList = ArrayList<PdfModel>()
    var selectedPdfModel: PdfModel? = null
    var isNavigating = false
    var retryCount = 0
    var pendingCount = 0
    var isUserFromOutSideApp = false
    var source: String = ""
    var comesFrom: String? = null
    var operation: PdfOperation = PdfOperation.NONE
    var password: String = ""

    /**
     * LOCK and UNLOCK read pdfModelList[0], so the list must not be empty. The activity finishes
     * for every operation, and the premium runnable is posted after finish().
     */
    fun openResultScreen(isPremium: Boolean) {
        if (operation == PdfOperation.LOCK) {
            val intent = Intent(this, PdfLockedResultedActivity::class.java)
            intent.putExtra("pdfModel", pdfModelList[0] as android.os.Parcelable?)
            intent.putExtra("password", password)
            intent.putExtra("isUserFromOutSideApp", isUserFromOutSideApp)
            startActivity(intent)
        } else if (operation == PdfOperation.UNLOCK) {
            val intent = Intent(this, UnlockResultedActivity::class.java)
            intent.putExtra("pdfModel", pdfModelList[0] as android.os.Parcelable?)
            intent.putExtra("password", password)
            intent.putExtra("isUserFromOutSideApp", isUserFromOutSideApp)
            startActivity(intent)
        }
        finish()
        if (isPremium) {
            runOnUiThread(SwitchRunnable(this, 1))
        }
    }

    lateinit var mBinding: ActivityUriReaderBinding
    var action: String = ""
    var pdfPath: String = ""

    var loadingDialog: Dialog? = null
    var isScreenVisible = true
    var isDataLoaded = false
    var isCompressing: Boolean = false
    var screenName: String = "uri_reader_screen"

    /**
     * No interstitial while finishing or while paused.
     */
    suspend fun showInterstitial() {
        if (!isFinishing && isScreenVisible) {
            withContext(Dispatchers.Main, ShowInterstitialCoroutine(this, null))
        }
    }

    fun loadPdfModels() {
        lifecycleScope.launch(Dispatchers.IO, block = ProcessUrisCoroutine(this, null))
    }

    /**
     * Does nothing until the data has loaded and the screen is visible. An unknown action also
     * does nothing and doesn't end the flow. A known action with an empty model list ends the
     * flow.
     */
    suspend fun handleAction() {
        if (isFinishing || !isScreenVisible || !isDataLoaded) return

        when (action) {
            "action_merge_pdf" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main, LaunchMergeCoroutine(this, null))
            } else finishFlow()

            "action_compress_pdf" -> if (pdfModelList.isNotEmpty()) {
                // Guards against a second compression when handleAction runs again. The flag is
                // never cleared here.
                if (!isCompressing) {
                    isCompressing = true
                    withContext(Dispatchers.Main, CompressCoroutine(this, null))
                }
            } else finishFlow()

            "action_merge_to_merge" -> {
                // The list is returned as the result even when it's empty.
                val resultIntent = Intent()
                resultIntent.putExtra("key_pdf_model_list", pdfModelList)
                setResult(RESULT_OK, resultIntent)
                finishFlow()
            }

            "action_sign_pdf" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main, SignatureLaunchCoroutine(this, null))
            } else finishFlow()

            "action_lock" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main, SetPasswordPopupCoroutine(this, null))
            } else finishFlow()

            "action_unlock" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main, RemovePasswordPopupCoroutine(this, null))
            } else finishFlow()

            "action_watermark_pdf" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main, WatermarkCoroutine(this, null))
            } else finishFlow()

            "action_view_pdf" -> {
                AppUtils.logAnalyticsEventName(this, "core_feature2_std")
                if (pdfModelList.isNotEmpty()) {
                    val model = pdfModelList[0]
                    val path = pdfPath
                    Log.d("TAG", "sendUserToViewPdf: $source comesFrom=$comesFrom")
                    withContext(Dispatchers.Main, InternalViewerCoroutine(this, model, path, null))
                } else finishFlow()
            }

            "action_split_pdf" -> {
                if (pdfModelList.isNotEmpty()) {
                    withContext(Dispatchers.Main, SplitPagesCoroutine(this, null))
                } else finishFlow()
            }
        }
    }

    /**
     * Skipped when the activity is finishing, destroyed or not visible.
     */
    suspend fun processIfActive() {
        if (isFinishing || !isScreenVisible || isDestroyed) return
        withContext(Dispatchers.Main, ProcessIfActiveCoroutine(this, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityUriReaderBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // On API 26 a fixed orientation throws for translucent activities, so that level keeps the
        // default.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        ViewUtils.applyWindowInsets(window, mBinding.clUriReaderRoot)
        onBackPressedDispatcher.addCallback(this, BackPressedHandler(true, 0))
        lifecycleScope.launch(block = InitializeReaderCoroutine(this, null))
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleScope.launch(Dispatchers.Main, block = CleanupCoroutine(this, null))
    }

    override fun onPause() {
        super.onPause()
        // Cleared here so that handleAction, showInterstitial and processIfActive stop acting
        // while the activity is in the background.
        isScreenVisible = false
    }

    override fun onResume() {
        super.onResume()
        isScreenVisible = true
        // The flags are checked again on every return to the foreground.
        lifecycleScope.launch(block = CheckFlagsCoroutine(this, null))
    }

    suspend fun finishFlow() {
        withContext(Dispatchers.Main, FinishFlowCoroutine(this, null))
    }
}
