/*
 * Holds the views of an already inflated screen. bind looks up each view under the given root by
 * its id and throws NullPointerException naming the first id it cannot find, so any binding it
 * returns has every view set. The caller inflates the layout and passes its root, and getRoot
 * returns that root unchanged.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.views.widget.PriceButton

/** Binding of the Black Friday offer screen (layout activity_so_black_friday_iap): the views it binds. */
class ActivityBinding(
    private val rootView: View,
    val crossIcon: ImageView,
    val hours: TextView,
    val minutes: TextView,
    val seconds: TextView,
    val bannerView: View,
    val priceText: View,
    val originalPrice: TextView,
    val originalPriceText: View,
    val totalPriceTag: TextView,
    val subscribeButton: PriceButton,
    val termsText: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(root: View): ActivityBinding {
            // find is generic, and T comes from the constructor parameter each call fills. A view
            // of the wrong class under a right id therefore fails with ClassCastException at that
            // call, not with this NullPointerException.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ActivityBinding(
                root, find(R.id.crossIcon), find(R.id.hours), find(R.id.minutes), find(R.id.seconds),
                find(R.id.bannerView), find(R.id.priceText), find(R.id.originalPrice), find(R.id.originalPriceText),
                find(R.id.totalPriceTag), find(R.id.subscribeButton), find(R.id.termsText),
            )
        }
    }
}
