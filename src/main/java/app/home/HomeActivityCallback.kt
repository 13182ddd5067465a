/*
 * Acts as a one-argument callback whose behaviour depends only on the case number fixed at
 * construction. Case 7 logs a failed app-open ad. Case 8 hides the banner shimmer and cancels the
 * pending ad timeout. Cases 5 and 6 log an exit event with the current screen name, mark the first
 * session done and finish every activity in the task.
 */
package app.home

import app.util8.postGone
import app.pdf3.markFirstSessionCompleted
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.utils.EventsTree
import app.util.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class HomeActivityCallback(private val activity: HomeActivity, private val caseId: Int) : Function1<Any?, Unit> {

    /**
     * The passed value is never read, and any caseId without a branch, such as 0, returns without
     * effect.
     */
    override fun invoke(value: Any?): Unit {
        when (caseId) {
            7 -> {
                with(AppUtils) { activity.logError("APP_OPEN_AD : onAdFailed") }
            }
            8 -> {
                activity.binding.shimmerBinding.shimmer.postGone()
                HomeActivity.logAds("External Banner fallback ad failed")
                // Removing the timeout runnable keeps it from running later for an ad that has
                // already failed.
                activity.adHandler.removeCallbacks(activity.adTimeoutRunnable)
            }
            5, 6 -> {
                EventsTree.logEvent("a_app_exit", mapOf("screen_name" to activity.currentScreenName()))
                markFirstSessionCompleted(activity)
                activity.finishAffinity()
                // Reading the lazy helper initialises it
                activity.appExitHelper
                activity.application as MyApplication
            }
            // kinds 0-4, 9 and the others wait in HomeActivityCallbackPending.kt
            else -> Unit
        }
    }
}
