/*
 * Holds the subscription and lifetime id lists and lazily builds one BillingClientHolder from
 * them. The lists are plain fields, so they exist as soon as the catalog is constructed. The
 * holder is created only on the first read of paywall and is then reused for as long as this
 * catalog lives.
 */
package app.billing

import android.content.Context
import app.events3.BillingClientHolder

class ProductCatalog(val appContext: Context) {

    /**
     * Passed as the fourth constructor argument of BillingClientHolder, so adding or removing an
     * entry here changes which subscription ids that holder receives.
     */
    val subscriptionIds = listOf(
        "monthly_splash",
        "monthly",
        "yearly",
        "monthly_discounted",
        "monthly_splash_0",
        "monthly_splash_1",
        "monthly_splash_2",
        "monthly_0",
        "yearly_0",
        "monthly_1",
        "yearly_1",
        "monthly_2",
        "yearly_2",
        "monthly_onboarding_sub",
        "annual_onboarding_sub",
        "annual_30per_onboarding_paywall",
        "annual_onboarding_sub_no_trial_30per",
        "weekly_onboarding_sub",
        "weekly_main_sub",
        "weekly_splash_sub",
        "weekly_sub_no_trial",
        "monthly_splash_sub",
        "annual_splash_sub",
        "monthly_splash_sub_20percent_popup",
        "annual_splash_sub_20percent_popup",
        "annual_onboarding_sub_20percent_popup",
        "monthly_onboarding_sub_20percent_popup",
        "monthly_main_sub",
        "annual_main_sub",
        "monthly_main_sub_20percent_popup",
        "annual_main_sub_20percent_popup",
        "remove_ads_7_days_inter_close",
        "remove_ads_events_focused",
        "monthly_exit_50percent_popup_sub",
        "annual_exit_50percent_popup_sub",
        "monthly_sub_no_trial",
        "annual_sub_no_trial",
        "weekly_floating_icon_sub",
        "monthly_floating_icon_sub",
        "annual_floating_icon_sub",
        "weekly_discount_success_screen_sub",
        "monthly_discount_success_screen_sub",
        "annual_discount_success_screen_sub",
        "lifetime_floating_icon_sub",
        "lifetime_discount_success_screen_sub",
        "weekly_new_splash_sub",
        "monthly_new_splash_sub",
        "annual_new_splash_sub",
        "intent_weekly_sub",
        "intent_monthly_sub",
        "intent_annual_sub",
    )
    /**
     * Passed as the second constructor argument of BillingClientHolder, directly before an empty
     * list.
     */
    val lifetimeIds = listOf(
        "remove_ads",
        "remove_ads_0",
        "remove_ads_1",
        "remove_ads_2",
        "remove_ads_hdquality",
        "remove_ads_events_focused",
        "life_time_splash_in_app_purchase",
        "life_time_splash_in_app_purchase",
        "life_time_main_in_app_purchase",
        "remove_ads_one_time_purchase_inter_close",
        "lifetime_floating_icon_sub",
        "lifetime_discount_success_screen_sub",
        "life_time_new_splash_sub",
        "intent_life_time_sub"
    )

    /**
     * Not passed to the holder itself. Its first id also sits in subscriptionIds and its second in
     * lifetimeIds, so the holder still receives both through those lists.
     */
    val interCloseIds = setOf(
        "remove_ads_7_days_inter_close",
        "remove_ads_one_time_purchase_inter_close"
    )

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads build a single holder. The
     * application context is used, and the given context only when applicationContext is null.
     */
    private val paywallLazy: Lazy<BillingClientHolder> = lazy {
        // As SwitchingInvoker's kind 15 builds it (that grab-bag class is not in the build).
        BillingClientHolder(appContext.applicationContext ?: appContext, lifetimeIds, emptyList(), subscriptionIds)
    }
    /**
     * Every read after the first returns the same instance.
     */
    val paywall: BillingClientHolder get() = paywallLazy.value
}
