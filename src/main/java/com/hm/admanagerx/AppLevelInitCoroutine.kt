/*
 * Sets the success flag, runs unit, then flushes pending ad callbacks.
 */
package com.hm.admanagerx

internal suspend fun runAppLevelInit(unit: (() -> Unit)?) {
    AdsManagerX.isAppLevelAdsInitializationSuccess = true
    unit?.invoke()

    dispatchPendingAdCallbacks()
}
