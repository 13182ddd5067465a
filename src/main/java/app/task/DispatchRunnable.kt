package app.task

import androidx.lifecycle.lifecycleScope
import app.di.outSideNativeAdLoader
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs one of several posted actions on [target], chosen by [kind]. Only kind 3 (the outside
 * viewer's native-ad refresh) is in the build; the other kinds wait in DispatchRunnablePending.kt.
 */
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Refreshes the native ad, then posts itself again after the refresh interval.
            3 -> {
                val activity = target as OutSidePdfViewerActivity
                activity.lifecycleScope.launch(Dispatchers.Main) { outSideNativeAdLoader(activity) }
                activity.handler.postDelayed(this, activity.lastAdRequestTime)
            }
            else -> {} // these kinds wait in DispatchRunnablePending.kt
        }
    }
}
