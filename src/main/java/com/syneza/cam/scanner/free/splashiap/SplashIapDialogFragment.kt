/*
 * Shows a full-screen subscription dialog whose layout and feature rows depend on the
 * "arg_variant" argument. onCreateView reads the arguments and inflates one of three layouts.
 * onViewCreated then fills the rows, wires the close, continue and optional background clicks, and
 * collects the view model's state and effects while the fragment is started. It also builds a
 * looping carousel for variant 3 and finally sends OnCreate to the view model. Dismissals routed
 * through dismissAndTrack set dismissRequested, so onDismiss invokes the callback only for those.
 * Auto-scroll state (mainHandler, autoScrollTask, animator) is shared with PlanPageChangeListener;
 * it is scheduled in onStart and cancelled in onStop and onDestroyView.
 */
package com.syneza.cam.scanner.free.splashiap

import app.pdf3.DispatchRunnable
import app.pdf3.PlanType
import app.common.postDelayedOnMain
import app.docs.util.shakeView
import app.events.StateCollector
import app.iap4.IapViewModel
import app.iap4.OnCreate
import app.iap4.OnPurchaseClicked
import config.AdConfig
import app.ui.flow.PurchaseStateCollector
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.isNetworkAvailable
import iap.overall.PaywallSource
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashIapDialogFragment : DialogFragment() {

    /**
     * Invoked from onDismiss, and only after dismissAndTrack has set dismissRequested.
     */
    private var dismissCallback: SplashIapCallback2? = null
    private var isIntentFlow: Boolean = false
    /**
     * Each pair holds a row text and a flag. Only the default layout uses the flag, to choose
     * between the ic_start and ic_close icons; variant 2 reads the text alone.
     */
    private val variantTexts: List<Pair<Int, Boolean>> = listOf(
        R.string.journal_title to true,
        R.string.title_trial to true,
        R.string.paywall_med_no_more_limit_pdfs to false,
        R.string.ad_free_experience to false,
        R.string.title_sign_pdf to false
    )

    /**
     * Row texts for variant 3, which has no icon flag.
     */
    private val venusTexts: List<Int> = listOf(
        R.string.journal_title,
        R.string.title_trial,
        R.string.paywall_med_no_more_limit_pdfs,
        R.string.title_sign_pdf
    )

    private var clickAnywhere: Boolean = false
    /**
     * Passed as the delay to postDelayedOnMain for the task that receives the hidden close button;
     * zero or less shows the button at once.
     */
    private var crossTime: Long = 0L
    private var delayedHandler: Handler? = null
    /**
     * Lets onDismiss tell dismissals made through dismissAndTrack apart from any other dismissal.
     */
    private var dismissRequested: Boolean = false

    /**
     * Non-null only for variant 3 with a pager present. PlanPageChangeListener reads it to
     * reschedule or cancel.
     */
    internal var autoScrollTask: DispatchRunnable? = null
    /**
     * Cancelled and cleared by cancelAutoScroll.
     */
    internal var animator: ValueAnimator? = null
    private val iapViewModel: IapViewModel by viewModel()

    /**
     * Re-read from the arguments on every access. A missing argument, or missing arguments
     * altogether, yields 1, which selects the default layout.
     */
    private val finalAB get() = arguments?.getInt("arg_variant", 1) ?: 1

    private var planType: String = "weekly"
    internal var continueNoTrialText: String = ""
    internal var ctaTrialText: String = ""
    /**
     * A single main-looper handler is used for all auto-scroll posting, so removeCallbacks here
     * and in the listener act on the same queue.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    fun setDismissCallback(callback: SplashIapCallback2?) {
        dismissCallback = callback
    }

    companion object {
        /**
         * Trimming and lowercasing lets the lookup ignore case and padding, e.g. " Start Free
         * Trial " resolves to R.string.start_free_trial. Text with no match is returned exactly as
         * given, untrimmed.
         */
        fun translateCtaText(host: SplashIapDialogFragment, rawText: String): String {
            val cleanText = rawText.trim().lowercase()

            val translationMap = mapOf(
                "start free trial" to R.string.start_free_trial,
                "continue" to R.string.cont,

            )

            val resId = translationMap[cleanText]

            return if (resId != null) {
                host.getString(resId)
            } else {
                rawText
            }
        }

        /**
         * Updates the counter title and dot backgrounds for a real page index. It returns early
         * when the fragment is detached, since getString needs a context. It also returns when the
         * page is unchanged, which avoids redoing the work on every onPageScrolled frame.
         */
        internal fun updatePageIndicator(
            host: SplashIapDialogFragment,
            lastPos: Ref.IntRef,
            counterTv: TextView?,
            titleIds: List<Int>,
            dotViews: List<View?>,
            page: Int
        ) {
            if (!host.isAdded) return
            if (lastPos.element == page) return
            lastPos.element = page
            counterTv?.text =
                host.getString(if (page in titleIds.indices) titleIds[page] else titleIds[0])
            // Exactly the dot whose index equals page gets dot_active; every other dot, including
            // one past the title count, gets dot_inactive.
            dotViews.forEachIndexed { idx, dot ->
                dot?.setBackgroundResource(
                    if (idx == page)
                        R.drawable.dot_active
                    else
                        R.drawable.dot_inactive
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullscreenDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Touching outside the dialog does not cancel it. The window is made edge-to-edge with
            // a transparent status bar, a white navigation bar and light-appearance (dark-icon)
            // system bars.
            setCanceledOnTouchOutside(false)
            window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                WindowCompat.setDecorFitsSystemWindows(this, false)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.WHITE
                WindowInsetsControllerCompat(this, decorView).apply {
                    isAppearanceLightStatusBars = true
                    isAppearanceLightNavigationBars = true
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Each argument falls back to a default when absent: "weekly", false, false, 0 and empty
        // texts.
        planType = arguments?.getString("arg_plan_type") ?: "weekly"
        clickAnywhere = arguments?.getBoolean("arg_click_anywhere") ?: false
        isIntentFlow = arguments?.getBoolean("arg_is_intent_flow") ?: false
        crossTime = arguments?.getLong("arg_cross_time") ?: 0L
        continueNoTrialText = arguments?.getString("arg_btn_continue_no_trial_text")?:""
        ctaTrialText=arguments?.getString("arg_cta_trial_text")?:""

        val ab = finalAB
        // Variant 2 inflates dialog_subscription_screen, 3 inflates dialog_subscription_screen2,
        // and any other value, including the default 1, inflates dialog_subscription.
        return inflater.inflate(
            when (ab) {
                2 -> R.layout.dialog_subscription_screen

                3 -> R.layout.dialog_subscription_screen2
                else -> R.layout.dialog_subscription
            }, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view's padding and the close button's top margin are captured here, before any
        // insets have been dispatched.
        ViewCompat.setOnApplyWindowInsetsListener(
            view, InsetsPaddingListener(
                finalAB == 3,
                view.paddingTop to view.paddingBottom,
                view.findViewById(R.id.btn_close),
                (view.findViewById<View>(R.id.btn_close)
                    ?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            )
        )
        // Requests an insets pass so the listener just installed runs for the current window.
        view.requestApplyInsets()
        when (finalAB) {
            2 -> {

                val listContainer = view.findViewById<ViewGroup>(R.id.list_container2)
                val count = listContainer.childCount
                // Each child row takes the text at its index; rows past the end of the list reuse
                // the first entry, e.g. a sixth row shows journal_title.
                repeat(count) { index ->
                    val pair = variantTexts.getOrElse(index) { variantTexts.first() }
                    val (textId, _) = pair
                    val child = listContainer.getChildAt(index)
                    child.findViewById<TextView>(R.id.text_item2)?.text = getString(textId)

                }
            }

            3 -> {
                val venusContainer = view.findViewById<ViewGroup>(R.id.list_container2)
                val c = venusContainer.childCount
                // With four venus texts, a fifth row falls back to journal_title.
                repeat(c) { index ->
                    val textId = venusTexts.getOrElse(index) { venusTexts.first() }
                    val child = venusContainer.getChildAt(index)
                    child.findViewById<TextView>(R.id.text_item2)?.text = getString(textId)
                }
            }

            else -> {

                val listContainer = view.findViewById<ViewGroup>(R.id.list_container)
                val count = listContainer.childCount
                repeat(count) { index ->
                    val pair = variantTexts.getOrElse(index) { variantTexts.first() }
                    val (textId, included) = pair
                    val child = listContainer.getChildAt(index)
                    child.findViewById<TextView>(R.id.text_item)?.text = getString(textId)
                    child.findViewById<ImageView>(R.id.icon_row)?.setImageResource(
                        if (included) R.drawable.ic_start else R.drawable.ic_close
                    )
                }
            }
        }

        val btnClose = view.findViewById<View>(R.id.btn_close)
        btnClose.setOnClickListener(SplashIapClickListener(this, 0))
        // INVISIBLE keeps the button's layout space while it is hidden. The returned handler is
        // stored so onDestroyView can drop the pending post.
        if (crossTime <= 0L) {
            btnClose.visibility = View.VISIBLE
        } else {
            btnClose.visibility = View.INVISIBLE
            delayedHandler =
                postDelayedOnMain(
                    DispatchRunnable(10, this, btnClose),
                    crossTime
                )
        }


        val continueBtn = view.findViewById<View>(R.id.continue_btn)
        continueBtn.shakeView()
        continueBtn.setOnClickListener(
            SplashIapClickListener(
                this,
                1
            )
        )
        // The background click listener is set only when "arg_click_anywhere" was true.
        if (clickAnywhere) {
            view.setOnClickListener(SplashIapClickListener(this, 2))
        }


        val desc1Container = view.findViewById<TextView>(R.id.desc_main1)
        val desc2Container = view.findViewById<TextView>(R.id.desc_main2)
        val continueBtnContainer = view.findViewById<TextView>(R.id.continue_btn)




        lifecycleScope.launch {
            // repeatOnLifecycle collects only while the fragment is at least STARTED, and restarts
            // collection each time it returns to that state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                iapViewModel.stateFlow.collect(
                    PurchaseStateCollector(
                        1,
                        desc2Container,
                        this@SplashIapDialogFragment,
                        continueBtnContainer,
                        desc1Container
                    )
                )
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                iapViewModel.effectsFlow.collect(StateCollector(this@SplashIapDialogFragment, 15))
            }
        }


        if (finalAB == 3) {
            val viewPager = view.findViewById<ViewPager2?>(R.id.splashViewPager)
            if (viewPager != null) {
                val titleIds = listOf(
                    R.string.promise_ad_free,
                    R.string.promise_cancel,
                    R.string.promise_access,
                    R.string.promise_difficulties
                )

                val tvPageCounter = view.findViewById<TextView>(R.id.tvPageCounter)
                val dotViews = listOf(
                    view.findViewById<View>(R.id.dot1),
                    view.findViewById<View>(R.id.dot2),
                    view.findViewById<View>(R.id.dot3),
                    view.findViewById<View>(R.id.dot4)
                )

                // The adapter is attached before setCurrentItem so the jump targets a populated
                // pager.
                val adapter = SlidePagerAdapter().apply {
                    viewPager.adapter = this

                    // Start in the middle of a large range so the pager can loop both ways.
                    val loops = Int.MAX_VALUE / 2
                    // The start is rounded down to a multiple of the item count so it maps to item
                    // 0, e.g. with 4 items 1073741823 - 3 = 1073741820.
                    val startPos = loops - loops % items.size
                    viewPager.setCurrentItem(startPos, false)
                }
                autoScrollTask = DispatchRunnable(
                    9, this, viewPager
                )
                // Starting at -1, which matches no page, guarantees the first page event updates
                // the indicator.
                val lastPos = Ref.IntRef()
                lastPos.element = -1
                val pageCallback = PlanPageChangeListener(
                    fragment = this,
                    adapter = adapter,
                    titleIds = titleIds,
                    counterView = tvPageCounter,
                    dotViews = dotViews,
                    lastPosition = lastPos
                )
                // The listener shares lastPos with updatePageIndicator, so selection and scroll
                // callbacks skip each other's repeated pages.
                viewPager.registerOnPageChangeCallback(pageCallback)
            }
        }
        // The screen source depends on whether the dialog was opened from the intent flow.
        iapViewModel.onUiEvent(
            OnCreate(
                featureName = "splash_iap_paywall",
                config = AdConfig(
                    variantName = "_splash_iap",
                    variantId = 4,
                    variantPlan = planType,
                    screen = if (isIntentFlow) PaywallSource.SPLASH_IAP_INTENT_FLOW else PaywallSource.SPLASH_IAP_NEW_FLOW
                )
            )
        )
    }

    /**
     * The flag is set before dismissing so onDismiss sees it. dismissAllowingStateLoss also works
     * after the host has saved its state.
     */
    fun dismissAndTrack() {

        EventsTree.trackEvent(
            "splash_iap_paywall_dismissed",
            mapOf("variant" to finalAB.toString())

        )
        dismissRequested = true
        dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the full-screen size on each resume.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

    }

    /**
     * A cancel, such as a back press, goes through the same tracked dismissal, so the callback
     * fires for it too.
     */
    override fun onCancel(dialog: DialogInterface) {
        dismissAndTrack()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag is cleared before the callback, so a later onDismiss does not invoke it again.
        if (dismissRequested) {
            dismissRequested = false
            dismissCallback?.onAdReady()
        }
    }

    /**
     * Removes any pending auto-scroll post and stops a running animator.
     */
    internal fun cancelAutoScroll() {
        autoScrollTask?.let { mainHandler.removeCallbacks(it) }
        animator?.cancel()
        animator = null
    }

    override fun onStart() {
        super.onStart()
        if (finalAB == 3) {
            // Only variant 3 has a carousel. Removing first prevents a duplicate post when the
            // fragment restarts.
            autoScrollTask?.let {
                mainHandler.removeCallbacks(it)
                mainHandler.postDelayed(it, 3000)
            }
        }
    }

    override fun onStop() {
        cancelAutoScroll()
        super.onStop()
    }

    override fun onDestroyView() {
        // Removes every pending callback and message on the handler returned by postDelayedOnMain,
        // so the close-button task cannot run against a destroyed view.
        delayedHandler?.removeCallbacksAndMessages(null)
        delayedHandler = null
        cancelAutoScroll()
        super.onDestroyView()
    }

    fun onPurchaseClicked() {
        // Logs the variant and plan type, then sends the purchase request with the current network
        // state. The discount subtype is WEEKLY regardless of planType.
        EventsTree.trackEvent(
            "splash_iap_paywall_cta_tapped", mapOf(
                "variant" to finalAB.toString(),

                "plan_type" to planType

            )
        )
        iapViewModel.onUiEvent(
            OnPurchaseClicked(
                activity = requireActivity(),
                isOnline = isNetworkAvailable(requireActivity()),
                fromSplash = true,
                isDiscountedOffer = false,
                discountSubType = PlanType.WEEKLY,
                sourceActivity = "splash_iap"
            )
        )
    }
}
