/*
 * Inflates the onboarding paywall layout without a parent and returns one object that holds every
 * view the paywall screen uses, each found by id once when the binding is built. The plan cards
 * come in three matching groups: a container, a check icon, a title and a gradient price. Because
 * of this, code that selects a plan can treat weekly, monthly and yearly the same way. Build the
 * binding through inflate, then install root as the screen's content.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView

/** Views of the onboarding paywall V3: close, the weekly, monthly and yearly cards, the trial switch and row, subscribe, the feature list, terms and privacy. */
class ActivityIapOnboardingV3Binding(
    val root: View,
    val ivClose: ImageView,
    val clOfferWeekly: View,
    val ivWeeklyCheck: ImageView,
    val tvWeeklyTitle: TextView,
    val tvWeeklyPrice: GradientTextView,
    val clOfferMonthly: View,
    val ivMonthlyCheck: ImageView,
    val tvMonthlyTitle: TextView,
    val tvMonthlyPrice: GradientTextView,
    val clOfferYearly: View,
    val ivYearlyCheck: ImageView,
    val tvYearlyTitle: TextView,
    val tvYearlyPrice: GradientTextView,
    val tvDiscount: TextView,
    val switchTrial: CompoundButton,
    val tvTrialDays: TextView,
    val btnSubscribe: TextView,
    val tvPrivacySubscription: TextView,
    val tvTermsSubscription: TextView,
    val tvFeature1: TextView,
    val tvFeature2: TextView,
    val tvFeature3: TextView,
    val tvFeature4: TextView,
    val tvFeature5: TextView,
    val tvFeature6: TextView,
    val tvFeature7: TextView,
    val clTrial: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityIapOnboardingV3Binding {
            // A null parent with attachToRoot false returns the layout's own root, not attached to
            // anything, so the caller must add it, for example with setContentView. The root's
            // layout params are not resolved against any parent here.
            val v = inflater.inflate(R.layout.activity_iap_onboarding_v3, null, false)
            // The arguments are positional and must follow the constructor's field order. Two ids
            // of the same view type in swapped places still compile and quietly bind the wrong
            // views. Each parameter is non-null, so an id that is absent from the layout throws a
            // NullPointerException when the binding is built.
            return ActivityIapOnboardingV3Binding(
                v, v.findViewById(R.id.iv_close),
                v.findViewById(R.id.cl_offer_weekly), v.findViewById(R.id.iv_weekly_check), v.findViewById(R.id.tv_weekly_title), v.findViewById(R.id.tv_weekly_price),
                v.findViewById(R.id.cl_offer_monthly), v.findViewById(R.id.iv_monthly_check), v.findViewById(R.id.tv_monthly_title), v.findViewById(R.id.tv_monthly_price),
                v.findViewById(R.id.cl_offer_yearly), v.findViewById(R.id.iv_yearly_check), v.findViewById(R.id.tv_yearly_title), v.findViewById(R.id.tv_yearly_price),
                v.findViewById(R.id.tv_discount), v.findViewById(R.id.switch_trial), v.findViewById(R.id.tv_trial_days), v.findViewById(R.id.btn_subscribe),
                v.findViewById(R.id.tv_privacy_subscription), v.findViewById(R.id.tv_terms_subscription), v.findViewById(R.id.tv_feature1),
                v.findViewById(R.id.tv_feature2), v.findViewById(R.id.tv_feature3), v.findViewById(R.id.tv_feature4), v.findViewById(R.id.tv_feature5),
                v.findViewById(R.id.tv_feature6), v.findViewById(R.id.tv_feature7), v.findViewById(R.id.cl_trial),
            )
        }
    }
}
