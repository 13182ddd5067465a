package app.di

import android.content.Intent
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.data.db.ActivityActionRunner
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import com.revenuecat.purchases.getOfferingsWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import kotlinx.coroutines.withContext
import app.pdf3.DecryptPdfToTempFile
import app.pdf3.isContinuousPages
import app.pdf3.loadOutPdf
import app.pdf3.dismissDialog
import java.io.File

/**
 * Handles:
 *  0 → Open-with paywall activity launch (variants 1–6 / default)
 *  1 → RevenueCat paywall
 *  2 → Unlock the current document with a password
 *  (else) → Password entered for a document
 */
class PdfViewerPaywallCallback(
    private val activity: OutPdfViewerActivity,
    private val kind: Int
) : (Any?, Any?) -> Unit {

    /**
     * Casts fail with ClassCastException when the arguments don't match the types this kind
     * expects. Every kind returns Unit.
     */
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                // Open-with paywall launch
                val variantIndex = first as Int
                val onResult = second as () -> Unit

                // Stored before the launch so that the paywall result handler can run it once the
                // paywall closes.
                activity.pendingCallback = onResult
                // Variant 2 and any unlisted variant, including 0 or negatives, both open
                // IapOnboardingActivity.
                val intent = when (variantIndex) {
                    1 -> Intent(activity, SplashSubscriptionActivity::class.java)
                    2 -> Intent(activity, IapOnboardingActivity::class.java)
                    3 -> Intent(activity, IapOnboardingV1Activity::class.java)
                    4 -> Intent(activity, IapOnboardingV2Activity::class.java)
                    5 -> Intent(activity, IapOnboardingV3Activity::class.java)
                    6 -> Intent(activity, OverallIAPActivity::class.java)
                    else -> Intent(activity, IapOnboardingActivity::class.java)
                }

                intent.putExtra("extra_overall_paywall_source", "splash_iap_intent_flow")
                intent.putExtra("key_feature_name", "open_with")

                Log.d("OPEN_WITH_TRACE", "launchOpenWithPaywallActivity | variant=$variantIndex -> ${intent.component?.className}")

                activity.allPdfLauncher.launch(intent)
            }

            1 -> {
                // RevenueCat paywall
                val placement = first as String
                val onResult = second as () -> Unit

                // When RevenueCat is not configured, onResult runs at once and pendingCallback
                // stays as it was, so no paywall result is awaited.
                if (!com.revenuecat.purchases.Purchases.isConfigured) {
                    Log.d("OPEN_WITH_TRACE", "launchOpenWithRevenueCatPaywall -> Purchases not configured, falling through to onReturned")
                    onResult.invoke()
                } else {
                    // Stored before fetching offerings, so it is already set whichever of onError
                    // or onSuccess runs.
                    activity.pendingCallback = onResult
                    com.revenuecat.purchases.Purchases.sharedInstance.getOfferingsWith(
                        onError = { OutPdfViewerResultHandler(activity, 5)(it) },
                        onSuccess = { ActivityActionRunner(placement, activity, onResult, 2)(it) }
                    )
                }
            }

            2 -> {
                // Unlock the current document
                val targetFile = first as ImageItem
                val password = second as String
                val pdfOptions = activity.pdfOptions

                // With no pdfOptions this kind does nothing. targetFile is not used on this path.
                if (pdfOptions != null) {
                    val filePath = pdfOptions.dataPath.toString()
                    // The unlock runs on the IO dispatcher in the activity's lifecycle scope, so
                    // it is cancelled if the activity is destroyed first.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        unlockDocument(activity, filePath, password, pdfOptions)
                    }
                }
            }

            else -> {
                // Password entered for a document
                val targetFile = first as ImageItem
                val candidatePassword = second as String

                // The password is stored before the open attempt, so it stays set even if opening
                // fails.
                activity.password = candidatePassword

                val currentPdfFilePath = targetFile.dataPath.toString()
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    openProtectedDocument(activity, currentPdfFilePath, candidatePassword, targetFile)
                }
            }
        }
        return Unit
    }
}

/**
 * The split of a protected file once its password is known: the decrypted copy goes to the split
 * screen, the loading dialog closes (written from PdfMenuHandler's split choice, which shows the
 * dialog first).
 */
class SplitProtectedPdfCoroutine(
    private val activity: OutPdfViewerActivity,
    private val path: String,
    private val password: String,
    @Suppress("UNUSED_PARAMETER") options: ImageItem
) : suspend () -> Unit {
    override suspend fun invoke() {
        val copy = DecryptPdfToTempFile(activity, path, password).decrypt()
        withContext(Dispatchers.Main) {
            activity.loadingDialog.dismissDialog()
            if (copy != null) activity.openSplit(copy.path)
        }
    }
}

/** Kind 2: the password asked for the split is kept and the split goes on (as when it was known). */
suspend fun unlockDocument(activity: OutPdfViewerActivity, filePath: String, password: String, options: ImageItem) {
    activity.password = password
    SplitProtectedPdfCoroutine(activity, filePath, password, options)()
}

/**
 * Kind 3: the password entered for the shown file opens its decrypted copy in the viewer, as the
 * open path does for a locked file (pdfviewer.UriLoadTask).
 */
suspend fun openProtectedDocument(activity: OutPdfViewerActivity, path: String, password: String, item: ImageItem) {
    val copy: File = DecryptPdfToTempFile(activity, path, password).decrypt() ?: return
    withContext(Dispatchers.Main) {
        activity.pdfFile = copy
        activity.loadOutPdf(
            copy, activity.binding.pdfViewViewer, activity.savedPage,
            activity.appPreferences().isContinuousPages, activity.nightMode
        )
    }
}
