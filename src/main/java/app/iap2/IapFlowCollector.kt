/*
 * Turns the paywall view model's flows into screen updates. UiState stores each state in
 * paywallState, highlights the selected plan and fills in the price and trial texts, while Events
 * reacts to one-off effects. Both take Any? and cast it, so a value of any other type throws
 * ClassCastException. Dismiss and back effects run the same close handler as the cancel button. On
 * purchase, Events logs the sale, marks the user premium or ads removed, and tears down loaded
 * ads.
 */
package app.iap2

import app.pdf3.runIfNotDestroyed
import app.iap4.IapMain2State
import app.iap4.OverallEvent
import app.iap4.Common
import app.premium.DismissEvent
import app.premium.LogFirebaseEvent
import app.premium.BackEvent
import app.premium.NoOpEvent
import app.premium.SkipEvent
import app.premium.IgnoreEvent
import app.premium.ShowToastEvent
import app.pdf3.calculateYearlySavePercentage
import app.pdf3.formatWholeNumber
import app.pdf3.logSubscriptionPurchased
import app.ui.AppUtils as UiAppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView
import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collectors of the paywall UI state and events of [IapMainActivity].
 */
internal sealed class IapFlowCollector : FlowCollector<Any?> {
    /**
     * Each price field is applied only when it is non-empty, so an emission that arrives before
     * prices load leaves the earlier texts in place.
     */
    data class UiState(private val activity: IapMainActivity) : IapFlowCollector() {
        override suspend fun emit(value: Any?) {
            with(activity) {
                val state = value as IapMain2State
                paywallState = state
                highlightPlan(state.selectedPlan)
                if (state.monthlyPrice.isNotEmpty()) {
                    binding.secondaryAction.text = state.monthlyPrice
                    // footerLeft and the trial text are set again in the yearly block, so with
                    // both prices present they are computed twice from the same state.
                    binding.footerLeft.text = getString(R.string.txt_split_save, calculateYearlySavePercentage(state.monthlyPrice, state.yearlyPrice))
                    updateTrialText(state)
                }
                if (state.yearlyPrice.isNotEmpty()) {
                    (binding.gradientLabel as GradientTextView).text = "${state.yearlyPrice}/${getString(R.string.txt_month)}"
                    // The per-month figure keeps only digits and dots, parses the result and
                    // divides by 12. For example, "$59.99" gives 59.99 and then 4.999…, shown
                    // after the leading "$". A price that starts with a digit gets no prefix, and
                    // text with two dots fails to parse and leaves footerCenter empty.
                    val priceStr = state.yearlyPrice.replace("[^0-9.]".toRegex(), "")
                    val guaranteed = priceStr.toDoubleOrNull()
                    val displayText = if (guaranteed != null) {
                        val symbol = """^[^0-9]+""".toRegex().find(state.yearlyPrice)?.value?.trim() ?: ""
                        val perMonth = guaranteed / 12.0
                        if (symbol.isNotEmpty()) "$symbol ${formatWholeNumber(perMonth)} / ${getString(R.string.month)}"
                        else "${formatWholeNumber(perMonth)} / ${getString(R.string.month)}"
                    } else ""
                    binding.footerCenter.text = displayText
                    binding.footerLeft.text = getString(R.string.txt_split_save, calculateYearlySavePercentage(state.monthlyPrice, state.yearlyPrice))
                    updateTrialText(state)
                }
                if (state.lifetimePrice.isNotEmpty()) (binding.primaryAction as GradientTextView).text = state.lifetimePrice
            }
        }
    }

    data class Events(private val activity: IapMainActivity) : IapFlowCollector() {
        override suspend fun emit(value: Any?) {
            with(activity) {
                val event = value as OverallEvent
                when (event) {
                    is Common -> when (val common = event.effect) {
                        is LogFirebaseEvent -> @Suppress("UNCHECKED_CAST") EventsTree.logEvent(common.name, common.params as Map<String, Any?>)
                        is ShowToastEvent -> UiAppUtils.showCustomToast(this, getString(common.messageRes), true)
                        // Dismiss and back effects both run the OnResumeClose handler through
                        // runIfNotDestroyed, which may show the discount popup instead of closing.
                        DismissEvent -> this.runIfNotDestroyed(CloseButtonHandler.onResume(this))
                        BackEvent -> this.runIfNotDestroyed(CloseButtonHandler.onResume(this))
                        NoOpEvent, SkipEvent, IgnoreEvent -> Unit
                        else -> Unit
                    }
                    // Popup purchase analytics are sent only when wasResumed is set. Premium is
                    // then stored on the config and as "is_premium" in preferences with commit,
                    // which writes synchronously.
                    OverallEvent.PurchasedLaunchPdf -> {
                        if (wasResumed)
                            EventsTree.logEvent("a_iap_popup_purchased", mapOf("screen_name" to screenName, "popup_name" to pendingSource))
                        logSubscriptionPurchased(paywallViewModel.stateFlow.value.selectedPlan, paywallViewModel.stateFlow.value.featureName)
                        paywallConfig.setPremium()
                        sharedDataLazy.value.prefs.tinyDB.prefs.edit().putBoolean("is_premium", true).commit()
                        // A failure while destroying ads is only logged, so the rest of the
                        // purchase handling still completes.
                        try {
                            AdsManagerX.destroyAllAds()
                        } catch (e: Exception) {
                            Timber.e(e, "setUserPremium: destroyAllAds Exception ")
                        }
                    }
                    // This path marks ads as removed instead of setting premium, and it writes no
                    // preference.
                    OverallEvent.Purchased -> {
                        logSubscriptionPurchased(paywallViewModel.stateFlow.value.selectedPlan, paywallViewModel.stateFlow.value.featureName)
                        setAdsRemoved(this, true)
                        try {
                            AdsManagerX.destroyAllAds()
                        } catch (e: Exception) {
                            Timber.e(e, "setUserPremium: destroyAllAds Exception ")
                        }
                    }
                    else -> Unit
                }
            }
        }
    }
}
