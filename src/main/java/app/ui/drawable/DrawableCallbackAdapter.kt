/*
 * Routes a Drawable's invalidate and scheduling callbacks either to a host drawable or to a
 * painter. For the painter, each invalidation bumps a tick counter and stores the drawable's
 * intrinsic size again as a packed value. Its frame callbacks are scheduled on a shared
 * main-thread handler.
 */
package app.ui.drawable

import android.graphics.drawable.Drawable
import app.core2.DefaultsIndex
import app.core2.DrawablePainter
import geometry.EntryId

// Kind 0 forwards to a host drawable; any other kind drives a painter's redraw state.
class DrawableCallbackAdapter(
    private val target: Any,
    private val kind: Int,
) : Drawable.Callback {

    override fun invalidateDrawable(who: Drawable) {
        when (kind) {
            0 -> (target as HostDrawable).invalidateSelf()
            else -> {
                val painter = target as DrawablePainter
                // The tick takes a new value on every call, so anything reading it sees a change
                // for each invalidation.
                painter.invalidateTick.value = painter.invalidateTick.value + 1
                val drawable = painter.drawable
                // Both dimensions must be non-negative to be packed, because a negative intrinsic
                // width or height means the drawable has no intrinsic size.
                val size = if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
                    com.bumptech.glide.c_2.G(drawable.intrinsicWidth, drawable.intrinsicHeight)
                } else {
                    // both packed halves are NaN: no intrinsic size
                    9205357640488583168L
                }
                painter.intrinsicSize.value = EntryId(size)
            }
        }
    }

    /**
     * Drawable passes an uptimeMillis timestamp, which postAtTime takes as it is.
     */
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        when (kind) {
            0 -> (target as HostDrawable).scheduleSelf(what, `when`)
            else -> DefaultsIndex.mainHandler.value.postAtTime(what, `when`)
        }
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        when (kind) {
            0 -> (target as HostDrawable).unscheduleSelf(what)
            else -> DefaultsIndex.mainHandler.value.removeCallbacks(what)
        }
    }
}
