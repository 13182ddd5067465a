/*
 * Collects UI state from creation until the activity is destroyed, redrawing views on each
 * emission.
 */
package iap.overall

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity

/**
 * With CREATED, collection keeps running while the activity is stopped, so views are updated in
 * the background.
 */
suspend inline fun launchStateWhenCreated(activity: OverallIAPActivity) = activity.repeatOnLifecycle(Lifecycle.State.CREATED) { collectState(activity) }
