package app.feedback2

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Runnable for the feedback screen, selected by [action]:
 * 0 = log the allowed gallery permission and open the image picker,
 * 1 = scroll the input row to its end, 2 = show the max images alert after a delay,
 * 3 = show the max images alert, others = clear [FeedbackActivity.isInitialized].
 */
class FeedbackTask(
    private val activity : FeedbackActivity,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            1 -> { // Scroll to the end
                activity.mBinding.etUserInputField.clearFocus()
                activity.mBinding.scrollView.fullScroll(View.FOCUS_RIGHT)
            }
            0 -> { // Gallery permission allowed
                EventsTree.trackEvent(
                    "a_permission_allowed",
                    mapOf(
                        "element_name" to "feedback_gallery",
                        "permission_type" to "gallery_permission"
                    )
                )
                activity.launchImagePicker()
            }
            2 -> { // Show the max images alert after a short delay
                // This action only schedules; action 3 runs 300 ms later on the main looper,
                // whatever thread posts it.
                Handler(Looper.getMainLooper()).postDelayed(FeedbackTask(activity, 3), 300)
            }
            3 -> { // Max images alert
                Toast.makeText(activity.mContext, R.string.max_images_alert, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Any action other than 0 to 3 resets isInitialized to false.
                activity.isInitialized = false
            }
        }
    }
}
