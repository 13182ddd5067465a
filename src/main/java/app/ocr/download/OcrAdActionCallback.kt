package app.ocr.download

import com.syneza.cam.scanner.free.utils.EventsTree

import com.hm.admanagerx.AdConfigManager

import android.os.Bundle
import android.preference.PreferenceManager
import app.ui.AppUtils
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.logFirebaseEvent
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.ui.OcrActivity

class OcrAdActionCallback(private val activity: OcrActivity, private val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            // ad_state reflects whether the interstitial is loaded at the moment this is logged.
            0 -> { // Log ad opportunity (Inter)
                val bundle = Bundle().apply {
                    putString("ad_placement", "ocr_subscription_vs_ad_dialog")
                    putString(
                        "ad_state",
                        if (AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.OCR_MANUAL_INTER_AD))
                            "ocr_manual_ad_available"
                        else
                            "ocr_manual_ad_not_available"
                    )
                }
                logFirebaseEvent(activity, "ad_opportunity", bundle)
            }
            1 -> { // On Ad Clicked (Inter)
                EventsTree.trackEvent(
                    "a_interstitial_ad_clicked",
                    mapOf(
                        "action" to "detect_manually_press",
                        "screen_name" to activity.screenName
                    )
                )
            }
            2 -> { // On Ad Showed (Inter)
                EventsTree.trackEvent(
                    "a_interstitial_ad_shown",
                    mapOf(
                        "action" to "detect_manually_press",
                        "screen_name" to activity.screenName
                    )
                )
            }
            3 -> { // On Inter Ad Closed/Finished
                val sharedPref = android.preference.PreferenceManager.getDefaultSharedPreferences(activity)
                // Reset counter so the ad doesn't show again immediately
                sharedPref.edit().putInt("ocr_manual_count", 0).apply()
                activity.showLanguageSheet()
            }
            4 -> { // Continue without a full-screen ad
                val sharedPref = android.preference.PreferenceManager.getDefaultSharedPreferences(activity)
                // Increment counter to eventually trigger it again
                val current = sharedPref.getInt("ocr_manual_count", 5)
                sharedPref.edit().putInt("ocr_manual_count", current + 1).apply()
                activity.showLanguageSheet()
            }
            5 -> { // On Premium or Ads Removed
                activity.showLanguageSheet()
            }
            // Used as the rewarded flow's onAdRewarded callback; it only toasts and finishes,
            // granting no credit.
            6 -> { // Show message and close
                AppUtils.showCustomToast(activity, activity.getString(R.string.credit_granted), true)
                activity.finish()
            }

            7 -> { // Show message and close
                AppUtils.showCustomToast(activity, activity.getString(R.string.credit_not_granted), true)
                activity.finish()
            }

            else -> { // Grant one auto OCR credit and run OCR
                // The stored count and the in-memory ocrViewModel.label are incremented
                // separately; each adds one to its own current value.
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(activity)
                val creditsCount = sharedPref.getInt("auto_ocr_credits_count", 0)
                sharedPref.edit().putInt("auto_ocr_credits_count", creditsCount + 1).apply()
                activity.ocrViewModel.label += 1
                activity.updateCreditsText()
                activity.performOCR(isAutoDetect = true)
            }
        }
    }
}
