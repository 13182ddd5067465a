package bindings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.syneza.cam.scanner.free.R

/**
 * The result screens' two header rows: the toolbar (back arrow, premium badge; bindHeader) and the
 * saved-location row (bindSaveLocation). Each row's views are null in the other form.
 */
class HeaderBinding private constructor(private val rootView: View) : ViewBinding {
    val icBackArrow: ImageView? = rootView.findViewById(R.id.icBackArrow)
    val ivPremium: LottieAnimationView? = rootView.findViewById(R.id.ivPremium)
    val clSaveLocationWrapper: ConstraintLayout? = rootView.findViewById(R.id.clSaveLocationWrapper)
    val twSaveLocation: TextView? = rootView.findViewById(R.id.twSaveLocation)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bindHeader(view: View) = HeaderBinding(view)

        @JvmStatic
        fun bindSaveLocation(view: View) = HeaderBinding(view)
    }
}
