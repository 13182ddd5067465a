package helpers

import android.os.Handler
import android.os.Looper
import app.callbacks.FeatureFlags

/** The screens' options-menu tap guard (as [FeatureFlags.resetFlagDelayed] is for the other taps). */
object ActivityHelper {
    /** Closes [FeatureFlags.optionsMenuEnabled] on the tap and opens it again 300 ms later. */
    fun onMenuOpened() {
        FeatureFlags.optionsMenuEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({ FeatureFlags.optionsMenuEnabled = true }, 300)
    }
}
