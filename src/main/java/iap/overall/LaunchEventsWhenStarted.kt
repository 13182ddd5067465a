/*
 * Collects effects only while the activity is at least STARTED, restarting after each stop.
 */
package iap.overall

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity

/**
 * repeatOnLifecycle suspends until the activity is destroyed; the collection is cancelled on stop
 * and relaunched on start.
 */
suspend inline fun launchEventsWhenStarted(activity: OverallIAPActivity) = activity.repeatOnLifecycle(Lifecycle.State.STARTED) { collectEvents(activity) }
