/*
 * Turns values from the subscription view-model into screen updates and purchase side effects,
 * with the `type` given at construction choosing the path. With type 0, each value is taken as a
 * `HomeSubscriptionState`: its prices and trial days are written into `activity.planState` and the
 * price labels, then the plan UI is refreshed. With any other type, each value is taken as a
 * `UiEffect`, which may fire analytics, show toasts, close the screen, or record a purchase. The
 * purchase path reads the trial counts and the `selectedPlan` from `planState`, so it sees
 * whatever the last bound state left there.
 */
package app.splash2

import app.billing.BillingRepositoryImpl
import util.MessageFormatter.logException
import app.logging.Logger3
import app.pdf3.PlanType
import app.pdf3.logSubscriptionPurchased
import java.util.concurrent.TimeUnit
import app.subscription.HomeSubscriptionState
import app.ui.AppUtils
import android.content.SharedPreferences
import app.docs.util.startDocsActivity
import android.preference.PreferenceManager
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.adjust.AdjustKeys
import com.hm.admanagerx.adjust.trackAdjustEvent
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setPremium
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the home subscription screen's UI state (type 0) or its
 * one-shot effects (any other type).
 */
internal class HomeSubscriptionCollector(
    private val activity: HomeSubscriptionActivity,
    private val type: Int
) : FlowCollector<Any?> {

    /**
     * Copies the prices and trial days from the state into the plan state
     * and the price labels.
     */
    private suspend fun bindRemotePricing(state: HomeSubscriptionState) {
        // The selection is stored first but only applied to the UI by `updatePlanUi` at the end,
        // after every label and `planState` field has been refreshed.
        val selection = state.selectedPlan
        activity.planState.selectedPlan = selection
        // Monthly trial days go into `onboardPopupCount` and yearly ones into `mainPopupCount`.
        // `PurchaseCompleted` later reads these to choose between recording a trial length and a
        // paid period end.
        activity.planState.onboardPopupCount = state.monthlyTrialDays
        activity.planState.mainPopupCount = state.yearlyTrialDays
        // An empty price skips both the `planState` field and the label, so the value shown before
        // is kept instead of being blanked.
        if (state.monthlyPrice.isNotEmpty()) {
            activity.planState.mainPlanType = state.monthlyPrice
            // The label is the price, a slash and the R.string.mo text, e.g. "4.99" becomes "4.99
            // / " followed by that text.
            val priceLabel = state.monthlyPrice + " / " + activity.getString(R.string.mo)
            activity.binding.monthlyPriceText.text = priceLabel
        }
        if (state.yearlyPrice.isNotEmpty()) {
            activity.planState.mainPrice = state.yearlyPrice
            val priceLabel = state.yearlyPrice + " / " + activity.getString(R.string.yr)
            activity.binding.annualPriceText.text = priceLabel
        }
        // Only the hint price is checked. The currency is appended even if empty, giving "(" +
        // currency + " " + price + " / " + mo text + ")".
        if (state.yearlyPerMonthHintPrice.isNotEmpty()) {
            val builder = StringBuilder("(")
            builder.append(state.yearlyPerMonthHintCurrency).append(" ")
                .append(state.yearlyPerMonthHintPrice)
                .append(" / ").append(activity.getString(R.string.mo)).append(")")
            activity.binding.monthlyHintText.text = builder.toString()
        }
        if (state.inAppPrice.isNotEmpty()) {
            activity.binding.discountPriceText.text =
                state.inAppPrice + " / " + activity.getString(R.string.lifetime)
        }
        // Unlike the prices above, these popup prices are stored in `planState` even when blank.
        val discountPrice = state.monthlyPopupDiscountPrice
        activity.planState.splashPlanType = discountPrice
        val regularPrice = state.monthlyPopupRegularPrice
        activity.planState.intentPlanType = regularPrice
        val discountCycles = state.monthlyPopupCycleCount
        var discountLabel = ""
        // The label is built only when the cycle count is positive and both prices are non-blank.
        // Otherwise an empty string is stored, clearing any earlier label. A count of 1 picks
        // R.string.mo and 2 or more picks R.string.mos.
        if (discountCycles > 0 && !discountPrice.isBlank() && !regularPrice.isBlank()) {
            val cycleStr =
                if (discountCycles == 1) activity.getString(R.string.mo) else activity.getString(R.string.mos)
            // The six format arguments are passed in this order: discount price, cycle count,
            // cycle unit, "then" text, regular price and month text.
            discountLabel = activity.getString(
                R.string.discount_promo_monthly,
                *arrayOf(
                    discountPrice,
                    discountCycles,
                    cycleStr,
                    activity.getString(R.string.then),
                    regularPrice,
                    activity.getString(R.string.month)
                )
            )
        }
        activity.planState.onboardPlanType = discountLabel
        activity.planState.splashPopupCount = state.monthlyPopupTrialDays
        // Same operation for the yearly tier: discount price vs regular price.
        val yearDiscountPrice = state.yearlyPopupDiscountPrice
        activity.planState.intentPrice = yearDiscountPrice
        val yearRegularPrice = state.yearlyPopupRegularPrice
        activity.planState.splashPrice = yearRegularPrice
        val yearCycleCount = state.yearlyPopupCycleCount
        var yearDiscountLabel = ""
        // Same rules as the monthly label, but the format gets five arguments, with no trailing
        // unit string after the regular price.
        if (yearCycleCount > 0 && !yearDiscountPrice.isBlank() && !yearRegularPrice.isBlank()) {
            val yearCycleStr =
                if (yearCycleCount == 1) activity.getString(R.string.yr) else activity.getString(R.string.yrs)
            yearDiscountLabel = activity.getString(
                R.string.discount_promo_yearly,
                yearDiscountPrice,
                yearCycleCount,
                yearCycleStr,
                activity.getString(R.string.then),
                yearRegularPrice
            )
        }
        activity.planState.onboardPrice = yearDiscountLabel
        activity.planState.intentPopupCount = state.yearlyPopupTrialDays
        // Runs on every state, even when every price was empty, so the selected plan is always
        // reapplied.
        activity.updatePlanUi(selection)
    }

    /**
     * Handles one-shot effects from the view-model: analytics events, toasts,
     * closing the screen and the results of a purchase.
     */
    private suspend fun surfaceOneShotEffect(
        effect: app.subscription.UiEffect
    ) {
        // Effects are matched exhaustively, so each `UiEffect` case either acts or is explicitly
        // ignored.
        when (effect) {
            is app.subscription.CommonEffect -> {
                when (val inner = effect.effect) {
                    is app.premium.LogFirebaseEvent ->
                        @Suppress("UNCHECKED_CAST")
                        EventsTree.trackEvent(inner.name, inner.params as Map<String, Any?>)
                    is app.premium.ShowToastEvent ->
                        AppUtils.showCustomToast(activity, activity.getString(inner.messageRes), true)
                    // Dismiss and back both just finish the activity, with no analytics.
                    app.premium.DismissEvent -> activity.finish()
                    app.premium.BackEvent -> activity.finish()
                    app.premium.NoOpEvent -> {}
                    app.premium.SkipEvent,
                    app.premium.IgnoreEvent -> {}
                }
            }
            app.subscription.PurchaseCompleted -> {
                // The popup analytics event needs the activity to be initialized, but the purchase
                // log below runs either way.
                if (activity.isInitialized) {
                    EventsTree.trackEvent(
                        "a_iap_popup_purchased",
                        mapOf(
                            "screen_name" to activity.screenName,
                            "popup_name" to activity.priceAmount
                        )
                    )
                }
                logSubscriptionPurchased(
                    activity.planState.selectedPlan,
                    activity.featureName
                )
                // A dismissed intent popup takes priority over the selected plan. A monthly period
                // end is stored whatever plan was chosen, and no trial or plan-specific event
                // fires.
                if (activity.planState.intentPopupDismissed) {
                    val sp = PreferenceManager.getDefaultSharedPreferences(activity)
                    // This key holds an absolute end time, now plus `MONTH_MILLIS`, whereas
                    // `key_trial_period` holds a duration.
                    sp.edit().putLong(
                        "key_subscription_period",
                        BillingRepositoryImpl.MONTH_MILLIS + System.currentTimeMillis()
                    ).apply()
                    val logger = Logger3.logger
                    logger.logEvent("a_home_subs_discount_popup_purchased")
                    logger.logDescription("will be logged upon when user purchase subscription using discount dialog from home subscription screen")
                } else {
                    when (activity.planState.selectedPlan) {
                        // A lifetime purchase only logs and writes no period or trial key.
                        PlanType.INAPP -> {
                            val logger = Logger3.logger
                            logger.logEvent("a_home_premium_purchased_lifetime")
                            logger.logDescription("will be logged upon when user purchase lifetime subscription from home subscription screen opened from main screen")
                        }
                        PlanType.YEAR -> {
                            // A positive yearly trial count counts as a trial start. For 7 days,
                            // `key_trial_period` becomes `TimeUnit.DAYS.toMillis(7)` = 604800000
                            // and the convert flag is set. With 0 days, a year's end time is
                            // stored instead.
                            if (activity.planState.mainPopupCount > 0) {
                                AdjustKeys.Adjust_subscrition_free_trial.trackAdjustEvent()
                                val sp =
                                    PreferenceManager.getDefaultSharedPreferences(activity)
                                sp.edit().putBoolean("key_convert_event_trigger", true).apply()
                                val sp2 =
                                    PreferenceManager.getDefaultSharedPreferences(activity)
                                sp2.edit().putLong(
                                    "key_trial_period",
                                    TimeUnit.DAYS.toMillis(activity.planState.mainPopupCount.toLong())
                                ).apply()
                            } else {
                                val sp =
                                    PreferenceManager.getDefaultSharedPreferences(activity)
                                sp.edit().putLong(
                                    "key_subscription_period",
                                    BillingRepositoryImpl.YEAR_MILLIS + System.currentTimeMillis()
                                ).apply()
                            }
                            val logger = Logger3.logger
                            logger.logEvent("a_home_premium_purchased_yearly")
                            logger.logDescription("will be logged upon when user purchase yearly subscription from home subscription screen opened from main screen")
                        }
                        PlanType.MONTH -> {
                            // The monthly plan decides the same way, but from `onboardPopupCount`,
                            // the monthly trial days stored by `bindRemotePricing`.
                            if (activity.planState.onboardPopupCount > 0) {
                                AdjustKeys.Adjust_subscrition_free_trial.trackAdjustEvent()
                                val sp =
                                    PreferenceManager.getDefaultSharedPreferences(activity)
                                sp.edit().putBoolean("key_convert_event_trigger", true).apply()
                                val sp2 =
                                    PreferenceManager.getDefaultSharedPreferences(activity)
                                sp2.edit().putLong(
                                    "key_trial_period",
                                    TimeUnit.DAYS.toMillis(activity.planState.onboardPopupCount.toLong())
                                ).apply()
                            } else {
                                val sp =
                                    PreferenceManager.getDefaultSharedPreferences(activity)
                                sp.edit().putLong(
                                    "key_subscription_period",
                                    BillingRepositoryImpl.MONTH_MILLIS + System.currentTimeMillis()
                                ).apply()
                            }
                            val logger = Logger3.logger
                            logger.logEvent("a_home_premium_purchased_monthly")
                            logger.logDescription("will be logged upon when user purchase monthly subscription from home subscription screen opened from main screen")
                        }
                        else -> {}
                    }
                }
                // Premium is recorded in three places: `planState`, the `is_premium` flag in the
                // editor held by `stateHolder`, and the activity itself.
                activity.planState.setPremium()
                val editor = activity.stateHolder
                // The cast throws `ClassCastException` if `stateHolder` holds anything other than
                // a `SharedPreferences.Editor`. `commit` writes synchronously and its result is
                // not checked.
                val editorImpl = editor.value as SharedPreferences.Editor
                editorImpl.putBoolean("is_premium", true)
                editorImpl.commit()
                activity.setPremium()
                // An exception from ad teardown is logged and swallowed, so navigation below still
                // runs.
                try {
                    AdsManagerX.destroyAllAds()
                } catch (e: Exception) {
                    logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                }
                // The docs screen opens unless the screen was reached from `OcrActivity` or from
                // cropping. In those cases it only finishes, returning to the caller.
                if (activity.intentSource != "OcrActivity" && !activity.fromCropping) {
                    activity.startDocsActivity()
                } else {
                    activity.finish()
                }
            }
            // Removing ads sets only the ads-removed flag. Premium, `is_premium` and the period or
            // trial keys are left untouched.
            app.subscription.AdsRemoved -> {
                logSubscriptionPurchased(
                    activity.planState.selectedPlan,
                    activity.featureName
                )
                setAdsRemoved(activity, true)
                try {
                    AdsManagerX.destroyAllAds()
                } catch (e: Exception) {
                    logException(e, "setUserPremium: destroyAllAds Exception ", "none")
                }
                if (activity.intentSource != "OcrActivity" && !activity.fromCropping) {
                    activity.startDocsActivity()
                } else {
                    activity.finish()
                }
            }
            // A failed purchase only shows a toast and keeps the screen open.
            app.subscription.PurchaseFailed ->
                AppUtils.showCustomToast(activity, activity.getString(R.string.purchase_failed), true)
        }
    }

    override suspend fun emit(it: Any?) {
        // `type` is fixed at construction, so each collector instance handles only one kind of
        // value.
        when (type) {
            0 -> {
                // The cast is checked at runtime: a value of the other kind throws
                // `ClassCastException`, so the type must match the flow being collected.
                val state = it as HomeSubscriptionState
                bindRemotePricing(state)
            }
            else -> {
                val effect = it as app.subscription.UiEffect
                surfaceOneShotEffect(effect)
            }
        }
    }
}
