/*
 * Decides what the paywall's close action does: it either shows a discount popup once or closes
 * the paywall, and it bumps a per-source popup counter when the config refuses the popup. Each
 * handler is an Activity function made by the companion factories, but it acts on the
 * IapMainActivity given to its constructor and ignores the argument it is invoked with.
 * OnResumeClose reads the view model's current state and the paywall config, then picks the dialog
 * form from discountLayoutVariant. SplashClose only reveals the close icon.
 */
package app.iap2

import ads.ActionDispatcher
import android.app.Activity
import android.view.View
import app.pdf3.PlanType
import app.pdf3.showDiscountDialog
import androidx.lifecycle.viewModelScope
import iap.overall.PaywallSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.splash2.IncrementIntentPopupCountCoroutine
import app.util2.DiscountTimerDialog
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity
import com.hm.admanagerx.isPremium

/**
 * Actions run with the activity when the close icon of [IapMainActivity] is handled.
 */
internal sealed class CloseButtonHandler(protected val activity: IapMainActivity) : (Activity) -> Unit {

    /**
     * The factories return plain function types, so runIfNotDestroyed callers take them as
     * ordinary lambdas without seeing the subclasses.
     */
    companion object {
        fun onResume(activity: IapMainActivity): (Activity) -> Unit = OnResumeClose(activity)
        fun forSplash(activity: IapMainActivity): (Activity) -> Unit = SplashClose(activity)
    }

    private class OnResumeClose(activity: IapMainActivity) : CloseButtonHandler(activity) {
        override fun invoke(act: Activity) {
            with(activity) {
                // Only react while the close icon is shown
                if (binding.leftIcon.visibility != View.VISIBLE) return
                val state = paywallViewModel.stateFlow.value
                // The config rule depends on the entry source. The intent flow has its own rule;
                // otherwise fromSplash picks the splash rule over the main-screen rule. The same
                // split picks which counter is bumped below when the answer is no.
                val show = when (screenSource) {
                    PaywallSource.SPLASH_IAP_INTENT_FLOW -> paywallConfig.shouldShowIntentPopup()
                    else -> if (state.fromSplash) paywallConfig.shouldShowSplashPopup() else paywallConfig.shouldShowMainPopup()
                }
                val plan = selectedPlan
                val planEnabled = paywallViewModel.hasDiscountPopup(plan)
                // Every condition must hold. For example, with plan YEAR and an empty
                // yearlyPopupDiscountPrice the block is skipped, and because show is true no
                // counter is bumped and the paywall just closes. A MONTH plan needs
                // monthlyPopupDiscountPrice, while other plans only need monthlyPrice.
                if (show && !isPremium() && planEnabled && state.monthlyPrice.isNotEmpty() &&
                    (plan != PlanType.MONTH || state.monthlyPopupDiscountPrice.isNotEmpty()) &&
                    (plan != PlanType.YEAR || state.yearlyPopupDiscountPrice.isNotEmpty())
                ) {
                    // Variant 1 shows the discount dialog, and any other value falls through to
                    // the timer bottom sheet below.
                    if (paywallConfig.discountLayoutVariant == 1L) {
                        val closeAction = IapMainAction(this, 3)
                        // The flag is set before the dialog shows, so the popup appears at most
                        // once while the flag stays true. Once it is set, a qualifying close
                        // returns here without calling closePaywall.
                        if (!paywallConfig.splashPopupDismissed) {
                            // Billing is refreshed first, and the state is then read again from
                            // stateFlow instead of reusing the earlier snapshot.
                            refreshBilling()
                            paywallConfig.splashPopupDismissed = true
                            val sel = selectedPlan
                            val st = paywallViewModel.stateFlow.value
                            // Any plan other than YEAR, INAPP included, takes the monthly popup
                            // prices and trial days.
                            val price = if (sel == PlanType.YEAR) st.yearlyPopupDiscountPrice else st.monthlyPopupDiscountPrice
                            val oldPrice = if (sel == PlanType.YEAR) st.yearlyPopupRegularPrice else st.monthlyPopupRegularPrice
                            val days = if (sel == PlanType.YEAR) st.yearlyPopupTrialDays else st.monthlyPopupTrialDays
                            val label = if (sel == PlanType.YEAR) buildPriceSubtitle(st) else buildTrialTitle(st)
                            // A non-blank subtitle or trial title wins; only a blank one falls
                            // back to a label built from the discount and regular prices.
                            val savePercentage = if (label.isBlank()) buildPriceLabel(sel, price, oldPrice) else label
                            if (st.fromSplash)
                                AppUtils.logAnalyticsEventName(this, "splash_premiuim_popup_var2_show")
                            AppUtils.logAnalyticsEventName(this, "iap_MainActivity_disc_dialog_display")
                            // The second callback wraps closeAction in an ActionDispatcher. The
                            // return skips closePaywall, so the paywall stays open under the
                            // dialog.
                            showDiscountDialog(sel, days, oldPrice, price, savePercentage, screenName,
                                { IapMainAction(this, 1)() },
                                { ActionDispatcher(27, this, closeAction)() })
                            return
                        }
                        return
                    }
                    // This makes the same price and label choice as the variant-1 branch, but
                    // shows it as a DiscountTimerDialog kept in the activity's bottomSheet field.
                    val closeAction = IapMainAction(this, 0)
                    if (!paywallConfig.splashPopupDismissed) {
                        refreshBilling()
                        val sel = selectedPlan
                        paywallConfig.splashPopupDismissed = true
                        val st = paywallViewModel.stateFlow.value
                        val price = if (sel == PlanType.YEAR) st.yearlyPopupDiscountPrice else st.monthlyPopupDiscountPrice
                        val oldPrice = if (sel == PlanType.YEAR) st.yearlyPopupRegularPrice else st.monthlyPopupRegularPrice
                        val label = if (sel == PlanType.YEAR) buildPriceSubtitle(st) else buildTrialTitle(st)
                        val savePercentage = if (label.isBlank()) buildPriceLabel(sel, price, oldPrice) else label
                        val days = if (sel == PlanType.YEAR) st.yearlyPopupTrialDays else st.monthlyPopupTrialDays
                        // A sheet still held from before is dismissed and dropped first. Because
                        // dismiss throws IllegalStateException after the activity state is saved,
                        // dismissAllowingStateLoss is used in that case.
                        bottomSheet?.let {
                            if (it.isVisible) try { it.dismiss() } catch (e: IllegalStateException) { it.dismissAllowingStateLoss() }
                            bottomSheet = null
                        }
                        val dismissAction = ActionDispatcher(28, this, closeAction)
                        bottomSheet = DiscountTimerDialog(
                            sel, price, oldPrice, savePercentage, days, screenName,
                            dismissAction,
                            IapMainAction(this, 2)
                        )
                        if (paywallViewModel.stateFlow.value.fromSplash)
                            AppUtils.logAnalyticsEventName(this, "splash_premiuim_popup_var1_show")
                        AppUtils.logAnalyticsEventName(this, "DiscountTimerDialog_IapMainActivity_display")
                        bottomSheet?.show(supportFragmentManager, "exit_discount_50")
                        return
                    }
                    return
                }
                // Reached only when the popup block did not run. Counters move only when the
                // config refused the popup, not when a price or the plan ruled it out.
                if (!show) {
                    when (screenSource) {
                        // The intent counter is bumped in a coroutine on the config's
                        // viewModelScope, so it can finish after closePaywall runs.
                        PaywallSource.SPLASH_IAP_INTENT_FLOW ->
                            paywallConfig.viewModelScope.launch(block = IncrementIntentPopupCountCoroutine(paywallConfig, null) as suspend CoroutineScope.() -> Unit)
                        else -> {
                            if (state.fromSplash) paywallConfig.incrementSplashPopupCount()
                            else paywallConfig.incrementMainPopupCount()
                        }
                    }
                }
                closePaywall()
            }
        }
    }

    /**
     * Only makes the close icon visible, which OnResumeClose requires before it does anything.
     */
    private class SplashClose(activity: IapMainActivity) : CloseButtonHandler(activity) {
        override fun invoke(act: Activity) {
            activity.binding.leftIcon.visibility = View.VISIBLE
        }
    }
}
