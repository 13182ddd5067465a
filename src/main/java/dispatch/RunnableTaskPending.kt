/*
 * Packs many unrelated deferred actions into one Runnable: a constructor stores a target object
 * and a kind number, and run casts the target by that kind and performs that kind's action.
 * Callers pick the action only through the kind they pass, so the target they hand in must match
 * the type its branch casts to, or run throws a ClassCastException. Some branches finish work
 * begun elsewhere, such as flushing and closing a socket, releasing a camera texture or handing a
 * task to a queue. The last branch re-posts the same instance, so one object can keep running on a
 * handler.
 */
package dispatch

import android.animation.ValueAnimator
import android.app.Activity
import android.opengl.GLES20
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.aspect.AspectRatio
import callbacks.CallbackRunnable
import app.camera2.CameraController
import app.util6.Overlay
import app.util6.OverlayRegistry
import app.util6.ServiceConnectionManager
import com.bumptech.glide.j_2
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.google.android.material.textfield.TextInputLayout
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.widgets.activity.AddWidgetActivity
import app.common.ReferenceEntry
import app.common.VariantHolder
import app.service.connection.ServiceConnectionImpl
import handles.TaskHandle
import handles.TaskHandleImpl
import app.analytics.AnalyticsHelper
import interpolators.DecelerateInterpolator2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.widgets.listeners.PagerSmoothScrollUpdater
import app.widgets.listeners.ScrollEndAnimatorListener
import app.ads2.ToolbarBinding2
import menus.MenuBuilder
import metrics.ByteCounter
import app.util7.PanelController
import preview.CropState
import preview.CropTransformer
import preview.FrameHolder
import preview.TextureHolder
import requests.TaskRequest
import sources.TaskSource
import timing.BackoffDelay
import transport.ConnectionSession
import transport.SocketSink
import app.util3.AppUtils
import viewer.RefreshNativeAdCoroutine
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.ArrayDeque
import java.util.concurrent.CountDownLatch
import java.util.logging.Level
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class RunnableTask : Runnable {
    /**
     * Untyped on purpose: each branch of run casts it to the one type that branch expects.
     */
    val target: Any?
    val kind: Int

    /**
     * A task source maps to kind 17, so its payload must be a WebView, which run destroys.
     */
    constructor(task: TaskSource) {
        target = task.payload
        kind = 17
    }

    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    /**
     * The flag is ignored; a texture holder always maps to kind 14.
     */
    constructor(holder: TextureHolder, flag: Int) {
        target = holder
        kind = 14
    }

    override fun run() {
        run2()
    }

    private fun run2() {
        when (kind) {
            0 -> {
                val dialog = target as LoadingDialogFragment
                var poppedEntry: ExpiringEntry? = null
                // The scan and the busy flag are set together under the dialog's lock, so two runs
                // cannot both dispatch an entry while one is in flight.
                synchronized(dialog.lock) {
                    if (!dialog.busy) {
                        val now = System.currentTimeMillis()
                        // Takes only the first entry whose expiry time has passed, in queue order;
                        // later expired entries wait for another run.
                        for (entry in dialog.entries as ArrayDeque<ExpiringEntry>) {
                            if (entry.expiresAt <= now) {
                                poppedEntry = entry
                                break
                            }
                        }
                        if (poppedEntry != null) dialog.busy = true
                    }
                }
                // The callback is built and posted outside the lock, so the lock is not held while
                // the callback runs.
                if (poppedEntry != null) {
                    val poster = (dialog.host.controller as CameraController).poster
                    val callback = CallbackRunnable(dialog, poppedEntry!!, poster, 7)
                    // Run directly when already on the poster's thread.
                    if (Thread.currentThread() == poster.thread) {
                        callback.run()
                    } else {
                        poster.handler.post(callback)
                    }
                }
            }

            1 -> {
                // Flush buffered bytes, then close the output and the socket.
                val sink = target as SocketSink
                val handler = sink.handler
                // Flush, output close and socket close each have their own try, so a failed write
                // still closes the output and the socket, and every failure goes to the same
                // handler.
                try {
                    val out = sink.output
                    if (out != null) {
                        val buffer = sink.buffer
                        val size = buffer.size
                        // An empty buffer skips the write but still reaches the closes below.
                        if (size > 0L) out.write(buffer, size)
                    }
                } catch (e: IOException) {
                    handler.onException(e)
                }
                try {
                    val out = sink.output
                    out?.close()
                } catch (e: IOException) {
                    handler.onException(e)
                }
                try {
                    val socket = sink.socket
                    socket?.close()
                } catch (e: IOException) {
                    handler.onException(e)
                }
            }

            2 -> {
                val limiter = target as BackoffDelay
                val backoff = limiter.current
                // Doubles the backoff; if doubling overflows to a negative number, max keeps the
                // old value, so the delay never shrinks. Example: 500 becomes 1000.
                val newValue = max(2L * backoff, backoff)
                val counter = limiter.counter as ByteCounter
                // compareAndSet writes and logs only when no other thread changed the value since
                // it was read; a lost race leaves that thread's value in place.
                if (counter.value.compareAndSet(backoff, newValue))
                    ByteCounter.logger.log(Level.WARNING, "Increased {0} to {1}", arrayOf<Any?>(counter.name, newValue))
            }

            3 -> {
                val manager = target as ConnectionSession
                manager.executor.execute(manager.cleanupTask)
                // Raising the idle limit to the largest Int before rescheduling makes the
                // scheduled cleanup treat no count as over the limit.
                synchronized(manager.lock) {
                    manager.idleLimit = Int.MAX_VALUE
                    manager.scheduleCleanup()
                }
            }

            4 -> {
                val manager = target as j_2
                manager.d.b(manager)
            }

            5 -> {
                val m = target as MediaView
                // Throws away the current media view api and its views, then builds, attaches and
                // initializes a fresh one from the dynamic loader with the same constructor
                // parameters.
                m.removeAllViews()
                m.mAdComponentViewApi = null

                m.mMediaViewApi = DynamicLoaderFactory.makeLoader(m.mConstructorParams.context)
                    .createMediaViewApi()
                m.attachAdComponentViewApi(m.mMediaViewApi)
                m.mMediaViewApi.initialize(m.mConstructorParams, m)
            }

            6 -> {
                val passwordToggle = (target as TextInputLayout).d.h
                passwordToggle.performClick()
                passwordToggle.jumpDrawablesToCurrentState()
            }

            // Lets one waiter on the latch move on; the count never goes below zero.
            7 -> (target as CountDownLatch).countDown()
            8 -> {
                val cache = target as ToolbarBinding2
                // This loop runs until interrupted. remove() blocks until a reference is enqueued.
                // An interrupt restores the thread's flag and ends the loop.
                while (true) try {
                    val next = (cache.queue as ReferenceQueue<*>).remove() as ReferenceEntry
                    cache.processReference(next)
                } catch (e: InterruptedException) {
                    // Setting the interrupt flag again lets code further up the thread see that it
                    // was interrupted.
                    Thread.currentThread().interrupt()
                    return
                }
            }
            9 -> {
                val holder2 = target as VariantHolder
                val loadingView = holder2.tertiary as View?
                if (loadingView != null) {
                    val activity0 = holder2.primary as Activity
                    // In picture-in-picture mode the loading panel is hidden instead of resized.
                    if (activity0.isInPictureInPictureMode) {
                        holder2.hideLoading()
                    } else {
                        try {
                            val params = loadingView.layoutParams as WindowManager.LayoutParams?
                            if (params != null) {
                                val maxHeightPx = activity0.resources.getDimensionPixelSize(2131167052)
                                // Height is 60% of the screen, capped by a dimension resource.
                                // Example: a 2000 px screen gives 1200 px, or the resource value
                                // if that is smaller.
                                params.height = min(maxHeightPx, (AppUtils.getScreenHeightPx(activity0) * 0.60f).toInt())
                                // Screens wider than 640 dp get a 640 dp panel; narrower ones get
                                // the full width.
                                if (activity0.resources.configuration.screenWidthDp > 640) {
                                    params.width = AppUtils.dpToPx(activity0, 640)
                                } else {
                                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                                }
                                (holder2.secondary as WindowManager).updateViewLayout(loadingView, params)
                                Log.i("HsdpLoadingPanel", "updateLoadingView: updated window size.")
                            }
                        } catch (e: RuntimeException) {
                            Log.e("HsdpLoadingPanel", "updateLoadingView: error updating window size.", e)
                        }
                    }
                }
            }
            10 -> {
                val conn = target as ServiceConnectionImpl
                val manager = conn.target as ServiceConnectionManager
                if (manager.binder != null) {
                    if (Log.isLoggable("ServiceConnMgrImpl", Log.INFO))
                        Log.i("ServiceConnMgrImpl", "unlinkToDeath")
                    // The death recipient is unlinked before the binder is dropped, so it is no
                    // longer called for a binder the manager has let go.
                    manager.binder!!.asBinder().unlinkToDeath(manager.deathRecipient, 0)
                    manager.binder = null
                    Log.i("ServiceConnMgrImpl", "notifyOnDisconnected in onServiceDisconnected()")
                    manager.onDisconnected()
                }
                // Cleared whether or not a binder was held, so a later connect attempt is not
                // blocked.
                manager.connecting = false
            }

            11 -> {
                val overlays = (target as OverlayRegistry).overlays
                val it = overlays.values.iterator()
                while (it.hasNext()) {
                    (it.next() as Overlay).close(4)
                    // Removing through the iterator empties the map while walking it without a
                    // ConcurrentModificationException.
                    it.remove()
                }
                Log.d("HsdpClientImpl", "HSDP overlays: empty")
            }

            12 -> {} // AddWidgetActivity's auto-scroll: in RunnableTask.kt
            13 -> {
                val holder = target as FrameHolder
                val camera = holder.texture
                // Texture and renderer teardown happen under the owner's lock, so no other locked
                // code sees a half-released state.
                synchronized(camera.owner.lock) {
                    val tex = camera.owner.surfaceTexture
                    if (tex != null) {
                        // The frame listener is detached before release, so no frame callback
                        // reaches a released texture.
                        tex.setOnFrameAvailableListener(null)
                        tex.release()
                        camera.owner.surfaceTexture = null
                    }

                    val renderer = camera.owner.renderer
                    if (renderer != null) {
                        // A program id of -1 means no GL program exists; resetting to -1 after
                        // deletion stops a second run from deleting it again.
                        if (renderer.programId != -1) {
                            renderer.delegate.onDestroy()
                            GLES20.glDeleteProgram(renderer.programId)
                            renderer.programId = -1
                        }
                        camera.owner.renderer = null
                    }
                }
            }

            14 -> {
                val camera2 = target as TextureHolder
                val callbacks = camera2.owner.pendingCallbacks
                var it = callbacks.iterator()
                if (it.hasNext()) throw AnalyticsHelper.concurrentModification(it)
            }

            15 -> {
                val state = target as CropState
                // Any zero size returns with the view's scale unchanged, which also avoids
                // dividing by a zero ratio.
                if (state.imageHeight == 0 || state.imageWidth == 0 ||
                    state.viewHeight == 0 || state.viewWidth == 0) return

                val deviceRatio = AspectRatio.of(state.viewWidth, state.viewHeight)
                val imageRatio = AspectRatio.of(state.imageWidth, state.imageHeight)

                val scaleX: Float
                val scaleY: Float
                // Stretches exactly one axis by the quotient of the two ratios, leaving the other
                // at 1. Example: a device ratio of 1.0 and an image ratio of 1.5 take the else
                // branch and give scaleX 1.5.
                if (deviceRatio.ratio() >= imageRatio.ratio()) {
                    scaleX = 1f
                    scaleY = deviceRatio.ratio() / imageRatio.ratio()
                } else {
                    scaleX = imageRatio.ratio() / deviceRatio.ratio()
                    scaleY = 1f
                }

                (state.textureView as TextureView).scaleX = scaleX
                (state.textureView as TextureView).scaleY = scaleY
                // Counts as scaled only above 2% stretch, so tiny rounding differences are
                // ignored.
                state.scaled = scaleX > 1.02f || scaleY > 1.02f

                CropTransformer.logger.log(1, "crop:", "applied scaleX=", scaleX)
                CropTransformer.logger.log(1, "crop:", "applied scaleY=", scaleY)
                return
            }

            16 -> {
                val ctrl = target as PanelController
                val cb = ctrl.callback
                val m = ctrl.currentMenu()
                val builder = m as? MenuBuilder
                // Menu updates are suspended while the menu is rebuilt and resumed in finally,
                // even when a callback throws.
                builder?.suspendUpdates()
                try {
                    m.clear()
                    // If either the create or the prepare callback returns false, the menu is
                    // cleared and shows nothing.
                    if (!cb.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m) ||
                        !cb.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m))
                        m.clear()
                } finally {
                    builder?.resumeUpdates()
                }
            }

            17 -> (target as WebView).destroy()
            18 -> {
                val requester = target as TaskRequest
                val packet = requester.packet
                val handle: TaskHandle = TaskHandleImpl(packet)
                val manager2 = packet.second as VariantHolder
                handle.owner = manager2
                (manager2.secondary as ArrayDeque<TaskHandle>).add(handle)
                // Starts the queue only when tertiary is null; otherwise the new handle waits
                // behind the running one.
                if (manager2.tertiary == null) manager2.executeNextTask()
                return
            }

            else -> {
                val a = target as InternalViewerActivity
                val lifecycleScope = a.lifecycleScope
                // Launches the ad refresh coroutine on the main thread in the activity's lifecycle
                // scope.
                lifecycleScope.launch(Dispatchers.Main, block = RefreshNativeAdCoroutine(a, null))
                // Reposts this same runnable with lastTimestamp as the delay, so the refresh
                // repeats for as long as this handler keeps running it.
                a.mainHandler.postDelayed(this, a.lastTimestamp)
            }
        }
    }
}
