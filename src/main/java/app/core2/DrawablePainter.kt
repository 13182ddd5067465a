/*
 * Adapts an Android Drawable into a Compose Painter. While the painter is remembered, the drawable
 * holds the painter's callback, is visible and, if Animatable, runs; forgetting or abandoning
 * undoes these steps in reverse order. Each invalidation from the drawable bumps a snapshot-state
 * tick that onDraw reads, which triggers a redraw. Timed frames go to the shared main-thread
 * handler.
 */
package app.core2

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

// Main-thread handler shared by the drawable callbacks
private val mainHandler: Handler by lazy(MainHandlerProvider.instance)

internal class DrawablePainter(
    private val drawable: Drawable
) : Painter(), RememberObserver {
    // Only changes to this counter matter, not its value.
    private var drawInvalidateTick by mutableStateOf(0)
    // Computed once at construction. If either dimension is negative, the drawable has no
    // intrinsic size and this is Size.Unspecified.
    private val drawableIntrinsicSize: Size by mutableStateOf(
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            Size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        } else {
            Size.Unspecified
        }
    )

    // One instance is reused across remember cycles. Drawable keeps its callback only weakly, so
    // this field keeps it reachable.
    private val callback: Drawable.Callback by lazy {
        object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) {
                // Changing the tick makes the painter draw again
                drawInvalidateTick++
            }

            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
                // Drawable schedule times are on the uptimeMillis clock, which is the time base
                // postAtTime expects.
                mainHandler.postAtTime(what, `when`)
            }

            override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                mainHandler.removeCallbacks(what)
            }
        }
    }

    override val intrinsicSize: Size get() = drawableIntrinsicSize

    init {
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            // A 24x24 drawable gets bounds (0, 0, 24, 24) before its first draw. onDraw then
            // replaces them with the draw size.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override fun onRemembered() {
        drawable.callback = callback
        // Passing true for restart makes frame-based drawables start again from their first frame.
        drawable.setVisible(true, true)
        if (drawable is Animatable) drawable.start()
    }

    // Runs when remembering never completed, so the callback is still released.
    override fun onAbandoned() = onForgotten()

    override fun onForgotten() {
        if (drawable is Animatable) drawable.stop()
        drawable.setVisible(false, false)
        drawable.callback = null
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps 0..1 to 0..255; for example, 0.5 becomes 127.5, which rounds to 128. Input outside
        // the range is clamped. Returning true tells Compose the alpha was applied here.
        drawable.alpha = (alpha * 255)
            .roundToInt()
            .coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        val direction = when (layoutDirection) {
            LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
            LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
        }
        drawable.layoutDirection = direction
        return true
    }

    override fun DrawScope.onDraw() {
        // Reading the tick subscribes this draw to drawable invalidations
        drawInvalidateTick
        val canvas = drawContext.canvas
        // A 100.4 x 50.6 draw area gives bounds of 100 x 51, so the drawable is stretched to fill
        // it.
        val drawScopeWidth = size.width.roundToInt()
        val drawScopeHeight = size.height.roundToInt()
        drawable.setBounds(0, 0, drawScopeWidth, drawScopeHeight)
        try {
            // Save and restore keep canvas changes made by the drawable out of later drawing in
            // the same scope.
            canvas.save()
            drawable.draw(canvas.nativeCanvas)
        } finally {
            canvas.restore()
        }
    }
}
