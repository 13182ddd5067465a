/*
 * Inflates the main paywall layout and passes its views by position into fields whose names do not
 * follow the ids, so the id order alone defines which view each field holds. root is a read-only
 * alias of rootLayout.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView

/**
 * Views of the main paywall (remote layout 2), under the names its screen reads (the callers' merged
 * `app.ui.binding.PreviewPanelBinding`, layout 0): the three plan cards with their checks and prices, close,
 * rating, continue, the save and per-month texts, the marquee feature labels and the two links.
 */
class ActivityIapMainBinding(
    val rootLayout: ConstraintLayout,
    val titleText: TextView,
    val pdfContainer: AppCompatImageView,
    val pdfViewer: AppCompatImageView,
    val listView: AppCompatImageView,
    val leftIcon: ImageView,
    val rightIcon: ImageView,
    val leftPanel: ConstraintLayout,
    val centerPanel: ConstraintLayout,
    val subtitleText: TextView,
    val captionText: TextView,
    val badgeText: TextView,
    val hintText: TextView,
    val primaryAction: GradientTextView,
    val secondaryAction: GradientTextView,
    val footerLeft: AppCompatTextView,
    val counterText: TextView,
    val divider: TextView,
    val footerCenter: AppCompatTextView,
    val gradientLabel: GradientTextView,
    val rightPanel: ConstraintLayout,
) {
    val root: ConstraintLayout get() = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityIapMainBinding {
            // The cast requires the layout's top view to be a ConstraintLayout; any other root
            // type throws ClassCastException here.
            val v = inflater.inflate(R.layout.activity_iap_main, null, false) as ConstraintLayout
            // Position decides each field: btn_continue fills titleText, check_lifetime,
            // check_monthly and check_yearly fill pdfContainer, pdfViewer and listView, img_cross
            // is leftIcon, the cards life_time_cl, monthly_cl and yearly_cl are leftPanel,
            // centerPanel and rightPanel, and lifetime_price_tv, monthly_price_tv and
            // yearly_price_tv are primaryAction, secondaryAction and gradientLabel. Reordering ids
            // rebinds views unless their types clash.
            return ActivityIapMainBinding(
                v, v.findViewById(R.id.btn_continue), v.findViewById(R.id.check_lifetime), v.findViewById(R.id.check_monthly),
                v.findViewById(R.id.check_yearly), v.findViewById(R.id.img_cross), v.findViewById(R.id.img_rating),
                v.findViewById(R.id.life_time_cl), v.findViewById(R.id.monthly_cl), v.findViewById(R.id.label1),
                v.findViewById(R.id.label2), v.findViewById(R.id.label3), v.findViewById(R.id.label4),
                v.findViewById(R.id.lifetime_price_tv), v.findViewById(R.id.monthly_price_tv), v.findViewById(R.id.save_tv),
                v.findViewById(R.id.tv_privacy_subscription), v.findViewById(R.id.tv_terms_subscription),
                v.findViewById(R.id.yearly_per_month_tv), v.findViewById(R.id.yearly_price_tv), v.findViewById(R.id.yearly_cl),
            )
        }
    }
}
