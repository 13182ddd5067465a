/*
 * Shows a discount banner on a result screen, in one of two layout variants, and reports whether
 * it is on screen. attach stores the activity, view model, editor and both layout bindings, and
 * registers for lifecycle events. It also loads four discounted products into the view model,
 * starts a collector coroutine and then calls showBanner with the remote banner config. showBanner
 * hides both layouts, stops early for premium or ad-free users, a rejected config or a missing
 * price, and otherwise fills the texts, wires clicks and slides the banner in. Every show or hide
 * ends by calling onBannerVisibilityChanged, and clearState, also run from onDestroy, cancels the
 * timer and job and drops all references.
 */
package app.iap

import app.pdf3.BannerPlacement
import app.pdf3.CountdownDigitsTimer as CountdownTimer
import app.billing.BillingRepository
import app.util8.ViewUtils
import app.docs.util.isRtlLayout
import app.slots.AdSlot
import localization.getLocalizedText
import app.splash2.PaywallDiscountViewModel
import app.pdf3.PlanType
import pricing.PricingModel
import app.promo.BannerVisibilityChecker
import app.banner.BannerAd
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.RemoteConfigHelper
import com.android.billingclient.api.ProductDetails
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.domain.models.iap.IapRemoteBannerConfig
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn
import com.syneza.cam.scanner.free.views.widget.ShadowTextView
import com.syneza.cam.scanner.free.views.widget.ShadowTextViewV2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import android.content.SharedPreferences
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import java.util.Locale

@Suppress("unused")
class IapResultBannerController : DefaultLifecycleObserver, KoinComponent {

    /**
     * These four references are filled by attach and nulled by clearState; showBanner returns
     * without effect while any of activity, viewModel or the bindings is null.
     */
    var activity:          FragmentActivity?                         = null
    var viewModel:         PaywallDiscountViewModel?                 = null
    var editor:            SharedPreferences.Editor?                 = null
    var lifecycle:         Lifecycle?                                = null
    /**
     * True from the first attach until clearState, so repeated attach calls register the lifecycle
     * observer and launch the collector only once.
     */
    var attached:          Boolean                                   = false
    /**
     * The coroutine launched on the activity's lifecycleScope in the first attach; clearState
     * cancels it.
     */
    var collectJob:        Job?                                      = null
    var bindingV1:         BannerAd?                                 = null
    var bindingV2:         AdSlot?                                   = null
    /**
     * Set in showBanner from the banner config before bindViews runs; bindViews and both animation
     * choices read it, so a stale value picks the wrong layout.
     */
    var useResultBannerLayoutV2: Boolean                             = false
    /**
     * Only cancelled and nulled in this class, always through cancelTimer.
     */
    @JvmField var bannerTimer: CountdownTimer?                           = null

    /**
     * Resolved through Koin on first access via getKoin, which uses the global context, so Koin
     * must be started before these are read.
     */
    val lazyBannerConfig:  Lazy<BannerVisibilityChecker>             = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<BannerVisibilityChecker>() }
    val lazyBannerService: Lazy<app.repository.BillingRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<app.repository.BillingRepository>() }
    /**
     * Built on first access with a constructor argument resolved from Koin; attach reads its
     * billingRepository to load products.
     */
    val lazyPricingModel:  Lazy<PricingModel>                        = lazy { PricingModel(get()) }

    /**
     * Starts as a no-op, is replaced on every attach and reset to a no-op by clearState after one
     * last false call.
     */
    var onBannerVisibilityChanged: (Boolean) -> Unit = {}

    /**
     * Nulling after cancel makes a repeated call a no-op, so every exit path can call it freely.
     */
    fun cancelTimer() {
        bannerTimer?.cancel()
        bannerTimer = null
    }

    /**
     * Cancels the timer and collector first; the two branches differ only in whether lifecycle and
     * context references also have to be released.
     */
    fun clearState() {
        cancelTimer()
        collectJob?.cancel(null)
        collectJob = null
        // Never attached means no observer was added and activity, viewModel and editor were never
        // set, so only the bindings and callback are cleared.
        if (!attached) {
            bindingV1         = null
            bindingV2    = null
            // The owner hears false before the callback is replaced, so anything it shows for the
            // banner is reset.
            onBannerVisibilityChanged(false)
            onBannerVisibilityChanged = {}
            return
        }
        attached         = false
        // Removing the observer before nulling lifecycle stops onDestroy from calling back into a
        // cleared controller.
        lifecycle?.removeObserver(this)
        this.lifecycle   = null
        activity         = null
        viewModel        = null
        editor           = null
        bindingV1         = null
        bindingV2    = null
        onBannerVisibilityChanged(false)
        onBannerVisibilityChanged = {}
    }

    /**
     * Animates out the banner then hides it.
     * Picks the exit animation matching the layout variant and the text direction.
     */
    fun animateOut(
        activity:   FragmentActivity,
        banner: BannerAd,
        slot: AdSlot
    ) {
        // Stopping the timer first keeps a pending tick from updating a banner that is leaving.
        cancelTimer()
        val ui = bindViews(banner, slot)
        // A banner that is not showing needs no exit animation; both layouts are hidden and the
        // owner is notified at once.
        if (ui.root.visibility != View.VISIBLE) {
            hideBannerViews(banner, slot)
            return
        }
        // Drops any running slide-in so the exit animation starts from the current state.
        ui.root.clearAnimation()
        // The v2 layout always exits to the right; v1 picks its right- or left-side variant from
        // the layout direction.
        val animResId = when {
            useResultBannerLayoutV2 -> R.anim.slide_out_right_in_out
            activity.isRtlLayout()    -> R.anim.slide_out_top_to_bottom_right_in_out
            else                                   -> R.anim.slide_out_top_to_bottom_left_in_out
        }
        val animationOut = AnimationUtils.loadAnimation(activity, animResId)
        // Keeps the banner at the animation's final frame instead of snapping back while it is
        // still visible.
        animationOut.fillAfter = true
        animationOut.setAnimationListener(
            ClearAnimationListener(ui.root, this, banner, slot)
        )
        ui.root.startAnimation(animationOut)
    }

    /**
     * Clears animations/visibility on both layouts and fires [onBannerVisibilityChanged].
     * Used when the banner must disappear without animation.
     */
    fun hideBanners() {
        cancelTimer()
        // With nullable casts a missing binding is skipped rather than throwing.
        val v1Root = bindingV1?.root as ShimmerFrameLayout?
        val v2Root = bindingV2?.root as ConstraintLayout?
        v1Root?.clearAnimation()
        v2Root?.clearAnimation()
        v1Root?.setVisibility(View.GONE)
        v2Root?.setVisibility(View.GONE)
        val banner = bindingV1
        val slot = bindingV2
        // Both bindings are needed to read visibility; if either is missing the only one that
        // could exist has just been set GONE, so false is reported directly.
        if (banner != null && slot != null) {
            notifyVisibility(banner, slot)
        } else {
            onBannerVisibilityChanged(false)
        }
    }

    /**
     * Hides both variants whichever is active, so the callback always receives false here.
     */
    fun hideBannerViews(
        banner: BannerAd,
        slot:   AdSlot
    ) {
        (banner.root as ShimmerFrameLayout).clearAnimation()
        (slot.root as ConstraintLayout).clearAnimation()
        (banner.root as ShimmerFrameLayout).setVisibility(View.GONE)
        (slot.root as ConstraintLayout).setVisibility(View.GONE)
        // Both roots are GONE at this point, so this reports false.
        notifyVisibility(banner, slot)
    }

    /**
     * Maps whichever layout variant is active into the common [IapResultBannerUi] shape.
     * v1 uses the ShimmerFrameLayout root, v2 the ConstraintLayout root.
     */
    fun bindViews(banner: BannerAd, slot: AdSlot): IapResultBannerUi {
        // The casts throw ClassCastException if a binding's views are not the expected widget
        // types; v2 expects ShadowTextViewV2 for the title, v1 ShadowTextView.
        if (useResultBannerLayoutV2) {
            return IapResultBannerUi(
                slot.root as ConstraintLayout,
                slot.title as ShadowTextViewV2,
                slot.subtitle as TextView,
                slot.closeButton as ImageView,
                slot.rollingMTens as RollingDigitColumn,
                slot.rollingMOnes as RollingDigitColumn,
                slot.rollingSTens as RollingDigitColumn,
                slot.rollingSOnes as RollingDigitColumn
            )
        }
        return IapResultBannerUi(
            banner.root as ShimmerFrameLayout,
            banner.title as ShadowTextView,
            banner.subtitle as TextView,
            banner.closeButton as ImageView,
            banner.rollingMTens as RollingDigitColumn,
            banner.rollingMOnes as RollingDigitColumn,
            banner.rollingSTens as RollingDigitColumn,
            banner.rollingSOnes as RollingDigitColumn
        )
    }

    /**
     * Reports true if either root is VISIBLE.
     */
    fun notifyVisibility(banner: BannerAd, slot: AdSlot) {
        onBannerVisibilityChanged(
            (banner.root as ShimmerFrameLayout).visibility == View.VISIBLE ||
                (slot.root as ConstraintLayout).visibility == View.VISIBLE
        )
    }

    fun showBanner(banner: IapRemoteBannerConfig) {
        // Quietly does nothing until attach has supplied all four references.
        val activity = this.activity ?: return
        val vm       = viewModel     ?: return
        val b1       = bindingV1     ?: return
        val b2       = bindingV2     ?: return

        // Clears whatever variant showed before, so switching from v1 to v2 leaves no old layout
        // visible.
        hideBannerViews(b1, b2)
        // Premium or ad-free users never see the banner.
        if (activity.isPremium() || activity.isAdsRemoved()) {
            cancelTimer()
            return
        }

        // The visibility checker decides per config and placement whether the banner may show.
        if (!lazyBannerConfig.value.shouldShowBanner(banner, BannerPlacement.RESULT_SCREEN_BANNER)) {
            cancelTimer()
            return
        }

        // Pick product details for the given plan to show the correct price
        val productResult = findProductDetails(vm, banner.planType) ?: run {
            // Without loaded product details there is no price to show.
            cancelTimer()
            return
        }
        val price = resolveDisplayPrice(productResult)
        // A null or blank price also hides the banner, so no empty price can be shown.
        if (price == null || price.isBlank()) {
            cancelTimer()
            hideBannerViews(b1, b2)
            return
        }
        // ── layout variant ────────────────────────────────────────────────────
        useResultBannerLayoutV2 = banner.usesResultBannerLayoutV2()
        // Must follow the variant assignment above, otherwise the wrong layout's views are bound.
        val ui = bindViews(b1, b2)

        // ── v1 shimmer setup (v1 layout only) ─────────────────────────────────
        if (!useResultBannerLayoutV2) {
            // Shimmer direction: 2 for right-to-left layouts, 0 otherwise
            val direction = if (activity.isRtlLayout()) 2 else 0
            // One 1800 ms sweep, repeat count -1 for endless repeats, 1800 ms pause between
            // sweeps, full base alpha and 0.4 dropoff.
            val baseBuilder = Shimmer.AlphaHighlightBuilder().setDuration(1800L).setRepeatCount(-1)
            val alphaBuilder = baseBuilder.setRepeatDelay(1800L).setBaseAlpha(1f).setAutoStart(false)
            val directionBuilder = alphaBuilder.setDropoff(0.4f).setDirection(direction).setShape(Shimmer.Shape.LINEAR)
            val shimmer = directionBuilder.build()
            val shimmerLayout = b1.shimmer as ShimmerFrameLayout
            shimmerLayout.setShimmer(shimmer)
            // Auto start is off, so the sweep is started by hand 500 ms after the banner is set
            // up.
            shimmerLayout.postDelayed(Runnable { shimmerLayout.startShimmer() }, 500L)
        }
        // Blank localized texts fall back to the app's built-in title and subtitle strings.
        val title = banner.bannerTitle
            .getLocalizedText()
            .ifBlank { activity.getString(R.string.last_time_only_7_off) }
        val subtitle = banner.bannerSubtitle
            .getLocalizedText()
            .ifBlank { activity.getString(R.string.it_ll_be_gone_when_you_leave) }
        ui.title.text    = title
        ui.subtitle.text = subtitle

        // Wire listeners

        ui.closeButton.setOnClickListener {
            // Closing runs the animated exit instead of hiding at once.
            animateOut(activity, b1, b2)
        }
        val planType = banner.planType
        // A tap anywhere on the banner opens the plan's dialog action; a null planType is passed
        // as an empty string.
        ViewUtils.setOnClick(ui.root, IapBannerDialogAction(activity, this, vm, planType.orEmpty()))

        // Slide-in animation for the active layout variant
        val animResId = when {
            // The entry animation mirrors the exit choice in animateOut: v2 from the right, v1 by
            // layout direction.
            useResultBannerLayoutV2 -> R.anim.slide_in_right_in_out
            activity.isRtlLayout()    -> R.anim.slide_in_top_to_bottom_right_in_out
            else                                   -> R.anim.slide_in_top_to_bottom_left_in_out
        }
        val animationIn = AnimationUtils.loadAnimation(activity, animResId)
        animationIn.setAnimationListener(
            BannerAnimationListener(activity, ui, this, b1, b2, banner)
        )

        // The root is made visible before the animation starts so the slide-in is drawn, and
        // notifyVisibility then reports true.
        ui.root.visibility = View.VISIBLE
        ui.root.startAnimation(animationIn)
        notifyVisibility(b1, b2)
    }

    /**
     * Resolves [ProductDetails] and whether the plan is a subscription from the ViewModel.
     *
     * Returns null if the required [ProductDetails] is not loaded.
     * Unrecognised or missing plan strings default to ANNUAL.
     */
    fun findProductDetails(
        vm:       PaywallDiscountViewModel,
        planType: String?
    ): Pair<ProductDetails, Boolean>? {
        // Resolution belongs to the pricing model, so make sure it is created
        lazyPricingModel.value
        // Trimmed and lowercased first, so " Yearly " becomes "yearly" and maps to YEAR; null and
        // unknown strings also fall to YEAR.
        val normalizedPlanType = planType?.trim()?.lowercase(Locale.ROOT)
        val planTypeEnum = when (normalizedPlanType) {
            "weekly", "week", "w"                                  -> PlanType.WEEKLY
            "monthly", "month", "m"                                -> PlanType.MONTH
            "annual", "yearly", "year", "y"                        -> PlanType.YEAR
            "lifetime", "life_time", "onetime", "one_time", "inapp" -> PlanType.INAPP
            else                                                   -> PlanType.YEAR
        }
        // The Boolean is true for the three subscription plans and false for the one-time lifetime
        // product; a plan whose product is not loaded gives null.
        return when (planTypeEnum) {
            PlanType.WEEKLY    -> vm.weeklyDiscountProduct?.let      { Pair(it, true) }
            PlanType.MONTH -> vm.monthlyDiscountProduct?.let     { Pair(it, true) }
            PlanType.YEAR  -> vm.annualDiscountProduct?.let     { Pair(it, true) }
            PlanType.INAPP  -> vm.lifetimeDiscountProduct?.let { Pair(it, false) }
        }
    }

    fun attach(
        activity:   FragmentActivity,
        viewModel:  PaywallDiscountViewModel,
        editor:     SharedPreferences.Editor,
        bindingV1:  BannerAd,
        bindingV2:  AdSlot,
        onToolbarIconsForBannerVisibility: (Boolean) -> Unit
    ) {
        // Callback and bindings are replaced on every call, even when already attached, so the
        // newest screen's views are used.
        this.onBannerVisibilityChanged = onToolbarIconsForBannerVisibility
        this.bindingV1 = bindingV1
        this.bindingV2 = bindingV2

        // Only the first attach registers the observer, loads products and launches the collector;
        // clearState resets this.
        if (!this.attached) {
            this.attached = true
            this.activity  = activity
            this.viewModel = viewModel
            this.editor    = editor

            this.lifecycle = activity.lifecycle
            activity.lifecycle.addObserver(this)

            val pricingModel = this.lazyPricingModel.value
            // Throws ClassCastException if the pricing model's repository is not this
            // BillingRepository type.
            val billingRepository = pricingModel.billingRepository as BillingRepository
            // Each discounted plan's details are looked up by its fixed product id and stored on
            // the view model, where findProductDetails reads them.
            viewModel.weeklyDiscountProduct   = billingRepository.getProductDetails("weekly_discount_success_screen_sub")
            viewModel.monthlyDiscountProduct  = billingRepository.getProductDetails("monthly_discount_success_screen_sub")
            viewModel.annualDiscountProduct   = billingRepository.getProductDetails("annual_discount_success_screen_sub")
            viewModel.lifetimeDiscountProduct = billingRepository.getProductDetails("lifetime_discount_success_screen_sub")
            this.collectJob = activity.lifecycleScope.launch(
                block = WhenStartedCollector(activity, this)
            )
        } else {
            // A repeated attach only swaps these references; the observer stays on the first
            // activity's lifecycle.
            this.activity  = activity
            this.viewModel = viewModel
            this.editor    = editor
        }

        // Every attach, first or repeated, tries to show the banner using the config stored under
        // this remote key.
        this.showBanner(RemoteConfigHelper.getIapBannerConfig("key_iap_result_banner"))
    }

    /** The other result screens' form: their bindings hold the two included banner layouts' roots. */
    fun setup(activity: FragmentActivity, viewModel: PaywallDiscountViewModel, editor: SharedPreferences.Editor, banner: View, bannerV2: View, onVisibility: (Boolean) -> Unit) =
        attach(activity, viewModel, editor, BannerAd(banner), AdSlot(bannerV2), onVisibility)

    /** The other result screens' name for [clearState]. */
    fun release() = clearState()

    /**
     * Destroying the observed lifecycle runs the attached branch of clearState, which also removes
     * this observer.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        this.clearState()
    }

    /**
     * KoinComponent lookups here go to the global Koin instance rather than a scoped one.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
