package textutils

import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

/**
 * Scrolls the tab strip so that [tab] (a child of [strip]) sits in the middle of [tabLayout]
 * (kind 3, the camera's document-type strip).
 */
class ScrollToTabRunnable(
    private val tab: View,
    private val tabLayout: TabLayout,
    private val strip: ViewGroup,
    private val kind: Int
) : Runnable {
    override fun run() {
        val x = tab.left + tab.width / 2 - tabLayout.width / 2
        tabLayout.smoothScrollTo(x.coerceIn(0, maxOf(0, strip.width - tabLayout.width)), 0)
    }
}
