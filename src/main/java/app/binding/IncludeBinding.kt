package app.binding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The new-feature banner's binding (missing; written from `NewFeatureBanner.inflateAndShow`, kind 18
 * of the R8 binding holder): `layout/view_new_feature_banner.xml`'s root, its five texts in id order
 * (description, index, call to action, title, close) and its countdown bar over the bar's track.
 */
class IncludeBinding(
    private val rootView: ConstraintLayout,
    val description: TextView,
    val indexText: TextView,
    val ctaText: TextView,
    val title: TextView,
    val closeText: TextView,
    val pivotView: View,
    val trackView: View,
    val kind: Int
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
