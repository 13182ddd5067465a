/*
 * Coroutine body that receives a pair whose first element is a map of billing plans keyed by
 * string. It uses the view model's current paywall source to pick the weekly, monthly, annual,
 * no-trial, lifetime and 20-percent popup plans. It then writes their formatted prices, trial
 * flags, trial days and intro-offer cycle counts into the view model's _state flow. create stores
 * the incoming pair in L$0 and invokeSuspend reads it back, so invoke must go through create
 * first. Wherever a plan is missing or cannot supply a value, the value already held in state is
 * kept.
 */
package app.iap4;

import android.util.Log;

import app.billing.model.BillingPlan;
import app.pdf3.PdfUtils2;
import iap.overall.PaywallSource;

import java.util.Map;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Function2 lets the lambda be called with the pair and its continuation; both arrive typed as
 * Object and are cast in invoke.
 */
public final class ExitPaywallContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Holds the pair set by create; invokeSuspend casts it to Pair, so any other type fails there
    * with ClassCastException.
    */
   public Object L$0;
   /**
    * View model whose getScreen() picks the plans and whose _state receives the result.
    */
   public final IapViewModel this$0;

   public ExitPaywallContinuation(IapViewModel viewModel, Continuation completion) {
      // The 2 is the lambda's arity, matching the two arguments of invoke.
      super(2, completion);
      this.this$0 = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // A new instance per call gives each pair its own L$0, so separate emissions never share
      // one.
      ExitPaywallContinuation continuation = new ExitPaywallContinuation(this.this$0, completion);
      continuation.L$0 = value;
      return continuation;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // p1 must be a Pair and p2 a Continuation; any other type throws ClassCastException here.
      ExitPaywallContinuation continuation = (ExitPaywallContinuation)create((Pair)p1, (Continuation)p2);
      Unit unit = Unit.INSTANCE;
      // invokeSuspend in this body never returns COROUTINE_SUSPENDED, so its return value is
      // dropped and Unit is returned directly.
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Pair pair = (Pair)this.L$0;
      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the coroutine was resumed with a failure, before any plan is read.
      ResultKt.throwOnFailure(result);
      // Map.get returns null for an absent key, and every later step treats a null plan as "keep
      // the value already in state".
      Map plans = (Map)pair.getFirst();
      ((Boolean)pair.getSecond()).getClass();
      IapViewModel viewModel = this.this$0;

      // Plans are picked by the ordinal of the paywall source.
      int sourceOrdinal = viewModel.getScreen().ordinal();
      BillingPlan monthlyPlan;
      // Ordinals 0 and 4 read the onboarding key, 1 reads splash, 3 reads new_splash and any other
      // ordinal reads main. For example, ordinal 2 reads "monthly_main_sub".
      if (sourceOrdinal != 0) {
         if (sourceOrdinal == 1) {
            monthlyPlan = (BillingPlan)plans.get("monthly_splash_sub");
         } else if (sourceOrdinal == 3) {
            monthlyPlan = (BillingPlan)plans.get("monthly_new_splash_sub");
         } else if (sourceOrdinal != 4) {
            monthlyPlan = (BillingPlan)plans.get("monthly_main_sub");
         } else {
            monthlyPlan = (BillingPlan)plans.get("monthly_onboarding_sub");
         }
      } else {
         monthlyPlan = (BillingPlan)plans.get("monthly_onboarding_sub");
      }

      // Same ordinal rule as the monthly plan but with annual_ keys, so ordinal 1 reads
      // "annual_splash_sub".
      int annualOrdinal = viewModel.getScreen().ordinal();
      BillingPlan annualPlan;
      if (annualOrdinal != 0) {
         if (annualOrdinal == 1) {
            annualPlan = (BillingPlan)plans.get("annual_splash_sub");
         } else if (annualOrdinal == 3) {
            annualPlan = (BillingPlan)plans.get("annual_new_splash_sub");
         } else if (annualOrdinal != 4) {
            annualPlan = (BillingPlan)plans.get("annual_main_sub");
         } else {
            annualPlan = (BillingPlan)plans.get("annual_onboarding_sub");
         }
      } else {
         annualPlan = (BillingPlan)plans.get("annual_onboarding_sub");
      }

      // The popup lookup has no branch for ordinal 3, so that source falls through to the main
      // popup key. Ordinal 3 therefore reads "monthly_main_sub_20percent_popup".
      int monthlyPopupOrdinal = viewModel.getScreen().ordinal();
      BillingPlan monthlyPopupPlan;
      if (monthlyPopupOrdinal != 0) {
         if (monthlyPopupOrdinal == 1) {
            monthlyPopupPlan = (BillingPlan)plans.get("monthly_splash_sub_20percent_popup");
         } else if (monthlyPopupOrdinal != 4) {
            monthlyPopupPlan = (BillingPlan)plans.get("monthly_main_sub_20percent_popup");
         } else {
            monthlyPopupPlan = (BillingPlan)plans.get("monthly_onboarding_sub_20percent_popup");
         }
      } else {
         monthlyPopupPlan = (BillingPlan)plans.get("monthly_onboarding_sub_20percent_popup");
      }

      // Same rule as the monthly popup: ordinals 0 and 4 read onboarding, 1 reads splash and all
      // others, including 3, read main.
      int annualPopupOrdinal = viewModel.getScreen().ordinal();
      BillingPlan annualPopupPlan;
      if (annualPopupOrdinal != 0) {
         if (annualPopupOrdinal == 1) {
            annualPopupPlan = (BillingPlan)plans.get("annual_splash_sub_20percent_popup");
         } else if (annualPopupOrdinal != 4) {
            annualPopupPlan = (BillingPlan)plans.get("annual_main_sub_20percent_popup");
         } else {
            annualPopupPlan = (BillingPlan)plans.get("annual_onboarding_sub_20percent_popup");
         }
      } else {
         annualPopupPlan = (BillingPlan)plans.get("annual_onboarding_sub_20percent_popup");
      }

      // Same ordinal rule as monthly and annual; ordinal 3 reads "weekly_new_splash_sub".
      int weeklyOrdinal = viewModel.getScreen().ordinal();
      BillingPlan weeklyPlan;
      if (weeklyOrdinal != 0) {
         if (weeklyOrdinal == 1) {
            weeklyPlan = (BillingPlan)plans.get("weekly_splash_sub");
         } else if (weeklyOrdinal == 3) {
            weeklyPlan = (BillingPlan)plans.get("weekly_new_splash_sub");
         } else if (weeklyOrdinal != 4) {
            weeklyPlan = (BillingPlan)plans.get("weekly_main_sub");
         } else {
            weeklyPlan = (BillingPlan)plans.get("weekly_onboarding_sub");
         }
      } else {
         weeklyPlan = (BillingPlan)plans.get("weekly_onboarding_sub");
      }

      PaywallSource source = viewModel.getScreen();
      // The table maps ordinal 0 to 1, 4 to 2, 1 to 3 and 3 to 4; ordinals not listed stay 0 and
      // reach default. Case 4 therefore matches only ordinal 3.
      int[] sourceSwitch = PaywallSourceSwitchMap.$SwitchMap$iap$overall$PaywallSource;
      BillingPlan weeklyNoTrialPlan;
      switch (sourceSwitch[source.ordinal()]) {
         // For ordinal 3 the no-trial slot reuses the weekly plan picked above,
         // "weekly_new_splash_sub", instead of reading "weekly_sub_no_trial".
         case 4:
            weeklyNoTrialPlan = weeklyPlan;
            break;
         default:
            weeklyNoTrialPlan = (BillingPlan)plans.get("weekly_sub_no_trial");
            break;
      }

      BillingPlan lifetimePlan;
      switch (sourceSwitch[viewModel.getScreen().ordinal()]) {
         case 4:
            // Only ordinal 3 reads the new_splash lifetime key; every other source shares
            // "life_time_splash_in_app_purchase".
            lifetimePlan = (BillingPlan)plans.get("life_time_new_splash_sub");
            break;
         default:
            lifetimePlan = (BillingPlan)plans.get("life_time_splash_in_app_purchase");
            break;
      }

      BillingPlan monthlyNoTrialPlan;
      switch (sourceSwitch[viewModel.getScreen().ordinal()]) {
         case 4:
            // Same rule as the weekly case: ordinal 3 reuses the monthly plan,
            // "monthly_new_splash_sub".
            monthlyNoTrialPlan = monthlyPlan;
            break;
         default:
            monthlyNoTrialPlan = (BillingPlan)plans.get("monthly_sub_no_trial");
            break;
      }

      BillingPlan annualNoTrialPlan;
      switch (sourceSwitch[viewModel.getScreen().ordinal()]) {
         case 4:
            // Ordinal 3 reuses "annual_new_splash_sub" here, so the annual price and the annual
            // no-trial price come from one plan.
            annualNoTrialPlan = annualPlan;
            break;
         default:
            annualNoTrialPlan = (BillingPlan)plans.get("annual_sub_no_trial");
            break;
      }

      // Logs at error level, under the tag "none", the annual popup standard price (or null when
      // that plan is absent) together with the source.
      Log.e("none", "shouldShowExitPaywall: noPriceForPopup " + (annualPopupPlan != null ? annualPopupPlan.getStandardPriceFormatted() : null) + " paywallSource " + viewModel.getScreen());

      MutableStateFlow state;
      Object current;
      IapMain2State previous;
      boolean hasWeeklyTrial;
      int weeklyTrialDays;
      String weeklyPrice;
      String weeklyNoTrialPrice;
      String monthlyPrice;
      String monthlyNoTrialPrice;
      String yearlyPrice;
      String yearlyNoTrialPrice;
      String lifetimePrice;
      int monthlyTrialDays;
      int yearlyTrialDays;
      boolean hasMonthlyTrial;
      boolean hasYearlyTrial;
      String monthlyPopupDiscountPrice;
      String monthlyPopupRegularPrice;
      int monthlyPopupCycleCount;
      int monthlyPopupTrialDays;
      String yearlyPopupDiscountPrice;
      String yearlyPopupRegularPrice;
      int yearlyPopupCycleCount;
      int yearlyPopupTrialDays;
      // Optimistic update: every field is rebuilt from the snapshot in current, and compareAndSet
      // retries the whole block if another writer replaced the state. The copy keeps the first six fields
      // from previous and writes all the later ones.
      do {
         // The state is read on every pass, so a retry starts from whatever value made
         // compareAndSet fail.
         state = viewModel._state;
         current = state.getValue();
         previous = (IapMain2State)current;

         String weeklyTrialText;
         // The trial flag is true only when the plan exists and its trial text is non-null and not
         // blank. Whitespace-only text counts as no trial.
         if (weeklyPlan != null && (weeklyTrialText = weeklyPlan.getTrialDays()) != null && !StringsKt.isBlank(weeklyTrialText)) {
            hasWeeklyTrial = true;
         } else {
            hasWeeklyTrial = false;
         }

         // Null or blank trial text keeps the stored weekly trial days; otherwise the text is
         // converted by PdfUtils2.parseDurationDays.
         if (weeklyPlan != null) {
            String weeklyDaysText = weeklyPlan.getTrialDays();
            if (weeklyDaysText != null) {
               if (StringsKt.isBlank(weeklyDaysText)) {
                  weeklyDaysText = null;
               }
               if (weeklyDaysText != null) {
                  weeklyTrialDays = PdfUtils2.parseDurationDays(weeklyDaysText);
               } else {
                  weeklyTrialDays = previous.getWeeklyTrialDays();
               }
            } else {
               weeklyTrialDays = previous.getWeeklyTrialDays();
            }
         } else {
            weeklyTrialDays = previous.getWeeklyTrialDays();
         }

         String weeklyPriceText;
         // A null plan or a null formatted price keeps the stored price. Otherwise a trailing
         // ".00" is stripped, so "$4.00" becomes "$4" while "$4.99" is unchanged.
         if (weeklyPlan == null || (weeklyPriceText = weeklyPlan.getStandardPriceFormatted()) == null || (weeklyPrice = StringsKt.removeSuffix(weeklyPriceText, ".00")) == null) {
            weeklyPrice = previous.getWeeklyPrice();
         }

         String weeklyNoTrialPriceText;
         if (weeklyNoTrialPlan == null || (weeklyNoTrialPriceText = weeklyNoTrialPlan.getStandardPriceFormatted()) == null || (weeklyNoTrialPrice = StringsKt.removeSuffix(weeklyNoTrialPriceText, ".00")) == null) {
            weeklyNoTrialPrice = previous.getWeeklyNoTrialPrice();
         }

         String monthlyPriceText;
         if (monthlyPlan == null || (monthlyPriceText = monthlyPlan.getStandardPriceFormatted()) == null || (monthlyPrice = StringsKt.removeSuffix(monthlyPriceText, ".00")) == null) {
            // From here on, fallbacks read state.getValue() again rather than previous. The result
            // is the same snapshot unless another writer replaced it, in which case compareAndSet
            // against current fails and the pass repeats.
            monthlyPrice = ((IapMain2State)state.getValue()).getMonthlyPrice();
         }

         String monthlyNoTrialPriceText;
         if (monthlyNoTrialPlan == null || (monthlyNoTrialPriceText = monthlyNoTrialPlan.getStandardPriceFormatted()) == null || (monthlyNoTrialPrice = StringsKt.removeSuffix(monthlyNoTrialPriceText, ".00")) == null) {
            monthlyNoTrialPrice = ((IapMain2State)state.getValue()).getMonthlyNoTrialPrice();
         }

         String yearlyPriceText;
         if (annualPlan == null || (yearlyPriceText = annualPlan.getStandardPriceFormatted()) == null || (yearlyPrice = StringsKt.removeSuffix(yearlyPriceText, ".00")) == null) {
            yearlyPrice = ((IapMain2State)state.getValue()).getYearlyPrice();
         }

         String yearlyNoTrialPriceText;
         if (annualNoTrialPlan == null || (yearlyNoTrialPriceText = annualNoTrialPlan.getStandardPriceFormatted()) == null || (yearlyNoTrialPrice = StringsKt.removeSuffix(yearlyNoTrialPriceText, ".00")) == null) {
            yearlyNoTrialPrice = ((IapMain2State)state.getValue()).getYearlyNoTrialPrice();
         }

         String lifetimePriceText;
         if (lifetimePlan == null || (lifetimePriceText = lifetimePlan.getStandardPriceFormatted()) == null || (lifetimePrice = StringsKt.removeSuffix(lifetimePriceText, ".00")) == null) {
            lifetimePrice = ((IapMain2State)state.getValue()).getLifetimePrice();
         }

         // Same null and blank handling as the weekly trial days, applied to the monthly plan.
         if (monthlyPlan != null) {
            String monthlyDaysText = monthlyPlan.getTrialDays();
            if (monthlyDaysText != null) {
               if (StringsKt.isBlank(monthlyDaysText)) {
                  monthlyDaysText = null;
               }
               if (monthlyDaysText != null) {
                  monthlyTrialDays = PdfUtils2.parseDurationDays(monthlyDaysText);
               } else {
                  monthlyTrialDays = ((IapMain2State)state.getValue()).getMonthlyTrialDays();
               }
            } else {
               monthlyTrialDays = ((IapMain2State)state.getValue()).getMonthlyTrialDays();
            }
         } else {
            monthlyTrialDays = ((IapMain2State)state.getValue()).getMonthlyTrialDays();
         }

         if (annualPlan != null) {
            String yearlyDaysText = annualPlan.getTrialDays();
            if (yearlyDaysText != null) {
               if (StringsKt.isBlank(yearlyDaysText)) {
                  yearlyDaysText = null;
               }
               if (yearlyDaysText != null) {
                  yearlyTrialDays = PdfUtils2.parseDurationDays(yearlyDaysText);
               } else {
                  yearlyTrialDays = ((IapMain2State)state.getValue()).getYearlyTrialDays();
               }
            } else {
               yearlyTrialDays = ((IapMain2State)state.getValue()).getYearlyTrialDays();
            }
         } else {
            yearlyTrialDays = ((IapMain2State)state.getValue()).getYearlyTrialDays();
         }

         String monthlyTrialText;
         // The monthly and yearly flags follow the weekly rule: true only for non-null, non-blank
         // trial text.
         if (monthlyPlan != null && (monthlyTrialText = monthlyPlan.getTrialDays()) != null && !StringsKt.isBlank(monthlyTrialText)) {
            hasMonthlyTrial = true;
         } else {
            hasMonthlyTrial = false;
         }

         String yearlyTrialText;
         if (annualPlan != null && (yearlyTrialText = annualPlan.getTrialDays()) != null && !StringsKt.isBlank(yearlyTrialText)) {
            hasYearlyTrial = true;
         } else {
            hasYearlyTrial = false;
         }

         String monthlyPopupDiscountText;
         // The popup discount price comes from the intro price, and the popup regular price comes
         // from the standard price. Both strip a trailing ".00" and both fall back to the stored
         // value.
         if (monthlyPopupPlan == null || (monthlyPopupDiscountText = monthlyPopupPlan.getIntroPriceFormatted()) == null || (monthlyPopupDiscountPrice = StringsKt.removeSuffix(monthlyPopupDiscountText, ".00")) == null) {
            monthlyPopupDiscountPrice = ((IapMain2State)state.getValue()).getMonthlyPopupDiscountPrice();
         }

         String monthlyPopupRegularText;
         if (monthlyPopupPlan == null || (monthlyPopupRegularText = monthlyPopupPlan.getStandardPriceFormatted()) == null || (monthlyPopupRegularPrice = StringsKt.removeSuffix(monthlyPopupRegularText, ".00")) == null) {
            monthlyPopupRegularPrice = ((IapMain2State)state.getValue()).getMonthlyPopupRegularPrice();
         }

         // A new cycle count is taken only when the popup plan has an intro offer and a non-null
         // getBillingCycleCount(). A plan without an intro offer keeps the stored count even if it
         // reports cycles.
         if (monthlyPopupPlan != null) {
            BillingPlan monthlyOfferPlan;
            if (monthlyPopupPlan.getHasIntroOffer()) {
               monthlyOfferPlan = monthlyPopupPlan;
            } else {
               monthlyOfferPlan = null;
            }
            if (monthlyOfferPlan != null) {
               Integer monthlyCycles = monthlyOfferPlan.getBillingCycleCount();
               if (monthlyCycles != null) {
                  monthlyPopupCycleCount = monthlyCycles;
               } else {
                  monthlyPopupCycleCount = ((IapMain2State)state.getValue()).getMonthlyPopupCycleCount();
               }
            } else {
               monthlyPopupCycleCount = ((IapMain2State)state.getValue()).getMonthlyPopupCycleCount();
            }
         } else {
            monthlyPopupCycleCount = ((IapMain2State)state.getValue()).getMonthlyPopupCycleCount();
         }

         // The popup trial days follow the same null and blank rule as the base plans, using the
         // popup plan's own trial text.
         if (monthlyPopupPlan != null) {
            String monthlyPopupDaysText = monthlyPopupPlan.getTrialDays();
            if (monthlyPopupDaysText != null) {
               if (StringsKt.isBlank(monthlyPopupDaysText)) {
                  monthlyPopupDaysText = null;
               }
               if (monthlyPopupDaysText != null) {
                  monthlyPopupTrialDays = PdfUtils2.parseDurationDays(monthlyPopupDaysText);
               } else {
                  monthlyPopupTrialDays = ((IapMain2State)state.getValue()).getMonthlyPopupTrialDays();
               }
            } else {
               monthlyPopupTrialDays = ((IapMain2State)state.getValue()).getMonthlyPopupTrialDays();
            }
         } else {
            monthlyPopupTrialDays = ((IapMain2State)state.getValue()).getMonthlyPopupTrialDays();
         }

         String yearlyPopupDiscountText;
         // The yearly popup fields repeat the monthly popup rules, using the annual popup plan.
         if (annualPopupPlan == null || (yearlyPopupDiscountText = annualPopupPlan.getIntroPriceFormatted()) == null || (yearlyPopupDiscountPrice = StringsKt.removeSuffix(yearlyPopupDiscountText, ".00")) == null) {
            yearlyPopupDiscountPrice = ((IapMain2State)state.getValue()).getYearlyPopupDiscountPrice();
         }

         String yearlyPopupRegularText;
         if (annualPopupPlan == null || (yearlyPopupRegularText = annualPopupPlan.getStandardPriceFormatted()) == null || (yearlyPopupRegularPrice = StringsKt.removeSuffix(yearlyPopupRegularText, ".00")) == null) {
            yearlyPopupRegularPrice = ((IapMain2State)state.getValue()).getYearlyPopupRegularPrice();
         }

         if (annualPopupPlan != null) {
            BillingPlan annualOfferPlan;
            if (annualPopupPlan.getHasIntroOffer()) {
               annualOfferPlan = annualPopupPlan;
            } else {
               annualOfferPlan = null;
            }
            // As for the monthly popup, cycles are read only through a plan with an intro offer;
            // otherwise the stored yearly count stays.
            if (annualOfferPlan != null) {
               Integer annualCycles = annualOfferPlan.getBillingCycleCount();
               if (annualCycles != null) {
                  yearlyPopupCycleCount = annualCycles;
               } else {
                  yearlyPopupCycleCount = ((IapMain2State)state.getValue()).getYearlyPopupCycleCount();
               }
            } else {
               yearlyPopupCycleCount = ((IapMain2State)state.getValue()).getYearlyPopupCycleCount();
            }
         } else {
            yearlyPopupCycleCount = ((IapMain2State)state.getValue()).getYearlyPopupCycleCount();
         }

         if (annualPopupPlan != null) {
            String yearlyPopupDaysText = annualPopupPlan.getTrialDays();
            if (yearlyPopupDaysText != null) {
               if (StringsKt.isBlank(yearlyPopupDaysText)) {
                  yearlyPopupDaysText = null;
               }
               if (yearlyPopupDaysText != null) {
                  yearlyPopupTrialDays = PdfUtils2.parseDurationDays(yearlyPopupDaysText);
               } else {
                  yearlyPopupTrialDays = ((IapMain2State)state.getValue()).getYearlyPopupTrialDays();
               }
            } else {
               yearlyPopupTrialDays = ((IapMain2State)state.getValue()).getYearlyPopupTrialDays();
            }
         } else {
            yearlyPopupTrialDays = ((IapMain2State)state.getValue()).getYearlyPopupTrialDays();
         }
      } while (!state.compareAndSet(current, previous.copy(previous.getVariantId(), previous.getFeatureName(), previous.getFromSplash(), previous.getSelectedPlan(), previous.isDiscountedOffer(), previous.getTrialChecked(), hasWeeklyTrial, hasMonthlyTrial, hasYearlyTrial, weeklyPrice, weeklyNoTrialPrice, monthlyPrice, monthlyNoTrialPrice, yearlyPrice, yearlyNoTrialPrice, lifetimePrice, weeklyTrialDays, monthlyTrialDays, yearlyTrialDays, monthlyPopupDiscountPrice, monthlyPopupRegularPrice, monthlyPopupCycleCount, monthlyPopupTrialDays, yearlyPopupDiscountPrice, yearlyPopupRegularPrice, yearlyPopupCycleCount, yearlyPopupTrialDays)));
      // Reached only after compareAndSet succeeds; the body always completes without suspending.
      return Unit.INSTANCE;
   }
}
