/*
 * Loads the remove-ads paywall model from the activity's settings model off the main thread, then
 * passes it to applyRevenueCatModel on the main thread.
 */
package app.setting.ui

import com.syneza.cam.scanner.free.activity.setting.SettingActivity
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches the RevenueCat model on [Dispatchers.IO], then applies it on [Dispatchers.Main]. */
class LoadRevenueCatModelJob(val activity: SettingActivity) {
    suspend fun run() {
        val activity = activity
        val settingsModel = activity.settingsModel
        // The suspension waits for the IO fetch to finish before the UI step runs.
        val model: RevenueCatControlModel = withContext(Dispatchers.IO) {
            settingsModel.fetchRemoveAdsPaywall()
        }
        withContext(Dispatchers.Main) {
            applyRevenueCatModel(activity, model)
        }
    }
}
