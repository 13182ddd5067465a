/*
 * Runs the V3 paywall's close sequence as an (Activity) -> Unit callback whose kind picks the
 * step. Kind 2 reveals the close icon, kind 1 reacts to a tap on it, and kind 0 leaves the screen.
 * A tap either shows a one-time exit discount dialog, whose choices go to IapActionHandler, or
 * records the offer as skipped and continues with kind 0. Leaving goes to the documents screen,
 * the language picker, a plain finish or a Dismiss event, depending on the onboarding flow flags
 * and the paywall source.
 */
package app.iap.onboarding

import app.pdf3.runIfNotDestroyed
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.pdf3.PlanType as SubscriptionPlan
import app.pdf3.showDiscountDialog
import app.docs.util.startDocsActivity
import app.iap3.IapActionHandler
import app.onboarding.Dismiss
import app.util2.DiscountTimerDialog
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV3Activity
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.hm.admanagerx.isPremium
import iap.overall.PaywallSource

class IapOnboardingV3Callback(
    private val activity: IapOnboardingV3Activity,
    private val kind: Int
) : (Activity) -> Unit {
    public override fun invoke(source: Activity) {
        val screen = activity
        when (kind) {
            0 -> {
                val index = IapOnboardingV3Activity.initialIndex
                val ivClose: View = screen.binding.ivClose
                // While the close icon is hidden, leaving does nothing.
                if (ivClose.visibility == View.VISIBLE) {
                    // mainPopupDismissed chooses between moving on to another screen and
                    // dismissing the paywall itself.
                    if (screen.onboardingFlow.mainPopupDismissed) {
                        // The picker opens only when the language-after-paywall flag is on and
                        // user_selected_language is still false; in every other case the documents
                        // screen starts.
                        if (!screen.config.iapRouting.languageAfterPaywallEnabled || screen.sessionHolder.getBoolean("user_selected_language", false)) {
                            screen.startDocsActivity("splash screen")
                            return
                        }
                        val intent = Intent(screen, LanguageActivity::class.java)
                        intent.putExtra("from", "splash")
                        intent.putExtra("user_from", "splash subscription screen")
                        screen.startActivity(intent)
                        // Finishing after starting LanguageActivity takes the paywall off the back
                        // stack, so back from the picker does not return here.
                        screen.finish()
                    } else {
                        // A paywall opened from the splash intent flow simply finishes; any other
                        // source sends Dismiss to the view model.
                        if (screen.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) {
                            screen.finish()
                            return
                        }
                        screen.viewModel.handleEvent(Dismiss.INSTANCE)
                        return
                    }
                }
            }
            1 -> {
                val index = IapOnboardingV3Activity.initialIndex
                val ivClose: ImageView = screen.binding.ivClose
                // Taps on a disabled close icon are ignored entirely.
                if (ivClose.isEnabled) {
                    val state = screen.viewModel.uiState.value
                    val fromSplashIntent = screen.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW
                    // The popup gate depends on the source: the intent popup check for the splash
                    // intent flow, and the onboarding popup check otherwise.
                    var discountEnabled = if (fromSplashIntent) screen.onboardingFlow.shouldShowIntentPopup() else screen.onboardingFlow.shouldShowOnboardPopup()
                    val flow = screen.onboardingFlow
                    // Worked case: with discountEnabled true, a non-premium user and a
                    // yearlyPopupDiscountPrice of length 0, priceMissing is true. No dialog is
                    // shown, and the tap falls through to the skip path below.
                    var priceMissing = state.yearlyPopupDiscountPrice.length == 0
                    if (discountEnabled && !isPremium(screen) && !priceMissing) {
                        // Variant 1 shows the offer priced from initialState (showDiscountDialog). Any other
                        // variant shows DiscountTimerDialog priced from the current uiState.
                        if (flow.discountLayoutVariant == 1L) {
                            val exitAction = OnboardingExitAction(screen, 0)
                            val viewModel = screen.viewModel
                            // splashPopupDismissed limits the offer to one per flow. Once it is set, this
                            // tap returns without closing.
                            if (!screen.onboardingFlow.splashPopupDismissed) {
                                screen.resumeFlow()
                                screen.onboardingFlow.splashPopupDismissed = true
                                // The offered plan comes from the intent settings for the splash
                                // intent flow and from the onboarding settings otherwise. YEAR
                                // selects the yearly popup fields, and any other plan selects the
                                // monthly ones.
                                val plan = if (screen.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) screen.onboardingFlow.intentPlanTypeEnum else screen.onboardingFlow.onboardPlanTypeEnum
                                val yearly = SubscriptionPlan.YEAR
                                val price = if (plan == yearly) viewModel.initialState.yearlyPopupDiscountPrice else viewModel.initialState.monthlyPopupDiscountPrice
                                val fullPrice = if (plan == yearly) viewModel.initialState.yearlyPopupRegularPrice else viewModel.initialState.monthlyPopupRegularPrice
                                val label = if (plan == yearly) screen.buildTrialText(viewModel.initialState)
                                else screen.formatPlanLabel(plan, price, fullPrice)
                                val discount = if (plan == yearly) viewModel.initialState.yearlyPopupTrialDays else viewModel.initialState.monthlyPopupTrialDays
                                // The plan-carrying IapActionHandler is the first action here and
                                // the second in DiscountTimerDialog below; the exit action takes
                                // the other slot in each.
                                screen.showDiscountDialog(plan, discount, fullPrice, price, label, viewModel.subscriptionScreenName, { IapActionHandler(19, screen, plan)() }, { IapActionHandler(20, screen, exitAction)() })
                            }
                            return
                        }
                        val exitAction = OnboardingExitAction(screen, 1)
                        if (!screen.onboardingFlow.splashPopupDismissed) {
                            screen.resumeFlow()
                            screen.onboardingFlow.splashPopupDismissed = true
                            val plan = if (screen.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW) screen.onboardingFlow.intentPlanTypeEnum else screen.onboardingFlow.onboardPlanTypeEnum
                            val current = screen.viewModel.uiState.value
                            val yearly = SubscriptionPlan.YEAR
                            val price = if (plan == yearly) current.yearlyPopupDiscountPrice else current.monthlyPopupDiscountPrice
                            val fullPrice = if (plan == yearly) current.yearlyPopupRegularPrice else current.monthlyPopupRegularPrice
                            // For a yearly plan, a blank trial text falls back to formatPlanLabel;
                            // for any other plan the label is always formatPlanLabel.
                            var label = if (plan == yearly) screen.buildTrialText(current) else ""
                            if (label.isBlank()) {
                                label = screen.formatPlanLabel(plan, price, fullPrice)
                            }
                            val discount = if (plan == yearly) current.yearlyPopupTrialDays else current.monthlyPopupTrialDays
                            // A dialog still held in helper is dismissed first, allowing state
                            // loss if it is added. Any exception from that is ignored, so the new
                            // dialog is still shown.
                            val previousDialog = screen.helper
                            if (previousDialog != null) {
                                try {
                                    if (previousDialog.isAdded) previousDialog.dismissAllowingStateLoss()
                                    else previousDialog.dismiss()
                                } catch (ignored: Exception) {
                                }
                            }
                            val dialog = DiscountTimerDialog(plan, price, fullPrice, label, discount, "overall_iap_screen", { IapActionHandler(18, screen, exitAction)() }, { IapActionHandler(19, screen, plan)() })
                            // helper keeps the new dialog so that a later offer can dismiss it.
                            screen.helper = dialog
                            dialog.show(screen.supportFragmentManager, "exit_discount_50")
                        }
                        return
                    }
                    // With no offer to show, the popup is recorded as skipped for the current
                    // source, and the screen then leaves through kind 0.
                    if (fromSplashIntent) flow.onIntentPopupSkipped() else flow.onOnboardPopupSkipped()
                    screen.runIfNotDestroyed(IapOnboardingV3Callback(screen, 0))
                }
            }
            else -> {
                val ivClose: ImageView? = screen.binding.ivClose
                if (ivClose != null) {
                    // This is the only kind here that shows the close icon; a binding without the
                    // icon is left alone.
                    ViewUtils.postVisible(ivClose)
                }
            }
        }
    }
}
