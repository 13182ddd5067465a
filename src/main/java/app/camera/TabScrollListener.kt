/*
 * Debounces scrolling of the tab strip. Each scroll change, unless isTabUpdating or the tutorial
 * flag is set, records the scroll X and restarts a 50 ms timer, so the snap runnable runs only
 * once scrolling pauses.
 */
package app.camera

import android.os.Handler
import android.view.ViewTreeObserver
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import kotlin.jvm.internal.Ref

class TabScrollListener(
    private val activity: CameraActivity,
    private val tutorialShown: Ref.BooleanRef,
    private val handler: Handler,
    private val scrollRunnable: TabAutoSnapRunnable,
    private val lastScrollX: Ref.IntRef,
    private val tabs: TabLayout
) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        if (!activity.isTabUpdating) {
            if (tutorialShown.element) return
            handler.removeCallbacks(scrollRunnable)
            lastScrollX.element = tabs.getScrollX()
            handler.postDelayed(scrollRunnable, 50L)
        }
    }
}
