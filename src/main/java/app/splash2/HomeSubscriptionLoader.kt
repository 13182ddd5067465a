package app.splash2

import app.pdf3.isInternetAvailable
import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSubscriptionData(
    activity: HomeSubscriptionActivity
) {
    // Connectivity is checked on the calling dispatcher; only the view-model call moves to the
    // main thread.
    val internetAvailable = isInternetAvailable()
    withContext(Dispatchers.Main) {
        activity.viewModel.loadSubscriptionData(internetAvailable)
    }
}
