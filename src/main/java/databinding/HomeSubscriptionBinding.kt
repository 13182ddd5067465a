/*
 * Inflates the home subscription paywall without attaching it and binds everything into one
 * object. This covers its three plan cards, each with a radio icon and price text, plus close,
 * restore, terms and the continue area.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syneza.cam.scanner.free.R

/** Views of the home subscription paywall: close, restore and terms, the weekly, yearly and monthly plans, the price texts and the continue button. */
class HomeSubscriptionBinding(
    val root: View,
    val ivClose: ImageView,
    val tvRestore: TextView,
    val tvTerms: TextView,
    val viewWeeklyPlan: View,
    val ivRadioWeekly: ImageView,
    val viewYearlyPlan: View,
    val ivRadioYearly: ImageView,
    val ivBadgeYearly: ImageView,
    val annualPriceText: TextView,
    val monthlyHintText: TextView,
    val viewMonthlyPlan: View,
    val ivRadioMonthly: ImageView,
    val monthlyPriceText: TextView,
    val discountPriceText: TextView,
    val tvPriceInfo: TextView,
    val viewContinueSubscription: View,
    val tvPurchaseButton: TextView,
    val tvSubHeadingPurchaseBtn: TextView,
    val tvChurnFriction: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeSubscriptionBinding {
            // With no parent, the root's layout params stay unresolved until the caller attaches
            // the view.
            val v = inflater.inflate(R.layout.home_subscription, null, false)
            // Nineteen views follow the root, in constructor order. Several ImageViews or
            // TextViews sit side by side, such as iv_radio_yearly and iv_badge_yearly, so swapping
            // two of them still compiles and binds the wrong view. Any id missing from the layout
            // throws a NullPointerException at construction.
            return HomeSubscriptionBinding(
                v, v.findViewById(R.id.iv_close), v.findViewById(R.id.tv_restore), v.findViewById(R.id.tv_terms),
                v.findViewById(R.id.view_weekly_plan), v.findViewById(R.id.iv_radio_weekly), v.findViewById(R.id.view_yearly_plan),
                v.findViewById(R.id.iv_radio_yearly), v.findViewById(R.id.iv_badge_yearly), v.findViewById(R.id.annual_price_text),
                v.findViewById(R.id.monthly_hint_text), v.findViewById(R.id.view_monthly_plan), v.findViewById(R.id.iv_radio_monthly),
                v.findViewById(R.id.monthly_price_text), v.findViewById(R.id.discount_price_text), v.findViewById(R.id.tv_price_info),
                v.findViewById(R.id.view_continue_subscription), v.findViewById(R.id.tv_purchase_button),
                v.findViewById(R.id.tv_sub_heading_purchase_btn), v.findViewById(R.id.tv_churn_friction),
            )
        }
    }
}
