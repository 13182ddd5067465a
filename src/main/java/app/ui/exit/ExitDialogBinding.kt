package app.ui.exit

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

/** Binding of Home's exit sheet (layout_7f0d00dd): its divider, the native ad's container and "tap to exit". */
class ExitDialogBinding(
    private val rootView: NestedScrollView,
    val divider: View,
    val adContainer: FrameLayout,
    val tapToExit: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
