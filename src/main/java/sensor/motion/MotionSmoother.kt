/*
 * Smooths successive sensor frames with an exponential filter and tracks whether the motion has
 * settled. smooth() updates the filtered values, a per-second change rate and a run of slow
 * frames, and isSettled reads that run and its start time. Both lock on the instance, so frames
 * and checks may come from different threads.
 */
package sensor.motion

import android.os.SystemClock
import kotlin.math.abs

internal class MotionSmoother {
    private var smoothingAlpha = 0.45f
    private var velocityThreshold = 0.27f
    private var velocityWindowMs = 1_500L
    private var stableSamplesRequired = 3
    private var settledDurationMs = 700L
    private var maxMissingFrames = 4

    internal var lastValues: FloatArray? = null
    internal var lastTimestampMs = 0L
    internal var stableSeries = 0
    internal var stableSinceMs = 0L
    internal var missingFrames = 0

    @get:Synchronized
    val isSettled: Boolean
        get() = stableSeries >= stableSamplesRequired &&
            stableSinceMs != 0L &&
            SystemClock.elapsedRealtime() - stableSinceMs >= settledDurationMs

    @Synchronized
    fun smooth(values: FloatArray?): FloatArray? {
        val now = SystemClock.elapsedRealtime()
        val previousTimestamp = lastTimestampMs
        lastTimestampMs = now

        // Up to four null frames in a row return the last filtered values, and the fifth clears
        // all state.
        if (values == null) {
            missingFrames++
            if (missingFrames > maxMissingFrames) {
                lastValues = null
                stableSeries = 0
                stableSinceMs = 0L
            }
            return lastValues
        }

        missingFrames = 0
        val previous = lastValues
        if (previous == null) {
            // The first frame is copied, so the caller's array is never kept or changed.
            lastValues = values.copyOf()
            stableSeries = 0
            stableSinceMs = 0L
            return lastValues
        }

        var maxChange = 0f
        // Frames must be no longer than the kept one. With alpha 0.45, a kept 1.0 and a new 2.0
        // give 1.45, written into the returned array.
        for (i in values.indices) {
            maxChange = maxOf(maxChange, abs(values[i] - previous[i]))
            previous[i] += smoothingAlpha * (values[i] - previous[i])
        }

        val elapsed = now - previousTimestamp
        if (previousTimestamp != 0L && elapsed > 0L && elapsed <= velocityWindowMs) {
            // The raw change per second: 0.01 over 50 ms gives 0.2, below 0.27, so the frame
            // counts as stable.
            val velocity = maxChange * 1_000f / elapsed
            if (velocity < velocityThreshold) {
                stableSeries++
                if (stableSinceMs == 0L) stableSinceMs = now
            } else {
                stableSeries = 0
                stableSinceMs = 0L
            }
        } else {
            stableSeries = 0
            stableSinceMs = 0L
        }
        return previous
    }
}
