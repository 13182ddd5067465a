package app.ui.binding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

/** The More tools sheet's toolbar (variant 9 as the sheet builds it): its back icon and premium animation. */
class ToolbarBinding(
    private val rootView: Toolbar,
    val ivBack: View,
    val ivPremium: View,
    val variant: Int,
) : ViewBinding {
    override fun getRoot(): Toolbar = rootView
}
