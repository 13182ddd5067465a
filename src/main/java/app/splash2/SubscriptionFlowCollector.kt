/*
 * Turns values from the subscription view model's flows into screen updates. With kind 0, a value
 * is treated as the screen state, stored on the activity and used to show the selected plan. With
 * any other kind, it is treated as an effect. Effects log analytics, show an error toast, close
 * the screen, or, on a purchase, record the subscription period, mark the user premium, tear down
 * ads and move on. The effect branch reads activity.subscriptionState, which is the state the
 * state branch last stored.
 */
package app.splash2

import android.preference.PreferenceManager
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.adjust.AdjustKeys
import com.hm.admanagerx.adjust.trackAdjustEvent
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setPremium
import app.billing.BillingRepositoryImpl
import app.events.CommonEffect
import app.events.PurchaseSuccess
import app.events.RemoveAdsPurchaseSuccess
import app.events.SplashSubscriptionEffect
import app.events.SplashSubscriptionState
import app.events.StartProcessing
import app.logging.Logger3
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.FlowCollector
import app.premium.BackEvent
import app.premium.DismissEvent
import app.premium.IgnoreEvent
import app.premium.LogFirebaseEvent
import app.premium.NoOpEvent
import app.premium.ShowToastEvent
import app.premium.SkipEvent
import util.MessageFormatter
import app.util8.ViewUtils

/**
 * observeState passes kind 0 and observeEvents passes kind 1, so this one class serves both flows.
 */
internal class SubscriptionFlowCollector(
    private val activity: SplashSubscriptionActivity,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A value that is not a state throws ClassCastException here, so only the state
                // flow may feed kind 0.
                val state = value as SplashSubscriptionState
                // The state is stored before anything is shown, so a later purchase effect reads
                // the latest discount and trial flags.
                activity.subscriptionState = state
                // Shows the plan that matches the selected plan type
                when (state.selectedPlan.ordinal) {
                    // Ordinal 0 shows the weekly trial days and price, and ordinal 2 shows the
                    // annual ones.
                    0 -> {
                        val title = activity.getString(2131953650)
                        activity.showPlanDetails(state.weeklyTrialDays, state.weeklyPrice, title)
                    }

                    2 -> {
                        val title = activity.getString(2131953676)
                        activity.showPlanDetails(state.annualTrialDays, state.annualPrice, title)
                    }

                    else -> {
                        // Every ordinal other than 0 and 2, including 1, lands here and shows the
                        // monthly trial days and price.
                        val title = activity.getString(2131952591)
                        activity.showPlanDetails(state.monthlyTrialDays, state.monthlyPrice, title)
                    }
                }
            }

            else -> run {
                // Effects must arrive as SplashSubscriptionEffect, and any other value throws here.
                val rawEvent = value as SplashSubscriptionEffect
                // A CommonEffect carries an inner event that is switched on in turn. Firebase
                // event params get their keys turned into strings before tracking, and a toast
                // event resolves its string resource before it is shown as an error.
                when (rawEvent) {
                    is CommonEffect -> when (val event = rawEvent.effect) {
                        is LogFirebaseEvent -> EventsTree.trackEvent(event.name, event.params.entries.associate { it.key.toString() to it.value })
                        is ShowToastEvent -> ViewUtils.showError(
                            activity,
                            activity.getString(
                                event.messageRes
                            ),
                            true
                        )

                        // Dismiss and back both just close the screen.
                        DismissEvent,
                        BackEvent -> activity.closeScreen()

                        // These events need no handling here, only an explicit case so the when
                        // stays complete.
                        NoOpEvent,
                        SkipEvent,
                        IgnoreEvent -> Unit
                    }

                    // Purchase order: log analytics for the purchase source, record the period in
                    // preferences, flag premium, destroy ads, then leave the screen.
                    PurchaseSuccess -> {
                        // The popup purchase event is logged in addition to whichever discounted
                        // or regular branch follows.
                        if (activity.subscriptionState.isFromDiscountPopup) {
                            EventsTree.trackEvent(
                                "a_iap_popup_purchased",
                                mapOf(
                                    "screen_name" to activity.screenName,
                                    "popup_name" to activity.subscriptionState.discountPopupName
                                )
                            )
                        }
                        // A discounted purchase stores an end time of now plus MONTH_MILLIS and
                        // skips the trial handling and monthly events below.
                        if (activity.subscriptionState.isDiscountedOffer) {
                            val sharedPreferences =
                                PreferenceManager.getDefaultSharedPreferences(activity)
                            // 2629746000 ms is one average month
                            MessageFormatter.putLong(
                                sharedPreferences,
                                "key_subscription_period",
                                System.currentTimeMillis() + BillingRepositoryImpl.MONTH_MILLIS
                            )
                            val logger = Logger3.logger
                            logger.logEvent("a_splash_subs_discount_popup_purchased")
                            logger.logDescription("will be logged upon when user purchase subscription using discount dialog from splash subscription screen")
                        } else {
                            // With a trial, the length is stored as a duration, not an end time: 3
                            // trial days store 3 × 86,400,000 = 259,200,000 ms under
                            // key_trial_period, and key_subscription_period is left as it was.
                            if (activity.subscriptionState.monthlyTrialDays > 0) {
                                AdjustKeys.Adjust_subscrition_free_trial.trackAdjustEvent()
                                val sharedPreferences1 =
                                    PreferenceManager.getDefaultSharedPreferences(activity)
                                // apply writes in the background, unlike the commit used for
                                // is_premium further down.
                                sharedPreferences1.edit().putBoolean("key_convert_event_trigger", true)
                                    .apply()

                                val sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(activity)
                                MessageFormatter.putLong(
                                    sharedPreferences,
                                    "key_trial_period",
                                    TimeUnit.DAYS.toMillis(activity.subscriptionState.monthlyTrialDays.toLong())
                                )
                            } else {
                                // Without a trial, the end time is now plus MONTH_MILLIS, the same
                                // as in the discounted path.
                                val sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(activity)
                                MessageFormatter.putLong(
                                    sharedPreferences,
                                    "key_subscription_period",
                                    System.currentTimeMillis() + BillingRepositoryImpl.MONTH_MILLIS
                                )
                            }
                            // These monthly purchase events fire for every purchase that is not
                            // discounted, whatever plan was selected.
                            SplashSubscriptionActivity.logEvent("a_splash_premium_purchased_monthly",
                                "will be logged upon when user purchase subscription on subscription screen on splash")
                            EventsTree.trackEvent(
                                "a_iap_screen_monthly_purchased",
                                mapOf("screen_name" to activity.screenName)
                            )
                        }
                        // Premium is set in three places: the purchase manager, the activity, and
                        // the is_premium preference. commit writes the preference synchronously
                        // before navigation.
                        activity.purchaseManager.setPremium()
                        activity.setPremium()
                        activity.editor.putBoolean("is_premium", true)
                        activity.editor.commit()
                        // A failure to destroy ads is logged and swallowed, so the purchase still
                        // leads to navigation.
                        try {
                            AdsManagerX.destroyAllAds()
                        } catch (e: Exception) {
                            MessageFormatter.logException(
                                e,
                                "setUserPremium: splash subscription destroyAllAds exception: ",
                                "none"
                            )
                        }
                        activity.navigateNext(false)
                    }

                    // Removing ads sets the flag and destroys ads but does not set premium or
                    // leave the screen.
                    RemoveAdsPurchaseSuccess -> {
                        activity.setAdsRemoved(true)
                        try {
                            AdsManagerX.destroyAllAds()
                        } catch (e: Exception) {
                            MessageFormatter.logException(
                                e,
                                "setUserPremium: splash subscription destroyAllAds exception: ",
                                "none"
                            )
                        }
                    }

                    // Nothing to do for this on this screen.
                    StartProcessing -> Unit
                }
            }
        }
    }
}
