/*
 * Handles taps on the folder screen by id. id 0 closes the tooltip. Any other id expands the host
 * activity's app bar when that is possible, then scrolls the list back to the top.
 */
package app.folder3

import android.view.View
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class FolderFragmentClickListener(
    private val fragment: FolderFragment,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> fragment.tooltipPopup?.dismiss()
            else -> {
                val host = fragment
                // Skips the app bar when the fragment is detached or its activity is finishing or
                // destroyed; any exception from expanding it is printed, not thrown.
                if (host.activity != null && host.isAdded && !host.isDetached) {
                    val activity = host.activity
                    if (activity != null) {
                        try {
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                if (activity is HomeActivity) {
                                    activity.expandAppBar()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The scroll is posted to the RecyclerView's queue, so it runs after work already
                // queued there; it runs even when the app-bar step was skipped.
                host.binding.recyclerView.post(FolderFragmentRunnable(host, 0))
            }
        }
    }
}
