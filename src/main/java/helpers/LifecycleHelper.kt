package helpers

import android.app.Activity

/**
 * Holds the splash screen's content back until [start]: then [onContent] shows the content and
 * [onStarted] starts the main flow. Until then the screen counts as blocked; after [cancel]
 * (the activity is destroyed) start does nothing.
 */
class LifecycleHelper(
    private val activity: Activity,
    private val onContent: () -> Any?,
    private val onStarted: () -> Any?,
) {
    var isCancelled = false
        private set
    var isBlocked = true
        private set

    fun start() {
        if (isCancelled || activity.isDestroyed) return
        isBlocked = false
        onContent()
        onStarted()
    }

    fun cancel() {
        isCancelled = true
    }
}
