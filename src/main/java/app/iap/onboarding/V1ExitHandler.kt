/*
 * Carries out the exit behaviour of the V1 paywall as an (Activity) -> Unit run through
 * runIfNotDestroyed; the activity argument is ignored and the screen given to the constructor is
 * used instead. Index 0 leaves the screen, but only while the close button is visible. Index 1
 * decides whether a discount popup comes first, and any other index only reveals the close button.
 * On the index 1 path, the handler either records a skipped popup and falls back to index 0, or
 * shows one discount dialog while splashPopupDismissed is false. That dialog's secondary callback
 * runs V1ClickHandler 3 or 4, which in turn runs index 0.
 */
package app.iap.onboarding

import app.pdf3.runIfNotDestroyed
import android.app.Activity
import android.content.Intent
import android.view.View
import app.docs.util.startDocsActivity
import iap.overall.PaywallSource
import app.onboarding.Dismiss
import app.onboarding.OnPlanSelectedEvent
import app.pdf3.PlanType
import app.pdf3.showDiscountDialog
import app.util2.DiscountTimerDialog
import app.util8.ViewUtils
import android.content.SharedPreferences
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.hm.admanagerx.isPremium

class V1ExitHandler(private val onboardingActivity: IapOnboardingV1Activity, private val index: Int) :
    (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        val owner = onboardingActivity
        // Index 0 skips this block and goes straight to the leave logic at the end.
        if (index != 0) {
            if (index != 1) {
                owner.binding.ivClose?.let { ViewUtils.postVisible(it) }
                return
            }
            val screen = onboardingActivity
            // While the close button is disabled, a tap does nothing.
            if (!screen.binding.ivClose.isEnabled) {
                return
            }
            val value = screen.iapViewModel.uiState.value
            val intentFlow =
                if (screen.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) 1 else 0
            val prefs = screen.prefs
            val showDiscountDialog = if (intentFlow != 0) prefs.shouldShowIntentPopup() else prefs.shouldShowOnboardPopup()
            // Only the yearly popup discount price is checked, even when the monthly plan would be
            // shown.
            val discountPriceMissing = if (value.yearlyPopupDiscountPrice.isEmpty()) 1 else 0
            // For example, in the intent flow with shouldShowIntentPopup false,
            // onIntentPopupSkipped is recorded and then index 0 leaves the screen.
            if (!showDiscountDialog || screen.isPremium() || discountPriceMissing != 0) {
                val prefs2 = screen.prefs
                if (intentFlow != 0) {
                    prefs2.onIntentPopupSkipped()
                } else {
                    prefs2.onOnboardPopupSkipped()
                }
                screen.runIfNotDestroyed(V1ExitHandler(screen, 0))
                return
            }
            // Layout variant 1 uses showDiscountDialog with prices from initialState; every other
            // variant builds a DiscountTimerDialog from the current UI state.
            if (prefs.discountLayoutVariant == 1L) {
                val clickHandler = V1ClickHandler(screen, 3)
                val viewModel = screen.iapViewModel
                // The flag is set before the dialog is shown, so it appears at most once; while
                // the flag stays true, a later tap returns without leaving.
                if (!prefs.splashPopupDismissed) {
                    screen.startCountdownTimers()
                    prefs.splashPopupDismissed = true
                    val plan = if (screen.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) prefs.intentPlanTypeEnum else prefs.onboardPlanTypeEnum
                    // The yearly plan takes the yearly prices, trial days and trial label; any
                    // other plan, weekly included, takes the monthly prices and a price label.
                    val discountPrice = if (plan == PlanType.YEAR) viewModel.initialState.yearlyPopupDiscountPrice else viewModel.initialState.monthlyPopupDiscountPrice
                    val regularPrice = if (plan == PlanType.YEAR) viewModel.initialState.yearlyPopupRegularPrice else viewModel.initialState.monthlyPopupRegularPrice
                    screen.showDiscountDialog(
                        plan,
                        if (plan == PlanType.YEAR) viewModel.initialState.yearlyPopupTrialDays else viewModel.initialState.monthlyPopupTrialDays,
                        regularPrice,
                        discountPrice,
                        if (plan == PlanType.YEAR) screen.buildTrialLabel(viewModel.initialState) else screen.buildPriceLabel(plan, discountPrice, regularPrice),
                        viewModel.subscriptionScreenName,
                        { viewModel.handleEvent(OnPlanSelectedEvent(plan)) },
                        { clickHandler() }
                    )
                }
                return
            } else {
                val clickHandler = V1ClickHandler(screen, 4)
                val prefs3 = screen.prefs
                if (!prefs3.splashPopupDismissed) {
                    screen.startCountdownTimers()
                    prefs3.splashPopupDismissed = true
                    val plan = if (screen.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) prefs3.intentPlanTypeEnum else prefs3.onboardPlanTypeEnum
                    val popupValue = screen.iapViewModel.uiState.value
                    val discountPrice = if (plan == PlanType.YEAR) popupValue.yearlyPopupDiscountPrice else popupValue.monthlyPopupDiscountPrice
                    val regularPrice = if (plan == PlanType.YEAR) popupValue.yearlyPopupRegularPrice else popupValue.monthlyPopupRegularPrice
                    // For yearly, the trial label is used unless it is blank, in which case the
                    // price label is used; other plans always get the price label.
                    val trialLabel = if (plan == PlanType.YEAR) screen.buildTrialLabel(popupValue) else ""
                    val priceLabel = if (trialLabel.isBlank()) screen.buildPriceLabel(plan, discountPrice, regularPrice) else trialLabel
                    val trialDays = if (plan == PlanType.YEAR) popupValue.yearlyPopupTrialDays else popupValue.monthlyPopupTrialDays
                    // lazyLogger holds the dialog shown earlier, and it is dismissed first so two
                    // dialogs never stack. dismissAllowingStateLoss avoids a state-loss exception
                    // while the dialog is attached, and any failure is swallowed.
                    val currentDialog = screen.lazyLogger
                    if (currentDialog != null) {
                        try {
                            if (currentDialog.isAdded) {
                                currentDialog.dismissAllowingStateLoss()
                            } else {
                                currentDialog.dismiss()
                            }
                        } catch (e: Exception) {
                            // the previous dialog may already be detached
                        }
                    }
                    val dialog = DiscountTimerDialog(
                        plan,
                        discountPrice,
                        regularPrice,
                        priceLabel,
                        trialDays,
                        "overall_iap_screen",
                        { screen.finish() },
                        { clickHandler() }
                    )
                    // Kept so that a later call can dismiss this dialog before showing a new one.
                    screen.lazyLogger = dialog
                    dialog.show(screen.supportFragmentManager, "exit_discount_50")
                }
                return
            }
        }
        val c = onboardingActivity
        // Nothing happens while the close button is not visible.
        if (c.binding.ivClose.visibility == View.VISIBLE) {
            // Once the main popup has been dismissed, the language picker opens if it is enabled and no language was chosen yet, and the
            // docs screen opens in every other case.
            if (c.prefs.mainPopupDismissed) {
                // The preference lookup goes through lazyMonthlyPlan's value cast to
                // SharedPreferences, and a missing key counts as no language chosen.
                if (c.onboardingViewModel.iapRouting.languageAfterPaywallEnabled && !(c.lazyMonthlyPlan.value as SharedPreferences).getBoolean("user_selected_language", false)) {
                    run {
                        val lang = Intent(c, LanguageActivity::class.java)
                        lang.putExtra("from", "splash")
                        lang.putExtra("user_from", "splash subscription screen")
                        c.startActivity(lang)
                        // The paywall finishes after the language screen starts, so going back
                        // does not return to it.
                        c.finish()
                        return
                    }
                } else {
                    c.startDocsActivity("splash screen")
                    return
                }
            } else if (c.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
                c.finish()
            } else {
                c.iapViewModel.handleEvent(Dismiss.INSTANCE)
            }
        }
    }
}
