package ads

import androidx.appcompat.app.AppCompatActivity

/**
 * Activity-bound gate for deferred ad show: show immediately when resumed, else run when next resumed.
 */
class AdShowGate(val activity: AppCompatActivity) {
    /** Set when a show is requested while the activity is not resumed; run on next onResume. */
    var pendingShow: (() -> Unit)? = null

    /**
     * This starts true, so a show requested before any lifecycle callback runs immediately.
     */
    @Volatile
    var resumed: Boolean = true

    @Volatile
    var destroyed = false
    val observer = LifecycleObserverImpl(this)

    init {
        activity.lifecycle.addObserver(observer)
    }

    fun destroy() {
        // A second call returns early, so the observer is removed only once.
        if (destroyed) return
        destroyed = true
        pendingShow = null
        try {
            // Anything thrown here is kept as a failed Result and not rethrown.
            activity.lifecycle.removeObserver(observer)
        } catch (t: Throwable) {
            Result.failure<Unit>(t)
        }
    }

    /** Run [show] immediately if resumed, otherwise set [pendingShow] for onResume to consume. */
    fun showOrDefer(show: () -> Unit) {
        if (resumed) show() else pendingShow = show
    }
}
