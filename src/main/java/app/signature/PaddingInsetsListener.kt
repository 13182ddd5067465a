package app.signature

import app.ui.viewtree.WindowInsetsHolder
import android.view.View

/**
 * Top and bottom padding become the bar insets plus the view's original padding, so repeated
 * dispatches never stack.
 */
class PaddingInsetsListener(
    private val paddingDelta: Pair<Int, Int>,
    private val kind: Int = 0
) : N1.u {
    override fun j(view: View, windowInsets: WindowInsetsHolder): WindowInsetsHolder {
        val bars = windowInsets.impl.getInsets(519)
        view.setPadding(
            view.paddingLeft,
            bars.top + paddingDelta.first,
            view.paddingRight,
            bars.bottom + paddingDelta.second
        )
        return windowInsets
    }
}
