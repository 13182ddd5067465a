/*
 * Turns a paywall request into a LanguageUiRunnable posted to the UI thread of the held activity,
 * and ignores the Activity passed to invoke.
 */
package app.language2

import android.app.Activity
import com.syneza.cam.scanner.free.activity.language.LanguageActivity

/**
 * Activity callback that opens the paywall on the UI thread
 */
class LanguageActivityCallback(
    private val activity: LanguageActivity,
    private val action: Int
) : (Activity) -> Unit {
    companion object {
        const val SHOW_PAYWALL = 0
        const val SHOW_PAYWALL_2 = 1
    }

    override fun invoke(target: Activity) {
        // Any code other than SHOW_PAYWALL takes the SUBSCRIBE branch. Both runnable codes reach
        // the same paywall branch.
        if (action == SHOW_PAYWALL) {
            activity.runOnUiThread(LanguageUiRunnable(activity, LanguageUiRunnable.SUBSCRIBE_2))
        } else {
            activity.runOnUiThread(LanguageUiRunnable(activity, LanguageUiRunnable.SUBSCRIBE))
        }
    }
}
