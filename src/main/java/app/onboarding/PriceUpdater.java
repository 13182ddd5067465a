/*
 * Coroutine body that takes a pair holding a map of billing plans and a paywall source. It picks
 * each plan by a fixed string key and rewrites the onboarding view model's UI state with formatted
 * prices, trial flags, trial lengths and popup offer details. invoke builds a fresh instance
 * through create, which stores the pair in L$0, and then runs invokeSuspend to completion. When a
 * plan or its price is missing, the matching field of the current state is kept, so a partial map
 * does not erase earlier values. For the discounted-yearly variants it also logs the source prices
 * and the resulting state under the IAP_TRACE tag.
 */
package app.onboarding;

import app.billing.model.BillingPlan;
import iap.overall.PaywallSource;
import app.pdf3.PdfUtils2;
import app.pdf3.PlanType;
import app.paywall.FeatureConfig;
import app.paywall.PlanVariant;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import timber.log.Timber;

import java.util.Map;

public final class PriceUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Holds the argument given to create. It is expected to be a kotlin.Pair of plan map and
     * PaywallSource and is read once at the start of invokeSuspend.
     */
    public Object L$0;
    /**
     * View model whose selected variant, paywall source flow and UI state flow this lambda reads
     * and updates.
     */
    public final OnboardingPaywallViewModel this$0;

    public PriceUpdater(OnboardingPaywallViewModel onboardingPaywallViewModel, kotlin.coroutines.Continuation continuation) {
        // Passes arity 2 to SuspendLambda, matching the two-argument Function2 this class
        // implements.
        super(2, continuation);
        this.this$0 = onboardingPaywallViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each call gets a new instance bound to the same view model, so separate runs never share
        // L$0.
        PriceUpdater priceUpdater = new PriceUpdater(this.this$0, continuation);
        priceUpdater.L$0 = obj;
        return priceUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The cast to Pair fails with ClassCastException for any other argument type.
        // invokeSuspend has no suspension point, so the state update is finished before Unit is
        // returned.
        PriceUpdater priceUpdater = (PriceUpdater) create((kotlin.Pair) obj, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        priceUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The pair's first element is the plan map looked up by the string keys below, and its
        // second is the paywall source.
        kotlin.Pair pair = (kotlin.Pair) this.L$0;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this coroutine was resumed with a failed Result; the normal Unit argument
        // passes through untouched.
        kotlin.ResultKt.throwOnFailure(obj);
        Map map = (Map) pair.getFirst();
        PaywallSource paywallSource = (PaywallSource) pair.getSecond();
        OnboardingPaywallViewModel onboardingPaywallViewModel = this.this$0;
        // A missing key yields null. Price and day values then fall back to the current state,
        // while the trial flags simply become false.
        BillingPlan weeklyPlan = (BillingPlan) map.get("weekly_onboarding_sub");
        BillingPlan weeklyNoTrialPlan = (BillingPlan) map.get("weekly_sub_no_trial");
        BillingPlan monthlyPlan = (BillingPlan) map.get("monthly_onboarding_sub");
        BillingPlan monthlyNoTrialPlan = (BillingPlan) map.get("monthly_sub_no_trial");
        BillingPlan annualPlan = (BillingPlan) map.get("annual_onboarding_sub");
        BillingPlan annual30Plan = (BillingPlan) map.get("annual_30per_onboarding_paywall");
        BillingPlan annual30NoTrialPlan = (BillingPlan) map.get("annual_onboarding_sub_no_trial_30per");
        BillingPlan annualNoTrialPlan = (BillingPlan) map.get("annual_sub_no_trial");
        BillingPlan lifetimePlan = (BillingPlan) map.get("life_time_splash_in_app_purchase");
        FeatureConfig featureConfig = onboardingPaywallViewModel.getSelectedVariant();
        // When no variant is selected, the version id defaults to 2 before it is mapped to a
        // PlanVariant.
        PlanVariant versionEnum = PlanVariant.fromVersionId(featureConfig != null ? featureConfig.getVersionId() : 2);
        // Variants V4 and V5 show the discounted yearly plans
        boolean useDiscountedYearly = versionEnum == PlanVariant.V4 || versionEnum == PlanVariant.V5;
        // Both yearly choices switch together, so the display price, trial flag, trial days and
        // no-trial price all come from the same annual plan family.
        BillingPlan yearlyPlan = useDiscountedYearly ? annual30Plan : annualPlan;
        BillingPlan yearlyNoTrialPlan = useDiscountedYearly ? annual30NoTrialPlan : annualNoTrialPlan;
        String yearlyDisplay;
        // Discounted variants prefer the intro price and fall back to the same plan's standard
        // price. For example, intro 19.99 with standard 39.00 shows 19.99, and with no intro price
        // it shows 39.
        if (useDiscountedYearly) {
            String introPrice;
            if (yearlyPlan == null || (introPrice = yearlyPlan.getIntroPriceFormatted()) == null || (yearlyDisplay = StringsKt.removeSuffix(introPrice, ".00")) == null) {
                String standardPrice;
                yearlyDisplay = (yearlyPlan == null || (standardPrice = yearlyPlan.getStandardPriceFormatted()) == null) ? null : StringsKt.removeSuffix(standardPrice, ".00");
            }
        } else {
            String standardPrice;
            // Other variants show annualPlan's standard price with a trailing ".00" dropped;
            // yearlyDisplay stays null when the plan or its price is missing.
            yearlyDisplay = (yearlyPlan == null || (standardPrice = yearlyPlan.getStandardPriceFormatted()) == null) ? null : StringsKt.removeSuffix(standardPrice, ".00");
        }
        if (useDiscountedYearly) {
            // A Timber tag applies only to the next log call, so it is set again right before each
            // message.
            Timber.Forest logger = Timber.Forest;
            logger.tag("IAP_TRACE");
            // Logs the raw standard and intro prices of both annual plan families next to the
            // chosen display value.
            logger.e("onboarding-v3/v2 source variant=%s yearly30(std=%s,intro=%s) yearly30NoTrial(std=%s) yearlyOriginal(std=%s) yearlyDisplay=%s",
                    versionEnum,
                    annual30Plan != null ? annual30Plan.getStandardPriceFormatted() : null,
                    annual30Plan != null ? annual30Plan.getIntroPriceFormatted() : null,
                    annual30NoTrialPlan != null ? annual30NoTrialPlan.getStandardPriceFormatted() : null,
                    annualPlan != null ? annualPlan.getStandardPriceFormatted() : null,
                    yearlyDisplay);
        }
        MutableStateFlow entrySource = onboardingPaywallViewModel.getPaywallSource();
        // Popup plans are looked up only while the view model's paywall source flow holds
        // ONBOARDING. From any other source both stay null, and every popup field keeps its
        // current value.
        BillingPlan yearlyPopupPlan = entrySource.getValue() == PaywallSource.ONBOARDING ? (BillingPlan) map.get("annual_onboarding_sub_20percent_popup") : null;
        BillingPlan monthlyPopupPlan = entrySource.getValue() == PaywallSource.ONBOARDING ? (BillingPlan) map.get("monthly_onboarding_sub_20percent_popup") : null;
        MutableStateFlow uiState = this.this$0.get_uiState();
        // Snapshot used as the base for copy below; each fallback instead re-reads
        // uiState.getValue() at the moment it is needed.
        OnboardingSharedState onboardingSharedState = (OnboardingSharedState) uiState.getValue();
        String trialDays;
        // A trial counts only when the plan exists and its trialDays is non-null and not blank.
        boolean hasWeeklyTrial = (weeklyPlan == null || (trialDays = weeklyPlan.getTrialDays()) == null || StringsKt.isBlank(trialDays)) ? false : true;
        boolean hasMonthlyTrial = (monthlyPlan == null || (trialDays = monthlyPlan.getTrialDays()) == null || StringsKt.isBlank(trialDays)) ? false : true;
        boolean hasYearlyTrial = (yearlyPlan == null || (trialDays = yearlyPlan.getTrialDays()) == null || StringsKt.isBlank(trialDays)) ? false : true;
        // Blank or missing trial text is normalized to null so the fallback applies. trialDays is
        // reused as scratch for each plan in turn.
        if (weeklyPlan == null || (trialDays = weeklyPlan.getTrialDays()) == null) {
            trialDays = null;
        } else if (StringsKt.isBlank(trialDays)) {
            trialDays = null;
        }
        // For example, a weekly plan with no trial text keeps the state's current weeklyTrialDays
        // instead of resetting it to 0.
        int weeklyTrialDays = trialDays != null ? PdfUtils2.parseDurationDays(trialDays) : ((OnboardingSharedState) uiState.getValue()).getWeeklyTrialDays();
        if (monthlyPlan == null || (trialDays = monthlyPlan.getTrialDays()) == null) {
            trialDays = null;
        } else if (StringsKt.isBlank(trialDays)) {
            trialDays = null;
        }
        int monthlyTrialDays = trialDays != null ? PdfUtils2.parseDurationDays(trialDays) : ((OnboardingSharedState) uiState.getValue()).getMonthlyTrialDays();
        if (yearlyPlan == null || (trialDays = yearlyPlan.getTrialDays()) == null) {
            trialDays = null;
        } else if (StringsKt.isBlank(trialDays)) {
            trialDays = null;
        }
        // yearlyPlan is the variant-selected plan, so discounted variants take their trial days
        // from annual30Plan.
        int yearlyTrialDays = trialDays != null ? PdfUtils2.parseDurationDays(trialDays) : ((OnboardingSharedState) uiState.getValue()).getYearlyTrialDays();
        String price;
        String weeklyPrice;
        // Each price drops a trailing ".00" (so "9.00" becomes "9" and "4.99" is unchanged). It
        // falls back to the state's current value when the plan or its standard price is null.
        if (weeklyPlan == null || (price = weeklyPlan.getStandardPriceFormatted()) == null || (weeklyPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            weeklyPrice = ((OnboardingSharedState) uiState.getValue()).getWeeklyPriceValue();
        }
        String weeklyNoTrialPrice;
        if (weeklyNoTrialPlan == null || (price = weeklyNoTrialPlan.getStandardPriceFormatted()) == null || (weeklyNoTrialPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            weeklyNoTrialPrice = ((OnboardingSharedState) uiState.getValue()).getWeeklyNoTrialPriceValue();
        }
        String monthlyPrice;
        if (monthlyPlan == null || (price = monthlyPlan.getStandardPriceFormatted()) == null || (monthlyPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            monthlyPrice = ((OnboardingSharedState) uiState.getValue()).getMonthlyPriceValue();
        }
        String monthlyNoTrialPrice;
        if (monthlyNoTrialPlan == null || (price = monthlyNoTrialPlan.getStandardPriceFormatted()) == null || (monthlyNoTrialPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            monthlyNoTrialPrice = ((OnboardingSharedState) uiState.getValue()).getMonthlyNoTrialPriceValue();
        }
        // Reuses the variant-dependent yearlyDisplay computed above rather than reading a plan
        // again.
        String yearlyPrice = yearlyDisplay == null ? ((OnboardingSharedState) uiState.getValue()).getYearlyPriceValue() : yearlyDisplay;
        String yearlyNoTrialPrice;
        if (yearlyNoTrialPlan == null || (price = yearlyNoTrialPlan.getStandardPriceFormatted()) == null || (yearlyNoTrialPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            yearlyNoTrialPrice = ((OnboardingSharedState) uiState.getValue()).getYearlyNoTrialPriceValue();
        }
        String yearlyOriginalPrice;
        // The original yearly price always comes from the undiscounted annualPlan, even for
        // discounted variants.
        if (annualPlan == null || (price = annualPlan.getStandardPriceFormatted()) == null || (yearlyOriginalPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            yearlyOriginalPrice = ((OnboardingSharedState) uiState.getValue()).getYearlyOriginalPriceFormatted();
        }
        String inAppPrice;
        // The lifetime plan contributes only a standard price, with no trial or intro handling.
        if (lifetimePlan == null || (price = lifetimePlan.getStandardPriceFormatted()) == null || (inAppPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            inAppPrice = ((OnboardingSharedState) uiState.getValue()).getInAppPriceValue();
        }
        String yearlyPopupDiscountPrice;
        // The popup discount price is the intro price, while the regular price below is the
        // standard price of the same popup plan.
        if (yearlyPopupPlan == null || (price = yearlyPopupPlan.getIntroPriceFormatted()) == null || (yearlyPopupDiscountPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            yearlyPopupDiscountPrice = ((OnboardingSharedState) uiState.getValue()).getYearlyPopupDiscountPrice();
        }
        String yearlyPopupRegularPrice;
        if (yearlyPopupPlan == null || (price = yearlyPopupPlan.getStandardPriceFormatted()) == null || (yearlyPopupRegularPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            yearlyPopupRegularPrice = ((OnboardingSharedState) uiState.getValue()).getYearlyPopupRegularPrice();
        }
        // The cycle count only applies when the plan carries an intro offer
        BillingPlan yearlyIntroPlan = (yearlyPopupPlan != null && yearlyPopupPlan.getHasIntroOffer()) ? yearlyPopupPlan : null;
        Integer cycleCount = yearlyIntroPlan != null ? yearlyIntroPlan.getBillingCycleCount() : null;
        // For example, a popup plan with an intro offer and a cycle count of 3 yields 3. Without
        // an intro offer, or with a null count, the state's current count is kept.
        int yearlyPopupCycleCount = cycleCount != null ? cycleCount : ((OnboardingSharedState) uiState.getValue()).getYearlyPopupCycleCount();
        if (yearlyPopupPlan == null || (trialDays = yearlyPopupPlan.getTrialDays()) == null) {
            trialDays = null;
        } else if (StringsKt.isBlank(trialDays)) {
            trialDays = null;
        }
        // Popup trial days follow the same blank-to-null rule and fallback as the main plans.
        int yearlyPopupTrialDays = trialDays != null ? PdfUtils2.parseDurationDays(trialDays) : ((OnboardingSharedState) uiState.getValue()).getYearlyPopupTrialDays();
        String monthlyPopupDiscountPrice;
        // Monthly popup values mirror the yearly ones: intro price, standard price, cycle count
        // and trial days, each with its own fallback.
        if (monthlyPopupPlan == null || (price = monthlyPopupPlan.getIntroPriceFormatted()) == null || (monthlyPopupDiscountPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            monthlyPopupDiscountPrice = ((OnboardingSharedState) uiState.getValue()).getMonthlyPopupDiscountPrice();
        }
        String monthlyPopupRegularPrice;
        if (monthlyPopupPlan == null || (price = monthlyPopupPlan.getStandardPriceFormatted()) == null || (monthlyPopupRegularPrice = StringsKt.removeSuffix(price, ".00")) == null) {
            monthlyPopupRegularPrice = ((OnboardingSharedState) uiState.getValue()).getMonthlyPopupRegularPrice();
        }
        BillingPlan monthlyIntroPlan = (monthlyPopupPlan != null && monthlyPopupPlan.getHasIntroOffer()) ? monthlyPopupPlan : null;
        cycleCount = monthlyIntroPlan != null ? monthlyIntroPlan.getBillingCycleCount() : null;
        int monthlyPopupCycleCount = cycleCount != null ? cycleCount : ((OnboardingSharedState) uiState.getValue()).getMonthlyPopupCycleCount();
        if (monthlyPopupPlan == null || (trialDays = monthlyPopupPlan.getTrialDays()) == null) {
            trialDays = null;
        } else if (StringsKt.isBlank(trialDays)) {
            trialDays = null;
        }
        int monthlyPopupTrialDays = trialDays != null ? PdfUtils2.parseDurationDays(trialDays) : ((OnboardingSharedState) uiState.getValue()).getMonthlyPopupTrialDays();
        // The first five fields and the last keep their values from onboardingSharedState.
        uiState.setValue(onboardingSharedState.copy(onboardingSharedState.getVariantId(), onboardingSharedState.getFeatureName(), onboardingSharedState.getSelectedPlan(), onboardingSharedState.getOnboardingSecondOfferType(), onboardingSharedState.getTrialChecked(), hasWeeklyTrial, hasMonthlyTrial, hasYearlyTrial, weeklyTrialDays, monthlyTrialDays, yearlyTrialDays, weeklyPrice, weeklyNoTrialPrice, monthlyPrice, monthlyNoTrialPrice, yearlyPrice, yearlyNoTrialPrice, yearlyOriginalPrice, inAppPrice, yearlyPopupDiscountPrice, yearlyPopupRegularPrice, yearlyPopupCycleCount, yearlyPopupTrialDays, monthlyPopupDiscountPrice, monthlyPopupRegularPrice, monthlyPopupCycleCount, monthlyPopupTrialDays, onboardingSharedState.isDiscountedOffer()));
        if (useDiscountedYearly) {
            Object[] objArr = new Object[6];
            // Reads the state back after setValue, so the log shows the values just published to
            // uiState.
            OnboardingSharedState updatedState = (OnboardingSharedState) uiState.getValue();
            Timber.Forest logger = Timber.Forest;
            logger.tag("IAP_TRACE");
            objArr[0] = updatedState.getVariantId();
            Boolean trialChecked = updatedState.getTrialChecked();
            String yearlyOriginalPriceFormatted = updatedState.getYearlyOriginalPriceFormatted();
            PlanType selectedPlan = updatedState.getSelectedPlan();
            objArr[1] = updatedState.getYearlyPriceValue();
            objArr[2] = updatedState.getYearlyNoTrialPriceValue();
            objArr[3] = yearlyOriginalPriceFormatted;
            objArr[4] = selectedPlan;
            objArr[5] = trialChecked;
            logger.e("onboarding-v3/v2 state variant=%s yearlyPriceValue=%s yearlyNoTrialPriceValue=%s yearlyOriginalPriceFormatted=%s selected=%s trialChecked=%s", objArr);
        }
        // Always returns Unit without suspending.
        return Unit.INSTANCE;
    }
}
