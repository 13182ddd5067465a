/*
 * Listens for attach-state changes, with first and second typed by mode. In modes 0 and 2, detach
 * cancels the ValueAnimator in first, removes the ShimmerDrawable in second from the view's
 * overlay and unregisters. In mode 1, detach unregisters from the view in first and calls remove
 * on the StateRemover. In any other mode, including 3 from the secondary constructor, attach
 * unregisters and registers the activity's window token with SidecarCompat.
 */
package ads

import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import sidecar.SidecarCompat
import state.StateRemover
import java.lang.ref.WeakReference

class AttachStateListener(
    val mode: Int,
    val first: Any,
    val second: Any
) : View.OnAttachStateChangeListener {

    /**
     * The activity is held through a WeakReference, so this listener does not keep it reachable.
     */
    constructor(sidecarCompat: SidecarCompat, activity: Activity) :
        this(3, sidecarCompat, WeakReference(activity))

    override fun onViewAttachedToWindow(v: View) {
        when (mode) {
            0, 1, 2 -> return
            else -> {
                v.removeOnAttachStateChangeListener(this)
                // If the activity is gone or its window has no token yet, nothing is registered,
                // and since the listener was already removed, it never retries.
                val activity = (second as WeakReference<*>).get() as Activity?
                val token = activity?.window?.attributes?.token
                if (activity != null && token != null) {
                    (first as SidecarCompat).register(token, activity)
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (mode) {
            0, 2 -> {
                (first as ValueAnimator).cancel()
                v.overlay.remove(second as ShimmerDrawable)
                v.removeOnAttachStateChangeListener(this)
            }
            1 -> {
                (first as View).removeOnAttachStateChangeListener(this)
                (second as StateRemover).remove()
            }
            else -> return
        }
    }
}
