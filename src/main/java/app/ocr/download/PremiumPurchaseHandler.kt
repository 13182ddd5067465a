/*
 * Reacts to billing state changes, and only a completed purchase does anything. It may log
 * analytics first. It then either removes ads or grants premium and saves an expiry timestamp to
 * preferences. In both cases it destroys loaded ads and shows a success toast on the UI thread.
 */
package app.ocr.download

import com.syneza.cam.scanner.free.utils.EventsTree

import android.preference.PreferenceManager
import app.ocr.billing.BillingIdle
import app.ocr.billing.BillingState
import app.ocr.billing.BillingUpdate
import app.ocr.billing.Purchased
import app.ocr.billing.UserCanceled
import app.billing.BillingRepositoryImpl
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setPremium
import com.obmeren.ocr.activity.ui.OcrActivity
import app.logging.Logger3 as Logger
import util.MessageFormatter
import util.MessageFormatter.logException

fun premiumPurchaseHandler(activity: OcrActivity, purchaseResult: BillingState) { activity.apply {
    when (purchaseResult) {
        is BillingIdle -> {}
        is BillingUpdate -> {}
        UserCanceled -> {}
        is Purchased -> {

            // The popup-purchase event is sent only when pFlag is set.
            if (pFlag) {
                EventsTree.trackEvent(
                    "a_iap_popup_purchased",
                    mapOf("screen_name" to screenName, "popup_name" to popupName)
                )
            }

            // Remove-ads products only drop the ads; every other product grants premium for a period
            when (purchaseResult.purchase.productId) {
                "remove_ads_7_days_inter_close",
                "remove_ads_one_time_purchase_inter_close"
                    -> {
                    setAdsRemoved(true)
                    // An ad-teardown failure is logged and swallowed, so the purchase still
                    // completes and the toast still shows.
                    try {
                        AdsManagerX.destroyAllAds()
                    } catch (e: Exception) {
                        logException(e, "setUserPremium: splash subscription destroyAllAds exception: ", "none")
                    }


                }

                else -> {
                    Logger.logger.logEvent("a_ocr_premium_start_purchased")
                    Logger.logger.logInfo("will be logged upon when user purchases successfully premium package")

                    EventsTree.trackEvent("a_ocr_monthly_popup_purchased_success", mapOf("entry_point_name" to entryPointName))

                    // This is the length in milliseconds added to the current time. Product ids
                    // not listed below fall back to one month.
                    var mSubsDuration: Long = 0
                    when (purchaseResult.purchase.productId) {
                        "weekly_main_sub" -> {
                            // 7 × 24 × 3600 × 1000 = 604800000 ms.
                            mSubsDuration = 604800000L // one week
                        }

                        "annual_main_sub" -> {
                            mSubsDuration = BillingRepositoryImpl.YEAR_MILLIS
                        }

                        "life_time_splash_in_app_purchase" -> {
                            mSubsDuration = BillingRepositoryImpl.YEAR_MILLIS
                            mSubsDuration *= 100 // lifetime counts as a hundred years
                        }

                        else -> {
                            mSubsDuration = BillingRepositoryImpl.MONTH_MILLIS
                        }
                    }
                    // The stored value is an absolute expiry time: a weekly purchase made at time
                    // T stores T + 604800000.
                    val preferences = PreferenceManager.getDefaultSharedPreferences(this@apply)
                    MessageFormatter.putLong(preferences,
                        "key_subscription_period",
                        System.currentTimeMillis() + mSubsDuration
                    )
                    // Premium is set only after the expiry is written, so the flag and the period
                    // are recorded together.
                    setPremium(true)
                    try {
                        AdsManagerX.destroyAllAds()
                    } catch (e: Exception) {
                        logException(e, "setUserPremium: splash subscription destroyAllAds exception: ", "none")
                    }


                }
            }

            // Posts the toast to the UI thread, whichever thread this handler runs on.
            runOnUiThread {showSuccessToast() }
        }
    }
} }
