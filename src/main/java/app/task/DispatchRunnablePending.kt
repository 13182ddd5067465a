/*
 * Runs one of many unrelated posted tasks on a single Runnable, chosen by kind, and casts target
 * to the object that task drives. The tasks cover bottom-sheet settling, video stall and progress
 * polling, viewer polling, resending a touch or hover event, session-length tracking, list
 * auto-scroll, pager idling, a task scheduler's worker loop, drag-state reset, spotlight layout,
 * legacy camera focus and location, modern camera metering, a pending-value hand-off and a set of
 * RPC channel, transport and stream steps. Kinds 1, 2 and 6 post this same instance again, so one
 * object keeps polling until its stop condition, and kind 8 hands itself to the executor when a
 * task fails. A target that does not match the kind fails with ClassCastException only when run is
 * called.
 */
package app.task

import analytics.SessionTracker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.location.Location
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.WindowManager
import android.view.animation.AnimationUtils

import androidx.lifecycle.N_2
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import autoscroll.ListAutoScroller

import camera.EngineStep
import camera.EngineTask
import camera.FocusResetTask
import camera.LegacyCameraEngine
import camera.ModernCameraEngine

import com.bytedance.sdk.openadsdk.core.cd.sh.lej
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity

import common.PendingCall

import compose.ComposeHostView

import drag.DragHelper

import gesture.FocusGesture

import java.util.Arrays
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import java.util.logging.Logger

import jobs.ScheduledTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.Logs

import metering.MeterStep

import org.json.JSONException
import org.json.JSONObject

import pdfview.OutPdfPollTask

import rpc.CallTask
import rpc.ChannelHolder
import rpc.ChannelStateTask
import rpc.ChannelTask
import rpc.DeferredTask
import rpc.IdleExitRequest
import rpc.ListenerTask
import rpc.ManagedRpcChannel
import rpc.ResolverRefreshTask
import rpc.RetryingStream
import rpc.ScheduledRetry
import rpc.SubchannelConnection
import rpc.SubchannelShutdownTask
import rpc.SubstreamTask

import rpcapi.LinkState
import rpcapi.RpcCall
import rpcapi.RpcStatus

import spotlight.SpotlightReadyTask
import spotlight.SpotlightView

import steps.CameraStep
import steps.StepSequence

import tasklog.TaskLogger

import tasks.ScheduledQueue
import tasks.TaskScheduler

import tracing.Tracer

import transport.RequestMessagesTask

import video.PlaybackMonitor

/** The kinds of [DispatchRunnable] whose classes are still out of the build; each moves back there when they come in. */
class DispatchRunnablePending( val target: Any,
    val kind: Int,
):Runnable {

    /**
     * Sets kind to 13 with the engine as target, so run reads the camera's current parameters,
     * passes them through applyLocation and writes them back; the location argument is not stored.
     */
    constructor(camera: LegacyCameraEngine, location: Location?) : this(camera, 13)

    override fun run() {
        when (kind) {
            0 -> {
                val settler = target as BottomSheetSettler
                // isPosted is reset at the start of every run, whichever branch follows.
                settler.isPosted = false
                val behavior = settler.behavior as BottomSheetBehavior<*>
                val bottomSheetDragHelper = behavior.M
                // While behavior.M is present and its continueSettling returns true, the target
                // state goes back to settler.continueSettling; otherwise, and only when behavior.L
                // equals 2, it goes to behavior.K. When M is null and L is not 2, nothing further
                // happens.
                if (bottomSheetDragHelper != null && bottomSheetDragHelper.continueSettling()) {
                    settler.continueSettling(settler.targetState)
                } else if (behavior.L == 2) {
                    behavior.K(settler.targetState)
                }
            }
            1 -> {
                val nativeVideoController = target as lej
                if (PlaybackMonitor.player(nativeVideoController) != null) {
                    // Read once per tick and used for both the stall check and the progress report
                    // below.
                    val position = nativeVideoController.qz()
                    // Stall detection: an unchanged position between two checks counts as buffering
                    if (position > 0L && nativeVideoController.wc() && PlaybackMonitor.lastPosition(nativeVideoController) != Long.MIN_VALUE) {
                        try {
                            if (PlaybackMonitor.lastPosition(nativeVideoController) == position) {
                                // Stall time grows by checkInterval on each tick with an unchanged
                                // position, and the first notice fires only once it has reached
                                // 400 while buffering is off. With checkInterval 200, tick one
                                // moves it from 0 to 200 and tick two to 400; tick three sees 400,
                                // sends 701 and sets buffering, then moves it to 600.
                                if (!PlaybackMonitor.isBuffering(nativeVideoController) && PlaybackMonitor.stallDuration(nativeVideoController) >= 400L) {
                                    PlaybackMonitor.notifyInfo(nativeVideoController, 701, 800)
                                    PlaybackMonitor.setBuffering(nativeVideoController, true)
                                }
                                PlaybackMonitor.setStallDuration(
                                    nativeVideoController,
                                    PlaybackMonitor.stallDuration(nativeVideoController) + PlaybackMonitor.checkInterval(nativeVideoController)
                                )
                            } else {
                                // The position moved. A stall that had been flagged is closed by
                                // adding its duration to totalStallTime, sending the 702 notice
                                // and reporting it. Stall time and the buffering flag are then
                                // reset whether or not a stall was flagged.
                                if (PlaybackMonitor.isBuffering(nativeVideoController)) {
                                    PlaybackMonitor.setTotalStallTime(
                                        nativeVideoController,
                                        PlaybackMonitor.totalStallTime(nativeVideoController) + PlaybackMonitor.stallDuration(nativeVideoController)
                                    )
                                    PlaybackMonitor.notifyInfo(nativeVideoController, 702, 800)
                                    PlaybackMonitor.totalStallTime(nativeVideoController)
                                    PlaybackMonitor.reportStall(nativeVideoController)
                                }
                                PlaybackMonitor.setStallDuration(nativeVideoController, 0L)
                                PlaybackMonitor.setBuffering(nativeVideoController, false)
                            }
                        } catch (t: Throwable) {
                            // Any throwable from the stall bookkeeping is passed to qam and not
                            // rethrown, so the progress step and the rescheduling below still run.
                            com.bytedance.sdk.openadsdk.gow.lej.qam(t, "", "", "", 160)
                            t.message
                        }
                    }
                    // lastPosition is updated only when xp() is above zero, and progress is sent
                    // only when the position differs from the last one, so repeated ticks at one
                    // position send nothing.
                    if (nativeVideoController.xp() > 0L) {
                        if (PlaybackMonitor.lastPosition(nativeVideoController) != position) {
                            PlaybackMonitor.notifyProgress(nativeVideoController, position, nativeVideoController.xp())
                        }
                        PlaybackMonitor.setLastPosition(nativeVideoController, position)
                    }
                    // While nf() is false, the same runnable is posted again after checkInterval,
                    // which keeps the loop going. Once nf() is true it sends one last progress
                    // with xp() as both values and does not repost, so polling ends. A null player
                    // or handler also ends it.
                    if (!nativeVideoController.nf()) {
                        if (PlaybackMonitor.handler(nativeVideoController) != null) {
                            PlaybackMonitor.handler(nativeVideoController)
                                .postDelayed(this, PlaybackMonitor.checkInterval(nativeVideoController))
                        }
                    } else {
                        PlaybackMonitor.notifyProgress(
                            nativeVideoController,
                            nativeVideoController.xp(),
                            nativeVideoController.xp()
                        )
                    }
                }
            }
            2 -> {
                val activity = target as OutPdfViewerActivity
                // Each run launches one OutPdfPollTask on the main dispatcher in the activity's
                // lifecycle scope and then reposts itself after pollIntervalMs, so polling repeats
                // for as long as pollHandler keeps delivering this runnable.
                activity.lifecycleScope.launch(Dispatchers.Main, block = OutPdfPollTask(activity, null))
                activity.pollHandler.postDelayed(this, activity.pollIntervalMs)
            }
            4 -> {
                val hostView = target as ComposeHostView
                // Drops any other pending post of this same runnable, so only one resend is queued
                // even if it had been posted more than once.
                hostView.removeCallbacks(this)
                val motionEventCopy = hostView.lastMotionEvent
                if (motionEventCopy != null) {
                    val isMouse = motionEventCopy.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                    val actionMasked = motionEventCopy.actionMasked

                    // Resend the last event unless the pointer has already left or been released
                    val resend = if (isMouse) {
                        actionMasked != MotionEvent.ACTION_HOVER_EXIT && actionMasked != MotionEvent.ACTION_UP
                    } else {
                        actionMasked != MotionEvent.ACTION_UP
                    }
                    if (resend) {
                        // Hover events are resent as ACTION_HOVER_MOVE and all others as
                        // ACTION_MOVE. A finger's ACTION_DOWN becomes ACTION_MOVE and a mouse's
                        // ACTION_HOVER_ENTER becomes ACTION_HOVER_MOVE, while a mouse's
                        // ACTION_HOVER_EXIT or ACTION_UP is not resent at all.
                        val eventType =
                            (if (actionMasked != MotionEvent.ACTION_HOVER_MOVE && actionMasked != MotionEvent.ACTION_HOVER_ENTER) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_HOVER_MOVE)
                        hostView.dispatchSimulatedEvent(motionEventCopy, eventType, hostView.resendTime, false)
                    }
                }
            }
            5 -> {
                val tracker = target as SessionTracker
                val client = tracker.analytics
                if (tracker.isForeground && tracker.isPaused) {
                    // isForeground is flipped before the tracking work, so a second run while
                    // still paused skips the whole block, flush included.
                    tracker.isForeground = false
                    try {
                        // Milliseconds since the shared session start. The length is tracked only
                        // within [minSessionDuration, sessionTimeout) and only while automatic
                        // events are on.
                        val sessionLength = (System.currentTimeMillis() - SessionTracker.sessionStartTime).toDouble()
                        val config = tracker.config
                        if (sessionLength >= config.minSessionDuration && sessionLength < config.sessionTimeout && client.trackAutomaticEvents) {
                            // Converts to seconds rounded to one decimal: 12345 ms gives 12.345 ×
                            // 10 = 123.45, which rounds to 123, giving 12.3.
                            val round = Math.round(sessionLength / 1000.0 * 10.0) / 10.0
                            val jSONObject = JSONObject()
                            jSONObject.put("\$ae_session_length", round)
                            client.people.increment("\$ae_total_app_sessions", 1.0)
                            client.people.increment("\$ae_total_app_session_length", round)
                            client.track(jSONObject, "\$ae_session", true)
                        }
                    } catch (e: JSONException) {
                        // A JSONException from building or sending the event is printed and
                        // swallowed; the flush check below runs either way.
                        e.printStackTrace()
                    }
                    // Flushing depends only on flushOnBackground, not on whether the session
                    // length fell inside the tracked window.
                    if (client.config.flushOnBackground) {
                        client.flush()
                    }
                }
            }
            6 -> {
                val autoScroller = target as ListAutoScroller
                if (autoScroller.animating) {
                    val scroller = autoScroller.scroller
                    // A reset restarts the scroller clock: startTime and deltaTime become now,
                    // stopTime -1 keeps the stop check below from firing, and stopValue is set to
                    // 0.5.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false
                        scroller.startTime = AnimationUtils.currentAnimationTimeMillis()
                        scroller.stopTime = -1L
                        scroller.deltaTime = scroller.startTime
                        scroller.stopValue = 0.5f
                    }
                    // Read as (stop time set and ramp-down over) or shouldAnimate false. Either
                    // one clears animating and returns without reposting, which ends the frame
                    // loop.
                    if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false
                        return
                    }
                    val needsCancel = autoScroller.needsCancel
                    val view = autoScroller.targetView
                    // A pending cancel is delivered once to the target view as a synthetic
                    // ACTION_CANCEL at 0,0, and the event is recycled right after.
                    if (needsCancel) {
                        autoScroller.needsCancel = false
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                        view.onTouchEvent(obtain)
                        obtain.recycle()
                    }
                    // deltaTime 0 means the scroller clock was never set; the reset above sets it
                    // to the start time.
                    if (scroller.deltaTime == 0L) {
                        throw RuntimeException("Cannot compute scroll delta before calling start()")
                    }
                    val currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis()
                    val value = scroller.valueAt(currentAnimationTimeMillis)
                    // deltaTime moves to now before the scroll, so elapsed is the time since the
                    // previous frame.
                    val elapsed = currentAnimationTimeMillis - scroller.deltaTime
                    scroller.deltaTime = currentAnimationTimeMillis
                    // The factor 4v(1−v) peaks at 1 when value is 0.5 and falls to 0 at 0 and at
                    // 1. With elapsed 16, value 0.5 and velocityY 2, the list scrolls by 16 × 1 ×
                    // 2 = 32; with value 0.25 the factor is 0.75, giving 24.
                    val delta = (elapsed * ((value * 4.0f) + (-4.0f * value * value)) * scroller.velocityY).toInt()
                    autoScroller.listView.scrollListBy(delta)
                    // Reposting on the next animation frame keeps the loop going until the stop
                    // check above returns.
                    view.postOnAnimation(this)
                }
            }
            7 -> {
                val viewPager = target as ViewPager
                viewPager.setScrollState(ViewPager.SCROLL_STATE_IDLE)
                viewPager.populate()
            }
            8 -> {
                while (true) {
                    val scheduler = target as TaskScheduler
                    // The next task is taken while holding the scheduler's lock; null ends this
                    // worker's loop and run returns.
                    val task: ScheduledTask = synchronized(scheduler) { scheduler.awaitTaskToRun() } ?: return
                    val logger: Logger = scheduler.logger
                    val queue: ScheduledQueue = task.queue!!
                    // Timing and log lines are produced only when FINE is loggable; otherwise
                    // startNanos stays -1 and is never read.
                    val isLoggable = logger.isLoggable(Level.FINE)
                    val startNanos: Long
                    if (isLoggable) {
                        startNanos = System.nanoTime()
                        TaskLogger.log(logger, task, queue, "starting")
                    } else {
                        startNanos = -1L
                    }
                    try {
                        TaskScheduler.runTask(scheduler, task)
                    } catch (th: Throwable) {
                        // On failure, this same runnable is submitted to the executor under the
                        // lock, so another worker carries on the loop, and the throwable is then
                        // rethrown; the finally logs the failed run before it leaves.
                        try {
                            // Hand this worker back to the executor before rethrowing
                            synchronized(scheduler) {
                                (scheduler.backend.executor as ThreadPoolExecutor).execute(this)
                            }
                            throw th
                        } finally {
                            if (isLoggable) {
                                TaskLogger.log(logger, task, queue, "failed a run in " + TaskLogger.formatDuration(System.nanoTime() - startNanos))
                            }
                        }
                    }
                    if (isLoggable) {
                        // A finished task loops back for the next one on this same thread.
                        TaskLogger.log(logger, task, queue, "finished run in " + TaskLogger.formatDuration(System.nanoTime() - startNanos))
                    }
                }
            }
            9 -> {
                val dragHelper = target as DragHelper
                dragHelper.setDragState(0)
            }
            10 -> {
                val iArr = IntArray(2)
                val readyTask = target as SpotlightReadyTask
                val spotlight = readyTask.view
                val rect: Rect = spotlight.targetBounds
                // Throws IllegalStateException when the target has no bounds yet, before anything
                // on the spotlight is changed.
                val bounds: Rect = readyTask.target.bounds ?: throw IllegalStateException("Requesting bounds that are not set! Make sure your target is ready")
                rect.set(bounds)
                spotlight.getLocationOnScreen(iArr)
                // Offsetting by the spotlight's negated screen location moves the copied bounds
                // into the spotlight's own coordinates: a target at left 300 with the spotlight at
                // screen x 100 ends at left 200.
                spotlight.targetBounds.offset(-iArr[0], -iArr[1])
                val view = readyTask.boundingParent
                if (view != null) {
                    val displayMetrics = DisplayMetrics()
                    (readyTask.context.getSystemService("window") as WindowManager).defaultDisplay.getMetrics(
                        displayMetrics
                    )
                    val visibleFrame = Rect()
                    view.getWindowVisibleDisplayFrame(visibleFrame)
                    val parentLocation = IntArray(2)
                    view.getLocationInWindow(parentLocation)
                    // With a translucent status bar, the top becomes the parent's top in the
                    // window; with a translucent navigation bar, the bottom becomes the parent's
                    // top plus its height.
                    if (readyTask.translucentStatusBar) {
                        visibleFrame.top = parentLocation[1]
                    }
                    if (readyTask.translucentNavigationBar) {
                        visibleFrame.bottom = parentLocation[1] + view.height
                    }
                    // Clamping keeps the boundaries on the display: a frame from -24 to 2400 on a
                    // display 2340 pixels high gives top 0 and bottom 2340.
                    if (readyTask.clampToDisplay) {
                        spotlight.topBoundary = Math.max(0, visibleFrame.top)
                        spotlight.bottomBoundary = Math.min(visibleFrame.bottom, displayMetrics.heightPixels)
                    } else {
                        spotlight.topBoundary = visibleFrame.top
                        spotlight.bottomBoundary = visibleFrame.bottom
                    }
                }
                val drawable = spotlight.target.icon
                // The tinted bitmap is built once and kept while tinting stays on and an icon
                // exists. Turning either off drops it, so the next run with both on builds it
                // again.
                if (spotlight.tintTarget && drawable != null) {
                    if (spotlight.tintedTarget == null) {
                        val createBitmap = Bitmap.createBitmap(
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(createBitmap)
                        // The filter is set only for this one draw and cleared afterwards, so the
                        // icon drawable is not left tinted.
                        drawable.colorFilter =
                            PorterDuffColorFilter(spotlight.outerCirclePaint.color, PorterDuff.Mode.SRC_ATOP)
                        drawable.draw(canvas)
                        drawable.colorFilter = null
                        spotlight.tintedTarget = createBitmap
                    }
                } else {
                    spotlight.tintedTarget = null
                }
                spotlight.requestFocus()
                spotlight.textRect = spotlight.textBounds
                val center = spotlight.outerCircleCenterPoint
                spotlight.outerCircleCenter = center
                val circleX = center[0]
                val circleY = center[1]
                val textRect = spotlight.textRect
                val targetRect = spotlight.targetBounds
                val centerX = targetRect.centerX()
                val centerY = targetRect.centerY()
                // The target area is a square around the target's center, grown by 1.1 ×
                // targetRadius on each side: a radius of 40 gives an inset of 44 and a square 88
                // wide.
                val inset = (spotlight.targetRadius * 1.1f).toInt()
                val targetArea = Rect(centerX, centerY, centerX, centerY)
                val negativeInset = -inset
                targetArea.inset(negativeInset, negativeInset)
                // Outer circle must cover both the text and the padded target area
                spotlight.outerCircleRadius = Math.max(
                    SpotlightView.maxDistanceToPoints(textRect, circleX, circleY),
                    SpotlightView.maxDistanceToPoints(targetArea, circleX, circleY)
                ) + spotlight.textPadding
                // The expand animation starts only on the first run, with interactable set to
                // false as it starts; later runs only recompute the layout.
                if (!spotlight.visible) {
                    spotlight.interactable = false
                    spotlight.expandAnimation.start()
                    spotlight.visible = true
                }
            }
            11 -> {
                // Reports the end of a focus gesture to the engine's callback with false, taking
                // the gesture and point from the PendingCall's first and second.
                val call = target as PendingCall
                (call.owner as LegacyCameraEngine).callback.dispatchFocusEnd(
                    call.first as FocusGesture, false, call.second as PointF
                )
            }
            12 -> {
                val resetTask = target as FocusResetTask
                try {
                    val camera = (resetTask.call.owner as LegacyCameraEngine).camera
                    if (camera != null) {
                        // Focus and metering areas are cleared only when the camera reports a
                        // maximum above zero. Default focus is then applied and the parameters are
                        // written back to the camera.
                        camera.cancelAutoFocus()
                        val parameters = (resetTask.call.owner as LegacyCameraEngine).camera.parameters
                        if (parameters != null) {
                            val maxNumFocusAreas = parameters.maxNumFocusAreas
                            val maxNumMeteringAreas = parameters.maxNumMeteringAreas
                            if (maxNumFocusAreas > 0) {
                                parameters.focusAreas = null
                            }
                            if (maxNumMeteringAreas > 0) {
                                parameters.meteringAreas = null
                            }
                            (resetTask.call.owner as LegacyCameraEngine).applyDefaultFocus(parameters)
                            (resetTask.call.owner as LegacyCameraEngine).camera.parameters = parameters
                        }
                    }
                } catch (e3: Exception) {
                    // Both Exception and Error are logged and swallowed, so nothing thrown by a
                    // camera released in the meantime leaves run.
                    Logs.tree.e(
                        e3, "Failed to reset auto focus - camera may be released", *arrayOfNulls<Any>(0)
                    )
                } catch (e4: Error) {
                    Logs.tree.e(
                        e4, "Failed to reset auto focus - camera may be released", *arrayOfNulls<Any>(0)
                    )
                }
            }
            13 -> {
                val engine = target as LegacyCameraEngine
                try {
                    // Does nothing when the camera or its parameters are null; otherwise it
                    // follows the same read, modify and write-back pattern as kind 12.
                    engine.camera?.let {
                        it.parameters?.let {
                            engine.applyLocation(it)
                            engine.camera.parameters = it
                        }
                    }
                } catch (e5: Exception) {
                    Logs.tree.e(
                        e5, "Failed to set location - camera may be released", *arrayOfNulls<Any>(0)
                    )
                } catch (e6: Error) {
                    Logs.tree.e(
                        e6, "Failed to set location - camera may be released", *arrayOfNulls<Any>(0)
                    )
                }
            }
            14 -> {
                val call = (target as EngineTask).call as PendingCall
                val nativeCam = call.owner as ModernCameraEngine
                // The sequence gets the EngineStep with 0 first and the MeterStep second, and is
                // started on the same engine that owns the call.
                StepSequence(
                    Arrays.asList<CameraStep>(
                        EngineStep(
                            nativeCam,
                            0
                        ), MeterStep()
                    )
                ).start(nativeCam)
            }
            15 -> {
                val liveData = target as N_2
                // The value is taken from f, and f is set to N_2.k, while holding the lock on
                // liveData.a; liveData.k gets the taken value only after the lock is released.
                val data = synchronized(liveData.a) {
                    val pending = liveData.f
                    liveData.f = N_2.k
                    pending
                }
                liveData.k(data)
            }
            16 -> {
                val requestTask = target as RequestMessagesTask
                try {
                    Tracer.beginTask()
                    val deframer = requestTask.deframer
                    // Two deliveries are added to the pending count before deliver runs, and only
                    // while the deframer is open. Any throwable, including one from
                    // Tracer.beginTask, goes to deframeFailed instead of out of run.
                    if (!deframer.isClosed()) {
                        deframer.pendingDeliveries += 2L
                        deframer.deliver()
                    }
                } catch (t: Throwable) {
                    requestTask.deframeFailed(t)
                }
            }
            17 -> {
                val request = target as IdleExitRequest
                request.channel.exitIdleMode() }
            18 -> {
                val listenerTask = target as ListenerTask
                listenerTask.listener.onReady()
            }
            19 -> {
                val internalSubchannel = (target as ChannelTask).receiver as SubchannelConnection
                // The transport is read before both pending fields are cleared, so the shutdown
                // below still reaches it and the subchannel holds no pending shutdown afterwards.
                val transport = internalSubchannel.pendingShutdownTransport
                internalSubchannel.pendingShutdownTask = null
                internalSubchannel.pendingShutdownTransport = null
                transport.shutdown(RpcStatus.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"))
            }
            20 -> {
                val holder = target as ChannelHolder
                ((holder.channel) as ManagedRpcChannel).exitIdleMode()
            }
            21 -> {
                // Idle timer fired: drop the load balancer and report IDLE, waking up again if still in use
                val channel = target as ManagedRpcChannel
                // Runs only while loadBalancerHelper is set. After the resolver and balancer are
                // shut down and the state moves to IDLE, the pending-call tracker and the delayed
                // transport are looked up in the aggregator's in-use set. The first one found
                // calls exitIdleMode and ends the search, so it is called at most once.
                if (channel.loadBalancerHelper != null) {
                    channel.shutdownResolverAndBalancer(true)
                    val inUseCandidates = arrayOfNulls<Any>(2)
                    val delayedTransport = channel.delayedTransport
                    delayedTransport.reprocess(null)
                    channel.channelLogger.log(2, "Entering IDLE state")
                    channel.stateManager.gotoState(LinkState.IDLE)
                    inUseCandidates[0] = channel.pendingCallsInUse
                    inUseCandidates[1] = delayedTransport
                    val aggregator = channel.inUseAggregator
                    var i = 0
                    while (i < 2) {
                        if ((aggregator.inUseObjects as Set<*>).contains(inUseCandidates[i])) {
                            channel.exitIdleMode()
                            break
                        }
                        i++
                    }
                }
            }
            22 -> {
                val channel = (target as ResolverRefreshTask).channel
                // checkInContext is called before the refresh, and the refresh happens only once
                // the resolver has started.
                channel.syncContext.checkInContext()
                if (channel.resolverStarted) {
                    channel.nameResolver.refresh()
                }
            }
            23 -> {
                val stateTask = target as ChannelStateTask
                stateTask.channel.exitIdleMode()
            }
            24 -> {
                val subchannel = (target as SubchannelShutdownTask).subchannel
                val shutdownStatus = ManagedRpcChannel.SUBCHANNEL_SHUTDOWN_STATUS
                // The shutdown is not done here. It is queued as ChannelTask kind 15 on the
                // subchannel's own syncContext, with the shared SUBCHANNEL_SHUTDOWN_STATUS.
                subchannel.syncContext.execute(ChannelTask(15, subchannel, shutdownStatus))
            }
            25 -> {
                val retry = target as ScheduledRetry
                // The future is cleared before the retry, and the retry runs only while the state
                // is active; otherwise this run only clears the future.
                retry.scheduledFuture = null
                if (retry.state.isActive()) {
                    retry.retry()
                }
            }
            26 -> {
                val callTask = target as CallTask
                (callTask.call as RpcCall).proceed()
            }
            27 -> {
                val stream = target as RetryingStream
                // onReady is skipped once the stream is closed.
                if (!stream.isClosed) {
                    stream.listener.onReady()
                }
            }
            28 -> {
                val substreamTask = target as SubstreamTask
                val transportSet =
                    (substreamTask.parent.stream as RetryingStream)
                // Drains the given substream on the parent stream, which must be a RetryingStream
                // or the cast throws.
                transportSet.drain(substreamTask.substream)
            }
            else -> {
                // Any kind without its own branch, 3 included, lands here and needs a DeferredTask
                // target.
                val deferred = target as DeferredTask
                deferred.execute()
            }
        }
    }
}
