/*
 * Receives PDF URIs, turns them into models in pdfModelList on an IO coroutine, then sends the
 * action string to a feature launcher on the main thread. If the list is empty, the launcher calls
 * finishFlow instead. handleAction does nothing until isDataLoaded is true and while the screen is
 * paused or finishing, and onPause/onResume toggle isScreenVisible to keep that gate current. LOCK
 * and UNLOCK results leave through openResultScreen, and the other paths end in finishFlow or a
 * feature launcher. Most state lives in public fields that the imported app.reader helpers can
 * reach.
 */
package com.syneza.cam.scanner.free.activity

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import app.util6.AppUtils
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import databinding.ActivityUriReaderBinding
import app.util6.applyWindowInsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.ImageItem as PdfModel
import app.reader.BackPressedHandler
import app.reader.checkFlagsCoroutine
import app.reader.compressPdf
import app.reader.dismissReaderDialog
import app.reader.initializeReaderCoroutine
import app.reader.internalViewer
import app.reader.launchMergeCoroutine
import app.compress.HomeSource as PdfOperation
import app.reader.processUrisCoroutine
import app.reader.ReaderViewModelProvider
import app.reader.setPasswordPopup
import app.reader.removePasswordPopup
import app.reader.signatureLaunch
import app.reader.watermarkLaunch
import app.reader.splitPages

class UriReaderActivity : LocalizationActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * NONE means this lazy value is not synchronized, so it must be first read from one thread
     * only. readerHelper and appService use synchronized initialization.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE, ReaderViewModelProvider(this, 1))

    val readerHelper by lazy(ReaderViewModelProvider(this, 0))

    val appService by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ReaderViewModelProvider(this, 0))

    /**
     * This is nullable but starts as an empty list.
     */
    var inputList: ArrayList<android.net.Uri>? = ArrayList()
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
     * LOCK and UNLOCK each start their result screen with the first model, the password and the
     * outside-app flag, so pdfModelList must not be empty for them. Any other operation starts
     * nothing but still finishes. The loading dialog is dismissed only when isPremium is true, and
     * it is posted to the UI thread.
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
            runOnUiThread { loadingDialog?.dismiss() }
        }
    }

    lateinit var mBinding: ActivityUriReaderBinding
    var action: String = ""
    var pdfPath: String = ""

    /**
     * processIfActive shows this dialog, and onDestroy dismisses it.
     */
    var loadingDialog: Dialog? = null
    var isScreenVisible = true
    var isDataLoaded = false
    var isCompressing: Boolean = false
    var screenName: String = "uri_reader_screen"

    /**
     * The dialog is only dismissed while the screen is visible and not finishing; otherwise the
     * call does nothing.
     */
    suspend fun showInterstitial() {
        if (!isFinishing && isScreenVisible) {
            withContext(Dispatchers.Main) { dismissReaderDialog() }
        }
    }

    fun loadPdfModels() {
        lifecycleScope.launch(Dispatchers.IO) { processUrisCoroutine() }
    }

    /**
     * Returns quietly when the activity is finishing, paused or not yet loaded, so it must be
     * called again once isDataLoaded is set. An action string not listed here does nothing and
     * leaves the activity open.
     */
    suspend fun handleAction() {
        if (isFinishing || !isScreenVisible || !isDataLoaded) return

        when (action) {
            "action_merge_pdf" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main) { launchMergeCoroutine() }
            } else finishFlow()

            "action_compress_pdf" -> if (pdfModelList.isNotEmpty()) {
                // This guard stops a second call from starting compression again. For example,
                // with two models the first call sets the flag and compresses, and a repeat call
                // is a no-op.
                if (!isCompressing) {
                    isCompressing = true
                    withContext(Dispatchers.Main) { compressPdf() }
                }
            } else finishFlow()

            "action_watermark_pdf" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main) { watermarkLaunch() }
            } else finishFlow()

            "action_lock" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main) { setPasswordPopup() }
            } else finishFlow()

            "action_unlock" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main) { removePasswordPopup() }
            } else finishFlow()

            "action_merge_to_merge" -> {
                val resultIntent = Intent()
                resultIntent.putExtra("key_pdf_model_list", pdfModelList)
                setResult(RESULT_OK, resultIntent)
                finishFlow()
            }

            "action_sign_pdf" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main) { signatureLaunch() }
            } else finishFlow()

            "action_view_pdf" -> {
                // The event is logged before the empty check, so it fires even when the activity
                // finishes with no PDF.
                AppUtils.logAnalyticsEventName(this, "core_feature2_std")
                if (pdfModelList.isNotEmpty()) {
                    val model = pdfModelList[0]
                    val path = pdfPath
                    Log.d("TAG", "sendUserToViewPdf: $source comesFrom=$comesFrom")
                    withContext(Dispatchers.Main) { internalViewer(model, path) }
                } else finishFlow()
            }

            "action_split_pdf" -> {
                if (pdfModelList.isNotEmpty()) {
                    withContext(Dispatchers.Main) { splitPages() }
                } else finishFlow()
            }
        }
    }

    /**
     * This also checks isDestroyed, and the dialog is shown on Main because dialogs need the UI
     * thread.
     */
    suspend fun processIfActive() {
        if (isFinishing || !isScreenVisible || isDestroyed) return
        withContext(Dispatchers.Main) { loadingDialog?.show() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityUriReaderBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        applyWindowInsets(false, mBinding.clUriReaderRoot)
        onBackPressedDispatcher.addCallback(this, BackPressedHandler(true, 0))
        // The lifecycleScope coroutine is cancelled when the activity is destroyed.
        lifecycleScope.launch { initializeReaderCoroutine() }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity's window is torn down.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // While this is false, handleAction, showInterstitial and processIfActive return without
        // acting until onResume sets it back.
        isScreenVisible = false
    }

    override fun onResume() {
        super.onResume()
        isScreenVisible = true
        // The flags are rechecked on every resume, including the first one after onCreate.
        lifecycleScope.launch { checkFlagsCoroutine() }
    }

    /**
     * Both steps run on Main in this order: the reader dialog is dismissed, then the activity
     * finishes.
     */
    suspend fun finishFlow() {
        withContext(Dispatchers.Main) {
            dismissReaderDialog()
            finish()
        }
    }
}
