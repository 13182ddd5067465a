/*
 * Takes one PDF shared by ACTION_VIEW or ACTION_SEND and forwards it to HomeActivity with a split
 * action. onCreate shows a full-screen placeholder with the system bars hidden, then pulls the URI
 * from the intent data or EXTRA_STREAM and calls openHomeWithUri. That method builds the
 * HomeActivity intent and finishes. When no URI is found, or the intent carries another action,
 * the activity stays open on its placeholder.
 */
package com.syneza.cam.scanner.free.activity.implicitIntents

import app.pdf3.incrementFeatureSuggestion
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.appcompat.app.AppCompatActivity
import binding.PlaceholderBinding
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger3
import org.koin.android.ext.android.inject
import app.pdf3.PdfHelper
import pdf.SuggestionSource
import app.util6.AppUtils

/**
 * Receives a PDF file from other apps and opens it for splitting.
 * */
class SplitPdfIntentActivity  : AppCompatActivity() {
    private lateinit var mBinding: PlaceholderBinding
    private val editor: SharedPreferences.Editor by inject()
    private val prefs: SharedPreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger3.logger.logDebug("onCreate SplitPdfIntentActivity")
        val view = layoutInflater.inflate(R.layout.activity_split_pdf_intent, null, false) as ConstraintLayout
        mBinding = PlaceholderBinding(view, 1)

        setContentView(view)

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val rootView = mBinding.root
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // WindowInsetsControllerCompat picks its implementation by API level (35, 30, 26, older).
        val controller = WindowInsetsControllerCompat(window, rootView)

        controller.hide(WindowInsetsCompat.Type.systemBars())
        // Hidden bars reappear briefly on a swipe from the screen edge and then hide again.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        Logger3.logger.logEvent("a_intent_pdf_file_split")
        Logger3.logger.logMessage("will be logged upon when user choose split pdf from outside of app")


        intent?.let { intent: Intent ->
            when (intent.action) {
                Intent.ACTION_VIEW -> {
                    intent.data?.let { fileUri ->
                        openHomeWithUri(intent, fileUri)
                    }
                }

                Intent.ACTION_SEND -> {
                    intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { fileUri ->
                        openHomeWithUri(intent, fileUri)
                    }
                }
            }
        }

        incrementFeatureSuggestion(SuggestionSource.INTENT, prefs, editor)
    }

    private fun openHomeWithUri(intent: Intent, fileUri: Uri) {
        try {
            (applicationContext as? MyApplication)?.applicationScope?.launch(Dispatchers.IO) {
                // Clearing the shared pending list runs on the application scope, so it is not
                // cancelled when this activity finishes. It is also not awaited before
                // HomeActivity starts.
                PdfHelper.pendingFiles.clear()
            }

            // resolveType gives the intent's explicit type if one is set, and otherwise asks the
            // content resolver about the intent's data URI; orEmpty turns a null result into an
            // empty string.
            val type = intent.resolveType(contentResolver).orEmpty()

            // With no resolvable type, nothing is launched and the activity stays open.
            if (type.isNotEmpty()) {
                try {
                    // A SecurityException here is logged and ignored, and forwarding still goes
                    // ahead.
                    grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } catch (e: SecurityException) {
                    Logger3.logger.logEvent("a_intent_pdf_file_split")
                    Logger3.logger.logError(e, "failed to extend uri permission")
                }
                val singleFileIntent = Intent(this@SplitPdfIntentActivity, HomeActivity::class.java)

                singleFileIntent.putParcelableArrayListExtra(
                    "uris_list",
                    arrayListOf(fileUri)
                )

                singleFileIntent.putExtra("from", "COMMON")
                singleFileIntent.putExtra("action", "action_split_pdf")
                singleFileIntent.putExtra("Implicit_Intent", "Implicit_Intent")
                singleFileIntent.putExtra("screen from", "from intent")
                // putExtra replaces the earlier value stored under "from", so HomeActivity
                // receives "splash".
                singleFileIntent.putExtra("from", "splash")

                AppUtils.startActivityAnimated(
                    this@SplitPdfIntentActivity,
                    singleFileIntent,
                    listOf(fileUri)
                )

                finish()
            }
        } catch (e: Exception) {
            // Any other failure finishes the activity without opening HomeActivity.
            e.printStackTrace()
            finish()
        }
    }
}
