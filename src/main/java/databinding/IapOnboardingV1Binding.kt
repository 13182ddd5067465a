package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.codersroute.flexiblewidgets.FlexibleSwitch
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView

/** Views of the onboarding paywall V1 (layout 0x7f0d0034), in the order IapOnboardingV1Activity looks them up and binds them. */
class IapOnboardingV1Binding(
    val root: ConstraintLayout,
    val btnSubscribe: TextView,
    val clOfferMonthly: ConstraintLayout,
    val clOfferWeekly: ConstraintLayout,
    val clOfferYearly: ConstraintLayout,
    val clTrial: ConstraintLayout,
    val ivClose: ImageView,
    val clOfferMonthlyInnerBg: ImageView,
    val clOfferWeeklyInnerBg: ImageView,
    val clYearOfferInnerBg: ImageView,
    val separator1: View,
    val separator2: View,
    val separator3: View,
    val separator4: View,
    val separator5: View,
    val separator6: View,
    val separator7: View,
    val flexibleSwitch: FlexibleSwitch,
    val featureText1: TextView,
    val featureText2: TextView,
    val featureText3: TextView,
    val featureText4: TextView,
    val featureText5: TextView,
    val featureText6: TextView,
    val featureText7: TextView,
    val tvAnnuallyCancel: TextView,
    val tvYearOfferTitle: TextView,
    val txtMonthlyPrice: GradientTextView,
    val txtWeeklyPrice: GradientTextView,
    val txtAnnuallyPrice: GradientTextView,
    val tvPrivacySubscription: TextView,
    val tvTermsSubscription: TextView,
    val txtYearOfferSub: TextView,
)
