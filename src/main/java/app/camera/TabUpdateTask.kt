/*
 * Updates the document-type tabs as a Runnable built with a selected index and a mode. Mode 0 only
 * scrolls the tab strip to the selected tab through CameraActivity.scrollToTab. Any other mode
 * visits every tab, removes its tooltip and posts a TextUpdateTask for the first TextView inside
 * its view. It then sets each tab's opacity by whether it is selected.
 */
package app.camera

import android.view.View
import android.widget.TextView
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import androidx.appcompat.widget.TooltipCompat

class TabUpdateTask(private val activity: CameraActivity, private val selectedTab: Int, private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 0) {
            CameraActivity.scrollToTab(activity.binding.docsTabs, selectedTab)
            return
        }
        val tabCount = activity.binding.docsTabs.getTabCount()
        // Null tabs and null tab views are skipped without affecting the other tabs.
        for (i in 0 until tabCount) {
            val tabItem = activity.binding.docsTabs.getTabAt(i)
            if (tabItem != null) {
                val tabView = tabItem.view
                if (tabView != null) {
                    // The search stops at the first TextView child. If there is none, childAt
                    // stays null and that tab gets neither tooltip clearing nor a text update.
                    var childAt: View? = null
                    var childIndex = 0
                    while (true) {
                        if (childIndex < tabView.childCount) {
                            val nextIndex = childIndex + 1
                            val child = tabView.getChildAt(childIndex)
                            if (child == null) {
                                throw IndexOutOfBoundsException()
                            } else if (child is TextView) {
                                childAt = child
                                break
                            } else {
                                childIndex = nextIndex
                            }
                        } else {
                            break
                        }
                    }
                    if (childAt != null) {
                        val tabItem2 = activity.binding.docsTabs.getTabAt(i)!!
                        // Passing null removes the tab's tooltip. The text change is then posted
                        // to the TextView's message queue rather than run inline.
                        TooltipCompat.setTooltipText(tabItem2.view, null)
                        (childAt as TextView).post(TextUpdateTask(i, selectedTab, childAt, activity))
                    }
                }
            }
        }
        val tabCount2 = activity.binding.docsTabs.getTabCount()
        // Only the selected tab stays fully opaque. For example, with selectedTab 2 of four tabs,
        // tab 2 gets alpha 1.0 and tabs 0, 1 and 3 get 0.5.
        for (i3 in 0 until tabCount2) {
            val tabItem3 = activity.binding.docsTabs.getTabAt(i3)
            tabItem3?.view?.setAlpha(if (i3 == selectedTab) 1.0f else 0.5f)
        }
    }
}
