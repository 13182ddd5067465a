package app.home

import app.util8.postGone
import app.util.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/**
 * One callback per caseId; the value argument is never read in any case.
 */
class HomeActivityCallback(private val activity: HomeActivity, private val caseId: Int) : Function1<Any?, Unit> {

    override fun invoke(value: Any?): Unit {
        when (caseId) {
            7 -> {
                with(AppUtils) { activity.logError("APP_OPEN_AD : onAdFailed") }
            }
            8 -> {
                activity.binding.shimmerBinding.shimmer.postGone()
                HomeActivity.logAds("External Banner fallback ad failed")
                // The timeout runnable is removed so it cannot fire after this failure was
                // handled.
                activity.adHandler.removeCallbacks(activity.adTimeoutRunnable)
            }
            // kinds 0-6, 9 and the others wait in HomeActivityCallbackPending.kt
            else -> Unit
        }
    }
}
