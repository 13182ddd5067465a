package app.tracking

import android.os.Handler
import android.os.Looper
import app.callbacks.FeatureFlags
import D5.ResetClickRunnable

/** The tools grid's tap guard: a tool tap closes [FeatureFlags.clickEnabled] and opens it again 300 ms later. */
object ToolClickTracker {
    @JvmStatic
    fun onToolClicked() {
        FeatureFlags.clickEnabled = false
        Handler(Looper.getMainLooper()).postDelayed(ResetClickRunnable(26), 300L)
    }
}
