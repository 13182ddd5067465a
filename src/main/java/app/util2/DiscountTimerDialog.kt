/*
 * Shows a full-screen, non-cancelable discount offer with the plan period, the regular and
 * discounted prices split into whole and decimal parts, a savings percentage and a live countdown.
 * The offer data comes in through the secondary constructor. On first creation it is copied into
 * DiscountTimerViewModel, and when the view is rebuilt from saved state it is read back from
 * there. Buttons hand control back to the caller through the purchase and dismiss lambdas, or open
 * the policy pages. A tracking event records which screen showed the popup.
 */
package app.util2

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import app.docs.util.shakeView
import app.iap.dialog.DiscountTimerViewModel
import app.pdf3.PlanType
import app.pdf3.calculateMonthlySavePercentage
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import timber.log.Timber
import databinding.DiscountTimerBinding

/**
 * The framework recreates the fragment through the no-argument constructor, so in that case every
 * field below keeps its default and the view model supplies the real values.
 */
class DiscountTimerDialog() : DialogFragment() {
    private var subType: PlanType = PlanType.YEAR
    private var discountPriceValue:String = ""
    private var priceValue:String = ""
    private var offerMessage:String = ""
    private var binding: DiscountTimerBinding?=null
    private var sourceScreen:String = ""
    private var discountAmount:Int = 0
    private var dismissCallback: (() -> Unit)? = null
    private var purchaseCallback: (() -> Unit)? = null

    /**
     * Scoped to this fragment, so the same view model instance outlives configuration changes;
     * NONE skips synchronizing the lazy initializer.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[DiscountTimerViewModel::class.java]
    }

    /**
     * Stores the offer for the first show only in fields; nothing here puts it into the fragment's
     * arguments.
     */
    constructor(subType: PlanType, discountPriceValue: String, priceValue: String, offerMessage: String, discountAmount: Int, sourceScreen:String, dismissCallback: () -> Unit, purchaseCallback: () -> Unit)  : this() {
        this.subType=subType
        this.discountPriceValue=discountPriceValue
        this.priceValue=priceValue
        this.offerMessage=offerMessage
        this.discountAmount=discountAmount
        this.sourceScreen=sourceScreen
        this.dismissCallback = dismissCallback
        this.purchaseCallback = purchaseCallback
    }

    override fun getTheme(): Int {
        return R.style.DialogFullScreen
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Consuming the back key, together with setCancelable(false) below, leaves the close icon
        // as the user's way out of the dialog.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DiscountTimerBinding.inflate(inflater, container)
        // Starts the shake on the upgrade button right after inflation, before any of its text is
        // set.
        binding?.upgradeTv?.let { it.shakeView() }
        return binding?.root
    }

    override fun onDestroyView() {
        // With the lambdas dropped, a late click on the old view does nothing; the references
        // already handed to the view model are not cleared here.
        purchaseCallback = null
        dismissCallback = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Observes the fragment lifecycle rather than the view lifecycle, so the binding is
        // cleared only when the fragment itself is destroyed.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                binding = null
            }
        })
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        EventsTree.trackEvent(
            "a_iap_popup_shown", mapOf(
                "screen_name" to sourceScreen, "popup_name" to "discount_timer_dialog"))

        var priceVal = offerMessage
        var billingPrice = priceValue
        var amount = discountPriceValue
        var type = subType
        // A null state means a fresh show, so the constructor values are pushed into the view
        // model; otherwise the fields hold no-argument defaults and the locals are replaced with
        // what the view model kept.
        if (savedInstanceState == null) {
            viewModel.subType = type
            viewModel.discountAmount = discountAmount
            viewModel.discountPriceValue = amount
            viewModel.priceValue =billingPrice
            viewModel.offerMessage = priceVal
            viewModel.purchaseCallback = purchaseCallback
            viewModel.dismissCallback = dismissCallback
            // onCloseCallback receives the same dismiss lambda as dismissCallback.
            viewModel.onCloseCallback = dismissCallback
        } else {
            priceVal = viewModel.offerMessage
            billingPrice = viewModel.priceValue
            amount = viewModel.discountPriceValue
            type = viewModel.subType
        }

        binding?.apply {

            val tvMainAmount = discountedAmountTv
            val tvHalfAmount = actualAmountTv

            // Called on every view creation, including after recreation, always with the fixed
            // argument 5.
            viewModel.startCountdown(5)

            // set text to the plan text.
            val planId = when (type) {
                PlanType.YEAR -> R.string.year
                PlanType.MONTH -> R.string.month
                PlanType.INAPP -> R.string.life
                PlanType.WEEKLY -> R.string.week
            }
            val planTypeStr=getString(planId)
            periodTv.setText(planTypeStr)

            // Reads the view model's copy, which survives recreation, while the discountAmount
            // field would then be 0 and show the free-trial text.
            if (viewModel.discountAmount>0){
                viewModel.discountAmount.toString().let {
                    upgradeTv.text = getString(R.string.unlock_s_discount, it)
                }
            }else{
                upgradeTv.text = getString(R.string.start_your_free_trial)
            }
            timerLayout.visibility = View.VISIBLE
            try {
                // prices are shown as a whole part and a separate decimal part
                if (billingPrice.isNotEmpty()) {
                    offerTv.text = priceVal
                    Log.e("Utils", "showDiscountDialog: priceValue = $billingPrice")
                    try {
                        // The dot branch wins when both separators appear, so "1,299.99" splits
                        // into "1,299" and ".99", and "9.99" into "9" and ".99".
                        if (billingPrice.contains(".")) {
                            val mainPart = billingPrice.substringBefore(".")
                            // The fallback only applies when the separator is missing, which
                            // contains() has already ruled out, so this is the text after the
                            // first dot.
                            val decimalPart = billingPrice.substringAfter(".", billingPrice)

                            tvHalfAmount.text = mainPart
                            // Only an exact "00" fraction is hidden, so "12.00" shows as "12",
                            // while "12.5" still shows ".5".
                            if (decimalPart != "00") {
                                actualAmountTwoTv.text = ".$decimalPart"
                                actualAmountTwoTv.visibility = View.VISIBLE
                            } else {
                                actualAmountTwoTv.visibility = View.GONE
                            }

                        } else if (billingPrice.contains(",")) {
                            val mainPart = billingPrice.substringBefore(",")
                            val decimalPart = billingPrice.substringAfter(",", billingPrice)

                            tvHalfAmount.text = mainPart
                            if (decimalPart != "00") {
                                actualAmountTwoTv.text = ",$decimalPart"
                                actualAmountTwoTv.visibility = View.VISIBLE
                            } else {
                                actualAmountTwoTv.visibility = View.GONE
                            }
                        } else {
                            // With no separator, the whole string goes to the main view and the
                            // fraction view keeps its layout visibility.
                            tvHalfAmount.text = billingPrice
                        }

                    } catch (e: Exception) {
                        Log.e("Utils", "init: ${e.message}")
                        // If splitting throws, the unsplit price is shown instead.
                        tvHalfAmount.text = billingPrice
                    }
                }

                // The discounted price follows the same split into the main and second discounted
                // views.
                if (amount.isNotEmpty()) {
                    Log.e("Utils", "showDiscountDialog: discountPriceValue = $amount")

                    try {
                        if (amount.contains(".")) {
                            val mainPart = amount.substringBefore(".")
                            val decimalPart = amount.substringAfter(".", amount)

                            tvMainAmount.text = mainPart
                            if (decimalPart != "00") {
                                discountedAmountTwoTv.text = ".$decimalPart"
                                discountedAmountTwoTv.visibility = View.VISIBLE
                            } else {
                                discountedAmountTwoTv.visibility = View.GONE
                            }

                        } else if (amount.contains(",")) {
                            val mainPart = amount.substringBefore(",")
                            val decimalPart = amount.substringAfter(",", amount)

                            tvMainAmount.text = mainPart
                            if (decimalPart != "00") {
                                discountedAmountTwoTv.text = ",$decimalPart"
                                discountedAmountTwoTv.visibility = View.VISIBLE
                            } else {
                                discountedAmountTwoTv.visibility = View.GONE
                            }
                        } else {
                            tvMainAmount.text = amount
                        }
                    } catch (e: Exception) {
                        Log.e("Utils", "init: ${e.message}")
                        tvMainAmount.text = amount
                    }
                }
                // Computed from both raw strings even when either is empty; a throw here is caught
                // below and leaves saveTv as inflated.
                val percentage = calculateMonthlySavePercentage(billingPrice, amount)

                val saveTextFormat = getString(R.string.saveText, percentage)
                saveTv.text = saveTextFormat
            } catch (e: Exception) {
                // Failures in the price block are only logged, and the timer collection and click
                // listeners below are still set up.
                Timber.e(e)
            }

            // Launched in the fragment's lifecycle scope, so the timer text keeps updating until
            // the fragment is destroyed.
            lifecycleScope.launch {
                viewModel.remainingTime.collect { timerTv.text = it }
            }
        }

        binding?.apply {
            upgradeTv.setOnClickListener {
                // Only the caller's lambda runs; the dialog itself stays open.
                purchaseCallback?.invoke()
            }

            closeIv.setOnClickListener {
                // Dismisses before notifying, allowing state loss so the close also works after
                // state has been saved.
                dismissAllowingStateLoss()
                // The offer turned down: the paywall's dismiss action (the guard reset and its exit).
                dismissCallback?.invoke()
            }

            tvPrivacySubscription.setOnClickListener {
                // Opens the policy page in whichever app handles ACTION_VIEW for this link; the
                // terms button below works the same way.
                val uri = Uri.parse("https://policies.example/privacy-policy")
                val likeIng = Intent(Intent.ACTION_VIEW, uri)
                requireContext().startActivity(likeIng)
            }

            tvTermsSubscription.setOnClickListener {
                val uri = Uri.parse("https://policies.example/terms-of-service")
                val likeIng = Intent(Intent.ACTION_VIEW, uri)
                requireContext().startActivity(likeIng)
            }
        }
    }


}
