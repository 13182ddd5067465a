/*
 * A two-argument callback for OutSidePdfViewerActivity whose caseId chooses between encrypting a
 * PDF with a password and routing the open-with flow through a paywall. Encryption in cases 0 and
 * else runs EncryptPdfCoroutine on Dispatchers.IO in the activity's lifecycleScope. The paywall
 * cases store the proceed callback in onPaywallClosed before launching, so the activity can
 * continue the flow once the paywall returns. Case 1 starts a paywall activity chosen by number
 * through editorResultLauncher, and case 2 fetches RevenueCat offerings and passes them to
 * ActivityActionRunner.
 */
package app.di

import android.content.Intent
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.data.db.ActivityActionRunner
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * caseId is fixed at construction; each caseId expects its own argument types.
 */
class OutSidePdfViewerHandler(
    val activity: OutSidePdfViewerActivity,
    val caseId: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(first: Any?, second: Any?): Unit = when (caseId) {

        // The first argument is ignored; the current pdfDocument is encrypted, and if it is null
        // nothing happens.
        0 -> {
            val defaultInt = OutSidePdfViewerActivity.defaultInt
            val password = second as String
            val item = activity.pdfDocument
            if (item != null) {
                val inputPath = item.dataPath.toString()
                activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = { EncryptPdfCoroutine(activity, inputPath, password, item)() },
                )
            }
            Unit
        }

        1 -> {
            // (pathChoice: Int, onProceed: () -> Unit) -> Unit
            val pathChoice = first as Int
            // The unchecked cast succeeds for any value, but a non-function argument fails when
            // onProceed is called later.
            val onProceed = second as () -> Unit
            val defaultInt = OutSidePdfViewerActivity.defaultInt

            // Stored before the launch so the result path can continue the flow after the paywall
            // closes.
            activity.onPaywallClosed = onProceed

            // Values 1 to 6 pick a screen; anything else, such as 0 or 7, falls back to
            // IapOnboardingActivity, the same screen as 2.
            val intent = when (pathChoice) {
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

            Log.d(
                "OPEN_WITH_TRACE",
                "launchOpenWithPaywallActivity | variant=$pathChoice -> ${intent.component?.className}",
            )
            // Launched through editorResultLauncher, so the result comes back to that launcher's
            // callback.
            activity.editorResultLauncher.launch(intent)
            Unit
        }

        2 -> {
            val offeringId = first as String
            val onProceed = second as () -> Unit
            val defaultInt = OutSidePdfViewerActivity.defaultInt

            // Without a configured Purchases instance, onProceed runs at once and onPaywallClosed
            // is left unchanged.
            if (!Purchases.isConfigured) {
                Log.d(
                    "OPEN_WITH_TRACE",
                    "launchOpenWithRevenueCatPaywall -> Purchases not configured, falling through to onReturned",
                )
                onProceed()
            } else {
                // Set before the fetch so either offerings outcome can resume the flow.
                activity.onPaywallClosed = onProceed
                // Errors go to OutSidePdfViewerCallback case 5; on success the offerings go to
                // ActivityActionRunner case 3 along with offeringId and onProceed.
                Purchases.sharedInstance.getOfferingsWith(
                    onError = { OutSidePdfViewerCallback(activity, 5)(it) },
                    onSuccess = { ActivityActionRunner(offeringId, activity, onProceed, 3)(it) },
                )
            }
            Unit
        }

        // (item: ImageItem, password: String)
        else -> {
            // Unlike case 0, this path takes the item from the first argument and also stores the
            // password on the activity before encrypting.
            val item = first as ImageItem
            val password = second as String
            val defaultInt = OutSidePdfViewerActivity.defaultInt

            activity.password = password
            val inputPath = item.dataPath.toString()
            activity.lifecycleScope.launch(
                Dispatchers.IO,
                block = { EncryptPdfCoroutine(activity, inputPath, password, item)() },
            )
            Unit
        }
    }
}
