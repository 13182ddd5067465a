/*
 * Runs a home-screen action chosen by an integer id. Each instance is a no-argument function, so
 * it can be passed to ad, dialog and purchase APIs as a callback, and invoke runs the branch for
 * actionId. Branches schedule ad refresh timers, open app settings, start a scan, end or continue
 * a purchase flow, close the app, or start a resume check.
 */
package app.home

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.pdf3.openAppSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.launch

class HomeActionCallback(
    private val activity: HomeActivity,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                activity.isVariantBImpressionShown = true
                HomeActivity.logAds("Varient B First Ad Impression show")
                HomeActivity.logAds("starting refresh time from variant B  ad after first ad shown")
                // The refresh timer and hideDummyAd run only when the region check is false and
                // the variant-B config reports type "native". Otherwise only the impression flag
                // changes.
                if (!com.hm.admanagerx.RemoteConfigHelper.isRussianRegionScanner() &&
                    com.hm.admanagerx.AdsManagerX.adType(com.hm.admanagerx.AdConfigManager.MAIN_NATIVE_AD_VARIANT_B) == "native"){

                    // refreshTime is read as seconds and multiplied by 1000 for postDelayed, so 30
                    // becomes 30000 ms. Setting isBannerShowing back to true lets
                    // requestVariantBAd run again.
                    var refreshTime = FirebaseRemoteConfig.getInstance().getLong("main_native_interval")
                    activity.isBannerShowing = true
                    Handler(Looper.getMainLooper()).postDelayed(
                        AdRefreshRunnable(activity, refreshTime, 0),
                        (refreshTime * 1000)
                    )
                    activity.hideDummyAd()
                }
            }
            1 -> {
                val isFirstTime = HomeActivity.firstLaunchPending
                // The settings tap is logged as a merge_pdf storage-permission event before
                // settingsLauncher opens the app settings.
                val params = mapOf(
                    "element_name" to "merge_pdf",
                    "permission_type" to "storage_permission"
                )
                EventsTree.trackFeatureEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    params
                )
                activity.openAppSettings(activity.settingsLauncher)
            }
            2 -> {
                activity.isVariantBImpressionShown = true
                HomeActivity.logAds("External Banner fallback ad native Impression shown")
                HomeActivity.logAds("starting refresh time from  External Banner fallback ad after first ad shown")
                // This follows the same refresh path as action 0 but uses runnable mode 1 and has
                // no config gate. It restores isOfferDismissed so requestExternalBannerAd can
                // issue its next request.
                var refreshTime = FirebaseRemoteConfig.getInstance().getLong("main_native_interval")
                activity.isOfferDismissed = true
                Handler(Looper.getMainLooper()).postDelayed(
                    AdRefreshRunnable(activity, refreshTime, 1),
                    (refreshTime * 1000)
                )
                activity.hideDummyAd()
            }
            3 -> {
                val isFirstTime = HomeActivity.firstLaunchPending
                HomeActivity.logAds("External Banner fallback Ad Impression shown")
                activity.hideDummyAd()
            }
            4 -> {
                val isFirstTime = HomeActivity.firstLaunchPending
                activity.startScanFromFab()
            }
            5 -> {
                // Only ends the purchase state and launches nothing.
                activity.progressDialog?.dismiss()
                activity.premiumViewModel.isPurchaseInProgress = false
            }
            6 -> {
                val isFirstTime = HomeActivity.firstLaunchPending
                activity.premiumViewModel.isPurchaseInProgress = false
                // Only Yearly and LifeTime launch a purchase, using the subscription or in-app
                // product id. Null details skip silently, and a null feature label shows the
                // unable_to_process toast.
                when (activity.premiumViewModel.selectedPlan) {
                    SubscriptionPlan.Unknown -> Unit
                    SubscriptionPlan.Yearly -> activity.premiumViewModel.subscriptionDetails?.let { sub ->
                        activity.getFeatureLabel(sub.productId)?.let { label ->
                            activity.adConfigState.launchSubscriptionPurchase(
                                activity,
                                sub.productId,
                                label
                            )
                        } ?: Toast.makeText(
                            activity,
                            activity.getString(R.string.unable_to_process),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    SubscriptionPlan.LifeTime -> activity.premiumViewModel.inAppDetails?.let { inApp ->
                        activity.getFeatureLabel(inApp.productId)?.let { label ->
                            activity.adConfigState.launchSubscriptionPurchase(
                                activity,
                                inApp.productId,
                                label
                            )
                        } ?: Toast.makeText(
                            activity,
                            activity.getString(R.string.unable_to_process),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    SubscriptionPlan.Monthly -> Unit
                }

                // The dialog is dismissed whichever plan was selected.
                activity.progressDialog?.dismiss()
            }
            7 -> {
                val isFirstTime = HomeActivity.firstLaunchPending
                activity.premiumViewModel.isPurchaseInProgress = false
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity.
                activity.finishAffinity()
            }
            else -> {
                val isFirstTime = HomeActivity.firstLaunchPending
                // Any other id, such as 8, runs delayedResumeCheck in lifecycleScope, so the
                // coroutine is cancelled when the activity is destroyed.
                activity.lifecycleScope.launch {
                    delayedResumeCheck(activity)
                }
            }
        }
    }
}
