/*
 * Polls the tab strip every 25 ms through the handler and snaps once scrollX has stayed the same
 * for two checks in a row. Its counters and flags are Ref objects shared with other listeners.
 * TabSelectionFlagListener's selectedFlag blocks snapping for 250 ms after any selection. A run
 * that returns early without reposting ends the loop until something posts it again.
 */
package app.camera

import android.os.Handler
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/** Once the tab strip stops scrolling, selects the tab closest to its center. */
class TabAutoSnapRunnable(
    private val tabLayout: TabLayout,
    private val activity: CameraActivity,
    private val selectedFlag: Ref.BooleanRef,
    private val lastScrollX: Ref.IntRef,
    private val stableCount: Ref.IntRef,
    private val handler: Handler
) : Runnable {
    override fun run() {
        // Detachment, an activity-side tab update, or a fresh selection stops the loop without
        // reposting.
        if (!tabLayout.isAttachedToWindow) return
        if (activity.isTabUpdating) return

        if (selectedFlag.element) return

        val currentScrollX = tabLayout.scrollX
        // The strip is still moving, so the stability count restarts and the check runs again in
        // 25 ms.
        if (currentScrollX != lastScrollX.element) {
            stableCount.element = 0
            lastScrollX.element = currentScrollX
            handler.postDelayed(this, 25L)
            return
        }

        stableCount.element += 1
        // The first unchanged check reaches 1 and reposts; only the second consecutive one snaps.
        if (stableCount.element >= 2) {
            // The first child of TabLayout is the strip of tab views; if it is not a ViewGroup,
            // the index is -1 and nothing is selected.
            val strip = tabLayout.getChildAt(0) as? ViewGroup
            val centeredIndex = if (strip == null) {
                -1
            } else {
                // The viewport centre is in strip coordinates. With scrollX 300 and width 1000 it
                // is 800, so a tab spanning 700..900 is at distance 0.
                val viewportCenterX = tabLayout.scrollX + (tabLayout.width / 2)
                var bestIndex = -1
                var bestDistance = Int.MAX_VALUE
                for (i in 0 until strip.childCount) {
                    val child = strip.getChildAt(i)
                    val childCenterX = (child.left + child.right) / 2
                    val distance = abs(childCenterX - viewportCenterX)
                    // A strict comparison means a tie keeps the earlier tab.
                    if (distance < bestDistance) {
                        bestDistance = distance
                        bestIndex = i
                    }
                }
                bestIndex
            }

            // The range check covers strips whose child count differs from tabCount.
            if (centeredIndex in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(centeredIndex)
                if (tab != null) {
                    CameraActivity.scrollToTab(tabLayout, centeredIndex)
                    if (tabLayout.selectedTabPosition != centeredIndex) {
                        tab.select()
                    }
                }
            }

            // Drops any queued run and resets the count, so the loop ends here.
            handler.removeCallbacks(this)
            stableCount.element = 0
        } else {
            handler.postDelayed(this, 25L)
        }
    }
}
