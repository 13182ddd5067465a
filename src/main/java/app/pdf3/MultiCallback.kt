package app.pdf3

import android.app.Activity
import android.widget.LinearLayout
import app.ui.bind.ViewStateHolder
import com.willy.ratingbar.ScaleRatingBar
import kotlin.jvm.internal.Ref

/**
 * Rating-change listener shared by the rating sheets; [kind] selects the sheet. Only kind 5 (the
 * settings' rating sheet) is written.
 */
class MultiCallback(
    private val isAutoRating: Ref.BooleanRef,
    private val holder: ViewStateHolder,
    private val activity: Activity,
    private val kind: Int
) : ScaleRatingBar.OnRatingChangeListener {
    override fun onRatingChange(ratingBar: ScaleRatingBar, rating: Float, fromUser: Boolean) {
        when (kind) {
            5 -> {
                // The stars filled by the opening animation do not count as the user's choice.
                // The confirm row is enabled once a star is chosen.
                if (!isAutoRating.element) {
                    (holder.sideEffects as LinearLayout).isEnabled = rating > 0.0f
                }
            }
        }
    }
}
