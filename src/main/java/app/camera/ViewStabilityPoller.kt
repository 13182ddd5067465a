/*
 * Polls on the activity's main handler and runs the first-launch step once. The two Ref counters
 * outlive each run, so every rescheduled run sees the previous position and streak.
 */
package app.camera

import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import kotlin.jvm.internal.Ref

// Polls until the settings icon stops moving on screen (or the time limit passes), then shows the tutorial.
class ViewStabilityPoller(
        private val activity: CameraActivity,
        private val startTimeMillis: Long,
        private val lastTop: Ref.IntRef,
        private val stableCount: Ref.IntRef
) : Runnable {
        override fun run() {
                val h = activity
                // A finishing or destroyed activity, or one that has already handled first launch,
                // ends the loop and clears the scheduled flag.
                if (h.isFinishing || h.isDestroyed || h.firstTimeHandled) {
                        h.isTutorialScheduled = false
                        return
                }
                // While the icon is hidden or has zero height, it retries every 140 ms until 2200
                // ms have passed since the start, then runs the first-launch step anyway.
                if (!h.binding.ivSettingMenu.isShown || h.binding.ivSettingMenu.height == 0) {
                        if (System.currentTimeMillis() - startTimeMillis >= 2200) {
                                h.isTutorialScheduled = false
                                CameraActivity.onFirstLaunch(h)
                                return
                        }
                        h.mainHandler.postDelayed(this, 140)
                        return
                }
                val loc = IntArray(2)
                h.binding.ivSettingMenu.getLocationOnScreen(loc)
                val top = loc[1]
                // Int.MIN_VALUE marks no earlier reading, and a shift of more than 1 pixel resets
                // the streak; tops 300, 301, 301, 300 give counts 0, 1, 2, 3.
                if (lastTop.element == Int.MIN_VALUE ||
                                kotlin.math.abs(top - lastTop.element) > 1
                ) {
                        stableCount.element = 0
                } else {
                        stableCount.element++
                }
                lastTop.element = top
                val elapsed = System.currentTimeMillis() - startTimeMillis
                val initialDelayPassed = elapsed >= 2200
                val stableEnough = stableCount.element >= 3
                // Three steady readings in a row or the 2200 ms limit ends the loop.
                if (stableEnough || initialDelayPassed) {
                        h.isTutorialScheduled = false
                        CameraActivity.onFirstLaunch(h)
                } else {
                        h.mainHandler.postDelayed(this, 140)
                }
        }
}
