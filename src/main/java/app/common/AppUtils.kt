package app.common

import android.content.Context

/**
 * The launch flag that `openAppSettings` clears before the app leaves for the system settings
 * (the callers' `setLaunchFlag(activity, false)`); nothing in the build reads it yet.
 */
object AppUtils {
    @JvmStatic
    var launchFlag: Boolean = true

    @JvmStatic
    fun setLaunchFlag(context: Context, value: Boolean) {
        launchFlag = value
    }
}
