/*
 * Holds the state for the discount popups of the main, intent, splash and onboarding paywalls:
 * in-memory dismissed flags, counters, prices and plan strings, plus ProductDetails slots for the
 * offered plans. Display policies, plan types and the layout variant are read from the preference
 * store once, when the view model is built. Each shouldShow method turns its policy into a
 * decision, and the skip handlers raise the stored counts those decisions compare against. Resets,
 * counters and timestamps are handled by blocks passed to launchInViewModelScope, and
 * getMainPremiumEnum picks a plan type by paywall source.
 */
package app.splash2

import app.pdf3.isAtLeastOneDayApart
import app.pdf3.launchInViewModelScope
import android.util.Log
import androidx.lifecycle.ViewModel
import app.pdf3.PlanType
import com.android.billingclient.api.ProductDetails
import iap.overall.PaywallSource
import kotlinx.coroutines.CoroutineScope

class PaywallDiscountViewModel(@JvmField val prefs: app.prefs.PreferenceStore) :
    ViewModel() {

    var mainPopupDismissed: Boolean = false
    var intentPopupDismissed: Boolean = false
    var splashPopupDismissed: Boolean = false

    /**
     * These counters live only in this instance; the shouldShow methods read the stored
     * "_popup_count" preferences instead.
     */
    var intentPopupCount: Int = 0
    var mainPopupCount : Int = 0
    var onboardPopupCount : Int = 0
    var splashPopupCount : Int = 0

    /**
     * All ProductDetails slots start as null until assigned from outside.
     */
    var monthlyDetails: ProductDetails? = null
    var annualDetails: ProductDetails? = null

    var discountMonthlyDetails: ProductDetails? = null
    var discountAnnualDetails: ProductDetails? = null

    var introMonthlyDetails: ProductDetails? = null
    var introAnnualDetails: ProductDetails? = null

    var onboardMonthlyDetails: ProductDetails? = null
    var onboardAnnualDetails: ProductDetails? = null

    // The result screens' IAP banner offers (IapResultBannerController loads them on attach).
    var weeklyDiscountProduct: ProductDetails? = null
    var monthlyDiscountProduct: ProductDetails? = null
    var annualDiscountProduct: ProductDetails? = null
    var lifetimeDiscountProduct: ProductDetails? = null

    /**
     * Defaults to the annual plan.
     */
    var selectedPlan = PlanType.YEAR

    /** Set when the discount dialog's upgrade starts the purchase, cleared by the plain continue. */
    @JvmField
    var upgradeFlag = false

    /**
     * These plan and price strings start empty; nothing in this class fills them from prefs.
     */
    var mainPlanType : String= ""
    var intentPlanType: String = ""
    var splashPlanType: String = ""
    var onboardPlanType : String= ""

    var mainPrice: String = ""
    var intentPrice: String = ""
    var splashPrice: String = ""
    var onboardPrice: String = ""

    /**
     * Policy values: -2 (the default) shows once per day, -1 always, 0 never, and a positive n
     * after n stored skips. It is read once at construction, so a later pref change needs a new
     * view model.
     */
    @JvmField
    val mainPopupDisplay
        = prefs.getLongPref("main_paywall_discount_popup_display", -2L)

    /**
     * Only the exact string "annual" gives YEAR; any other value, even "yearly", gives MONTH,
     * while the onboarding mapping below also accepts "yearly".
     */
    val mainPlanTypeEnum
        = if (prefs.getStringPref("main_paywall_discount_popup_plan_type","annual") == "annual") PlanType.YEAR else PlanType.MONTH

    @JvmField
    val intentPopupDisplay
        = prefs.getLongPref("intent_paywall_discount_popup_display", -2L)

    val intentPlanTypeEnum
        = if (prefs.getStringPref("intent_paywall_discount_popup_plan_type","annual") == "annual") PlanType.YEAR else PlanType.MONTH

    @JvmField
    val splashPopupDisplay
        = prefs.getLongPref("splash_home_paywall_discount_popup_display", -2L)

    @JvmField
    val onboardPopupDisplay
        = prefs.getLongPref("splash_onboarding_paywall_discount_popup_display", -2L)

    val splashPlanTypeEnum
        = if (prefs.getStringPref("splash_home_paywall_discount_popup_plan_type","annual") == "annual") PlanType.YEAR else PlanType.MONTH

    /**
     * Defaults to "monthly", unlike the other three, which default to "annual"; "yearly" gives
     * YEAR here but MONTH for the main popup.
     */
    val onboardPlanTypeEnum
        = when (prefs.getStringPref("splash_onboarding_paywall_discount_popup_plan_type","monthly")) {
            "annual","yearly" -> PlanType.YEAR
            else -> PlanType.MONTH
        }

    // layout-related fields
    val discountLayoutVariant: Long
        = prefs.getLongPref("discount_popup_layout_variant", 1L)


    /**
     * Passes the ResetIntentPopupCountCoroutine block, bound to this view model, to
     * launchInViewModelScope.
     */
    fun launchFileCheck() {
        launchInViewModelScope(ResetIntentPopupCountCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun resetMainPopupCount() {
        launchInViewModelScope(ResetMainPopupCountCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun resetOnboardPopupCount() {
        launchInViewModelScope(ResetOnboardPopupCountCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun resetSplashPopupCount() {
        launchInViewModelScope(ResetSplashPopupCountCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Writes is_premium directly through tinyDB's prefs editor with apply(), not through the
     * PreferenceStore helpers.
     */
    fun setPremium() {
        prefs.tinyDB.prefs.edit().putBoolean("is_premium", true).apply()
    }

    fun shouldShowIntentPopup(): Boolean {
        val value = intentPopupDisplay
        // Example: with policy 3 and a stored intent_popup_count of 2 this is false; one
        // onIntentPopupSkipped makes the count 3, and it turns true. With -2, a missing last time
        // reads as 0.
        return when (value) {
            -2L -> isAtLeastOneDayApart(prefs.getLongPref("intent_popup_last_time", 0L), System.currentTimeMillis())
            -1L -> true
            0L -> false
            else -> prefs.getIntPref("intent_popup_count") >= value
        }
    }

    fun shouldShowMainPopup(): Boolean {
        val value = mainPopupDisplay
        Log.e("none", "shouldShowMainPopup: $value")
        // Same mapping as the intent popup, over the main_popup keys; any other negative value
        // falls through to the count comparison.
        return when (value) {
            -2L -> isAtLeastOneDayApart(prefs.getLongPref("main_popup_last_time", 0L), System.currentTimeMillis())
            -1L -> true
            0L -> false
            else -> prefs.getIntPref("main_popup_count") >= value
        }
    }


    fun shouldShowOnboardPopup(): Boolean {
        val value = onboardPopupDisplay
        Log.e("none", "shouldShowExitPaywall:shouldShowOnBoardPopup $value")

        // Same mapping, over the onboard_popup keys.
        return when (value) {
            -2L -> isAtLeastOneDayApart(prefs.getLongPref("onboard_popup_last_time", 0L), System.currentTimeMillis())
            -1L -> true
            0L -> false
            else -> prefs.getIntPref("onboard_popup_count") >= value
        }
    }

    fun shouldShowSplashPopup(): Boolean {
        val value = splashPopupDisplay
        Log.e("none", "shouldShowExitPaywall: $value")

        // Same mapping, over the splash_popup keys.
        return when (value) {
            -2L -> isAtLeastOneDayApart(prefs.getLongPref("splash_popup_last_time", 0L), System.currentTimeMillis())
            -1L -> true
            0L -> false
            else -> prefs.getIntPref("splash_popup_count") >= value
        }
    }

    fun recordIntentPopupTime() {
        launchInViewModelScope(RecordIntentPopupTimeCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** A close without the intent-flow discount popup counts one skip (as the splash popup's counter does). */
    fun onIntentPopupSkipped() {
        // Counts only under a positive policy, so in daily, always or never mode the stored count
        // does not change.
        if (intentPopupDisplay > 0L) prefs.putIntPref("intent_popup_count", prefs.getIntPref("intent_popup_count") + 1)
    }

    /** A close without the onboarding discount popup counts one skip. */
    fun onOnboardPopupSkipped() {
        // Same rule as the intent skip, over onboard_popup_count.
        if (onboardPopupDisplay > 0L) prefs.putIntPref("onboard_popup_count", prefs.getIntPref("onboard_popup_count") + 1)
    }

    fun incrementMainPopupCount() {
        launchInViewModelScope(MainPopupCountIncrementer(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun saveMainPopupTimestamp() {
        launchInViewModelScope(MainPopupTimestampSaver(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun saveOnboardPopupTimestamp() {
        launchInViewModelScope(OnboardPopupTimestampSaver(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun incrementSplashPopupCount() {
        launchInViewModelScope(SplashPopupCountIncrementer(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun saveSplashPopupTimestamp() {
        launchInViewModelScope(SplashPopupTimestampSaver(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * The discount popup's plan for where the paywall was opened: the onboarding, the intent flow,
     * the splash, or else the main paywall.
     */
    fun getMainPremiumEnum(source: PaywallSource): PlanType = when (source) {
        PaywallSource.ONBOARDING, PaywallSource.SPLASH_ONBOARDING -> onboardPlanTypeEnum
        PaywallSource.SPLASH_IAP_INTENT_FLOW, PaywallSource.INTENT -> intentPlanTypeEnum
        // Example: SPLASH_HOME uses splashPlanTypeEnum, so a stored "monthly" gives MONTH; any
        // source not listed falls back to the main mapping.
        PaywallSource.SPLASH, PaywallSource.NEW_SPLASH, PaywallSource.SPLASH_HOME, PaywallSource.SPLASH_RETURNING -> splashPlanTypeEnum
        else -> mainPlanTypeEnum
    }
}
