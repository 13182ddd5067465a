/*
 * Inflates the discount timer dialog's layout and binds each price as two text views, one for the
 * whole part and one for the decimal part. These sit beside the offer, saving, timer and legal
 * texts.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.syneza.cam.scanner.free.R

/** Views of the discount timer dialog: the offer, both prices (whole and decimal parts), the saving, the timer, upgrade, close, privacy and terms. */
class DiscountTimerBinding(
    val root: View,
    val closeIv: ImageView,
    val offerTv: TextView,
    val periodTv: TextView,
    val actualAmountTv: TextView,
    val actualAmountTwoTv: TextView,
    val discountedAmountTv: TextView,
    val discountedAmountTwoTv: TextView,
    val saveTv: TextView,
    val timerLayout: View,
    val timerTv: TextView,
    val upgradeTv: TextView,
    val tvPrivacySubscription: TextView,
    val tvTermsSubscription: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup?): DiscountTimerBinding {
            // Passing container with attachToRoot false lets the inflater build the root's layout
            // params from that parent without adding the view to it. container may be null, in
            // which case the root keeps no parent-derived params.
            val v = inflater.inflate(R.layout.discount_timer, container, false)
            // A missing id throws a NullPointerException when the binding is constructed. A view
            // of the wrong type throws a ClassCastException at the same point.
            return DiscountTimerBinding(
                v, v.findViewById(R.id.close_iv), v.findViewById(R.id.offer_tv), v.findViewById(R.id.period_tv),
                v.findViewById(R.id.actual_amount_tv), v.findViewById(R.id.actual_amount_two_tv),
                v.findViewById(R.id.discounted_amount_tv), v.findViewById(R.id.discounted_amount_two_tv),
                v.findViewById(R.id.save_tv), v.findViewById(R.id.timer_layout), v.findViewById(R.id.timer_tv),
                v.findViewById(R.id.upgrade_tv), v.findViewById(R.id.tv_privacy_subscription), v.findViewById(R.id.tv_terms_subscription),
            )
        }
    }
}
