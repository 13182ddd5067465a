package app.removeads.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syneza.cam.scanner.free.activity.iap.removeAds.RemoveAdsActivity

/**
 * Collects the view model's state each time the activity reaches STARTED and cancels it when the
 * activity drops below STARTED.
 */
suspend fun collectLifecycle(activity: RemoveAdsActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) { collectEvents(activity) }
}
