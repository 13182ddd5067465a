package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The in-app purchase banner: a shimmering card with a gift image, a title and a subtitle. Its root
 * is also the shimmer layout.
 */
class IapBannerBinding(
    private val rootView: ShimmerFrameLayout,
    val ivIapCameraGift: ImageView,
    val shimmerLayout: ShimmerFrameLayout,
    val tvTitle: TextView,
    val tvSubtitle: TextView,
) : ViewBinding {
    override fun getRoot(): ShimmerFrameLayout = rootView

    companion object {
        /** Binds the banner's views under [view]; throws naming the first one that is missing. */
        @JvmStatic
        fun bind(view: View): IapBannerBinding {
            val ids = intArrayOf(2131362191, 2131363018, 2131363019, 2131363020, 2131364272, 2131364273)
            val missing = ids.firstOrNull { ViewBindings.findChildViewById<View>(view, it) == null }
            if (missing != null) {
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missing))
            }
            check(ViewBindings.findChildViewById<View>(view, 2131362191) is ConstraintLayout)
            val root = view as ShimmerFrameLayout
            return IapBannerBinding(
                root,
                ViewBindings.findChildViewById(view, 2131363019)!!,
                root,
                ViewBindings.findChildViewById(view, 2131364272)!!,
                ViewBindings.findChildViewById(view, 2131364273)!!,
            )
        }
    }
}
