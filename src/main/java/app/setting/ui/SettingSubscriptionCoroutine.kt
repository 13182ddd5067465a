/*
 * Loads the RevenueCat control model from the settings model in the caller's context, then
 * switches to the main dispatcher to pass it to updateSubscriptionStatus.
 */
package app.setting.ui

import com.syneza.cam.scanner.free.activity.setting.SettingActivity
import com.hm.admanagerx.RevenueCatControlModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ── Coroutines ────────────────────────────────────────────────────────────

suspend fun SettingActivity.settingSubscriptionCoroutine() {
    val model: RevenueCatControlModel = settingsModel.getRevenueCatControlModel()
    withContext(Dispatchers.Main) {
        updateSubscriptionStatus(model)
    }
}
