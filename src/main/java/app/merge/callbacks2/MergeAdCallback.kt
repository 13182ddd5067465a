/*
 * Runs one merge-screen follow-up, chosen by the actionType fixed at construction, as a
 * no-argument function that other code invokes later. Consent setup is skipped in the Russian
 * region and otherwise handed to AdsConsent. Back clears the stored pdf id unless the screen came
 * from an internal viewer, then goes home or finishes. The last two paths both start the merge.
 */
package app.merge.callbacks2

import ads.DeferredInitializer
import androidx.preference.PreferenceManager
import app.pdf3.openAppSettings
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.hm.admanagerx.RemoteConfigHelper.isRussianRegionScanner
import com.hm.admanagerx.logWithTimestamp
import com.hm.admanagerx.utility.AdsConsent
import timber.log.Timber

/**
 * Callbacks of the merge screen: consent setup, leaving the screen,
 * opening the app settings and starting the merge around the interstitial ad
 */
class MergeAdCallback(private val activity: MergeWithoutAllFilesActivity, private val actionType: Int) : () -> Unit {
    /**
     * ACTION_AD_NOT_AVAILABLE is never matched by name: it and any other value outside 0 to 3 fall
     * to the else branch.
     */
    companion object {
        // Ad actions
        const val ACTION_INIT_CONSENT = 0
        const val ACTION_BACK = 1
        const val ACTION_ASK_PERMISSION = 2
        const val ACTION_START_MERGE = 3
        const val ACTION_AD_NOT_AVAILABLE = 4
    }

    override fun invoke() {
        when (actionType) {
            ACTION_INIT_CONSENT -> {
                Timber.d("remote config value fetched")
                if (isRussianRegionScanner()) {
                    Timber.d("country is russia")
                } else {
                    Timber.d("country is not russia, initializing consent form")

                    // Because of the lambda, DeferredInitializer(4) is built and invoked only when
                    // AdsConsent calls it back, not at this point.
                    AdsConsent.consentProcessing(activity, { DeferredInitializer(4).invoke() }, isSplash = false)
                }
            }
            ACTION_BACK -> {
                if(activity.from != "INTERNAL_PDF_VIEWER_ACTIVITY" && activity.from != "INTERNAL_VIEWER_ACTIVITY"){
                    PreferenceManager.getDefaultSharedPreferences(activity.mContext).edit().putInt("pdf_file_id", -1).apply()
                }

                HomeActivity.firstLaunchPending = true
                if(activity.userFrom == "toolActivity" || activity.userFrom == "mergePdfIntentActivity"){
                        activity.navigateToHome()
                }else{
                    activity.finish()
                }
            }
            ACTION_ASK_PERMISSION -> {
                activity.openAppSettings(activity.saveLauncher)
            }
            ACTION_START_MERGE -> {
                logWithTimestamp("merge_ad", "ad closed")
                // Only the ad-closed path clears adPendingOnResume; the no-ad path below leaves it
                // as it was before calling startMerge.
                activity.adPendingOnResume = false
                activity.startMerge()
            }
            else -> {

                logWithTimestamp("merge_ad", "inter ad not available")
                activity.startMerge()
            }
        }
    }
}
