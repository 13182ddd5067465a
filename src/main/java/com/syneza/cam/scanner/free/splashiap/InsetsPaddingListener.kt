package com.syneza.cam.scanner.free.splashiap

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Adds the bottom inset to the view's bottom padding. The top inset goes into the
 * view's top padding or, when [applyTopInset] is set, into [targetView]'s top margin.
 */
class InsetsPaddingListener(
    private val applyTopInset: Boolean,
    private val basePadding: Pair<Int, Int>,
    private val targetView: View?,
    private val topMarginOffset: Int,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Status, navigation and caption bars plus system overlays.
        val bars = insets.getInsets(519)
        // Padding is derived from basePadding, not the current padding, so repeated inset
        // dispatches don't add up. With base (16, 8), top 24 and bottom 48, the result is top 40
        // and bottom 56.
        v.setPadding(
            v.paddingLeft,
            basePadding.first + if (applyTopInset) 0 else bars.top,
            v.paddingRight,
            basePadding.second + bars.bottom,
        )
        // A null targetView, or one without margin params, receives no top inset.
        if (applyTopInset) {
            (targetView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.topMargin = topMarginOffset + bars.top
                // The params are reassigned so the view picks up the changed margin.
                targetView?.layoutParams = params
            }
        }
        return insets
    }
}
