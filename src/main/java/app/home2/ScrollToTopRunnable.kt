/*
 * Runnable with two jobs chosen by kind. Kind 0 scrolls the fragment's item list to the top. Any
 * other kind finishes a pending scroll by hiding the scroll-to-top icon and asking HomeActivity to
 * animate its fabs.
 */
package app.home2

import android.view.View
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class ScrollToTopRunnable(
    private val owner: HomeFragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> owner.binding.itemList.scrollToPosition(0)
            else -> {
                // Once the pending scroll is done, hide the scroll-to-top icon and notify HomeActivity
                if (owner.hasPendingScroll) {
                    if (owner.binding.ivScrollToTop.visibility == View.VISIBLE) {
                        AppUtils.hideView(owner.binding.ivScrollToTop)
                    }

                    // The activity is touched only while the fragment is added and not detached,
                    // and the activity is neither finishing nor destroyed; exceptions from
                    // animateFabs are printed, not thrown.
                    if (owner.activity != null && owner.isAdded && !owner.isDetached) {
                        val activity = owner.activity
                        if (activity != null) {
                            try {
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    if (activity is HomeActivity) {
                                        activity.animateFabs(true)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // The flag is cleared even when the activity step was skipped, so a repeat run
                    // does nothing.
                    owner.hasPendingScroll = false
                }
            }
        }
    }
}
