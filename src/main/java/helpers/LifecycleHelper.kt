package helpers

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback

/**
 * Holds the splash screen's content back until [start]: then [onContent] shows the content and
 * [onStarted] starts the main flow. Until then the screen counts as blocked; after [cancel]
 * (the activity is destroyed) start does nothing. While blocked, [reattach] (the outside viewer
 * calls it on each resume) keeps a back callback on top that swallows back, so the splash cannot
 * be left half way; [start] removes it.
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
    var backCallback: OnBackPressedCallback? = null

    fun start() {
        if (isCancelled || activity.isDestroyed) return
        isBlocked = false
        backCallback?.remove()
        backCallback = null
        onContent()
        onStarted()
    }

    fun reattach() {
        val owner = activity as? ComponentActivity ?: return
        backCallback?.remove()
        backCallback = if (isBlocked) owner.onBackPressedDispatcher.addCallback(owner) {} else null
    }

    fun cancel() {
        isCancelled = true
    }
}
