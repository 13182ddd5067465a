/*
 * Inflates the splash paywall layout with no parent and binds, in one step, its close icon, the
 * single plan's texts, the continue button and the legal links.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.syneza.cam.scanner.free.R

/** Views of the splash paywall: the close icon, the plan's title, price and trial, continue, terms and privacy. */
class ActivitySplashSubscriptionBinding(
    val root: View,
    val icon: ImageView,
    val tvPlanTitle: TextView,
    val tvPlanPrice: TextView,
    val tvPlanTrial: TextView,
    val btnContinue: Button,
    val tvTerms: TextView,
    val tvPrivacy: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplashSubscriptionBinding {
            val view = inflater.inflate(R.layout.activity_splash_subscription, null, false)
            // The positional arguments follow the constructor's order. btn_continue must be a
            // Button and the plan texts must be TextViews, or the cast fails when the binding is
            // built.
            return ActivitySplashSubscriptionBinding(
                view, view.findViewById(R.id.icon), view.findViewById(R.id.tv_plan_title),
                view.findViewById(R.id.tv_plan_price), view.findViewById(R.id.tv_plan_trial),
                view.findViewById(R.id.btn_continue), view.findViewById(R.id.tv_terms), view.findViewById(R.id.tv_privacy),
            )
        }
    }
}
