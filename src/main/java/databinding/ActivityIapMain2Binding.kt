/*
 * Inflates the variant 3 paywall layout and builds the binding from positional id lookups, nesting
 * the seven feature labels in Features. The class does not implement ViewBinding; root is a plain
 * field and each view is found once, in inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView

/**
 * Views of the premium paywall (variant 3): close, the monthly, yearly and one-time offers with their prices and
 * highlights, the trial switch, the feature labels, subscribe, privacy, terms and cancel.
 */
class ActivityIapMain2Binding(
    val root: View,
    val ivClose: View,
    val toolbar: TextView,
    val detailText: TextView,
    val clOfferMonthly: View,
    val rightIcon: View,
    val footerLayout: GradientTextView,
    val clOfferYearly: View,
    val collapsingToolbar: View,
    val headerBinding: GradientTextView,
    val captionText: TextView,
    val clOfferOneTime: View,
    val appBar: View,
    val footerView: GradientTextView,
    val summaryLayout: SwitchCompat,
    val contentBinding: Features,
    val btnSubscribe: TextView,
    val tvPrivacySubscription: TextView,
    val tvTermsSubscription: TextView,
    val tvCancelSubscription: TextView,
    val tvSeparator1: View,
) {
    /** The seven feature labels. */
    class Features(
        val label1: TextView, val label2: TextView, val label3: TextView, val label4: TextView,
        val label5: TextView, val label6: TextView, val label7: TextView,
    )

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityIapMain2Binding {
            // Inflated with no parent, so the caller must attach root, for example through
            // setContentView.
            val v = inflater.inflate(R.layout.activity_iap_main2, null, false)
            // Arguments fill the constructor in order, so each id must sit at its field's
            // position: header_binding is the tenth argument and lands in headerBinding, and the
            // sixteenth is the Features holder built from label1 to label7. The element types come
            // from the parameters, so footer_layout, header_binding and footer_view must be
            // GradientTextView and summary_layout a SwitchCompat.
            return ActivityIapMain2Binding(
                v, v.findViewById(R.id.iv_close), v.findViewById(R.id.toolbar), v.findViewById(R.id.detail_text),
                v.findViewById(R.id.cl_offer_monthly), v.findViewById(R.id.right_icon), v.findViewById(R.id.footer_layout),
                v.findViewById(R.id.cl_offer_yearly), v.findViewById(R.id.collapsing_toolbar), v.findViewById(R.id.header_binding),
                v.findViewById(R.id.caption_text), v.findViewById(R.id.cl_offer_one_time), v.findViewById(R.id.app_bar),
                v.findViewById(R.id.footer_view), v.findViewById(R.id.summary_layout),
                Features(
                    v.findViewById(R.id.label1), v.findViewById(R.id.label2), v.findViewById(R.id.label3), v.findViewById(R.id.label4),
                    v.findViewById(R.id.label5), v.findViewById(R.id.label6), v.findViewById(R.id.label7),
                ),
                v.findViewById(R.id.btn_subscribe), v.findViewById(R.id.tv_privacy_subscription),
                v.findViewById(R.id.tv_terms_subscription), v.findViewById(R.id.tv_cancel_subscription), v.findViewById(R.id.tv_separator1),
            )
        }
    }
}
