/*
 * Wraps the fragment_cropping layout in a typed holder whose root is the ConstraintLayout
 * clContent. inflate inflates detached, attaches only on request, and then calls bind. bind
 * resolves sixteen child views by ID in constructor order and throws a NullPointerException
 * carrying the resource name of the first view it cannot find.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.syneza.cam.scanner.free.R

/** Binding of the editor's crop screen (layout fragment_cropping): the page pager, its counter and the crop actions. */
class FragmentCroppingBinding(
    val clContent: ConstraintLayout,
    val backButton: TextView,
    val tvTitle: TextView,
    val offlineIndicator: View,
    val autoCropTooltip: View,
    val viewPager: ViewPager2,
    val lottieView: LottieAnimationView,
    val clImageCounterIndex: LinearLayout,
    val ivBackCropping: ImageView,
    val tvCroppingImageIndex: TextView,
    val ivForwardCropping: ImageView,
    val previousImage: ImageView,
    val ibRetake: ImageView,
    val ivDeleteCropping: ImageView,
    val cropText: TextView,
    val flExtractText: FrameLayout,
    val ibCropDone: TextView,
) : ViewBinding {
    /**
     * clContent is the same object bind received as root, so there is no separate root field to
     * keep in step.
     */
    override fun getRoot(): ConstraintLayout = clContent

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCroppingBinding {
            val root = inflater.inflate(R.layout.fragment_cropping, parent, false)
            // addView runs only when attachToParent is true. A null parent skips it silently and
            // leaves the view detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View): FragmentCroppingBinding {
            // The resource name is looked up only on a miss, so views that are found cost no extra
            // resource lookup.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // findChildViewById searches inside root's children but never tests root itself, so an
            // ID carried by the root view would not match here.
            return FragmentCroppingBinding(
                root as ConstraintLayout, find(R.id.backButton), find(R.id.tvTitle), find(R.id.offlineIndicator),
                find(R.id.autoCropTooltip), find(R.id.viewPager), find(R.id.lottieView), find(R.id.clImageCounterIndex),
                find(R.id.ivBackCropping), find(R.id.tvCroppingImageIndex), find(R.id.ivForwardCropping),
                find(R.id.previousImage), find(R.id.ibRetake), find(R.id.ivDeleteCropping), find(R.id.cropText),
                find(R.id.flExtractText), find(R.id.ibCropDone)
            )
        }
    }
}
