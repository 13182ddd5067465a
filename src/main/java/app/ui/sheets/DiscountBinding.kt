/*
 * Inflates the discount popup's layout and gathers its root plus nine child views, looked up by
 * id, into one holder for the popup code to fill and wire. It does not implement ViewBinding and
 * exposes the root as a plain property.
 */
package app.ui.sheets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.ShimmerSweepButton

/** Views of the one-screen discount popup (showDiscountDialog): title, offer, both prices (whole and decimal parts), the saving, upgrade and close. */
class DiscountBinding(
    val root: View,
    val closeIv: ImageView,
    val titleTv: TextView,
    val offerTv: TextView,
    val actualAmountOneTv: TextView,
    val actualAmountTwoTv: TextView,
    val discountedAmountOneTv: TextView,
    val discountedAmountTwoTv: TextView,
    val savingTv: TextView,
    val upgradeTv: ShimmerSweepButton,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, container: ViewGroup?): DiscountBinding {
            // With attachToParent false, the container only supplies layout params and the caller
            // adds the root itself; a null container is accepted.
            val v = inflater.inflate(R.layout.dialog_discount, container, false)
            // A missing id yields null from findViewById, which fails this constructor's non-null
            // parameters here instead of at first use.
            return DiscountBinding(
                v, v.findViewById(R.id.close_iv), v.findViewById(R.id.title_tv), v.findViewById(R.id.offer_tv),
                v.findViewById(R.id.actual_amount_one_tv), v.findViewById(R.id.actual_amount_two_tv),
                v.findViewById(R.id.discounted_amount_one_tv), v.findViewById(R.id.discounted_amount_two_tv),
                v.findViewById(R.id.saving_tv), v.findViewById(R.id.upgrade_tv),
            )
        }
    }
}
