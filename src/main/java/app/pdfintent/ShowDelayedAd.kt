package app.pdfintent

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.hm.admanagerx.RemoteConfigHelper

suspend fun showDelayedAd(activity: ToolsActivity) {
    // Waits at most 2500 ms; remote config starts only when not skipped and the activity is alive.
    val didSkip = activity.sharedPrefsLazy.value.awaitWithTimeout(2500L)
    if (!didSkip && !(activity.isFinishing || activity.isDestroyed)) {
        RemoteConfigHelper.initRemoteConfig(ToolsStartCallback(activity, 1))
    }
}
