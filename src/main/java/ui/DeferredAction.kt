/*
 * Runnable whose kind picks one of four deferred jobs, with first, second and registered read
 * differently by each. Kind 0 steps a SwipeDismissBehavior settle and reposts itself on each
 * animation frame, kind 1 starts a camera capture, kind 2 delivers a lifecycle event once, and
 * other kinds pass a connection state to the owner's listener. A wrong pairing throws
 * ClassCastException when run.
 */
package ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import app.camera.mode.PdfLoadable
import app.camera2.CameraController
import app.connection.ConnectionOwner
import app.connection.ConnectionState
import app.watermark.MultiHolder
import com.google.android.material.behavior.SwipeDismissBehavior

class DeferredAction : Runnable {
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField var registered: Boolean = false
    /**
     * Builds kind 2 with the event in first and the registry in second, which matches the casts in
     * run.
     */
    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) : this(2, event, registry, false)

    constructor(kind: Int, first: Any?, second: Any?, registered: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
        this.registered = registered
    }

    override fun run() {
        when (kind) {
            0 -> {
                val behavior = first as SwipeDismissBehavior<*>
                val helper = behavior.a
                val view = second as View
                // When settling stops, the view is hidden only if registered is true; a null
                // behavior.b skips the hide.
                if (helper != null && helper.continueSettling()) {
                    // keep settling on the next animation frame
                    view.postOnAnimation(this)
                } else if (registered) {
                    behavior.b?.hideView(view)
                }
            }
            1 -> {
                val controller = first as CameraController
                CameraController.LOG.log(1, "takePicture:", "running. isTakingPicture:", controller.isTakingPicture())
                // A capture already in progress makes this run do nothing, while VIDEO mode throws
                // instead.
                if (controller.isTakingPicture()) return
                if (controller.mode == PdfLoadable.VIDEO) throw IllegalStateException("Can't take hq pictures while in VIDEO mode")
                val stub = second as MultiHolder
                stub.location = controller.location
                stub.facing = controller.facing
                controller.capture(stub, registered)
            }
            2 -> {
                if (!registered) {
                    val registry = second as LifecycleRegistry
                    val event = first as Lifecycle.Event
                    registry.handleLifecycleEvent(event)
                    // Setting the flag makes later runs of this same instance skip, so the event
                    // is handled at most once.
                    registered = true
                }
            }
            else -> {
                val owner = first as ConnectionOwner
                owner.listener.onStateChanged(second as ConnectionState, registered)
            }
        }
    }
}
