/*
 * Inflates the onboarding paywall layout with no parent and gathers its views into one holder. The
 * constructor's parameter order must match the lookup order in inflate. Callers read the fields
 * after inflate returns. They must attach root to a container themselves, because nothing attaches
 * it here.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.syneza.cam.scanner.free.R

/** Views of the onboarding paywall V2: close, the monthly and annual cards, the trial switch and row, subscribe, the feature list, terms and privacy. */
class IapOnboardingBinding(
    val root: View,
    val ivClose: ImageView,
    val tvOfferBadge: TextView,
    val clOfferMonthly: View,
    val tvMonthlyPrice: TextView,
    val clOfferSecond: View,
    val tvYearlyPrice: TextView,
    val tvOriginalPrice: TextView,
    val tvDiscount: TextView,
    val switchTrial: CompoundButton,
    val tvTrialInfo: TextView,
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
    val clTrial: ConstraintLayout,
) {
    companion object {
        /**
         * JvmStatic lets Java callers write IapOnboardingBinding.inflate(...) without going
         * through the Companion reference.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IapOnboardingBinding {
            // With a null parent and attachToParent false, the root's own layout_ attributes have
            // no parent to build LayoutParams from until the caller adds root to a container.
            val v = inflater.inflate(R.layout.iap_onboarding, null, false)
            // Arguments are positional, so each id must stay in step with its constructor
            // parameter. An id that is absent, or a view of another type, fails here when the
            // binding is built.
            return IapOnboardingBinding(
                v, v.findViewById(R.id.iv_close), v.findViewById(R.id.tv_offer_badge), v.findViewById(R.id.cl_offer_monthly),
                v.findViewById(R.id.tv_monthly_price), v.findViewById(R.id.cl_offer_second), v.findViewById(R.id.tv_yearly_price),
                v.findViewById(R.id.tv_original_price), v.findViewById(R.id.tv_discount), v.findViewById(R.id.switch_trial),
                v.findViewById(R.id.tv_trial_info), v.findViewById(R.id.btn_subscribe), v.findViewById(R.id.tv_privacy_subscription),
                v.findViewById(R.id.tv_terms_subscription), v.findViewById(R.id.tv_feature1), v.findViewById(R.id.tv_feature2),
                v.findViewById(R.id.tv_feature3), v.findViewById(R.id.tv_feature4), v.findViewById(R.id.tv_feature5),
                v.findViewById(R.id.tv_feature6), v.findViewById(R.id.tv_feature7), v.findViewById(R.id.cl_trial),
            )
        }
    }
}
