package com.syneza.cam.scanner.free.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A view of the Home layout that reveals itself (fades and grows in); [animationEndListener] is
 * told when the reveal has ended.
 */
class CurvedRevealView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    @JvmField
    var animationEndListener: (() -> Unit)? = null

    fun startReveal(durationMs: Long) {
        alpha = 0f
        scaleY = 0f
        visibility = VISIBLE
        animate().alpha(1f).scaleY(1f).setDuration(durationMs).withEndAction { animationEndListener?.invoke() }.start()
    }

    companion object {
        @JvmField
        val reservedFlag = 0
    }
}
