/*
 * Accepts a multi-file share of PDFs and hands the URIs to HomeActivity with a merge action.
 * onCreate sets up the view, a non-cancelable progress dialog and the shared list; prepareFiles
 * then copies the URIs into pendingFiles on an IO coroutine and sets ready. dispatchAction is
 * reached both from prepareFiles and from every onResume. Its ready, appResumed and isFinishing
 * checks make it forward only once the files are collected and while the screen is in the
 * foreground, so a share that completes while paused is forwarded on the next resume.
 */
package com.syneza.cam.scanner.free.activity.implicitIntents

import app.pdf3.incrementFeatureSuggestion
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.binding.SimpleRootBinding
import app.logging.Logger3
import app.docs.util.showMessageOnMainThread
import org.koin.android.ext.android.inject
import pdf.SuggestionSource
import app.util8.ViewUtils
import app.util6.AppUtils

/**
 * Receives PDF files shared from other apps for merging.
 * */

class MergePdfIntentActivity : LocalizationActivity() {
    private val editor: SharedPreferences.Editor by inject()
    private val prefs: SharedPreferences by inject()
    private var merging = false
    private var ready = false
    /**
     * Starts empty and is replaced by the shared EXTRA_STREAM list; pendingFiles is filled from it
     * in the background.
     */
    private var selectedUris: ArrayList<Uri>? = ArrayList()
    private var fileCount = zeroValue
    /**
     * Shown by mergeIfActive and dismissed in onDestroy if it is still visible.
     */
    @JvmField var loadingDialog: Dialog? = null
    private var position = zeroValue
    /**
     * Chooses the branch in dispatchAction. It stays empty, so dispatchAction does nothing, unless
     * the intent is ACTION_SEND_MULTIPLE with a type and a stream list.
     */
    private var action: String = ""
     val tempUris = ArrayList<Uri>()
     val pendingFiles = ArrayList<Uri>()

    /**
     * Follows onResume and onPause so background work never starts HomeActivity while the screen
     * is hidden.
     */
    private var appResumed = true
    private val intentTag = "MERGE_INTENT"
    private var fileType = ""

    companion object {
        const val zeroValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_merge_pdf_intent, null, false)
        val binding = SimpleRootBinding(view as ConstraintLayout, 0)


        ViewUtils.makeStatusBarTransparent(window)
        AppUtils.setLightStatusBars(this, false, view)

        setContentView(view)

        // Portrait is locked on every API level except Android O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        loadingDialog = Dialog(this@MergePdfIntentActivity, R.style.ThemeDialog).apply {
            setContentView(R.layout.dialog_progress)
            this.findViewById<TextView>(R.id.dialog_message)?.text =
                getString(R.string.please_wait, "")
            setCancelable(false)
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
        val intent = intent
        when (intent?.action) {
            Intent.ACTION_SEND_MULTIPLE -> {
                // Only a share with a MIME type and a non-null EXTRA_STREAM list is handled.
                // Anything else leaves the activity open with no action set and ready never
                // becoming true.
                if (intent.type != null) {
                    val returnedUri =
                        intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                    if (returnedUri != null) {
                        fileType = "pdf"
                        action = "action_merge_pdf"
                        selectedUris = returnedUri
                        prepareFiles()
                        // The count and the empty check read the list as shared while prepareFiles
                        // runs in the background. An empty list shows an error and finishes.
                        fileCount = selectedUris?.size ?: zeroValue
                        if (selectedUris.isNullOrEmpty()) {
                            showMessageOnMainThread(getString(R.string.error))
                            finish()
                        }
                    }
                }
            }
        }

        Logger3.logger.logEvent("a_intent_pdf_files_merge")
        Logger3.logger.logMessage("will be logged upon when user choose merge pdf from outside of app")
        // Runs on every launch, whether or not files were received.
        incrementFeatureSuggestion(SuggestionSource.INTENT, prefs, editor)
    }

    override fun onDestroy() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        appResumed = true
        lifecycleScope.launch {
            dispatchAction()
        }
    }

    override fun onPause() {
        super.onPause()
        appResumed = false
    }

    /**
     * Only shows the progress dialog, switching to the main thread because it is called from the
     * IO coroutine. It is skipped when the activity is paused or finishing.
     */
    private suspend fun mergeIfActive() {
        if (isFinishing || !appResumed) return

        withContext(Dispatchers.Main) {
            loadingDialog?.show()
        }

    }

    /**
     * Forwards pendingFiles and the action string to HomeActivity under "uris_list" and "action",
     * then finishes. Both branches finish without navigating when pendingFiles is empty. The
     * activity start runs on Dispatchers.Main because prepareFiles calls this from an IO
     * coroutine.
     */
    private suspend fun dispatchAction() {
        if (isFinishing || !appResumed) return

        if (!ready) return

        when (action) {
            "action_merge_pdf" -> {
                if (pendingFiles.isEmpty()) {
                    finish()
                    return
                }
                withContext(Dispatchers.Main) {
                    val homeIntent = Intent(this@MergePdfIntentActivity, HomeActivity::class.java)
                    homeIntent.putParcelableArrayListExtra("uris_list", pendingFiles)
                    homeIntent.putExtra("action", action)
                    startActivity(homeIntent)
                    finish()
                }
            }

            "action_unlock" -> {
                if (pendingFiles.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        val homeIntent = Intent(this@MergePdfIntentActivity, HomeActivity::class.java)
                        homeIntent.putParcelableArrayListExtra("uris_list", pendingFiles)
                        homeIntent.putExtra("action", action)
                        startActivity(homeIntent)
                        finish()
                    }
                } else {
                    finish()
                }
            }
        }
    }

    private fun prepareFiles() {
        lifecycleScope.launch(Dispatchers.IO) {
            mergeIfActive()
            selectedUris?.let { pendingFiles.addAll(it) }
            // ready is set only after pendingFiles is filled. An onResume that arrives first
            // therefore returns early, and the dispatch below does the forwarding.
            ready = true
            dispatchAction()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 5696 that carries data is handled. Its
        // "extra_result_selection" list is passed on to SelectedImagesActivity, and this activity
        // stays open.
        if (requestCode == 5696 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val uris: ArrayList<Uri> = data.getParcelableArrayListExtra("extra_result_selection")
                val intent = Intent(this, SelectedImagesActivity::class.java)
                intent.putParcelableArrayListExtra("captured images uri list", uris)
                intent.putExtra("from", "mergePdfIntentActivity")
                startActivity(intent)

            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
