/*
 * Runs the paid-plan screen: it inflates the subscription layout, builds a view binding, and fills
 * the price, discount and trial labels. Those product lists come from a BillingManager, either
 * already held at creation or delivered later through the BillingListener callbacks. The price
 * passes also keep the monthly, yearly and remove_ads products and save a pending trial-day count
 * in default preferences. updatePlanSelection records the chosen plan in selectedPlan, and
 * launchBillingFlow starts the purchase for that plan. When handlePurchase gets a purchased state,
 * premium is granted in two stores, the product and time are recorded, analytics events follow
 * from the product and saved trial days, and the screen closes.
 */
package com.syneza.cam.scanner.free.activity.subscription;

import aa.ActivityOwnerProvider;
import aa.KoinViewModelLoader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.android.billingclient.api.Purchase;
import com.camscanner.documentscanner.pdfscanner.textscanner.photos.scanner.R;

import fi.AnalyticsLoggers;

import g5.ActivityUtils;

import h9.InjectedValueProvider;

import i8.ViewUtils;

import ie.StringExtensions;

import j5.BillingFactory;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import la.PurchaseCompletedRunnable;
import la.SubscriptionClickListener;
import la.SubscriptionViewModel;

import m7.BindingHolder;
import m7.OfferUtils;

import me.AppUtils;

import o7.PremiumEvents;

import q.UnboxedEnums;

import ra.LayoutInappSubscriptionBinding;

import rd.LazyValue;

import ua.PreferenceStore;

import va.BillingListener;
import va.BillingManager;

import y2.OneTimeOffer;
import y2.PricingPhaseInfo;
import y2.ProductInfo;
import y2.ProductQueryResult;
import y2.SubscriptionOffer;

import app.pdf3.PdfUtils2;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionActivity extends LocalizationActivity implements BillingListener {
    /**
     * Zero is both the default trial-day count and the background resource id that clears a plan
     * row's highlight.
     */
    private static final int NONE = 0;

    /**
     * Set in onCreate; every later method reads views through its content, so none of them may run
     * before onCreate has built it.
     */
    public BindingHolder binding;
    /**
     * May be null when BillingFactory.create returns none; onCreate then skips the cached product
     * lists.
     */
    public BillingManager billing;
    /**
     * Plan code read by launchBillingFlow and written by updatePlanSelection; starting at 2
     * matches the yearly row that showSubscriptionPrices selects.
     */
    public int selectedPlan = 2;
    /**
     * Resolved on first use in grantPremium, where it is cast to a SharedPreferences.Editor.
     */
    public final LazyValue prefsEditor = AppUtils.lazy(1, new InjectedValueProvider(this, null, null, 16));
    /**
     * Resolved as a SubscriptionViewModel, whose repository supplies the preference store that
     * grantPremium writes.
     */
    public final LazyValue dependencies = AppUtils.lazy(3, new KoinViewModelLoader(this, new ActivityOwnerProvider(this, 17), 17));
    /**
     * The three product fields stay null until a matching product id arrives in a price list;
     * launchBillingFlow starts nothing for a plan whose product is still null.
     */
    public ProductInfo removeAdsProduct = null;
    public ProductInfo monthlyProduct = null;
    public ProductInfo yearlyProduct = null;

    /**
     * Marks the user premium in the view model's preference store, notifies PremiumEvents, then
     * writes the same flag through the lazily resolved editor with a synchronous commit. Both
     * onPremiumGranted and a purchased handlePurchase end up here.
     */
    public final void grantPremium() {
        PreferenceStore store = ((SubscriptionViewModel) dependencies.getValue()).repository.preferenceStore;
        store.putBoolean("is_premium", true);
        store.putBoolean("is_premium", true);
        PremiumEvents.notifyPremium(this);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) prefsEditor.getValue();
        editor.putBoolean("is_premium", true);
        editor.commit();
    }

    /**
     * Billing callback that grants premium without the purchase-time, product and analytics
     * bookkeeping that handlePurchase adds.
     */
    @Override
    public final void onPremiumGranted() {
        grantPremium();
    }

    @Override
    public final void onItemAlreadyOwned() {
        AnalyticsLoggers.shared.logMessage("itemAlreadyOwned");
    }

    /**
     * Billing callback for subscription products that arrive after onCreate; runs the same
     * rendering as the cached path.
     */
    @Override
    public final void onSubscriptionsLoaded(ProductQueryResult products) {
        showSubscriptionPrices(products);
    }

    @Override
    public final void onInAppLoaded(ProductQueryResult products) {
        updateRemoveAdsPrice(products);
    }

    // Looks up a required child view and fails the same way generated view bindings do.
    private static View requireChild(View parent, int id) {
        // Throws at once with the id's resource name, so a layout missing a view fails in onCreate
        // rather than at first use.
        View child = AppUtils.findChildViewById(parent, id);
        if (child == null) {
            String resourceName = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window background before the content view is inflated.
        getWindow().setBackgroundDrawableResource(R.drawable.bg_splash_white);
        // Inflated without a parent; setContentView attaches it below.
        View rootView = getLayoutInflater().inflate(R.layout.activity_subscription, null, false);
        // The nested subscription layout is required; without it none of the child lookups can
        // run.
        View inappView = AppUtils.findChildViewById(rootView, R.id.layout_inapp_subscription);
        if (inappView == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.layout_inapp_subscription);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Views fetched and discarded are still checked, so each of these ids must exist in the
        // layout even though the binding keeps only some of them.
        requireChild(inappView, R.id.guideline);
        requireChild(inappView, R.id.imageView);
        requireChild(inappView, R.id.iv_ad_block_subscription);
        requireChild(inappView, R.id.iv_add_folder_subscription);
        ImageView ivBadgeYearly = (ImageView) requireChild(inappView, R.id.iv_badge_yearly);
        ImageView ivCheckboxInapp = (ImageView) requireChild(inappView, R.id.iv_checkbox_inapp);
        ImageView ivCheckboxMonthly = (ImageView) requireChild(inappView, R.id.iv_checkbox_monthly);
        ImageView ivCheckboxYearly = (ImageView) requireChild(inappView, R.id.iv_checkbox_yearly);
        ImageView ivCloseInappSubscription = (ImageView) requireChild(inappView, R.id.iv_close_inapp_subscription);
        requireChild(inappView, R.id.iv_crown_subscription);
        requireChild(inappView, R.id.iv_high_definition_subscription);
        requireChild(inappView, R.id.iv_pen_subscription);
        requireChild(inappView, R.id.tv_cancel_subscription);
        TextView tvContinueDetailSubscription = (TextView) requireChild(inappView, R.id.tv_continue_detail_subscription);
        requireChild(inappView, R.id.tv_continue_subscription);
        TextView tvDiscountHintYearly = (TextView) requireChild(inappView, R.id.tv_discount_hint_yearly);
        TextView tvPriceInapp = (TextView) requireChild(inappView, R.id.tv_price_inapp);
        TextView tvPriceMonthly = (TextView) requireChild(inappView, R.id.tv_price_monthly);
        TextView tvPriceYearly = (TextView) requireChild(inappView, R.id.tv_price_yearly);
        TextView tvPrivacySubscription = (TextView) requireChild(inappView, R.id.tv_privacy_subscription);
        requireChild(inappView, R.id.tv_separator);
        requireChild(inappView, R.id.tv_separator_1);
        TextView tvTermsSubscription = (TextView) requireChild(inappView, R.id.tv_terms_subscription);
        TextView tvTitleSubscription = (TextView) requireChild(inappView, R.id.tv_title_subscription);
        TextView tvTrialMonthly = (TextView) requireChild(inappView, R.id.tv_trial_monthly);
        TextView tvTrialYearly = (TextView) requireChild(inappView, R.id.tv_trial_yearly);
        View divider = requireChild(inappView, R.id.view);
        View viewContinueSubscription = requireChild(inappView, R.id.view_continue_subscription);
        View viewInapp = requireChild(inappView, R.id.view_inapp);
        View viewMonthly = requireChild(inappView, R.id.view_monthly);
        View viewYearly = requireChild(inappView, R.id.view_yearly);
        // The binding takes the views in a fixed constructor order; adding or removing a view
        // means changing this call to match.
        LayoutInappSubscriptionBinding inappBinding = new LayoutInappSubscriptionBinding((ConstraintLayout) inappView,
                ivBadgeYearly, ivCheckboxInapp, ivCheckboxMonthly, ivCheckboxYearly, ivCloseInappSubscription,
                tvContinueDetailSubscription, tvDiscountHintYearly, tvPriceInapp, tvPriceMonthly, tvPriceYearly,
                tvPrivacySubscription, tvTermsSubscription, tvTitleSubscription, tvTrialMonthly, tvTrialYearly,
                divider, viewContinueSubscription, viewInapp, viewMonthly, viewYearly);
        // binding must be assigned before the cached price lists are shown below, because those
        // renderers write into binding.content.
        binding = new BindingHolder((ConstraintLayout) rootView, inappBinding, 18);
        setContentView(binding.getRoot());

        // Applied here and again on every window focus change in onWindowFocusChanged.
        Window window = getWindow();
        ConstraintLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        ViewUtils.applyImmersive(window, root);

        // If the manager already holds queried subscription products they are rendered now;
        // otherwise onSubscriptionsLoaded renders them when they arrive.
        BillingManager rc = BillingFactory.create(this, getLifecycle());
        billing = rc;
        if (rc != null) {
            ProductQueryResult subs = rc.subscriptionProducts;
            if (subs != null) {
                showSubscriptionPrices(subs);
            }
        }

        // Same cached-or-later rule for the one-time remove_ads product, whose later delivery
        // comes through onInAppLoaded.
        BillingManager rcB = billing;
        if (rcB != null) {
            ProductQueryResult rem = rcB.inAppProducts;
            if (rem != null) {
                updateRemoveAdsPrice(rem);
            }
        }

        // The nested layout is shown explicitly, then each tappable view gets a
        // SubscriptionClickListener built with its own code from 0 to 6.
        LayoutInappSubscriptionBinding inapp = (LayoutInappSubscriptionBinding) binding.content;
        ConstraintLayout inappRoot = inapp.root;
        Intrinsics.checkNotNullExpressionValue(inappRoot, "binding.layoutInappSubscription.root");
        ViewUtils.show(inappRoot);

        ((TextView) inapp.tvTermsSubscription).setOnClickListener(new SubscriptionClickListener(this, 0));
        inapp.tvPrivacySubscription.setOnClickListener(new SubscriptionClickListener(this, 1));
        inapp.ivCloseInappSubscription.setOnClickListener(new SubscriptionClickListener(this, 2));
        inapp.viewMonthly.setOnClickListener(new SubscriptionClickListener(this, 3));
        inapp.viewYearly.setOnClickListener(new SubscriptionClickListener(this, 4));
        inapp.viewInapp.setOnClickListener(new SubscriptionClickListener(this, 5));
        inapp.viewContinueSubscription.setOnClickListener(new SubscriptionClickListener(this, 6));
    }

    /**
     * Re-applies the immersive window setup whenever focus changes, which needs binding set by
     * onCreate.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        ConstraintLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        ViewUtils.applyImmersive(window, root);
    }

    /**
     * Only purchases in the PURCHASED state are acted on; any other state returns before premium
     * is granted or anything is recorded.
     */
    @Override
    public final void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        grantPremium();
        // Stores the purchase time in milliseconds in default preferences.
        SharedPreferences prefs = AppUtils.defaultPreferences(this);
        Intrinsics.checkNotNullExpressionValue(prefs, "getDefaultSharedPreferences(appContext)");
        SharedPreferences.Editor editor = prefs.edit();
        long currentTime = System.currentTimeMillis();
        editor.putLong("subs_purchased_time", currentTime).apply();

        // product keeps the last recognised id; an id other than monthly, monthly_splash or yearly
        // leaves it unchanged, and a purchase with no recognised id leaves it empty.
        String product = "";
        List<String> products = purchase.getProducts();

        // Each recognised id overwrites in_app_product, so with several recognised ids the last
        // one in the list is the one that stays saved.
        for (String item : products) {
            if (item != null) {
                switch (item) {
                    case "monthly":
                    case "monthly_splash":
                        Log.d("BillingTool__", "setInAppData => product : " + item);
                        SharedPreferences prefsMonthly = AppUtils.defaultPreferences(this);
                        Intrinsics.checkNotNullExpressionValue(prefsMonthly, "getDefaultSharedPreferences(appContext)");
                        SharedPreferences.Editor editorMonthly = prefsMonthly.edit();
                        editorMonthly.putString("in_app_product", item).apply();
                        product = item;
                        break;
                    case "yearly":
                        Log.d("BillingTool__", "handlePurchase => product : " + item);
                        SharedPreferences prefsYearly = AppUtils.defaultPreferences(this);
                        Intrinsics.checkNotNullExpressionValue(prefsYearly, "getDefaultSharedPreferences(appContext)");
                        SharedPreferences.Editor editorYearly = prefsYearly.edit();
                        editorYearly.putString("in_app_product", item).apply();
                        product = item;
                        break;
                }
            }
        }

        // Reads the trial length that showSubscriptionPrices saved from the yearly product's Free
        // phase; 0 when none was saved.
        SharedPreferences tempPrefs = AppUtils.defaultPreferences(this);
        Intrinsics.checkNotNullExpressionValue(tempPrefs, "getDefaultSharedPreferences(appContext)");
        int tempTrialDays = tempPrefs.getInt("temp_trial_days", NONE);

        // A yearly purchase with a saved trial, for example 3 days, logs the trial event and
        // copies 3 into trial_days; with 0 it logs a paid annual purchase. Only the exact id
        // monthly logs a monthly purchase, so monthly_splash is saved above but logs nothing here.
        if (Intrinsics.areEqual(product, "yearly")) {
            if (tempTrialDays > 0) {
                AnalyticsLoggers.shared.logEvent("Free_3Day_Trial");
                AnalyticsLoggers.shared.logMessage("Free_3Day_Trial");
                SharedPreferences trialPrefs = AppUtils.defaultPreferences(this);
                Intrinsics.checkNotNullExpressionValue(trialPrefs, "getDefaultSharedPreferences(appContext)");
                trialPrefs.edit().putInt("trial_days", tempTrialDays).apply();
            } else {
                AnalyticsLoggers.shared.logEvent("Subscription_Purchase");
                AnalyticsLoggers.shared.logMessage("Subscription_Purchase");
                AnalyticsLoggers.shared.logEvent("Annual_Subscription");
                AnalyticsLoggers.shared.logMessage("Annual_Subscription");
            }
        } else if (Intrinsics.areEqual(product, "monthly")) {
            AnalyticsLoggers.shared.logEvent("Subscription_Purchase");
            AnalyticsLoggers.shared.logMessage("Subscription_Purchase");
            AnalyticsLoggers.shared.logEvent("Monthly_Subscription");
            AnalyticsLoggers.shared.logMessage("Monthly_Subscription");
        }

        // The pending count is cleared after every purchased state, whatever the product, so a
        // later purchase cannot reuse it.
        SharedPreferences finalTempPrefs = AppUtils.defaultPreferences(this);
        Intrinsics.checkNotNullExpressionValue(finalTempPrefs, "getDefaultSharedPreferences(appContext)");
        finalTempPrefs.edit().putInt("temp_trial_days", NONE).apply();

        // Posts the completion work to the UI thread, then closes the screen through
        // ActivityUtils.
        runOnUiThread(new PurchaseCompletedRunnable(this));
        ActivityUtils.closeAfterPurchase(this);
    }

    /**
     * Finds the remove_ads product, keeps it for launchBillingFlow and writes its one-time price
     * into the inapp price label.
     */
    public final void updateRemoveAdsPrice(ProductQueryResult result) {
        List<ProductInfo> products = result.products;
        if (products != null) {
            for (ProductInfo product : products) {
                if (Intrinsics.areEqual(product.productId, "remove_ads")) {
                    removeAdsProduct = product;
                    OneTimeOffer offer = product.oneTimeOffer();
                    String price = null;
                    // price stays null when the product has no one-time offer or that offer has no
                    // formatted price; only a present price gets a trailing .00 stripped, so 4.00
                    // shows as 4.
                    if (offer != null && (price = (String) offer.formattedPrice) != null) {
                        price = StringExtensions.removeSuffix(price, ".00");
                    }
                    // StringBuilder.append of a null price writes the text null, so the label then
                    // starts with null before the one-time-purchase string.
                    StringBuilder sb = new StringBuilder();
                    sb.append(price);
                    sb.append(" / ");
                    sb.append(getString(R.string.one_time_purchase));
                    String finalText = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(finalText, "StringBuilder().apply(builderAction).toString()");
                    ((LayoutInappSubscriptionBinding) binding.content).tvPriceInapp.setText(finalText);
                }
            }
        }
    }

    /**
     * Walks the subscription products once, storing the monthly and yearly products and writing
     * their labels. basePrice, year, tempBasePriceY and tempTrialDays are declared outside the
     * loop and shared by every item, and the yearly row is selected at the end.
     */
    public final void showSubscriptionPrices(ProductQueryResult result) {
        List<ProductInfo> products = result.products;
        if (products != null) {
            String basePrice = "";
            int tempTrialDays = NONE;
            String year = "";
            String tempBasePriceY = "";

            for (ProductInfo product : products) {
                String pid = product.productId;
                // Product ids other than monthly and yearly are skipped.
                if (pid.equals("monthly")) {
                    monthlyProduct = product;
                    ArrayList<SubscriptionOffer> offers = (ArrayList<SubscriptionOffer>) product.offers;

                    List<PricingPhaseInfo> pricingPhaseList = null;
                    if (offers != null) {
                        // Only the first offer's pricing phases are read; the offers list must
                        // hold at least one entry, since get(0) on an empty list throws.
                        SubscriptionOffer firstOffer = (SubscriptionOffer) offers.get(0);
                        if (firstOffer != null && firstOffer.pricingPhases != null) {
                            pricingPhaseList = (List<PricingPhaseInfo>) firstOffer.pricingPhases.phases;
                        }
                    }

                    if (pricingPhaseList != null) {
                        for (PricingPhaseInfo pricingPhase : pricingPhaseList) {
                            // The phase with ISO 8601 period P1M supplies the monthly price; if
                            // several match the last one wins, and if none match basePrice keeps
                            // its previous value.
                            if (Intrinsics.areEqual(pricingPhase.billingPeriod, "P1M")) {
                                String formattedPrice = pricingPhase.formattedPrice;
                                Intrinsics.checkNotNullExpressionValue(formattedPrice, "pricingPhase.formattedPrice");
                                basePrice = StringExtensions.removeSuffix(formattedPrice, ".00");
                            }
                        }
                    }

                    StringBuilder sbM = new StringBuilder();
                    sbM.append(basePrice);
                    sbM.append(" / ");
                    sbM.append(getString(R.string.month));
                    String fullPriceM = sbM.toString();
                    Intrinsics.checkNotNullExpressionValue(fullPriceM, "StringBuilder().apply(builderAction).toString()");
                    ((LayoutInappSubscriptionBinding) binding.content).tvPriceMonthly.setText(fullPriceM);
                } else if (pid.equals("yearly")) {
                    // The yearly branch fills four labels: the yearly price, a per-month hint, the
                    // trial length and the continue-button detail.
                    yearlyProduct = product;
                    ArrayList<SubscriptionOffer> offers = (ArrayList<SubscriptionOffer>) product.offers;

                    List<PricingPhaseInfo> pricingPhaseList = null;
                    if (offers != null) {
                        SubscriptionOffer firstOffer = (SubscriptionOffer) offers.get(0);
                        if (firstOffer != null && firstOffer.pricingPhases != null) {
                            pricingPhaseList = (List<PricingPhaseInfo>) firstOffer.pricingPhases.phases;
                        }
                    }

                    if (pricingPhaseList != null) {
                        for (PricingPhaseInfo pricingPhase : pricingPhaseList) {
                            // The P1Y phase gives the yearly price, its currency code for the hint
                            // and a per-month figure.
                            if (Intrinsics.areEqual(pricingPhase.billingPeriod, "P1Y")) {
                                String formattedPrice = pricingPhase.formattedPrice;
                                Intrinsics.checkNotNullExpressionValue(formattedPrice, "pricingPhase.formattedPrice");
                                basePrice = StringExtensions.removeSuffix(formattedPrice, ".00");
                                tempBasePriceY = pricingPhase.priceCurrencyCode;
                                Intrinsics.checkNotNullExpressionValue(tempBasePriceY, "pricingPhase.priceCurrencyCode");
                                // priceAmountMicros / 1_000_000 is long division, so only whole
                                // currency units remain before dividing by 12. For example,
                                // 59_990_000 micros gives 59, and 59 / 12 = 4.9166…, which the
                                // US-symbol format with CEILING rounding turns into 4.92;
                                // 120_000_000 gives 10 with no decimals shown.
                                double newPrice = (double) (pricingPhase.priceAmountMicros / 1_000_000) / 12.0;
                                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                                DecimalFormat df = new DecimalFormat("###,###.##", symbols);
                                df.setRoundingMode(RoundingMode.CEILING);
                                year = df.format(newPrice);
                                Intrinsics.checkNotNullExpressionValue(year, "format(this@simpleFormat)");
                            }

                            // A phase whose formatted price is exactly Free is taken as the trial.
                            // Its billing period goes to PdfUtils2.parseDurationDays, and the
                            // result is kept for the labels and saved as temp_trial_days for
                            // handlePurchase. An empty period is skipped.
                            if (Intrinsics.areEqual(pricingPhase.formattedPrice, "Free")) {
                                String duration = pricingPhase.billingPeriod;
                                Intrinsics.checkNotNullExpressionValue(duration, "it");
                                String tempDuration = duration.length() == 0 ? (String) null : duration;
                                if (tempDuration != null) {
                                    tempTrialDays = PdfUtils2.parseDurationDays(tempDuration);
                                    SharedPreferences tdPrefs = AppUtils.defaultPreferences(this);
                                    Intrinsics.checkNotNullExpressionValue(tdPrefs, "getDefaultSharedPreferences(appContext)");
                                    tdPrefs.edit().putInt("temp_trial_days", tempTrialDays).apply();
                                    Log.d("BillingTool__", "setDataSubscription: " + "tempTrialDays : " + tempTrialDays);
                                }
                            }
                        }
                    }

                    // The yearly label uses basePrice as set by the P1Y phase.
                    StringBuilder sbY = new StringBuilder();
                    sbY.append(basePrice);
                    sbY.append(" / ");
                    sbY.append(getString(R.string.year));
                    String fullPriceY = sbY.toString();
                    Intrinsics.checkNotNullExpressionValue(fullPriceY, "StringBuilder().apply(builderAction).toString()");
                    ((LayoutInappSubscriptionBinding) binding.content).tvPriceYearly.setText(fullPriceY);

                    // With the 4.92 example the hint reads the currency code, a space, 4.92, then
                    // / and the month string, all inside parentheses.
                    StringBuilder sbDisc = new StringBuilder();
                    sbDisc.append("(");
                    sbDisc.append(tempBasePriceY);
                    sbDisc.append(" ");
                    sbDisc.append(year);
                    sbDisc.append(" / ");
                    sbDisc.append(getString(R.string.month));
                    sbDisc.append(")");
                    String fullHint = sbDisc.toString();
                    Intrinsics.checkNotNullExpressionValue(fullHint, "StringBuilder().apply(builderAction).toString()");
                    ((LayoutInappSubscriptionBinding) binding.content).tvDiscountHintYearly.setText(fullHint);

                    // The trial count is written even when it is 0, so a yearly product without a
                    // Free phase shows 0 before the free-trial string.
                    StringBuilder sbTrial = new StringBuilder();
                    sbTrial.append(tempTrialDays);
                    sbTrial.append("  ");
                    sbTrial.append(getString(R.string.days_free_trial));
                    String fullTrialText = sbTrial.toString();
                    Intrinsics.checkNotNullExpressionValue(fullTrialText, "StringBuilder().apply(builderAction).toString()");
                    ((TextView) ((LayoutInappSubscriptionBinding) binding.content).tvTrialYearly).setText(fullTrialText);

                    // The continue detail joins the trial text and a comma with the then string,
                    // basePrice, / and the month string.
                    StringBuilder sbCont = new StringBuilder();
                    sbCont.append(tempTrialDays);
                    sbCont.append("  ");
                    sbCont.append(getString(R.string.days_free_trial));
                    sbCont.append(",");
                    String contPart1 = sbCont.toString();
                    Intrinsics.checkNotNullExpressionValue(contPart1, "StringBuilder().apply(builderAction).toString()");

                    String contThen = getString(R.string.then);
                    String contMonth = getString(R.string.month);

                    StringBuilder sbContPayment = new StringBuilder();
                    sbContPayment.append(" ");
                    sbContPayment.append(contThen);
                    sbContPayment.append(" ");
                    sbContPayment.append(basePrice);
                    sbContPayment.append(" / ");
                    sbContPayment.append(contMonth);
                    String contPart2 = sbContPayment.toString();

                    String finalContText = contPart1 + contPart2;
                    Intrinsics.checkNotNullExpressionValue(finalContText, "StringBuilder().apply(builderAction).toString()");
                    ((LayoutInappSubscriptionBinding) binding.content).tvContinueDetailSubscription.setText(finalContText);
                }
            }
        }

        // Selects the yearly row, code 2, after every call, even when the product list is null,
        // which also sets selectedPlan back to 2.
        updatePlanSelection(2);
    }

    /**
     * Starts the purchase for selectedPlan with the given manager: a subscription using the first
     * offer token for monthly or yearly, or a one-time purchase for remove_ads.
     */
    public final void launchBillingFlow(BillingManager rm) {
        String token = null;
        int selected = selectedPlan;
        // The ordinal picks the branch: 0 monthly, 1 yearly, 2 remove_ads; any other value starts
        // nothing.
        int index = UnboxedEnums.ordinal(selected);

        if (index == 0) {
            if (monthlyProduct != null) {
                ArrayList<SubscriptionOffer> offers = (ArrayList<SubscriptionOffer>) monthlyProduct.offers;
                if (offers != null) {
                    token = OfferUtils.firstOfferToken(offers);
                }
            }
            // Nothing is launched when the product has not arrived yet or no offer token was
            // found.
            if (monthlyProduct != null && token != null) {
                rm.launchSubscription(this, monthlyProduct, token);
            }
        } else if (index == 1) {
            if (yearlyProduct != null) {
                ArrayList<SubscriptionOffer> offers = (ArrayList<SubscriptionOffer>) yearlyProduct.offers;
                if (offers != null) {
                    token = OfferUtils.firstOfferToken(offers);
                }
            }
            if (yearlyProduct != null && token != null) {
                rm.launchSubscription(this, yearlyProduct, token);
            }
        } else if (index == 2) {
            // remove_ads needs no offer token, only its stored product.
            if (removeAdsProduct != null) {
                rm.launchInAppPurchase(this, removeAdsProduct);
            }
        }
    }

    /**
     * Highlights one of the three plan rows, then stores the code in selectedPlan for
     * launchBillingFlow.
     */
    public final void updatePlanSelection(int selected) {
        // Plan values start at 1 (monthly, yearly, remove ads); 0 is not a valid plan.
        if (selected == 0) {
            // throw null raises a NullPointerException, so code 0 fails before any view changes
            // and selectedPlan keeps its old value.
            throw null;
        }

        // Code 2, for example, gives index 1, the yearly row; a code above 3 changes no view but
        // is still stored.
        int index = selected - 1;
        LayoutInappSubscriptionBinding inapp = (LayoutInappSubscriptionBinding) binding.content;

        // Each branch sets all three checkboxes and all three backgrounds, so exactly one row
        // appears selected whatever was shown before.
        if (index == 0) {
            inapp.ivCheckboxMonthly.setImageResource(R.drawable.ic_check_circle_with_background);
            inapp.ivCheckboxYearly.setImageResource(R.drawable.circle_unchecked_radio);
            inapp.ivCheckboxInapp.setImageResource(R.drawable.circle_unchecked_radio);
            inapp.viewMonthly.setBackgroundResource(R.drawable.bg_select_subscription);
            // Resource id 0 removes the background, clearing the highlight from the unselected
            // rows.
            inapp.viewYearly.setBackgroundResource(NONE);
            inapp.viewInapp.setBackgroundResource(NONE);
            TextView tvTrialMonthly = (TextView) inapp.tvTrialMonthly;
            Intrinsics.checkNotNullExpressionValue(tvTrialMonthly, "binding.layoutInappSubscription.tvTrialMonthly");
            ViewUtils.hide(tvTrialMonthly);
            ImageView ivBadgeYearly = inapp.ivBadgeYearly;
            Intrinsics.checkNotNullExpressionValue(ivBadgeYearly, "binding.layoutInappSubscription.ivBadgeYearly");
            ViewUtils.hide(ivBadgeYearly);
            TextView tvTrialYearly = (TextView) inapp.tvTrialYearly;
            Intrinsics.checkNotNullExpressionValue(tvTrialYearly, "binding.layoutInappSubscription.tvTrialYearly");
            ViewUtils.hide(tvTrialYearly);
            TextView tvContDetail = inapp.tvContinueDetailSubscription;
            Intrinsics.checkNotNullExpressionValue(tvContDetail, "binding.layoutInappSubsc\u2026ontinueDetailSubscription");
            // The continue detail uses makeInvisible while the other extras use hide; it is shown
            // only for the yearly row.
            ViewUtils.makeInvisible(tvContDetail);
        } else if (index == 1) {
            inapp.ivCheckboxMonthly.setImageResource(R.drawable.circle_unchecked_radio);
            inapp.ivCheckboxYearly.setImageResource(R.drawable.ic_check_circle_with_background);
            inapp.ivCheckboxInapp.setImageResource(R.drawable.circle_unchecked_radio);
            inapp.viewMonthly.setBackgroundResource(NONE);
            inapp.viewYearly.setBackgroundResource(R.drawable.bg_select_subscription);
            inapp.viewInapp.setBackgroundResource(NONE);
            TextView tvTrialMonthly = (TextView) inapp.tvTrialMonthly;
            Intrinsics.checkNotNullExpressionValue(tvTrialMonthly, "binding.layoutInappSubscription.tvTrialMonthly");
            ViewUtils.hide(tvTrialMonthly);
            ImageView ivBadgeYearly = inapp.ivBadgeYearly;
            Intrinsics.checkNotNullExpressionValue(ivBadgeYearly, "binding.layoutInappSubscription.ivBadgeYearly");
            ViewUtils.show(ivBadgeYearly);
            TextView tvTrialYearly = (TextView) inapp.tvTrialYearly;
            Intrinsics.checkNotNullExpressionValue(tvTrialYearly, "binding.layoutInappSubscription.tvTrialYearly");
            ViewUtils.show(tvTrialYearly);
            TextView tvContDetail = inapp.tvContinueDetailSubscription;
            Intrinsics.checkNotNullExpressionValue(tvContDetail, "binding.layoutInappSubsc\u2026ontinueDetailSubscription");
            // The yearly row alone shows the badge, the yearly trial text and the continue detail;
            // tvTrialMonthly is hidden in every branch.
            ViewUtils.show(tvContDetail);
        } else if (index == 2) {
            inapp.ivCheckboxMonthly.setImageResource(R.drawable.circle_unchecked_radio);
            inapp.ivCheckboxYearly.setImageResource(R.drawable.circle_unchecked_radio);
            inapp.ivCheckboxInapp.setImageResource(R.drawable.ic_check_circle_with_background);
            inapp.viewMonthly.setBackgroundResource(NONE);
            inapp.viewYearly.setBackgroundResource(NONE);
            inapp.viewInapp.setBackgroundResource(R.drawable.bg_select_subscription);
            ImageView ivBadgeYearly = inapp.ivBadgeYearly;
            Intrinsics.checkNotNullExpressionValue(ivBadgeYearly, "binding.layoutInappSubscription.ivBadgeYearly");
            ViewUtils.hide(ivBadgeYearly);
            TextView tvTrialMonthly = (TextView) inapp.tvTrialMonthly;
            Intrinsics.checkNotNullExpressionValue(tvTrialMonthly, "binding.layoutInappSubscription.tvTrialMonthly");
            ViewUtils.hide(tvTrialMonthly);
            TextView tvTrialYearly = (TextView) inapp.tvTrialYearly;
            Intrinsics.checkNotNullExpressionValue(tvTrialYearly, "binding.layoutInappSubscription.tvTrialYearly");
            ViewUtils.hide(tvTrialYearly);
            TextView tvContDetail = inapp.tvContinueDetailSubscription;
            Intrinsics.checkNotNullExpressionValue(tvContDetail, "binding.layoutInappSubsc\u2026ontinueDetailSubscription");
            ViewUtils.makeInvisible(tvContDetail);
        }
        // Stored after the view updates, so a later launchBillingFlow uses this plan.
        selectedPlan = selected;
    }
}
