/*
 * Flags success before unit runs, so unit sees it, then dispatches pending callbacks.
 */
package com.hm.admanagerx

internal suspend fun runAppLevelInitRetry(unit: (() -> Unit)?) {
    AdsManagerX.isAppLevelAdsInitializationSuccess = true
    unit?.invoke()

    dispatchPendingAdCallbacks()
}
