/*
 * Runs one of two UI follow-ups on a favorites fragment, chosen by a task code. Code 0 fades out a
 * visible clear button, re-shows the home activity's floating buttons, then clears the
 * pending-selection flag. Any other code shows a "something went wrong" toast if a context is
 * still available.
 */
package app.favorites

import android.view.View
import app.ui.AppUtils
import app.util4.CommonUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class FragmentTaskRunnable(
    private val fragment: FavoritesFragment,
    private val taskType: Int
) : Runnable {
    override fun run() {
        when (this.taskType) {
            0 -> {
                if (fragment.binding.clearButton.visibility == View.VISIBLE) {
                    AppUtils.fadeOut(fragment.binding.clearButton)
                }
                // These checks skip animateFabs once the fragment is detached or its activity is
                // finishing or destroyed.
                if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                    val activity = fragment.activity
                    if (activity != null) {
                        try {
                            if (!activity.isFinishing && !activity.isDestroyed && activity is HomeActivity) {
                                activity.animateFabs(true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Cleared even when the activity checks fail, so selection never stays pending.
                fragment.isSelectionPending = false
            }
            else -> {
                val context = fragment.context
                if (context != null) {
                    CommonUtils.showToast(context, fragment.getString(R.string.something_went_wrong))
                }
            }
        }
    }
}
