package app.folder3

import android.view.View
import android.widget.ImageView
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/** [FolderFragmentRunnable]'s scroll-idle fade (other ids), out of the build until
 * `AppUtils.fadeOut` and `HomeActivity.animateFabs` come in. */
class FolderFragmentRunnablePending(private val fragment: FolderFragment, private val id: Int) : Runnable {
    override fun run() {
        when (id) {
            else -> {
                val host = fragment
                // Runs once per loading cycle. Clearing isLoading at the end makes repeat posts do
                // nothing.
                if (host.isLoading) {
                    if ((host.binding.scrollToTopButton as ImageView).visibility == View.VISIBLE) {
                        AppUtils.fadeOut(host.binding.scrollToTopButton as ImageView)
                    }
                    // The FAB animation is skipped when the fragment is detached or the activity
                    // is finishing, but isLoading is still cleared.
                    if (host.activity != null && host.isAdded && !host.isDetached) {
                        val activity = host.activity
                        if (activity != null) {
                            try {
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    if (activity is HomeActivity) {
                                        activity.animateFabs(expand = true)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    host.isLoading = false
                }
            }
        }
    }
}
