/*
 * Builds the exit and close actions for the V2 onboarding paywall as lambdas chosen by index. The
 * Activity argument of the returned lambda is not used; everything goes through the V2 activity
 * captured here. A close click either goes straight to the exit action or opens a one-time
 * discount popup. The exit action picks the next screen from the timer, the routing config and the
 * stored language flag, with shared state kept in onboardingTimer, viewModel and helper.
 */
package app.iap.onboarding

import app.pdf3.runIfNotDestroyed
import android.app.Activity
import android.content.Intent
import android.view.View
import app.docs.util.startDocsActivity
import app.pdf3.PlanType
import app.pdf3.showDiscountDialog
import app.util2.DiscountTimerDialog
import iap.overall.PaywallSource
import app.share.gone
import app.onboarding.OnPurchaseClickedEvent
import com.hm.admanagerx.isNetworkAvailable
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.hm.admanagerx.isPremium

// 0: leave the paywall, 1: close click (may offer a discount first), else: hide the close button.
fun IapOnboardingV2Activity.OnboardingV2ClickHandler(i: Int): (Activity) -> Unit {
    val context = this
    return {
        when (i) {
            0 -> {
                // Exit happens only while the close icon is visible; otherwise the call does
                // nothing.
                if (binding.ivClose.visibility == View.VISIBLE) {
                    // Before the main popup has been dismissed the activity simply finishes;
                    // afterwards it launches the next screen itself.
                    if(context.onboardingTimer.mainPopupDismissed){
                        // The language screen comes first only when routing enables it and
                        // user_selected_language is absent or false, e.g. enabled with no stored
                        // flag opens LanguageActivity.
                        if (context.paywallConfig.iapRouting.languageAfterPaywallEnabled && !prefs.getBoolean(
                                "user_selected_language",
                                false
                            )
                        )
                            run {
                                val ss =
                                    Intent(context, LanguageActivity::class.java)
                                ss.putExtra("from", "splash")
                                ss.putExtra("user_from", "splash subscription screen")
                                context.startActivity(ss)
                                // Finishing drops the paywall from the back stack, so going back
                                // from the language screen does not return here.
                                context.finish()
                            }
                        else {
                            context.startDocsActivity("splash screen")
                        }
                    } else{
                        context.finish()
                    }
                }
            }

            1 -> {
                // A disabled close icon ignores the tap entirely.
                if (binding.ivClose.isEnabled) {
                    val state = context.viewModel.uiState.value
                    val isIntentFlow =
                        context.paywallSource == PaywallSource.SPLASH_IAP_INTENT_FLOW
                    val shouldShowDiscount = if (isIntentFlow) {
                        context.onboardingTimer.shouldShowIntentPopup()
                    } else {
                        context.onboardingTimer.shouldShowOnboardPopup()
                    }
                    // Availability is judged from the yearly popup discount price alone, whichever
                    // plan the popup later shows.
                    val hasDiscount = state.yearlyPopupDiscountPrice.isNotEmpty()
                    // The popup opens only when the timer allows it, the user is not premium and a
                    // discount price exists; failing any one records a skip for this flow and runs
                    // the exit action.
                    if (!(shouldShowDiscount && !isPremium() && hasDiscount)) {
                        if (isIntentFlow) {
                            context.onboardingTimer.onIntentPopupSkipped()
                        } else {
                            context.onboardingTimer.onOnboardPopupSkipped()
                        }
                        // Reuses the index 0 handler, so the exit still requires the close icon to
                        // be visible.
                        context.runIfNotDestroyed(OnboardingV2ClickHandler(0))
                    } else {
                        // Layout variant 1 uses the shared discount dialog fed from the view
                        // model's initialState snapshot; any other value uses DiscountTimerDialog
                        // fed from the live uiState.
                        if (context.onboardingTimer.discountLayoutVariant == 1L) {
                            val onCancel = {
                                context.setupUi(context.viewModel.uiState.value)
                            }
                            val provider = context.viewModel
                            val alreadyShown = context.onboardingTimer.splashPopupDismissed
                            // While splashPopupDismissed is true this branch does nothing, so a
                            // later close click neither shows the popup nor exits.
                            if (!alreadyShown) {
                                context.startTimers()
                                // The flag is set before the dialog is shown.
                                context.onboardingTimer.splashPopupDismissed = true
                                val planType = if (isIntentFlow) {
                                    context.onboardingTimer.intentPlanTypeEnum
                                } else {
                                    context.onboardingTimer.onboardPlanTypeEnum
                                }
                                // Only PlanType.YEAR selects yearly values; every other plan type
                                // uses the monthly ones.
                                val price = if (planType == PlanType.YEAR) {
                                    provider.initialState.yearlyPopupDiscountPrice
                                } else {
                                    provider.initialState.monthlyPopupDiscountPrice
                                }
                                val regularPrice = if (planType == PlanType.YEAR) {
                                    provider.initialState.yearlyPopupRegularPrice
                                } else {
                                    provider.initialState.monthlyPopupRegularPrice
                                }
                                val priceString = if (planType == PlanType.YEAR) {
                                    context.buildTrialText(provider.initialState)
                                } else {
                                    context.buildPlanPriceText(planType, price, regularPrice)
                                }
                                val trialDays = if (planType == PlanType.YEAR) {
                                    provider.initialState.yearlyPopupTrialDays
                                } else {
                                    provider.initialState.monthlyPopupTrialDays
                                }
                                // The popup purchase is sent with fromIapDiscountOn set to true
                                // and the connectivity known at tap time.
                                val onSubscribe = {
                                    provider.handleEvent(OnPurchaseClickedEvent(context, context.isNetworkAvailable(), true, planType))
                                }
                                context.showDiscountDialog(
                                    planType,
                                    trialDays,
                                    regularPrice,
                                    price,
                                    priceString,
                                    provider.subscriptionScreenName,
                                    { onSubscribe() },
                                    { onCancel() }
                                )
                            }
                        } else {
                            val onCancel = {
                                context.setupUi(context.viewModel.uiState.value)
                            }
                            val alreadyShown = context.onboardingTimer.splashPopupDismissed
                            if (!alreadyShown) {
                                context.startTimers()
                                context.onboardingTimer.splashPopupDismissed = true
                                val selectedPlan = if (isIntentFlow) {
                                    context.onboardingTimer.intentPlanTypeEnum
                                } else {
                                    context.onboardingTimer.onboardPlanTypeEnum
                                }
                                val uiState = context.viewModel.uiState.value
                                val price = if (selectedPlan == PlanType.YEAR) {
                                    uiState.yearlyPopupDiscountPrice
                                } else {
                                    uiState.monthlyPopupDiscountPrice
                                }
                                val regularPrice = if (selectedPlan == PlanType.YEAR) {
                                    uiState.yearlyPopupRegularPrice
                                } else {
                                    uiState.monthlyPopupRegularPrice
                                }
                                val trialText = if (selectedPlan == PlanType.YEAR) {
                                    context.buildTrialText(uiState)
                                } else {
                                    ""
                                }
                                // A yearly plan shows its trial text unless it is blank, then
                                // falls back to the price text built from the chosen and regular
                                // price; other plans always use that price text.
                                val dynamicDiscountedText = if (trialText.isBlank()) {
                                    context.buildPlanPriceText(selectedPlan, price, regularPrice)
                                } else {
                                    trialText
                                }
                                val trialDays =
                                    if (selectedPlan == PlanType.YEAR) {
                                        uiState.yearlyPopupTrialDays
                                    } else {
                                        uiState.monthlyPopupTrialDays
                                    }
                                // A dialog still held in helper is closed first, with
                                // dismissAllowingStateLoss when it is added so closing after the
                                // state is saved does not throw; any error is ignored.
                                context.helper?.let { dialog ->
                                    try {
                                        if (dialog.isAdded)
                                            dialog.dismissAllowingStateLoss()
                                        else
                                            dialog.dismiss()
                                    } catch (e: Exception) {
                                    }
                                }
                                // The new dialog is kept in helper so a later popup can close it,
                                // and it is shown under the tag exit_discount_50.
                                DiscountTimerDialog(
                                    selectedPlan,
                                    price,
                                    regularPrice,
                                    dynamicDiscountedText,
                                    trialDays,
                                    "overall_iap_screen",
                                    { onCancel() },
                                    {
                                        // A purchase from this popup also carries
                                        // fromIapDiscountOn true and the plan picked above.
                                        context.viewModel.handleEvent(OnPurchaseClickedEvent(context, context.isNetworkAvailable(), true, selectedPlan))
                                    }
                                ).also { context.helper = it }
                                    .show(
                                        context.supportFragmentManager,
                                        "exit_discount_50"
                                    )
                            }
                        }
                    }
                }
            }

            else -> {
                // Any index other than 0 or 1 hides the close button.
                binding.ivClose?.let { btn ->
                    btn.gone()
                }
            }
        }

    }
}
