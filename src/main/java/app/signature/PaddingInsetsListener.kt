/*
 * Pads a view's top and bottom by the requested insets plus a fixed base, keeps left and right
 * padding, and returns the insets unchanged.
 */
package app.signature

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class PaddingInsetsListener(
    private val paddingDelta: Pair<Int, Int>,
    private val kind: Int = 0
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = windowInsets.getInsets(519)
        // The caller's fixed base keeps repeated passes stable: a base of 16 with a 24 px top
        // inset gives 40 each time, not 64.
        view.setPadding(
            view.paddingLeft,
            bars.top + paddingDelta.first,
            view.paddingRight,
            bars.bottom + paddingDelta.second
        )
        return windowInsets
    }
}
