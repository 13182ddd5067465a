/*
 * Inflates the onboarding paywall layout and hands its thirteen views to the constructor by
 * position; the class holds them as plain fields and does no checks of its own.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.syneza.cam.scanner.free.R

/** Views of the onboarding paywall: close, the monthly and second offers, the trial switch and its row, subscribe, terms and privacy. */
class ActivityIapOnboardingBinding(
    val root: View,
    val ivClose: ImageView,
    val clOfferMonthly: View,
    val tvMonthlyPrice: TextView,
    val clOfferSecond: View,
    val tvSecondTitle: TextView,
    val tvSecondPrice: TextView,
    val switchTrial: CompoundButton,
    val clTrial: View,
    val tvTrialLabel: TextView,
    val btnSubscribe: Button,
    val tvTerms: TextView,
    val tvPrivacy: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityIapOnboardingBinding {
            // No parent is given, so root comes back detached for the caller to attach.
            val v = inflater.inflate(R.layout.activity_iap_onboarding, null, false)
            // Order matches the constructor: switch_trial is the eighth argument and lands in
            // switchTrial, a CompoundButton, and btn_subscribe goes to the Button field
            // btnSubscribe.
            return ActivityIapOnboardingBinding(
                v, v.findViewById(R.id.iv_close), v.findViewById(R.id.cl_offer_monthly), v.findViewById(R.id.tv_monthly_price),
                v.findViewById(R.id.cl_offer_second), v.findViewById(R.id.tv_second_title), v.findViewById(R.id.tv_second_price),
                v.findViewById(R.id.switch_trial), v.findViewById(R.id.cl_trial), v.findViewById(R.id.tv_trial_label),
                v.findViewById(R.id.btn_subscribe), v.findViewById(R.id.tv_terms), v.findViewById(R.id.tv_privacy),
            )
        }
    }
}
