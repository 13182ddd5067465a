package app.scanner.reminder

import com.syneza.cam.scanner.free.activity.splash.SplashActivity

/**
 * Shared static helpers (R8-merged); the members whose classes are still out wait in [AppUtilsPending].
 */
object AppUtils {
    @JvmStatic
    fun isDarkMode(context: SplashActivity): Boolean {
        // Only UI_MODE_NIGHT_YES counts as dark. UNDEFINED and NO give false.
        val nightModeFlags = context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    /** Puts [drawableRes] at the text's start (left) and clears the other compound drawables. */
    @JvmStatic
    fun setLeftDrawable(textView: android.widget.TextView, drawableRes: Int) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }
}
