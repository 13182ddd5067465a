package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.ShimmerSweepButton

/**
 * The home gift offer's dialog (missing; named by `app.home.IapBannerDialog*Function`): its shimmer
 * subscribe button, close icon, the struck-through and offer prices and the three footer links, on
 * `layout/dialog_iap_banner_offer`. The three variants' inflaters (`inflate` B, `inflateAlt` C,
 * `inflateShimmerButton` the default, which its caller reaches as `DialogBinding`) share that layout.
 */
class ShimmerButtonBinding(
    private val rootView: View,
    val btnIapSubscribe: ShimmerSweepButton,
    val ivIapCloseDialog: ImageView,
    val tvStrikePrice: TextView,
    val tvOfferPrice: TextView,
    val tvCancelSubscription: TextView,
    val tvPrivacySubscription: TextView,
    val tvTermsSubscription: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ShimmerButtonBinding {
            val view = inflater.inflate(R.layout.dialog_iap_banner_offer, null, false)
            val ids = intArrayOf(
                R.id.btnIapSubscribe, R.id.ivIapCloseDialog, R.id.tvStrikePrice, R.id.tvOfferPrice,
                R.id.tvCancelSubscription, R.id.tvPrivacySubscription, R.id.tvTermsSubscription,
            )
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return ShimmerButtonBinding(
                view, views[0] as ShimmerSweepButton, views[1] as ImageView, views[2] as TextView,
                views[3] as TextView, views[4] as TextView, views[5] as TextView, views[6] as TextView,
            )
        }

        @JvmStatic
        fun inflateAlt(inflater: LayoutInflater): ShimmerButtonBinding = inflate(inflater)

        @JvmStatic
        fun inflateShimmerButton(inflater: LayoutInflater): ShimmerButtonBinding = inflate(inflater)
    }
}
