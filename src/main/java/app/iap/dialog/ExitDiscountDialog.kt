/*
 * Shows a discount-offer dialog that cannot be cancelled and sends every button tap to the
 * FolderSource view model. The secondary constructor stores the plan type, the two price strings,
 * the offer message, the screen name and three callbacks. On first creation onViewCreated copies
 * the texts and callbacks into the view model. It then fills the price, saving and button texts,
 * starts the view model's countdown, and collects its stateFlow into a DocumentClickHandler bound
 * to the layout.
 */
package app.iap.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.callback.DelayedAction
import app.docs.util.shakeView
import app.pdf3.PlanType
import app.pdf3.calculateMonthlySavePercentage
import app.pdf3.launchInFragmentScope
import app.util2.DialogKeyListener
import app.util2.DialogLifecycleObserver
import app.util6.logAnalyticsEventName
import app.util8.postGone
import app.util8.postVisible
import app.util8.setOnClick
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel
import watermark.ui.ExitDiscountBinding

/**
 * The fragment framework recreates dialogs through this no-argument constructor, so after
 * recreation every field below starts at its default; onViewCreated reads the prices back from
 * the view model.
 */
class ExitDiscountDialog() : DialogFragment() {

    /**
     * Koin view model scoped to this fragment, so it outlives the fragment instance across
     * recreation.
     */
    private val viewModel: FolderSource by viewModel()
    /**
     * Set in onCreateView and read through safe calls everywhere, so code running before inflation
     * does nothing.
     */
    private var binding: ExitDiscountBinding? = null
    /**
     * Only a value other than YEAR changes the plan title in onViewCreated.
     */
    private var iapType: PlanType = PlanType.YEAR
    private var discountPrice: String = ""
    private var price: String = ""
    private var offerMessage: String = ""
    private var screenName: String = ""
    /**
     * The three callbacks are never invoked in this class; they are only handed to the view model.
     */
    private var dismissCallback: DelayedAction? = null
    private var purchaseCallback: DelayedAction? = null
    private var exitCallback: DelayedAction? = null

    /**
     * Chains to this() so the fields are filled on top of the framework's default construction.
     */
    constructor(
        iapType: PlanType,
        discountPriceValue: String,
        priceValue: String,
        offerMessage: String,
        sourceScreen: String,
        dismissCallback: DelayedAction,
        purchaseCallback: DelayedAction,
        exitCallback: DelayedAction
    ) : this() {
        this.iapType = iapType
        this.discountPrice = discountPriceValue
        this.price = priceValue
        this.offerMessage = offerMessage
        this.screenName = sourceScreen
        this.dismissCallback = dismissCallback
        this.purchaseCallback = purchaseCallback
        this.exitCallback = exitCallback
    }

    override fun getTheme(): Int {
        return R.style.ThemeDialogCustom
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener(DialogKeyListener(this))

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflatedBinding = ExitDiscountBinding.inflate(inflater, container, false)
        binding = inflatedBinding
        // The shake on the main button starts as soon as the layout is inflated, before the
        // dialog's other setup.
        inflatedBinding.btnFreeTrial.shakeView()

        return binding?.root
    }

    override fun onDestroyView() {
        // The fragment drops its references when the view goes; the view model keeps the copies it
        // received in onViewCreated.
        purchaseCallback = null
        dismissCallback = null
        exitCallback = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        lifecycle.addObserver(DialogLifecycleObserver(this))
        // Outside taps and cancel cannot close the dialog, so the close icon and the exit text,
        // both routed to the view model, are the ways out.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        //Events
        val bundle = mapOf("screen_name" to screenName, "popup_name" to "exit_discount_dialog")
        // Fires on every view creation, recreation included.
        EventsTree.trackEvent("a_iap_popup_shown", bundle)

        // A null state means first creation, so the constructor values are authoritative and are
        // pushed to the view model. Otherwise the fields hold defaults and are read back, with
        // null becoming an empty string that takes the empty-price branch below.
        if (savedInstanceState == null) {
            viewModel.discountPrice = discountPrice
            viewModel.price = price
            viewModel.offerMessage = offerMessage
            viewModel.purchaseCallback = purchaseCallback
            viewModel.dismissCallback = dismissCallback
            viewModel.exitCallback = exitCallback
        } else {
            discountPrice = viewModel.discountPrice.orEmpty()
            price = viewModel.price.orEmpty()
            offerMessage = viewModel.offerMessage.orEmpty()
        }

        binding?.apply {
            viewModel.startCountdown(1L)
            tvDiscountPrice.text = discountPrice
            tvPrice.text = price

            if (offerMessage.isEmpty()) {
                tvOfferMessage.postGone()
            } else {
                tvOfferMessage.postVisible()
                tvOfferMessage.text = offerMessage
            }

            // When either price is missing, the saving text is shrunk to a fifth of its current
            // pixel size (60px becomes 12px) and shows generic text, and tvoff is hidden.
            if (price.isEmpty() || discountPrice.isEmpty()) {
                tvSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSave.textSize / 5)
                tvSave.text = getString(R.string.saving_plus)
                tvoff.postGone()
            } else {
                tvSave.text =
                    calculateMonthlySavePercentage(price, discountPrice)
            }

            // Only a positive discountPercent goes into the button text; zero or a negative value
            // uses the generic offer text.
            if (viewModel.discountPercent > 0) {
                btnFreeTrial.text =
                    getString(R.string.subscribe_for_percent, viewModel.discountPercent.toString())
            } else {
                btnFreeTrial.text = getString(R.string.save_with_offer)
            }

            if (iapType != PlanType.YEAR) tvPlanTitle.text =
                getString(R.string.onliner_month)

            // Collects only while the lifecycle is at least CREATED; collectLatest cancels
            // handling of an older state when a newer one arrives.
            launchInFragmentScope {
                viewModel
                    .stateFlow
                    .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                    .collectLatest(DocumentClickHandler(binding = this@apply))
            }
        }
        // Skipped when the fragment has no context.
        context?.logAnalyticsEventName("iap_ExitDiscountDialog_display")
        binding?.btnFreeTrial?.setOnClick { viewModel.btnFreeTrialClick() }
        binding?.ivClose?.setOnClick { viewModel.ivCrossClick() }
        binding?.tvTapExit?.setOnClick { viewModel.exitClick() }
        binding?.tvPrivacySubscription?.setOnClick { viewModel.redirectToPrivacy() }
        binding?.tvTermsSubscription?.setOnClick { viewModel.redirectToTerms() }


        // Selected text views let a marquee ellipsize, if the layout sets one, start scrolling.
        binding?.tvHeadline?.isSelected = true
        binding?.tvSubHeadline?.isSelected = true
        binding?.tvHurry?.isSelected = true
        binding?.tvCancel?.isSelected = true
    }
}
