/*
 * Turns view model emissions into UI work on the activity, with one class serving two flows and
 * the mode picking which. Mode 0 receives RemoveAdsState and writes the weekly and lifetime price
 * texts, then refreshes the subscribe button and the plan selection. Any other mode receives
 * Effect values. Common effects log an analytics event, show a toast or close the screen. Premium
 * events either set the ads-removed flag or post a toast task to the UI thread.
 */
package app.removeads.ui

import android.widget.TextView
import app.dialog.events.CommonEffect
import app.dialog.events.Effect
import app.dialog.events.PremiumDisabledEvent
import app.dialog.events.PremiumEnabledEvent
import app.dialog.events.RemoveAdsState
import util.MessageFormatter
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.IgnoreEvent
import app.premium.LogFirebaseEvent
import app.premium.NoOpEvent
import app.premium.ShowToastEvent
import app.premium.SkipEvent
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.iap.removeAds.RemoveAdsActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import kotlinx.coroutines.flow.FlowCollector

class RemoveAdsEventCollector(
    private val activity: RemoveAdsActivity,
    private val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // This cast throws ClassCastException unless the collected flow emits
                // RemoveAdsState, so mode 0 must only be paired with the state flow.
                val state = value as RemoveAdsState
                (activity.binding.weeklyPriceText as TextView).text = state.weeklyPriceFormatted
                (activity.binding.lifetimePriceText as TextView).text = state.lifetimePriceFormatted
                activity.updateSubscribeButtonText()
                activity.updatePlanSelection()
            }

            else -> {
                // The same rule holds here: any mode other than 0 must receive only Effect values,
                // or this cast throws.
                val effect = value as Effect
                when (effect) {
                    is CommonEffect -> when (val e = effect.effect) {
                        is LogFirebaseEvent -> {
                            @Suppress("UNCHECKED_CAST")
                            EventsTree.logEvent(e.name, e.params as Map<String, Any?>)
                        }
                        is ShowToastEvent -> {
                            AppUtils.showCustomToast(
                                activity,
                                activity.getString(e.messageRes),
                                true
                            )
                        }
                        // Dismiss and back both end the activity in the same way.
                        DismissEvent -> {
                            activity.finish()
                        }
                        BackEvent -> {
                            activity.finish()
                        }
                        NoOpEvent, SkipEvent, IgnoreEvent -> {}
                    }

                    // The ads-removed flag is stored before the ads are torn down, so it stays set
                    // even if destroyAllAds throws. The catch logs the error and lets collection
                    // carry on with later effects.
                    PremiumEnabledEvent -> {
                        setAdsRemoved(activity, true)
                        try {
                            AdsManagerX.destroyAllAds()
                        } catch (e: Exception) {
                            MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                        }
                    }

                    PremiumDisabledEvent -> {
                        // Posts a mode-0 RemoveAdsTask to the UI thread, and that task shows a
                        // short toast.
                        activity.runOnUiThread(
                            RemoveAdsTask(activity, 0)
                        )
                    }
                }
            }
        }
    }
}
