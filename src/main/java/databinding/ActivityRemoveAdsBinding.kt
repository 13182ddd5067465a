/*
 * Inflates the remove-ads paywall without attaching it and builds its binding from the root plus
 * fourteen views found by id. Each offer card is paired with its selection icon, gradient heading
 * and price text.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView

/** Views of the remove-ads paywall: close, the weekly and one-time cards, the price banner, subscribe, terms and privacy. */
class ActivityRemoveAdsBinding(
    val root: View,
    val ivClose: ImageView,
    val clWeeklyPrice: View,
    val imgWeeklySelected: ImageView,
    val heading: GradientTextView,
    val weeklyPriceText: TextView,
    val clOneTimePrice: View,
    val imgAnnualSelected: ImageView,
    val heading2: GradientTextView,
    val lifetimePriceText: TextView,
    val priceBanner: View,
    val tvContinue: TextView,
    val btnSubNow: TextView,
    val tvTermsSubscription: TextView,
    val tvPrivacySubscription: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityRemoveAdsBinding {
            val v = inflater.inflate(R.layout.activity_remove_ads, null, false)
            // The one-time card's selection icon is bound from img_annual_selected, so it sits in
            // the eighth position beside heading2 and lifetime_price_text. These positional
            // arguments must match the constructor's order. Any id missing from the layout throws
            // a NullPointerException during construction.
            return ActivityRemoveAdsBinding(
                v, v.findViewById(R.id.iv_close), v.findViewById(R.id.cl_weekly_price), v.findViewById(R.id.img_weekly_selected),
                v.findViewById(R.id.heading), v.findViewById(R.id.weekly_price_text), v.findViewById(R.id.cl_one_time_price),
                v.findViewById(R.id.img_annual_selected), v.findViewById(R.id.heading2), v.findViewById(R.id.lifetime_price_text),
                v.findViewById(R.id.price_banner), v.findViewById(R.id.tv_continue), v.findViewById(R.id.btn_sub_now),
                v.findViewById(R.id.tv_terms_subscription), v.findViewById(R.id.tv_privacy_subscription),
            )
        }
    }
}
