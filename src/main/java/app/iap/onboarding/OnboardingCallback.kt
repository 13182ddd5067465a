/*
 * Handles the close and back actions of the onboarding paywall, with kind choosing the action:
 * kind 0 leaves or dismisses the screen, kind 1 decides whether to show an exit discount dialog,
 * and any other kind reveals the close icon. The kind 1 path either builds a discount dialog from
 * prices picked by paywall source and layout variant, or records that the popup was skipped and
 * then runs a new kind 0 callback through runIfNotDestroyed. As a result, the skip path always
 * ends in finishActivity. The flags dialogShown on the activity and splashPopupDismissed on the
 * paywall settings keep each dialog variant from opening again while they stay set.
 */
package app.iap.onboarding

import app.pdf3.runIfNotDestroyed
import app.iap3.IapActionHandler
import android.content.Intent
import android.util.Log
import android.view.View
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.hm.admanagerx.isPremium
import app.pdf3.PlanType
import app.pdf3.showDiscountDialog
import app.util2.DiscountTimerDialog
import app.docs.util.startDocsActivity
import iap.overall.PaywallSource
import app.onboarding.Dismiss
import app.onboarding.OnboardingSharedState
import app.util8.ViewUtils

/**
 * Close/back handling of [IapOnboardingActivity]; [kind] selects the action.
 */
class OnboardingCallback(
    val activity: IapOnboardingActivity,
    val kind: Int,
) : Function1<android.app.Activity, Unit> {

    /**
     * The Activity argument p0 is ignored; every branch acts on the activity passed to the
     * constructor.
     */
    override fun invoke(p0: android.app.Activity) {
        when (kind) {
            0 -> finishActivity()
            1 -> callback()
            else -> {
                // Only this branch makes the close icon visible, and finishActivity does nothing
                // until the icon is visible.
                activity.binding.ivClose?.let { ViewUtils.visible(it) }
            }
        }
    }

    /**
     * A close request that comes while ivClose is not visible is dropped without any effect.
     */
    private fun finishActivity() {
        val act = activity
        val v = act.binding.ivClose
        if (v.visibility == View.VISIBLE) {
            // After the main popup was dismissed, the next screen is the language screen if enabled
            // and no language was chosen yet, otherwise the documents screen.
            if (act.paywallSettings.mainPopupDismissed) {
                if (act.configRepository.iapRouting.languageAfterPaywallEnabled
                    && !act.preferences.getBoolean("user_selected_language", false)
                ) {
                    run {
                        val it = Intent(act, LanguageActivity::class.java)
                        it.putExtra("from", "splash")
                        it.putExtra("user_from", "splash subscription screen")
                        act.startActivity(it)
                        act.finish()
                    }
                } else {
                    act.startDocsActivity("splash screen")
                }
            } else if (act.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
                // When the main popup is not yet dismissed, the intent flow simply finishes the
                // screen. Other sources send Dismiss to the view model, which decides what happens
                // next.
                act.finish()
            } else {
                act.iapViewModel.handleEvent(Dismiss.INSTANCE)
            }
        }
    }

    /**
     * This path is gated on ivClose being enabled, not visible. The popup shows only when the
     * settings allow it for the current source, the user is not premium and the yearly popup
     * discount price is non-empty. For example, in the intent flow with shouldShowIntentPopup true
     * but yearlyPopupDiscountPrice equal to "", noPrice is true and the skip path runs.
     */
    private fun callback() {
        val act = activity
        if (act.binding.ivClose.isEnabled) {
            val state = act.iapViewModel.uiState.value
            val isIntentFlow = act.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW
            val settings = act.paywallSettings
            val showPopup = if (isIntentFlow) settings.shouldShowIntentPopup() else settings.shouldShowOnboardPopup()
            val noPrice = state.yearlyPopupDiscountPrice.isEmpty()
            Log.d("dismissScreen", "dismissScreen showPopup:$showPopup and noPriceForPopup:$noPrice")
            if (showPopup && !act.isPremium() && !noPrice) {
                // Variant 1 reads its prices from viewModel.initialState, while variant 0 reads
                // the current uiState.
                if (act.paywallSettings.discountLayoutVariant == 1L) {
                    // discount layout variant 1
                    val trialInfoListener = OnboardingClickAction(act, 2)
                    val viewModel = act.iapViewModel
                    // dialogShown is set before the dialog opens, so later back presses in variant
                    // 1 do nothing while it stays true.
                    if (!act.dialogShown) {
                        act.prepareExitPopup()
                        act.dialogShown = true
                        // The popup plan comes from the paywall settings for the current source,
                        // not from the plan the user selected on screen.
                        val intentSelectedPlanType = if (act.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW)
                            act.paywallSettings.intentPlanTypeEnum else act.paywallSettings.onboardPlanTypeEnum
                        val tdd = if (intentSelectedPlanType == PlanType.YEAR)
                            viewModel.initialState.yearlyPopupDiscountPrice else viewModel.initialState.monthlyPopupDiscountPrice
                        val tdp = if (intentSelectedPlanType == PlanType.YEAR)
                            viewModel.initialState.yearlyPopupRegularPrice else viewModel.initialState.monthlyPopupRegularPrice
                        // For YEAR the text comes from yearlyPopupDescription; any other plan
                        // builds it from the discount and regular prices.
                        val trialDaysRep = if (intentSelectedPlanType == PlanType.YEAR)
                            act.yearlyPopupDescription(viewModel.initialState)
                        else
                            act.popupDescription(intentSelectedPlanType, tdd, tdp)
                        val trialDays = if (intentSelectedPlanType == PlanType.YEAR)
                            viewModel.initialState.yearlyPopupTrialDays else viewModel.initialState.monthlyPopupTrialDays
                        // The layout-1 dialog (named showOneTimePurchaseDialog here; its arguments are
                        // showDiscountDialog's).
                        act.showDiscountDialog(
                            intentSelectedPlanType,
                            trialDays,
                            tdp,
                            tdd,
                            trialDaysRep,
                            viewModel.subscriptionScreenName,
                            { IapActionHandler(11, act, intentSelectedPlanType)() },
                            { IapActionHandler(9, act, trialInfoListener)() }
                        )
                    }
                } else {
                    // discount layout variant 0 (default)
                    val trialInfoListener = OnboardingClickAction(act, 3)
                    // Unlike dialogShown, this guard lives on paywall settings, so it is not tied
                    // to this activity instance.
                    if (!act.paywallSettings.splashPopupDismissed) {
                        act.prepareExitPopup()
                        act.paywallSettings.splashPopupDismissed = true
                        val selectedPlanType = if (act.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW)
                            act.paywallSettings.intentPlanTypeEnum else act.paywallSettings.onboardPlanTypeEnum
                        val priceDetails = act.iapViewModel.uiState.value

                        val tdd = if (selectedPlanType == PlanType.YEAR)
                            priceDetails.yearlyPopupDiscountPrice
                        else
                            priceDetails.monthlyPopupDiscountPrice
                        val tdp = if (selectedPlanType == PlanType.YEAR)
                            priceDetails.yearlyPopupRegularPrice
                        else
                            priceDetails.monthlyPopupRegularPrice
                        val trialDaysRep = if (selectedPlanType == PlanType.YEAR)
                            act.yearlyPopupDescription(priceDetails)
                        else
                            ""

                        // For non-YEAR plans trialDaysRep is empty, and isBlank decides whether
                        // popupDescription replaces it.
                        val trialDaysRep2 = if (trialDaysRep.isBlank()) {
                            act.popupDescription(selectedPlanType, tdd, tdp)
                        } else {
                            trialDaysRep
                        }
                        val trialDays = if (selectedPlanType == PlanType.YEAR)
                            priceDetails.yearlyPopupTrialDays
                        else
                            priceDetails.monthlyPopupTrialDays
                        // Any earlier dialog is closed before a new one is assigned. An added
                        // fragment uses dismissAllowingStateLoss, which avoids the state-loss
                        // exception after onSaveInstanceState, and any exception is swallowed.
                        act.dismissDialog?.let {
                            try {
                                if (it.isAdded) {
                                    it.dismissAllowingStateLoss()
                                } else {
                                    it.dismiss()
                                }
                            } catch (ex: Exception) {
                                // a stale dialog that fails to dismiss does not block the new one
                            }
                        }
                        // The first callback goes through IapActionHandler kind 10 with the trial
                        // info listener, and the second through kind 11 with the plan type. This
                        // is the reverse of the order in variant 1's showDiscountDialog call.
                        act.dismissDialog = DiscountTimerDialog(
                            selectedPlanType,
                            tdd,
                            tdp,
                            trialDaysRep2,
                            trialDays,
                            "overall_iap_screen",
                            { IapActionHandler(10, act, trialInfoListener)() },
                            { IapActionHandler(11, act, selectedPlanType)() }
                        )
                        // The fragment is shown under the tag exit_discount_50 in the activity's
                        // support fragment manager.
                        act.dismissDialog?.show(act.supportFragmentManager, "exit_discount_50")
                    }
                }
            } else {
                // skip popup path
                val skipSettings = act.paywallSettings
                // The skip is recorded for the same source whose shouldShow check was used to
                // compute showPopup.
                if (isIntentFlow) {
                    skipSettings.onIntentPopupSkipped()
                } else {
                    skipSettings.onOnboardPopupSkipped()
                }
                // Leaving is delegated to a kind 0 callback, so finishActivity runs only through
                // runIfNotDestroyed and still requires the close icon to be visible.
                act.runIfNotDestroyed(OnboardingCallback(act, 0))
            }
        }
    }
}
