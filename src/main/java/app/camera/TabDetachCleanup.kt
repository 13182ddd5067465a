/*
 * When the tab layout leaves the window, clears everything pending on the shared handler and
 * unhooks the scroll listener. The scroll listener is removed only while the observer is alive,
 * because a dead ViewTreeObserver throws.
 */
package app.camera

import android.os.Handler
import android.view.View
import com.google.android.material.tabs.TabLayout

class TabDetachCleanup(
    private val handler: Handler,
    private val tabLayout: TabLayout,
    private val scrollListener: TabScrollListener
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        handler.removeCallbacksAndMessages(null)
        if (tabLayout.viewTreeObserver.isAlive) {
            tabLayout.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        }
    }
}
