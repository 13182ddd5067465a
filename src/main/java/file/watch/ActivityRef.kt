package file.watch

import android.app.Activity

object ActivityRef {
    /** The save step's paywall: [openPaywall] opens it for [activity]. */
    @JvmStatic
    fun showSavePaywall(activity: Activity, openPaywall: (Any?) -> Unit) {
        openPaywall(activity)
    }
}
