/*
 * Routes the splash screen's flow items to navigation, paywalls and ad start-up. With kind 0 each
 * value is a BillingOutcome from SplashCollectRoutine and only updates purchase state. With any
 * other kind each value is a FlowEvent, which is dropped if the activity is finishing or destroyed
 * and otherwise handled by one branch of a when. The paywall branches read remote config and
 * SharedPreferences through the activity and write show times and counters back, so later sessions
 * see them. Many branches end in startDocsActivity, which is also the fallback when opening a
 * paywall screen throws.
 */
package app.splash

import app.billing.model.BillingOutcome
import app.billing.model.Failed
import app.billing.model.Purchased
import app.billing.model.PurchasedAcknowledged
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.UserCancelled
import app.docs.util.startDocsActivity
import app.folder.callbacks.AnalyticsLambda
import app.core.SplashTask
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import com.syneza.cam.scanner.free.billing.data.remote.SplashHomePaywallBlock
import com.syneza.cam.scanner.free.splashiap.SplashIapConfigProvider
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isRussianUser
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.utility.AdsConsent
import android.content.ComponentName
import android.content.Intent
import android.util.Log
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Collector for the splash screen flows. With [kind] 0 it handles
 * [BillingOutcome]s; any other kind handles the splash [FlowEvent]s,
 * as long as the activity is still alive.
 */
internal class SplashStateCollector(
    private val activity: SplashActivity,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * Only kind 0 is named; the when in emit treats every other kind as the FlowEvent mode.
     */
    private companion object {
        const val BILLING_OUTCOME = 0
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            BILLING_OUTCOME -> {
                // The cast throws ClassCastException if a value that is not a BillingOutcome
                // reaches this mode, so kind 0 must only be paired with the billing event stream.
                val outcome = value as BillingOutcome

                // Failed, UserCancelled and any other outcome fall to the else branch and are
                // ignored here.
                when (outcome) {
                    is Purchased -> {
                        val purchaseSku = outcome.purchase.sku

                        // The two listed SKUs only remove ads; any other purchased SKU makes the
                        // user premium.
                        if (purchaseSku == "remove_ads_7_days_inter_close" ||
                            purchaseSku == "remove_ads_one_time_purchase_inter_close"
                        ) {
                            SplashActivity.setupRemoveAds(activity)
                        } else {
                            activity.setUserPremium()
                        }
                    }

                    is PurchasedAcknowledged -> {
                        // An acknowledged purchase marks the user premium without checking the
                        // SKU.
                        activity.setUserPremium()
                    }

                    is RemoveAdsAcknowledged -> {
                        // Ads are removed first; the docs screen opens only if isPremium is true
                        // afterwards, and otherwise this branch navigates nowhere.
                        SplashActivity.setupRemoveAds(activity)
                        if (activity.isPremium()) {
                            activity.startDocsActivity("splash screen")
                        }
                    }

                    else -> Unit
                }
            }

            else -> {
                val evt = value as FlowEvent
                val gated = SplashActivity.configMissing
                // The liveness check comes before the when, so an event that arrives after
                // finish() is dropped without any navigation attempt.
                if (activity.isFinishing || activity.isDestroyed) return

                when (evt) {
                    is NavigateToDocs -> activity.startDocsActivity("splash screen")

                    is StartRemoteOnboardingHandoff -> {
                        // Launched in lifecycleScope so that emit returns without waiting for
                        // splashStartCoroutine, and the work is cancelled when the activity is
                        // destroyed.
                        activity.lifecycleScope.launch { activity.splashStartCoroutine(evt.from, evt.isFirstTimeDone) }
                    }

                    is ShowLegacySubscriptionAfterAd ->
                        if (!evt.isFirstTimeDone) {
                            // First-session routing: variant 0 skips the paywall, and any other
                            // value tries RevenueCat first, falling back to a classic screen built
                            // by buildIapIntent.
                            val firstSessionIapLayoutVariant =
                                activity.getRemoteConfig().splashOnboardingPaywall.firstSessionIapLayoutVariant
                            Log.d(
                                "iapvariant",
                                "openFirstSessionSubscription: first_session_iap_layout_variant=$firstSessionIapLayoutVariant",
                            )
                            // If the activity is finishing or destroyed at this point, nothing is
                            // opened and the event ends with no navigation.
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                try {
                                    if (firstSessionIapLayoutVariant == 0) {
                                        // With variant 0 the language screen opens only when
                                        // languageAfterPaywallEnabled is on and no language has
                                        // been picked yet; otherwise docs open directly.
                                        if (activity.getRemoteConfig().iapRouting.languageAfterPaywallEnabled &&
                                            !activity.hasUserSelectedLanguage()
                                        ) {
                                            activity.gotoLanguage()
                                        } else {
                                            activity.startDocsActivity("splash screen")
                                        }
                                    } else {
                                        // Parses the onboarding RevenueCat block from remote
                                        // config; isShow picks between the RevenueCat paywall and
                                        // the classic variant, so a nonzero variant is ignored
                                        // when isShow is true.
                                        val model = RevenueCatControlModel()
                                            .fetchRevenueCatControlData(
                                                activity.getRemoteConfig().revenueCatPaywall
                                                    .onboardingRevenueCatPaywall,
                                            )
                                        if (model.isShow) {
                                            Log.d(
                                                "iapvariant",
                                                "openFirstSessionSubscription(onboarding) | variant=" +
                                                    "$firstSessionIapLayoutVariant rcShow=true -> RevenueCat placement=" +
                                                    "${model.placement} (classic variant ignored)",
                                            )
                                            activity.launchRCPaywallForSplash(model.placement.orEmpty())
                                        } else {
                                            val intent = activity.buildIapIntent(firstSessionIapLayoutVariant)
                                            // The from_splash extra is added before the component
                                            // is read for the log; startActivity then opens
                                            // whatever class buildIapIntent chose.
                                            intent.putExtra("from_splash", true)
                                            val component: ComponentName? = intent.component
                                            Log.d(
                                                "iapvariant",
                                                "openFirstSessionSubscription(onboarding) | variant=" +
                                                    "$firstSessionIapLayoutVariant rcShow=false -> ${component?.className}",
                                            )
                                            activity.startActivity(intent)
                                        }
                                        // This is written after either branch, so both the
                                        // RevenueCat path and the classic onboarding path record
                                        // lastSubscriptionShownTime in milliseconds since the
                                        // epoch.
                                        activity.getPrefsEditor().putLong("lastSubscriptionShownTime", System.currentTimeMillis())
                                        activity.getPrefsEditor().apply()
                                    }
                                } catch (e: Exception) {
                                    // Any exception while routing, such as a failed startActivity,
                                    // is logged and replaced by opening docs, so the user still
                                    // leaves the splash screen.
                                    Timber.e(e)
                                    Timber.d("Starting docs activity - splash screen process ended")
                                    activity.startDocsActivity("splash screen")
                                }
                            }
                        } else {
                            // Returning-user routing: variant 0 goes straight to docs; otherwise
                            // the show policy decides, and then either RevenueCat or a classic
                            // screen chosen by variant opens.
                            val block: SplashHomePaywallBlock = activity.getRemoteConfig().splashHomePaywall
                            val secondSessionOnwardIapLayoutVariant = block.secondSessionOnwardIapLayoutVariant
                            Log.d(
                                "iapvariant",
                                "openSecondSessionSubscription: second_session_onward_iap_layout_variant=" +
                                    "$secondSessionOnwardIapLayoutVariant",
                            )
                            if (secondSessionOnwardIapLayoutVariant != 0) {
                                // The cap from remote config is stored in the ad manager state
                                // before the policy check, so the cap reads below see this
                                // session's value.
                                activity.getAdManager().updateState { it.copy(secondSessionOnwardIapCap = block.secondSessionOnwardIapCount) }
                                // A refused show leads to docs; with a cap above zero the stored
                                // skip count first grows by one, so a stored 2 becomes 3.
                                if (!activity.iapShowPolicy().canShow()) {
                                    // Count the skipped showings while a cap is configured
                                    if (activity.getAdManager().getState().secondSessionOnwardIapCap > 0) {
                                        val count = activity.preferences.getInt("second_session_onward_iap_count", 0)
                                        activity.getPrefsEditor().putInt("second_session_onward_iap_count", count + 1)
                                        activity.getPrefsEditor().apply()
                                    }
                                    activity.startDocsActivity("splash screen")
                                } else {
                                    // On an allowed show the last-show time is saved and, with a
                                    // cap above zero, the skip count resets to 0, even if the
                                    // paywall later fails to open.
                                    activity.getPrefsEditor().putLong(
                                        "second_session_onward_iap_last_time",
                                        System.currentTimeMillis(),
                                    )
                                    activity.getPrefsEditor().apply()
                                    if (activity.getAdManager().getState().secondSessionOnwardIapCap > 0) {
                                        activity.getPrefsEditor().putInt("second_session_onward_iap_count", 0)
                                        activity.getPrefsEditor().apply()
                                    }
                                    // This uses the splash RevenueCat block, not the onboarding
                                    // block used for first sessions.
                                    val model = RevenueCatControlModel()
                                        .fetchRevenueCatControlData(
                                            activity.getRemoteConfig().revenueCatPaywall.splashRevenueCatPaywall,
                                        )
                                    // The RevenueCat path does not write
                                    // lastSubscriptionShownTime; only the classic screens below
                                    // do.
                                    if (model.isShow) {
                                        activity.launchRCPaywallForSplash(model.placement.orEmpty())
                                    } else if (!activity.isFinishing && !activity.isDestroyed) {
                                        try {
                                            // Variants 1, 2 and 3 map to fixed screens; any other
                                            // nonzero value, such as 4 or -1, opens
                                            // OverallIAPActivity.
                                            val intent = when (secondSessionOnwardIapLayoutVariant) {
                                                1 -> Intent(activity, SplashSubscriptionActivity::class.java)
                                                2 -> Intent(activity, com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity::class.java)
                                                3 -> Intent(activity, IapMain2Activity::class.java)
                                                else -> Intent(activity, OverallIAPActivity::class.java)
                                            }
                                            // The same three extras go to every classic variant,
                                            // whichever class was chosen.
                                            intent.putExtra("from_splash", true)
                                            intent.putExtra("key_feature_name", "splash_screen")
                                            intent.putExtra("extra_overall_paywall_source", "splash_returning")
                                            val component: ComponentName? = intent.component
                                            Log.d(
                                                "iapvariant",
                                                "openSplashSubscriptionActivity(returning) | variant=" +
                                                    "$secondSessionOnwardIapLayoutVariant -> ${component?.className}",
                                            )
                                            activity.startActivity(intent)
                                            // The show time is written only after startActivity
                                            // returns; if startActivity throws, the catch opens
                                            // docs and the stored time stays unchanged.
                                            activity.getPrefsEditor().putLong(
                                                "lastSubscriptionShownTime",
                                                System.currentTimeMillis(),
                                            )
                                            activity.getPrefsEditor().apply()
                                        } catch (e: Exception) {
                                            Timber.e(e)
                                            Timber.d("Starting docs activity - splash screen process ended")
                                            activity.startDocsActivity("splash screen")
                                        }
                                    }
                                }
                            } else {
                                // A variant of 0 turns off the returning-user paywall and leaves
                                // the cap, the counter and the timestamps untouched.
                                activity.startDocsActivity("splash screen")
                            }
                        }

                    is EmitPremiumSegmentLog -> {
                        // This only logs; no navigation happens for this event.
                        if (evt.isFirstSession) {
                            Timber.d("First time user is premium")
                        } else {
                            Timber.d("Returning user is premium")
                        }
                    }

                    is ContinuePremiumFlow -> {
                        // A premium user goes on without ads or paywall.
                        activity.continueAfterPaywall()
                    }

                    is StartFirstOpenAdPipeline -> {
                        // An empty trace suppresses the log line; the ad start-up below runs
                        // either way.
                        if (evt.trace.isNotEmpty()) {
                            Timber.d("First-open ad pipeline (${evt.trace})")
                        }
                        val sdkApplication = activity.application as MyApplication
                        // The same init call, with identical arguments, appears in the
                        // returning-user branch and in both consent-disabled branches.
                        AdsManagerX.init(
                            sdkApplication,
                            true,
                            sdkApplication.isRussianUser(),
                            SplashTask(true, sdkApplication, AnalyticsLambda(1), 0),
                        )
                        // Initialisation comes first; the ad manager then resolves the first-open
                        // experiment, whereas returning users go to loadAdAndStartTimer instead.
                        activity.getAdManager().onAction(ResolveFirstOpenExperiment.INSTANCE)
                    }

                    is StartReturningUserAdPipeline -> {
                        Timber.d("Returning user ad pipeline (${evt.source})")
                        val sdkApplication = activity.application as MyApplication
                        AdsManagerX.init(
                            sdkApplication,
                            true,
                            sdkApplication.isRussianUser(),
                            SplashTask(true, sdkApplication, AnalyticsLambda(1), 0),
                        )
                        // evt.source is passed on as the load tag.
                        activity.loadAdAndStartTimer(evt.source)
                    }

                    is RunConsentThenAds -> {
                        // The consent flag comes from the session-specific config, so first and
                        // returning sessions can have different settings.
                        val shouldShow = SplashIapConfigProvider.getConfig(evt.isFirstSession).consentEnabled

                        // With consent off, this repeats StartFirstOpenAdPipeline or
                        // StartReturningUserAdPipeline inline, using the fixed tag
                        // consent_disabled_remote for returning users.
                        if (!shouldShow) {
                            if (evt.isFirstSession) {
                                val sdkApplication = activity.application as MyApplication
                                AdsManagerX.init(
                                    sdkApplication,
                                    true,
                                    sdkApplication.isRussianUser(),
                                    SplashTask(true, sdkApplication, AnalyticsLambda(1), 0),
                                )
                                activity.getAdManager().onAction(ResolveFirstOpenExperiment.INSTANCE)
                            } else {
                                val sdkApplication = activity.application as MyApplication
                                AdsManagerX.init(
                                    sdkApplication,
                                    true,
                                    sdkApplication.isRussianUser(),
                                    SplashTask(true, sdkApplication, AnalyticsLambda(1), 0),
                                )
                                activity.loadAdAndStartTimer("consent_disabled_remote")
                            }
                        } else {
                            val sessionType = if (evt.isFirstSession) "first session" else "old user"
                            Timber.d("Country is not Russia, initializing consent form for $sessionType")

                            if (evt.isFirstSession) {
                                // The first-session timeout starts before the consent form is
                                // requested, so it runs while the form is pending; returning users
                                // use interTimeout instead.
                                activity.splashTimeout.start()

                                // Here the form gets SplashConsentAction 2 and 3, while the
                                // returning-user branch gets 0 and 1; neither consent branch calls
                                // AdsManagerX.init itself.
                                AdsConsent.consentProcessing(
                                    activity,
                                    SplashConsentAction(activity, 2),
                                    SplashConsentAction(activity, 3),
                                    true,
                                )
                            } else {
                                activity.interTimeout.start()

                                AdsConsent.consentProcessing(
                                    activity,
                                    SplashConsentAction(activity, 0),
                                    SplashConsentAction(activity, 1),
                                    true,
                                )
                            }
                        }
                    }

                    is LoadSplashAdAndTimer -> {
                        // Loads with the fixed tag launch_flow_for_first_user, without the
                        // AdsManagerX.init call that the pipeline events make.
                        activity.loadAdAndStartTimer("launch_flow_for_first_user")
                    }
                }
            }
        }
    }

}
