package app.pdfintent

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.delay

suspend fun showDelayedAd(activity: ToolsActivity) {
    // Waits 2500 ms; remote config starts only when the activity is still alive.
    delay(2500L)
    if (!(activity.isFinishing || activity.isDestroyed)) {
        RemoteConfigHelper.initRemoteConfig(ToolsStartCallback(activity, 1))
    }
}
