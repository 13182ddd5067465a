/*
 * Holds the unlock result views the caller passes in, and looks up secondaryButton itself from the
 * root in its initializer. Because that lookup runs at construction, the root given must already
 * contain the secondaryButton id.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.syneza.cam.scanner.free.R

/** Views of the unlock result layout (`activity_unlock_resulted`) that UnlockResultedActivity binds. */
class UnlockResultBinding(
    private val rootLayout: ConstraintLayout,
    val flAdBottom: FrameLayout,
    val flAdTop: FrameLayout,
    val primaryButton: TextView,
    val toolbar: Toolbar,
    val unlockLayout: ConstraintLayout,
    val unlockMessage: TextView,
    val unlockLottie: LottieAnimationView,
    val unlockTitle: TextView,
) : ViewBinding {
    /** The home button beside [primaryButton]. */
    val secondaryButton: TextView = rootLayout.findViewById(R.id.secondaryButton)

    /**
     * getRoot exposes the root as the ConstraintLayout the constructor requires, a covariant
     * override of ViewBinding's View.
     */
    override fun getRoot(): ConstraintLayout = rootLayout
}
